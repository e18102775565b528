package com.peldatec.client.modules.calendar.panels;

import com.peldatec.util.DateUtil;
import com.miginfocom.util.dates.DateRange;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Five-day view: the visible range runs from Monday to Friday of the week (Sunday to Saturday, as
 * in the week view) holding the viewing date.
 */
public class FBCalendarWorkWeek extends FBCalendarWeek
{
	@Override
	public void setCurViewingDateAndRange(Date newViewingDate)
	{
		setCurViewingDate(newViewingDate);
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.SUNDAY);
		c.setTime(newViewingDate);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		Date dateStart = c.getTime();
		c.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
		Date dateEnd = c.getTime();
		setCurViewingDateRange(new DateRange(DateUtil.getStartOfDay(dateStart), DateUtil.getEndOfDay(dateEnd), false, TimeZone.getDefault(), Locale.getDefault()));
		getDateAreaBean().getDateArea().setVisibleDateRange(getCurViewingDateRange());
		getDateAreaBeanAllDay().getDateArea().setVisibleDateRange(getCurViewingDateRange());
	}
}
