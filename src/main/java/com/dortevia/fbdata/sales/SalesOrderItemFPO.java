/*
 * Holds one sales order line as a mutable bean: each setter stores its value unchecked, and each
 * getter returns it unchanged. No field is derived from another, so totals, costs and quantities
 * change only when the caller sets each of them. Ids and soLineItem start at 0, the strings and
 * dates start null, and showItemFlag starts true while taxableFlag starts false.
 */
package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;

import java.util.Date;

/**
 * An item of a sales order: what it sells (product, description, quantities in its UOM), its price
 * (unit price, the adjustment of the whole line, tax) and its state. Amounts start at zero.
 */
public class SalesOrderItemFPO implements FBData {
    private static final long serialVersionUID = 3844563789492349168L;

    private int id;
    private int soId;
    /**
     * Kept apart from id; nothing here numbers lines or checks that two items of one order get
     * different values.
     */
    private int soLineItem;
    private int typeId;
    private int statusId;
    private int productId;
    private String productNum;
    private String description;
    private String customerPartNum;
    /**
     * revLevel and customerPartNum are plain strings stored as given, with no link to productId.
     */
    private String revLevel;
    private String note;
    private int uomId;
    /**
     * The four quantities are independent: none is checked against qtyOrdered, so qtyFulfilled or
     * qtyPicked can be set above it without error here.
     */
    private Quantity qtyOrdered = Quantity.quantityZero;
    private Quantity qtyToFulfill = Quantity.quantityZero;
    private Quantity qtyFulfilled = Quantity.quantityZero;
    private Quantity qtyPicked = Quantity.quantityZero;
    private Money unitPrice = Money.moneyZero;
    /**
     * A money adjustment of the whole line, stored beside adjustPercentage. Both can be non-zero
     * at once, and nothing here combines them into totalPrice.
     */
    private Money adjustAmount = Money.moneyZero;
    private Percent adjustPercentage = Percent.percentZero;
    /**
     * Stored as set, so changing unitPrice, qtyOrdered or the adjustments does not update it. For
     * example, after unitPrice 5.00 and qtyOrdered 3, totalPrice still reads zero until
     * setTotalPrice is called.
     */
    private Money totalPrice = Money.moneyZero;
    /**
     * The only Money field with no initializer, so unlike totalPrice it returns null on a new item
     * until setMcTotalPrice is called.
     */
    private Money mcTotalPrice;
    private Money unitCost = Money.moneyZero;
    /**
     * Like totalPrice, held apart from unitCost; nothing here multiplies unitCost by a quantity.
     */
    private Money totalCost = Money.moneyZero;
    /**
     * Starts at zero and is stored as given; no code here computes it from unitCost or unitPrice.
     */
    private Money markupCost = Money.moneyZero;
    private boolean taxableFlag;
    private int taxId;
    /**
     * A plain double beside taxId and taxableFlag. The three are set separately, and nothing here
     * checks that they agree or applies the rate to totalPrice.
     */
    private double taxRate;
    private int qbClassId;
    private int assocPriceTypeId;
    /**
     * The only boolean here that starts true, so isShowItemFlag returns true on a new item until
     * setShowItemFlag(false) is called.
     */
    private boolean showItemFlag = true;
    /**
     * Both fulfillment dates start null and are stored as the caller's own Date objects, not
     * copies.
     */
    private Date dateScheduledFulfillment;
    private Date dateLastFulfillment;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getSoId() {
        return soId;
    }

    public void setSoId(int soId) {
        this.soId = soId;
    }

    public int getSoLineItem() {
        return soLineItem;
    }

    public void setSoLineItem(int soLineItem) {
        this.soLineItem = soLineItem;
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

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCustomerPartNum() {
        return customerPartNum;
    }

    public void setCustomerPartNum(String customerPartNum) {
        this.customerPartNum = customerPartNum;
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

    public Quantity getQtyOrdered() {
        return qtyOrdered;
    }

    public void setQtyOrdered(Quantity qtyOrdered) {
        this.qtyOrdered = qtyOrdered;
    }

    public Quantity getQtyToFulfill() {
        return qtyToFulfill;
    }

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

    public Money getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Money unitPrice) {
        this.unitPrice = unitPrice;
    }

    public Money getAdjustAmount() {
        return adjustAmount;
    }

    public void setAdjustAmount(Money adjustAmount) {
        this.adjustAmount = adjustAmount;
    }

    /**
     * @return the line's percentage adjustment (a percentage discount), as a fraction: 0.1 is 10%.
     */
    public Percent getAdjustPercentage() {
        return adjustPercentage;
    }

    public void setAdjustPercentage(Percent adjustPercentage) {
        this.adjustPercentage = adjustPercentage;
    }

    public Money getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Money totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Money getMcTotalPrice() {
        return mcTotalPrice;
    }

    public void setMcTotalPrice(Money mcTotalPrice) {
        this.mcTotalPrice = mcTotalPrice;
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

    public Money getMarkupCost() {
        return markupCost;
    }

    public void setMarkupCost(Money markupCost) {
        this.markupCost = markupCost;
    }

    public boolean isTaxableFlag() {
        return taxableFlag;
    }

    public void setTaxableFlag(boolean taxableFlag) {
        this.taxableFlag = taxableFlag;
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

    public int getQbClassId() {
        return qbClassId;
    }

    public void setQbClassId(int qbClassId) {
        this.qbClassId = qbClassId;
    }

    public int getAssocPriceTypeId() {
        return assocPriceTypeId;
    }

    public void setAssocPriceTypeId(int assocPriceTypeId) {
        this.assocPriceTypeId = assocPriceTypeId;
    }

    public boolean isShowItemFlag() {
        return showItemFlag;
    }

    public void setShowItemFlag(boolean showItemFlag) {
        this.showItemFlag = showItemFlag;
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
}
