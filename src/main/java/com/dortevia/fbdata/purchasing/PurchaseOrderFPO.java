package com.dortevia.fbdata.purchasing;

import com.dortevia.fbdata.FBData;

/**
 * The header of a purchase order: its number, the vendor and the order's email.
 */
public class PurchaseOrderFPO implements FBData {
    private static final long serialVersionUID = -6675290142286411275L;

    private int id;
    private String num;
    private int vendorId;
    private String email;

    @Override
    public int getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public int getVendorId() {
        return vendorId;
    }

    public String getEmail() {
        return email;
    }
}
