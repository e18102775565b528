/*
 * Keeps a list of tracking items and answers questions over it: which item holds serial numbers,
 * which are the others ("common"), whether two trackings hold the same non-serial values, and
 * which serials are still uncommitted. The serial item is found on each call by scanning for the
 * first item whose part tracking has type SERIAL_NUM, so no separate field has to be kept in step.
 * clone and limitSerialNumbers make independent copies through TrackingItem.clone, while the
 * getters return the live list and items.
 */
package com.dortevia.fbo.impl.tracking;

import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.util.UtilXML;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The tracking of some inventory: a list of tracking items, at most one per part tracking.
 */
public class TrackingImpl implements Tracking, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Handed out and replaced by reference: getTrackingItemList returns this list itself and
     * setTrackingItemList keeps the caller's list, so changes on either side are shared.
     */
    private ArrayList<TrackingItem> trackingItemList = new ArrayList<>();

    @Override
    public ArrayList<TrackingItem> getTrackingItemList() {
        return trackingItemList;
    }

    @Override
    public void setTrackingItemList(ArrayList<TrackingItem> trackingItemList) {
        this.trackingItemList = trackingItemList;
    }

    @Override
    public void addTrackingItem(TrackingItem trackingItem) {
        // null: nothing to add (a receiving wizard's serial list of a part without serials)
        if (trackingItem != null) {
            trackingItemList.add(trackingItem);
        }
    }

    @Override
    public void replaceTrackingItem(TrackingItem trackingItem) {
        // Items are matched by part tracking ID, so the new item takes the place of the first item
        // with the same ID, or is appended when there is none. Items without a part tracking all
        // have ID 0 and so replace one another.
        for (int i = 0; i < trackingItemList.size(); i++) {
            if (trackingItemList.get(i).getPartTrackingID() == trackingItem.getPartTrackingID()) {
                trackingItemList.set(i, trackingItem);
                return;
            }
        }
        trackingItemList.add(trackingItem);
    }

    @Override
    public TrackingItem getTrackingItem(Integer partTrackingID) {
        for (TrackingItem item : trackingItemList) {
            // The Integer argument is unboxed for the comparison, and the first item with a
            // matching ID is returned, or null if none matches.
            if (item.getPartTrackingID() == partTrackingID) {
                return item;
            }
        }
        return null;
    }

    private static boolean isSerial(TrackingItem item) {
        // An item without a part tracking is never taken as the serial item, so it counts among
        // the common items.
        return item.getPartTracking() != null
                && item.getPartTracking().getTrackingType() == PartTrackingTypeConst.SERIAL_NUM;
    }

    @Override
    public TrackingItem getSerialTracking() {
        for (TrackingItem item : trackingItemList) {
            if (isSerial(item)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public ArrayList<SerialBox> getSerialList() {
        TrackingItem serialTracking = getSerialTracking();
        // Returns a new empty list when there is no serial item; otherwise it returns the serial
        // item's own list, so changes to it change this tracking.
        return serialTracking == null ? new ArrayList<>() : serialTracking.getSerialList();
    }

    @Override
    public ArrayList<SerialBox> getUncommittedSerialList() {
        ArrayList<SerialBox> uncommitted = new ArrayList<>();
        for (SerialBox serialBox : getSerialList()) {
            if (!serialBox.isCommitted()) {
                uncommitted.add(serialBox);
            }
        }
        return uncommitted;
    }

    @Override
    public ArrayList<TrackingItem> getCommonTrackingItems() {
        ArrayList<TrackingItem> common = new ArrayList<>();
        for (TrackingItem item : trackingItemList) {
            if (!isSerial(item)) {
                common.add(item);
            }
        }
        return common;
    }

    @Override
    public ArrayList<PartTracking> getPartTrackingList(boolean includeSerials) {
        ArrayList<PartTracking> partTrackings = new ArrayList<>();
        for (TrackingItem item : trackingItemList) {
            if (includeSerials || !isSerial(item)) {
                // This adds null for an item that has no part tracking.
                partTrackings.add(item.getPartTracking());
            }
        }
        return partTrackings;
    }

    @Override
    public boolean isTrackingSomething() {
        return !trackingItemList.isEmpty();
    }

    @Override
    public boolean isTrackingSN() {
        return getSerialTracking() != null;
    }

    @Override
    public boolean tracksSerials() {
        return isTrackingSN();
    }

    @Override
    public boolean isCompatible(Tracking other) {
        if (other == null) {
            // A missing tracking matches only a tracking with no items at all, serial or not.
            return !isTrackingSomething();
        }
        // Serial items are left out: each common item must find an item with the same part
        // tracking ID in the other tracking, with a tracking value equal by equals.
        for (TrackingItem item : getCommonTrackingItems()) {
            TrackingItem otherItem = other.getTrackingItem(item.getPartTrackingID());
            if (otherItem == null || !Objects.equals(item.getTracking(), otherItem.getTracking())) {
                return false;
            }
        }
        // Every common item here has matched, so equal counts mean the other has no extra common
        // items. Example: this tracking holds lot A (ID 3) plus serials, and the other holds only
        // lot A under ID 3, so the result is true; if the other also held an expiry date, the
        // counts 2 and 1 would differ and the result would be false.
        return other.getCommonTrackingItems().size() == getCommonTrackingItems().size();
    }

    @Override
    public Tracking limitSerialNumbers(Quantity qty, List<?> excluded) {
        // Works on a clone, so this tracking and its serial lists stay unchanged.
        TrackingImpl limited = clone();
        TrackingItem serialTracking = limited.getSerialTracking();
        if (serialTracking != null) {
            int max = qty.intValue();
            ArrayList<SerialBox> kept = new ArrayList<>();
            for (SerialBox serialBox : serialTracking.getSerialList()) {
                // The loop stops once max units are kept, and excluded units are skipped without
                // counting. Example: qty 2, list [a, b, c] and excluded [a] give [b, c].
                if (kept.size() >= max) {
                    break;
                }
                if (!excluded.contains(serialBox)) {
                    kept.add(serialBox);
                }
            }
            // The quantity passed is the number actually kept, which is less than qty when too few
            // units are left.
            serialTracking.setSerialList(new Quantity(kept.size()), kept);
        }
        return limited;
    }

    @Override
    public String trackingToString() {
        return toString(true, true);
    }

    /** The tracking as text, as trackingToString gives it (the consignment split shows it so). */
    @Override
    public String toString() {
        return trackingToString();
    }

    @Override
    public String toString(boolean showNames, boolean newLines) {
        List<String> items = new ArrayList<>();
        for (TrackingItem item : trackingItemList) {
            // Integer.MAX_VALUE keeps each item's text from being cut.
            items.add(item.toString(showNames, newLines, Integer.MAX_VALUE));
        }
        return String.join(newLines ? "\n" : ", ", items);
    }

    @Override
    public String getXml() {
        return UtilXML.getXML(this);
    }

    /**
     * A copy with copies of the tracking items.
     */
    @Override
    public TrackingImpl clone() {
        try {
            TrackingImpl copy = (TrackingImpl) super.clone();
            copy.trackingItemList = new ArrayList<>();
            for (TrackingItem item : trackingItemList) {
                // Each item is copied through its own clone, so the copy's items and serial lists
                // can be edited apart from this tracking's.
                copy.trackingItemList.add(item.clone());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public ArrayList<TrackingItem> getExpirationDateItems() {
        ArrayList<TrackingItem> items = new ArrayList<>();
        for (TrackingItem item : trackingItemList) {
            if (item.getPartTracking() != null
                    && item.getPartTracking().getTrackingType() == PartTrackingTypeConst.DATE_EXPIRE) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public boolean hasTrackingItem() {
        return !trackingItemList.isEmpty();
    }

    @Override
    public void setSerialList(Quantity quantity, List<SerialBox> serialList) {
        TrackingItem serialTracking = getSerialTracking();
        // With no serial item, the call does nothing.
        if (serialTracking != null) {
            serialTracking.setSerialList(quantity, serialList);
        }
    }
}
