// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// rounds the range an activity is laid out in.
package com.miginfocom.util.dates;

public interface DateRangeRounder {
    MutableDateRange round(MutableDateRange range);
}
