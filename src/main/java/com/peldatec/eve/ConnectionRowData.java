package com.peldatec.eve;

import java.io.Serializable;
import java.util.Date;

/**
 * One client connected to the server, as listed by the server (connection list).
 */
public class ConnectionRowData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String connectionName;
    private String userName;
    private String address;
    private Date loginTime;

    @Override
    public String toString() {
        return address == null ? userName : userName + " (" + address + ")";
    }
}
