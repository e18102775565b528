/*
 * Holds the UPS options of one carton as plain fields behind getters and setters, with no logic
 * between them. Each option's details (COD amount and funds, dry ice weight and regulation set,
 * verbal confirmation name and phone) sit apart from the boolean flag that switches it on, and
 * setting one never changes the other.
 */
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
    /**
     * Boxed, so it stays null until a fund code is set, and the getter returns it as stored.
     */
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

    public void setCODAmount(Money codAmount) {
        this.codAmount = codAmount;
    }

    public Integer getCODFunds() {
        return codFunds;
    }

    public void setCODFunds(Integer codFunds) {
        this.codFunds = codFunds;
    }

    public Quantity getIceWeight() {
        return iceWeight;
    }

    public void setIceWeight(Quantity iceWeight) {
        this.iceWeight = iceWeight;
    }

    public String getRegulationSet() {
        return regulationSet;
    }

    public void setRegulationSet(String regulationSet) {
        this.regulationSet = regulationSet;
    }

    public String getVerbalConfirmationName() {
        return verbalConfirmationName;
    }

    public void setVerbalConfirmationName(String verbalConfirmationName) {
        this.verbalConfirmationName = verbalConfirmationName;
    }

    public String getVerbalConfirmationPhone() {
        return verbalConfirmationPhone;
    }

    public void setVerbalConfirmationPhone(String verbalConfirmationPhone) {
        this.verbalConfirmationPhone = verbalConfirmationPhone;
    }

    public boolean hasDryIce() {
        return dryIce;
    }

    /**
     * Takes a Boolean but stores a primitive, so a null argument throws NullPointerException on
     * unboxing and callers must pass true or false.
     */
    public void setDryIce(Boolean dryIce) {
        this.dryIce = dryIce;
    }

    public boolean isCOD() {
        return cod;
    }

    /**
     * As with setDryIce, a null argument throws NullPointerException when it is unboxed.
     */
    public void setCOD(Boolean cod) {
        this.cod = cod;
    }

    public boolean isMedical() {
        return medical;
    }

    public void setMedical(Boolean medical) {
        this.medical = medical;
    }

    public boolean isVerbalConfirmation() {
        return verbalConfirmation;
    }

    /**
     * Takes a primitive boolean, unlike the other flag setters, so it cannot receive null.
     */
    public void setVerbalConfirmation(boolean verbalConfirmation) {
        this.verbalConfirmation = verbalConfirmation;
    }
}
