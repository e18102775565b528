/*
 * Holds one receipt line: the order and order item it receives against, the part, the quantities
 * and unit, the billed, landed and original costs, tax, carrier and dates. Most members store or
 * return one field, and the others derive values or compare lines. setBilledUnitCost works out the
 * billed total from the quantities already set, getLandedTotalCost falls back to unit cost times
 * quantity when no total was stored, and getCurrencyTotalTax divides the stored tax by a rate.
 * Lines compare equal by ID alone, so the ID must be set before an item goes into a hash set or
 * map.
 */
package com.dortevia.fbo.impl.receiving;

import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.orders.LinkedOrder;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.sdk.constants.PartTypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One line of a receipt (the order item it receives, its costs, tax and the quantities received): plain data as the server sends it and
 * the client sends it back.
 */
public class ReceiveItemImpl implements ReceiveItem {

    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Written by both setReceiptId and setReceiptID, which differ only in case; either spelling
     * sets the same receipt.
     */
    private int receiptId;
    private int lineNum;
    private String itemNum;
    private String description;
    private int itemStatus;
    private int itemType;
    private int orderItemType;
    private int orderTypeId;
    private String orderType;
    private String orderNum;
    private int poItemId;
    private int soItemId;
    private int xoItemId;
    private int shipItemId;
    private Part part;
    private PartTypeConst partType;
    /**
     * The line's quantity: getLandedTotalCost multiplies by this one, and setBilledUnitCost uses
     * it only when quantityToReceive is null.
     */
    private Quantity quantity;
    /**
     * setBilledUnitCost prefers this over quantity whenever it is set.
     */
    private Quantity quantityToReceive;
    /**
     * Written by both setUomId and setUOMID; the two spellings set the same field.
     */
    private int uomId;
    private String uomName;
    private boolean uomIntegral;
    private Money billedUnitCost;
    /**
     * Either set directly or worked out by setBilledUnitCost; whichever of the two setters runs
     * last decides its value.
     */
    private Money billedTotalCost;
    private Money landedUnitCost;
    /**
     * Null means no stored total, and getLandedTotalCost then derives one; a stored value, even
     * zero, is returned as it is.
     */
    private Money landedTotalCost;
    private Money originalUnitCost;
    private Money unitTaxAmount;
    // a line carries no tax until its tax is worked out (a line the reconcile wizard adds has none)
    private Money totalTax = Money.moneyZero;
    private TaxRate taxRate;
    private TaxRate originalTaxRate;
    private boolean billVendorFlag;
    private Date billDate;
    private String refNo;
    private int carrierId;
    private String trackingNum;
    private int packageCount;
    private int customerId;
    private String deliverTo;
    private Date dateScheduled;
    private Date dateReceived;
    private Date dateReconciled;
    private ReceivedReceipts receivedReceipts;
    /**
     * Starts empty, so getVendPartNum returns an empty string on a new line; the first entry is
     * the one shown.
     */
    private ArrayList<String> vendorPartNums = new ArrayList<>();
    /**
     * Starts empty rather than null; the getter returns this same list, so a caller's additions
     * stay on the line.
     */
    private ArrayList<RMAItemLink> links = new ArrayList<>();
    private LinkedOrder linkedOrder;

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
    }

    @Override
    public int getReceiptId() {
        return receiptId;
    }

    @Override
    public void setReceiptId(int receiptId) {
        this.receiptId = receiptId;
    }

    @Override
    public void setReceiptID(int receiptId) {
        this.receiptId = receiptId;
    }

    @Override
    public int getLineNum() {
        return lineNum;
    }

    @Override
    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    @Override
    public String getItemNum() {
        return itemNum;
    }

    @Override
    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int getItemStatus() {
        return itemStatus;
    }

    @Override
    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getOrderItemType() {
        return orderItemType;
    }

    @Override
    public void setOrderItemType(int orderItemType) {
        this.orderItemType = orderItemType;
    }

    @Override
    public int getOrderTypeId() {
        return orderTypeId;
    }

    @Override
    public void setOrderTypeId(int orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    @Override
    public String getOrderType() {
        return orderType;
    }

    @Override
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public String getOrderNum() {
        return orderNum;
    }

    @Override
    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    @Override
    public int getPoItemId() {
        return poItemId;
    }

    @Override
    public void setPoItemId(int poItemId) {
        this.poItemId = poItemId;
    }

    @Override
    public int getSoItemId() {
        return soItemId;
    }

    @Override
    public void setSoItemId(int soItemId) {
        this.soItemId = soItemId;
    }

    @Override
    public int getXoItemId() {
        return xoItemId;
    }

    @Override
    public void setXoItemId(int xoItemId) {
        this.xoItemId = xoItemId;
    }

    @Override
    public int getShipItemId() {
        return shipItemId;
    }

    @Override
    public void setShipItemId(int shipItemId) {
        this.shipItemId = shipItemId;
    }

    @Override
    public Part getPart() {
        return part;
    }

    @Override
    public void setPart(Part part) {
        this.part = part;
    }

    @Override
    public PartTypeConst getPartType() {
        return partType;
    }

    @Override
    public void setPartType(PartTypeConst partType) {
        this.partType = partType;
    }

    @Override
    public Quantity getQuantity() {
        return quantity;
    }

    @Override
    public void setQuantity(Quantity quantity) {
        this.quantity = quantity;
    }

    @Override
    public Quantity getQuantityToReceive() {
        return quantityToReceive;
    }

    @Override
    public void setQuantityToReceive(Quantity quantityToReceive) {
        this.quantityToReceive = quantityToReceive;
    }

    @Override
    public int getUomId() {
        return uomId;
    }

    @Override
    public void setUomId(int uomId) {
        this.uomId = uomId;
    }

    @Override
    public void setUOMID(int uomId) {
        this.uomId = uomId;
    }

    @Override
    public String getUOMName() {
        return uomName;
    }

    @Override
    public void setUOMName(String uomName) {
        this.uomName = uomName;
    }

    @Override
    public boolean isUOMIntegral() {
        return uomIntegral;
    }

    @Override
    public void setUOMIntegral(boolean uomIntegral) {
        this.uomIntegral = uomIntegral;
    }

    @Override
    public Money getBilledUnitCost() {
        return billedUnitCost;
    }

    @Override
    public void setBilledUnitCost(Money billedUnitCost) {
        this.billedUnitCost = billedUnitCost;
        // the billed total follows the unit cost over the quantity to receive (the reconcile table's),
        // else over the quantity (a line the reconcile wizard adds has only that)
        Quantity billed = quantityToReceive != null ? quantityToReceive : quantity;
        // Both must be non-null, or the stored billed total stays as it was. For example, a unit
        // cost of 2.50 with 4 to receive gives 10.00. The total is worked out only here, so set
        // the quantities first: a later setQuantity or setQuantityToReceive leaves the total at
        // its old value.
        if (billedUnitCost != null && billed != null) {
            // Rounds the product once, after multiplying, using Money.round.
            billedTotalCost = billedUnitCost.multiply(billed).round();
        }
    }

    @Override
    public Money getBilledTotalCost() {
        return billedTotalCost;
    }

    @Override
    public void setBilledTotalCost(Money billedTotalCost) {
        // Overrides what setBilledUnitCost worked out, but only until the unit cost is set again.
        this.billedTotalCost = billedTotalCost;
    }

    @Override
    public Money getLandedUnitCost() {
        return landedUnitCost;
    }

    @Override
    public void setLandedUnitCost(Money landedUnitCost) {
        // Does not touch landedTotalCost; if a total is stored, getLandedTotalCost returns it
        // instead of using this unit cost.
        this.landedUnitCost = landedUnitCost;
    }

    @Override
    public Money getOriginalUnitCost() {
        return originalUnitCost;
    }

    @Override
    public void setOriginalUnitCost(Money originalUnitCost) {
        this.originalUnitCost = originalUnitCost;
    }

    @Override
    public Money getUnitTaxAmount() {
        return unitTaxAmount;
    }

    @Override
    public void setUnitTaxAmount(Money unitTaxAmount) {
        this.unitTaxAmount = unitTaxAmount;
    }

    @Override
    public Money getTotalTax() {
        return totalTax;
    }

    @Override
    public void setTotalTax(Money totalTax) {
        this.totalTax = totalTax;
    }

    @Override
    public TaxRate getTaxRate() {
        return taxRate;
    }

    @Override
    public void setTaxRate(TaxRate taxRate) {
        this.taxRate = taxRate;
    }

    @Override
    public TaxRate getOriginalTaxRate() {
        return originalTaxRate;
    }

    @Override
    public void setOriginalTaxRate(TaxRate originalTaxRate) {
        this.originalTaxRate = originalTaxRate;
    }

    @Override
    public boolean getBillVendorFlag() {
        return billVendorFlag;
    }

    @Override
    public void setBillVendorFlag(boolean billVendorFlag) {
        this.billVendorFlag = billVendorFlag;
    }

    @Override
    public Date getBillDate() {
        return billDate;
    }

    @Override
    public void setBillDate(Date billDate) {
        this.billDate = billDate;
    }

    @Override
    public String getRefNo() {
        return refNo;
    }

    @Override
    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    @Override
    public int getCarrierId() {
        return carrierId;
    }

    @Override
    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    @Override
    public String getTrackingNum() {
        return trackingNum;
    }

    @Override
    public void setTrackingNum(String trackingNum) {
        this.trackingNum = trackingNum;
    }

    @Override
    public int getPackageCount() {
        return packageCount;
    }

    @Override
    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }

    @Override
    public int getCustomerId() {
        return customerId;
    }

    @Override
    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    @Override
    public String getDeliverTo() {
        return deliverTo;
    }

    @Override
    public void setDeliverTo(String deliverTo) {
        this.deliverTo = deliverTo;
    }

    @Override
    public Date getDateScheduled() {
        return dateScheduled;
    }

    @Override
    public void setDateScheduled(Date dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    @Override
    public Date getDateReceived() {
        return dateReceived;
    }

    @Override
    public void setDateReceived(Date dateReceived) {
        this.dateReceived = dateReceived;
    }

    @Override
    public Date getDateReconciled() {
        return dateReconciled;
    }

    @Override
    public void setDateReconciled(Date dateReconciled) {
        this.dateReconciled = dateReconciled;
    }

    @Override
    public ReceivedReceipts getReceivedReceipts() {
        return receivedReceipts;
    }

    @Override
    public void setReceivedReceipts(ReceivedReceipts receivedReceipts) {
        this.receivedReceipts = receivedReceipts;
    }

    @Override
    public ArrayList<String> getVendorPartNums() {
        return vendorPartNums;
    }

    @Override
    public void setVendorPartNums(ArrayList<String> vendorPartNums) {
        // Stores the list passed in; setting null still leaves getVendPartNum returning an empty
        // string.
        this.vendorPartNums = vendorPartNums;
    }

    @Override
    public ArrayList<RMAItemLink> getLinks() {
        return links;
    }

    @Override
    public void setLinks(ArrayList<RMAItemLink> links) {
        this.links = links;
    }

    @Override
    public LinkedOrder getLinkedOrder() {
        return linkedOrder;
    }

    @Override
    public void setLinkedOrder(LinkedOrder linkedOrder) {
        this.linkedOrder = linkedOrder;
    }
    /** Receipt lines are the same line when they have the same ID (the wizards match copies by it). */
    @Override
    public boolean equals(Object other) {
        // Only the ID is compared, so two lines that both have ID 0 count as equal even when every
        // other field differs; instances of subclasses also pass the instanceof test.
        return other instanceof ReceiveItemImpl && ((ReceiveItemImpl) other).id == id;
    }

    @Override
    public int hashCode() {
        // Built from the ID alone, matching equals; changing the ID of a line already in a hash
        // set or map leaves it filed under the old hash.
        return Integer.hashCode(id);
    }

    /** The vendor part number shown for the item: the first of the vendor's numbers, or empty. */
    public String getVendPartNum() {
        // A null list and an empty list both give an empty string, so callers need no null check;
        // only index 0 is ever read.
        return vendorPartNums == null || vendorPartNums.isEmpty() ? "" : vendorPartNums.get(0);
    }

    @Override
    public List<PartTracking> getPartTrackingList() {
        // With no part, a new empty list is returned, so anything added to it is not kept;
        // otherwise the part's own list is returned as the part gives it.
        return part == null ? new ArrayList<>() : part.getPartTrackingList();
    }

    @Override
    public Money getLandedTotalCost() {
        // A stored total wins; set it to null with setLandedTotalCostOnly to go back to the
        // derived value.
        if (landedTotalCost != null) {
            return landedTotalCost;
        }
        // Falls back to unit cost times quantity (not quantityToReceive), rounded; for example,
        // 1.25 with a quantity of 3 gives 3.75. A missing cost or quantity gives zero rather than
        // null.
        return landedUnitCost == null || quantity == null ? Money.moneyZero : landedUnitCost.multiply(quantity).round();
    }

    @Override
    public void setLandedTotalCostOnly(Money landedTotalCost) {
        // Sets only the total: the landed unit cost keeps its value and is not recomputed from the
        // total.
        this.landedTotalCost = landedTotalCost;
    }

    @Override
    public Money getCurrencyTotalTax(Double rate, boolean isAU) {
        // A null stored tax counts as zero.
        Money tax = totalTax == null ? Money.moneyZero : totalTax;
        // A null or zero rate returns the stored tax unchanged, which also keeps the division
        // below from dividing by zero.
        if (rate == null || rate.doubleValue() == 0) {
            return tax;
        }
        // With tax included in the prices (isAU) the tax is kept to the cent as the lines show it.
        Money currencyTax = tax.divide(rate.doubleValue());
        // For example, 10.00 of tax at rate 3 gives about 3.33, rounded by Money.round when isAU
        // is true and left unrounded otherwise.
        return isAU ? currencyTax.round() : currencyTax;
    }

    @Override
    public String getDateReconciledStr() {
        // Formats in the JVM's default locale in short date style, so the text differs between
        // locales; a line with no reconcile date gives an empty string.
        return dateReconciled == null ? "" : DateFormat.getDateInstance(DateFormat.SHORT).format(dateReconciled);
    }
}
