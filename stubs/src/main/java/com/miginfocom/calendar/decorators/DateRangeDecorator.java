// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// fills the cells of a date range (the calendar marks today with it).
package com.miginfocom.calendar.decorators;

import com.miginfocom.calendar.datearea.DefaultDateArea;
import com.miginfocom.util.dates.DateRangeI;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

public class DateRangeDecorator extends Decorator {
    private DateRangeI dateRange;
    private Paint fillPaint;

    public DateRangeDecorator(DefaultDateArea dateArea, int layer) {
        super(dateArea, layer);
    }

    public void setDateRange(DateRangeI dateRange) {
        this.dateRange = dateRange;
    }

    public void setFillPaint(Paint fillPaint) {
        this.fillPaint = fillPaint;
    }

    @Override
    public void paint(Graphics2D g) {
        if (dateRange == null || fillPaint == null) {
            return;
        }
        g.setPaint(fillPaint);
        for (Rectangle r : getDateArea().getDayRects(dateRange)) {
            g.fill(r);
        }
    }
}
