package com.dortevia.sdk.constants;

/**
 * How the cost of inventory is calculated.
 */
public enum CostingMethodConst implements FBConst {
    CM_AVERAGE(10, "Average"),
    CM_FIFO(20, "FIFO"),
    CM_LIFO(30, "LIFO"),
    CM_STANDARD(40, "Standard");

    private final int id;
    private final String name;

    CostingMethodConst(int id, String name) {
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
    public static CostingMethodConst getConstant(int id) {
        for (CostingMethodConst value : values()) {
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
