package com.dortevia.fbo.product;

import com.peldatec.util.Money;

import java.io.Serializable;

/**
 * One product a kit item may be filled with, and its price adjustment.
 */
public interface KitOption extends Serializable {

    boolean isDefault();

    void setDefault(boolean defaultOption);

    Money getPriceAdjustment();

    void setPriceAdjustment(Money priceAdjustment);

    Product getProduct();

    void setProduct(Product product);
}
