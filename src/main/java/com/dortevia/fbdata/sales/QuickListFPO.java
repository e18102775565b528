package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;

/**
 * A customer's named quick list of sales order items, as the server lists them
 * ("getAvailableQuickLists").
 */
public class QuickListFPO implements FBData {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public QuickListFPO(String name) {
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
