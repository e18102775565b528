package com.dortevia.fbdata;

import com.peldatec.util.Money;

public class TaxRateSearch implements FBData {
    private static final long serialVersionUID = -7512493571414089206L;

    private int id;
    private Money amount;
    private String description;
    private String name;
    private double rate;
    private String taxCode;
    private boolean defaultFlag;

    @Override
    public int getId() {
        return id;
    }

    public Money getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public double getRate() {
        return rate;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public boolean isDefaultFlag() {
        return defaultFlag;
    }
}
