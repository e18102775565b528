package com.dortevia.fbo.impl.inventory;

import com.peldatec.util.Quantity;

import java.io.Serializable;

/**
 * One row of the auto reorder point wizard, as the server computes it from a part's usage: the
 * part, its location group (0: company wide), its current reorder point, the use per day and the
 * new reorder point and order-up-to level.
 */
public class AutoRopData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int partId;
    private String partNum;
    private String partDesc;
    private int partReorderId;
    private int locationGroupId;
    private String locationGroupName;
    private double current;
    private double unitsPerDay;
    private Quantity rop;
    private Quantity oul;

    public AutoRopData(int partId, String partNum, String partDesc, int partReorderId, int locationGroupId,
            String locationGroupName, double current, double unitsPerDay, Quantity rop, Quantity oul) {
        this.partId = partId;
        this.partNum = partNum;
        this.partDesc = partDesc;
        this.partReorderId = partReorderId;
        this.locationGroupId = locationGroupId;
        this.locationGroupName = locationGroupName;
        this.current = current;
        this.unitsPerDay = unitsPerDay;
        this.rop = rop;
        this.oul = oul;
    }

    public int getPartId() {
        return partId;
    }

    public String getPartNum() {
        return partNum;
    }

    public String getPartDesc() {
        return partDesc;
    }

    public int getPartReorderId() {
        return partReorderId;
    }

    public int getLocationGroupId() {
        return locationGroupId;
    }

    public String getLocationGroupName() {
        return locationGroupName;
    }

    public Double getCurrent() {
        return current;
    }

    public Double getUnitsPerDay() {
        return unitsPerDay;
    }

    public Quantity getRop() {
        return rop;
    }

    public Quantity getOul() {
        return oul;
    }
}
