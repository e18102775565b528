package com.dortevia.sdk.constants;

import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

import java.util.ArrayList;

/**
 * Status of a shipment, in the order a shipment goes through them (IDs ascend with it).
 * All and All Open are search choices, not statuses: the search panels send an ID above 0 only,
 * so All Open's (5) goes and All's (-1) does not.
 */
public enum ShipStatusConst implements FBConst {
    ALL(-1, "All"),
    ALL_OPEN(5, "All Open"),
    ENTERED(10, "Entered"),
    PACKED(20, "Packed"),
    SHIPPED(30, "Shipped"),
    CANCELLED(40, "Cancelled");

    private final int id;
    private final String name;

    ShipStatusConst(int id, String name) {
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
    public static ShipStatusConst getConstant(int id) {
        for (ShipStatusConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return a list item (ID, name) per status, the search choices first.
     */
    public static ArrayList<ListItem> getDefaultListSearch() {
        ArrayList<ListItem> list = new ArrayList<>();
        for (ShipStatusConst value : values()) {
            list.add(new DefaultListItem(value.id, value.name));
        }
        return list;
    }

    /**
     * @return the ID of the status with this name; -1 (All) when no status has it.
     */
    public static int getInt(String name) {
        for (ShipStatusConst value : values()) {
            if (value.name.equals(name)) {
                return value.id;
            }
        }
        return ALL.id;
    }

    @Override
    public String toString() {
        return name;
    }
}
