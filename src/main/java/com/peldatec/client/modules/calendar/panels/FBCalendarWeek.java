/*
 * Shows one Sunday-to-Saturday week, reusing the day view it extends and keeping both of its date
 * areas, the timed one and the all-day one, on the same range. setCurViewingDateAndRange derives
 * that range from the viewing date, and adjustCurViewingDateAndRange steps through it by whole
 * weeks. getFormattedDateRange titles the panel from the stored range rather than from the viewing
 * date.
 */
package com.peldatec.client.modules.calendar.panels;

import com.peldatec.util.DateUtil;
import com.miginfocom.calendar.activity.Activity;
import com.miginfocom.util.dates.DateRange;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.time.FastDateFormat;

public class FBCalendarWeek extends FBCalendarDay
{
	@Override
	public void refresh(List<Activity> activities)
	{
		super.refresh(activities);
		// Today is highlighted after the parent refresh has rebuilt the activities.
		highlightToday();
	}

	@Override
	public void setCurViewingDateAndRange(Date newViewingDate)
	{
		setCurViewingDate(newViewingDate);
		Calendar c = Calendar.getInstance();
		// The first day of the week is forced to Sunday so that DAY_OF_WEEK 1 (Sunday) and 7
		// (Saturday) stay inside the viewing date's week whatever the default locale uses. A
		// Wednesday gives the preceding Sunday through the following Saturday.
		c.setFirstDayOfWeek(Calendar.SUNDAY);
		c.setTime(newViewingDate);
		c.set(Calendar.DAY_OF_WEEK, 1);
		Date dateStart = c.getTime();
		c.set(Calendar.DAY_OF_WEEK, 7);
		Date dateEnd = c.getTime();
		setCurViewingDateRange(new DateRange(DateUtil.getStartOfDay(dateStart), DateUtil.getEndOfDay(dateEnd), false, TimeZone.getDefault(), Locale.getDefault()));
		getDateAreaBean().getDateArea().setVisibleDateRange(getCurViewingDateRange());
		// The all-day area gets the same range, so its columns line up with the timed area.
		getDateAreaBeanAllDay().getDateArea().setVisibleDateRange(getCurViewingDateRange());
	}

	@Override
	public void adjustCurViewingDateAndRange(int plus)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(getCurViewingDate());
		// Each step of plus is seven days, so the new viewing date keeps its weekday and lands in
		// the next or previous week.
		c.add(Calendar.DAY_OF_MONTH, plus * 7);
		Date dateStart = c.getTime();
		setCurViewingDateAndRange(dateStart);
	}

	@Override
	public String getFormattedDateRange()
	{
		Date start = getCurViewingDateRange().getStartTime();
		Date end = getCurViewingDateRange().getEndTime();
		int startYear = DateUtil.getYear(start);
		int endYear = DateUtil.getYear(end);
		FastDateFormat fastDateFormat = FastDateFormat.getInstance("MMM dd, yyyy", Locale.getDefault());
		FastDateFormat fastDateFormatNoYear = FastDateFormat.getInstance("MMM dd", Locale.getDefault());
		// The start year is shown only when the week crosses a year boundary, e.g. Dec 28, <year>
		// - Jan 03, <next year>; otherwise it reads like Mar 03 - Mar 09, <year>.
		if (startYear == endYear)
		{
			return fastDateFormatNoYear.format(start) + " - " + fastDateFormat.format(end);
		}
		else
		{
			return fastDateFormat.format(start) + " - " + fastDateFormat.format(end);
		}
	}
}
