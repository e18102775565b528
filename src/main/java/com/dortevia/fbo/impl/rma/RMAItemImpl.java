/*
 * Holds one RMA line: the product and an optional substitute, quantity and unit of measure, flags
 * for cross-shipping, returning and shipping, vendor details, resolution and links to other
 * records. Nearly every member is a plain field accessor. The two exceptions are getTracking,
 * which creates a tracking object the first time one is needed, and addToRMALinksList, which
 * appends to the link list that getRMALinksList hands out by reference. RMAImpl.getRMAItemByID
 * finds an item by its rmaItemID value.
 */
package com.dortevia.fbo.impl.rma;

import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.orders.LinkedOrder;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.RMAItemTypeConst;
import com.peldatec.util.Quantity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The RMA item the client works with: plain data as the server sends it and the client sends it back.
 */
public class RMAItemImpl implements RMAItem {

    private static final long serialVersionUID = 1L;

    /**
     * The three flags are independent booleans that start false; setting one does not change the
     * others.
     */
    private boolean crossShipped;
    /**
     * Null until setDateResolved is called; setting resolution does not fill it.
     */
    private Date dateResolved;
    private int lineNum;
    private LinkedOrder linkedOrder;
    private String note;
    private int productID;
    private String productNum;
    /**
     * The substitute is kept as both a name and an id, set separately, so setting one does not
     * update the other.
     */
    private String productSubstitution;
    private int productSubstitutionID;
    private Quantity quantity;
    /**
     * RMAImpl.getRMAItemByID compares against this value. If two items on one RMA share an id,
     * that lookup can only reach the earlier one.
     */
    private int rmaItemID;
    /**
     * Starts empty. The getter returns this same list, so additions through it or through
     * addToRMALinksList both show up, and setRMALinksList puts in the caller's list rather than
     * copying it.
     */
    private ArrayList<RMAItemLink> rmaLinksList = new ArrayList<>();
    private RMAItemTypeConst rmaType;
    private String resolution;
    private String returnIssue;
    private boolean returned;
    private boolean shipped;
    private Tracking tracking;
    /**
     * Null until setUOM is called; the quantity is not converted when the unit changes.
     */
    private UOM uom;
    private String vendorName;
    private String vendorRMA;

    @Override
    public boolean isCrossShipped() {
        return crossShipped;
    }

    @Override
    public void setCrossShipped(boolean crossShipped) {
        this.crossShipped = crossShipped;
    }

    @Override
    public Date getDateResolved() {
        return dateResolved;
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
    public LinkedOrder getLinkedOrder() {
        return linkedOrder;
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
    public int getProductID() {
        return productID;
    }

    @Override
    public void setProductID(int productID) {
        this.productID = productID;
    }

    @Override
    public String getProductNum() {
        return productNum;
    }

    @Override
    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    @Override
    public String getProductSubstitution() {
        return productSubstitution;
    }

    @Override
    public void setProductSubstitution(String productSubstitution) {
        this.productSubstitution = productSubstitution;
    }

    @Override
    public int getProductSubstitutionID() {
        return productSubstitutionID;
    }

    @Override
    public void setProductSubstitutionID(int productSubstitutionID) {
        this.productSubstitutionID = productSubstitutionID;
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
    public int getRMAItemID() {
        return rmaItemID;
    }

    @Override
    public void setRMAItemID(int rmaItemID) {
        this.rmaItemID = rmaItemID;
    }

    @Override
    public ArrayList<RMAItemLink> getRMALinksList() {
        return rmaLinksList;
    }

    @Override
    public void setRMALinksList(ArrayList<RMAItemLink> rmaLinksList) {
        this.rmaLinksList = rmaLinksList;
    }

    @Override
    public RMAItemTypeConst getRMAType() {
        return rmaType;
    }

    @Override
    public void setRMAType(RMAItemTypeConst rmaType) {
        this.rmaType = rmaType;
    }

    @Override
    public String getResolution() {
        return resolution;
    }

    @Override
    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public String getReturnIssue() {
        return returnIssue;
    }

    @Override
    public void setReturnIssue(String returnIssue) {
        this.returnIssue = returnIssue;
    }

    @Override
    public boolean isReturned() {
        return returned;
    }

    @Override
    public void setReturned(boolean returned) {
        this.returned = returned;
    }

    @Override
    public boolean isShipped() {
        return shipped;
    }

    @Override
    public void setShipped(boolean shipped) {
        this.shipped = shipped;
    }

    @Override
    public Tracking getTracking() {
        // an item given no tracking (the new item wizard clears it for an untracked part) has an
        // empty one
        if (tracking == null) {
            // The created object is stored in the field, so later calls return that same object
            // and edits made to it persist. After setTracking(null), the next call creates a fresh
            // object and the earlier edits are gone.
            tracking = FBObjectFactory.createTracking();
        }
        return tracking;
    }

    @Override
    public void setTracking(Tracking tracking) {
        this.tracking = tracking;
    }

    @Override
    public UOM getUOM() {
        return uom;
    }

    @Override
    public String getVendorName() {
        return vendorName;
    }

    @Override
    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    @Override
    public String getVendorRMA() {
        return vendorRMA;
    }

    @Override
    public void setVendorRMA(String vendorRMA) {
        this.vendorRMA = vendorRMA;
    }

    @Override
    public void addToRMALinksList(RMAItemLink rmaItemLink) {
        // Adds at the end without checking for a duplicate link.
        rmaLinksList.add(rmaItemLink);
    }

    @Override
    public void setDateResolved(Date dateResolved) {
        this.dateResolved = dateResolved;
    }

    @Override
    public void setUOM(UOM uom) {
        this.uom = uom;
    }

}
