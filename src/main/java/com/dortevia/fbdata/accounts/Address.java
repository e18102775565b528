package com.dortevia.fbdata.accounts;

import com.dortevia.fbdata.FBData;

import java.util.ArrayList;
import java.util.List;

/**
 * A postal address of an account (customer, vendor or the company itself) with its contact
 * entries, in the form orders (SO/PO) carry it. The state and country are held by ID.
 */
public class Address implements FBData {
    private static final long serialVersionUID = -6034528846302613118L;

    private int id;
    private String name;
    private String attn;
    private String street;
    private String city;
    private String zip;
    private int stateId;
    private int countryId;
    private List<AddressInformation> addressInformationList = new ArrayList<>();

    @Override
    public int getId() {
        return id;
    }

    /**
     * @return the name the address is listed under (not the addressee, see {@link #getAttn()}).
     */
    public String getName() {
        return name;
    }

    /**
     * @return the person or company the address is for.
     */
    public String getAttn() {
        return attn;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }

    public int getStateId() {
        return stateId;
    }

    public int getCountryId() {
        return countryId;
    }

    /**
     * @return the contact entries (emails, phone numbers ...) of this address; never null.
     */
    public List<AddressInformation> getAddressInformationList() {
        return addressInformationList;
    }
}
