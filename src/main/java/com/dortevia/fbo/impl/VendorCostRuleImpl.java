/*
 * Holds one vendor cost rule for a part, a quantity and a unit cost, and derives its total from
 * them. All fields are set through setters without checks; calculateTotalCost is the only method
 * that computes anything.
 */
package com.dortevia.fbo.impl;

import com.dortevia.fbo.VendorCostRule;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

/**
 * The VendorCostRule the client works with: plain data as the server sends it and the client
 * sends it back.
 */
public class VendorCostRuleImpl implements VendorCostRule {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String desc;
    private int partId;
    private Quantity qty;
    private Money unitCost;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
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
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int getPartId() {
        return partId;
    }

    @Override
    public void setPartId(int partId) {
        this.partId = partId;
    }

    @Override
    public Quantity getQty() {
        return qty;
    }

    @Override
    public void setQty(Quantity qty) {
        this.qty = qty;
    }

    @Override
    public Money getUnitCost() {
        return unitCost;
    }

    @Override
    public void setUnitCost(Money unitCost) {
        this.unitCost = unitCost;
    }

    /**
     * Multiplies the unit cost by the quantity, e.g. a unit cost of 2.50 and a quantity of 4 give
     * 10; qty and unitCost must both be set first, since either stays null until its setter runs.
     */
    @Override
    public Money calculateTotalCost() {
        return unitCost.multiply(qty);
    }
}
