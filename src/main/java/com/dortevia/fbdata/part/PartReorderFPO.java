/*
 * Holds one part's reorder settings for one location group, the order-up-to level and the reorder
 * point, as a plain record that is read and written through its getters and setters. Nothing is
 * checked or derived, and each setter stores exactly the value it is given.
 */
package com.dortevia.fbdata.part;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Quantity;

/**
 * A part's reorder record: the order-up-to level and the reorder point, for one location group
 * (0: the whole company).
 */
public class PartReorderFPO implements FBData {
    private static final long serialVersionUID = 1L;

    private int id;
    private int partId;
    /**
     * Stays 0 when no setter is called, so a newly built record applies company-wide.
     */
    private int locationGroupId;
    /**
     * Each new record gets its own zero Quantity for both levels, so the getters return non-null
     * values until a setter stores null.
     */
    private Quantity orderUpToLevel = new Quantity(0);
    private Quantity reorderPoint = new Quantity(0);

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public int getLocationGroupId() {
        return locationGroupId;
    }

    public void setLocationGroupId(int locationGroupId) {
        this.locationGroupId = locationGroupId;
    }

    public Quantity getOrderUpToLevel() {
        return orderUpToLevel;
    }

    public void setOrderUpToLevel(Quantity orderUpToLevel) {
        this.orderUpToLevel = orderUpToLevel;
    }

    public Quantity getReorderPoint() {
        return reorderPoint;
    }

    public void setReorderPoint(Quantity reorderPoint) {
        this.reorderPoint = reorderPoint;
    }
}
