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

    public ConnectionRowData() {
    }

    public ConnectionRowData(String connectionName, String userName, String address, Date loginTime) {
        this.connectionName = connectionName;
        this.userName = userName;
        this.address = address;
        this.loginTime = loginTime;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

    @Override
    public String toString() {
        return address == null ? userName : userName + " (" + address + ")";
    }
}
