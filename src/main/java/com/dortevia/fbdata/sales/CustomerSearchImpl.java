package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;

/**
 * A row of the customer list.
 */
public class CustomerSearchImpl implements FBData {
    private static final long serialVersionUID = -7855988573557404703L;

    private int id;
    private int currencyId;
    private Double currencyRate;
    private int defaultSalespersonId;
    private int jobDepth;
    private String name;
    private String number;
    private int parentID;
    private String parentName;
    private int taxRateId;
    private boolean active;
    private boolean taxExempt;

    @Override
    public int getId() {
        return id;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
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
}
