// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// something a date area paints besides its activities.
package com.miginfocom.calendar.decorators;

import com.miginfocom.calendar.datearea.DefaultDateArea;

import java.awt.Graphics2D;

public abstract class Decorator {
    private final DefaultDateArea dateArea;
    private final int layer;

    protected Decorator(DefaultDateArea dateArea, int layer) {
        this.dateArea = dateArea;
        this.layer = layer;
    }

    public DefaultDateArea getDateArea() {
        return dateArea;
    }

    public abstract void paint(Graphics2D g);
}
