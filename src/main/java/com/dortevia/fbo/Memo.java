package com.dortevia.fbo;

import com.dortevia.fbdata.general.MemoFPO;

import java.io.Serializable;
import java.util.Date;

/**
 * A memo (note) on a record, with who wrote it and when.
 */
public interface Memo extends Serializable {

    int getID();

    void setID(int id);

    String getMemo();

    void setMemo(String memo);

    String getUserName();

    void setUserName(String userName);

    Date getDateCreated();

    void setDateCreated(Date dateCreated);

    /**
     * The memo as the record a memo list shows.
     */
    MemoFPO getFpo();
}
