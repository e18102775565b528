package com.dortevia.sdk.constants.to;

import com.dortevia.sdk.constants.FBConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

import java.util.ArrayList;

/**
 * Kinds of transfer orders. ALL is the search choice for every kind.
 */
public enum TOTypeConst implements FBConst {
    ALL(-1, "All"),
    SHIP(10, "Ship"),
    MOVE(20, "Move"),
    PUTAWAY(30, "Putaway");

    private final int id;
    private final String name;

    TOTypeConst(int id, String name) {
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
     * @return a list item (ID, name) per kind (All left out).
     */
    public static ArrayList<ListItem> getDefaultList() {
        ArrayList<ListItem> list = new ArrayList<>();
        for (TOTypeConst value : values()) {
            if (value != ALL) list.add(new DefaultListItem(value.id, value.name));
        }
        return list;
    }

    /**
     * @return a list item (ID, name) per kind, All first.
     */
    public static ArrayList<ListItem> getDefaultListSearch() {
        ArrayList<ListItem> list = new ArrayList<>();
        for (TOTypeConst value : values()) {
            list.add(new DefaultListItem(value.id, value.name));
        }
        return list;
    }

    @Override
    public String toString() {
        return name;
    }
}
