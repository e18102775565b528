package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * The declared value a carton is insured for, as text.
 */
public class PackageInsuredValue implements Serializable {
    private static final long serialVersionUID = 1L;

    private String monetaryValue;

    public String getMonetaryValue() {
        return monetaryValue;
    }

    public void setMonetaryValue(String monetaryValue) {
        this.monetaryValue = monetaryValue;
    }
}
