/*
 * Wraps a calendar event as a calendar activity whose ID is "CE" followed by the event ID. The
 * date range comes from the event's start and end in the default time zone and locale. setCalEvent
 * copies the name, note and dates into the activity and may be called again to refresh it. The
 * category is set only if the caller passes one; otherwise getCategory returns null.
 */
package com.peldatec.client.modules.calendar.data;

import com.dortevia.fbdata.misc.CalCategory;
import com.dortevia.fbdata.misc.CalEvent;
import com.dortevia.util.logging.FBLogger;
import com.miginfocom.util.dates.ImmutableDateRange;

import java.beans.PropertyVetoException;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class FBActivityCalEvent extends FBActivity {

	public static final String PREFIX = "CE";
	private static final Logger LOGGER = FBLogger.getLogger(FBActivityCalEvent.class);
	private CalEvent calEvent;
	private CalCategory category;

	public FBActivityCalEvent(CalEvent calEvent) {
		// The range is built here for the superclass and again in setCalEvent, which also serves
		// later updates.
		super(new ImmutableDateRange(calEvent.getDateStart(), calEvent.getDateEnd(), false, TimeZone.getDefault(), Locale.getDefault()), PREFIX + calEvent.getId());
		setCalEvent(calEvent);
	}
	public FBActivityCalEvent(CalEvent calEvent, CalCategory category) {
		this(calEvent);
		setCategory(category);
	}

	public CalEvent getCalEvent() {
		return calEvent;
	}

	public void setCalEvent(CalEvent calEvent) {
		this.calEvent = calEvent;
		setID(PREFIX + calEvent.getId());
		setSummary(calEvent.getName());
		// A non-empty note goes on its own line under the name; otherwise the description is just
		// the name.
		if (calEvent.getNote() != null && !calEvent.getNote().isEmpty()) {
			setDescription(calEvent.getName() + "\n" + calEvent.getNote());
		} else {
			setDescription(calEvent.getName());
		}
		try {
			setBaseDateRange(new ImmutableDateRange(calEvent.getDateStart(), calEvent.getDateEnd(), false, TimeZone.getDefault(), Locale.getDefault()));
		} catch (PropertyVetoException e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}

	public void setCategory(CalCategory category) {
		this.category = category;
	}

	@Override
	public CalCategory getCategory() {
		return category;
	}
}
