package com.dortevia.fbdata.inventory;

import com.dortevia.fbdata.FBData;

/**
 * The header of a transfer order.
 */
public class XoFpo implements FBData {
    private static final long serialVersionUID = 3314077777814332673L;

    private int id;
    private String num;

    @Override
    public int getId() {
        return id;
    }

    public String getNum() {
        return num;
    }
}
