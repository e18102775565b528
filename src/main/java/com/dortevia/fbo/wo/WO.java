/*
 * Declares a work order as a Serializable interface. A work order holds its number, status,
 * scheduled and actual dates, location, assigned users and cost, together with its WOItem lines
 * and the ConsumeItem records of what was consumed. getMoItemID links the work order back to the
 * manufacture-order line it belongs to. Its ordered, target and scrapped quantities are ints and
 * so count whole units, unlike the Quantity values on MO items.
 */
package com.dortevia.fbo.wo;

import com.dortevia.fbo.Location;
import com.dortevia.fbo.LocationGroup;
import com.dortevia.fbo.User;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.peldatec.util.Money;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A work order: the items a manufacture order item builds, consumes or repairs at one location.
 */
public interface WO extends Serializable {

    List<User> getAssignedUsers();

    void setAssignedUsers(List<User> assignedUsers);

    boolean isConfigurationValid();

    int getCustomerID();

    void setCustomerID(int customerID);

    String getNote();

    void setNote(String note);

    int getCalCategoryId();

    void setDateCreated(Date dateCreated);

    Date getDateFinished();

    void setDateFinished(Date dateFinished);

    Date getDateScheduled();

    void setDateScheduled(Date dateScheduled);

    Date getDateScheduledToStart();

    void setDateScheduledToStart(Date dateScheduledToStart);

    Date getDateStarted();

    void setDateStarted(Date dateStarted);

    int getID();

    void setID(int id);

    ArrayList<WOItem> getItems();

    /**
     * Accepts any List, while getItems always returns an ArrayList, so a caller replacing the
     * items does not need to build an ArrayList.
     */
    void setItems(List<WOItem> items);

    Location getLocation();

    void setLocation(Location location);

    /**
     * The ID of the location, 0 when none is set.
     */
    int getLocationID();

    LocationGroup getLocationGroup();

    int getMoItemID();

    void setMoItemID(int moItemID);

    Money getCost();

    void setCost(Money cost);

    Date getDateLastModified();

    void setDateLastModified(Date dateLastModified);

    int getQtyScrapped();

    void setQtyScrapped(int qtyScrapped);

    String getNum();

    void setNum(String num);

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
