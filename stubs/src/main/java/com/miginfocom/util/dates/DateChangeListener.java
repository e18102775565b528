// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// told of selected-range changes.
package com.miginfocom.util.dates;

public interface DateChangeListener {
    void dateRangeChanged(DateChangeEvent e);
}
