package com.peldatec.common.data.monitor;

import com.dortevia.fbdata.FBData;
import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.Quantity;

/**
 * A monitor watch: a part whose quantity on hand, summed over all location groups, the user's
 * or one group, is compared with an alert level and a lower critical level. Saved through the
 * server's "Monitor" module.
 */
public class Watch implements FBData {
    private static final long serialVersionUID = 4046517324932906271L;

    private transient EVEManager eveManager;

    private int id;
    private int itemID;
    private String strID;
    private String itemDesc;
    private Quantity alertLevel = Quantity.quantityZero;
    private Quantity criticalLevel = Quantity.quantityZero;
    private int comparison;
    private int lgSumTypeID;
    private int locationGroupID;

    public Watch(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    void setEveManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getItemID() {
        return itemID;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    /** The part number. */
    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public Quantity getAlertLevel() {
        return alertLevel;
    }

    public Quantity getCriticalLevel() {
        return criticalLevel;
    }

    /**
     * Sets both levels; refused (false, levels kept) unless the alert level is above the
     * critical level.
     */
    public boolean setLevels(Quantity alertLevel, Quantity criticalLevel) {
        if (!alertLevel.greaterThan(criticalLevel)) {
            return false;
        }
        this.alertLevel = alertLevel;
        this.criticalLevel = criticalLevel;
        return true;
    }

    public void setComparison(int comparison) {
        this.comparison = comparison;
    }

    public int getLGSumTypeID() {
        return lgSumTypeID;
    }

    public void setLGSumTypeID(int lgSumTypeID) {
        this.lgSumTypeID = lgSumTypeID;
    }

    public int getLocationGroupID() {
        return locationGroupID;
    }

    public void setLocationGroupID(int locationGroupID) {
        this.locationGroupID = locationGroupID;
    }

    /**
     * Saves the watch (a new one gets its ID); false when the server refuses it (its message is
     * shown).
     */
    public boolean save() {
        EVEvent request = eveManager.createRequest("Monitor", "saveWatch");
        request.addObject("Watch", this);
        EVEvent reply = eveManager.sendAndWait(request);
        if (reply.getMessageType() != MesgConst.MSG_RESPONSE) {
            return false;
        }
        id = reply.getInt("WatchID");
        return true;
    }
}
