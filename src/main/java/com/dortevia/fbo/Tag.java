package com.dortevia.fbo;

import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.TagTypeConst;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A tag: one lot of a part in one location (or the location itself), with its quantities and
 * tracking.
 */
public interface Tag extends Serializable {

    long getTagID();

    void setTagID(long tagID);

    long getNum();

    void setNum(long num);

    int getPartID();

    void setPartID(int partID);

    String getPartNumber();

    void setPartNumber(String partNumber);

    Location getLocation();

    void setLocation(Location location);

    Date getDateCreated();

    void setDateCreated(Date dateCreated);

    Quantity getQuantity();

    void setQuantity(Quantity quantity);

    Quantity getQuantityCommitted();

    void setQuantityCommitted(Quantity quantityCommitted);

    Tracking getTracking();

    void setTracking(Tracking tracking);

    boolean isSerializedFlag();

    void setSerializedFlag(boolean serializedFlag);

    int getWOID();

    void setWOID(int woId);

    String getWONum();

    void setWONum(String woNum);

    /**
     * The id of the tag's location.
     */
    int getLocationID();

    /**
     * The quantity not committed to orders: quantity minus quantity committed.
     */
    Quantity getQuantityAvailable();

    /**
     * The serialized units on this tag (empty when the part is not serialized).
     */
    ArrayList<SerialBox> getSerialNumbers();

    /**
     * True when the tag's tracking has serial numbers.
     */
    boolean tracksSerialNumbers();

    /**
     * A copy of the tag with a copy of its tracking.
     */
    Tag clone();

    TagTypeConst getType();

    void setType(TagTypeConst type);
}
