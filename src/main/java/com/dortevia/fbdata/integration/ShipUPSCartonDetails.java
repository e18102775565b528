package com.dortevia.fbdata.integration;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

/**
 * The UPS options of a carton: COD, dry ice, medical use and verbal confirmation.
 */
public class ShipUPSCartonDetails implements FBData {
    private static final long serialVersionUID = -1937203830861091495L;

    private int id;
    private Money codAmount;
    private Integer codFunds;
    private Quantity iceWeight;
    private String regulationSet;
    private String verbalConfirmationName;
    private String verbalConfirmationPhone;
    private boolean dryIce;
    private boolean cod;
    private boolean medical;
    private boolean verbalConfirmation;

    @Override
    public int getId() {
        return id;
    }

    public Money getCODAmount() {
        return codAmount;
    }

    public Integer getCODFunds() {
        return codFunds;
    }

    public Quantity getIceWeight() {
        return iceWeight;
    }

    public String getRegulationSet() {
        return regulationSet;
    }

    public String getVerbalConfirmationName() {
        return verbalConfirmationName;
    }

    public String getVerbalConfirmationPhone() {
        return verbalConfirmationPhone;
    }

    public boolean hasDryIce() {
        return dryIce;
    }

    public boolean isCOD() {
        return cod;
    }

    public boolean isMedical() {
        return medical;
    }

    public boolean isVerbalConfirmation() {
        return verbalConfirmation;
    }
}
