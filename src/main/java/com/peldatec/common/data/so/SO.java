package com.peldatec.common.data.so;

import com.peldatec.client.common.EVEManager;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.sales.SalesOrderFPO;

import java.io.Serializable;

/**
 * A sales order as the server sends it (under KeyConst.SO_NEW): the order record with its bill-to
 * and ship-to addresses. The EVEManager is not sent; the receiver sets it after reading the order.
 */
public class SO implements Serializable {

    private static final long serialVersionUID = 1L;

    private SalesOrderFPO soFpo;
    private Address billTo;
    private Address shipTo;
    private transient EVEManager eveManager;

    public EVEManager getEveManager() {
        return eveManager;
    }

    public void setEveManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    public SalesOrderFPO getSoFpo() {
        return soFpo;
    }

    public Address getBillTo() {
        return billTo;
    }

    public Address getShipTo() {
        return shipTo;
    }

    public void setBillTo(Address billTo) {
        this.billTo = billTo;
    }

    public void setShipTo(Address shipTo) {
        this.shipTo = shipTo;
    }

    public String getNum() {
        return soFpo.getNum();
    }

    public int getCustomerID() {
        return soFpo.getCustomerId();
    }

    public String getCustomerPO() {
        return soFpo.getCustomerPO();
    }
}
