/*
 * Declares one line of a pick: the part, quantity and unit of measure to take, the source location
 * and tags, its tracking, and the order it serves, with status as an int and as a
 * PickItemStatusConst.
 */
package com.dortevia.fbo.picking;

import com.dortevia.fbo.Location;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.pick.PickItemTypeConst;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One item of a pick: the part and quantity to take, from which location and tag, for which order
 * item.
 */
public interface PickItem extends Serializable {

    String getAltNumber();

    /**
     * The IDs are boxed Integer values, so comparisons must use equals: with ==, equal values
     * outside the cached range of -128 to 127, such as 500 and 500, can be different objects.
     */
    ArrayList<Integer> getAvailablePickLocationIDs();

    void setAvailablePickLocationIDs(ArrayList<Integer> availablePickLocationIDs);

    Tag getDestinationTag();

    void setDestinationTag(Tag destinationTag);

    boolean isFinishable();

    String getNote();

    int getOrderID();

    String getOrderNum();

    int getOrderTypeID();

    void setOverPicked(boolean overPicked);

    Part getPart();

    void setPart(Part part);

    int getPickItemID();

    void setPickItemID(int pickItemID);

    /**
     * Four order item IDs are declared, getPoItemId, getSoItemId, getWoItemId and getXoItemId,
     * beside getOrderID and getOrderTypeID; the interface does not say which one a given line
     * fills.
     */
    int getPoItemId();

    Quantity getQty();

    void setQty(Quantity qty);

    int getSlotNum();

    void setSlotNum(int slotNum);

    int getSoItemId();

    Location getSourceLocation();

    void setSourceLocation(Location sourceLocation);

    int getStatusID();

    Tag getTag();

    void setTag(Tag tag);

    Tracking getTracking();

    void setTracking(Tracking tracking);

    UOM getUOM();

    int getWoItemId();

    int getXoItemId();

    /**
     * The object as XML (UtilXML); read back it is a copy.
     */
    String getXml();

    void setUOM(UOM uom);

    PickItemStatusConst getStatus();

    void setStatus(PickItemStatusConst status);

    PickItemTypeConst getPickItemType();

    String getOrderType();
}
