// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// which grid lines an exception applies to (looks only; kept as given).
package com.miginfocom.calendar.grid;

public class GridLineRepetition {
    private final int start;
    private final int end;

    public GridLineRepetition(int start, int end, Object a, Object b, int c, Object d, Object e, Object f) {
        this.start = start;
        this.end = end;
    }
}
