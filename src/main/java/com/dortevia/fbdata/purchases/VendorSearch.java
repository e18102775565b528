/*
 * Holds one row of the vendor list: the vendor's name, number, default currency and rate, lead
 * time, minimum order amount and active state. Rows are ordered by name through compareTo. Getters
 * and setters store values as given.
 */
package com.dortevia.fbdata.purchases;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;

/**
 * A row of the vendor list. The list sorts vendors by name, ignoring case.
 */
public class VendorSearch implements FBData, Comparable<VendorSearch> {
    private static final long serialVersionUID = 2610264947646513024L;

    private int id;
    private int currencyDefault;
    /**
     * Boxed so that null can mark a missing rate, unlike the primitive fields, which default to 0.
     */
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

    public void setId(int id) {
        this.id = id;
    }

    public void setCurrencyDefault(int currencyDefault) {
        this.currencyDefault = currencyDefault;
    }

    public void setMinOrderAmount(Money minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public int compareTo(VendorSearch other) {
        // A null name on either side compares as an empty string, so unnamed vendors sort before
        // all named ones. Letters are compared ignoring case, so "acme" and "ACME" compare as 0,
        // and a sorted set keyed on this order keeps only one of them. A null other throws
        // NullPointerException.
        return String.CASE_INSENSITIVE_ORDER.compare(name == null ? "" : name, other.name == null ? "" : other.name);
    }
}
