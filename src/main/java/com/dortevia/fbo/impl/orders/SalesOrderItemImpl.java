/*
 * Holds one sales order line as mutable fields, each with a getter and a setter, and implements
 * SalesOrderItem without checks or derived values. Every setter stores its argument as given, so
 * nulls, zeros and negative numbers pass through unchanged, and object fields such as the quantity
 * and the price are kept by reference, not copied. The taxable flag has two setters that write the
 * same field, so either one may be used and the last call wins.
 */
package com.dortevia.fbo.impl.orders;

import com.dortevia.fbo.orders.SalesOrderItem;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import java.io.Serializable;

/**
 * One line of a sales order (the product, quantity and price, its tax and class): plain data as the server sends it and
 * the client sends it back.
 */
public class SalesOrderItemImpl implements SalesOrderItem {

    private static final long serialVersionUID = 1L;

    /**
     * Like every int field here, it stays 0 until its setter runs; the class assigns no value of
     * its own.
     */
    private int id;
    private int lineItem;
    private int itemType;
    private String productNumber;
    private String description;
    private String note;
    /**
     * Stored as passed, with no copy and no null check, and null until setQuantity is called.
     */
    private Quantity quantity;
    private String uomCode;
    /**
     * Also stored as given; the price is not checked against the quantity or the tax fields.
     */
    private Money productPrice;
    private String taxCode;
    /**
     * Read by isTaxable and written by both setTaxable and setTaxableFlag.
     */
    private boolean taxable;
    private String qbClass;
    /**
     * Starts false, and only setNewItemFlag changes it in this class.
     */
    private boolean newItemFlag;

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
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
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String getProductNumber() {
        return productNumber;
    }

    @Override
    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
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
    public String getNote() {
        return note;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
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
    public String getUOMCode() {
        return uomCode;
    }

    @Override
    public void setUOMCode(String uomCode) {
        this.uomCode = uomCode;
    }

    @Override
    public Money getProductPrice() {
        return productPrice;
    }

    @Override
    public void setProductPrice(Money productPrice) {
        this.productPrice = productPrice;
    }

    @Override
    public String getTaxCode() {
        return taxCode;
    }

    @Override
    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    @Override
    public boolean isTaxable() {
        return taxable;
    }

    @Override
    public void setTaxable(boolean taxable) {
        this.taxable = taxable;
    }

    /**
     * Same effect as setTaxable: both assign the one taxable field, so a call to either overrides
     * an earlier value set by the other.
     */
    @Override
    public void setTaxableFlag(boolean taxable) {
        this.taxable = taxable;
    }

    @Override
    public String getQBClass() {
        return qbClass;
    }

    @Override
    public void setQBClass(String qbClass) {
        this.qbClass = qbClass;
    }

    @Override
    public boolean isNewItemFlag() {
        return newItemFlag;
    }

    @Override
    public void setNewItemFlag(boolean newItemFlag) {
        this.newItemFlag = newItemFlag;
    }
}
