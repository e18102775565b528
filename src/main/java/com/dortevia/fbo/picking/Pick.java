package com.dortevia.fbo.picking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A pick: the items to take from stock for one or more orders, with its status, priority and
 * dates.
 */
public interface Pick extends Serializable {

    Date getDateCreated();

    Date getDateFinished();

    Date getDateScheduled();

    Date getDateStarted();

    ArrayList<PickItem> getItemsList();

    void setItemsList(ArrayList<PickItem> itemsList);

    int getLocationGroupID();

    void setLocationGroupID(int locationGroupID);

    ArrayList<Object[]> getOrdersList();

    int getPickID();

    String getPickNum();

    int getPriorityID();

    void setPriorityID(int priorityID);

    String getPriorityName();

    int getStatusID();

    void setStatusID(int statusID);

    String getStatusName();

    int getTypeID();

    String getTypeName();

    int getUserId();

    void setUserId(int userId);

    /**
     * The object as XML (UtilXML); read back it is a copy.
     */
    String getXml();

    void setDateScheduled(Date dateScheduled);
}
