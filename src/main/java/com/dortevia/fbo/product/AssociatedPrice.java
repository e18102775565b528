package com.dortevia.fbo.product;

import com.peldatec.util.Money;

import java.io.Serializable;

/**
 * A price of a product for an associated price type (for instance a deposit or a fee).
 */
public interface AssociatedPrice extends Serializable {

    int getAssocPriceTypeAccountID();

    void setAssocPriceTypeAccountID(int assocPriceTypeAccountID);

    String getAssocPriceTypeDesc();

    void setAssocPriceTypeDesc(String assocPriceTypeDesc);

    int getAssocPriceTypeID();

    void setAssocPriceTypeID(int assocPriceTypeID);

    String getAssocPriceTypeName();

    void setAssocPriceTypeName(String assocPriceTypeName);

    boolean getAssocPriceTypeTaxable();

    void setAssocPriceTypeTaxable(boolean assocPriceTypeTaxable);

    int getID();

    Money getPrice();

    int getProductID();

    void setProductID(int productID);

    void setPrice(Money price);
}
