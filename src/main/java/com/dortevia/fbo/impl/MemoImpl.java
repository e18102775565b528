package com.dortevia.fbo.impl;

import com.dortevia.fbdata.general.MemoFPO;
import com.dortevia.fbo.Memo;

import java.util.Date;

/**
 * The Memo the client works with: plain data as the server sends it and the client sends it back,
 * made new or from the memo record (MemoFPO) a memo list shows.
 */
public class MemoImpl implements Memo {

    private static final long serialVersionUID = 1L;

    private int id;
    private String memo;
    private String userName;
    private Date dateCreated;
    private MemoFPO fpo;

    public MemoImpl() {
    }

    /**
     * A memo with the values of the record.
     */
    public MemoImpl(MemoFPO fpo) {
        this.fpo = fpo;
        this.id = fpo.getId();
        this.memo = fpo.getMemo();
        this.userName = fpo.getUserName();
        this.dateCreated = fpo.getDateCreated();
    }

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

    /**
     * The record the memo was made from, with the memo's current text; for a memo made new, a
     * record holding its text.
     */
    @Override
    public MemoFPO getFpo() {
        if (fpo == null) {
            fpo = new MemoFPO();
        }
        fpo.setMemo(memo);
        return fpo;
    }
}
