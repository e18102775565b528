/*
 * Wraps one amount as a string; the constructor sets it, and no method here changes it afterwards.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * An amount of money as text.
 */
public class CurrencyMonetary implements Serializable {
    private static final long serialVersionUID = 1L;

    private String monetaryValue;

    public CurrencyMonetary(String monetaryValue) {
        this.monetaryValue = monetaryValue;
    }

    public String getMonetaryValue() {
        return monetaryValue;
    }
}
