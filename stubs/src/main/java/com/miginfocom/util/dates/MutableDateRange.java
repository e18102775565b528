// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a date range that can be changed.
package com.miginfocom.util.dates;

import java.util.Date;

public interface MutableDateRange extends DateRangeI {
    void setRange(Date start, Date end);
}
