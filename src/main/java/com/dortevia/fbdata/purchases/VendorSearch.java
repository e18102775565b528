package com.dortevia.fbdata.purchases;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;

/**
 * A row of the vendor list.
 */
public class VendorSearch implements FBData {
    private static final long serialVersionUID = 2610264947646513024L;

    private int id;
    private int currencyDefault;
    private Double currencyRate;
    private int leadTime;
    private Money minOrderAmount;
    private String name;
    private String number;
    private boolean active;

    @Override
    public int getId() {
        return id;
    }

    public int getCurrencyDefault() {
        return currencyDefault;
    }

    public void setCurrencyDefault(int currencyDefault) {
        this.currencyDefault = currencyDefault;
    }

    /** The vendor's rate of its currency (home currency per unit of it); null when not set. */
    public Double getCurrencyRate() {
        return currencyRate;
    }

    public void setCurrencyRate(Double currencyRate) {
        this.currencyRate = currencyRate;
    }

    public int getLeadTime() {
        return leadTime;
    }

    public Money getMinOrderAmount() {
        return minOrderAmount;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isActive() {
        return active;
    }
}
