/*
 * Holds one RMA search row as a mutable bean: each setter stores its value unchecked and each
 * getter returns it. id starts at 0 and the three strings start null.
 */
package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;

/**
 * A row of the RMA search.
 */
public class RMASearch implements FBData {
    private static final long serialVersionUID = -2545361523656746089L;

    private int id;
    private String customer;
    private String num;
    /**
     * A free-text status; no id or check ties it to a fixed set of values.
     */
    private String status;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomer() {
        return customer;
    }

    public String getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }
}
