/*
 * Holds a part's data: its identity, type, unit of measure, flags, current cost, default locations
 * and tracking entries. Most accessors read or write one field, but the tracking queries look into
 * the tracking list: hasTracking also honours a stored flag, and hasPrimaryTracking and
 * isSerialized scan the entries. getUomID, getType and isPickable derive their values from uom and
 * typeID on each call, so they always follow whatever the setters last stored.
 */
package com.dortevia.fbo.impl.part;

import com.dortevia.fbo.PartDefaultLocation;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.peldatec.util.Money;

import java.util.ArrayList;
import java.util.List;

/**
 * The Part the client works with: plain data as the server sends it and the client sends it back.
 */
public class PartImpl implements Part {

    private static final long serialVersionUID = 1L;

    private int id;
    private String num;
    private String description;
    private int typeID;
    private String upc;
    private UOM uom;
    private boolean active;
    private boolean configurable;
    private boolean pickInUOMofPart;
    private boolean hasBOM;
    private Money currentCost;
    /**
     * Set through setHasTracking and ORed with the list in hasTracking, so a part can report
     * tracking while partTrackingList is empty.
     */
    private boolean hasTracking;
    private List<PartDefaultLocation> defaultLocations = new ArrayList<>();
    /**
     * Starts empty; hasTracking, hasPrimaryTracking, isSerialized and getPartTrackingSize each
     * also allow it to be null after setPartTrackingList(null).
     */
    private List<PartTracking> partTrackingList = new ArrayList<>();

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
    }

    @Override
    public String getNum() {
        return num;
    }

    @Override
    public void setNum(String num) {
        this.num = num;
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
    public int getTypeID() {
        return typeID;
    }

    @Override
    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    @Override
    public String getUPC() {
        return upc;
    }

    @Override
    public void setUPC(String upc) {
        this.upc = upc;
    }

    @Override
    public UOM getUOM() {
        return uom;
    }

    @Override
    public void setUOM(UOM uom) {
        this.uom = uom;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isConfigurable() {
        return configurable;
    }

    @Override
    public void setConfigurable(boolean configurable) {
        this.configurable = configurable;
    }

    @Override
    public boolean isPickInUOMofPart() {
        return pickInUOMofPart;
    }

    @Override
    public void setPickInUOMofPart(boolean pickInUOMofPart) {
        this.pickInUOMofPart = pickInUOMofPart;
    }

    @Override
    public boolean hasBOM() {
        return hasBOM;
    }

    @Override
    public void setHasBOM(boolean hasBOM) {
        this.hasBOM = hasBOM;
    }

    @Override
    public List<PartTracking> getPartTrackingList() {
        return partTrackingList;
    }

    @Override
    public void setPartTrackingList(List<PartTracking> partTrackingList) {
        this.partTrackingList = partTrackingList;
    }

    @Override
    public int getUomID() {
        // Returns 0 when no UOM is set, so 0 stands for "no unit" here.
        return uom == null ? 0 : uom.getUOMID();
    }

    @Override
    public boolean hasTracking() {
        // True if either the flag is set or the list has an entry. For example, flag false with
        // one tracking entry gives true, and flag false with a null or empty list gives false.
        return hasTracking || (partTrackingList != null && !partTrackingList.isEmpty());
    }

    @Override
    public boolean hasPrimaryTracking() {
        if (partTrackingList != null) {
            for (PartTracking partTracking : partTrackingList) {
                // Boolean.TRUE.equals treats anything but TRUE, null included, as not primary, and
                // the first primary entry ends the scan.
                if (Boolean.TRUE.equals(partTracking.isPrimary())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the part as tracked when its part trackings are not loaded.
     */
    public void setHasTracking(boolean hasTracking) {
        this.hasTracking = hasTracking;
    }

    @Override
    public boolean isSerialized() {
        if (partTrackingList != null) {
            for (PartTracking partTracking : partTrackingList) {
                // Compares by identity with the SERIAL_NUM constant; the first entry of that
                // tracking type makes the part serialized, and a null or empty list gives false.
                if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Money getCurrentCost() {
        return currentCost;
    }

    public void setCurrentCost(Money currentCost) {
        this.currentCost = currentCost;
    }

    @Override
    public List<PartDefaultLocation> getDefaultLocations() {
        return defaultLocations;
    }

    @Override
    public void setDefaultLocations(List<PartDefaultLocation> defaultLocations) {
        this.defaultLocations = defaultLocations;
    }

    @Override
    public int getDefaultLocationsSize() {
        // Reads defaultLocations without a null check. The list starts empty, but after
        // setDefaultLocations(null) this call throws NullPointerException.
        return defaultLocations.size();
    }

    @Override
    public int getPartTrackingSize() {
        // Returns 0 for a null list as well as for an empty one.
        return partTrackingList == null ? 0 : partTrackingList.size();
    }

    @Override
    public PartTypeConst getType() {
        // Looked up from typeID on each call, so the result follows the latest setTypeID.
        return PartTypeConst.getConstant(typeID);
    }

    /**
     * Decided by typeID alone: a typeID equal to PartTypeConst.INVENTORY.getId() gives true, and
     * any other value, including the default 0 unless it matches, gives false.
     */
    @Override
    public boolean isPickable() {
        // Only inventory parts are picked (a work order's pick holds them alone)
        return typeID == PartTypeConst.INVENTORY.getId();
    }
}
