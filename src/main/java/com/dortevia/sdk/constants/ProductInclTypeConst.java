/*
 * Pairs each product scope with a fixed integer ID and a display name, both read back through the
 * FBConst getters.
 */
package com.dortevia.sdk.constants;

/**
 * Which products a pricing rule applies to.
 */
public enum ProductInclTypeConst implements FBConst {
    ALL(10, "All Products"),
    PRODUCT(20, "Product"),
    PRODUCT_TREE(30, "Product Tree");

    private final int id;
    private final String name;

    ProductInclTypeConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Printing a constant yields its display name rather than its enum name.
     */
    @Override
    public String toString() {
        return name;
    }
}
