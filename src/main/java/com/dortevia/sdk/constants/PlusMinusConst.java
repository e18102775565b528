package com.dortevia.sdk.constants;

/**
 * Whether the amount of a pricing rule is added or subtracted (the IDs and names are those of the
 * pricing rule module's own PlusMinusConst).
 */
public enum PlusMinusConst implements FBConst {
    PLUS(0, "+ (Plus)"),
    MINUS(1, "- (Minus)");

    private final int id;
    private final String name;

    PlusMinusConst(int id, String name) {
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
