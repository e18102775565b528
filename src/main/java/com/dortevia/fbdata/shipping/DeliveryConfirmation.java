/*
 * Carries one confirmation option as an ID, a code and a description set once by the constructor;
 * with no setters, the three values stay as given.
 */
package com.dortevia.fbdata.shipping;

import com.dortevia.fbdata.FBData;

/**
 * A delivery confirmation (DCIS) type the carrier offers, by its code.
 */
public class DeliveryConfirmation implements FBData {
    private static final long serialVersionUID = 4182297730556123460L;

    private int id;
    /**
     * Stored as passed, with no case or format check.
     */
    private String code;
    private String description;

    public DeliveryConfirmation(int id, String code, String description) {
        this.id = id;
        this.code = code;
        this.description = description;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
