package com.peldatec.client.modules.so;

import com.jdc.components.ListItem;

/**
 * A customer's quick list as the quick list combo box shows it: its name, found by the list's id.
 */
public class QLNameListItem implements ListItem {

    private final String name;
    private final int id;

    public QLNameListItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public Object getValue() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
