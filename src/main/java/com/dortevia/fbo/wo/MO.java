package com.dortevia.fbo.wo;

import com.dortevia.fbo.LocationGroup;
import com.dortevia.sdk.constants.wo.MOStatusConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A manufacture order: the items (finished goods, raw goods, stages) to build at one location
 * group.
 */
public interface MO extends Serializable {

    boolean isConfigurationValid();

    void setDateCreated(Date dateCreated);

    Date getDateScheduled();

    void setDateScheduled(Date dateScheduled);

    int getID();

    ArrayList<MOItem> getItems();

    void setItems(ArrayList<MOItem> items);

    void setLocGroup(LocationGroup locGroup);

    String getNum();

    void setRevision(int revision);

    /**
     * The item with the given id, or null.
     */
    MOItem getItem(int moItemId);

    void addAllItems(ArrayList<MOItem> moItems);

    /**
     * The work order with the given id, or null.
     */
    WO getWorkOrder(int woId);

    MOStatusConst getStatus();

    void setStatus(MOStatusConst status);

    void setQbClassID(int qbClassID);

    void setTypeID(int typeID);

    void setNum(String num);
}
