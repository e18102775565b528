/*
 * Holds one custom list item's ID, name and description; CustomListItemFpo extends it with the ID
 * of its list, so this base type alone does not know which list the item belongs to.
 */
package com.dortevia.fbdata.custom;

import com.dortevia.fbdata.FBData;

/**
 * An item of a custom list.
 */
public class CustomListItemFPO implements FBData {
    private static final long serialVersionUID = -8644805615759381521L;

    private int id;
    private String description;
    private String name;

    @Override
    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }
}
