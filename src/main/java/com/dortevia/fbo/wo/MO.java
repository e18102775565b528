package com.dortevia.fbo.wo;

import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.LocationGroup;
import com.dortevia.fbo.Memo;
import com.dortevia.fbo.Memos;
import com.dortevia.fbo.orders.SalesOrder;
import com.dortevia.sdk.constants.wo.MOStatusConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A manufacture order: the items (finished goods, raw goods, stages) to build at one location
 * group.
 */
public interface MO extends Serializable, Memos {

    boolean isConfigurationValid();

    Date getDateCreated();

    void setDateCreated(Date dateCreated);

    Date getDateIssued();

    Date getDateCompleted();

    Date getDateLastModified();

    String getUserName();

    String getNote();

    void setNote(String note);

    String getUrl();

    void setUrl(String url);

    double getPercentComplete();

    /**
     * The sales order the MO was made for, or null.
     */
    SalesOrder getSO();

    List<CustomField> getCustomFieldList();

    void setCustomFieldList(List<CustomField> customFieldList);

    void setMemoList(List<Memo> memoList);

    Date getDateScheduled();

    void setDateScheduled(Date dateScheduled);

    int getID();

    void setID(int id);

    ArrayList<MOItem> getItems();

    void setItems(ArrayList<MOItem> items);

    LocationGroup getLocGroup();

    void setLocGroup(LocationGroup locGroup);

    String getNum();

    int getRevision();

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

    List<WO> getWorkOrders();

    void setWorkOrders(List<WO> workOrders);

    /**
     * The work orders of the stage the given work order's stage is part of (the one it is
     * needed on).
     */
    List<WO> getParentBOMWO(WO wo);

    /**
     * The work orders of the stages that are part of the given work order's stage (the ones it
     * waits for).
     */
    List<WO> getChildBOMWO(WO wo);

    MOStatusConst getStatus();

    void setStatus(MOStatusConst status);

    int getQbClassID();

    void setQbClassID(int qbClassID);

    void setQbClass(String qbClass);

    int getTypeID();

    void setTypeID(int typeID);

    void setNum(String num);
}
