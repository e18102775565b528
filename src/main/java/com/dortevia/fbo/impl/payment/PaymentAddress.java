/*
 * Holds the seven text parts of an address for a card transaction, filled either all at once by
 * the full constructor or field by field after the empty one. Only name, street, zip and country
 * have setters, so streetAddress2, city and state can be given only through the constructor.
 */
package com.dortevia.fbo.impl.payment;

import java.io.Serializable;

/**
 * An address sent with a card transaction to the payment gateway: the billing address typed with
 * the card, or the order's ship-to.
 */
public class PaymentAddress implements Serializable {

    /**
     * Java serialization checks this value when an instance is read back, so changing it makes
     * earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String streetAddress;
    private String streetAddress2;
    private String city;
    private String state;
    private String zip;
    private String country;

    public PaymentAddress() {
    }

    public PaymentAddress(String name, String streetAddress, String streetAddress2, String city, String state,
            String zip, String country) {
        this.name = name;
        this.streetAddress = streetAddress;
        this.streetAddress2 = streetAddress2;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.country = country;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
