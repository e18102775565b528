package com.dortevia.sdk.constants;

/**
 * How often a scheduled database backup runs.
 */
public enum ScheduleTypeConst implements FBConst {
    DAY(10, "Day"),
    WEEK(20, "Week");

    private final int id;
    private final String name;

    ScheduleTypeConst(int id, String name) {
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
     * @return the same as {@link #getId()}.
     */
    public int getID() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
