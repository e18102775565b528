package com.dortevia.sdk.constants;

/**
 * How a discount (an item adjustment) changes a price: by a percentage or by an amount.
 */
public enum ItemAdjustTypeConst implements FBConst {
    PERCENTAGE(10, "Percentage"),
    AMOUNT(20, "Amount");

    private final int id;
    private final String name;

    ItemAdjustTypeConst(int id, String name) {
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
    public static ItemAdjustTypeConst getConstant(int id) {
        for (ItemAdjustTypeConst value : values()) {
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
