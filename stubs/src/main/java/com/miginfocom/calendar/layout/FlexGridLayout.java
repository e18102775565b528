// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// activities laid out in rows of a cell (looks only; the date area places them itself).
package com.miginfocom.calendar.layout;

public class FlexGridLayout extends ActivityLayout {
    public FlexGridLayout(Object... settings) {
        super(settings);
    }
}
