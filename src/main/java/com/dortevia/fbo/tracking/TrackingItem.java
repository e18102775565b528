package com.dortevia.fbo.tracking;

import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The value of one part tracking: a single value (lot, date, text ...) or, for a serial-number
 * tracking, the list of serialized units.
 */
public interface TrackingItem extends Serializable {

    PartTracking getPartTracking();

    void setPartTracking(PartTracking partTracking);

    int getPartTrackingID();

    /**
     * The value of a single-value tracking.
     */
    Object getTracking();

    void setTracking(Object tracking);

    /**
     * The value as text ("" when there is none).
     */
    String getTrackingString();

    ArrayList<SerialBox> getSerialList();

    int getSerialListSize();

    /**
     * Sets the serialized units; the quantity is the number of units.
     */
    void setSerialList(Quantity quantity, List<SerialBox> serialList);

    /**
     * The item as XML (UtilXML); FBObjectFactory reads it back as a copy.
     */
    String getXml();

    TrackingItem clone();

    /**
     * The value as text, after the tracking's name with showName; serial numbers one a line with
     * newLines, else separated by ", "; cut to at most maxLength characters.
     */
    String toString(boolean showName, boolean newLines, int maxLength);
}
