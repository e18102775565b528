// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// grid lines moved by an offset (looks only).
package com.miginfocom.calendar.grid;

public class OffsetException extends GridLineException {
    public OffsetException(GridLineRepetition repetition) {
        super(repetition);
    }
}
