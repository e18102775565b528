/*
 * Holds the three text values of an accepted licence in a Serializable bean; each field starts
 * null and changes only through its setter, which takes any value, null included.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * The licence text the user accepted, with the country and language it was shown in.
 */
public class AccessLicenseProfile implements Serializable {
    /**
     * A fixed id, so serialized profiles keep loading while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String countryCode;
    private String languageCode;
    private String accessLicenseText;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getAccessLicenseText() {
        return accessLicenseText;
    }

    public void setAccessLicenseText(String accessLicenseText) {
        this.accessLicenseText = accessLicenseText;
    }
}
