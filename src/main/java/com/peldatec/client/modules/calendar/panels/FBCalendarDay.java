/*
 * Builds a one-day calendar view on top of PnlCalendarRoot with two date areas: a short strip at
 * the top for all-day items and a main grid whose rows are labelled with times. Both areas use a
 * MasterDayFilter. It sends calendar events to one area or the other by their all-day flag, keeps
 * work orders in the main grid, and also applies the base class's category filter. Dragging an
 * item writes its new dates back to the CalEvent or WOSearch behind it and rebuilds the views of
 * both areas. setCurViewingDateAndRange shows one whole day in both areas, and the day-stepping
 * method goes through it.
 */
package com.peldatec.client.modules.calendar.panels;

import com.peldatec.client.modules.calendar.data.FBActivityCalEvent;
import com.peldatec.client.modules.calendar.data.FBActivityWO;
import com.peldatec.util.DateUtil;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.fbdata.misc.CalEvent;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.miginfocom.ashape.interaction.InteractionEvent;
import com.miginfocom.ashape.interaction.InteractionListener;
import com.miginfocom.beans.ActivityGridLayoutBean;
import com.miginfocom.beans.DateAreaBean;
import com.miginfocom.beans.DateHeaderBean;
import com.miginfocom.beans.GridDimensionLayoutBean;
import com.miginfocom.beans.PaintPanelBean;
import com.miginfocom.calendar.activity.Activity;
import com.miginfocom.calendar.activity.ActivityDepository;
import com.miginfocom.calendar.activity.view.ActivityView;
import com.miginfocom.calendar.datearea.ActivityMoveEvent;
import com.miginfocom.calendar.datearea.ActivityMoveListener;
import com.miginfocom.calendar.datearea.DefaultDateArea;
import com.miginfocom.calendar.decorators.GridCellRangeDecorator;
import com.miginfocom.calendar.header.CellDecorationRow;
import com.miginfocom.calendar.layout.ActivityLayout;
import com.miginfocom.calendar.layout.TimeBoundsLayout;
import com.miginfocom.util.dates.BoundaryRounder;
import com.miginfocom.util.dates.DateFormatList;
import com.miginfocom.util.dates.DateRange;
import com.miginfocom.util.dates.DateRangeI;
import com.miginfocom.util.dates.DateRangeRounder;
import com.miginfocom.util.dates.ImmutableDateRange;
import com.miginfocom.util.dates.MutableDateRange;
import com.miginfocom.util.filter.Filter;
import com.miginfocom.util.gfx.ShapeGradientPaint;
import com.miginfocom.util.gfx.geometry.AbsRect;
import com.miginfocom.util.gfx.geometry.SizeSpec;
import com.miginfocom.util.gfx.geometry.numbers.AtEnd;
import com.miginfocom.util.gfx.geometry.numbers.AtFixed;
import com.miginfocom.util.gfx.geometry.numbers.AtFraction;
import com.miginfocom.util.gfx.geometry.numbers.AtStart;
import com.miginfocom.util.repetition.DefaultRepetition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * FBCalendarDay renders a day view dependent on application specific settings.
 * 
 */

public class FBCalendarDay extends PnlCalendarRoot {
	/**
	 * Created in initComponents after super.initComponents(), so it is null until then; refresh,
	 * recreateActivityViews and setCurViewingDateAndRange all read it through the getter.
	 */
	private DateAreaBean dateAreaBeanAllDay;
	/**
	 * Minimum length, in minutes, that the main grid's rounder gives any timed activity.
	 */
	private final int shortestEventTime = 14; // minutes

	/**
	 * Initialize all components
	 */
	@Override
	protected void initComponents() {
		// The base class runs first so that its own setup is done before the all-day strip is
		// added at NORTH.
		super.initComponents();

		// The top panel holds a west spacer, the all-day area in the centre, an east spacer, and a
		// 4-pixel gradient divider along its bottom.
		JPanel pnlTop = new JPanel();

		pnlTop.setLayout(new java.awt.BorderLayout());

		JPanel pnlEastSpacer = new JPanel();
		pnlEastSpacer.setPreferredSize(new Dimension(16, 10));
		pnlEastSpacer.setBackground(Color.WHITE);

		pnlTop.add(pnlEastSpacer, java.awt.BorderLayout.EAST);

		JPanel pnlWestSpacer = new JPanel();
		// The width of 46 is the same fixed size given to the time header row in
		// createDateAreaBean, so the all-day columns start where the time grid's columns start.
		pnlWestSpacer.setPreferredSize(new Dimension(46, 10));
		pnlWestSpacer.setBackground(Color.WHITE);

		pnlTop.add(pnlWestSpacer, java.awt.BorderLayout.WEST);

		// Built here rather than at the field, because it relies on the base class's date area
		// setup and on getMasterDayFilter.
		dateAreaBeanAllDay = createDateAreaBeanAllDay();
		pnlTop.add(dateAreaBeanAllDay, java.awt.BorderLayout.CENTER);

		PaintPanelBean topDivider = new PaintPanelBean();
		
		topDivider.setBackgroundPaint(new ShapeGradientPaint(
				new AtStart(0), new AtStart(1), Color.decode("#ECECEC"),
				new AtStart(0), new AtEnd(-1), Color.decode("#DFDFDF"), false));
		topDivider.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color
				.decode("#C8C8C8")));

		topDivider.setMinimumSize(new Dimension(100, 4));
		topDivider.setPreferredSize(new Dimension(100, 4));
		topDivider.setLayout(new FlowLayout(FlowLayout.LEFT, 50, 0));
		
		
		pnlTop.add(topDivider, java.awt.BorderLayout.SOUTH);
		
		add(pnlTop, java.awt.BorderLayout.NORTH);

	}

	/**
	 * Creates the DateAreaBean which keeps the all day schedules at the top.
	 * 
	 * @return the date area bean
	 */
	private DateAreaBean createDateAreaBeanAllDay() {

		// The base class creates most of it so that the divider lines are the
		// same
		DateAreaBean dateArea = super.createDateAreaBean();

		// The name tells this date area apart from the main one, since both come from the same
		// base factory.
		dateArea.getDateArea().setName("dateAreaSmall");

		DateHeaderBean dayDateHeader = new DateHeaderBean();

		dayDateHeader
				.setHeaderRows(new CellDecorationRow[] { new CellDecorationRow(
						44, new DateFormatList("EEE, MMM d|EEE|1E", null),
						new AtFixed(25), new AbsRect(new AtStart(0),
								new AtStart(0), new AtEnd(0), new AtEnd(0),
								null, null, null), null,
						new Paint[] { new Color(0, 0, 0) },
						new DefaultRepetition(0, 1, null, null), new Font[] {
								new Font("Dialog", Font.BOLD, 12), }, new Integer[] {
								null,

						}, new AtFraction(0.5f), new AtFraction(0.5f)) });
		dayDateHeader.setBackgroundPaint(new Color(255, 255, 255));
		dayDateHeader.setTextAntiAlias(5);
		dateArea.setNorthDateHeader(dayDateHeader);

		
		dateArea.setActivityLayouts(new ActivityLayout[] { new TimeBoundsLayout(
				new AtFixed(1),
				new AtStart(1),
				new AtEnd(-1),
				new AtStart(1),
				new AtEnd(0),
				2,
				new AtFixed(16),
				null,
				null,
				new String[] { "TimeBounds" },
				new BoundaryRounder(44, true, true, false,
						null, null, 0)) });
		

		dateArea.setNorthDateHeader(dayDateHeader);

		// A click on the day header makes the start of the date range under the click the module's
		// viewing date, then runs the module's day button action. The range is looked up in the
		// main date area's grid, not in this strip's.
		dateArea.getNorthDateHeader().getHeader().getComponent()
				.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						getCalendarModuleClient().setCurrentViewingDate(
								getDateAreaBean().getDateArea().getDateGrid()
										.getDateRangeForRect(
												new Rectangle(e.getPoint()))
										.getStartTime());
						getCalendarModuleClient().btnDayActionPerformed();
					}
				});

		dateArea.setVisibleDateRangeString("20070916T000000000-20070920T235959999");
		dateArea.setWrapBoundary(null);
		dateArea.setCategoryShowRoot(true);
		dateArea.setDesignTimeHelp(false);
		dateArea.setHorizontalGridLinePaintEven(new Color(204, 204, 204));
		dateArea.setHorizontalGridLinePaintOdd(new Color(204, 204, 204));
		dateArea.setHorizontalGridLineShowFirst(true);
		dateArea.setVerticalGridLinePaintEven(new Color(204, 204, 204));
		dateArea.setVerticalGridLinePaintOdd(new Color(204, 204, 204));
		dateArea.setVerticalGridLineShowFirst(true);
		dateArea.setVerticalGridLineShowLast(true);

		// Only the date part of each stored value is replaced: DateUtil.updateDateOnly gets the
		// old value and the new range's start or end time.
		dateArea.addActivityMoveListener(new ActivityMoveListener() {
			public void activityMoved(ActivityMoveEvent activityMoveEvent) {
				DateRangeI newDateRange = activityMoveEvent.getNewRange();
				setLastMovedActivity(activityMoveEvent.getActivity());
				if (getLastMovedActivity() instanceof FBActivityCalEvent) {
					CalEvent calEvent = ((FBActivityCalEvent) getLastMovedActivity())
							.getCalEvent();
					calEvent.setDateStart(DateUtil.updateDateOnly(calEvent
							.getDateStart(), newDateRange.getStartTime()));
					calEvent.setDateEnd(DateUtil.updateDateOnly(calEvent
							.getDateEnd(), newDateRange.getEndTime()));
				} else if (getLastMovedActivity() instanceof FBActivityWO) {
					WOSearch woSearch = ((FBActivityWO) getLastMovedActivity())
							.getWoSearch();
					// Only work orders with ENTERED status take new dates; any other work order
					// keeps its stored dates. The views are still rebuilt below either way.
					if (woSearch.getStatus() == WOStatusConst.ENTERED) {
						woSearch.setDateScheduledFulfillment(DateUtil
								.updateDateOnly(woSearch
										.getDateScheduledFulfillment(),
										newDateRange.getEndTime()));
						woSearch.setDateScheduledToStart(DateUtil
								.updateDateOnly(woSearch
										.getDateScheduledToStart(),
										newDateRange.getStartTime()));
					}
				}
				// Rebuilds the views in both date areas so the moved item is redrawn from its
				// updated data.
				recreateActivityViews();
			}
		});

		// Row sizing for the all-day strip: the first activity gets 16 pixels, later ones 17, with
		// 2 pixels of padding and rows at least 16 pixels high.
		ActivityGridLayoutBean activityGridLayoutBean = new ActivityGridLayoutBean();
		activityGridLayoutBean.setActivitySizeFirst(16);
		activityGridLayoutBean.setActivitySize(17);
		activityGridLayoutBean.setRowPadding(2);
		activityGridLayoutBean.setMinimumRowSize(16);
		activityGridLayoutBean.setRoundActivityTo(44);
		dateArea.setSecondaryDimensionLayout(activityGridLayoutBean);

		dateArea.getDateArea().getActivityViewRenderer()
				.getShapeProvider().setShape(createShapeSmall(), null);

		// With true, this strip shows only all-day calendar events that also pass the category
		// filter.
		dateArea.getDateArea().setActivityViewFilter(getMasterDayFilter(true));

		// Interactions here pass isTopDay as true, so a calendar event's popup anchors on this
		// strip.
		dateArea.addInteractionListener(new InteractionListener() {
			public void interactionOccured(InteractionEvent interactionEvent) {
				showContextMenu(interactionEvent, true);
			}
		});

		return dateArea;
	}

	public DateAreaBean getDateAreaBeanAllDay() {
		return dateAreaBeanAllDay;
	}

	@Override
	protected void showContextMenu(InteractionEvent interactionEvent,
			boolean isTopDay) {
		// Acts only when the interaction hit an activity view and came from a mouse event, because
		// the popup needs the mouse point.
		Object o = interactionEvent.getInteractor().getInteracted();
		if (o instanceof ActivityView
				&& interactionEvent.getSourceEvent() instanceof MouseEvent) {
			Point p = ((MouseEvent) interactionEvent.getSourceEvent())
					.getPoint();

			Object commandValue = interactionEvent.getCommand().getValue();
			if ("popupTriggger".equals(commandValue)) {
				// The popup's date range starts at the start of the range under the click in the
				// main date area, whichever area was clicked.
				MutableDateRange dr = getDateAreaBean().getDateArea()
						.getDateRangeForPoint(p, false, true, true);
				ImmutableDateRange iDR = new ImmutableDateRange(dr
						.getStartMillis(),
						45, 1, null, null);
				getMnuCalendarPopup().setDateRange(iDR);

				Activity act = ((ActivityView) o).getModel();
				getMnuCalendarPopup().setActivity(act);
				// Calendar events get the general menu. Work orders get the work order menu,
				// always anchored on the main area, and only that branch consumes the event.
				if (act instanceof FBActivityCalEvent) {
					getMnuCalendarPopup().updateMenu(true);

					// The point is in the clicked component's coordinates, so the popup is shown
					// on the area that was clicked.
					if (isTopDay == true) {
						getMnuCalendarPopup().show(dateAreaBeanAllDay, p.x,
								p.y);
					} else {
						getMnuCalendarPopup().show(getDateAreaBean().getDateArea(),
								p.x, p.y);
					}

				} else if (act instanceof FBActivityWO) {
					getMnuCalendarPopup().updateWOMenu(true);

					getMnuCalendarPopup().show(getDateAreaBean().getDateArea(),
							p.x, p.y);
					interactionEvent.consume();
				}

			} else if ("doubleClicked".equals(commandValue)) {
				// A double click opens the activity for editing and consumes the event.
				Activity act = ((ActivityView) o).getModel();
				editActivity(act, true);
				interactionEvent.consume();
			}
		}

	}

	/**
	 * Allows access to the DateAreaBean the schedules fill.
	 * 
	 * @return the date area bean
	 */
	@Override
	protected DateAreaBean createDateAreaBean() {
		// Base class does the most
		DateAreaBean dateAreaBean = super.createDateAreaBean();

		// Main grid layout; its custom rounder below sets a minimum height for short activities.
		dateAreaBean.setActivityLayouts(new ActivityLayout[] { new TimeBoundsLayout(
				new AtFraction(-.5f),
				new AtStart(0),
				new AtEnd(0),
				new AtStart(-1),
				new AtEnd(1),
				-1,
				null,
				null,
				null,
				new String[] { "TimeBounds" },
				new DateRangeRounder() {
					public MutableDateRange round(
							MutableDateRange mutableDateRange) {
						// Both calendars use the default time zone, as does the DateRange returned
						// below.
						Calendar cal = Calendar.getInstance();
						Calendar cal2 = Calendar.getInstance();
						cal.setTime(mutableDateRange.getStart().getTime());
						cal2.setTime(mutableDateRange.getEnd().getTime());

						long millis1 = cal.getTimeInMillis();
						long millis2 = cal2.getTimeInMillis();
						// Integer division drops leftover seconds, so 14 minutes 59 seconds counts
						// as 14.
						long diffMiillis = millis2 - millis1;
						long diffMinutes = diffMiillis / (60 * 1000);
						
						// Spans over 14 minutes are returned as they are. A 10:00–10:05 event (5
						// minutes) is rebuilt as 10:00–10:14. A span of exactly 14 minutes is also
						// rebuilt, at the same length.
						if (diffMinutes > shortestEventTime) {
							return mutableDateRange;
						} else {
							// This is if an event lasts 14 minutes or less,
							// which would cause it to display too small
							cal2.setTime(cal.getTime());
							cal2.add(Calendar.MINUTE, shortestEventTime);
							return new DateRange(cal.getTime(), cal2.getTime(),
									false, TimeZone.getDefault(), Locale
											.getDefault());
						}
					}

				}) });

		dateAreaBean.setPrimaryDimension(1);
		dateAreaBean
				.setPrimaryDimensionCellType(46);
		dateAreaBean.setPrimaryDimensionCellTypeCount(30);

		// Set cell size
		GridDimensionLayoutBean dayLayout = new GridDimensionLayoutBean();
		// Each grid row is a fixed 20 pixels high.
		dayLayout.setCompressRowsFormat(1);
		dayLayout.setRowSizeNormal(new SizeSpec(new AtFixed(20), null, null));
		dateAreaBean.setPrimaryDimensionLayout(dayLayout);

		DateHeaderBean dayTimeHeader = new DateHeaderBean();
		// West header that labels each row with a time, using the "h:mm a" pattern in a 10-point
		// bold font.
		dayTimeHeader
				.setHeaderRows(new CellDecorationRow[] { new CellDecorationRow(
						45, new DateFormatList("h:mm a", null),
						new AtFixed(46), new AbsRect(new AtStart(0),
								new AtStart(0), new AtEnd(0), new AtEnd(0),
								null, null, null), null,
						new Paint[] { new Color(0, 0, 0) },
						new DefaultRepetition(0, 1, new AtStart(2), null),
						new Font[] { new Font("Dialog", Font.BOLD, 10) },
						new Integer[] { null, }, new AtEnd(-3), new AtStart(-7)

						) });
		dayTimeHeader.setBackgroundPaint(new Color(255, 255, 255));
		dateAreaBean.setWestDateHeader(dayTimeHeader);

		dateAreaBean.setWrapBoundary(44);
		dateAreaBean.setCategoryShowRoot(true);
		dateAreaBean.setDesignTimeHelp(false);
		dateAreaBean.setHorizontalGridLinePaintEven(new Color(204, 204, 204));
		// Even and odd horizontal lines use different grays, so alternate rows are set apart.
		dateAreaBean.setHorizontalGridLinePaintOdd(new Color(229, 229, 229));
		dateAreaBean.setHorizontalGridLineShowFirst(true);
		dateAreaBean.setHorizontalGridLineShowLast(true);
		dateAreaBean.setMouseOverActivitiesOntop(true);
		dateAreaBean.setSelectedActivitiesOntop(true);
		dateAreaBean.setSelectionBoundaryType(46);
		dateAreaBean.setSelectionType(1);
		dateAreaBean.setShowNoFitIcon(true);
		dateAreaBean.setVerticalGridLinePaintEven(new Color(204, 204, 204));
		dateAreaBean.setVerticalGridLinePaintOdd(new Color(204, 204, 204));
		dateAreaBean.setVerticalGridLineShowFirst(true);

		dateAreaBean.getDateArea().getActivityViewRenderer()
				.getShapeProvider().setShape(createShapeBig(), null);

		// Add the divider lines
		Color rowColor = new Color(242, 242, 242);
		DefaultDateArea dayDA = dateAreaBean.getDateArea();
		AbsRect cells = new AbsRect(AtStart.START0, new AtStart(16),
				AtEnd.END0, new AtStart(34));

		dayDA.addDecorator(new GridCellRangeDecorator(dayDA, 20, cells,
				rowColor, 0, false));

		// With false, this area shows timed calendar events and all work orders that pass the
		// category filter.
		dateAreaBean.getDateArea().setActivityViewFilter(
				getMasterDayFilter(false));
		return dateAreaBean;
	}

	@Override
	public void refresh(List<Activity> activities) {
		// The shared depository is cleared first, so activities from an earlier refresh are not
		// kept next to the new list.
		ActivityDepository.getInstance().removeAllBrokedActivities();
		ActivityDepository.getInstance().addBrokedActivities(activities,
				getClass(), 3);
		recreateActivityViews();
		// Both areas are revalidated so that layout is recalculated after the views are rebuilt.
		getDateAreaBean().revalidate();
		getDateAreaBeanAllDay().revalidate();
	}

	@Override
	public void recreateActivityViews() {
		getDateAreaBean().getDateArea().recreateActivityViews();
		getDateAreaBeanAllDay().getDateArea().recreateActivityViews();
	}

	/**
	 * @param newViewingDate
	 *            this calendar will have viewing date updated
	 */
	@Override
	public void setCurViewingDateAndRange(Date newViewingDate) {
		setCurViewingDate(newViewingDate);

		// The range runs from DateUtil's start of day to its end of day in the default time zone
		// and locale, and both areas are set to it.
		setCurViewingDateRange(new DateRange(DateUtil
				.getStartOfDay(newViewingDate), DateUtil
				.getEndOfDay(newViewingDate), false, TimeZone.getDefault(),
				Locale.getDefault()));

		// Set the visible range of the date area
		getDateAreaBean().getDateArea().setVisibleDateRange(
				getCurViewingDateRange());

		getDateAreaBeanAllDay().getDateArea().setVisibleDateRange(
				getCurViewingDateRange());
		// The all-day strip's day header is hidden, because the view covers a single day.
		DateHeaderBean ndh = getDateAreaBeanAllDay().getNorthDateHeader();
		ndh.setVisible(false);

	}

	/**
	 * Updates the viewingDate after the step number of days.
	 * 
	 * @param plus
	 *            number of days to plus/minus
	 */
	@Override
	public void adjustCurViewingDateAndRange(int plus) {
		// Calendar.add handles month and year ends: stepping +1 from the last day of a month gives
		// the first day of the next. A negative plus moves back.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getCurViewingDate());
		calendar.add(Calendar.DATE, plus);
		Date dateStart = calendar.getTime();
		setCurViewingDateAndRange(dateStart);
	}

	/**
	 * @return a formatted date range
	 */
	@Override
	public String getFormattedDateRange() {
		// FastDateFormat instances are cached and thread-safe. The default locale gives the full
		// weekday, month name, day and four-digit year.
		FastDateFormat sdf = org.apache.commons.lang3.time.FastDateFormat
				.getInstance("EEEE, MMMM d, yyyy");
		return sdf.format(getCurViewingDate());
	}

	/**
	 * Each call returns a new instance. MasterDayFilter calls this once per accept.
	 */
	protected FilterAllDay getFilter(boolean showAllDay) {
		return new FilterAllDay(showAllDay);
	}

	/**
	 * Class to show all day activities on a separate area
	 */
	protected class FilterAllDay implements Filter {
		/**
		 * true selects all-day calendar events; false selects timed events and work orders.
		 */
		boolean showAllDay = false;

		public FilterAllDay(boolean showAllDay) {
			this.showAllDay = showAllDay;
		}

		public String getName() {
			return "FilterAllDay";
		}

		/**
		 * Calendar events pass when their all-day flag equals showAllDay. Work orders pass only
		 * when showAllDay is false. Any other object passes in both areas.
		 */
		public boolean accept(Object o) {
			if (o instanceof FBActivityCalEvent) {
				FBActivityCalEvent activity = (FBActivityCalEvent) o;

				return (showAllDay == activity.getCalEvent().isAllDay());
			} else if (o instanceof FBActivityWO) {
				return ((showAllDay == false));
			} else {
				return true;
			}
		}
	}

	protected MasterDayFilter getMasterDayFilter(boolean showAllDay) {
		return new MasterDayFilter(showAllDay);
	}

	protected class MasterDayFilter implements Filter {
		/**
		 * Passed to the FilterAllDay built on each accept call.
		 */
		private boolean showAllDay = false;

		public MasterDayFilter(boolean showAllDay) {
			this.showAllDay = showAllDay;
		}

		public String getName() {
			return "MasterDayFilter";
		}

		/**
		 * An object must pass both the all-day split and the base class's category filter. The &&
		 * skips the category check when the first test fails.
		 */
		public boolean accept(Object o) {
			return getFilter(showAllDay).accept(o)
					&& getCategoryFilter().accept(o);
		}
	}
}
