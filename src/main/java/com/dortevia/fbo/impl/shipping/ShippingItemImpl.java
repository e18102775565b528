/*
 * Holds one shipped line item: its carton, the product, the order line it came from, the shipped
 * quantity with its unit, weights with their own units, and tracking. All state is plain fields
 * with accessors, and getXml turns the current field values into XML, so the item must be filled
 * in before getXml is called for those values to appear in the output.
 */
package com.dortevia.fbo.impl.shipping;

import com.dortevia.fbo.UOM;
import com.dortevia.fbo.shipping.ShippingItem;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.util.UtilXML;
import com.peldatec.util.Quantity;

/**
 * The ShippingItem the client works with: plain data as the server sends it and the client sends
 * it back. Every property has a getter and a setter so that getXml() writes all of it and a copy
 * read back from that XML is whole.
 */
public class ShippingItemImpl implements ShippingItem {

    private static final long serialVersionUID = 1L;

    private int id;
    private int cartonID;
    /**
     * Starts false; setNew is the only place it changes.
     */
    private boolean isNew;
    private String productNumber;
    private String productDesc;
    private int orderLineItem;
    /**
     * These are separate ids for the item on each kind of order; all start at 0 and are set
     * independently.
     */
    private int soItemId;
    private int poItemId;
    private int xoItemId;
    private long tagNum;
    /**
     * Null until set, like the unit, weight and tracking fields.
     */
    private Quantity quantityShipped;
    private UOM uom;
    /**
     * Weight and display weight are independent pairs, each with its own unit. Nothing here
     * converts between them, so setting one leaves the other unchanged.
     */
    private Quantity weight;
    private UOM weightUOM;
    private Quantity displayWeight;
    private UOM displayWeightUOM;
    private Tracking tracking;

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
    }

    @Override
    public int getCartonID() {
        return cartonID;
    }

    @Override
    public void setCartonID(int cartonID) {
        this.cartonID = cartonID;
    }

    public boolean isNew() {
        return isNew;
    }

    @Override
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    @Override
    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    @Override
    public int getOrderLineItem() {
        return orderLineItem;
    }

    public void setOrderLineItem(int orderLineItem) {
        this.orderLineItem = orderLineItem;
    }

    @Override
    public int getSoItemId() {
        return soItemId;
    }

    public void setSoItemId(int soItemId) {
        this.soItemId = soItemId;
    }

    @Override
    public int getPoItemId() {
        return poItemId;
    }

    public void setPoItemId(int poItemId) {
        this.poItemId = poItemId;
    }

    @Override
    public int getXoItemId() {
        return xoItemId;
    }

    public void setXoItemId(int xoItemId) {
        this.xoItemId = xoItemId;
    }

    @Override
    public long getTagNum() {
        return tagNum;
    }

    public void setTagNum(long tagNum) {
        this.tagNum = tagNum;
    }

    @Override
    public Quantity getQuantityShipped() {
        return quantityShipped;
    }

    @Override
    public void setQuantityShipped(Quantity quantityShipped) {
        this.quantityShipped = quantityShipped;
    }

    @Override
    public UOM getUOM() {
        return uom;
    }

    public void setUOM(UOM uom) {
        this.uom = uom;
    }

    @Override
    public Quantity getWeight() {
        return weight;
    }

    public void setWeight(Quantity weight) {
        this.weight = weight;
    }

    @Override
    public UOM getWeightUOM() {
        return weightUOM;
    }

    public void setWeightUOM(UOM weightUOM) {
        this.weightUOM = weightUOM;
    }

    @Override
    public Quantity getDisplayWeight() {
        return displayWeight;
    }

    public void setDisplayWeight(Quantity displayWeight) {
        this.displayWeight = displayWeight;
    }

    @Override
    public UOM getDisplayWeightUOM() {
        return displayWeightUOM;
    }

    public void setDisplayWeightUOM(UOM displayWeightUOM) {
        this.displayWeightUOM = displayWeightUOM;
    }

    @Override
    public Tracking getTracking() {
        return tracking;
    }

    @Override
    public void setTracking(Tracking tracking) {
        this.tracking = tracking;
    }

    @Override
    public String getXml() {
        // Reads this object at the moment of the call, so changes made after one call show up only
        // in the XML of a later call.
        return UtilXML.getXML(this);
    }
}
