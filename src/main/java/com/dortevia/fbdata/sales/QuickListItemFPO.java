package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;

/**
 * An item of a quick list, as the client sends it to the server to be kept under a list.
 */
public class QuickListItemFPO implements FBData {
    private static final long serialVersionUID = 1L;

    private int id;

    @Override
    public int getId() {
        return id;
    }
}
