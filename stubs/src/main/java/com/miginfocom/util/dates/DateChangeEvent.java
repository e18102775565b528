// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a change of a date area's selected range: type 1 while the mouse drags, type 2 when it is done.
package com.miginfocom.util.dates;

import java.util.EventObject;

public class DateChangeEvent extends EventObject {
    public static final int ADJUSTING = 1;
    public static final int SELECTED = 2;

    private final int type;
    private final DateRangeI newRange;

    public DateChangeEvent(Object source, int type, DateRangeI newRange) {
        super(source);
        this.type = type;
        this.newRange = newRange;
    }

    public int getType() {
        return type;
    }

    public DateRangeI getNewRange() {
        return newRange;
    }
}
