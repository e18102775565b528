// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// how often a header decoration repeats (looks only; kept as given).
package com.miginfocom.util.repetition;

public class DefaultRepetition {
    private final int start;
    private final int step;

    public DefaultRepetition(int start, int step, Object startOffset, Object endOffset) {
        this.start = start;
        this.step = step;
    }
}
