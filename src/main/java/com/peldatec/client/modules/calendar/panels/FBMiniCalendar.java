/*
 * Sets up a date-picker view, entirely in the constructor: a rotated month header on the west
 * side, a day-name header on the north side, rows of fixed height, and colours and borders for
 * labels, today's cell and the selection. Activities are turned off. When the user selects a date,
 * the listener sends the start of the new selection to the CalendarModuleClient as its viewing
 * date. When code calls setDateRange, the dateChangedByMouseClick flag is cleared for the
 * duration, so a selection set programmatically is not sent back the same way.
 */
package com.peldatec.client.modules.calendar.panels;

import com.peldatec.client.modules.calendar.CalendarModuleClient;
import com.miginfocom.beans.DateAreaBean;
import com.miginfocom.beans.DateHeaderBean;
import com.miginfocom.beans.GridDimensionLayoutBean;
import com.miginfocom.calendar.decorators.EvenFieldFillDecorator;
import com.miginfocom.calendar.grid.GridLineException;
import com.miginfocom.calendar.grid.GridLineRepetition;
import com.miginfocom.calendar.grid.OffsetException;
import com.miginfocom.calendar.header.CellDecorationRow;
import com.miginfocom.util.dates.DateChangeEvent;
import com.miginfocom.util.dates.DateFormatList;
import com.miginfocom.util.dates.DateRangeI;
import com.miginfocom.util.gfx.ShapeGradientPaint;
import com.miginfocom.util.gfx.geometry.AbsRect;
import com.miginfocom.util.gfx.geometry.SizeSpec;
import com.miginfocom.util.gfx.geometry.numbers.AtEnd;
import com.miginfocom.util.gfx.geometry.numbers.AtFixed;
import com.miginfocom.util.gfx.geometry.numbers.AtFraction;
import com.miginfocom.util.gfx.geometry.numbers.AtStart;
import com.miginfocom.util.repetition.DefaultRepetition;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

import javax.swing.BorderFactory;
import javax.swing.border.MatteBorder;

public class FBMiniCalendar extends DateAreaBean
{
    private CalendarModuleClient calendarModuleClient;
    /**
     * True except while setDateRange runs. The date listener only forwards selections while it is
     * true.
     */
    private boolean dateChangedByMouseClick = true;
       
    public FBMiniCalendar()
    {
        DateHeaderBean westHeader = new DateHeaderBean();
        // The west header has a single row labelled with the "MMM" pattern in 12pt bold, 17 units
        // in size, filled with a blue-grey paint, and with its text centred horizontally.
        westHeader.setHeaderRows(new CellDecorationRow[]{new CellDecorationRow(42, new DateFormatList("MMM", null), new AtFixed(17.0f), new AbsRect(new AtStart(0.0f), new AtStart(0.0f), new AtEnd(0.0f), new AtEnd(0.0f), null, null, null), new Paint[]{new Color(153, 180, 209, 255)}, new Paint[]{java.awt.Color.BLACK}, new DefaultRepetition(0, 1, null, null), new Font[]{new Font("Dialog", Font.BOLD, 12)}, new Integer[]{null}, new AtFraction(0.5f), new AtFraction(0.8f))});
        westHeader.setBackgroundPaint(new Color(160, 160, 160, 255));
        westHeader.setGridLineExceptions(new GridLineException[]{new OffsetException(new GridLineRepetition(0, 2147483647, null, null, 0, null, null, null))});
        // The west labels are rotated so the month names fit the narrow side strip.
        westHeader.setLabelRotation(3);        
        westHeader.setTextAntiAlias(5);        
        this.setWestDateHeader(westHeader);        
        DateHeaderBean northHeader = new DateHeaderBean();
        // The north header labels columns with the "2E" pattern in 10pt bold, 25 units high, with
        // no fill of its own, so the header background set below shows through.
        northHeader.setHeaderRows(new CellDecorationRow[]{new CellDecorationRow(44, new DateFormatList("2E", null), new AtFixed(25.0f), new AbsRect(new AtStart(0.0f), new AtStart(0.0f), new AtEnd(0.0f), new AtEnd(0.0f), null, null, null), null, new Paint[]{java.awt.Color.BLACK}, new DefaultRepetition(0, 1, null, null), new Font[]{new Font("Dialog", Font.BOLD, 10)}, new Integer[]{null}, new AtFraction(0.5f), new AtFraction(0.90000004F))});
        northHeader.setBackgroundPaint(new Color(240, 240, 240, 255));
        northHeader.setExpandToCorner(3);        
        northHeader.setTextAntiAlias(5);
        this.setNorthDateHeader(northHeader);        
        GridDimensionLayoutBean verticalLayout = new GridDimensionLayoutBean();
        // Every row of the secondary dimension gets a fixed size of 23.
        verticalLayout.setRowSizeNormal(new SizeSpec(new AtFixed(23.0f), null, null));
        this.setSecondaryDimensionLayout(verticalLayout);
        this.setBackground(new Color(219, 227, 234, 255));
        // Without activities the area only shows and selects dates.
        this.setActivitiesSupported(false);
        // Both gradient ends are white, so the net result is a plain white background. The
        // decorator added below paints over it.
        this.setBackgroundPaint(new ShapeGradientPaint(Color.WHITE, Color.WHITE, 90.0f, 1.0f, 0.5f, false));        
        this.setDateAreaInnerBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(160, 160, 160, 255)));
        this.setDateAreaOuterBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(182, 197, 212, 255)));
        this.setDesignTimeHelp(false);
        this.setDividerPaint(java.awt.Color.BLACK);
        this.setHorizontalGridLinePaintEven(java.awt.Color.WHITE);
        this.setHorizontalGridLinePaintOdd(java.awt.Color.WHITE);
        this.setLabelAntiAlias(5);
        this.setLabelBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, new Color(255, 255, 255, 100)));
        // "d" prints the day of month without padding, for example 7 rather than 07.
        this.setLabelDateFormat("d");
        this.setLabelFont(new Font("SansSerif", Font.BOLD, 12));
        this.setLabelForeground(new Color(51, 51, 51, 255));
        this.setLabelNowBackground(new Color(255, 226, 174, 255));
        this.setLabelNowBorder(BorderFactory.createCompoundBorder(new MatteBorder(2, 0, 0, 0, new Color(0, 0, 0, 150)), new MatteBorder(1, 1, 1, 1, new Color(0, 0, 0, 50))));
        this.setLabelNowForeground(java.awt.Color.BLACK);
        this.setLabelNowShadowForeground(java.awt.Color.black);
        this.setLabelPlaceRect(new AbsRect(new AtStart(0.0f), new AtStart(0.0f), new AtEnd(0.0f), new AtEnd(0.0f), null, null, null));
        this.setLabelShadowForeground(java.awt.Color.white);
        this.setLayerForGridLines(85);
        this.setOpaque(false);
        // Even fields get an off-white fill against the white background, so alternate fields are
        // told apart.
        EvenFieldFillDecorator evenFieldFillDecorator = new EvenFieldFillDecorator(this.getDateArea(), 4, 42, new Color(250, 250, 250, 255));
        this.getDateArea().addDecorator(evenFieldFillDecorator);
        this.setSelectionMouseOverPaint(new Color(239, 238, 235, 255));          
        this.setSelectionBoundaryType(42);
        // The selection is a translucent blue-grey gradient whose alpha goes from 70 to 40 over
        // the first 30 units.
        this.setSelectionPaint(new ShapeGradientPaint(new AtStart(0.0f), new AtStart(30.0f), new Color(110, 130, 150, 70), new AtStart(0.0f), new AtStart(0.0f), new Color(110, 130, 150, 40), false));        
        this.setSelectionType(1);
        this.setVerticalGridLinePaintEven(java.awt.Color.WHITE);
        this.setVerticalGridLinePaintOdd(java.awt.Color.WHITE);
        this.setVerticalGridLineShowLast(true); 

        // Every date change reaches the handler, which filters for user selections.
        addDateChangeListener(evt -> {
            overviewDateAreaDateRangeChanged(evt);
        });
        setScrollBarsVisibility();
    }

    /**
     * Lets callers change, after construction, the boundary the selection snaps to. It takes the
     * same int codes as the constructor's setSelectionBoundaryType(42) call.
     */
    public void setHoverRange(int boundaryType)
    {
        this.setSelectionBoundaryType(boundaryType);
    }

    /**
     * The flag is false only while setSelectedRange runs. Any change event fired during that call
     * is ignored by the handler, and the flag is restored to true afterwards.
     */
    public void setDateRange(DateRangeI range){
        dateChangedByMouseClick = false;
        getDateArea().setSelectedRange(range);
        dateChangedByMouseClick = true;
    }

    /**
     * Acts only on type 2 events that arrive while the flag is true. setCalendarModuleClient must
     * be called before the first user selection, or the getter below returns null.
     */
    private void overviewDateAreaDateRangeChanged(DateChangeEvent evt)
    {
        // type 2: selection change
        if ((evt.getType() == 2) && dateChangedByMouseClick) {
            getCalendarModuleClient().setCurrentViewingDate(evt.getNewRange().getStartTime());
            // Revalidate so the layout picks up the new selection.
            this.revalidate();
        }
    }

    /**
     * Holds the module client that receives dates the user selects.
     */
    public void setCalendarModuleClient(CalendarModuleClient calModCli) {
        calendarModuleClient = calModCli;
    }

    public CalendarModuleClient getCalendarModuleClient() {
        return calendarModuleClient;
    }

    /**
     * Scrolls the view so the currently selected range is in view.
     */
    public void setMiniCalendarScrollToVisDate() {
        this.scrollToShowRange(this.getDateArea().getSelectedRange(), 0.3f, 0.3f);
    }
}
