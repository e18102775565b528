/*
 * Holds one product's pricing row for a wizard: every price and cost is fixed by the constructor,
 * and the new price is the only value that can change afterwards, through setNewPrice.
 */
package com.dortevia.fbdata.warehouse;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;

/**
 * A product's price as the adjust prices wizard shows it: its current price, the new price a
 * pricing rule gives it, and the costs and list price the rule may be based on.
 */
public class ProductPriceFlo implements FBData {
    private static final long serialVersionUID = 1L;

    private int id;
    private String num;
    private String description;
    private Money curPrice;
    private Money newPrice;
    private Money avgCost;
    private Money defaultVendorsCost;
    private Money lastCost;
    private Money stdCost;
    private Money listPrice;

    /**
     * Takes no new price; the costs come between the current price and the list price in the
     * parameter list.
     */
    public ProductPriceFlo(int id, String num, String description, Money curPrice, Money avgCost,
            Money defaultVendorsCost, Money lastCost, Money stdCost, Money listPrice) {
        this.id = id;
        this.num = num;
        this.description = description;
        this.curPrice = curPrice;
        // The new price starts as the same Money object as the current price, so until setNewPrice
        // runs, getNewPrice() and getCurPrice() return one object and the row shows no change;
        // setNewPrice replaces the reference and leaves curPrice as it was.
        this.newPrice = curPrice;
        this.avgCost = avgCost;
        this.defaultVendorsCost = defaultVendorsCost;
        this.lastCost = lastCost;
        this.stdCost = stdCost;
        this.listPrice = listPrice;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public String getDescription() {
        return description;
    }

    public Money getCurPrice() {
        return curPrice;
    }

    public Money getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(Money newPrice) {
        this.newPrice = newPrice;
    }

    public Money getAvgCost() {
        return avgCost;
    }

    public Money getDefaultVendorsCost() {
        return defaultVendorsCost;
    }

    public Money getLastCost() {
        return lastCost;
    }

    public Money getStdCost() {
        return stdCost;
    }

    public Money getListPrice() {
        return listPrice;
    }
}
