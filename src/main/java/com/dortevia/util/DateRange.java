package com.dortevia.util;

import java.io.Serializable;
import java.util.Date;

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
