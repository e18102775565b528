package com.dortevia.fbdata.receiving;

import com.dortevia.fbdata.FBData;

/**
 * The header of a receipt: the kind of order it receives.
 */
public class ReceiptFpo implements FBData {
    private static final long serialVersionUID = 8709278867459167135L;

    private int id;
    private int orderTypeId;

    @Override
    public int getId() {
        return id;
    }

    public int getOrderTypeId() {
        return orderTypeId;
    }
}
