package com.dortevia.sdk.constants.pick;

import com.dortevia.sdk.constants.FBConst;

import java.util.Arrays;

/**
 * Priorities of orders and picks; a lower ID is more urgent. ALL is the search choice for every
 * priority.
 */
public enum PriorityConst implements FBConst {
    ALL(-1, "All"),
    HIGHEST(10, "1-Highest"),
    HIGH(20, "2-High"),
    NORMAL(30, "3-Normal"),
    LOW(40, "4-Low"),
    LOWEST(50, "5-Lowest");

    private final int id;
    private final String name;

    PriorityConst(int id, String name) {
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
    public static PriorityConst getConstant(String name) {
        for (PriorityConst value : values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the priorities an order can be given (every constant but ALL).
     */
    public static PriorityConst[] getDefaultList() {
        return Arrays.stream(values()).filter(value -> value != ALL).toArray(PriorityConst[]::new);
    }

    @Override
    public String toString() {
        return name;
    }
}
