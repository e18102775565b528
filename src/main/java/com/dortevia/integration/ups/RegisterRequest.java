/*
 * Collects the details of a UPS registration in serializable fields that start null and are filled
 * one by one through setters. No setter validates or trims its value, so the e-mail, phone and
 * indicator formats are whatever the caller stores. The address and the optional shipper account
 * are held by reference, so later changes to those objects show in this request.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * A registration with UPS: company, address, contact and optionally the shipper account.
 */
public class RegisterRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private String companyName;
    private Address address;
    private String customerName;
    private String title;
    private String emailAddress;
    private String phoneNumber;
    /**
     * Kept as text rather than a boolean, and this class never interprets it.
     */
    private String suggestUsernameIndicator;
    /**
     * Stays null when no existing shipper account is given with the registration.
     */
    private ShipperAccount shipperAccount;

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

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSuggestUsernameIndicator() {
        return suggestUsernameIndicator;
    }

    public void setSuggestUsernameIndicator(String suggestUsernameIndicator) {
        this.suggestUsernameIndicator = suggestUsernameIndicator;
    }

    public ShipperAccount getShipperAccount() {
        return shipperAccount;
    }

    public void setShipperAccount(ShipperAccount shipperAccount) {
        this.shipperAccount = shipperAccount;
    }
}
