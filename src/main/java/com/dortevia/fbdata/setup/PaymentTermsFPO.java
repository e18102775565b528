/*
 * Holds one payment-terms record whose five values are fixed when the constructor runs: there are
 * only getters and no setters, including no setId.
 */
package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * Payment terms (net days and the like).
 */
public class PaymentTermsFPO implements FBData {
    private static final long serialVersionUID = 7045544371693782072L;

    private int id;
    private String name;
    private int netDays;
    private int typeId;
    private boolean activeFlag;

    /**
     * Stores each argument as given, with no check on netDays or typeId, so a negative day count
     * is kept.
     */
    public PaymentTermsFPO(int id, String name, int netDays, int typeId, boolean activeFlag) {
        this.id = id;
        this.name = name;
        this.netDays = netDays;
        this.typeId = typeId;
        this.activeFlag = activeFlag;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNetDays() {
        return netDays;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }
}
