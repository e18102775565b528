// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// told when the user drags an activity to a new range.
package com.miginfocom.calendar.datearea;

public interface ActivityMoveListener {
    void activityMoved(ActivityMoveEvent e);
}
