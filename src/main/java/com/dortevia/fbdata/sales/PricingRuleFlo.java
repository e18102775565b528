package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;

/**
 * A pricing rule of the pricing rule list.
 */
public class PricingRuleFlo implements FBData {
    private static final long serialVersionUID = 586174748662674727L;

    private int id;
    private String description;
    private String name;

    @Override
    public int getId() {
        return id;
    }

    /**
     * Sets the ID of a row the client builds itself from a pricing rule.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }
}
