package com.dortevia.fbo.impl.avalara;

import java.io.Serializable;

/**
 * An address as the tax service takes and returns it: street lines, city, region (state code),
 * postal code and country code, with the code that names the address inside a tax request.
 */
public class AvalaraAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private String addressCode;
    private String addressLines;
    private String city;
    private String region;
    private String postalCode;
    private String country;

    public String getAddressCode() {
        return addressCode;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public String getAddressLines() {
        return addressLines;
    }

    public void setAddressLines(String addressLines) {
        this.addressLines = addressLines;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
