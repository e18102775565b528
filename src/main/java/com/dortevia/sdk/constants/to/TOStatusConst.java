package com.dortevia.sdk.constants.to;

import com.dortevia.sdk.constants.FBConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

import java.util.ArrayList;

/**
 * Status of a transfer order, in the order a transfer order goes through them (IDs ascend with it).
 * All and All Open are search choices, not statuses: the search panels send an ID above 0 only,
 * so All Open's (5) goes and All's (-1) does not.
 */
public enum TOStatusConst implements FBConst {
    ALL(-1, "All"),
    ALL_OPEN(5, "All Open"),
    ENTERED(10, "Entered"),
    REQUESTED(15, "Requested"),
    ISSUED(20, "Issued"),
    PICKING(30, "Picking"),
    PARTIAL(40, "Partial"),
    PICKED(50, "Picked"),
    SHIPPED(60, "Shipped"),
    FULFILLED(70, "Fulfilled"),
    CLOSED_SHORT(80, "Closed Short"),
    VOID(90, "Void");

    private final int id;
    private final String name;

    TOStatusConst(int id, String name) {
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
    public static TOStatusConst getConstant(int id) {
        for (TOStatusConst value : values()) {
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
        for (TOStatusConst value : values()) {
            list.add(new DefaultListItem(value.id, value.name));
        }
        return list;
    }

    @Override
    public String toString() {
        return name;
    }
}
