// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// shades grid cells (looks only; the stand-in paints plain cells).
package com.miginfocom.calendar.decorators;

import com.miginfocom.calendar.datearea.DefaultDateArea;

import java.awt.Graphics2D;
import java.awt.Paint;

public class GridCellRangeDecorator extends Decorator {
    private final Paint paint;

    public GridCellRangeDecorator(DefaultDateArea dateArea, int layer, Object cells, Paint paint, int repeat, boolean merge) {
        super(dateArea, layer);
        this.paint = paint;
    }

    @Override
    public void paint(Graphics2D g) {
        // looks only
    }
}
