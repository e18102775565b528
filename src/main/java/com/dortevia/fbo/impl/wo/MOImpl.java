package com.dortevia.fbo.impl.wo;

import com.dortevia.fbo.LocationGroup;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.sdk.constants.wo.MOStatusConst;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The MO the client works with: plain data as the server sends it and the client sends it back.
 */
public class MOImpl implements MO {

    private static final long serialVersionUID = 1L;

    private boolean configurationValid;
    private Date dateCreated;
    private Date dateScheduled;
    private int id;
    private ArrayList<MOItem> items = new ArrayList<>();
    private LocationGroup locGroup;
    private String num;
    private int revision;
    private MOStatusConst status;
    private int qbClassID;
    private int typeID;
    private List<WO> workOrders = new ArrayList<>();

    @Override
    public boolean isConfigurationValid() {
        return configurationValid;
    }

    @Override
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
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
    public ArrayList<MOItem> getItems() {
        return items;
    }

    @Override
    public void setItems(ArrayList<MOItem> items) {
        this.items = items;
    }

    @Override
    public void setLocGroup(LocationGroup locGroup) {
        this.locGroup = locGroup;
    }

    @Override
    public String getNum() {
        return num;
    }

    @Override
    public void setRevision(int revision) {
        this.revision = revision;
    }

    @Override
    public MOItem getItem(int moItemId) {
        for (MOItem item : items) {
            if (item.getID() == moItemId) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void addAllItems(ArrayList<MOItem> moItems) {
        items.addAll(moItems);
    }

    @Override
    public WO getWorkOrder(int woId) {
        for (WO wo : workOrders) {
            if (wo.getID() == woId) {
                return wo;
            }
        }
        return null;
    }

    @Override
    public MOStatusConst getStatus() {
        return status;
    }

    @Override
    public void setStatus(MOStatusConst status) {
        this.status = status;
    }

    @Override
    public void setQbClassID(int qbClassID) {
        this.qbClassID = qbClassID;
    }

    @Override
    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    @Override
    public void setNum(String num) {
        this.num = num;
    }
}
