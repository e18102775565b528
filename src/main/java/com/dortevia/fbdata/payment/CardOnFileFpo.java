package com.dortevia.fbdata.payment;

import com.dortevia.fbdata.FBData;

public class CardOnFileFpo implements FBData {
    private static final long serialVersionUID = 5669274380120282331L;

    private int id;
    private String display;
    private String info;

    @Override
    public int getId() {
        return id;
    }

    public String getDisplay() {
        return display;
    }

    public String getInfo() {
        return info;
    }
}
