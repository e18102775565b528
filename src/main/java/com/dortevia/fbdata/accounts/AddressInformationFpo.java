package com.dortevia.fbdata.accounts;

import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;

/**
 * One contact entry of an address (an email address, a phone number ...): its type, a label
 * (the contact's name) and the data itself. At most one entry of a type is the default one.
 */
public class AddressInformationFpo implements FBData {
    private static final long serialVersionUID = -2874036912355208164L;

    private int id;
    private String name;
    private String data;
    private AddressInformationTypeConst type;
    private boolean defaultFlag;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public AddressInformationTypeConst getType() {
        return type;
    }

    public boolean isDefaultFlag() {
        return defaultFlag;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDefaultFlag(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(AddressInformationTypeConst type) {
        this.type = type;
    }
}
