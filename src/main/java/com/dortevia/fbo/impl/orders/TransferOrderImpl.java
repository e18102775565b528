/*
 * Carries a transfer order between server and client as mutable fields: carrier, dates, addresses,
 * ship-from and ship-to location groups, items, memos, custom fields and history. Most accessors
 * read or write one field, while getStatus derives a value by mapping statusID to its
 * TOStatusConst name. The list fields start as empty lists, and their getters hand out the stored
 * list itself, so a caller that adds to it changes this order. Some fields, such as revision,
 * userName, tableName, reference and dateLastModified, have a getter but no setter here, so within
 * this class they keep the values they arrive with.
 */
package com.dortevia.fbo.impl.orders;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.LocationGroup;
import com.dortevia.fbo.Memo;
import com.dortevia.fbo.OrderHistory;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.sdk.constants.to.TOStatusConst;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The TransferOrder the client works with: plain data as the server sends it and the client
 * sends it back.
 */
public class TransferOrderImpl implements TransferOrder {

    private static final long serialVersionUID = 1L;

    private int carrierID;
    private int carrierServiceId;
    private String carrierServiceName;
    private String carrierName;
    /**
     * Starts as an empty list rather than null; setCustomFieldList replaces it with the caller's
     * list, null included.
     */
    private List<CustomField> customFieldList = new ArrayList<>();
    private Date dateConfirmed;
    private Date dateCreated;
    private Date dateFinished;
    private Date dateFirstShipped;
    private Date dateIssued;
    private Date dateLastModified;
    private Date dateScheduled;
    private int id;
    /**
     * Declared as ArrayList rather than List because getItemsList and setItemsList use that type.
     */
    private ArrayList<TransferOrderItem> itemsList = new ArrayList<>();
    private List<Memo> memoList = new ArrayList<>();
    private String note;
    /**
     * Has no setter here; getOrderHistoryList returns this same list, so entries added through
     * that list stay on the order.
     */
    private List<OrderHistory> orderHistoryList = new ArrayList<>();
    private int revision;
    private Address shipFrom;
    private Address shipTo;
    /**
     * Any int is accepted, whether or not a status has that ID; getStatus maps it to a name.
     */
    private int statusID;
    private String transferOrderNum;
    private int typeID;
    private String userName;
    private String tableName;
    private String reference;
    /**
     * False by default, so a new order counts as owned by the ship-to side until setOwner(true) is
     * called.
     */
    private boolean ownerFrom;
    /**
     * Stored as the concrete LocationGroupImpl, so both location group setters cast their
     * LocationGroup argument.
     */
    private LocationGroupImpl shipFromLG;
    private LocationGroupImpl shipToLG;
    private Tag mainLocationTag;

    @Override
    public int getCarrierID() {
        return carrierID;
    }

    @Override
    public void setCarrierID(int carrierID) {
        this.carrierID = carrierID;
    }

    @Override
    public int getCarrierServiceId() {
        return carrierServiceId;
    }

    @Override
    public void setCarrierServiceId(int carrierServiceId) {
        this.carrierServiceId = carrierServiceId;
    }

    @Override
    public void setCarrierServiceName(String carrierServiceName) {
        this.carrierServiceName = carrierServiceName;
    }

    @Override
    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    @Override
    public List<CustomField> getCustomFieldList() {
        return customFieldList;
    }

    @Override
    public void setCustomFieldList(List<CustomField> customFieldList) {
        this.customFieldList = customFieldList;
    }

    @Override
    public Date getDateConfirmed() {
        return dateConfirmed;
    }

    @Override
    public void setDateConfirmed(Date dateConfirmed) {
        this.dateConfirmed = dateConfirmed;
    }

    @Override
    public Date getDateCreated() {
        return dateCreated;
    }

    @Override
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public Date getDateFinished() {
        return dateFinished;
    }

    @Override
    public void setDateFinished(Date dateFinished) {
        this.dateFinished = dateFinished;
    }

    @Override
    public void setDateFirstShipped(Date dateFirstShipped) {
        this.dateFirstShipped = dateFirstShipped;
    }

    @Override
    public Date getDateIssued() {
        return dateIssued;
    }

    @Override
    public void setDateIssued(Date dateIssued) {
        this.dateIssued = dateIssued;
    }

    @Override
    public Date getDateLastModified() {
        return dateLastModified;
    }

    @Override
    public Date getDateScheduled() {
        return dateScheduled;
    }

    @Override
    public void setDateScheduled(Date dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
    }

    /**
     * Returns the stored list, not a copy, so items added through it become part of this order.
     */
    @Override
    public ArrayList<TransferOrderItem> getItemsList() {
        return itemsList;
    }

    /**
     * Replaces the list as a whole, and the old list is dropped; null is stored as given.
     */
    @Override
    public void setItemsList(ArrayList<TransferOrderItem> itemsList) {
        this.itemsList = itemsList;
    }

    @Override
    public List<Memo> getMemoList() {
        return memoList;
    }

    @Override
    public void setMemoList(List<Memo> memoList) {
        this.memoList = memoList;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public List<OrderHistory> getOrderHistoryList() {
        return orderHistoryList;
    }

    @Override
    public int getRevision() {
        return revision;
    }

    @Override
    public Address getShipFrom() {
        return shipFrom;
    }

    @Override
    public void setShipFrom(Address shipFrom) {
        this.shipFrom = shipFrom;
    }

    @Override
    public Address getShipTo() {
        return shipTo;
    }

    @Override
    public void setShipTo(Address shipTo) {
        this.shipTo = shipTo;
    }

    @Override
    public int getStatusID() {
        return statusID;
    }

    @Override
    public void setStatusID(int statusID) {
        this.statusID = statusID;
    }

    @Override
    public String getTransferOrderNum() {
        return transferOrderNum;
    }

    @Override
    public void setTransferOrderNum(String transferOrderNum) {
        this.transferOrderNum = transferOrderNum;
    }

    @Override
    public int getTypeID() {
        return typeID;
    }

    @Override
    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public boolean isOwnerFrom() {
        return ownerFrom;
    }

    /** True: the ship-from location group owns the order; false: the ship-to group does. */
    @Override
    public void setOwner(boolean owner) {
        this.ownerFrom = owner;
    }

    @Override
    public LocationGroupImpl getShipFromLG() {
        return shipFromLG;
    }

    /**
     * The argument must be a LocationGroupImpl or null; any other LocationGroup implementation
     * makes the cast throw ClassCastException before the field changes.
     */
    @Override
    public void setShipFromLG(LocationGroup shipFromLG) {
        this.shipFromLG = (LocationGroupImpl) shipFromLG;
    }

    @Override
    public LocationGroupImpl getShipToLG() {
        return shipToLG;
    }

    /**
     * The same cast rule as in setShipFromLG applies: null is stored as null, and a different
     * LocationGroup implementation throws ClassCastException.
     */
    @Override
    public void setShipToLG(LocationGroup shipToLG) {
        this.shipToLG = (LocationGroupImpl) shipToLG;
    }

    @Override
    public Tag getMainLocationTag() {
        return mainLocationTag;
    }

    /**
     * Pairs with getMainLocationTag, and both use the mainLocationTag field.
     */
    @Override
    public void setMainLocaitonTag(Tag mainLocaitonTag) {
        this.mainLocationTag = mainLocaitonTag;
    }

    /** The name of the order's status ("" for an ID no status has). */
    @Override
    public String getStatus() {
        // The lookup runs on every call, so the result follows the latest setStatusID. The null
        // check stops getName from being called on a missing constant. For example, with statusID
        // still at its default of 0, the result is the name of a status with ID 0 if the lookup
        // finds one, and "" if it does not.
        TOStatusConst status = TOStatusConst.getConstant(statusID);
        return status == null ? "" : status.getName();
    }
}
