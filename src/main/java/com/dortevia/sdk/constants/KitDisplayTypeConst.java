package com.dortevia.sdk.constants;

/**
 * How a kit is shown on an order: every item, the kit line only, or the items only.
 */
public enum KitDisplayTypeConst implements FBConst {
    SHOW_ALL(10, "Show All"),
    SHOW_HEADER(20, "Kit Only"),
    SHOW_ITEMS(30, "Items Only");

    private final int id;
    private final String name;

    KitDisplayTypeConst(int id, String name) {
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
    public static KitDisplayTypeConst getConstant(int id) {
        for (KitDisplayTypeConst value : values()) {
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
