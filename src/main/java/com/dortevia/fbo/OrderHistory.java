package com.dortevia.fbo;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry of an order's history: who changed which record when, and the comment written.
 */
public interface OrderHistory extends Serializable {

    int getID();

    int getTableID();

    int getRecordID();

    Date getDateCreated();

    String getUserName();

    String getComment();
}
