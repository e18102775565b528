// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// the header along the top (the date of each column) or the left (the hours of a time column, or
// the date each row starts with) of a date area.
package com.miginfocom.beans;

import com.miginfocom.calendar.datearea.DefaultDateArea;
import com.miginfocom.calendar.grid.GridLineException;
import com.miginfocom.calendar.header.CellDecorationRow;
import com.miginfocom.util.dates.DateFormatList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

public class DateHeaderBean extends JComponent {
    private CellDecorationRow[] headerRows = new CellDecorationRow[0];
    private Paint backgroundPaint = Color.WHITE;
    private DefaultDateArea dateArea;
    private boolean north;
    /**
     * This field and the three below it are only stored and are never read when painting.
     * Anti-aliasing, grid line exceptions, label rotation and corner expansion therefore change
     * nothing in this stub, although the library's header uses them.
     */
    private int textAntiAlias;
    private GridLineException[] gridLineExceptions;
    private int labelRotation;
    private int expandToCorner;

    public void setHeaderRows(CellDecorationRow[] headerRows) {
        this.headerRows = headerRows;
    }

    public void setBackgroundPaint(Paint backgroundPaint) {
        this.backgroundPaint = backgroundPaint;
    }

    public void setTextAntiAlias(int textAntiAlias) {
        this.textAntiAlias = textAntiAlias;
    }

    public void setGridLineExceptions(GridLineException[] gridLineExceptions) {
        this.gridLineExceptions = gridLineExceptions;
    }

    public void setLabelRotation(int labelRotation) {
        this.labelRotation = labelRotation;
    }

    public void setExpandToCorner(int expandToCorner) {
        this.expandToCorner = expandToCorner;
    }

    /** The component the header is drawn in (the header itself). */
    public DateHeaderBean getHeader() {
        return this;
    }

    public JComponent getComponent() {
        return this;
    }

    void setDateArea(DefaultDateArea dateArea, boolean north) {
        this.dateArea = dateArea;
        this.north = north;
    }

    private int headerSize() {
        int size = 0;
        for (CellDecorationRow row : headerRows) {
            size += row.getSize();
        }
        return size;
    }

    @Override
    public Dimension getPreferredSize() {
        if (dateArea == null) {
            return new Dimension(headerSize(), headerSize());
        }
        Dimension area = dateArea.getPreferredSize();
        return north ? new Dimension(area.width, headerSize()) : new Dimension(headerSize(), area.height);
    }

    @Override
    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0;
        g.setPaint(backgroundPaint);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (dateArea == null || headerRows.length == 0) {
            return;
        }
        // Only the first header row's formats and font are used, and the text is always black. The
        // library's header draws each of its rows with that row's own settings.
        DateFormatList formats = headerRows[0].getFormats();
        Font font = headerRows[0].getFont();
        if (font != null) {
            g.setFont(font);
        }
        g.setColor(Color.BLACK);
        List<Long> days = dateArea.getDayStarts();
        if (north) {
            for (int i = 0; i < Math.min(days.size(), dateArea.getColumnCount()); i++) {
                Rectangle r = dateArea.getDayRect(i);
                String text = formats.format(new Date(days.get(i)), g.getFontMetrics(), r.width - 4);
                g.drawString(text, r.x + (r.width - g.getFontMetrics().stringWidth(text)) / 2, getHeight() - 6);
            }
        } else if (dateArea.isTimeColumns()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(days.get(0));
            for (int h = 0; h < 24; h++) {
                String text = formats.format(c.getTime(), null, 0);
                g.drawString(text, 2, dateArea.getY(c.getTimeInMillis()) + 12);
                c.add(Calendar.HOUR_OF_DAY, 1);
            }
        } else {
            for (int i = 0; i < days.size(); i += dateArea.getColumnCount()) {
                Rectangle r = dateArea.getDayRect(i);
                g.drawString(formats.format(new Date(days.get(i)), null, 0), 2, r.y + 14);
            }
        }
    }
}
