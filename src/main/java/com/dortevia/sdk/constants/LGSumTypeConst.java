package com.dortevia.sdk.constants;

/**
 * Which location groups a monitor watch sums inventory over.
 */
public enum LGSumTypeConst implements FBConst {
    ALL(-1, "All"),
    MINE(-2, "Mine"),
    SELECTED(10, "Selected");

    private final int id;
    private final String name;

    LGSumTypeConst(int id, String name) {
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
    public static LGSumTypeConst getConstant(int id) {
        for (LGSumTypeConst value : values()) {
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
