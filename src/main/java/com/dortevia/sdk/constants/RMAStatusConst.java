package com.dortevia.sdk.constants;

import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

import java.util.ArrayList;

/**
 * Status of an RMA. ALL is the search choice for every status.
 */
public enum RMAStatusConst implements FBConst {
    ALL(-1, "All"),
    OPEN(10, "Open"),
    IN_PROGRESS(20, "In Progress"),
    FULFILLED(30, "Fulfilled"),
    EXPIRED(40, "Expired");

    private final int id;
    private final String name;

    RMAStatusConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * @return a list item (ID, name) per status, All first.
     */
    public static ArrayList<ListItem> getDefaultList() {
        ArrayList<ListItem> list = new ArrayList<>();
        for (RMAStatusConst value : values()) {
            list.add(new DefaultListItem(value.id, value.name));
        }
        return list;
    }

    @Override
    public String toString() {
        return name;
    }
}
