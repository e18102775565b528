package com.dortevia.sdk.constants;

/**
 * Kinds of kit lines: the kit itself or an item in it.
 */
public enum KitTypeConst implements FBConst {
    KIT(10, "Kit"),
    KIT_ITEM(20, "Kit Item");

    private final int id;
    private final String name;

    KitTypeConst(int id, String name) {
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

    @Override
    public String toString() {
        return name;
    }
}
