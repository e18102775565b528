package com.peldatec.client.modules.inventory.data;

import com.dortevia.fbo.Tag;

/**
 * A tag as an entry of a combo box: shown as its location's name and the tag number.
 */
public class TagComboBoxData {

    private final Tag tag;

    public TagComboBoxData(Tag tag) {
        this.tag = tag;
    }

    public Tag getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return (tag.getLocation() != null ? tag.getLocation().getName() + " - " : "") + "Tag " + tag.getNum();
    }
}
