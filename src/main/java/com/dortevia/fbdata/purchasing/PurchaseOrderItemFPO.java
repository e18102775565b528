/*
 * Holds one line of a purchase order: the order and line number it belongs to, its type and
 * status, the part or outsourced part bought, the quantities to fulfill, fulfilled and picked,
 * unit and total cost, tax and schedule dates. Each field is set and read on its own through its
 * setter and getter. Nothing is validated or computed, so callers must keep related fields
 * consistent themselves.
 */
package com.dortevia.fbdata.purchasing;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.Date;

/**
 * An item of a purchase order: the part bought (or the outsourced part), its quantities in the
 * item's UOM, its unit and total cost, tax and state. Amounts start at zero, the vendor's part
 * number, revision and note empty.
 */
public class PurchaseOrderItemFPO implements FBData {
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * The owning order's ID and the line number are stored as given. Nothing here checks that line
     * numbers are unique within an order.
     */
    private int poId;
    private int poLineItem;
    private int typeId;
    private int statusId;
    /**
     * partId and outsourcedPartId are separate fields, each 0 until set and each with its own
     * number and description. An item can carry both, and nothing here chooses one over the other.
     */
    private int partId;
    private String partNum;
    private String description;
    private String vendorPartNum = "";
    private String revLevel = "";
    private String note = "";
    private int uomId;
    private int customerId;
    private int qbClassId;
    private int taxId;
    /**
     * A plain double kept apart from taxId, so changing the tax ID does not update the rate.
     */
    private double taxRate;
    /**
     * All three quantities start as the shared Quantity.quantityZero constant and are stored
     * independently. With 10 to fulfill and 4 fulfilled, the remaining 6 is never worked out here.
     */
    private Quantity qtyToFulfill = Quantity.quantityZero;
    private Quantity qtyFulfilled = Quantity.quantityZero;
    private Quantity qtyPicked = Quantity.quantityZero;
    /**
     * unitCost and totalCost both start as the shared Money.moneyZero constant. setUnitCost leaves
     * totalCost unchanged, so a unit cost of 2.50 on 10 units gives a total of 25.00 only if a
     * caller sets that total.
     */
    private Money unitCost = Money.moneyZero;
    private Money totalCost = Money.moneyZero;
    /**
     * Set and read on its own; a true value does not clear or zero the cost fields.
     */
    private boolean tbdCostFlag;
    /**
     * Both dates are null until set, and their setters keep the Date object passed rather than a
     * copy.
     */
    private Date dateScheduledFulfillment;
    private Date dateLastFulfillment;
    private int outsourcedPartId;
    private String outsourcedPartNumber;
    private String outsourcedPartDescription;
    /**
     * Stays false until setRepairFlag is called, and setting it does not change the type ID.
     */
    private boolean repairFlag;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getPoId() {
        return poId;
    }

    public void setPoId(int poId) {
        this.poId = poId;
    }

    public int getPoLineItem() {
        return poLineItem;
    }

    public void setPoLineItem(int poLineItem) {
        this.poLineItem = poLineItem;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public String getPartNum() {
        return partNum;
    }

    public void setPartNum(String partNum) {
        this.partNum = partNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVendorPartNum() {
        return vendorPartNum;
    }

    public void setVendorPartNum(String vendorPartNum) {
        this.vendorPartNum = vendorPartNum;
    }

    public String getRevLevel() {
        return revLevel;
    }

    public void setRevLevel(String revLevel) {
        this.revLevel = revLevel;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getUomId() {
        return uomId;
    }

    public void setUomId(int uomId) {
        this.uomId = uomId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getQbClassId() {
        return qbClassId;
    }

    public void setQbClassId(int qbClassId) {
        this.qbClassId = qbClassId;
    }

    public int getTaxId() {
        return taxId;
    }

    public void setTaxId(int taxId) {
        this.taxId = taxId;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public Quantity getQtyToFulfill() {
        return qtyToFulfill;
    }

    /**
     * Accepts null and replaces the shared zero default, after which getQtyToFulfill returns null.
     */
    public void setQtyToFulfill(Quantity qtyToFulfill) {
        this.qtyToFulfill = qtyToFulfill;
    }

    public Quantity getQtyFulfilled() {
        return qtyFulfilled;
    }

    public void setQtyFulfilled(Quantity qtyFulfilled) {
        this.qtyFulfilled = qtyFulfilled;
    }

    public Quantity getQtyPicked() {
        return qtyPicked;
    }

    public void setQtyPicked(Quantity qtyPicked) {
        this.qtyPicked = qtyPicked;
    }

    public Money getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(Money unitCost) {
        this.unitCost = unitCost;
    }

    public Money getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Money totalCost) {
        this.totalCost = totalCost;
    }

    public boolean isTbdCostFlag() {
        return tbdCostFlag;
    }

    public void setTbdCostFlag(boolean tbdCostFlag) {
        this.tbdCostFlag = tbdCostFlag;
    }

    public Date getDateScheduledFulfillment() {
        return dateScheduledFulfillment;
    }

    public void setDateScheduledFulfillment(Date dateScheduledFulfillment) {
        this.dateScheduledFulfillment = dateScheduledFulfillment;
    }

    public Date getDateLastFulfillment() {
        return dateLastFulfillment;
    }

    public void setDateLastFulfillment(Date dateLastFulfillment) {
        this.dateLastFulfillment = dateLastFulfillment;
    }

    public int getOutsourcedPartId() {
        return outsourcedPartId;
    }

    public void setOutsourcedPartId(int outsourcedPartId) {
        this.outsourcedPartId = outsourcedPartId;
    }

    public String getOutsourcedPartNumber() {
        return outsourcedPartNumber;
    }

    public void setOutsourcedPartNumber(String outsourcedPartNumber) {
        this.outsourcedPartNumber = outsourcedPartNumber;
    }

    public String getOutsourcedPartDescription() {
        return outsourcedPartDescription;
    }

    public void setOutsourcedPartDescription(String outsourcedPartDescription) {
        this.outsourcedPartDescription = outsourcedPartDescription;
    }

    public boolean isRepairFlag() {
        return repairFlag;
    }

    public void setRepairFlag(boolean repairFlag) {
        this.repairFlag = repairFlag;
    }
}
