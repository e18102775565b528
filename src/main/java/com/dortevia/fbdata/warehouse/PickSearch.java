/*
 * Holds one pick search row whose eight constructor values are fixed afterwards, as there are no
 * setters; carrier and pickFinishConst are not among them, so in this class they stay null.
 */
package com.dortevia.fbdata.warehouse;

import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.pick.PickFinishConst;

import java.util.Date;

/**
 * A row of the pick search.
 */
public class PickSearch implements FBData {
    private static final long serialVersionUID = 6650769241722440307L;

    private int id;
    private String carrier;
    private Date dateScheduled;
    private String orderNum;
    /**
     * Held as text rather than Money, exactly as passed to the constructor; nothing here parses
     * it.
     */
    private String orderValue;
    private String pickNum;
    private String pickStatus;
    private PickFinishConst pickFinishConst;
    /**
     * Text as given; no ordering or range is enforced here.
     */
    private String priority;
    private String userName;

    /**
     * Parameter order differs from field order: pickNum, pickStatus and priority come right after
     * the ID, then the order values, the date and the user.
     */
    public PickSearch(int id, String pickNum, String pickStatus, String priority, String orderNum, String orderValue,
            Date dateScheduled, String userName) {
        this.id = id;
        this.pickNum = pickNum;
        this.pickStatus = pickStatus;
        this.priority = priority;
        this.orderNum = orderNum;
        this.orderValue = orderValue;
        this.dateScheduled = dateScheduled;
        this.userName = userName;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getCarrier() {
        return carrier;
    }

    /**
     * Returns the stored Date itself, so changing it changes this row.
     */
    public Date getDateScheduled() {
        return dateScheduled;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderValue() {
        return orderValue;
    }

    public String getPickNum() {
        return pickNum;
    }

    public String getPickStatus() {
        return pickStatus;
    }

    /**
     * @return how far the inventory covers the pick; null when not worked out
     */
    public PickFinishConst getPickFinishConst() {
        return pickFinishConst;
    }

    public String getPriority() {
        return priority;
    }

    public String getUserName() {
        return userName;
    }
}
