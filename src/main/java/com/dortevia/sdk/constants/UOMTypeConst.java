package com.dortevia.sdk.constants;

import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

import java.util.ArrayList;

/**
 * Kinds of units of measure; units convert only within a kind.
 */
public enum UOMTypeConst implements FBConst {
    NONE(0, "None"),
    COUNT(1, "Count"),
    WEIGHT(2, "Weight"),
    LENGTH(3, "Length"),
    AREA(4, "Area"),
    VOLUME(5, "Volume"),
    TIME(6, "Time");

    private final int id;
    private final String name;

    UOMTypeConst(int id, String name) {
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
     * @return the constant with this ID; null when no constant has it.
     */
    public static UOMTypeConst getUOMType(int id) {
        for (UOMTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return a list item (ID, name) per kind but None.
     */
    public static ArrayList<ListItem> getList() {
        ArrayList<ListItem> list = new ArrayList<>();
        for (UOMTypeConst value : values()) {
            if (value != NONE) list.add(new DefaultListItem(value.id, value.name));
        }
        return list;
    }

    @Override
    public String toString() {
        return name;
    }
}
