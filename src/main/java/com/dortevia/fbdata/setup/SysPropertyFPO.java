package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * A system property: its key and value. A property the server keeps for itself is not
 * writable; a new one is.
 */
public class SysPropertyFPO implements FBData {
    private static final long serialVersionUID = 4127638915032764811L;

    private int id;
    private String sysKey;
    private String sysValue;
    private boolean writeAllowed = true;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getSysKey() {
        return sysKey;
    }

    public void setSysKey(String sysKey) {
        this.sysKey = sysKey;
    }

    public String getSysValue() {
        return sysValue;
    }

    public void setSysValue(String sysValue) {
        this.sysValue = sysValue;
    }

    public boolean isWriteAllowed() {
        return writeAllowed;
    }

    public void setWriteAllowed(boolean writeAllowed) {
        this.writeAllowed = writeAllowed;
    }
}
