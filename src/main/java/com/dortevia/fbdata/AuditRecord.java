package com.dortevia.fbdata;

import java.util.Date;

/**
 * One saved version of a record, as the server's audit history keeps it: the record's ID, when
 * and by whom it was saved, and the record's text at that time.
 */
public class AuditRecord implements FBData {
    private static final long serialVersionUID = 1L;

    private int id;
    private int recordId;
    private Date timestamp;
    private String userName;
    private String data;

    public AuditRecord(int id, int recordId, Date timestamp, String userName, String data) {
        this.id = id;
        this.recordId = recordId;
        this.timestamp = timestamp;
        this.userName = userName;
        this.data = data;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getRecordId() {
        return recordId;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getUserName() {
        return userName;
    }

    public String getData() {
        return data;
    }
}
