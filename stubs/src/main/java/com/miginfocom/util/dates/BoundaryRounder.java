// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a rounder to range-type boundaries. The stand-in lays activities out at their own times, so it
// keeps the range as it is.
package com.miginfocom.util.dates;

public class BoundaryRounder implements DateRangeRounder {
    private final int boundaryType;

    public BoundaryRounder(int boundaryType, boolean roundStart, boolean roundEnd, boolean inclusive,
                           Object startRounding, Object endRounding, int minimumSize) {
        this.boundaryType = boundaryType;
    }

    public int getBoundaryType() {
        return boundaryType;
    }

    public MutableDateRange round(MutableDateRange range) {
        return range;
    }
}
