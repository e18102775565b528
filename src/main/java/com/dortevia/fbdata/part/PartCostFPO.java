package com.dortevia.fbdata.part;

import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;

/**
 * A part's cost of goods: the quantity on hand, its total cost and the average cost per unit
 * (the total over the quantity).
 */
public class PartCostFPO implements Serializable {
    private static final long serialVersionUID = -1630574925829440816L;

    private final int partID;
    private final Quantity qty;
    private Money totalCost;

    public PartCostFPO(int partID, Quantity qty, Money totalCost) {
        this.partID = partID;
        this.qty = qty;
        this.totalCost = totalCost;
    }

    public int getPartID() {
        return partID;
    }

    public Quantity getQty() {
        return qty;
    }

    public Money getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Money totalCost) {
        this.totalCost = totalCost;
    }

    /** The total cost over the quantity; zero when there is none on hand. */
    public Money getAvgCost() {
        return qty.isPositive() ? totalCost.divide(qty) : Money.moneyZero;
    }
}
