/*
 * Carries one inventory tag's fields through plain getters and setters, and derives three values
 * from the objects it holds: the location ID from the Location, the available quantity from the
 * two Quantity fields, and the serial numbers from the Tracking. clone gives the copy its own
 * tracking, while every other reference stays shared between copy and original.
 */
package com.dortevia.fbo.impl.tracking;

import com.dortevia.fbo.Location;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.TagTypeConst;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.Date;

/**
 * The Tag the client works with: plain data as the server sends it and the client sends it back.
 */
public class TagImpl implements Tag, Cloneable {

    private static final long serialVersionUID = 1L;

    private long tagID;
    private long num;
    private int partID;
    private String partNumber;
    private Location location;
    private Date dateCreated;
    private Quantity quantity;
    private Quantity quantityCommitted;
    private Tracking tracking;
    private boolean serializedFlag;
    private int woId;
    private String woNum;
    /**
     * Null until setType is called; nothing here gives it a default.
     */
    private TagTypeConst type;

    @Override
    public long getTagID() {
        return tagID;
    }

    @Override
    public void setTagID(long tagID) {
        this.tagID = tagID;
    }

    @Override
    public long getNum() {
        return num;
    }

    @Override
    public void setNum(long num) {
        this.num = num;
    }

    @Override
    public int getPartID() {
        return partID;
    }

    @Override
    public void setPartID(int partID) {
        this.partID = partID;
    }

    @Override
    public String getPartNumber() {
        return partNumber;
    }

    @Override
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public Date getDateCreated() {
        return dateCreated;
    }

    @Override
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public Quantity getQuantity() {
        return quantity;
    }

    @Override
    public void setQuantity(Quantity quantity) {
        this.quantity = quantity;
    }

    @Override
    public Quantity getQuantityCommitted() {
        return quantityCommitted;
    }

    @Override
    public void setQuantityCommitted(Quantity quantityCommitted) {
        this.quantityCommitted = quantityCommitted;
    }

    @Override
    public Tracking getTracking() {
        return tracking;
    }

    @Override
    public void setTracking(Tracking tracking) {
        this.tracking = tracking;
    }

    @Override
    public boolean isSerializedFlag() {
        return serializedFlag;
    }

    @Override
    public void setSerializedFlag(boolean serializedFlag) {
        this.serializedFlag = serializedFlag;
    }

    @Override
    public int getWOID() {
        return woId;
    }

    @Override
    public void setWOID(int woId) {
        this.woId = woId;
    }

    @Override
    public String getWONum() {
        return woNum;
    }

    @Override
    public void setWONum(String woNum) {
        this.woNum = woNum;
    }

    @Override
    public int getLocationID() {
        // A tag with no location reports ID 0 instead of failing.
        return location == null ? 0 : location.getLocationID();
    }

    @Override
    public Quantity getQuantityAvailable() {
        // With no committed quantity recorded, all of the quantity counts as available, and the
        // same Quantity object is returned, not a copy.
        if (quantityCommitted == null) {
            return quantity;
        }
        // Otherwise the result is whatever Quantity.subtract yields when the committed amount is
        // taken from the quantity.
        return quantity.subtract(quantityCommitted);
    }

    @Override
    public ArrayList<SerialBox> getSerialNumbers() {
        // Without tracking, a new empty list is returned on each call, so adding to it changes
        // nothing. With tracking, the list comes from the tracking's getSerialList, which
        // TrackingImpl hands out as the serial item's own list.
        return tracking == null ? new ArrayList<>() : tracking.getSerialList();
    }

    @Override
    public boolean tracksSerialNumbers() {
        return tracking != null && tracking.tracksSerials();
    }

    @Override
    public TagImpl clone() {
        try {
            // super.clone copies each field as it stands, so location, dates, quantities and type
            // are shared with the copy.
            TagImpl copy = (TagImpl) super.clone();
            // The tracking is cloned instead, so editing the copy's tracking items leaves this
            // tag's items unchanged.
            copy.tracking = tracking == null ? null : tracking.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public TagTypeConst getType() {
        return type;
    }

    @Override
    public void setType(TagTypeConst type) {
        this.type = type;
    }

    /** The tag's number, as a list of tags (the move wizard's existing tags) shows a tag. */
    @Override
    public String toString() {
        return String.valueOf(num);
    }
}
