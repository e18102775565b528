/*
 * Declares one receipt line as a bean: the order and order item it receives against, the part and
 * its unit of measure, parallel cost and tax values, billing and shipping details, and the
 * quantities put away, held in ReceivedReceipts. It also carries RMA item links and a LinkedOrder.
 * A few derived getters compute the landed total, the tax in another currency and the reconcile
 * date as text from these values.
 */
package com.dortevia.fbo.receiving;

import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.orders.LinkedOrder;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.sdk.constants.PartTypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One line of a receipt: the order item it receives, its costs, tax and the quantities received.
 */
public interface ReceiveItem extends Serializable {

    int getID();

    void setID(int id);

    int getReceiptId();

    /**
     * Both setReceiptId and setReceiptID are declared, as are setUomId and setUOMID; an
     * implementation must supply every spelling, and the interface alone does not say they store
     * the same value.
     */
    void setReceiptId(int receiptId);

    void setReceiptID(int receiptId);

    int getLineNum();

    void setLineNum(int lineNum);

    String getItemNum();

    void setItemNum(String itemNum);

    String getDescription();

    void setDescription(String description);

    int getItemStatus();

    void setItemStatus(int itemStatus);

    int getItemType();

    void setItemType(int itemType);

    int getOrderItemType();

    void setOrderItemType(int orderItemType);

    int getOrderTypeId();

    void setOrderTypeId(int orderTypeId);

    String getOrderType();

    void setOrderType(String orderType);

    String getOrderNum();

    void setOrderNum(String orderNum);

    /**
     * Three order item IDs are declared side by side with getShipItemId; the interface does not
     * say which of them a given line fills.
     */
    int getPoItemId();

    void setPoItemId(int poItemId);

    int getSoItemId();

    void setSoItemId(int soItemId);

    int getXoItemId();

    void setXoItemId(int xoItemId);

    int getShipItemId();

    void setShipItemId(int shipItemId);

    Part getPart();

    void setPart(Part part);

    PartTypeConst getPartType();

    void setPartType(PartTypeConst partType);

    Quantity getQuantity();

    void setQuantity(Quantity quantity);

    Quantity getQuantityToReceive();

    void setQuantityToReceive(Quantity quantityToReceive);

    int getUomId();

    void setUomId(int uomId);

    void setUOMID(int uomId);

    String getUOMName();

    void setUOMName(String uomName);

    boolean isUOMIntegral();

    void setUOMIntegral(boolean uomIntegral);

    Money getBilledUnitCost();

    void setBilledUnitCost(Money billedUnitCost);

    Money getBilledTotalCost();

    void setBilledTotalCost(Money billedTotalCost);

    /**
     * getLandedTotalCost is declared to fall back to this unit cost times the quantity when no
     * total was set, so 2.50 on a quantity of 4 gives 10.00; setLandedTotalCostOnly sets a total
     * without touching this value.
     */
    Money getLandedUnitCost();

    void setLandedUnitCost(Money landedUnitCost);

    Money getOriginalUnitCost();

    void setOriginalUnitCost(Money originalUnitCost);

    Money getUnitTaxAmount();

    void setUnitTaxAmount(Money unitTaxAmount);

    Money getTotalTax();

    void setTotalTax(Money totalTax);

    TaxRate getTaxRate();

    void setTaxRate(TaxRate taxRate);

    /**
     * A second tax rate is held beside getTaxRate, just as getOriginalUnitCost sits beside the
     * billed and landed unit costs; the interface does not link them.
     */
    TaxRate getOriginalTaxRate();

    void setOriginalTaxRate(TaxRate originalTaxRate);

    boolean getBillVendorFlag();

    void setBillVendorFlag(boolean billVendorFlag);

    Date getBillDate();

    void setBillDate(Date billDate);

    String getRefNo();

    void setRefNo(String refNo);

    int getCarrierId();

    void setCarrierId(int carrierId);

    String getTrackingNum();

    void setTrackingNum(String trackingNum);

    int getPackageCount();

    void setPackageCount(int packageCount);

    int getCustomerId();

    void setCustomerId(int customerId);

    String getDeliverTo();

    void setDeliverTo(String deliverTo);

    Date getDateScheduled();

    void setDateScheduled(Date dateScheduled);

    Date getDateReceived();

    void setDateReceived(Date dateReceived);

    Date getDateReconciled();

    void setDateReconciled(Date dateReconciled);

    /**
     * Holds the list of quantities received for this line; each entry has its own location,
     * quantity, reason and tracking.
     */
    ReceivedReceipts getReceivedReceipts();

    void setReceivedReceipts(ReceivedReceipts receivedReceipts);

    ArrayList<String> getVendorPartNums();

    void setVendorPartNums(ArrayList<String> vendorPartNums);

    ArrayList<RMAItemLink> getLinks();

    void setLinks(ArrayList<RMAItemLink> links);

    /**
     * The linked order exposes its own RMA item links, which are declared apart from getLinks on
     * this item.
     */
    LinkedOrder getLinkedOrder();

    void setLinkedOrder(LinkedOrder linkedOrder);

    /** The tracking kinds of the item's part. */
    List<PartTracking> getPartTrackingList();

    /** The landed total cost: as set, else the landed unit cost times the quantity. */
    Money getLandedTotalCost();

    /** Sets the landed total cost alone, leaving the unit cost as it is. */
    void setLandedTotalCostOnly(Money landedTotalCost);

    /** The total tax in the order's currency (rate: home currency per unit of it). */
    Money getCurrencyTotalTax(Double rate, boolean isAU);

    /** The reconcile date as text, empty when not reconciled. */
    String getDateReconciledStr();
}
