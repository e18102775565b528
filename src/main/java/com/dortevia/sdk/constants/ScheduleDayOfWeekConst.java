package com.dortevia.sdk.constants;

/**
 * Days of the week a scheduled task can run on; the ID is the cron day of week (0 = Sunday).
 */
public enum ScheduleDayOfWeekConst implements FBConst {
    SUNDAY(0, "Sunday"),
    MONDAY(1, "Monday"),
    TUESDAY(2, "Tuesday"),
    WEDNESDAY(3, "Wednesday"),
    THURSDAY(4, "Thursday"),
    FRIDAY(5, "Friday"),
    SATURDAY(6, "Saturday");

    private final int id;
    private final String name;

    ScheduleDayOfWeekConst(int id, String name) {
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
