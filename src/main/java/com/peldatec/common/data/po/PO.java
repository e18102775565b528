package com.peldatec.common.data.po;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.purchasing.PurchaseOrderFPO;

import java.io.Serializable;

/**
 * A purchase order with its vendor (remit-to) and ship-to addresses, loaded from the server's
 * "Purchase Order" / "getPODetails" reply. The reply carries the order record under "po", the
 * addresses under "vendorAddress" and "customerAddress" and the vendor contact under
 * "vendorContact".
 */
public class PO implements Serializable {

    private static final long serialVersionUID = 1L;

    private PurchaseOrderFPO poFpo;
    private Address vendorAddress;
    private Address customerAddress;
    private String vendorContact;

    private PO() {
    }

    /**
     * Loads the purchase order with the given number.
     */
    public static PO load(String poNum, EVEManager eveManager) {
        EVEvent request = eveManager.createRequest("Purchase Order", "getPODetails");
        request.add("num", poNum);
        PO po = new PO();
        po.load(eveManager.sendAndWait(request));
        return po;
    }

    /**
     * Loads the purchase order with the given id.
     */
    public static PO loadPO(int poId, EVEManager eveManager) {
        EVEvent request = eveManager.createRequest("Purchase Order", "getPODetails");
        request.add("po ID", poId);
        PO po = new PO();
        po.load(eveManager.sendAndWait(request));
        return po;
    }

    /**
     * Fills this order from a getPODetails reply. An exception reply (type 201) leaves nothing to
     * read, so it is raised with the server's message.
     */
    private void load(EVEvent response) {
        if (response.isMessageException()) {
            throw new IllegalStateException(String.valueOf(response.getObject("errorMessage")));
        }
        poFpo = (PurchaseOrderFPO) response.getObject("po");
        vendorAddress = (Address) response.getObject("vendorAddress");
        customerAddress = (Address) response.getObject("customerAddress");
        vendorContact = (String) response.getObject("vendorContact");
    }

    public PurchaseOrderFPO getPoFpo() {
        return poFpo;
    }

    public int getID() {
        return poFpo.getId();
    }

    public String getNumber() {
        return poFpo.getNum();
    }

    public int getVendorID() {
        return poFpo.getVendorId();
    }

    public String getVendorContact() {
        return vendorContact;
    }

    public Address getVendorAddress() {
        return vendorAddress;
    }

    public Address getCustomerAddress() {
        return customerAddress;
    }
}
