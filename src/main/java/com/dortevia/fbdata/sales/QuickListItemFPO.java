package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Quantity;

/**
 * An item of a quick list, as the client sends it to the server to be kept under a list: the
 * product (with its number and description), its quantity and UOM, and the customer's part number
 * for it.
 */
public class QuickListItemFPO implements FBData {
    private static final long serialVersionUID = 1L;

    private int id;
    private int productId;
    private String productNum;
    private String description;
    private Quantity qty;
    private int uomId;
    private String customerPartNum;

    public QuickListItemFPO(int productId, String productNum, String description, Quantity qty, int uomId,
            String customerPartNum) {
        this.productId = productId;
        this.productNum = productNum;
        this.description = description;
        this.qty = qty;
        this.uomId = uomId;
        this.customerPartNum = customerPartNum;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductNum() {
        return productNum;
    }

    public String getDescription() {
        return description;
    }

    public Quantity getQty() {
        return qty;
    }

    public String getCustomerPartNum() {
        return customerPartNum;
    }
}
