package com.dortevia.sdk.constants;

import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

import java.util.ArrayList;

/**
 * Kinds of RMA items: what is done with the returned item.
 */
public enum RMAItemTypeConst implements FBConst {
    CREDIT(10, "Credit"),
    REPAIR(20, "Repair"),
    SUBSTITUTION(30, "Substitution");

    private final int id;
    private final String name;

    RMAItemTypeConst(int id, String name) {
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
    public static RMAItemTypeConst getConstant(int id) {
        for (RMAItemTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return a list item (ID, name) per constant, in declaration order.
     */
    public static ArrayList<ListItem> getDefaultList() {
        ArrayList<ListItem> list = new ArrayList<>();
        for (RMAItemTypeConst value : values()) {
            list.add(new DefaultListItem(value.id, value.name));
        }
        return list;
    }

    @Override
    public String toString() {
        return name;
    }
}
