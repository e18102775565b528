package com.jdc.components;

import java.util.Objects;

/**
 * A plain {@link ListItem}.
 */
public class DefaultListItem implements ListItem, java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private final int id;
    private Object value;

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

    public void setValue(String value) {
        this.value = value;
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
