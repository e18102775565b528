package com.dortevia.sdk.constants;

/**
 * Whether a payment has been posted to the accounting system.
 */
public enum PostStatusConst implements FBConst {
    ENTERED(10, "Entered"),
    POSTED(20, "Posted");

    private final int id;
    private final String name;

    PostStatusConst(int id, String name) {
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
    public static PostStatusConst getConstant(int id) {
        for (PostStatusConst value : values()) {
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
