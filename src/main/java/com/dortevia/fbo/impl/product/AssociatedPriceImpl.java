/*
 * Holds one extra price attached to a product, with the price type's account, name, description
 * and taxable flag copied flat beside the amount. Every member stores or returns one field, with
 * no checks and no derived values.
 */
package com.dortevia.fbo.impl.product;

import com.dortevia.fbo.product.AssociatedPrice;
import com.peldatec.util.Money;

/**
 * The AssociatedPrice the client works with: plain data as the server sends it and the client sends it back.
 */
public class AssociatedPriceImpl implements AssociatedPrice {

    private static final long serialVersionUID = 1L;

    private int assocPriceTypeAccountID;
    private String assocPriceTypeDesc;
    private int assocPriceTypeID;
    private String assocPriceTypeName;
    private boolean assocPriceTypeTaxable;
    private int id;
    /**
     * Null until set, unlike the zero defaults KitItemImpl gives its money fields, so callers
     * reading it must allow for null.
     */
    private Money price;
    /**
     * Numeric link to the product this price belongs to; no Product object is held here.
     */
    private int productID;

    @Override
    public int getAssocPriceTypeAccountID() {
        return assocPriceTypeAccountID;
    }

    @Override
    public void setAssocPriceTypeAccountID(int assocPriceTypeAccountID) {
        this.assocPriceTypeAccountID = assocPriceTypeAccountID;
    }

    @Override
    public String getAssocPriceTypeDesc() {
        return assocPriceTypeDesc;
    }

    @Override
    public void setAssocPriceTypeDesc(String assocPriceTypeDesc) {
        this.assocPriceTypeDesc = assocPriceTypeDesc;
    }

    @Override
    public int getAssocPriceTypeID() {
        return assocPriceTypeID;
    }

    @Override
    public void setAssocPriceTypeID(int assocPriceTypeID) {
        this.assocPriceTypeID = assocPriceTypeID;
    }

    @Override
    public String getAssocPriceTypeName() {
        return assocPriceTypeName;
    }

    @Override
    public void setAssocPriceTypeName(String assocPriceTypeName) {
        this.assocPriceTypeName = assocPriceTypeName;
    }

    /**
     * A boolean getter named get rather than is, matching the interface it overrides.
     */
    @Override
    public boolean getAssocPriceTypeTaxable() {
        return assocPriceTypeTaxable;
    }

    @Override
    public void setAssocPriceTypeTaxable(boolean assocPriceTypeTaxable) {
        this.assocPriceTypeTaxable = assocPriceTypeTaxable;
    }

    @Override
    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    @Override
    public Money getPrice() {
        return price;
    }

    @Override
    public void setPrice(Money price) {
        this.price = price;
    }

    @Override
    public int getProductID() {
        return productID;
    }

    @Override
    public void setProductID(int productID) {
        this.productID = productID;
    }
}
