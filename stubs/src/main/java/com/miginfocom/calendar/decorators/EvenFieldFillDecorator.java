// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// fills every other field of a range type (looks only; the stand-in paints plain cells).
package com.miginfocom.calendar.decorators;

import com.miginfocom.calendar.datearea.DefaultDateArea;

import java.awt.Graphics2D;
import java.awt.Paint;

public class EvenFieldFillDecorator extends Decorator {
    private final Paint paint;

    public EvenFieldFillDecorator(DefaultDateArea dateArea, int layer, int rangeType, Paint paint) {
        super(dateArea, layer);
        this.paint = paint;
    }

    @Override
    public void paint(Graphics2D g) {
        // looks only
    }
}
