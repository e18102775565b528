/*
 * Pairs one part tracking with its value: a single object in tracking for most tracking types, or
 * a list of serial boxes, each holding serial numbers, for the serial-number type. toString
 * chooses between the two by the tracking type. clone rebuilds the serial boxes as new
 * SerialBoxImpl and SerialNumImpl objects, while the part tracking and the tracking value stay
 * shared.
 */
package com.dortevia.fbo.impl.tracking;

import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.util.UtilXML;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;

/**
 * The value of one part tracking. The one-argument setSerialList makes the serial list a bean
 * property, so that the XML copy (getXml) carries it. Items sort as their trackings do (by the
 * trackings' sort order, then ID).
 */
public class TrackingItemImpl implements TrackingItem, Cloneable, Comparable<TrackingItem> {

    private static final long serialVersionUID = 1L;

    private PartTracking partTracking;
    /**
     * Any object; TrackingImpl.isCompatible compares it with equals, and getTrackingString shows
     * it through toString.
     */
    private Object tracking;
    private ArrayList<SerialBox> serialList = new ArrayList<>();

    @Override
    public PartTracking getPartTracking() {
        return partTracking;
    }

    @Override
    public void setPartTracking(PartTracking partTracking) {
        this.partTracking = partTracking;
    }

    @Override
    public int getPartTrackingID() {
        // Returns 0 when no part tracking is set, and TrackingImpl then matches the item under ID
        // 0.
        return partTracking == null ? 0 : partTracking.getID();
    }

    @Override
    public Object getTracking() {
        return tracking;
    }

    @Override
    public void setTracking(Object tracking) {
        this.tracking = tracking;
    }

    @Override
    public String getTrackingString() {
        return tracking == null ? "" : tracking.toString();
    }

    @Override
    public ArrayList<SerialBox> getSerialList() {
        // The live list: adding to it changes this item.
        return serialList;
    }

    public void setSerialList(ArrayList<SerialBox> serialList) {
        // Keeps the caller's list itself, unlike the two-argument form, which copies it.
        this.serialList = serialList;
    }

    @Override
    public int getSerialListSize() {
        return serialList.size();
    }

    @Override
    public void setSerialList(Quantity quantity, List<SerialBox> serialList) {
        // Only the list is stored, as a new ArrayList, so later changes to the caller's list do
        // not reach this item.
        this.serialList = new ArrayList<>(serialList);
    }

    @Override
    public String getXml() {
        return UtilXML.getXML(this);
    }

    /**
     * A copy with copies of its serial units and their serial numbers (same serial IDs, committed
     * flags and trackings), so that editing the copy leaves this item as it was.
     */
    @Override
    public TrackingItemImpl clone() {
        try {
            // super.clone leaves partTracking and tracking shared with the copy; only the serial
            // list is rebuilt below.
            TrackingItemImpl copy = (TrackingItemImpl) super.clone();
            copy.serialList = new ArrayList<>();
            for (SerialBox serialBox : serialList) {
                SerialBox unit = new SerialBoxImpl();
                unit.setSerialID(serialBox.getSerialID());
                unit.setCommitted(serialBox.isCommitted());
                for (SerialNum serialNum : serialBox.getSerialList()) {
                    SerialNum number = new SerialNumImpl();
                    number.setPartTracking(serialNum.getPartTracking());
                    number.setSerialNum(serialNum.getSerialNum());
                    unit.addSerialNum(number);
                }
                copy.serialList.add(unit);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int compareTo(TrackingItem other) {
        // An item without a part tracking sorts as sort order 0. Example: sort orders 1 and 2 give
        // -1 at once, while equal sort orders fall back to the part tracking IDs, so ID 4 comes
        // before ID 7.
        int bySortOrder = Integer.compare(partTracking == null ? 0 : partTracking.getSortOrder(),
                other.getPartTracking() == null ? 0 : other.getPartTracking().getSortOrder());
        return bySortOrder != 0 ? bySortOrder : Integer.compare(getPartTrackingID(), other.getPartTrackingID());
    }

    @Override
    public String toString(boolean showName, boolean newLines, int maxLength) {
        StringBuilder text = new StringBuilder();
        if (showName && partTracking != null) {
            text.append(partTracking.getName()).append(": ");
        }
        // A serial tracking shows every serial number of every box, joined by newlines or commas;
        // other types show the text of the tracking value.
        if (partTracking != null && partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
            List<String> serials = new ArrayList<>();
            for (SerialBox serialBox : serialList) {
                for (SerialNum serialNum : serialBox.getSerialList()) {
                    serials.add(serialNum.getSerialNum());
                }
            }
            text.append(String.join(newLines ? "\n" : ", ", serials));
        } else {
            text.append(getTrackingString());
        }
        // A negative maxLength means no limit; otherwise the text is cut, so "Lot: A12" with
        // maxLength 5 becomes "Lot: ".
        return maxLength >= 0 && text.length() > maxLength ? text.substring(0, maxLength) : text.toString();
    }
}
