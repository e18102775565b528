// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a date area (DefaultDateArea) in a scroll pane with its headers; the many look settings are
// handed to the area, which uses the ones a plain grid needs (label format, font and colours,
// row sizes, backgrounds) and keeps the others.
package com.miginfocom.beans;

import com.miginfocom.calendar.datearea.ActivityMoveListener;
import com.miginfocom.calendar.datearea.DefaultDateArea;
import com.miginfocom.calendar.layout.ActivityLayout;
import com.miginfocom.ashape.interaction.InteractionListener;
import com.miginfocom.util.dates.DateChangeListener;
import com.miginfocom.util.dates.DateRangeI;
import com.miginfocom.util.dates.ImmutableDateRange;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JScrollPane;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class DateAreaBean extends JPanel {
    private final DefaultDateArea dateArea = new DefaultDateArea();
    private final JScrollPane scrollPane = new JScrollPane(dateArea);
    private DateHeaderBean northDateHeader;
    private DateHeaderBean westDateHeader;
    private ActivityLayout[] activityLayouts;
    private GridDimensionLayoutBean primaryDimensionLayout;
    private int primaryDimension;
    private int primaryDimensionCellType = DateRangeI.RANGE_TYPE_MINUTE;
    private int primaryDimensionCellTypeCount = 30;

    public DateAreaBean() {
        super(new BorderLayout());
        scrollPane.setBorder(null);
        add(scrollPane, BorderLayout.CENTER);
    }

    public DefaultDateArea getDateArea() {
        return dateArea;
    }

    /** Mouse listeners of the bean listen to its date area, so events come from the area. */
    @Override
    public synchronized void addMouseListener(MouseListener l) {
        dateArea.addMouseListener(l);
    }

    public void addDateChangeListener(DateChangeListener l) {
        dateArea.addDateChangeListener(l, false);
    }

    public void addActivityMoveListener(ActivityMoveListener l) {
        dateArea.addActivityMoveListener(l);
    }

    public void addInteractionListener(InteractionListener l) {
        dateArea.addInteractionListener(l);
    }

    public DateHeaderBean getNorthDateHeader() {
        return northDateHeader;
    }

    public void setNorthDateHeader(DateHeaderBean header) {
        northDateHeader = header;
        header.setDateArea(dateArea, true);
        scrollPane.setColumnHeaderView(header);
    }

    public void setWestDateHeader(DateHeaderBean header) {
        westDateHeader = header;
        header.setDateArea(dateArea, false);
        scrollPane.setRowHeaderView(header);
    }

    public void setActivityLayouts(ActivityLayout[] activityLayouts) {
        // In this stub the layouts are only stored and never read, so they have no effect on where
        // activities are placed. In the library, the date area lays out its activities with them.
        this.activityLayouts = activityLayouts;
    }

    public void setPrimaryDimension(int primaryDimension) {
        this.primaryDimension = primaryDimension;
        applyDimensions();
    }

    public void setPrimaryDimensionCellType(int type) {
        this.primaryDimensionCellType = type;
        applyDimensions();
    }

    public void setPrimaryDimensionCellTypeCount(int count) {
        this.primaryDimensionCellTypeCount = count;
        applyDimensions();
    }

    public void setPrimaryDimensionLayout(GridDimensionLayoutBean layout) {
        this.primaryDimensionLayout = layout;
        applyDimensions();
    }

    /** Primary dimension 1: day columns with the time running down in cells of the cell type and count. */
    private void applyDimensions() {
        // Every cell type other than RANGE_TYPE_HOUR is counted in minutes here, so a count of 2
        // with a day cell type gives 2-minute rows. The library reads the count in the cell type's
        // own unit.
        int minutes = primaryDimensionCellTypeCount * (primaryDimensionCellType == DateRangeI.RANGE_TYPE_HOUR ? 60 : 1);
        int height = primaryDimensionLayout != null && primaryDimensionLayout.getRowSizeNormal() != null
                ? primaryDimensionLayout.getRowSizeNormal().getPreferred(20) : 20;
        dateArea.setTimeColumns(primaryDimension == 1, Math.max(1, minutes), height);
    }

    public void setSecondaryDimensionLayout(GridDimensionLayoutBean layout) {
        if (layout.getRowSizeNormal() != null) {
            dateArea.setLook("rowHeight", layout.getRowSizeNormal().getPreferred(20));
        }
    }

    /** A range written as yyyyMMdd'T'HHmmssSSS-yyyyMMdd'T'HHmmssSSS. */
    public void setVisibleDateRangeString(String range) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmssSSS");
        String[] parts = range.split("-");
        try {
            dateArea.setVisibleDateRange(new ImmutableDateRange(f.parse(parts[0]), f.parse(parts[1]), false, null, null));
        } catch (ParseException | ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException("Not a date range: " + range, e);
        }
    }

    /**
     * Scrolls so the range shows, its start the given fractions of the range's and the view's size
     * down.
     */
    public void scrollToShowRange(DateRangeI range, float fractionX, float fractionY) {
        if (range == null) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            JViewport vp = scrollPane.getViewport();
            int top = dateArea.getY(range.getStartMillis());
            int bottom = dateArea.isTimeColumns() && range.getEndMillis() - range.getStartMillis() >= 86399999L
                    ? dateArea.getPreferredSize().height : dateArea.getY(range.getEndMillis());
            int y = top + Math.round(fractionY * (bottom - top)) - Math.round(fractionY * vp.getHeight());
            y = Math.max(0, Math.min(y, dateArea.getHeight() - vp.getHeight()));
            vp.setViewPosition(new Point(0, y));
        });
    }

    /** The scroll bars show only when needed; there is never a horizontal one. */
    public void setScrollBarsVisibility() {
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    }

    // ----- looks: handed to the date area, which uses those a plain grid needs

    public void setBackgroundPaint(java.awt.Paint paint) {
        dateArea.setLook("backgroundPaint", paint);
    }

    public void setActivitiesSupported(boolean supported) {
        dateArea.setLook("activitiesSupported", supported);
    }

    public void setLabelDateFormat(String format) {
        dateArea.setLook("labelDateFormat", format);
    }

    public void setLabelFirstDateFormat(String format) {
        dateArea.setLook("labelFirstDateFormat", format);
    }

    public void setLabelFont(java.awt.Font font) {
        dateArea.setLook("labelFont", font);
    }

    public void setLabelForeground(java.awt.Color color) {
        dateArea.setLook("labelForeground", color);
    }

    public void setLabelNowBackground(java.awt.Color color) {
        dateArea.setLook("labelNowBackground", color);
    }

    public void setHorizontalGridLinePaintEven(java.awt.Paint paint) {
        dateArea.setLook("horizontalGridLinePaintEven", paint);
    }

    public void setHorizontalGridLinePaintOdd(java.awt.Paint paint) {
        dateArea.setLook("horizontalGridLinePaintOdd", paint);
    }

    public void setVerticalGridLinePaintEven(java.awt.Paint paint) {
        dateArea.setLook("verticalGridLinePaintEven", paint);
    }

    public void setVerticalGridLinePaintOdd(java.awt.Paint paint) {
        dateArea.setLook("verticalGridLinePaintOdd", paint);
    }

    public void setHorizontalGridLineShowFirst(boolean show) {
        dateArea.setLook("horizontalGridLineShowFirst", show);
    }

    public void setHorizontalGridLineShowLast(boolean show) {
        dateArea.setLook("horizontalGridLineShowLast", show);
    }

    public void setVerticalGridLineShowFirst(boolean show) {
        dateArea.setLook("verticalGridLineShowFirst", show);
    }

    public void setVerticalGridLineShowLast(boolean show) {
        dateArea.setLook("verticalGridLineShowLast", show);
    }

    public void setWrapBoundary(Integer boundary) {
        dateArea.setLook("wrapBoundary", boundary);
    }

    public void setCategoryShowRoot(boolean show) {
        dateArea.setLook("categoryShowRoot", show);
    }

    public void setDesignTimeHelp(boolean help) {
        dateArea.setLook("designTimeHelp", help);
    }

    public void setMouseOverActivitiesOntop(boolean ontop) {
        dateArea.setLook("mouseOverActivitiesOntop", ontop);
    }

    public void setSelectedActivitiesOntop(boolean ontop) {
        dateArea.setLook("selectedActivitiesOntop", ontop);
    }

    public void setSelectionBoundaryType(int type) {
        dateArea.setLook("selectionBoundaryType", type);
    }

    public void setSelectionType(int type) {
        dateArea.setLook("selectionType", type);
    }

    public void setShowNoFitIcon(boolean show) {
        dateArea.setLook("showNoFitIcon", show);
    }

    public void setDividerPaint(java.awt.Paint paint) {
        dateArea.setLook("dividerPaint", paint);
    }

    public void setLabelAlignX(Object align) {
        dateArea.setLook("labelAlignX", align);
    }

    public void setLabelAlignY(Object align) {
        dateArea.setLook("labelAlignY", align);
    }

    public void setLabelAntiAlias(int antiAlias) {
        dateArea.setLook("labelAntiAlias", antiAlias);
    }

    public void setLabelPlaceRect(Object rect) {
        dateArea.setLook("labelPlaceRect", rect);
    }

    public void setLayoutOptimizeBoundary(int boundary) {
        dateArea.setLook("layoutOptimizeBoundary", boundary);
    }

    public void setSelectionMousePressedPaint(java.awt.Paint paint) {
        dateArea.setLook("selectionMousePressedPaint", paint);
    }

    public void setSelectionMouseOverPaint(java.awt.Paint paint) {
        dateArea.setLook("selectionMouseOverPaint", paint);
    }

    public void setSelectionPaint(java.awt.Paint paint) {
        dateArea.setLook("selectionPaint", paint);
    }

    public void setDateAreaInnerBorder(Border border) {
        dateArea.setLook("dateAreaInnerBorder", border);
    }

    public void setDateAreaOuterBorder(Border border) {
        scrollPane.setBorder(border);
    }

    public void setLabelBorder(Border border) {
        dateArea.setLook("labelBorder", border);
    }

    public void setLabelNowBorder(Border border) {
        dateArea.setLook("labelNowBorder", border);
    }

    public void setLabelNowForeground(java.awt.Color color) {
        dateArea.setLook("labelNowForeground", color);
    }

    public void setLabelNowShadowForeground(java.awt.Color color) {
        dateArea.setLook("labelNowShadowForeground", color);
    }

    public void setLabelShadowForeground(java.awt.Color color) {
        dateArea.setLook("labelShadowForeground", color);
    }

    public void setLayerForGridLines(int layer) {
        dateArea.setLook("layerForGridLines", layer);
    }
}
