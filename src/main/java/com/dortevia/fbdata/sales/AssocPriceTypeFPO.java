/*
 * Carries a price type's id, name and taxable flag, all fixed by the constructor because the class
 * has no setters.
 */
package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;

/**
 * A type of associated price of a product.
 */
public class AssocPriceTypeFPO implements FBData {
    private static final long serialVersionUID = 4030317889767444146L;

    private int id;
    private String name;
    private boolean taxableFlag;

    /**
     * Stores the three values as given, without checks; a null name stays null.
     */
    public AssocPriceTypeFPO(int id, String name, boolean taxableFlag) {
        this.id = id;
        this.name = name;
        this.taxableFlag = taxableFlag;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isTaxableFlag() {
        return taxableFlag;
    }
}
