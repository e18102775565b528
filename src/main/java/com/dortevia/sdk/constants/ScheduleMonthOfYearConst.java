/*
 * Pairs each month with a zero-based ID and its English name; getName and toString both return
 * that name, so the constants display as month names.
 */
package com.dortevia.sdk.constants;

/**
 * Months a scheduled task can run in; the ID is the month less one (0 = January).
 */
public enum ScheduleMonthOfYearConst implements FBConst {
    /**
     * The IDs are zero-based, so March is 2, not 3; add one before comparing with a 1-12 month
     * number.
     */
    JANUARY(0, "January"),
    FEBRUARY(1, "February"),
    MARCH(2, "March"),
    APRIL(3, "April"),
    MAY(4, "May"),
    JUNE(5, "June"),
    JULY(6, "July"),
    AUGUST(7, "August"),
    SEPTEMBER(8, "September"),
    OCTOBER(9, "October"),
    NOVEMBER(10, "November"),
    DECEMBER(11, "December");

    private final int id;
    private final String name;

    ScheduleMonthOfYearConst(int id, String name) {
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
