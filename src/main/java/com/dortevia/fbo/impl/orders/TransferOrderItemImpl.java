/*
 * Holds one transfer order line: the part, its unit of measure and unit cost, dates, and three
 * quantities, with status and type kept as int IDs. getStatus, getStatusString and getType turn
 * those IDs into constants or a name, and setStatus writes the ID from a constant, so statusID is
 * the single stored value behind both views. The fulfilled and picked quantities start at zero,
 * while the quantity to fulfill starts null until it is set.
 */
package com.dortevia.fbo.impl.orders;

import com.dortevia.fbo.UOM;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.part.Part;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOItemTypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.Date;

/**
 * The TransferOrderItem the client works with: plain data as the server sends it and the client
 * sends it back.
 */
public class TransferOrderItemImpl implements TransferOrderItem {

    private static final long serialVersionUID = 1L;

    private Date dateFinished;
    private Date dateScheduled;
    private String lineDescription;
    private int lineItem;
    private String lineNumber;
    private String note;
    private Part part;
    /**
     * Starts as a zero Quantity rather than null, as quantityPicked does; setQuantityFulfilled can
     * still replace it with null.
     */
    private Quantity quantityFulfilled = new Quantity(0);
    private Quantity quantityPicked = new Quantity(0);
    /**
     * Unlike the two quantities above, this one starts null until setQuantityToFulfill runs.
     */
    private Quantity quantityToFulfill;
    private int revision;
    /**
     * The only store of the status: setStatusID and setStatus both write it, and getStatus and
     * getStatusString derive from it.
     */
    private int statusID;
    private int transferOrderItemID;
    private int typeID;
    private UOM uom;
    private Money unitCost;

    @Override
    public Date getDateFinished() {
        return dateFinished;
    }

    @Override
    public void setDateFinished(Date dateFinished) {
        this.dateFinished = dateFinished;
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
    public String getLineDescription() {
        return lineDescription;
    }

    @Override
    public void setLineDescription(String lineDescription) {
        this.lineDescription = lineDescription;
    }

    @Override
    public int getLineItem() {
        return lineItem;
    }

    @Override
    public void setLineItem(int lineItem) {
        this.lineItem = lineItem;
    }

    @Override
    public String getLineNumber() {
        return lineNumber;
    }

    @Override
    public void setLineNumber(String lineNumber) {
        this.lineNumber = lineNumber;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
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
    public Quantity getQuantityFulfilled() {
        return quantityFulfilled;
    }

    @Override
    public Quantity getQuantityPicked() {
        return quantityPicked;
    }

    @Override
    public Quantity getQuantityToFulfill() {
        return quantityToFulfill;
    }

    @Override
    public void setQuantityToFulfill(Quantity quantityToFulfill) {
        this.quantityToFulfill = quantityToFulfill;
    }

    @Override
    public int getRevision() {
        return revision;
    }

    @Override
    public void setRevision(int revision) {
        this.revision = revision;
    }

    @Override
    public int getStatusID() {
        return statusID;
    }

    @Override
    public void setStatusID(int statusID) {
        this.statusID = statusID;
    }

    @Override
    public String getStatusString() {
        // Calls getStatus twice, once for the null check and once for the name. When getStatus
        // returns null, the result is null, whereas the order's getStatus returns "" in that case.
        return getStatus() == null ? null : getStatus().getName();
    }

    @Override
    public int getTransferOrderItemID() {
        return transferOrderItemID;
    }

    @Override
    public void setTransferOrderItemID(int transferOrderItemID) {
        this.transferOrderItemID = transferOrderItemID;
    }

    @Override
    public int getTypeID() {
        return typeID;
    }

    @Override
    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    @Override
    public UOM getUOM() {
        return uom;
    }

    @Override
    public void setUOM(UOM uom) {
        this.uom = uom;
    }

    @Override
    public Money getUnitCost() {
        return unitCost;
    }

    @Override
    public void setUnitCost(Money unitCost) {
        this.unitCost = unitCost;
    }

    @Override
    public TOItemStatusConst getStatus() {
        // Looks the constant up on every call with nothing cached, so a later setStatusID takes
        // effect at once.
        return TOItemStatusConst.getConstant(statusID);
    }

    /** Sets the status ID (one value with getStatusID). */
    @Override
    public void setStatus(TOItemStatusConst status) {
        // A null constant stores 0; for example, setStatus(null) followed by getStatusID() returns
        // 0.
        this.statusID = status == null ? 0 : status.getId();
    }

    @Override
    public TOItemTypeConst getType() {
        // Scans every TOItemTypeConst value in order and returns the first whose ID equals typeID.
        // If none matches, as with a typeID left at 0 when no type has ID 0, the loop ends and
        // null is returned.
        for (TOItemTypeConst value : TOItemTypeConst.values()) {
            if (value.getId() == typeID) {
                return value;
            }
        }
        return null;
    }

    @Override
    public void setQuantityFulfilled(Quantity quantityFulfilled) {
        // Stores the value as given, so null replaces the starting zero quantity.
        this.quantityFulfilled = quantityFulfilled;
    }

    @Override
    public void setQuantityPicked(Quantity quantityPicked) {
        this.quantityPicked = quantityPicked;
    }
}
