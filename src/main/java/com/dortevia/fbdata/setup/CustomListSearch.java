package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * A custom list of the custom list cache: the list a custom field of the list type offers.
 */
public class CustomListSearch implements FBData {
    private static final long serialVersionUID = -2871350492263880147L;

    private int id;
    private String name;
    private String description;

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
