package com.dortevia.fbdata.system;

import com.dortevia.fbdata.FBData;

public class OrderNumber implements FBData {
    private static final long serialVersionUID = -775819107764822938L;

    private int id;

    @Override
    public int getId() {
        return id;
    }
}
