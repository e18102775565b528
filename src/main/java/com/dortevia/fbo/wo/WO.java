package com.dortevia.fbo.wo;

import com.dortevia.fbo.Location;
import com.dortevia.fbo.LocationGroup;
import com.dortevia.fbo.User;
import com.dortevia.sdk.constants.wo.WOStatusConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A work order: the items a manufacture order item builds, consumes or repairs at one location.
 */
public interface WO extends Serializable {

    void setAssignedUsers(List<User> assignedUsers);

    int getCalCategoryId();

    void setDateCreated(Date dateCreated);

    Date getDateFinished();

    void setDateFinished(Date dateFinished);

    Date getDateScheduled();

    Date getDateStarted();

    void setDateStarted(Date dateStarted);

    int getID();

    void setID(int id);

    ArrayList<WOItem> getItems();

    void setItems(List<WOItem> items);

    Location getLocation();

    void setLocation(Location location);

    LocationGroup getLocationGroup();

    int getMoItemID();

    String getNum();

    int getPriorityID();

    int getQbClassID();

    int getQtyOrdered();

    void setQtyOrdered(int qtyOrdered);

    int getQtyTarget();

    void setQtyTarget(int qtyTarget);

    void setUser(User user);

    /**
     * The object as XML (UtilXML); read back it is a copy.
     */
    String getXml();

    void setCalCategoryId(int calCategoryId);

    void setPriorityID(int priorityID);

    int getItemsSize();

    ArrayList<WOItem> getItemsFinishedGoods();

    ArrayList<WOItem> getItemsRawGoods();

    WOStatusConst getStatus();

    void setStatus(WOStatusConst status);

    void setQbClass(String qbClass);

    void setQbClassID(int qbClassID);

    List<ConsumeItem> getConsumeItems();

    /**
     * The item with the given id, or null.
     */
    WOItem getItemByID(int woItemId);

    ArrayList<WOItem> getItemsNotes();

    ArrayList<WOItem> getItemsRepairGoods();
}
