/*
 * Holds a discount's id, name, description and type id, all set by the constructor; with no
 * setters, an instance keeps the values it was built with.
 */
package com.dortevia.fbo.impl;

import com.dortevia.fbo.Discount;

/**
 * The Discount the client works with: plain data as the server sends it.
 */
public class DiscountImpl implements Discount {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String description;
    /**
     * Kept as a raw int; nothing here maps it to a type constant.
     */
    private int typeID;

    public DiscountImpl(int id, String name, String description, int typeID) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.typeID = typeID;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getTypeID() {
        return typeID;
    }
}
