/*
 * Holds one transfer order search row; all eight values come from the constructor and none can
 * change afterwards, as there are no setters.
 */
package com.dortevia.fbdata.warehouse;

import com.dortevia.fbdata.FBData;

import java.util.Date;

/**
 * A row of the transfer order search.
 */
public class TOSearch implements FBData {
    private static final long serialVersionUID = -94648256187195618L;

    private int id;
    private Date dateIssued;
    private Date dateScheduled;
    /**
     * fromLG and toLG are plain text as passed in; nothing here checks them or links them to
     * records.
     */
    private String fromLG;
    private String num;
    private String status;
    private String toLG;
    private String type;

    /**
     * Six String-or-Date arguments follow the ID, with type before fromLG and toLG and the issued
     * date before the scheduled one.
     */
    public TOSearch(int id, String num, String status, String type, String fromLG, String toLG, Date dateIssued,
            Date dateScheduled) {
        this.id = id;
        this.num = num;
        this.status = status;
        this.type = type;
        this.fromLG = fromLG;
        this.toLG = toLG;
        this.dateIssued = dateIssued;
        this.dateScheduled = dateScheduled;
    }

    @Override
    public int getId() {
        return id;
    }

    public Date getDateIssued() {
        return dateIssued;
    }

    public Date getDateScheduled() {
        return dateScheduled;
    }

    public String getFromLG() {
        return fromLG;
    }

    public String getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }

    public String getToLG() {
        return toLG;
    }

    public String getType() {
        return type;
    }
}
