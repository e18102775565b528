/*
 * Value object that bundles a tracking value with its part tracking list, its quantity, its part
 * id and, optionally, tracking values grouped by tracking type. Its text form comes from the
 * tracking's toString(false, false), and ordering compares that text. equals and hashCode use the
 * tracking, the part tracking, the quantity and the part id.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.util.Quantity;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;

import java.util.List;
import java.util.Map;

/**
 * Holds a tracking value together with its part tracking, quantity and part id.
 */
public class FBTrackingTableInfo implements Comparable<FBTrackingTableInfo> {
    private Tracking tracking;
    private List<PartTracking> partTracking;
    private Quantity qty;
    private int partId;
    private Map<PartTrackingTypeConst, List<RowData>> trackingDataMap;

    /**
     * Stores the given references without copying them; with this constructor the tracking data
     * map stays null.
     */
    public FBTrackingTableInfo( List<PartTracking> partTracking, Tracking tracking, Quantity qty, int partId) {
        this.partTracking = partTracking;
        this.tracking = tracking;
        this.qty = qty;
        this.partId = partId;
    }

    /**
     * Also carries the tracking values already entered on other rows, by tracking type, for the
     * tracking dialog of this cell.
     */
    public FBTrackingTableInfo( List<PartTracking> partTracking, Tracking tracking, Quantity qty, int partId,
                                Map<PartTrackingTypeConst, List<RowData>> trackingDataMap) {
        this(partTracking, tracking, qty, partId);
        this.trackingDataMap = trackingDataMap;
    }

    public List<PartTracking> getPartTracking() {
        return partTracking;
    }

    public Tracking getTracking() {
        return tracking;
    }

    public Quantity getQty() {
        return qty;
    }

    public int getPartId() { return partId; }

    /**
     * Null unless the five-argument constructor was used.
     */
    public Map<PartTrackingTypeConst, List<RowData>> getTrackingDataMap() {
        return trackingDataMap;
    }

    /**
     * Needs a non-null tracking, and compareTo relies on this same text.
     */
    public String toString() {
        return tracking.toString(false,false);
    }

    public int compareTo(FBTrackingTableInfo o) {
        return this.toString().compareTo(o.toString());
    }

    /**
     * Requires exactly the same class and compares each field null-safely; the tracking data map
     * is not part of the comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FBTrackingTableInfo that = (FBTrackingTableInfo)o;

        if (partId != that.partId) return false;
        if (tracking != null ? !tracking.equals(that.tracking) : that.tracking != null) return false;
        if (partTracking != null ? !partTracking.equals(that.partTracking) : that.partTracking != null)
            return false;
        return qty != null ? qty.equals(that.qty) : that.qty == null;
    }

    /**
     * Combines the same four fields as equals, using a multiplier of 31, so equal objects get
     * equal hash codes.
     */
    @Override
    public int hashCode() {
        int result = tracking != null ? tracking.hashCode() : 0;
        result = 31 * result + (partTracking != null ? partTracking.hashCode() : 0);
        result = 31 * result + (qty != null ? qty.hashCode() : 0);
        result = 31 * result + partId;
        return result;
    }
}
