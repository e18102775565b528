package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * The delivery confirmation type of a carton, by its code.
 */
public class DeliveryConfirmation implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dcisType;

    public String getDCISType() {
        return dcisType;
    }

    public void setDCISType(String dcisType) {
        this.dcisType = dcisType;
    }
}
