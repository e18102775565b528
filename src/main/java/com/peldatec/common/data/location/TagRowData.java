/*
 * Wraps a tag as a pick-list item that is identified by its tag ID and both valued and shown by
 * its tag number.
 */
package com.peldatec.common.data.location;

import com.dortevia.fbo.Tag;
import com.jdc.components.ListItem;

/**
 * A tag in a pick-from list: its id and its number.
 */
public class TagRowData implements ListItem {

    private final Tag tag;

    public TagRowData(Tag tag) {
        this.tag = tag;
    }

    public Tag getTag() {
        return tag;
    }

    @Override
    public int getID() {
        // The long tag ID is cast to the int that ListItem requires.
        return (int) tag.getTagID();
    }

    @Override
    public Object getValue() {
        return tag.getNum();
    }

    @Override
    public String toString() {
        return String.valueOf(tag.getNum());
    }
}
