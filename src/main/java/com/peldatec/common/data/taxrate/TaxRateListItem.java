package com.peldatec.common.data.taxrate;

import com.jdc.components.ListItem;
import com.peldatec.util.Money;

import java.io.Serializable;

/**
 * A tax rate in a drop-down list: a percentage rate or, for a flat tax, a flat amount. Two items
 * are the same tax rate when their ids are.
 */
public class TaxRateListItem implements ListItem, Serializable {

    private static final long serialVersionUID = 1L;

    private final int id;
    private final String name;
    private String description;
    private final double rate;
    private final boolean flat;
    private Money flatRate = Money.moneyZero;

    public TaxRateListItem(int id, String name, double rate, boolean flat) {
        this.id = id;
        this.name = name;
        this.rate = rate;
        this.flat = flat;
    }

    @Override
    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The name, as a selection list shows it.
     */
    @Override
    public Object getValue() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Money getFlatRate() {
        return flatRate;
    }

    /** The flat tax's amount (its rate's unit cost). */
    public void setFlatRate(Money flatRate) {
        this.flatRate = flatRate;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TaxRateListItem && ((TaxRateListItem) obj).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
