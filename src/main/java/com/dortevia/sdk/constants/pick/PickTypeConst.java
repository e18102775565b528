package com.dortevia.sdk.constants.pick;

import com.dortevia.sdk.constants.FBConst;

/**
 * Kinds of picks. ALL is the search choice for every kind.
 */
public enum PickTypeConst implements FBConst {
    ALL(-1, "All"),
    PICK(10, "Pick"),
    MOVE(20, "Move");

    private final int id;
    private final String name;

    PickTypeConst(int id, String name) {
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
     * @return the constant with this name; null when no constant has it.
     */
    public static PickTypeConst getConstant(String name) {
        for (PickTypeConst value : values()) {
            if (value.name.equals(name)) {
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
