/*
 * Holds one choice for a kit line: the product it puts in, the price adjustment it brings and
 * whether it is the default choice.
 */
package com.dortevia.fbo.impl.product;

import com.dortevia.fbo.product.KitOption;
import com.dortevia.fbo.product.Product;
import com.peldatec.util.Money;

/**
 * The KitOption the client works with: plain data as the server sends it and the client sends it
 * back.
 */
public class KitOptionImpl implements KitOption {

    private static final long serialVersionUID = 1L;

    /**
     * KitItemImpl.getDefaultKitOption picks the first option with this set; nothing here stops two
     * options in one list from both having it.
     */
    private boolean defaultOption;
    /**
     * Null until set.
     */
    private Money priceAdjustment;
    private Product product;

    @Override
    public boolean isDefault() {
        return defaultOption;
    }

    @Override
    public void setDefault(boolean defaultOption) {
        this.defaultOption = defaultOption;
    }

    @Override
    public Money getPriceAdjustment() {
        return priceAdjustment;
    }

    @Override
    public void setPriceAdjustment(Money priceAdjustment) {
        this.priceAdjustment = priceAdjustment;
    }

    @Override
    public Product getProduct() {
        return product;
    }

    @Override
    public void setProduct(Product product) {
        this.product = product;
    }
}
