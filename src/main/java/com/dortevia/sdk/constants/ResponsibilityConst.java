package com.dortevia.sdk.constants;

import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;

/**
 * Who is responsible for a rejected receipt item.
 */
public enum ResponsibilityConst implements FBConst {
    VENDOR(10, "Vendor"),
    COMPANY(20, "Company"),
    CARRIER(30, "Carrier");

    private final int id;
    private final String name;

    ResponsibilityConst(int id, String name) {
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
    public static ResponsibilityConst getConstant(int id) {
        for (ResponsibilityConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return a list item (ID, name) per constant for a combo box, an empty item (ID 0) first when
     * includeBlank is set.
     */
    public static ListItem[] getMenuItems(boolean includeBlank) {
        ListItem[] items = new ListItem[values().length + (includeBlank ? 1 : 0)];
        int index = 0;
        if (includeBlank) {
            items[index++] = new DefaultListItem(0, "");
        }
        for (ResponsibilityConst value : values()) {
            items[index++] = new DefaultListItem(value.id, value.name);
        }
        return items;
    }

    @Override
    public String toString() {
        return name;
    }
}
