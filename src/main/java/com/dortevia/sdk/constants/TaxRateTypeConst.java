package com.dortevia.sdk.constants;

/**
 * How a tax rate is applied: a percentage of the price or a flat amount.
 */
public enum TaxRateTypeConst implements FBConst {
    PERCENTAGE(10, "Percentage"),
    FLAT_RATE(20, "Flat Rate");

    private final int id;
    private final String name;

    TaxRateTypeConst(int id, String name) {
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
     * @return the same as {@link #getId()}.
     */
    public int getID() {
        return id;
    }

    /**
     * @return the constant with this ID; null when no constant has it.
     */
    public static TaxRateTypeConst getConstant(int id) {
        for (TaxRateTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
