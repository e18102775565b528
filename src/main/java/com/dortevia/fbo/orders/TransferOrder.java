/*
 * Declares a transfer order as a bean of IDs, dates, addresses and two location groups, with its
 * items, custom fields, memos through Memos, and history. Some values are read-only here, such as
 * getDateLastModified, getRevision, getUserName and getStatus, while others are write-only, such
 * as the carrier and service names and setDateFirstShipped.
 */
package com.dortevia.fbo.orders;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.LocationGroup;
import com.dortevia.fbo.Memo;
import com.dortevia.fbo.Memos;
import com.dortevia.fbo.OrderHistory;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationGroupImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A transfer order: moves inventory from one location group (ship-from) to another (ship-to).
 */
public interface TransferOrder extends Memos {

    int getCarrierID();

    void setCarrierID(int carrierID);

    int getCarrierServiceId();

    void setCarrierServiceId(int carrierServiceId);

    void setCarrierServiceName(String carrierServiceName);

    List<CustomField> getCustomFieldList();

    void setCustomFieldList(List<CustomField> customFieldList);

    Date getDateConfirmed();

    Date getDateCreated();

    void setDateCreated(Date dateCreated);

    Date getDateFinished();

    void setDateFinished(Date dateFinished);

    void setDateFirstShipped(Date dateFirstShipped);

    Date getDateIssued();

    void setDateIssued(Date dateIssued);

    Date getDateLastModified();

    Date getDateScheduled();

    void setDateScheduled(Date dateScheduled);

    void setID(int id);

    /**
     * Declared with ArrayList rather than List, so an implementation must return and accept that
     * concrete class.
     */
    ArrayList<TransferOrderItem> getItemsList();

    void setItemsList(ArrayList<TransferOrderItem> itemsList);

    void setMainLocaitonTag(Tag mainLocaitonTag);

    Tag getMainLocationTag();

    void setMemoList(List<Memo> memoList);

    String getNote();

    void setNote(String note);

    List<OrderHistory> getOrderHistoryList();

    void setOwner(boolean owner);

    boolean isOwnerFrom();

    int getRevision();

    Address getShipFrom();

    void setShipFrom(Address shipFrom);

    /**
     * The setter takes any LocationGroup but the getter is typed LocationGroupImpl, so an
     * implementation must be able to return that concrete class for whatever was set.
     */
    LocationGroupImpl getShipFromLG();

    void setShipFromLG(LocationGroup shipFromLG);

    Address getShipTo();

    void setShipTo(Address shipTo);

    LocationGroupImpl getShipToLG();

    void setShipToLG(LocationGroup shipToLG);

    /**
     * The status appears twice, as an int here and as text through getStatus; nothing in the
     * interface ties one to the other.
     */
    int getStatusID();

    void setStatusID(int statusID);

    String getTransferOrderNum();

    void setTransferOrderNum(String transferOrderNum);

    int getTypeID();

    void setTypeID(int typeID);

    String getUserName();

    String getStatus();

    void setCarrierName(String carrierName);

    void setDateConfirmed(Date dateConfirmed);
}
