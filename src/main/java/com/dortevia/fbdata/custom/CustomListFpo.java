package com.dortevia.fbdata.custom;

import com.dortevia.fbdata.FBData;

/**
 * The record of a custom list: its name and description (its items travel beside it).
 */
public class CustomListFpo implements FBData {
    private static final long serialVersionUID = -2271809635516344930L;

    private int id;
    private String name = "";
    private String description = "";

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

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
