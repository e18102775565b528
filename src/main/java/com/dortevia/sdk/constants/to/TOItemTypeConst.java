package com.dortevia.sdk.constants.to;

import com.dortevia.sdk.constants.FBConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

import java.util.ArrayList;

/**
 * Kinds of transfer order items.
 */
public enum TOItemTypeConst implements FBConst {
    SEND(10, "Send"),
    RECEIVE(20, "Receive");

    private final int id;
    private final String name;

    TOItemTypeConst(int id, String name) {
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
     * @return a list item (ID, name) per constant, in declaration order.
     */
    public static ArrayList<ListItem> getDefaultList() {
        ArrayList<ListItem> list = new ArrayList<>();
        for (TOItemTypeConst value : values()) {
            list.add(new DefaultListItem(value.id, value.name));
        }
        return list;
    }

    /**
     * @return the name of the kind with this ID; an empty string when no kind has it.
     */
    public static String getConstant(int id) {
        for (TOItemTypeConst value : values()) {
            if (value.id == id) {
                return value.name;
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return name;
    }
}
