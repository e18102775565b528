package com.dortevia.sdk.constants;

import com.dortevia.sdk.constants.wo.WOStatusConst;

/**
 * Calendar categories: the company calendar, orders, and work orders by their status. The ID is the
 * category ID the calendar stores.
 */
public enum CalCategoryConst implements FBConst {
    COMPANY(1, "Company"),
    ORDER(2, "Order"),
    SO(3, "Sales Order"),
    PO(4, "Purchase Order"),
    WO(5, "Work Order"),
    WO_ENTERED(6, "Work Order Entered"),
    WO_STARTED(7, "Work Order Started"),
    WO_FULFILLED(8, "Work Order Fulfilled");

    private final int id;
    private final String name;

    CalCategoryConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * @return the work order category of a work order with this status; entered for any status
     * but started and fulfilled.
     */
    public static CalCategoryConst getConstFromWOStatus(WOStatusConst status) {
        if (status == WOStatusConst.STARTED) {
            return WO_STARTED;
        }
        if (status == WOStatusConst.FULFILLED) {
            return WO_FULFILLED;
        }
        return WO_ENTERED;
    }

    @Override
    public String toString() {
        return name;
    }
}
