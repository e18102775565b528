/*
 * Carries a card's type code, number, expiration and security code as plain text, along with a
 * billing Address, in a Serializable bean. Each field has its own accessor pair, and none of them
 * checks its value.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * A credit card that pays a UPS shipment: type code, number, expiration (yyyyMM), security code and billing address.
 */
public class CreditCard implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String number;
    /**
     * Stored as the text the caller gives; nothing here checks that it follows yyyyMM.
     */
    private String expirationDate;
    private String securityCode;
    /**
     * A shared reference: the same Address object may also be held elsewhere, and changes made to
     * it show here too.
     */
    private Address address;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
