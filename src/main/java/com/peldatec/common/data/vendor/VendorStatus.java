package com.peldatec.common.data.vendor;

import java.util.ArrayList;

/**
 * The statuses a vendor can have, by ID: the holds (30, 40, 50) make the purchase order module warn
 * before it takes the vendor.
 */
public final class VendorStatus {

    private static final Object[][] STATUSES = {
        {10, "Normal"},
        {20, "Preferred"},
        {30, "Hold PO"},
        {40, "Hold Receipt"},
        {50, "Hold All"}
    };

    private VendorStatus() {
    }

    /**
     * @return the statuses as rows of ID and name, in ID order.
     */
    public static ArrayList<Object[]> getList() {
        ArrayList<Object[]> list = new ArrayList<Object[]>();
        for (Object[] status : STATUSES) {
            list.add(status.clone());
        }
        return list;
    }

    /**
     * @return the name of the status with that ID; an empty text for an unknown ID.
     */
    public static String getConstant(int id) {
        for (Object[] status : STATUSES) {
            if (((Integer) status[0]) == id) {
                return (String) status[1];
            }
        }
        return "";
    }
}
