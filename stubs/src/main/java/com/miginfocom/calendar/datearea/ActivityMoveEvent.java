// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// an activity dragged to a new range in a date area (the source).
package com.miginfocom.calendar.datearea;

import com.miginfocom.calendar.activity.Activity;
import com.miginfocom.util.dates.DateRangeI;

import java.util.EventObject;

public class ActivityMoveEvent extends EventObject {
    private final Activity activity;
    private final DateRangeI newRange;

    public ActivityMoveEvent(Object source, Activity activity, DateRangeI newRange) {
        super(source);
        this.activity = activity;
        this.newRange = newRange;
    }

    public Activity getActivity() {
        return activity;
    }

    public DateRangeI getNewRange() {
        return newRange;
    }
}
