// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a change to some grid lines of a header (looks only).
package com.miginfocom.calendar.grid;

public abstract class GridLineException {
    private final GridLineRepetition repetition;

    protected GridLineException(GridLineRepetition repetition) {
        this.repetition = repetition;
    }
}
