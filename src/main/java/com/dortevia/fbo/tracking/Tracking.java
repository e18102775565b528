package com.dortevia.fbo.tracking;

import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tracking of some inventory: one tracking item for each part tracking (lot, date, serial
 * numbers ...).
 */
public interface Tracking extends Serializable {

    ArrayList<TrackingItem> getTrackingItemList();

    void setTrackingItemList(ArrayList<TrackingItem> trackingItemList);

    void addTrackingItem(TrackingItem trackingItem);

    /**
     * Puts the item in place of the one for the same part tracking (or adds it).
     */
    void replaceTrackingItem(TrackingItem trackingItem);

    /**
     * The item for the part tracking with the given id, or null.
     */
    TrackingItem getTrackingItem(Integer partTrackingID);

    /**
     * The serial-number item, or null when there is none.
     */
    TrackingItem getSerialTracking();

    /**
     * The serialized units (empty when there is no serial-number item).
     */
    ArrayList<SerialBox> getSerialList();

    ArrayList<SerialBox> getUncommittedSerialList();

    /**
     * The items other than the serial numbers: the tracking all units share.
     */
    ArrayList<TrackingItem> getCommonTrackingItems();

    /**
     * The part trackings of the items; the serial-number ones only when includeSerials is true.
     */
    ArrayList<PartTracking> getPartTrackingList(boolean includeSerials);

    boolean isTrackingSomething();

    boolean isTrackingSN();

    boolean tracksSerials();

    /**
     * True when the other tracking has the same shared values (the serial numbers may differ).
     */
    boolean isCompatible(Tracking other);

    /**
     * A copy whose serial list holds at most qty units, leaving out the units in excluded.
     */
    Tracking limitSerialNumbers(Quantity qty, List<?> excluded);

    /**
     * The values as text, one "name: value" line per item.
     */
    String trackingToString();

    /**
     * The tracking as XML (UtilXML); FBObjectFactory reads it back as a copy.
     */
    String getXml();

    Tracking clone();

    /**
     * The expiration-date items.
     */
    ArrayList<TrackingItem> getExpirationDateItems();

    /**
     * True when there is at least one tracking item.
     */
    boolean hasTrackingItem();

    /**
     * Sets the serialized units of the serial-number item (nothing when there is none).
     */
    void setSerialList(Quantity quantity, List<SerialBox> serialList);

    /**
     * The values as text: with showNames each value follows its tracking's name ("Lot: 12"); with
     * newLines one item a line, else separated by ", ".
     */
    String toString(boolean showNames, boolean newLines);
}
