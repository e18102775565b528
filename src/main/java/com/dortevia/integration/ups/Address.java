/*
 * Stores an address's first line, city, state or province code, postal code, country code and
 * residential indicator as text in a Serializable bean. Only setters are declared; no method here
 * reads the values back.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * An address as the UPS services take it (in a registration or rate request).
 */
public class Address implements Serializable {
    /**
     * A fixed id, so serialized Address objects keep loading while the field set stays compatible.
     */
    private static final long serialVersionUID = 4035592771405286310L;

    private String addressLine1;
    private String city;
    private String stateProvinceCode;
    private String postalCode;
    private String countryCode;
    /**
     * Text rather than a boolean; any string the caller passes, null included, is stored as given.
     */
    private String residentialAddressIndicator;

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStateProvinceCode(String stateProvinceCode) {
        this.stateProvinceCode = stateProvinceCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setResidentialAddressIndicator(String residentialAddressIndicator) {
        this.residentialAddressIndicator = residentialAddressIndicator;
    }
}
