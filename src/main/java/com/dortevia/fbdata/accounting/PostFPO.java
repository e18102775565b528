package com.dortevia.fbdata.accounting;

import com.dortevia.fbdata.FBData;

/**
 * The accounting post record of a payment: its status (a PostStatusConst id, entered or posted).
 */
public class PostFPO implements FBData {

    private static final long serialVersionUID = 1L;

    private int id;
    private int statusId;

    public PostFPO(int id, int statusId) {
        this.id = id;
        this.statusId = statusId;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getStatusId() {
        return statusId;
    }
}
