// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// how activities are laid out in a date area's cells (looks only; kept as given).
package com.miginfocom.calendar.layout;

import java.util.Arrays;
import java.util.List;

public abstract class ActivityLayout {
    private final List<Object> settings;

    protected ActivityLayout(Object... settings) {
        this.settings = Arrays.asList(settings);
    }
}
