package com.dortevia.sdk.constants;

/**
 * Which location groups a monitor watch sums inventory over. The watch dialogs list All and Mine
 * beside the location groups by ID, taking 0 or less as none chosen: their IDs are above 0 and
 * above any location group's.
 */
public enum LGSumTypeConst implements FBConst {
    ALL(Integer.MAX_VALUE - 1, "All"),
    MINE(Integer.MAX_VALUE, "Mine"),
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
