package com.dortevia.fbdata;

import com.peldatec.util.Money;

/**
 * A tax rate of the tax rate list: its name, code, rate (a fraction, or an amount for flat taxes) and
 * whether it is the default one.
 */
public class TaxRateSearch implements FBData {
    private static final long serialVersionUID = -7512493571414089206L;

    private int id;
    private Money amount;
    private String description;
    private String name;
    private double rate;
    private String taxCode;
    private boolean defaultFlag;
    private Integer orderTypeId;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public Money getAmount() {
        return amount;
    }

    public void setAmount(Money amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public boolean isDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    /**
     * @return the order type the rate is for (sales or purchase orders); null for both.
     */
    public Integer getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(Integer orderTypeId) {
        this.orderTypeId = orderTypeId;
    }
}
