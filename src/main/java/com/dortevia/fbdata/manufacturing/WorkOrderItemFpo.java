/*
 * Holds one work order item as independent fields with a getter and a setter each, and no
 * computing or checking across them. For example, nothing here ties qtyUsed or qtyScrapped to
 * qtyTarget, and sortId is stored as given.
 */
package com.dortevia.fbdata.manufacturing;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

/**
 * One item of a work order: a finished good, raw good or other line of its bill of materials, with
 * the quantity to make or use, what was used and scrapped, and its cost.
 */
public class WorkOrderItemFpo implements FBData {
    /**
     * Kept fixed so that serialized items stay readable, because Java serialization rejects a
     * stream whose version number differs.
     */
    private static final long serialVersionUID = -2093712540316671282L;

    private int id;
    private int moItemId;
    private int typeId;
    private int partId;
    private int uomId;
    private int sortId;
    private String description;
    private boolean oneTimeItem;
    /**
     * The three quantities and the cost start at zero rather than null, so arithmetic on a new
     * item needs no null check; the setters still accept null.
     */
    private Quantity qtyTarget = Quantity.ZERO;
    private Quantity qtyUsed = Quantity.ZERO;
    private Quantity qtyScrapped = Quantity.ZERO;
    private Money cost = Money.ZERO;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getMoItemId() {
        return moItemId;
    }

    public void setMoItemId(int moItemId) {
        this.moItemId = moItemId;
    }

    /** The BOMItemTypeConst ID: finished good, raw good, repair, note. */
    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * partId and uomId are plain ints that stay 0 until their setters are called.
     */
    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public int getUomId() {
        return uomId;
    }

    public void setUomId(int uomId) {
        this.uomId = uomId;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isOneTimeItem() {
        return oneTimeItem;
    }

    public void setOneTimeItem(boolean oneTimeItem) {
        this.oneTimeItem = oneTimeItem;
    }

    public Quantity getQtyTarget() {
        return qtyTarget;
    }

    /**
     * Stores the given Quantity object itself, with no copy and no range check.
     */
    public void setQtyTarget(Quantity qtyTarget) {
        this.qtyTarget = qtyTarget;
    }

    public Quantity getQtyUsed() {
        return qtyUsed;
    }

    public void setQtyUsed(Quantity qtyUsed) {
        this.qtyUsed = qtyUsed;
    }

    public Quantity getQtyScrapped() {
        return qtyScrapped;
    }

    public void setQtyScrapped(Quantity qtyScrapped) {
        this.qtyScrapped = qtyScrapped;
    }

    public Money getCost() {
        return cost;
    }

    public void setCost(Money cost) {
        this.cost = cost;
    }
}
