// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// shows in the connected date area the whole period (of its boundary type) holding a date.
package com.miginfocom.beans;

import com.miginfocom.util.dates.ImmutableDateRange;

import java.util.Calendar;
import java.util.Date;

public class DateGroupConnectorBean {
    private int boundaryType = ImmutableDateRange.RANGE_TYPE_YEAR;
    private DateAreaBean connectedDateArea;

    public void setBoundaryType(int boundaryType) {
        this.boundaryType = boundaryType;
    }

    public void setConnectedDateArea(DateAreaBean connectedDateArea) {
        this.connectedDateArea = connectedDateArea;
    }

    /** Sets the connected area's visible range to the year (or month) of the date. */
    public void connect(Date date) {
        if (connectedDateArea == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (boundaryType == ImmutableDateRange.RANGE_TYPE_YEAR) {
            c.set(Calendar.DAY_OF_YEAR, 1);
        } else {
            c.set(Calendar.DATE, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        connectedDateArea.getDateArea().setVisibleDateRange(
                new ImmutableDateRange(c.getTimeInMillis(), boundaryType, 1, null, null));
    }
}
