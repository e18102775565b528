package com.dortevia.sdk.constants;

/**
 * How often a scheduled task runs; the ID is the position of the constant, which is the row ID of
 * the frequency combo box.
 */
public enum ScheduleFrequencyConst implements FBConst {
    DAILY(0, "Daily"),
    WEEKLY(1, "Weekly"),
    MONTHLY(2, "Monthly"),
    ANNUALLY(3, "Annually"),
    MINUTE(4, "Minute");

    private final int id;
    private final String name;

    ScheduleFrequencyConst(int id, String name) {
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
    public static ScheduleFrequencyConst getConstant(String name) {
        for (ScheduleFrequencyConst value : values()) {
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
