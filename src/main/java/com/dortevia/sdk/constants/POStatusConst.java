package com.dortevia.sdk.constants;

import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

import java.util.ArrayList;

/**
 * Status of a purchase order, in the order a purchase order goes through them (IDs ascend with it).
 * All and All Open are search choices, not statuses: the search panels send an ID above 0 only,
 * so All Open's (5) goes and All's (-1) does not.
 */
public enum POStatusConst implements FBConst {
    COMBO_ALL(-1, "All"),
    COMBO_ALL_OPEN(5, "All Open"),
    BID_REQUEST(10, "Bid Request"),
    PENDING_APPROVAL(15, "Pending Approval"),
    ISSUED(20, "Issued"),
    PICKING(30, "Picking"),
    PARTIAL(40, "Partial"),
    PICKED(50, "Picked"),
    SHIPPED(55, "Shipped"),
    FULFILLED(60, "Fulfilled"),
    CLOSED_SHORT(70, "Closed Short"),
    VOID(80, "Void"),
    HISTORICAL(95, "Historical");

    private final int id;
    private final String name;

    POStatusConst(int id, String name) {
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
    public static POStatusConst getConstant(int id) {
        for (POStatusConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return a list item (ID, name) per constant, in declaration order.
     */
    public static ArrayList<ListItem> getList() {
        ArrayList<ListItem> list = new ArrayList<>();
        for (POStatusConst value : values()) {
            list.add(new DefaultListItem(value.id, value.name));
        }
        return list;
    }

    /**
     * @return a list item (ID, name) per status an automatically created purchase order can be
     * given (Bid Request, Issued).
     */
    public static ArrayList<ListItem> getValidAutoPOStatusList() {
        ArrayList<ListItem> list = new ArrayList<>();
        for (POStatusConst value : values()) {
            if (value == BID_REQUEST || value == ISSUED) list.add(new DefaultListItem(value.id, value.name));
        }
        return list;
    }

    @Override
    public String toString() {
        return name;
    }
}
