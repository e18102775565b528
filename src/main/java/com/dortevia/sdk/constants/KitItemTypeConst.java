/*
 * Lists the kinds of kit items as FBConst values with IDs from 10 to 60. It can look a kind up by
 * its ID and gives each kind a sentence for the kit item wizard. getConstant returns null for an
 * ID no constant has, so callers must handle null.
 */
package com.dortevia.sdk.constants;

/**
 * Kinds of items in a kit.
 */
public enum KitItemTypeConst implements FBConst {
    STANDARD(10, "Standard"),
    OPTIONAL(20, "Optional"),
    VARIABLE(30, "Variable"),
    VARIABLE_OPTIONAL(40, "Variable Optional"),
    DISCOUNT(50, "Discount"),
    TAX_RATE(60, "Tax Rate");

    private final int id;
    private final String name;

    KitItemTypeConst(int id, String name) {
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
     * @return the constant with this ID; null when no constant has it.
     */
    public static KitItemTypeConst getConstant(int id) {
        // Scans the constants in declaration order; the IDs are distinct, so at most one matches.
        for (KitItemTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return what an item of this type does in a kit, for the kit item wizard.
     */
    public String getDescription() {
        // TAX_RATE is the only one of the six constants left to the default branch, which gives
        // the tax rate text. A new constant added without its own case would get that text as
        // well.
        switch (this) {
            case STANDARD:
                return "A standard item is always part of the kit, in the quantity the kit sets.";
            case OPTIONAL:
                return "An optional item can be added to or left out of the kit when it is sold.";
            case VARIABLE:
                return "A variable item is always part of the kit; its quantity is chosen when the kit is sold.";
            case VARIABLE_OPTIONAL:
                return "A variable optional item can be left out; when it is added, its quantity is chosen when the kit is sold.";
            case DISCOUNT:
                return "A discount lowers the price of the kit items above it.";
            default:
                return "A tax rate sets the tax of the kit items above it.";
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
