package com.dortevia.fbdata.accounts;

import com.dortevia.fbdata.FBData;

import java.util.ArrayList;
import java.util.List;

/**
 * A postal address of an account (customer, vendor or the company itself) with its contact
 * entries.
 */
public class AddressFpo implements FBData {
    private static final long serialVersionUID = 3350127781942270475L;

    private int id;
    private String name;
    private String street;
    private String city;
    private String zip;
    private StateFpo state;
    private List<AddressInformationFpo> addressInformationList = new ArrayList<>();

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * @return the state, or null when the address has none.
     */
    public StateFpo getState() {
        return state;
    }

    public void setState(StateFpo state) {
        this.state = state;
    }

    /**
     * @return the contact entries (emails, phone numbers ...) of this address; never null.
     */
    public List<AddressInformationFpo> getAddressInformationList() {
        return addressInformationList;
    }
}
