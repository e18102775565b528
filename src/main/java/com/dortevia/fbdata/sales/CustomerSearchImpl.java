/*
 * Holds one customer list row as a mutable bean whose setters store values unchecked and whose
 * getters return them unchanged. The int ids and jobDepth start at 0 and the booleans at false,
 * while name, number, parentName and currencyRate start null.
 */
package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;

/**
 * A row of the customer list.
 */
public class CustomerSearchImpl implements FBData {
    private static final long serialVersionUID = -7855988573557404703L;

    private int id;
    private int currencyId;
    /**
     * A boxed Double, unlike the int fields, so it can be null. A row whose rate was never set
     * returns null from getCurrencyRate, and unboxing that into a double throws
     * NullPointerException.
     */
    private Double currencyRate;
    private int defaultSalespersonId;
    private int jobDepth;
    private String name;
    private String number;
    /**
     * Defaults to 0 when no parent is set. parentName is a separate field and is not looked up
     * from this ID.
     */
    private int parentID;
    private String parentName;
    private int taxRateId;
    /**
     * Starts false, so a row reads as inactive until setActive(true) is called.
     */
    private boolean active;
    private boolean taxExempt;

    @Override
    public int getId() {
        return id;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public Double getCurrencyRate() {
        return currencyRate;
    }

    public void setCurrencyRate(Double currencyRate) {
        this.currencyRate = currencyRate;
    }

    public int getDefaultSalespersonId() {
        return defaultSalespersonId;
    }

    public int getJobDepth() {
        return jobDepth;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getParentID() {
        return parentID;
    }

    public String getParentName() {
        return parentName;
    }

    public int getTaxRateId() {
        return taxRateId;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isTaxExempt() {
        return taxExempt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setDefaultSalespersonId(int defaultSalespersonId) {
        this.defaultSalespersonId = defaultSalespersonId;
    }

    public void setJobDepth(int jobDepth) {
        this.jobDepth = jobDepth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setTaxRateId(int taxRateId) {
        this.taxRateId = taxRateId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTaxExempt(boolean taxExempt) {
        this.taxExempt = taxExempt;
    }
}
