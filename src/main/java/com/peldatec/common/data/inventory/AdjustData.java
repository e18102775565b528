package com.peldatec.common.data.inventory;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.tracking.SerialBox;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * What the cycle wizard collects for one adjustment of a tag: the part, the tag (existing, or new
 * with ID 0), whether it is a cycle count (the quantity is the new count) or an addition (the
 * quantity is added), the quantity in the part's UOM, the serial numbers, note, date, customer,
 * class and, for new stock, the unit cost.
 */
public class AdjustData implements Serializable {

    private static final long serialVersionUID = 1L;

    private PartFPO part;
    private Tag tag;
    private boolean cycle;
    private Quantity qty = Quantity.quantityZero;
    private ArrayList<SerialBox> serialList;
    private String note = "";
    private Date date;
    private int customerID;
    private int qbClassID;
    private Money unitCost = Money.moneyZero;

    /**
     * Back to an empty adjustment.
     */
    public void reset() {
        part = null;
        tag = null;
        cycle = false;
        qty = Quantity.quantityZero;
        serialList = null;
        note = "";
        date = null;
        customerID = 0;
        qbClassID = 0;
        unitCost = Money.moneyZero;
    }

    public PartFPO getPart() {
        return part;
    }

    public void setPart(PartFPO part) {
        this.part = part;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public Quantity getQty() {
        return qty;
    }

    public void setQty(Quantity qty) {
        this.qty = qty;
    }

    /**
     * The serial numbers added (new stock) or taken off (a lower count); null when none were
     * given.
     */
    public ArrayList<SerialBox> getSerialList() {
        return serialList;
    }

    public void setSerialNums(ArrayList<SerialBox> serialList) {
        this.serialList = serialList;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public int getQbClassID() {
        return qbClassID;
    }

    public void setQbClassID(int qbClassID) {
        this.qbClassID = qbClassID;
    }

    public Money getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(Money unitCost) {
        this.unitCost = unitCost;
    }
}
