package com.dortevia.fbo.product;

import java.io.Serializable;

/**
 * A product offered with another one (its parent product), in the parent's list of associated
 * products: the product, a note and its place in the list.
 */
public interface AssociatedProduct extends Serializable, Cloneable {

    int getID();

    int getParentProductID();

    void setParentProductID(int parentProductID);

    Product getProduct();

    void setProduct(Product product);

    String getNote();

    void setNote(String note);

    int getSortOrder();

    void setSortOrder(int sortOrder);

    /**
     * A copy to edit: changing it leaves this one as it is.
     */
    Object clone();
}
