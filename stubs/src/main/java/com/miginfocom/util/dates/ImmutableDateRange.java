// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a date range whose start and end do not change once made.
package com.miginfocom.util.dates;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ImmutableDateRange implements DateRangeI {
    private final long start;
    private final long end;

    /**
     * @param endIncl false when the end is given as the last instant inside the range (as the callers do)
     */
    public ImmutableDateRange(Date start, Date end, boolean endIncl, TimeZone zone, Locale locale) {
        this.start = start.getTime();
        this.end = end.getTime();
    }

    /** A range of count units of rangeType (see DateRangeI) from the start; its end is the last millisecond. */
    public ImmutableDateRange(long startMillis, int rangeType, int count, TimeZone zone, Locale locale) {
        this.start = startMillis;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startMillis);
        c.add(calendarField(rangeType), count);
        this.end = c.getTimeInMillis() - 1;
    }

    public ImmutableDateRange(DateRangeI range) {
        this(range.getStartTime(), range.getEndTime(), false, null, null);
    }

    /** The java.util.Calendar field of a range type. */
    public static int calendarField(int rangeType) {
        switch (rangeType) {
            case RANGE_TYPE_YEAR: return Calendar.YEAR;
            case RANGE_TYPE_MONTH: return Calendar.MONTH;
            case RANGE_TYPE_WEEK: return Calendar.WEEK_OF_YEAR;
            case RANGE_TYPE_DAY: return Calendar.DATE;
            case RANGE_TYPE_HOUR: return Calendar.HOUR_OF_DAY;
            default: return Calendar.MINUTE;
        }
    }

    public long getStartMillis() {
        return start;
    }

    public long getEndMillis() {
        return end;
    }

    @Override
    public String toString() {
        return getStartTime() + " - " + getEndTime();
    }
}
