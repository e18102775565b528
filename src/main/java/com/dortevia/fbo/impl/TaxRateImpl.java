/*
 * Holds one tax rate's fields as a mutable bean: each getter returns exactly what its setter last
 * stored, with no checks or conversions. Fields start at Java defaults except the active flag,
 * which starts true.
 */
package com.dortevia.fbo.impl;

import com.dortevia.fbo.TaxRate;
import com.peldatec.util.Money;

/**
 * The TaxRate the client works with: plain data as the server sends it and the client sends it
 * back.
 */
public class TaxRateImpl implements TaxRate {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String description;
    private String taxCode;
    private int type;
    private double rate;
    /**
     * Null until set; getUnitCost hands back this same Money object, so a caller holds the rate's
     * own instance.
     */
    private Money unitCost;
    private int vendorID;
    /**
     * Boxed, so unlike the int ids it can be null, and it stays null until setOrderTypeID stores a
     * value.
     */
    private Integer orderTypeID;
    /**
     * Starts true, so a newly built rate counts as active until setActiveFlag(false) is called.
     */
    private boolean active = true;
    private boolean defaultFlag;

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getTaxCode() {
        return taxCode;
    }

    @Override
    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public double getRate() {
        return rate;
    }

    @Override
    public void setRate(double rate) {
        this.rate = rate;
    }

    @Override
    public Money getUnitCost() {
        return unitCost;
    }

    @Override
    public void setUnitCost(Money unitCost) {
        this.unitCost = unitCost;
    }

    @Override
    public int getVendorID() {
        return vendorID;
    }

    @Override
    public void setVendorID(int vendorID) {
        this.vendorID = vendorID;
    }

    @Override
    public Integer getOrderTypeID() {
        return orderTypeID;
    }

    @Override
    public void setOrderTypeID(Integer orderTypeID) {
        this.orderTypeID = orderTypeID;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Writes the field isActive reads, even though the setter and getter names differ.
     */
    @Override
    public void setActiveFlag(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isDefault() {
        return defaultFlag;
    }

    /**
     * Sets only this rate's flag; nothing in this class clears the flag on other rates, so two
     * rates can both report isDefault.
     */
    @Override
    public void setDefaultFlag(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
