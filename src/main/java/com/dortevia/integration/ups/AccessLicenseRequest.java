/*
 * Gathers the data of one licence request into a Serializable bean: company details, an Address,
 * four primary contact fields, a shipper number, a developer licence number and the nested
 * AccessLicenseProfile with the accepted text. Every field is a nullable reference that is set and
 * read only through its accessor pair. No accessor checks its value, so whether the request is
 * complete depends on the code that fills it.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * A request for a UPS access licence: the company, its primary contact and the accepted licence.
 */
public class AccessLicenseRequest implements Serializable {
    /**
     * Address and AccessLicenseProfile are Serializable as well, so the whole request, nested
     * objects included, can be written out together.
     */
    private static final long serialVersionUID = 1L;

    private String companyName;
    /**
     * Stored by reference, so changes made to the same Address object after setAddress also show
     * in this request.
     */
    private Address address;
    private String primaryContactName;
    private String primaryContactTitle;
    private String primaryContactEmailAddress;
    private String primaryContactPhoneNumber;
    private String companyURL;
    /**
     * Plain text like the other scalar fields here; no format or length is enforced.
     */
    private String shipperNumber;
    /**
     * Also kept by reference: the request carries the licence text, country and language exactly
     * as the profile object holds them when it is read.
     */
    private AccessLicenseProfile accessLicenseProfile;
    private String developerLicenseNumber;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getPrimaryContactName() {
        return primaryContactName;
    }

    public void setPrimaryContactName(String primaryContactName) {
        this.primaryContactName = primaryContactName;
    }

    public String getPrimaryContactTitle() {
        return primaryContactTitle;
    }

    public void setPrimaryContactTitle(String primaryContactTitle) {
        this.primaryContactTitle = primaryContactTitle;
    }

    public String getPrimaryContactEmailAddress() {
        return primaryContactEmailAddress;
    }

    public void setPrimaryContactEmailAddress(String primaryContactEmailAddress) {
        this.primaryContactEmailAddress = primaryContactEmailAddress;
    }

    public String getPrimaryContactPhoneNumber() {
        return primaryContactPhoneNumber;
    }

    public void setPrimaryContactPhoneNumber(String primaryContactPhoneNumber) {
        this.primaryContactPhoneNumber = primaryContactPhoneNumber;
    }

    public String getCompanyURL() {
        return companyURL;
    }

    public void setCompanyURL(String companyURL) {
        this.companyURL = companyURL;
    }

    public String getShipperNumber() {
        return shipperNumber;
    }

    public void setShipperNumber(String shipperNumber) {
        this.shipperNumber = shipperNumber;
    }

    public AccessLicenseProfile getAccessLicenseProfile() {
        return accessLicenseProfile;
    }

    public void setAccessLicenseProfile(AccessLicenseProfile accessLicenseProfile) {
        this.accessLicenseProfile = accessLicenseProfile;
    }

    public String getDeveloperLicenseNumber() {
        return developerLicenseNumber;
    }

    public void setDeveloperLicenseNumber(String developerLicenseNumber) {
        this.developerLicenseNumber = developerLicenseNumber;
    }
}
