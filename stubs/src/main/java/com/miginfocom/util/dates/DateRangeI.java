// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a range of time from a start to an end instant. Range types: 41 year, 42 month, 43 week, 44 day,
// 45 hour, 46 minute (the values the calendar code passes).
package com.miginfocom.util.dates;

import java.util.Calendar;
import java.util.Date;

public interface DateRangeI {
    int RANGE_TYPE_YEAR = 41;
    int RANGE_TYPE_MONTH = 42;
    int RANGE_TYPE_WEEK = 43;
    int RANGE_TYPE_DAY = 44;
    int RANGE_TYPE_HOUR = 45;
    int RANGE_TYPE_MINUTE = 46;

    long getStartMillis();

    long getEndMillis();

    /** A new Calendar at the start, free for the caller to change. */
    default Calendar getStart() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getStartMillis());
        return c;
    }

    /** A new Calendar at the end, free for the caller to change. */
    default Calendar getEnd() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getEndMillis());
        return c;
    }

    default Date getStartTime() {
        return new Date(getStartMillis());
    }

    default Date getEndTime() {
        return new Date(getEndMillis());
    }

    default MutableDateRange getDateRangeClone() {
        return new DateRange(getStartTime(), getEndTime(), false, null, null);
    }

    default boolean overlaps(long start, long end) {
        return getStartMillis() <= end && getEndMillis() >= start;
    }
}
