package com.dortevia.fbo.part;

import com.dortevia.fbo.PartDefaultLocation;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.sdk.constants.PartTypeConst;
import com.peldatec.util.Money;

import java.io.Serializable;
import java.util.List;

/**
 * A part: what the inventory holds, with its unit of measure and the kinds of tracking it
 * carries.
 */
public interface Part extends Serializable {

    int getID();

    void setID(int id);

    String getNum();

    void setNum(String num);

    String getDescription();

    void setDescription(String description);

    int getTypeID();

    void setTypeID(int typeID);

    String getUPC();

    void setUPC(String upc);

    UOM getUOM();

    void setUOM(UOM uom);

    boolean isActive();

    void setActive(boolean active);

    boolean isConfigurable();

    void setConfigurable(boolean configurable);

    boolean isPickInUOMofPart();

    void setPickInUOMofPart(boolean pickInUOMofPart);

    boolean hasBOM();

    void setHasBOM(boolean hasBOM);

    List<PartTracking> getPartTrackingList();

    void setPartTrackingList(List<PartTracking> partTrackingList);

    /**
     * The id of the part's unit of measure.
     */
    int getUomID();

    /**
     * True when the part carries any tracking.
     */
    boolean hasTracking();

    /**
     * True when one of the part's trackings is marked primary.
     */
    boolean hasPrimaryTracking();

    /**
     * True when one of the part's trackings is a serial number.
     */
    boolean isSerialized();

    Money getCurrentCost();

    List<PartDefaultLocation> getDefaultLocations();

    void setDefaultLocations(List<PartDefaultLocation> defaultLocations);

    int getDefaultLocationsSize();

    int getPartTrackingSize();

    PartTypeConst getType();

    boolean isPickable();
}
