package com.dortevia.fbdata.general;

import com.dortevia.fbdata.FBData;

import java.util.Date;

/**
 * A memo attached to a record: its text, author and date.
 */
public class MemoFPO implements FBData {
    private static final long serialVersionUID = 851266624086613450L;

    private int id;
    private Date dateCreated;
    private String firstRow;
    private String memo;
    private String userName;

    @Override
    public int getId() {
        return id;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public String getFirstRow() {
        return firstRow;
    }

    public String getMemo() {
        return memo;
    }

    public String getUserName() {
        return userName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * Sets the memo text and its first row, which the memo lists show.
     */
    public void setMemo(String memo) {
        this.memo = memo;
        this.firstRow = memo == null ? null : memo.split("\\R", 2)[0];
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
