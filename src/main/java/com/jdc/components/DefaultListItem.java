package com.jdc.components;

import java.util.Objects;

/**
 * A plain {@link ListItem}.
 */
public class DefaultListItem implements ListItem {

    private final int id;
    private final Object value;

    public DefaultListItem(int id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DefaultListItem)) {
            return false;
        }
        DefaultListItem other = (DefaultListItem) o;
        return id == other.id && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, value);
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
