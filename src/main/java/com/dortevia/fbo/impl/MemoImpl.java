package com.dortevia.fbo.impl;

import com.dortevia.fbo.Memo;

import java.util.Date;

/**
 * The Memo the client works with: plain data as the server sends it and the client sends it back.
 */
public class MemoImpl implements Memo {

    private static final long serialVersionUID = 1L;

    private int id;
    private String memo;
    private String userName;
    private Date dateCreated;

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
    }

    @Override
    public String getMemo() {
        return memo;
    }

    @Override
    public void setMemo(String memo) {
        this.memo = memo;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public Date getDateCreated() {
        return dateCreated;
    }

    @Override
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }
}
