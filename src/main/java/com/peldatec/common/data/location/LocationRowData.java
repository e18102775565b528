package com.peldatec.common.data.location;

import com.jdc.components.ListItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A location in a pick-from list: the location and its group, and the tags in it as list items.
 * The row is known (getID) by its location ID, by which the pick item's boxes select it; setID
 * keeps its place in the list.
 */
public class LocationRowData implements ListItem, Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int locationID;
    private String locationName;
    private int locationSortOrder;
    private int lgID;
    private String lgName;
    private long tagID;
    private ArrayList<ListItem> tagRowData = new ArrayList<>();

    @Override
    public int getID() {
        return locationID;
    }

    public void setID(int id) {
        this.id = id;
    }

    /**
     * The location name, as the list shows it.
     */
    @Override
    public Object getValue() {
        return locationName;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocationSortOrder(int locationSortOrder) {
        this.locationSortOrder = locationSortOrder;
    }

    public int getLgID() {
        return lgID;
    }

    public void setLgID(int lgID) {
        this.lgID = lgID;
    }

    public String getLgName() {
        return lgName;
    }

    public void setLgName(String lgName) {
        this.lgName = lgName;
    }

    public long getTagID() {
        return tagID;
    }

    public void setTagID(long tagID) {
        this.tagID = tagID;
    }

    public ArrayList<ListItem> getTagRowData() {
        return tagRowData;
    }

    public void setTagRowData(ArrayList<ListItem> tagRowData) {
        this.tagRowData = tagRowData;
    }

    @Override
    public String toString() {
        return locationName;
    }
}
