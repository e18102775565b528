package com.dortevia.fbdata.shipping;

import com.dortevia.fbdata.FBData;

/**
 * A service of a carrier (e.g. "Ground", "Next Day Air"): name, code, active flag; a read-only
 * service is one the system keeps as shipped.
 */
public class CarrierServiceFpo implements FBData {
    private static final long serialVersionUID = 1L;

    private int id;
    private int carrierId;
    private String name;
    private String code;
    private boolean activeFlag = true;
    private boolean readOnly;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
