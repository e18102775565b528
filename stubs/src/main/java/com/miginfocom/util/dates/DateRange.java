// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// the changeable date range.
package com.miginfocom.util.dates;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateRange implements MutableDateRange {
    private long start;
    private long end;

    public DateRange(Date start, Date end, boolean endIncl, TimeZone zone, Locale locale) {
        setRange(start, end);
    }

    public void setRange(Date start, Date end) {
        this.start = start.getTime();
        this.end = end.getTime();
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
