package com.dortevia.util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A span of dates, as a search filters by it (a tracking date between two dates, say). A range
 * without both dates is the "all dates" range.
 */
public class DateRange implements Serializable {
    private static final long serialVersionUID = 6927144109380573161L;

    private final Date fromDate;
    private final Date toDate;

    public DateRange(Date fromDate, Date toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    /**
     * @return the start of the earliest day an open range reaches back to: 1 January 1900.
     */
    public static Date getFirstDate() {
        return new GregorianCalendar(1900, Calendar.JANUARY, 1).getTime();
    }

    /**
     * @return the end of the last day an open range reaches to: 31 December 9999, 23:59:59.
     */
    public static Date getLastDate() {
        return new GregorianCalendar(9999, Calendar.DECEMBER, 31, 23, 59, 59).getTime();
    }

    public Date getFromDate() {
        return fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    /**
     * @return true when the range holds no dates, so that it takes in every date.
     */
    public boolean isAllRange() {
        return fromDate == null && toDate == null;
    }
}
