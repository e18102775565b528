/*
 * Shows calendar events, work orders and sales orders as activities in one date area bean, and
 * turns the user's actions on them into saves made through the CalendarModuleClient. Dragging or
 * resizing an activity first updates its domain object through activityMovedUpdate, and
 * mouseReleased then saves the final range. Dragging over empty time creates a placeholder
 * activity, then opens the new-event dialog, and the placeholder is removed afterwards. Popup
 * triggers and double clicks on activities arrive as interaction events and reach the shared
 * MnuCalendarPopup or editActivity. The five rights flags decide, at paint and hit-test time,
 * whether an activity's movable or locked outline takes the mouse, and they also decide which menu
 * items are enabled. Subclasses supply the viewing-range logic and the refresh through the
 * abstract methods.
 */
package com.peldatec.client.modules.calendar.panels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.calendar.CalendarModuleClient;
import com.peldatec.client.modules.calendar.data.CalCategoryRowTreeData;
import com.peldatec.client.modules.calendar.data.FBActivity;
import com.peldatec.client.modules.calendar.data.FBActivityCalEvent;
import com.peldatec.client.modules.calendar.data.FBActivitySO;
import com.peldatec.client.modules.calendar.data.FBActivityWO;
import com.peldatec.client.modules.calendar.misc.DlgCalEvent;
import com.peldatec.client.modules.calendar.misc.DlgCalWoEvent;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.CalendarModule;
import com.peldatec.eve.modules.MOModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.util.DateUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.fbdata.misc.CalCategory;
import com.dortevia.fbdata.misc.CalEvent;
import com.dortevia.fbdata.sales.SOSearch;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.sdk.constants.CalCategoryConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainForce;
import com.miginfocom.ashape.AShapeUtil;
import com.miginfocom.ashape.SizeRangeVisibility;
import com.miginfocom.ashape.Visibility;
import com.miginfocom.ashape.interaction.DefaultInteractionBroker;
import com.miginfocom.ashape.interaction.InteractionEvent;
import com.miginfocom.ashape.interaction.InteractionListener;
import com.miginfocom.ashape.interaction.MouseKeyInteractor;
import com.miginfocom.ashape.interaction.OverrideFilter;
import com.miginfocom.ashape.shapes.AShape;
import com.miginfocom.ashape.shapes.ContainerAShape;
import com.miginfocom.ashape.shapes.DrawAShape;
import com.miginfocom.ashape.shapes.FeatherAShape;
import com.miginfocom.ashape.shapes.FillAShape;
import com.miginfocom.ashape.shapes.RootAShape;
import com.miginfocom.ashape.shapes.TextAShape;
import com.miginfocom.beans.DateAreaBean;
import com.miginfocom.calendar.activity.Activity;
import com.miginfocom.calendar.activity.ActivityDepository;
import com.miginfocom.calendar.activity.ActivityInteractor;
import com.miginfocom.calendar.activity.view.ActivityView;
import com.miginfocom.calendar.datearea.ActivityMoveEvent;
import com.miginfocom.calendar.datearea.ActivityMoveListener;
import com.miginfocom.calendar.datearea.DefaultDateArea;
import com.miginfocom.calendar.decorators.DateRangeDecorator;
import com.miginfocom.util.command.DefaultCommand;
import com.miginfocom.util.dates.DateChangeEvent;
import com.miginfocom.util.dates.DateChangeListener;
import com.miginfocom.util.dates.DateRangeI;
import com.miginfocom.util.dates.ImmutableDateRange;
import com.miginfocom.util.dates.MutableDateRange;
import com.miginfocom.util.filter.Filter;
import com.miginfocom.util.gfx.RoundRectangle;
import com.miginfocom.util.gfx.SliceSpec;
import com.miginfocom.util.gfx.geometry.AbsRect;
import com.miginfocom.util.gfx.geometry.PlaceRect;
import com.miginfocom.util.gfx.geometry.numbers.AtEnd;
import com.miginfocom.util.gfx.geometry.numbers.AtStart;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Before any drag, menu or edit action, setCalendarModuleClient must have been called, because
 * those paths call getCalendarModuleClient() and use the result directly.
 */
public abstract class PnlCalendarRoot extends JPanel {

    /**
     * Default fill of the background shapes; at paint time the SHAPE_BACKGROUND override replaces
     * it with the activity's category color, or with CalCategory.DEFAULT_COLOR when there is no
     * category.
     */
    private static final Color color_background = new Color(0, 200, 200, 0xFF);
    /**
     * Text color of all text shapes, and also what changeTextColor returns when a category color
     * cannot be parsed as hex.
     */
    private static final Color color_foreground = new Color(0, 0, 0);
    private static final Font font_main = new Font("sansserif", Font.BOLD, 11);
    private static final Font font_small = new Font("sansserif", Font.PLAIN, 9);

    /**
     * These names link shapes to the overrides registered in setupStaticOverrides. A shape built
     * under one of these names receives that override, so renaming a constant on only one side
     * silently drops the override.
     */
    private static final String SHAPE_BACKGROUND = "defaultBackground";
    private static final String SHAPE_OUTLINE_MOVABLE = "defaultOutlineMovable";
    private static final String SHAPE_OUTLINE_MOVABLE_START_TIME = "defaultOutlineMovable_StartTime";
    private static final String SHAPE_OUTLINE_MOVABLE_END_TIME = "defaultOutlineMovable_EndTime";
    private static final String SHAPE_OUTLINE_LOCKED = "defaultOutlineLocked";
    private static final String SHAPE_TITLE_TEXT = "defaultTitleText";
    private static final String SHAPE_MAIN_TEXT = "defaultMainText";
    /**
     * addResizeBoxes compares the root's name with SHAPE_ROOT_SMALL to pick horizontal instead of
     * vertical resize handles, so a root must be named before createShapeContainer is called on
     * it.
     */
    private static final String SHAPE_ROOT_SMALL = "defaultRootSmall";
    private static final String SHAPE_ROOT_BIG = "defaultRootBig";

    /**
     * Move handling compares the event source's name with DATE_AREA_SMALL to decide whether
     * activityMovedAdjustDate runs in updateDates mode; createDateAreaBean names its own area
     * DATE_AREA_BIG.
     */
    public static final String DATE_AREA_SMALL = "dateAreaSmall";
    public static final String DATE_AREA_BIG = "dateAreaBig";
    /**
     * Built once in initComponents and shared by the empty-space popup and the per-activity popup;
     * callers set its range, activity and item states before each show.
     */
    private MnuCalendarPopup mnuCalendarPopup;
    private DateAreaBean dateAreaBean;
    /**
     * Set by activityMovedUpdate on every move event, then read and cleared in mouseReleased,
     * which persists the move; while it is null a release saves nothing.
     */
    private Activity lastMovedActivity;
    private CalendarModuleClient calendarModuleClient;
    /**
     * Stored here only through the setters; the abstract viewing-range methods in subclasses are
     * what fill them.
     */
    private Date curViewingDate;
    private DateRangeI curViewingDateRange;

    /**
     * Placeholder for an event being created by click-drag; non-null only between the first type 1
     * date change and the type 2 change that ends the drag.
     */
    private FBActivityCalEvent newDragActivity;

    /**
     * All flags start false and stay false when no manager is available, unless updateWOMenu or
     * updateSOMenu overwrite them in that case.
     */
    private boolean hasSOEditAccess = false;
    private boolean hasSOViewAccess = false;
    private boolean hasWOEditAccess = false;
    private boolean hasWOViewAccess = false;
    private boolean hasCalendarEditAccess = false;

    /**
     * initComponents is overridable and runs here, before any subclass field initializers. The
     * override filters read the rights flags each time they are asked, so rights set after
     * registration still apply.
     */
    protected PnlCalendarRoot() {
        initComponents();
        setUpRights();
        this.setupStaticOverrides();
        this.setNewDragActivity(null);
    }

    /**
     * Reads five rights from the current user's credentials. When getEveManager() returns null the
     * method does nothing and every flag keeps its value.
     */
    private void setUpRights() {
        if (EVEManagerUtil.getEveManager() != null) {
            this.hasSOEditAccess = EVEManagerUtil.getEveManager().getUserCredentials().hasRight(SOModule.ACCESS_EDIT);
            this.hasSOViewAccess = EVEManagerUtil.getEveManager().getUserCredentials().hasRight(SOModule.ACCESS_VIEW);
            // The WO edit right is checked by its literal name, where the other rights use module
            // constants.
            this.hasWOEditAccess = EVEManagerUtil.getEveManager().getUserCredentials().hasRight("Manufacture Order-WO Edit");
            this.hasWOViewAccess = EVEManagerUtil.getEveManager().getUserCredentials().hasRight(MOModule.ACCESS_VIEW);
            this.hasCalendarEditAccess = EVEManagerUtil.getEveManager().getUserCredentials().hasRight(CalendarModule.ACCESS_EDIT);
        }
    }

    /**
     * Sets only the WO and calendar flags; both SO flags keep their values.
     */
    protected void setUpRights(boolean woEdit, boolean woView, boolean calEdit) {
        this.hasWOEditAccess = woEdit;
        this.hasWOViewAccess = woView;
        this.hasCalendarEditAccess = calEdit;
    }

    /**
     * Takes every edit right away (calendar, WO and SO), so the panel only shows: activities stay
     * locked and New, Edit and Delete are off.
     */
    public void lockDownEdit() {
        setUpRights(false, false, false);
        // The three-argument overload leaves the SO flags alone, so SO edit is cleared separately
        // here.
        this.hasSOEditAccess = false;
    }

    /**
     * Told the start of the date clicked (or the range selected) in the date area.
     */
    public interface DateClickedListener {
        void dateClicked(Calendar dateClicked);
    }

    /**
     * Registers a new listener on each call and removes none, so calling it twice notifies both
     * listeners on every finished selection.
     */
    public void setDateClickedListener(DateClickedListener dateClickedListener) {
        getDateAreaBean().getDateArea().addDateChangeListener(new DateChangeListener() {
            public void dateRangeChanged(DateChangeEvent dateChangeEvent) {
                // type 2: the selection is done
                if (dateChangeEvent.getType() == 2 && dateChangeEvent.getNewRange() != null) {
                    dateClickedListener.dateClicked(dateChangeEvent.getNewRange().getStart());
                }
            }
        }, false);
    }

    public abstract String getFormattedDateRange();
    public abstract void refresh(List<Activity> activities);
    public abstract void setCurViewingDateAndRange(Date date);
    public abstract void adjustCurViewingDateAndRange(int unit);
    public abstract void recreateActivityViews();

    /**
     * Hook for the range that prefills the new-event dialog, used by both click-drag creation and
     * the New menu item; the base version returns an immutable copy of the range unchanged.
     */
    protected ImmutableDateRange setStartAndEndTime(DateRangeI oldDateRange) {
        return new ImmutableDateRange(oldDateRange);
    }

    /**
     * Both factories are overridable, so a subclass can replace the popup or the date area bean;
     * the popup is built first so that getMnuCalendarPopup() already returns it once the bean
     * exists.
     */
    protected void initComponents() {
        mnuCalendarPopup = createMnuCalendarPopup();

        setLayout(new BorderLayout());

        dateAreaBean = createDateAreaBean();
        add(dateAreaBean, BorderLayout.CENTER);
        // Runs after the bean is added and laid out in the panel, so the scroll applies to the
        // bean's own visible range.
        scrollTimeView();
    }

    /**
     * Passes the whole current visible range to scrollToShowRange with fixed fraction arguments,
     * which sets the starting scroll position of the time view.
     */
    private void scrollTimeView() {
        MutableDateRange dr = dateAreaBean.getDateArea().getVisibleDateRange().getDateRangeClone();
        dateAreaBean.scrollToShowRange(dr, 0f, 0.2875f);
    }

    protected MnuCalendarPopup createMnuCalendarPopup() {
        return new MnuCalendarPopup();
    }

    public MnuCalendarPopup getMnuCalendarPopup() {
        return this.mnuCalendarPopup;
    }

    public DateAreaBean getDateAreaBean() {
        return dateAreaBean;
    }

    /**
     * Wires four listeners: date changes drive click-drag creation, mouse presses and releases
     * drive the empty-space popup and the saving of moves, move events update domain objects, and
     * interaction events open activity popups or handle double clicks.
     */
    protected DateAreaBean createDateAreaBean() {
        DateAreaBean dateAreaBean = new DateAreaBean();
        dateAreaBean.getDateArea().setName(DATE_AREA_BIG);
        dateAreaBean.getDateArea().setActivityLayoutDelay(0);

        dateAreaBean.getDateArea().addDateChangeListener(new DateChangeListener() {
            public void dateRangeChanged(DateChangeEvent dateChangeEvent) {
                clickDragCreate(dateChangeEvent);
            }
        }, false);

        // The listener sits on the bean, so a release persists a pending move no matter where on
        // the bean the drag ended.
        dateAreaBean.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // The popup check runs before the save, so on platforms where release is the popup
                // trigger both can happen on the same event.
                handleMenu(e);
                // activityMovedUpdate has already changed the local objects during the drag; here
                // the range the activity finally settled on is written and saved once per drag.
                if (getLastMovedActivity() != null) {
                    boolean updateDates = false;
                    if (e.getSource() instanceof DefaultDateArea) {
                        // e.getSource() is a DefaultDateArea only when the area itself sent the
                        // event; in every other case updateDates stays false and the new times are
                        // used as they are.
                        updateDates = ((DefaultDateArea) e.getSource()).getName().equals(DATE_AREA_SMALL);
                    }

                    if (getLastMovedActivity() instanceof FBActivityCalEvent) {
                        FBActivityCalEvent movedActivity = (FBActivityCalEvent) getLastMovedActivity();
                        CalEvent oldCalEvent = movedActivity.getCalEvent();
                        // The dates are recomputed from the activity's base range, not from the
                        // last move event, so whatever range the area finally applied is the one
                        // that gets saved.
                        oldCalEvent.setDateStart(activityMovedAdjustDate(oldCalEvent.getDateStart(),
                                movedActivity.getBaseDateRange().getStartTime(), updateDates));
                        oldCalEvent.setDateEnd(activityMovedAdjustDate(oldCalEvent.getDateEnd(), movedActivity
                                .getBaseDateRange().getEndTime(), updateDates));
                        CalEvent newCalEvent = getCalendarModuleClient().saveCalEvent(oldCalEvent);
                        // An event without a positive id had not been stored before; the saved
                        // copy returned by the client replaces it on the activity, and the search
                        // panel is told about it, so later moves save that copy.
                        if (oldCalEvent.getId() < 1) {
                            movedActivity.setCalEvent(newCalEvent);
                            calendarModuleClient.updateSearchPanel(newCalEvent);
                        }
                        // Clearing the field means a later release with no drag does not save the
                        // same activity again.
                        setLastMovedActivity(null);
                    } else if (getLastMovedActivity() instanceof FBActivityWO) {
                        WOSearch woSearch = ((FBActivityWO) getLastMovedActivity()).getWoSearch();
                        // Only WOs in ENTERED status are saved; activityMovedUpdate skips other
                        // statuses as well, so their dates never change locally either.
                        if (woSearch.getStatus() == WOStatusConst.ENTERED) {
                            // The WO takes both dates from the range: the start becomes the
                            // scheduled start and the end becomes the scheduled fulfillment.
                            calendarModuleClient.saveWODates(woSearch.getId(), activityMovedAdjustDate(woSearch.getDateScheduledToStart(), getLastMovedActivity().getBaseDateRange().getStartTime(), updateDates), activityMovedAdjustDate(woSearch.getDateScheduledFulfillment(), getLastMovedActivity().getBaseDateRange().getEndTime(), updateDates));
                        }
                        setLastMovedActivity(null);
                    } else if (getLastMovedActivity() instanceof FBActivitySO) {
                        SOSearch soSearch = ((FBActivitySO) getLastMovedActivity()).getSoSearch();
                        // Fulfilled sales orders are skipped, the same way activityMovedUpdate
                        // skips them while dragging.
                        if (soSearch.getStatusID() != SOStatusConst.FULFILLED.getId()) {
                            // The SO date is taken from the range start, where the activity
                            // shows it, as activityMovedUpdate does while dragging, so the local
                            // and saved values match.
                            calendarModuleClient.saveSODates(soSearch.getId(), activityMovedAdjustDate(soSearch.getFulfillmentDate(), getLastMovedActivity().getBaseDateRange().getStartTime(), updateDates));
                        }
                        setLastMovedActivity(null);
                    }
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                handleMenu(e);
            }

            // Called on both press and release because Swing reports isPopupTrigger on different
            // events depending on the platform. Over an activity it returns early, since those
            // popups arrive through the interaction listener and showContextMenu.
            private void handleMenu(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    Point p = e.getPoint();
                    ActivityView activityView = getDateAreaBean().getDateArea().getActivityViewAt(p.x, p.y);
                    if (activityView != null) {
                        return;
                    }
                    MutableDateRange dr = getDateAreaBean().getDateArea().getDateRangeForPoint(p, false, true, true);
                    // The popup range starts at the clicked time slot; the same construction
                    // appears in showContextMenu.
                    ImmutableDateRange iDR = new ImmutableDateRange(dr.getStartMillis(), 45, 1, null, null);
                    // false means no event is under the cursor, so Edit, View and Delete are
                    // disabled and only New follows the calendar edit right.
                    getMnuCalendarPopup().updateMenu(false);
                    getMnuCalendarPopup().setDateRange(iDR);
                    getMnuCalendarPopup().show(e.getComponent(), p.x, p.y);
                }
            }
        });

        dateAreaBean.addActivityMoveListener(new ActivityMoveListener() {
            public void activityMoved(ActivityMoveEvent activityMoveEvent) {
                activityMovedUpdate(activityMoveEvent);
            }
        });

        // Shapes fire named commands (popupTriggger, doubleClicked, clicked and others);
        // showContextMenu acts only on the first two.
        dateAreaBean.getDateArea().addInteractionListener(new InteractionListener() {
            public void interactionOccured(InteractionEvent interactionEvent) {
                showContextMenu(interactionEvent, false);
            }
        });

        return dateAreaBean;
    }

    /**
     * Records the moved activity and writes the new range into its domain object at once, so the
     * object follows the drag; mouseReleased then saves it. A move from an area named
     * DATE_AREA_SMALL runs the dates through activityMovedAdjustDate in updateDates mode.
     */
    protected void activityMovedUpdate(ActivityMoveEvent activityMoveEvent) {
        boolean updateDates = false;
        if (activityMoveEvent.getSource() instanceof DefaultDateArea) {
            updateDates = ((DefaultDateArea) activityMoveEvent.getSource()).getName().equals(DATE_AREA_SMALL);
        }
        DateRangeI newDateRange = activityMoveEvent.getNewRange();
        setLastMovedActivity(activityMoveEvent.getActivity());
        if (getLastMovedActivity() instanceof FBActivityCalEvent) {
            CalEvent calEvent = ((FBActivityCalEvent) getLastMovedActivity()).getCalEvent();
            calEvent.setDateStart(activityMovedAdjustDate(calEvent.getDateStart(), newDateRange.getStartTime(), updateDates));
            calEvent.setDateEnd(activityMovedAdjustDate(calEvent.getDateEnd(), newDateRange.getEndTime(), updateDates));
        } else if (getLastMovedActivity() instanceof FBActivityWO) {
            WOSearch woSearch = ((FBActivityWO) getLastMovedActivity()).getWoSearch();
            if (woSearch.getStatus() == WOStatusConst.ENTERED) {
                // Both WO dates follow the range: the end becomes the scheduled fulfillment and
                // the start becomes the scheduled start.
                woSearch.setDateScheduledFulfillment(activityMovedAdjustDate(woSearch.getDateScheduledFulfillment(), newDateRange.getEndTime(), updateDates));
                woSearch.setDateScheduledToStart(activityMovedAdjustDate(woSearch.getDateScheduledToStart(), newDateRange.getStartTime(), updateDates));
            }
        } else if (getLastMovedActivity() instanceof FBActivitySO) {
            SOSearch soSearch = ((FBActivitySO) getLastMovedActivity()).getSoSearch();

            if (soSearch.getStatusID() != SOStatusConst.FULFILLED.getId()) {
                // A sales order carries one date, taken from the range start.
                soSearch.setFulfillmentDate(activityMovedAdjustDate(soSearch.getFulfillmentDate(), newDateRange.getStartTime(), updateDates));
            }
        }

    }

    /**
     * With updateDates true the result is DateUtil.updateDateOnly(dateOld, dateNew); with false,
     * dateNew is returned unchanged, time included, and dateOld is ignored.
     */
    protected Date activityMovedAdjustDate(Date dateOld, Date dateNew, boolean updateDates) {
        if (updateDates) {
            return DateUtil.updateDateOnly(dateOld, dateNew);
        } else {
            return dateNew;
        }
    }

    /**
     * Each filter is looked up by shape name and attribute and receives the ActivityView being
     * painted or hit-tested as its subject. The filters read category and rights at that moment,
     * so changing rights or categories takes effect on the next repaint or hit test.
     */
    public void setupStaticOverrides() {
        // The shadow shape is visible only while the activity carries the state flag that
        // isActivitySelected checks.
        ActivityInteractor.setStaticOverride("defaultShadow", AShape.A_VISIBILITY,
                new OverrideFilter() {
                    public Object getOverride(Object subject, Object defaultObject) {
                        return isActivitySelected(subject) ? Visibility.TRUE : Visibility.FALSE;
                    }
                });

        // Selected activities get a black outline; all others keep the outline paint the shape was
        // built with.
        ActivityInteractor.setStaticOverride("defaultOutline", AShape.A_PAINT,
                new OverrideFilter() {
                    public Object getOverride(Object subject, Object defaultObject) {
                        return isActivitySelected(subject) ? Color.BLACK : defaultObject;
                    }
                });

        // The cast assumes every activity in this area is an FBActivity; the category's hex color
        // string is converted to a Color by CalCategoryRowTreeData.
        ActivityInteractor.setStaticOverride(SHAPE_BACKGROUND, AShape.A_PAINT, new OverrideFilter() {
            public Object getOverride(Object subject, Object defaultObject) {
                FBActivity act = (FBActivity) ((ActivityView) subject).getModel();
                CalCategory category = act.getCategory();

                if (category == null) {
                    return CalCategory.DEFAULT_COLOR;
                } else {
                    return CalCategoryRowTreeData.getColorFromHex(category.getColor());
                }
            }
        });

        // Title and main text both go through changeTextColor so they stay readable on the
        // category background.
        ActivityInteractor.setStaticOverride(SHAPE_TITLE_TEXT, AShape.A_PAINT, new OverrideFilter() {
            public Object getOverride(Object subject, Object defaultObject) {
                FBActivity act = (FBActivity) ((ActivityView) subject).getModel();
                CalCategory category = act.getCategory();
                return changeTextColor(defaultObject, category);
            }
        });

        ActivityInteractor.setStaticOverride(SHAPE_MAIN_TEXT, AShape.A_PAINT, new OverrideFilter() {
            public Object getOverride(Object subject, Object defaultObject) {
                FBActivity act = (FBActivity) ((ActivityView) subject).getModel();
                CalCategory category = act.getCategory();
                return changeTextColor(defaultObject, category);
            }
        });

        // The locked outline reports hits only when the activity is not movable, while the movable
        // outline and both resize boxes report hits only when it is. Exactly one outline set takes
        // the mouse, and only the movable set fires dragPressed and the resize presses.
        ActivityInteractor.setStaticOverride(SHAPE_OUTLINE_LOCKED, AShape.A_REPORT_HIT_AREA, new OverrideFilter() {
            public Object getOverride(Object subject, Object defaultObject) {
                FBActivity act = (FBActivity) ((ActivityView) subject).getModel();
                CalCategory category = act.getCategory();
                return !isActivityMovable(category, hasRights(act));
            }
        });

        ActivityInteractor.setStaticOverride(SHAPE_OUTLINE_MOVABLE, AShape.A_REPORT_HIT_AREA, new OverrideFilter() {
            public Object getOverride(Object subject, Object defaultObject) {
                FBActivity act = (FBActivity) ((ActivityView) subject).getModel();
                CalCategory category = act.getCategory();
                return isActivityMovable(category, hasRights(act));
            }
        });

        ActivityInteractor.setStaticOverride(SHAPE_OUTLINE_MOVABLE_START_TIME, AShape.A_REPORT_HIT_AREA, new OverrideFilter() {
            public Object getOverride(Object subject, Object defaultObject) {
                FBActivity act = (FBActivity) ((ActivityView) subject).getModel();
                CalCategory category = act.getCategory();
                return isActivityMovable(category, hasRights(act));
            }
        });

        ActivityInteractor.setStaticOverride(SHAPE_OUTLINE_MOVABLE_END_TIME, AShape.A_REPORT_HIT_AREA, new OverrideFilter() {
            public Object getOverride(Object subject, Object defaultObject) {
                FBActivity act = (FBActivity) ((ActivityView) subject).getModel();
                CalCategory category = act.getCategory();
                return isActivityMovable(category, hasRights(act));
            }
        });

    }

    /**
     * Picks the edit right that matches the activity type; any other Activity type gets false and
     * so always shows as locked.
     */
    protected boolean hasRights(FBActivity act) {
        if (act instanceof FBActivityCalEvent) {
            return this.hasCalendarEditAccess;
        } else if (act instanceof FBActivityWO) {
            return this.hasWOEditAccess;
        } else if (act instanceof FBActivitySO) {
            return this.hasSOEditAccess;
        }
        return false;
    }

    /**
     * Even with the edit right, activities in the WO_STARTED or WO_FULFILLED category stay locked.
     * category must be non-null here, because getId() is called on it.
     */
    protected boolean isActivityMovable(CalCategory category, boolean hasRights) {
        return hasRights && category.getId() != CalCategoryConst.WO_STARTED.getId()
                && category.getId() != CalCategoryConst.WO_FULFILLED.getId();
    }

    /**
     * Compares the parsed hex color with 0xAAAAAA. For example "FFFFFF" parses to 16777215, which
     * is above 11184810, so the default text color is kept; "336699" parses to 3368601, so white
     * text is used.
     */
    protected Object changeTextColor(Object defaultObject, CalCategory category) {
        if (category == null) {
            return defaultObject;
        }
        try {
            return Integer.parseInt(category.getColor(), 16) > 0xAAAAAAl ?
                    defaultObject : Color.WHITE;
        } catch (NumberFormatException nfe) {
            // Category colors that are not valid hex values fall back to the default text color.
            return color_foreground;
        }
    }

    /**
     * Clears every state in the area, then sets flag 0x02, the one isActivitySelected reads, on
     * the activity stored under "CE" plus the id; for example id 42 looks up "CE42". The activity
     * must already be in the depository.
     */
    public void setSelectedActivity(int id) {
        this.getDateAreaBean().getDateArea().getStateHandler().clearAllStates();
        Activity a = ActivityDepository.getInstance().getActivity("CE" + id);
        a.getStates().setStates(0x02, true);
    }

    /**
     * The subject must be an ActivityView, which is what the override filters pass in.
     */
    protected static boolean isActivitySelected(Object subject) {
        Activity act = ((ActivityView) subject).getModel();
        return act.getStates().isStateSet(0x02);
    }

    /**
     * Builds the layers shared by the small and big roots: a feathered shadow, a locked outline
     * and a movable outline with resize boxes. It returns the container, to which the caller adds
     * the background and text. The container is attached to the root before the outlines are
     * added, so addResizeBoxes can read the root name.
     */
    protected ContainerAShape createShapeContainer(RootAShape root) {
        Color shadowPaint = Color.BLACK;
        Color outlinePaint = new Color(100, 100, 150);

        ContainerAShape container = new ContainerAShape("defaultContainer", AbsRect.FILL);
        root.addSubShape(container);

        // Widens the area repainted around each activity by 4 px on every side, so drawing that
        // reaches outside the activity bounds, such as the shadow, is repainted with it.
        root.setRepaintPadding(new Insets(4, 4, 4, 4));

        // The cursor shown over an activity comes from the A_MOUSE_CURSOR attribute of the shape
        // under the mouse.
        AShapeUtil.enableMouseOverCursor(root);

        PlaceRect bgAbsRect = new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(0), new AtEnd(0), null, null,
                new Insets(-2, -2, 2, 2));

        FillAShape filledShadow = new FillAShape("defaultShadowShape",
                new RoundRectangle(0, 0, 1, 1, 5, 5), bgAbsRect,
                shadowPaint, 3);

        SliceSpec shwSI = new SliceSpec(new Insets(10, 10, 10, 10), 101, SliceSpec.OPT_BORDER);
        FeatherAShape shadowShape = new FeatherAShape("defaultShadow", filledShadow,
                new Color(0xFF, 0xFF, 0xFF, 0x00), 5, shwSI);
        container.addSubShape(shadowShape);

        DrawAShape outlineShapeLocked = new DrawAShape(SHAPE_OUTLINE_LOCKED,
                new RoundRectangle(0, 0, 1, 1, 8, 8), AbsRect.FILL,
                outlinePaint, new BasicStroke(1), 3);

        // Hit reporting starts off here; the SHAPE_OUTLINE_LOCKED override decides per activity
        // whether it is turned on.
        outlineShapeLocked.setAttribute(AShape.A_REPORT_HIT_AREA, Boolean.FALSE);

        container.addSubShape(outlineShapeLocked);

        // The locked outline fires selection, click, double click and popup events but never
        // dragPressed, so a locked activity can be selected and opened but not dragged.
        AShapeUtil.addMouseFireEvent(outlineShapeLocked, MouseKeyInteractor.MOUSE_PRESS, "selectedPressed", true, true, 1);
        AShapeUtil.addMouseFireEvent(outlineShapeLocked, MouseKeyInteractor.MOUSE_CLICK, "clicked", true, false, 1);
        AShapeUtil.addMouseFireEvent(outlineShapeLocked, MouseKeyInteractor.MOUSE_DOUBLE_CLICK, "doubleClicked", true, true, 1);

        AShapeUtil.addMouseFireEvent(outlineShapeLocked, MouseKeyInteractor.MOUSE_POPUP_TRIGGER, "popupTriggger", true, true, null);

        DrawAShape outlineAShape = new DrawAShape(SHAPE_OUTLINE_MOVABLE,
                new RoundRectangle(0, 0, 1, 1, 8, 8), AbsRect.FILL,
                outlinePaint, new BasicStroke(1), 3);
        // Starts off like the locked outline; the SHAPE_OUTLINE_MOVABLE override turns it on for
        // movable activities.
        outlineAShape.setAttribute(AShape.A_REPORT_HIT_AREA, Boolean.FALSE);
        outlineAShape.setAttribute(AShape.A_MOUSE_CURSOR, Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));

        container.addSubShape(outlineAShape);

        AShapeUtil.enableMouseOverState(outlineAShape);
        addResizeBoxes(outlineAShape);

        // dragPressed is fired only from this movable outline; the resize boxes fire their own
        // press events.
        AShapeUtil.addMouseFireEvent(outlineAShape, MouseKeyInteractor.MOUSE_PRESS, "dragPressed", true, false, 1);

        AShapeUtil.addMouseFireEvent(outlineAShape, MouseKeyInteractor.MOUSE_PRESS, "selectedPressed", true, true, 1);

        // Fires mouseEntered and mouseExited interaction events as the mouse crosses the movable
        // outline.
        DefaultCommand entCmd = new DefaultCommand(DefaultInteractionBroker.CMD_FIRE_INTERACTION_EVENT, null, "mouseEntered", null);
        DefaultCommand exitCmd = new DefaultCommand(DefaultInteractionBroker.CMD_FIRE_INTERACTION_EVENT, null, "mouseExited", null);
        AShapeUtil.addEnterExitCommands(outlineAShape, entCmd, exitCmd, true);

        AShapeUtil.addMouseFireEvent(outlineAShape, MouseKeyInteractor.MOUSE_CLICK, "clicked", true, false, 1);
        AShapeUtil.addMouseFireEvent(outlineAShape, MouseKeyInteractor.MOUSE_DOUBLE_CLICK, "doubleClicked", true, true, 1);

        AShapeUtil.addMouseFireEvent(outlineAShape, MouseKeyInteractor.MOUSE_POPUP_TRIGGER, "popupTriggger", true, true, null);

        // Underline the main text while the mouse is over the activity
        DefaultCommand entCmd2 = new DefaultCommand(DefaultInteractionBroker.CMD_SET_OVERRIDE,
                AShape.A_UNDERLINE_HEIGHT, 1, SHAPE_MAIN_TEXT);
        DefaultCommand exitCmd2 = new DefaultCommand(DefaultInteractionBroker.CMD_REMOVE_OVERRIDE,
                AShape.A_UNDERLINE_HEIGHT, null, SHAPE_MAIN_TEXT);
        // The underline override targets SHAPE_MAIN_TEXT by name, so it has an effect only in
        // roots that contain a main text shape, which here means the big root.
        AShapeUtil.addEnterExitCommands(outlineAShape, entCmd2, exitCmd2, false);

        AShapeUtil.addMouseEventBlock(outlineAShape, false, 503);

        return container;
    }

    /**
     * Adds two 4 px handles named for the start and end time, so the same movability override
     * controls whether they take hits. In the small root they sit on the horizontal sides with W/E
     * cursors, and otherwise on the vertical ends with N/S cursors. The shape must already hang
     * under a named root, since getRoot().getName() is read.
     */
    protected static void addResizeBoxes(AShape shape) {
        int width = 4;
        ContainerAShape startResize = new ContainerAShape(SHAPE_OUTLINE_MOVABLE_START_TIME, new AbsRect(1, width));
        ContainerAShape endResize = new ContainerAShape(SHAPE_OUTLINE_MOVABLE_END_TIME, new AbsRect(3, width));

        Cursor startCur = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
        Cursor endCur = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);

        if (shape.getRoot().getName().equals(SHAPE_ROOT_SMALL)) {
            // The handles built above are replaced here, because the small root resizes along the
            // other axis.
            startResize = new ContainerAShape(SHAPE_OUTLINE_MOVABLE_START_TIME, new AbsRect(2, width));
            endResize = new ContainerAShape(SHAPE_OUTLINE_MOVABLE_END_TIME, new AbsRect(4, width));

            startCur = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
            endCur = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
        }

        startResize.setAttribute(AShape.A_REPORT_HIT_AREA, Boolean.FALSE);
        startResize.setAttribute(AShape.A_MOUSE_CURSOR, startCur);

        endResize.setAttribute(AShape.A_REPORT_HIT_AREA, Boolean.FALSE);
        endResize.setAttribute(AShape.A_MOUSE_CURSOR, endCur);

        shape.addSubShape(startResize);
        shape.addSubShape(endResize);

        // Each handle fires its own press event, resizeStartPressed or resizeEndPressed, so the
        // area can tell which end is being dragged.
        AShapeUtil.addMouseFireEvent(startResize, MouseKeyInteractor.MOUSE_PRESS, "resizeStartPressed", true, true, 1);
        AShapeUtil.addMouseFireEvent(endResize, MouseKeyInteractor.MOUSE_PRESS, "resizeEndPressed", true, true, 1);
    }

    /**
     * The root is named before createShapeContainer runs, because addResizeBoxes reads that name.
     * The small root has one background, showing only the summary.
     */
    protected RootAShape createShapeSmall() {
        RootAShape root = new RootAShape();
        root.setName(SHAPE_ROOT_SMALL);

        ContainerAShape container = createShapeContainer(root);

        FillAShape bgAShapeSmall = new FillAShape(SHAPE_BACKGROUND,
                new RoundRectangle(0, 0, 1, 1, 8, 8), AbsRect.FILL_UPPER_LEFT,
                color_background, 3);

        PlaceRect titleTextAbsRect = new AbsRect(new AtStart(2), new AtStart(1),
                new AtEnd(0), new AtStart(14),
                null, null, null);

        TextAShape titleText = new TextAShape(SHAPE_TITLE_TEXT, "$summary$", titleTextAbsRect, 1, font_main, color_foreground, new AtStart(0), new AtStart(-3), 9);
        // Clipped to the parent bounds, so a long summary is cut at the edge of the background
        // instead of spilling over.
        titleText.setAttribute(AShape.A_CLIP_TYPE, "ParentBounds");

        bgAShapeSmall.addSubShape(titleText);
        container.addSubShape(bgAShapeSmall);
        return root;
    }

    /**
     * Builds two alternative backgrounds in one root: the large one shows the time range and
     * description, and the compact one shows the summary in the small font.
     */
    protected RootAShape createShapeBig() {
        SizeRangeVisibility sizeCheck = new SizeRangeVisibility(true);
        // The same sizeCheck is given to the large background, and its inverse to the compact one,
        // so for any activity size only one of the two is visible; the 35 px bounds set where the
        // switch happens.
        sizeCheck.addHorizontalVisibilityRange(-1000, 35);
        sizeCheck.addVerticalVisibilityRange(-1000, 35);

        RootAShape root = new RootAShape();
        root.setName(SHAPE_ROOT_BIG);

        ContainerAShape container = createShapeContainer(root);

        FillAShape bgAShapeBig = new FillAShape(SHAPE_BACKGROUND,
                new RoundRectangle(0, 0, 1, 1, 8, 8), AbsRect.FILL_UPPER_LEFT,
                color_background, 3);

        PlaceRect titleTextAbsRect = new AbsRect(new AtStart(2), new AtStart(1),
                new AtEnd(0), new AtStart(14),
                null, null, null);

        TextAShape titleText = new TextAShape(SHAPE_TITLE_TEXT, "$startTime$ - $endTimeExcl$", titleTextAbsRect, 1, font_main, color_foreground, new AtStart(0), new AtStart(-3), 9);
        titleText.setAttribute(AShape.A_CLIP_TYPE, "ParentBounds");

        PlaceRect mainTextAbsRect = new AbsRect(new AtStart(2), new AtStart(16),
                new AtEnd(0), new AtEnd(0),
                null, null, null);

        // Unlike the title, the description fills the rest of the background from 16 px down to
        // the bottom.
        TextAShape mainText = new TextAShape(SHAPE_MAIN_TEXT, "$description$", mainTextAbsRect, 0, font_main, color_foreground, new AtStart(0), new AtStart(0), 9);

        bgAShapeBig.addSubShape(titleText);
        bgAShapeBig.addSubShape(mainText);
        bgAShapeBig.setAttribute(AShape.A_VISIBILITY, sizeCheck);

        FillAShape bgAShapeSmall = new FillAShape(SHAPE_BACKGROUND,
                new RoundRectangle(0, 0, 1, 1, 8, 8), AbsRect.FILL_UPPER_LEFT,
                color_background, 3);

        PlaceRect titleTextAbsRect1 = new AbsRect(new AtStart(2), new AtStart(1),
                new AtEnd(0), new AtStart(14),
                null, null, null);

        TextAShape titleText1 = new TextAShape(SHAPE_TITLE_TEXT, "$summary$", titleTextAbsRect1, 1, font_small, color_foreground, new AtStart(0), new AtStart(-3), 9);
        titleText1.setAttribute(AShape.A_CLIP_TYPE, "ParentBounds");

        bgAShapeSmall.addSubShape(titleText1);
        bgAShapeSmall.setAttribute(AShape.A_VISIBILITY, sizeCheck.getInverted());

        container.addSubShape(bgAShapeBig);
        container.addSubShape(bgAShapeSmall);
        return root;
    }

    /**
     * Acts only on ActivityView interactions caused by a mouse event. For popupTriggger it sets
     * the clicked range and the activity, then lets the menu variant for the activity's type set
     * the items. For doubleClicked it calls editActivity with doubleClicked true; every other
     * command is ignored.
     */
    protected void showContextMenu(InteractionEvent interactionEvent, boolean isTopDay) {
        Object o = interactionEvent.getInteractor().getInteracted();
        if (o instanceof ActivityView && interactionEvent.getSourceEvent()
                instanceof MouseEvent) {
            Point p = ((MouseEvent) interactionEvent.getSourceEvent()).getPoint();
            Object commandValue = interactionEvent.getCommand().getValue();
            if ("popupTriggger".equals(commandValue)) {
                MutableDateRange dr = getDateAreaBean().getDateArea().getDateRangeForPoint(p, false, true, true);
                ImmutableDateRange iDR = new ImmutableDateRange(dr.getStartMillis(), 45, 1, null, null);
                getMnuCalendarPopup().setDateRange(iDR);

                Activity act = ((ActivityView) o).getModel();
                getMnuCalendarPopup().setActivity(act);

                // An activity of none of these three types still gets the menu shown, with the
                // item states left from the previous update.
                if (act instanceof FBActivityCalEvent) {
                    getMnuCalendarPopup().updateMenu(true);
                } else if (act instanceof FBActivityWO) {
                    getMnuCalendarPopup().updateWOMenu(true);
                } else if (act instanceof FBActivitySO) {
                    getMnuCalendarPopup().updateSOMenu(true);
                }
                // Shown relative to the date area, the component the point's coordinates belong
                // to.
                getMnuCalendarPopup().show(getDateAreaBean().getDateArea(), p.x, p.y);
            } else if ("doubleClicked".equals(commandValue)) {
                Activity act = ((ActivityView) o).getModel();
                editActivity(act, true);
            }
        }
    }

    public Activity getLastMovedActivity() {
        return lastMovedActivity;
    }

    public void setLastMovedActivity(Activity lastMovedActivity) {
        this.lastMovedActivity = lastMovedActivity;
    }

    public Date getCurViewingDate() {
        return curViewingDate;
    }

    public void setCurViewingDate(Date curViewingDate) {
        this.curViewingDate = curViewingDate;
    }

    public DateRangeI getCurViewingDateRange() {
        return curViewingDateRange;
    }

    public void setCurViewingDateRange(DateRangeI curViewingDateRange) {
        this.curViewingDateRange = curViewingDateRange;
    }

    public CalendarModuleClient getCalendarModuleClient() {
        return calendarModuleClient;
    }

    public void setCalendarModuleClient(CalendarModuleClient calendarModuleClient) {
        this.calendarModuleClient = calendarModuleClient;
    }

    /**
     * Adds a new fill decorator covering today, from start to end of day in the default time zone;
     * every call adds one more decorator.
     */
    public void highlightToday() {
        DateRangeDecorator decoratorToday = new DateRangeDecorator(this.getDateAreaBean().getDateArea(),
                10);

        decoratorToday.setDateRange(new ImmutableDateRange(DateUtil.getStartOfDay(new Date()),
                DateUtil.getEndOfDay(new Date()),  false, TimeZone.getDefault(), Locale.getDefault()));
        decoratorToday.setFillPaint(new Color(255, 255, 190));

        this.getDateAreaBean().getDateArea().addDecorator(decoratorToday);
    }

    /**
     * The first type 1 change creates a placeholder event with the default category and shows it,
     * and each later type 1 change resizes it to the new range. The type 2 change then marks it,
     * opens the new-event dialog, saves the result, and always removes the placeholder.
     */
    private void clickDragCreate(DateChangeEvent evt) {
        if (evt.getNewRange() == null) {
            return;
        }

        if (evt.getType() == 1) {
            if (getNewDragActivity() == null) {
                CalEvent calEvent = new CalEvent();
                calEvent.setId(Util.generateNewID());
                calEvent.setName("New calendar event");
                calEvent.setDateStart(evt.getNewRange().getStartTime());
                calEvent.setDateEnd(evt.getNewRange().getEndTime());

                CalCategory category = getCalendarModuleClient().getCategory(getCalendarModuleClient().getDefaultCategory());
                setNewDragActivity(new FBActivityCalEvent(calEvent, category));
                ActivityDepository.getInstance().addBrokedActivity(getNewDragActivity(), this.getClass(), 3);
                // Views are rebuilt so the newly added placeholder appears while the drag is still
                // going on.
                recreateActivityViews();

            } else {
                try {
                    getNewDragActivity().getCalEvent().setDateStart(evt.getNewRange().getStartTime());
                    getNewDragActivity().getCalEvent().setDateEnd(evt.getNewRange().getEndTime());
                    // The base range is updated along with the event's dates, so the placeholder's
                    // view follows the drag. Any failure is shown in the error dialog and the drag
                    // continues.
                    getNewDragActivity().setBaseDateRange(evt.getNewRange());
                } catch (Exception ex) {
                    ExceptionMainForce exceptionMainForce = new ExceptionMainForce(
                            CodeObjectConst.CAL_EVENT, CodeErrorConst.UNKNOWN, ex);
                    DlgExceptionMain.showError(exceptionMainForce);
                }
            }
        } else if (evt.getType() == 2 &&
                getNewDragActivity() != null) {
            // Sets the same flag isActivitySelected reads, so the placeholder is drawn as selected
            // while the dialog is open.
            getNewDragActivity().getStates().setStates
                    (0x02, true);

            DlgCalEvent dlgCalEvent = new DlgCalEvent(setStartAndEndTime(evt.getNewRange()),
                    getCalendarModuleClient().getCategoriesRowTreeData(),
                    getCalendarModuleClient().getDefaultCategory());

            // The result is read right after setVisible(true), relying on the dialog to block
            // until it closes.
            dlgCalEvent.setVisible(true);
            CalEvent newEvent = dlgCalEvent.getCalEvent();
            // A null event means the dialog ended without an event to save, and nothing is stored.
            if (newEvent != null) {
                CalEvent savedEvent = getCalendarModuleClient().saveCalEvent(newEvent);
                if (savedEvent != null) {
                    CalCategory category = getCalendarModuleClient().getCategory(savedEvent.getCategoryID());
                    ActivityDepository.getInstance().addBrokedActivity(new FBActivityCalEvent(savedEvent, category),
                            this.getClass(), 3);
                    recreateActivityViews();
                }
            }

            // The placeholder is removed and the field reset whether or not an event was saved, so
            // the next drag starts fresh.
            ActivityDepository.getInstance().removeBrokedActivity(getNewDragActivity());
            setNewDragActivity(null);
        }
    }

    protected void setNewDragActivity(FBActivityCalEvent activity) {
        this.newDragActivity = activity;
    }

    protected FBActivityCalEvent getNewDragActivity() {
        return newDragActivity;
    }

    /**
     * For calendar events, reloads the event by id, opens the dialog with fields enabled by the
     * calendar right, saves, and swaps in a new activity built from the saved event. For WOs, a
     * double click navigates to the WO, and otherwise a dialog opens and the result is saved
     * through a blocking request when the WO edit right is held. For SOs, only a double click
     * navigates. Views are always rebuilt at the end.
     */
    protected void editActivity(Activity act, boolean doubleClicked) {
        if (act instanceof FBActivityCalEvent) {
            int actId = ((FBActivityCalEvent) act).getCalEvent().getId();
            CalEvent calEvent = getCalendarModuleClient().getCalEvent(actId);
            if (calEvent != null) {
                DlgCalEvent dlgCalEvent = new DlgCalEvent(calEvent,
                        getCalendarModuleClient().getCategoriesRowTreeData(),
                        getCalendarModuleClient().getDefaultCategory());
                dlgCalEvent.enableFields(this.hasCalendarEditAccess);
                dlgCalEvent.setVisible(true);
                // The save happens only when the dialog's isNewEvent() returns false.
                if (!dlgCalEvent.isNewEvent()) {
                    CalEvent calEventSaved = getCalendarModuleClient().saveCalEvent(dlgCalEvent.getCalEvent());
                    if (calEventSaved != null) {
                        FBActivityCalEvent fbActivityCalEvent = (FBActivityCalEvent) act;
                        fbActivityCalEvent.setCalEvent(calEventSaved);
                        calendarModuleClient.updateSearchPanel(calEventSaved);
                        CalCategory category = getCalendarModuleClient().getCategory(calEventSaved.getCategoryID());
                        // The old activity is replaced rather than edited, so the new activity
                        // carries the category looked up for the saved event.
                        ActivityDepository.getInstance().removeBrokedActivity(act);
                        ActivityDepository.getInstance().addBrokedActivity(
                                new FBActivityCalEvent(calEventSaved, category), this.getClass());
                    }
                }
            }
        } else if (act instanceof FBActivityWO) {
            if (doubleClicked) {
                calendarModuleClient.goToWO(((FBActivityWO) act).getWOID());
            } else {
                FBActivityWO activity = (FBActivityWO) act;
                DlgCalWoEvent dlgCalEvent = new DlgCalWoEvent(activity.getWoSearch(),
                        getCalendarModuleClient().getCategoriesRowTreeData());
                dlgCalEvent.enableFields(this.hasWOEditAccess);
                dlgCalEvent.setVisible(true);
                WOSearch woSearch = dlgCalEvent.getWoSearch();

                // Even if the dialog returns a WO, nothing is saved without the WO edit right.
                if (this.hasWOEditAccess && woSearch != null) {
                    EVEvent saveWoRequest = EVEManagerUtil.getEveManager().createRequest("Work Order", "saveWOSearch");
                    saveWoRequest.addObject(KeyConst.WO, woSearch);
                    // Blocks until the save request is answered, and only then rebuilds the
                    // activity.
                    EVEManagerUtil.getEveManager().sendAndWait(saveWoRequest);

                    FBActivityWO newActivity = new FBActivityWO(woSearch);
                    // The category is derived again because the dialog may have changed the WO's
                    // category or status.
                    newActivity.setCategory(this.getCalCategory(newActivity));
                    ActivityDepository.getInstance().removeBrokedActivity(act);
                    ActivityDepository.getInstance().addBrokedActivity(newActivity, this.getClass());
                }
            }
        } else if (act instanceof FBActivitySO) {
            if (doubleClicked) {
                calendarModuleClient.goToSO(((FBActivitySO) act).getSoId());
            }
        }
        recreateActivityViews();
    }

    /**
     * An explicit category id above zero wins; otherwise the category constant mapped from the WO
     * status is used.
     */
    private CalCategory getCalCategory(FBActivityWO newActivity) {
        CalCategory category;
        if (newActivity.getWoSearch().getCalCategoryId() > 0) {
            category = getCalendarModuleClient().getCategory(newActivity.getWoSearch().getCalCategoryId());
        } else {
            CalCategoryConst calCategoryConst = CalCategoryConst.getConstFromWOStatus(newActivity.getWoSearch().getStatus());
            category = getCalendarModuleClient().getCategory(calCategoryConst.getId());
        }
        return category;
    }

    /**
     * Both ends come from the date area's visible range, not from curViewingDateRange.
     */
    public Calendar getStartTime() {
        return getDateAreaBean().getDateArea().getVisibleDateRange().getStart();
    }

    public Calendar getEndTime() {
        return getDateAreaBean().getDateArea().getVisibleDateRange().getEnd();
    }

    /**
     * Returns a new filter on each call; the filter reads the display checkboxes every time it is
     * asked, so there is nothing to refresh.
     */
    protected FilterCategory getCategoryFilter() {
        return new FilterCategory();
    }

    protected class FilterCategory implements Filter {
        public FilterCategory() {
        }

        public String getName() {
            return "FilterCategory";
        }

        /**
         * Each activity is mapped to its category id; objects of any other type are always
         * accepted.
         */
        public boolean accept(Object o) {
            if (o instanceof FBActivityCalEvent) {
                FBActivityCalEvent activity = (FBActivityCalEvent) o;
                return showCategory(activity.getCalEvent().getCategoryID());
            } else if (o instanceof FBActivityWO) {
                FBActivityWO activity = (FBActivityWO) o;
                return showCategory(activity.getCategory().getId());
            } else if (o instanceof FBActivitySO) {
                FBActivitySO activity = (FBActivitySO) o;
                return showCategory(activity.getCategory().getId());
            }
            return true;
        }

        /**
         * Scans the category rows and returns true only when a row's display column holds TRUE and
         * its category id equals calID. For example, id 7 is hidden when its row is unchecked or
         * when no row has id 7.
         */
        private boolean showCategory(int calID) {
            for (CalCategoryRowTreeData calCategoryRowTreeData : getCalendarModuleClient().getCategoriesRowTreeData()) {
                if (((Boolean) calCategoryRowTreeData.getRow()[CalCategoryRowTreeData.getColDisplay()
                        .getColIndex()]).booleanValue()) {
                    if (calID == calCategoryRowTreeData.getCalCategory().getId()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * One popup whose four items are enabled and shown by updateMenu, updateWOMenu or updateSOMenu
     * before each show. The caller must set dateRange and, for activity popups, the activity
     * beforehand, because the item actions read them when clicked.
     */
    protected class MnuCalendarPopup extends JPopupMenu {

        private ImmutableDateRange dateRange;
        private final JMenuItem mniDelete;
        private final JMenuItem mniEdit;
        private final JMenuItem mniView;
        private final JMenuItem mniNew;
        private Activity activity;

        public MnuCalendarPopup() {
            mniNew = new JMenuItem();
            mniNew.setText("New");
            mniNew.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_new.png")));
            mniNew.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    // The dialog is prefilled with the popup's range, passed through
                    // setStartAndEndTime.
                    DlgCalEvent dlgCalEvent = new DlgCalEvent
                            (setStartAndEndTime(getDateRange()),
                            getCalendarModuleClient().getCategoriesRowTreeData(),
                            getCalendarModuleClient().getDefaultCategory());

                    dlgCalEvent.enableFields(hasCalendarEditAccess);
                    dlgCalEvent.setVisible(true);
                    CalEvent newEvent = dlgCalEvent.getCalEvent();
                    if (newEvent != null) {
                        CalEvent savedEvent = getCalendarModuleClient().saveCalEvent(newEvent);
                        CalCategory category = getCalendarModuleClient().getCategory(savedEvent.getCategoryID());
                        ActivityDepository.getInstance().addBrokedActivity(new FBActivityCalEvent(savedEvent, category),
                                this.getClass(), 3);
                        recreateActivityViews();
                    }
                }
            });
            add(this.mniNew);

            this.mniEdit = new JMenuItem();
            this.mniEdit.setText("Edit");
            this.mniEdit.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
            this.mniEdit.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // false makes a WO open its edit dialog, and makes an SO do nothing beyond
                    // rebuilding the views.
                    editActivity(getActivity(), false);
                }
            });
            add(this.mniEdit);

            this.mniView = new JMenuItem();
            this.mniView.setText("View");
            this.mniView.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_view.png")));
            this.mniView.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // true makes WOs and SOs navigate to their own screens; a calendar event opens
                    // the same dialog as Edit.
                    editActivity(getActivity(), true);
                }
            });
            add(this.mniView);

            this.mniDelete = new JMenuItem();
            this.mniDelete.setText("Delete");
            this.mniDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
            this.mniDelete.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Only calendar events can be deleted, and the activity is removed only when
                    // the client reports the delete succeeded.
                    if (activity instanceof FBActivityCalEvent &&
                            getCalendarModuleClient().deleteCalEvent(
                                    ((FBActivityCalEvent) activity).getCalEvent().getId())) {
                        ActivityDepository.getInstance().removeBrokedActivity(activity);
                    }
                }
            });
            add(this.mniDelete);

        }

        public void setActivity(Activity act) {
            this.activity = act;
        }

        public Activity getActivity() {
            return this.activity;
        }

        public ImmutableDateRange getDateRange() {
            return dateRange;
        }

        public void setDateRange(ImmutableDateRange dateRange) {
            this.dateRange = dateRange;
        }

        /**
         * Without a manager, onCalEvent stands in for the edit right. With the calendar edit right
         * on empty space, New is enabled, Edit is shown but disabled, View is hidden, and Delete
         * is shown but disabled.
         */
        public void updateMenu(Boolean onCalEvent) {
            boolean hasEditAccess;
            if (EVEManagerUtil.getEveManager() == null) {
                hasEditAccess = onCalEvent;
            } else {
                hasEditAccess = hasCalendarEditAccess;
            }

            this.mniNew.setEnabled(hasEditAccess);
            this.mniView.setEnabled(onCalEvent);
            this.mniView.setVisible(!hasEditAccess);

            this.mniEdit.setEnabled(onCalEvent);
            this.mniEdit.setVisible(hasEditAccess);

            this.mniDelete.setVisible(true);
            this.mniDelete.setEnabled(onCalEvent && hasEditAccess);
        }

        /**
         * Without a manager this writes onWOEvent into the panel's WO and calendar flags, which
         * also changes what hasRights and the movability overrides return afterwards.
         */
        public void updateWOMenu(Boolean onWOEvent) {
            if (EVEManagerUtil.getEveManager() == null) {
                PnlCalendarRoot.this.hasWOEditAccess = onWOEvent;
                PnlCalendarRoot.this.hasWOViewAccess = onWOEvent;
                PnlCalendarRoot.this.hasCalendarEditAccess = onWOEvent;
            }
            this.updateWOMenu(onWOEvent, PnlCalendarRoot.this.hasWOEditAccess, PnlCalendarRoot.this.hasWOViewAccess, PnlCalendarRoot.this.hasCalendarEditAccess);
        }

        /**
         * Delete is always hidden for WOs. Edit is shown only with the WO edit right, and View
         * only without it, so exactly one of the two appears.
         */
        protected void updateWOMenu(boolean onWOEvent, boolean hasWOEditAccess, boolean hasWOViewAccess, boolean hasCalendarEditAccess) {
            this.mniNew.setEnabled(hasCalendarEditAccess);
            this.mniNew.setVisible(true);

            this.mniEdit.setEnabled(onWOEvent && hasWOEditAccess);
            this.mniEdit.setVisible(hasWOEditAccess);

            this.mniView.setEnabled(onWOEvent && hasWOViewAccess && !hasWOEditAccess);
            this.mniView.setVisible(!hasWOEditAccess);

            this.mniDelete.setVisible(false);
            this.mniDelete.setEnabled(false);
        }

        /**
         * Without a manager this writes onSOEvent into the panel's SO and calendar flags, in the
         * same way updateWOMenu does for WOs.
         */
        public void updateSOMenu(Boolean onSOEvent) {
            if (EVEManagerUtil.getEveManager() == null) {
                PnlCalendarRoot.this.hasSOEditAccess = onSOEvent;
                PnlCalendarRoot.this.hasSOViewAccess = onSOEvent;
                PnlCalendarRoot.this.hasCalendarEditAccess = onSOEvent;
            }
            this.updateSOMenu(onSOEvent, PnlCalendarRoot.this.hasSOEditAccess, PnlCalendarRoot.this.hasSOViewAccess, PnlCalendarRoot.this.hasCalendarEditAccess);
        }

        /**
         * Edit and Delete are always hidden for sales orders, and View is shown only when the SO
         * edit right is missing.
         */
        private void updateSOMenu(boolean onSOEvent, boolean hasSOEditAccess, boolean hasSOViewAccess, boolean hasCalendarEditAccess) {
            this.mniNew.setEnabled(hasCalendarEditAccess);
            this.mniNew.setVisible(true);

            this.mniView.setEnabled(onSOEvent && hasSOViewAccess);
            this.mniView.setVisible(!hasSOEditAccess);

            this.mniEdit.setEnabled(false);
            this.mniEdit.setVisible(false);

            this.mniDelete.setVisible(false);
            this.mniDelete.setEnabled(false);
        }

        public JMenuItem getMniDelete() {
            return mniDelete;
        }

        public JMenuItem getMniEdit() {
            return mniEdit;
        }

        public JMenuItem getMniView() {
            return mniView;
        }

        public JMenuItem getMniNew() {
            return mniNew;
        }
    }
}
