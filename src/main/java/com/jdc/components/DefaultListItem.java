/*
 * Holds a list entry as an integer ID plus a value whose text is shown, compared and sorted.
 * selectListItem finds such entries in a combo box by their ID.
 */
package com.jdc.components;

import java.util.Objects;

/**
 * A plain {@link ListItem}.
 */
public class DefaultListItem implements ListItem, java.io.Serializable, Comparable<Object> {

    private static final long serialVersionUID = 1L;

    private final int id;
    private Object value;

    public DefaultListItem(int id, Object value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Selects the combo box's list item with the given ID; selects nothing when none has it.
     */
    public static void selectListItem(javax.swing.JComboBox<?> comboBox, int id) {
        // The first item with the ID wins; items that are not ListItems are skipped.
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            Object item = comboBox.getItemAt(i);
            if (item instanceof ListItem && ((ListItem) item).getID() == id) {
                comboBox.setSelectedIndex(i);
                return;
            }
        }
        // With no match the selection is cleared rather than left on the earlier item.
        comboBox.setSelectedIndex(-1);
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
        // Items are equal only when both the ID and the value match, so two items with one ID but
        // different text differ; hashCode uses the same two fields.
        return id == other.id && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, value);
    }

    /** Items order by their text, ignoring case (the member lists sort them). */
    @Override
    public int compareTo(Object o) {
        // Compares against the other object's toString, so an item can be ordered against a plain
        // string; a null value sorts as empty text.
        return toString().compareToIgnoreCase(String.valueOf(o));
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
