package com.dortevia.fbo.tracking;

import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;

import java.io.Serializable;

/**
 * A kind of tracking a part can have (lot number, expiration date, serial number ...): its type,
 * name and the next value to suggest.
 */
public interface PartTracking extends Serializable {

    int getID();

    void setID(int id);

    String getName();

    void setName(String name);

    String getAbbr();

    void setAbbr(String abbr);

    String getDescription();

    void setDescription(String description);

    PartTrackingTypeConst getTrackingType();

    void setTrackingType(PartTrackingTypeConst trackingType);

    String getNextValue();

    void setNextValue(String nextValue);

    int getSortOrder();

    void setSortOrder(int sortOrder);

    Boolean isActive();

    void setActive(Boolean active);

    Boolean isPrimary();

    void setPrimary(Boolean primary);

    int getUsageCount();

    void setUsageCount(int usageCount);
}
