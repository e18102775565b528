/*
 * Links a parent product, held only by ID, to another Product with a note and a sort position;
 * clone gives a copy to edit.
 */
package com.dortevia.fbo.impl.product;

import com.dortevia.fbo.product.AssociatedProduct;
import com.dortevia.fbo.product.Product;

/**
 * The AssociatedProduct the client works with: plain data as the server sends it and the client
 * sends it back (ID 0 until saved).
 */
public class AssociatedProductImpl implements AssociatedProduct {

    private static final long serialVersionUID = 1L;

    private int id;
    private int parentProductID;
    private Product product;
    private String note;
    /**
     * Stored as given; nothing in this class sorts by it or checks it.
     */
    private int sortOrder;

    @Override
    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    @Override
    public int getParentProductID() {
        return parentProductID;
    }

    @Override
    public void setParentProductID(int parentProductID) {
        this.parentProductID = parentProductID;
    }

    @Override
    public Product getProduct() {
        return product;
    }

    @Override
    public void setProduct(Product product) {
        this.product = product;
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
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public AssociatedProductImpl clone() {
        try {
            // A shallow copy: the copy has its own ID, note and order fields but shares the same
            // Product object, so editing that product shows through both.
            return (AssociatedProductImpl) super.clone();
        } catch (CloneNotSupportedException e) {
            // The checked exception is rethrown as an AssertionError, so callers of clone need not
            // catch it.
            throw new AssertionError(e);
        }
    }
}
