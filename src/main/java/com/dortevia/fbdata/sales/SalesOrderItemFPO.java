package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;

import java.util.Date;

/**
 * An item of a sales order.
 */
public class SalesOrderItemFPO implements FBData {
    private static final long serialVersionUID = 3844563789492349168L;

    private int id;
    private Date dateLastFulfillment;
    private int productId;
    private String productNum;
    private int soId;
    private int taxId;
    private Money unitPrice;
    private boolean taxableFlag;

    @Override
    public int getId() {
        return id;
    }

    public Date getDateLastFulfillment() {
        return dateLastFulfillment;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductNum() {
        return productNum;
    }

    public int getSoId() {
        return soId;
    }

    public int getTaxId() {
        return taxId;
    }

    public Money getUnitPrice() {
        return unitPrice;
    }

    public boolean isTaxableFlag() {
        return taxableFlag;
    }
}
