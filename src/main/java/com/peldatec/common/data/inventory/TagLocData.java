package com.peldatec.common.data.inventory;

import com.dortevia.fbo.Location;
import com.dortevia.fbo.Tag;
import com.jdc.components.ListItem;

import java.io.Serializable;

/**
 * A tag of a part in a pick-a-tag list: its ID and number and where it lies; shown by its number.
 */
public class TagLocData implements ListItem, Serializable {

    private static final long serialVersionUID = 1L;

    private final long tagId;
    private final long tagNum;
    private final int locId;
    private final String fullLocName;

    public TagLocData(Tag tag) {
        this.tagId = tag.getTagID();
        this.tagNum = tag.getNum();
        this.locId = tag.getLocationID();
        Location location = tag.getLocation();
        this.fullLocName = location == null ? "" : location.getLocationGroupName() + " - " + location.getName();
    }

    public long getTagId() {
        return tagId;
    }

    public long getTagNum() {
        return tagNum;
    }

    public int getLocId() {
        return locId;
    }

    /**
     * The location as "location group - location".
     */
    public String getFullLocName() {
        return fullLocName;
    }

    @Override
    public int getID() {
        return (int) tagId;
    }

    @Override
    public Object getValue() {
        return Long.toString(tagNum);
    }

    @Override
    public String toString() {
        return Long.toString(tagNum);
    }
}
