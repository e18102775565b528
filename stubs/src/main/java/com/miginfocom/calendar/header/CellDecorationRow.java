// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// one row of a date header: the range type per cell, the date formats, its size and looks.
package com.miginfocom.calendar.header;

import com.miginfocom.util.dates.DateFormatList;
import com.miginfocom.util.gfx.geometry.numbers.AtFixed;

import java.awt.Font;
import java.awt.Paint;

public class CellDecorationRow {
    private final int rangeType;
    private final DateFormatList formats;
    private final AtFixed size;
    private final Font[] fonts;

    public CellDecorationRow(int rangeType, DateFormatList formats, AtFixed size, Object placeRect, Paint[] backgrounds,
                             Paint[] foregrounds, Object repetition, Font[] fonts, Integer[] rotations,
                             Object alignX, Object alignY) {
        this.rangeType = rangeType;
        this.formats = formats;
        this.size = size;
        this.fonts = fonts;
    }

    public int getRangeType() {
        return rangeType;
    }

    public DateFormatList getFormats() {
        return formats;
    }

    public int getSize() {
        return Math.round(size.getValue());
    }

    public Font getFont() {
        return fonts != null && fonts.length > 0 ? fonts[0] : null;
    }
}
