package com.peldatec.common.swing.swingutil;

import com.peldatec.util.Quantity;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.util.UtilXML;

import java.util.ArrayList;

/**
 * Object stored in the FBTrackingSelectTable.
 * Keeps a copy of the original tracking next to the editable one.
 */
public class FBTrackingSelectTableInfo implements Comparable<FBTrackingSelectTableInfo> {
    private Tracking originalTracking;

    private Tracking tracking;
    private ArrayList<PartTracking> partTracking;
    private Quantity qty;

    /**
     * tracking must not be null. Both fields are separate XML round-trip copies, so edits to the
     * working copy leave the original and the caller's object untouched.
     */
    public FBTrackingSelectTableInfo( ArrayList<PartTracking> partTracking, Tracking tracking, Quantity qty ) {
        this.partTracking = partTracking;
        this.tracking = (Tracking)UtilXML.getObject(tracking.getXml(), TrackingImpl.class);
        this.originalTracking = (Tracking)UtilXML.getObject(tracking.getXml(), TrackingImpl.class);
        this.qty = qty;
    }

    public void setQty(Quantity qty) {
        this.qty = qty;
    }

    public ArrayList<PartTracking> getPartTracking() {
        return partTracking;
    }

    public Tracking getTracking() {
        return tracking;
    }

    public void setTracking(Tracking tracking) {
        this.tracking = tracking;
    }

    /**
     * Returns a copy of the tracking as it was when this object was created.
     * @return Tracking Object prior to any updates made
     * to the table using this Info object
     */
    public Tracking getOriginalTracking() {
        // Returns a new copy each call, so callers cannot change the stored original.
        return (Tracking)UtilXML.getObject(originalTracking.getXml(), TrackingImpl.class);
    }

    public Quantity getQty() {
        return qty;
    }

    public String toString() {
        return tracking.toString(false,false);
    }

    public int compareTo(FBTrackingSelectTableInfo o) {
        return this.toString().compareTo(o.toString());
    }

    /**
     * Uses only the fields that equals checks, so equal objects have equal hash codes.
     */
    @Override
    public int hashCode() {
        int result = tracking != null ? tracking.hashCode() : 0;
        result = 31 * result + (qty != null ? qty.hashCode() : 0);
        return result;
    }

    public boolean equals(Object o) {

        if (!(o instanceof FBTrackingSelectTableInfo)) { return false;}
        FBTrackingSelectTableInfo info = (FBTrackingSelectTableInfo)o;

        // Only tracking and qty are compared; a null tracking or qty on this object throws.
        return getTracking().equals(info.getTracking()) && getQty().equals(info.getQty());
    }
}
