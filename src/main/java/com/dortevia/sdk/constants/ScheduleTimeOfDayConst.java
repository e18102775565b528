package com.dortevia.sdk.constants;

/**
 * Hours of the day a scheduled task can run at; the ID is the hour (0-23).
 */
public enum ScheduleTimeOfDayConst implements FBConst {
    MIDNIGHT(0, "12:00 AM"),
    AM_1(1, "1:00 AM"),
    AM_2(2, "2:00 AM"),
    AM_3(3, "3:00 AM"),
    AM_4(4, "4:00 AM"),
    AM_5(5, "5:00 AM"),
    AM_6(6, "6:00 AM"),
    AM_7(7, "7:00 AM"),
    AM_8(8, "8:00 AM"),
    AM_9(9, "9:00 AM"),
    AM_10(10, "10:00 AM"),
    AM_11(11, "11:00 AM"),
    NOON(12, "12:00 PM"),
    PM_1(13, "1:00 PM"),
    PM_2(14, "2:00 PM"),
    PM_3(15, "3:00 PM"),
    PM_4(16, "4:00 PM"),
    PM_5(17, "5:00 PM"),
    PM_6(18, "6:00 PM"),
    PM_7(19, "7:00 PM"),
    PM_8(20, "8:00 PM"),
    PM_9(21, "9:00 PM"),
    PM_10(22, "10:00 PM"),
    PM_11(23, "11:00 PM");

    private final int id;
    private final String name;

    ScheduleTimeOfDayConst(int id, String name) {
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
    public static ScheduleTimeOfDayConst getConstant(int id) {
        for (ScheduleTimeOfDayConst value : values()) {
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
