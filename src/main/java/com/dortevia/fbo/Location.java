package com.dortevia.fbo;

import java.io.Serializable;

/**
 * An inventory location: where parts are kept within a location group, with the tag that stands
 * for the location itself.
 */
public interface Location extends Serializable {

    int getLocationID();

    void setLocationID(int locationID);

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    int getLocationGroupID();

    void setLocationGroupID(int locationGroupID);

    String getLocationGroupName();

    void setLocationGroupName(String locationGroupName);

    long getTagNumber();

    void setTagNumber(long tagNumber);

    long getTagID();

    void setTagID(long tagID);

    int getTypeID();

    void setTypeID(int typeID);

    boolean getActive();

    void setActive(boolean active);

    boolean isReceivable();

    void setReceivable(boolean receivable);

    /**
     * The name shown for the location: its location group and name ("Main-Stock 100").
     */
    String getDisplayName();

    /**
     * Resets the location to the values of a new one: no id, empty texts, active.
     */
    void setDefaultValues();
}
