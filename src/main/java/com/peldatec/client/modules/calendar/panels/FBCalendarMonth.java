/*
 * Shows one calendar month as a grid of day cells, built on the shared calendar panel base.
 * createDateAreaBean configures the date area: its activity layouts, a weekday-name header,
 * fixed-height rows and day-number labels. setCurViewingDateAndRange turns a viewing date into the
 * visible range from the first to the last day of its month. adjustCurViewingDateAndRange steps
 * through it by whole months, and getFormattedDateRange titles the panel from the same viewing
 * date. refresh reloads the activities held for this class, rebuilds the views and then highlights
 * today.
 */
package com.peldatec.client.modules.calendar.panels;

import com.peldatec.util.DateUtil;
import com.miginfocom.beans.DateAreaBean;
import com.miginfocom.beans.DateHeaderBean;
import com.miginfocom.beans.GridDimensionLayoutBean;
import com.miginfocom.calendar.activity.Activity;
import com.miginfocom.calendar.activity.ActivityDepository;
import com.miginfocom.calendar.header.CellDecorationRow;
import com.miginfocom.calendar.layout.ActivityLayout;
import com.miginfocom.calendar.layout.FlexGridLayout;
import com.miginfocom.calendar.layout.TimeBoundsLayout;
import com.miginfocom.util.dates.BoundaryRounder;
import com.miginfocom.util.dates.DateFormatList;
import com.miginfocom.util.dates.DateRange;
import com.miginfocom.util.dates.DateRangeI;
import com.miginfocom.util.dates.ImmutableDateRange;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.time.FastDateFormat;

public class FBCalendarMonth extends PnlCalendarRoot
{

	@Override
	protected DateAreaBean createDateAreaBean()
	{
		// Builds on the base class bean, so settings made there stay unless they are replaced
		// below.
		DateAreaBean d = super.createDateAreaBean();
		d.getDateArea().setName("dateAreaSmall");
		// Two layouts are registered, a time-bounds layout and a flex-grid layout, and both start
		// 14 units below the cell top, next to the strip where setLabelPlaceRect puts the day
		// number.
		d.setActivityLayouts(new ActivityLayout[]{new TimeBoundsLayout(new AtFixed(1.0f), new AtStart(0.0f), new AtEnd(0.0f), new AtStart(14.0f), new AtEnd(0.0f), 0, new AtFixed(16.0f), new AtFixed(8.0f), null, new String[]{"TimeBounds"}, new BoundaryRounder(44, true, true, false, null, null, 0)), new FlexGridLayout(new AtStart(0.0f), new AtStart(1.0f), true, true, 1, null, 13, 1, 0, new AbsRect(new AtStart(0.0f), new AtStart(14.0f), new AtEnd(0.0f), new AtEnd(0.0f), null, null, null), new String[]{"FlexGrid"})});
		DateHeaderBean db = new DateHeaderBean();
		// The single header row prints the full weekday name (pattern EEEE), centred in each
		// column, in bold black 12-point Dialog.
		db.setHeaderRows(new CellDecorationRow[]{new CellDecorationRow(44, new DateFormatList("EEEE", null), new AtFixed(21.0f), new AbsRect(new AtStart(0.0f), new AtStart(0.0f), new AtEnd(0.0f), new AtEnd(0.0f), null, null, null), null, new Paint[]{new Color(0, 0, 0)}, new DefaultRepetition(0, 1, null, null), new Font[]{new Font("Dialog", Font.BOLD, 12)}, new Integer[]{null}, new AtFraction(0.5f), new AtFraction(0.5f))});
		db.setBackgroundPaint(new Color(255, 255, 255));
		db.setTextAntiAlias(5);
		d.setNorthDateHeader(db);
		GridDimensionLayoutBean gdlb = new GridDimensionLayoutBean();
		// Rows of the grid get a fixed height of 80.
		gdlb.setRowSizeNormal(new SizeSpec(new AtFixed(80.0f), null, null));
		d.setSecondaryDimensionLayout(gdlb);
		d.setDesignTimeHelp(false);
		d.setDividerPaint(new Color(161, 165, 180));
		d.setHorizontalGridLinePaintEven(new Color(204, 204, 204));
		d.setHorizontalGridLinePaintOdd(new Color(204, 204, 204));
		d.setHorizontalGridLineShowFirst(true);
		d.setLabelAlignX(new AtFraction(1.0f));
		d.setLabelAlignY(new AtStart(0.0f));
		d.setLabelAntiAlias(5);
		// Day cells show only the day of the month, and so does the first date, so a cell reads
		// e.g. 1 rather than a month name.
		d.setLabelDateFormat("d");
		d.setLabelFirstDateFormat("d");
		d.setLabelFont(new Font("SansSerif", Font.BOLD, 10));
		d.setLabelForeground(new Color(0, 0, 0));
		// The label is right-aligned (x fraction 1.0) in a strip from 2 to 15 units below the cell
		// top, inset 3 units from the right edge.
		d.setLabelPlaceRect(new AbsRect(new AtStart(0.0f), new AtStart(2.0f), new AtEnd(-3.0f), new AtStart(15.0f), null, null, null));
		d.setLayoutOptimizeBoundary(43);
		d.setSelectionMousePressedPaint(new Color(251, 248, 244));
		d.setSelectionType(1);
		d.setVerticalGridLinePaintEven(new Color(204, 204, 204));
		d.setVerticalGridLinePaintOdd(new Color(204, 204, 204));
		// Activities use the small shape from the base class, and only those accepted by its
		// category filter are shown.
		d.getDateArea().getActivityViewRenderer().getShapeProvider().setShape(createShapeSmall(), null);
		d.getDateArea().setActivityViewFilter(getCategoryFilter());
		return d;
	}

	@Override
	public void refresh(List<Activity> activities)
	{
		// Removes the previously held activities before adding the new list, so a refresh replaces
		// them rather than adding to them; the new ones are tagged with this panel's class.
		ActivityDepository.getInstance().removeAllBrokedActivities();
		ActivityDepository.getInstance().addBrokedActivities(activities, this.getClass(), 3);
		// Views are rebuilt only after the depository holds the new list, and today is highlighted
		// on the rebuilt views.
		recreateActivityViews();
		highlightToday();
	}

	@Override
	public void recreateActivityViews()
	{
		getDateAreaBean().getDateArea().recreateActivityViews();
	}

	@Override
	public void setCurViewingDateAndRange(Date newViewingDate)
	{
		setCurViewingDate(newViewingDate);
		Calendar c = Calendar.getInstance();
		c.setTime(newViewingDate);
		// The day is set to 1 before a month is added so that the addition cannot clamp: day 1
		// plus a month is day 1 of the next month, and one day less is this month's last day.
		// Example: a date on the 17th of a 30-day month gives a start on the 1st and an end on the
		// 30th.
		c.set(Calendar.DATE, 1);
		Date dateStart = c.getTime();
		c.add(Calendar.MONTH, 1);
		c.add(Calendar.DAY_OF_YEAR, -1);
		Date dateEnd = c.getTime();
		// The range runs from the start of the first day to the end of the last day, in the
		// default time zone and locale, and the same range is then given to the date area as its
		// visible range.
		setCurViewingDateRange(new DateRange(DateUtil.getStartOfDay(dateStart), DateUtil.getEndOfDay(dateEnd), false, TimeZone.getDefault(), Locale.getDefault()));
		getDateAreaBean().getDateArea().setVisibleDateRange(getCurViewingDateRange());
	}

	@Override
	public void adjustCurViewingDateAndRange(int plus)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(getCurViewingDate());
		// Moves the viewing date by plus months, and a negative value moves back. A day past the
		// target month's length is clamped, e.g. the 31st becomes the 30th, which does no harm
		// because the range is rebuilt from day 1.
		c.add(Calendar.MONTH, plus);
		Date dateStart = c.getTime();
		setCurViewingDateAndRange(dateStart);
	}

	@Override
	public String getFormattedDateRange()
	{
		// The title is the full month name and the four-digit year of the viewing date, in the
		// default locale.
		FastDateFormat fastDateFormat = FastDateFormat.getInstance("MMMM yyyy", Locale.getDefault());
		return fastDateFormat.format(getCurViewingDate());
	}

	@Override
	protected ImmutableDateRange setStartAndEndTime(DateRangeI oldDateRange)
	{
		// Keeps the days of the old range but puts the current hour and minute on both ends and
		// makes the end one hour later; seconds and milliseconds are left as they were. Example: a
		// selection made at 14:25 becomes 14:25 on the start day to 15:25 on the end day, while at
		// 23:30 the added hour carries the end into the next day.
		Calendar now = Calendar.getInstance();
		Calendar start = oldDateRange.getStart();
		start.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
		start.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
		Calendar end = oldDateRange.getEnd();
		end.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
		end.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
		end.add(Calendar.HOUR_OF_DAY, 1);

		return new ImmutableDateRange(start.getTime(), end.getTime(), false, TimeZone.getDefault(), Locale.getDefault());
	}
}
