/*
 * Describes one kind of tracking a part can use: its name, type, next value, sort position, active
 * and primary flags, and usage count. Identity rests on id alone through equals and hashCode.
 * compareTo orders by sortOrder first and then by id.
 */
package com.dortevia.fbo.impl.tracking;

import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;

/**
 * The PartTracking the client works with: plain data as the server sends it and the client sends
 * it back.
 */
public class PartTrackingImpl implements PartTracking, Comparable<PartTracking> {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String abbr;
    private String description;
    private PartTrackingTypeConst trackingType;
    /**
     * Stored as text; nothing here advances it.
     */
    private String nextValue;
    private int sortOrder;
    /**
     * These boxed flags are null until set, so a caller that unboxes isActive or isPrimary before
     * then gets a NullPointerException.
     */
    private Boolean active;
    private Boolean primary;
    private int usageCount;

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAbbr() {
        return abbr;
    }

    @Override
    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public PartTrackingTypeConst getTrackingType() {
        return trackingType;
    }

    @Override
    public void setTrackingType(PartTrackingTypeConst trackingType) {
        this.trackingType = trackingType;
    }

    @Override
    public String getNextValue() {
        return nextValue;
    }

    @Override
    public void setNextValue(String nextValue) {
        this.nextValue = nextValue;
    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public Boolean isActive() {
        return active;
    }

    @Override
    public void setActive(Boolean active) {
        this.active = active;
    }

    @Override
    public Boolean isPrimary() {
        return primary;
    }

    @Override
    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }

    @Override
    public int getUsageCount() {
        return usageCount;
    }

    @Override
    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    /** One tracking type is one ID: the part's links sent back by the server match the type list. */
    @Override
    public boolean equals(Object other) {
        // Only another PartTrackingImpl can be equal; a different PartTracking implementation with
        // the same id is not.
        return other instanceof PartTrackingImpl && ((PartTrackingImpl) other).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id gives equal objects equal hash codes, since equals also looks only at
        // id.
        return id;
    }

    /** Types are in their sort order (the tracking panels sort a part's types so), then by ID. */
    @Override
    public int compareTo(PartTracking other) {
        // Integer.compare avoids the overflow that subtraction could cause. For example, sort
        // orders 2 and 5 give a negative result; with both at 3 and ids 7 and 4, the id comparison
        // decides and the result is positive.
        int bySortOrder = Integer.compare(sortOrder, other.getSortOrder());
        return bySortOrder != 0 ? bySortOrder : Integer.compare(id, other.getID());
    }
}
