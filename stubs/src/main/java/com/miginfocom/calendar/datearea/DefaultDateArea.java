// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// the grid of a date area. It lays out the activities of the ActivityDepository that its filter
// accepts over the visible range, in one of two simple ways: day columns with the time of day
// running down (the primary dimension 1, cells of a number of minutes), or a grid of day cells
// seven to a row with the activities stacked in each day. It passes on the mouse: pressing,
// clicking, double-clicking or the popup trigger on an activity fires the interaction commands its
// shape holds (the movable outline's "dragPressed" starts a move, and each step of the move is
// reported to the ActivityMoveListeners); pressing and dragging over empty cells selects a range
// (DateChangeEvent type 1 while dragging, 2 on release).
package com.miginfocom.calendar.datearea;

import com.miginfocom.ashape.Visibility;
import com.miginfocom.ashape.interaction.DefaultInteractionBroker;
import com.miginfocom.ashape.interaction.InteractionEvent;
import com.miginfocom.ashape.interaction.InteractionListener;
import com.miginfocom.ashape.interaction.MouseKeyInteractor;
import com.miginfocom.ashape.shapes.AShape;
import com.miginfocom.ashape.shapes.RootAShape;
import com.miginfocom.ashape.shapes.TextAShape;
import com.miginfocom.calendar.activity.Activity;
import com.miginfocom.calendar.activity.ActivityDepository;
import com.miginfocom.calendar.activity.ActivityInteractor;
import com.miginfocom.calendar.activity.renderer.AShapeRenderer;
import com.miginfocom.calendar.activity.view.ActivityView;
import com.miginfocom.calendar.decorators.Decorator;
import com.miginfocom.util.command.DefaultCommand;
import com.miginfocom.util.dates.DateChangeEvent;
import com.miginfocom.util.dates.DateChangeListener;
import com.miginfocom.util.dates.DateRange;
import com.miginfocom.util.dates.DateRangeI;
import com.miginfocom.util.dates.ImmutableDateRange;
import com.miginfocom.util.dates.MutableDateRange;
import com.miginfocom.util.filter.Filter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;

public class DefaultDateArea extends JComponent implements Scrollable {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Color DEFAULT_ACTIVITY_PAINT = new Color(0, 200, 200);

    private DateRangeI visibleDateRange;
    private DateRangeI selectedRange;
    private Filter activityViewFilter;
    private final AShapeRenderer activityViewRenderer = new AShapeRenderer();
    private final List<Decorator> decorators = new CopyOnWriteArrayList<>();
    private final List<DateChangeListener> dateChangeListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityMoveListener> moveListeners = new CopyOnWriteArrayList<>();
    private final List<InteractionListener> interactionListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Object> looks = new HashMap<>();
    private final StateHandler stateHandler = new StateHandler();
    private int activityLayoutDelay;

    private boolean timeColumns;
    private int cellMinutes = 30;
    private int cellHeight = 20;

    private List<ActivityView> views = new ArrayList<>();
    private int layoutModCount = -1;
    private Dimension layoutSize;

    private ActivityView dragView;
    private Point dragStart;
    private DateRangeI dragOriginal;
    private DateRangeI dragLast;
    private DateRangeI selectAnchor;
    private boolean selectDragged;

    public DefaultDateArea() {
        Calendar c = startOfDay(System.currentTimeMillis());
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        Date start = c.getTime();
        c.add(Calendar.DATE, 7);
        visibleDateRange = new ImmutableDateRange(start, new Date(c.getTimeInMillis() - 1), false, null, null);
        MouseAdapter mouse = new Mouse();
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    // ----- set up by the bean

    public void setLook(String key, Object value) {
        looks.put(key, value);
        repaint();
    }

    @SuppressWarnings("unchecked")
    public <T> T getLook(String key, T def) {
        Object v = looks.get(key);
        return v == null ? def : (T) v;
    }

    /** Day columns with the time running down, each cell the given minutes and height. */
    public void setTimeColumns(boolean timeColumns, int cellMinutes, int cellHeight) {
        this.timeColumns = timeColumns;
        this.cellMinutes = cellMinutes;
        this.cellHeight = cellHeight;
        recreateActivityViews();
    }

    public boolean isTimeColumns() {
        return timeColumns;
    }

    public void setActivityLayoutDelay(int delay) {
        this.activityLayoutDelay = delay;
    }

    public AShapeRenderer getActivityViewRenderer() {
        return activityViewRenderer;
    }

    public void setActivityViewFilter(Filter filter) {
        this.activityViewFilter = filter;
        recreateActivityViews();
    }

    public void addDecorator(Decorator decorator) {
        decorators.add(decorator);
        repaint();
    }

    /**
     * The weak flag is ignored here, so the listener is always held by a strong reference and
     * stays registered until this area is gone. In MiG Calendar, passing true keeps only a weak
     * reference to the listener, so it can be collected once nothing else refers to it.
     */
    public void addDateChangeListener(DateChangeListener l, boolean weak) {
        dateChangeListeners.add(l);
    }

    public void addActivityMoveListener(ActivityMoveListener l) {
        moveListeners.add(l);
    }

    public void addInteractionListener(InteractionListener l) {
        interactionListeners.add(l);
    }

    public StateHandler getStateHandler() {
        return stateHandler;
    }

    public DefaultDateArea getDateGrid() {
        return this;
    }

    public DateRangeI getVisibleDateRange() {
        return visibleDateRange;
    }

    public void setVisibleDateRange(DateRangeI range) {
        this.visibleDateRange = new ImmutableDateRange(range);
        revalidate();
        recreateActivityViews();
    }

    public DateRangeI getSelectedRange() {
        return selectedRange;
    }

    /** Selects the range from code; the listeners are told as for a finished selection (type 2). */
    public void setSelectedRange(DateRangeI range) {
        this.selectedRange = range;
        repaint();
        fireDateChange(DateChangeEvent.SELECTED, range);
    }

    public void recreateActivityViews() {
        layoutModCount = -1;
        repaint();
    }

    // ----- the grid

    private static Calendar startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The start of each day of the visible range (from the week's first day for a grid of weeks). */
    public List<Long> getDayStarts() {
        List<Long> days = new ArrayList<>();
        Calendar c = startOfDay(visibleDateRange.getStartMillis());
        // a grid of more than a week starts its rows on the first day of a week
        if (!timeColumns && visibleDateRange.getEndMillis() - c.getTimeInMillis() > 7 * DAY) {
            while (c.get(Calendar.DAY_OF_WEEK) != c.getFirstDayOfWeek()) {
                c.add(Calendar.DATE, -1);
            }
        }
        while (c.getTimeInMillis() <= visibleDateRange.getEndMillis() && days.size() < 400) {
            days.add(c.getTimeInMillis());
            c.add(Calendar.DATE, 1);
        }
        return days;
    }

    public int getColumnCount() {
        int days = getDayStarts().size();
        return timeColumns ? Math.max(1, days) : Math.max(1, Math.min(7, days));
    }

    public int getRowCount() {
        int days = getDayStarts().size();
        return timeColumns ? 1 : (days + getColumnCount() - 1) / getColumnCount();
    }

    private int rowHeight() {
        Integer fixed = getLook("rowHeight", null);
        if (fixed != null) {
            return fixed;
        }
        return Math.max(16, getHeight() / Math.max(1, getRowCount()));
    }

    private double pixelsPerMinute() {
        return cellHeight / (double) cellMinutes;
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        int h = timeColumns ? (int) Math.round(24 * 60 * pixelsPerMinute())
                : getRowCount() * getLook("rowHeight", 40);
        return new Dimension(getColumnCount() * 40, h);
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
        return 16;
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
        return visible.height;
    }

    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    /** The grid stretches to the height shown unless it is taller. */
    public boolean getScrollableTracksViewportHeight() {
        return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
    }

    /** The top of the given time in the grid. */
    public int getY(long millis) {
        if (!timeColumns) {
            List<Long> days = getDayStarts();
            for (int i = days.size() - 1; i >= 0; i--) {
                if (days.get(i) <= millis) {
                    return getDayRect(i).y;
                }
            }
            return 0;
        }
        return (int) ((millis - startOfDay(millis).getTimeInMillis()) / 60000 * pixelsPerMinute());
    }

    /** The bounds of the day with the given index, the whole column for time columns. */
    public Rectangle getDayRect(int index) {
        int cols = getColumnCount();
        int colW = Math.max(1, getWidth() / cols);
        if (timeColumns) {
            return new Rectangle(index * colW, 0, colW, getHeight());
        }
        int rowH = rowHeight();
        return new Rectangle((index % cols) * colW, (index / cols) * rowH, colW, rowH);
    }

    /** The rectangles of the days the range touches. */
    public List<Rectangle> getDayRects(DateRangeI range) {
        List<Rectangle> rects = new ArrayList<>();
        List<Long> days = getDayStarts();
        for (int i = 0; i < days.size(); i++) {
            if (range.overlaps(days.get(i), days.get(i) + DAY - 1)) {
                rects.add(getDayRect(i));
            }
        }
        return rects;
    }

    private int dayIndexAt(int x, int y) {
        int cols = getColumnCount();
        int col = Math.max(0, Math.min(cols - 1, x / Math.max(1, getWidth() / cols)));
        int row = timeColumns ? 0 : Math.max(0, Math.min(getRowCount() - 1, y / rowHeight()));
        return Math.min(getDayStarts().size() - 1, row * cols + col);
    }

    /** The cell at the point: a day, or for time columns the cell of minutes in that day. */
    public MutableDateRange getDateRangeForPoint(Point p, boolean b1, boolean b2, boolean b3) {
        long day = getDayStarts().get(dayIndexAt(p.x, p.y));
        if (!timeColumns) {
            return new DateRange(new Date(day), new Date(day + DAY - 1), false, null, null);
        }
        int minute = (int) (Math.max(0, Math.min(getHeight() - 1, p.y)) / pixelsPerMinute());
        minute -= minute % cellMinutes;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        c.add(Calendar.MINUTE, minute);
        Date start = c.getTime();
        c.add(Calendar.MINUTE, cellMinutes);
        return new DateRange(start, new Date(c.getTimeInMillis() - 1), false, null, null);
    }

    public DateRangeI getDateRangeForRect(Rectangle r) {
        return getDateRangeForPoint(r.getLocation(), false, true, true);
    }

    // ----- activity views

    private void layoutViews() {
        int mod = ActivityDepository.getInstance().getModCount();
        if (mod == layoutModCount && getSize().equals(layoutSize)) {
            return;
        }
        layoutModCount = mod;
        layoutSize = getSize();
        List<ActivityView> laid = new ArrayList<>();
        if (!Boolean.FALSE.equals(getLook("activitiesSupported", Boolean.TRUE))) {
            List<Activity> shown = new ArrayList<>();
            for (Activity a : ActivityDepository.getInstance().getActivities()) {
                DateRangeI r = a.getBaseDateRange();
                if (r != null && visibleDateRange.overlaps(r.getStartMillis(), r.getEndMillis())
                        && (activityViewFilter == null || activityViewFilter.accept(a))) {
                    shown.add(a);
                }
            }
            shown.sort((a, b) -> Long.compare(a.getBaseDateRange().getStartMillis(), b.getBaseDateRange().getStartMillis()));
            List<Long> days = getDayStarts();
            for (int i = 0; i < days.size(); i++) {
                long dayStart = days.get(i);
                long dayEnd = dayStart + DAY - 1;
                Rectangle cell = getDayRect(i);
                List<Activity> inDay = new ArrayList<>();
                for (Activity a : shown) {
                    if (a.getBaseDateRange().overlaps(dayStart, dayEnd)) {
                        inDay.add(a);
                    }
                }
                for (int k = 0; k < inDay.size(); k++) {
                    Activity a = inDay.get(k);
                    Rectangle r;
                    if (timeColumns) {
                        int lanes = inDay.size();
                        int w = Math.max(4, (cell.width - 4) / lanes);
                        long s = Math.max(dayStart, a.getBaseDateRange().getStartMillis());
                        long e = Math.min(dayEnd, a.getBaseDateRange().getEndMillis());
                        int y1 = (int) ((s - dayStart) / 60000 * pixelsPerMinute());
                        int y2 = (int) ((e - dayStart) / 60000 * pixelsPerMinute());
                        r = new Rectangle(cell.x + 2 + k * w, y1, w - 1, Math.max(15, y2 - y1));
                    } else {
                        r = new Rectangle(cell.x + 2, cell.y + 15 + k * 16, cell.width - 4, 15);
                    }
                    laid.add(new ActivityView(a, r));
                }
            }
        }
        views = laid;
    }

    /** The top activity view at the point, or null. */
    public ActivityView getActivityViewAt(int x, int y) {
        layoutViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).getBounds().contains(x, y)) {
                return views.get(i);
            }
        }
        return null;
    }

    // ----- painting

    @Override
    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0.create();
        layoutViews();
        Object bg = getLook("backgroundPaint", Color.WHITE);
        g.setPaint(bg instanceof Paint ? (Paint) bg : Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        for (Decorator d : decorators) {
            d.paint(g);
        }
        if (selectedRange != null) {
            g.setColor(new Color(110, 130, 150, 60));
            for (Rectangle r : selectedRects()) {
                g.fill(r);
            }
        }
        paintGrid(g);
        for (ActivityView v : views) {
            paintView(g, v);
        }
        g.dispose();
    }

    private List<Rectangle> selectedRects() {
        if (!timeColumns) {
            return getDayRects(selectedRange);
        }
        List<Rectangle> rects = new ArrayList<>();
        List<Long> days = getDayStarts();
        for (int i = 0; i < days.size(); i++) {
            long s = Math.max(days.get(i), selectedRange.getStartMillis());
            long e = Math.min(days.get(i) + DAY - 1, selectedRange.getEndMillis());
            if (s <= e) {
                Rectangle col = getDayRect(i);
                int y1 = (int) ((s - days.get(i)) / 60000 * pixelsPerMinute());
                int y2 = (int) ((e - days.get(i)) / 60000 * pixelsPerMinute());
                rects.add(new Rectangle(col.x, y1, col.width, y2 - y1 + 1));
            }
        }
        return rects;
    }

    private void paintGrid(Graphics2D g) {
        Object line = getLook("horizontalGridLinePaintEven", new Color(204, 204, 204));
        g.setPaint(line instanceof Paint ? (Paint) line : Color.LIGHT_GRAY);
        List<Long> days = getDayStarts();
        SimpleDateFormat label = new SimpleDateFormat(getLook("labelDateFormat", "d"));
        g.setFont(getLook("labelFont", new Font("SansSerif", Font.BOLD, 10)));
        long today = startOfDay(System.currentTimeMillis()).getTimeInMillis();
        for (int i = 0; i < days.size(); i++) {
            Rectangle r = getDayRect(i);
            g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
            if (!timeColumns) {
                if (days.get(i) == today) {
                    g.setColor(getLook("labelNowBackground", new Color(255, 226, 174)));
                    g.fillRect(r.x + 1, r.y + 1, r.width - 2, 13);
                }
                g.setColor(days.get(i) < startOfDay(visibleDateRange.getStartMillis()).getTimeInMillis()
                        ? Color.LIGHT_GRAY : getLook("labelForeground", Color.BLACK));
                String text = label.format(new Date(days.get(i)));
                g.drawString(text, r.x + r.width - g.getFontMetrics().stringWidth(text) - 3, r.y + 12);
                g.setPaint(line instanceof Paint ? (Paint) line : Color.LIGHT_GRAY);
            }
        }
        if (timeColumns) {
            for (int m = cellMinutes; m < 24 * 60; m += cellMinutes) {
                int y = (int) (m * pixelsPerMinute());
                g.drawLine(0, y, getWidth(), y);
            }
        }
    }

    private void paintView(Graphics2D g, ActivityView v) {
        Rectangle r = v.getBounds();
        Object fill = ActivityInteractor.getOverride("defaultBackground", AShape.A_PAINT, v, DEFAULT_ACTIVITY_PAINT);
        g.setPaint(fill instanceof Paint ? (Paint) fill : DEFAULT_ACTIVITY_PAINT);
        g.fillRoundRect(r.x, r.y, r.width, r.height, 8, 8);
        Object outline = ActivityInteractor.getOverride("defaultOutline", AShape.A_PAINT, v, new Color(100, 100, 150));
        g.setPaint(outline instanceof Paint ? (Paint) outline : Color.GRAY);
        g.drawRoundRect(r.x, r.y, r.width - 1, r.height - 1, 8, 8);
        Graphics2D t = (Graphics2D) g.create(r.x + 2, r.y, r.width - 4, r.height);
        int y = 0;
        for (TextAShape text : visibleTexts(v)) {
            Object paint = ActivityInteractor.getOverride(text.getName(), AShape.A_PAINT, v, text.getAttribute(AShape.A_PAINT));
            t.setPaint(paint instanceof Paint ? (Paint) paint : Color.BLACK);
            if (text.getFont() != null) {
                t.setFont(text.getFont());
            }
            for (String s : fill(text.getTemplate(), v.getModel()).split("\n")) {
                y += t.getFontMetrics().getHeight() - 2;
                t.drawString(s, 0, y);
            }
        }
        t.dispose();
    }

    /** The text shapes of the renderer's shape shown at this view's size; the summary if there are none. */
    private List<TextAShape> visibleTexts(ActivityView v) {
        List<TextAShape> texts = new ArrayList<>();
        RootAShape root = activityViewRenderer.getShapeProvider().getShape();
        if (root == null) {
            texts.add(new TextAShape("text", "$summary$", null, 1, null, Color.BLACK, null, null, 0));
            return texts;
        }
        collectTexts(root, v, texts);
        return texts;
    }

    private void collectTexts(AShape shape, ActivityView v, List<TextAShape> texts) {
        Object vis = ActivityInteractor.getOverride(String.valueOf(shape.getName()), AShape.A_VISIBILITY, v,
                shape.getAttribute(AShape.A_VISIBILITY));
        if (vis instanceof Visibility && !((Visibility) vis).isVisible(v.getBounds().width, v.getBounds().height)) {
            return;
        }
        if (shape instanceof TextAShape) {
            texts.add((TextAShape) shape);
        }
        for (AShape s : shape.getSubShapes()) {
            collectTexts(s, v, texts);
        }
    }

    private static String fill(String template, Activity a) {
        SimpleDateFormat time = new SimpleDateFormat("h:mm a");
        DateRangeI r = a.getBaseDateRange();
        return template.replace("$summary$", String.valueOf(a.getSummary()))
                .replace("$description$", String.valueOf(a.getDescription()))
                .replace("$startTime$", time.format(r.getStartTime()))
                .replace("$endTimeExcl$", time.format(new Date(r.getEndMillis() + 1)));
    }

    // ----- mouse

    /** Fires the commands the view's shape holds for the trigger; returns their values. */
    private List<Object> fire(ActivityView v, int trigger, MouseEvent e) {
        List<Object> values = new ArrayList<>();
        RootAShape root = activityViewRenderer.getShapeProvider().getShape();
        if (root == null) {
            return values;
        }
        for (AShape shape : root.getAllShapes()) {
            Object hit = ActivityInteractor.getOverride(String.valueOf(shape.getName()), AShape.A_REPORT_HIT_AREA, v,
                    shape.getAttribute(AShape.A_REPORT_HIT_AREA));
            if (Boolean.FALSE.equals(hit)) {
                continue;
            }
            for (DefaultCommand c : shape.getFireCommands(trigger)) {
                if (DefaultInteractionBroker.CMD_FIRE_INTERACTION_EVENT.equals(c.getCommand())) {
                    values.add(c.getValue());
                    InteractionEvent ie = new InteractionEvent(new ActivityInteractor(v), c, e);
                    for (InteractionListener l : interactionListeners) {
                        l.interactionOccured(ie);
                    }
                }
            }
        }
        return values;
    }

    private void fireDateChange(int type, DateRangeI range) {
        DateChangeEvent evt = new DateChangeEvent(this, type, range);
        for (DateChangeListener l : dateChangeListeners) {
            l.dateRangeChanged(evt);
        }
    }

    private class Mouse extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            requestFocusInWindow();
            ActivityView v = getActivityViewAt(e.getX(), e.getY());
            if (v == null) {
                selectDragged = false;
                selectAnchor = e.isPopupTrigger() || e.getButton() != MouseEvent.BUTTON1 ? null
                        : getDateRangeForPoint(e.getPoint(), false, true, true);
                return;
            }
            if (e.isPopupTrigger()) {
                fire(v, MouseKeyInteractor.MOUSE_POPUP_TRIGGER, e);
                return;
            }
            List<Object> values = fire(v, MouseKeyInteractor.MOUSE_PRESS, e);
            if (values.contains("selectedPressed")) {
                stateHandler.clearAllStates();
                v.getModel().getStates().setStates(0x02, true);
                repaint();
            }
            if (values.contains("dragPressed")) {
                dragView = v;
                dragStart = e.getPoint();
                dragOriginal = v.getModel().getBaseDateRange();
                dragLast = dragOriginal;
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (dragView != null) {
                long shift;
                if (timeColumns) {
                    long minutes = Math.round((e.getY() - dragStart.y) / pixelsPerMinute() / 15) * 15;
                    shift = minutes * 60000 + (dayIndexAt(e.getX(), 0) - dayIndexAt(dragStart.x, 0)) * DAY;
                } else {
                    shift = (dayIndexAt(e.getX(), e.getY()) - dayIndexAt(dragStart.x, dragStart.y)) * DAY;
                }
                DateRangeI moved = new ImmutableDateRange(new Date(dragOriginal.getStartMillis() + shift),
                        new Date(dragOriginal.getEndMillis() + shift), false, null, null);
                if (moved.getStartMillis() != dragLast.getStartMillis()) {
                    dragLast = moved;
                    try {
                        dragView.getModel().setBaseDateRange(moved);
                    } catch (java.beans.PropertyVetoException vetoed) {
                        return;
                    }
                    ActivityMoveEvent evt = new ActivityMoveEvent(DefaultDateArea.this, dragView.getModel(), moved);
                    for (ActivityMoveListener l : moveListeners) {
                        l.activityMoved(evt);
                    }
                    recreateActivityViews();
                }
            } else if (selectAnchor != null) {
                DateRangeI here = getDateRangeForPoint(e.getPoint(), false, true, true);
                selectedRange = new DateRange(new Date(Math.min(selectAnchor.getStartMillis(), here.getStartMillis())),
                        new Date(Math.max(selectAnchor.getEndMillis(), here.getEndMillis())), false, null, null);
                selectDragged = true;
                repaint();
                fireDateChange(DateChangeEvent.ADJUSTING, selectedRange);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                ActivityView v = getActivityViewAt(e.getX(), e.getY());
                if (v != null) {
                    fire(v, MouseKeyInteractor.MOUSE_POPUP_TRIGGER, e);
                }
            }
            dragView = null;
            if (selectAnchor != null) {
                if (!selectDragged) {
                    selectedRange = selectAnchor;
                }
                selectAnchor = null;
                repaint();
                fireDateChange(DateChangeEvent.SELECTED, selectedRange);
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            ActivityView v = getActivityViewAt(e.getX(), e.getY());
            if (v != null && e.getButton() == MouseEvent.BUTTON1) {
                fire(v, e.getClickCount() >= 2 ? MouseKeyInteractor.MOUSE_DOUBLE_CLICK : MouseKeyInteractor.MOUSE_CLICK, e);
            }
        }
    }

    /** The state bits of the shown activities. */
    public class StateHandler {
        public void clearAllStates() {
            for (Activity a : ActivityDepository.getInstance().getActivities()) {
                a.getStates().clear();
            }
            repaint();
        }
    }
}
