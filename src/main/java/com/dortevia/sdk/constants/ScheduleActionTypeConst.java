package com.dortevia.sdk.constants;

/**
 * What a scheduled task does when it runs.
 */
public enum ScheduleActionTypeConst implements FBConst {
    JAVA_CLASS(10, "Java Class");

    private final int id;
    private final String name;

    ScheduleActionTypeConst(int id, String name) {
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
