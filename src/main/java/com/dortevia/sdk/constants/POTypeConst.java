package com.dortevia.sdk.constants;

import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

import java.util.ArrayList;

/**
 * Kinds of purchase orders. ALL is the search choice for every kind.
 */
public enum POTypeConst implements FBConst {
    ALL(-1, "All"),
    STANDARD(10, "Standard"),
    DROP_SHIP(20, "Drop Ship");

    private final int id;
    private final String name;

    POTypeConst(int id, String name) {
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
     * @return a list item (ID, name) per type, All first, for the search combo boxes.
     */
    public static ArrayList<ListItem> getDefaultListSearch() {
        ArrayList<ListItem> list = new ArrayList<>();
        for (POTypeConst value : values()) {
            list.add(new DefaultListItem(value.id, value.name));
        }
        return list;
    }

    @Override
    public String toString() {
        return name;
    }
}
