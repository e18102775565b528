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
    private int addressId;
    private String name;
    private String data;
    private AddressInformationTypeConst type;
    private boolean defaultFlag;

    public AddressInformationFpo() {
    }

    public AddressInformationFpo(int addressId, AddressInformationTypeConst type, String name, String data, boolean defaultFlag) {
        this.addressId = addressId;
        this.type = type;
        this.name = name;
        this.data = data;
        this.defaultFlag = defaultFlag;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public AddressInformationTypeConst getType() {
        return type;
    }

    public void setType(AddressInformationTypeConst type) {
        this.type = type;
    }

    public boolean isDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
