package com.dortevia.sdk.constants;

/**
 * Kinds of tags: the tag of a location, or a child tag holding inventory in it.
 */
public enum TagTypeConst implements FBConst {
    LOCATION(10, "Location"),
    CHILD(20, "Child");

    private final int id;
    private final String name;

    TagTypeConst(int id, String name) {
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
    public static TagTypeConst getConstant(int id) {
        for (TagTypeConst value : values()) {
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
