// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// activities laid out by their times (looks only; the date area places them itself).
package com.miginfocom.calendar.layout;

public class TimeBoundsLayout extends ActivityLayout {
    public TimeBoundsLayout(Object... settings) {
        super(settings);
    }
}
