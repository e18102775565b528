/*
 * Holds one discount as a mutable bean, with a getter and setter for each field and no checks
 * between them. Both amount and percentage are stored whatever typeId holds, so a reader picks the
 * one that matches the type. Amount starts null and percentage starts at 0.0.
 */
package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;

/**
 * A discount: a percentage or an amount, by its type; a taxable discount is taxed on the order.
 */
public class DiscountFPO implements FBData {
    private static final long serialVersionUID = 5411202209650874649L;

    private int id;
    private Money amount;
    private String description;
    private String name;
    /**
     * A plain double with no scale or range check; nothing here says whether 10% is stored as 10
     * or 0.1.
     */
    private double percentage;
    private int typeId;
    private boolean active;
    private boolean taxable;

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

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isTaxable() {
        return taxable;
    }

    public void setTaxable(boolean taxable) {
        this.taxable = taxable;
    }
}
