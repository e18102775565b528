/*
 * Wraps a work order search result as a calendar activity with ID "WO" followed by its ID. The
 * activity spans from the scheduled start to the scheduled fulfillment, with the start pulled back
 * when the gap is too short. setWoSearch fills in the work order and BOM numbers and recomputes
 * the range. getWOID parses the ID back from the activity ID. Without an explicit category,
 * getCategory picks one from the work order status on first use and caches it.
 */
package com.peldatec.client.modules.calendar.data;

import com.peldatec.util.DateUtil;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.fbdata.misc.CalCategory;
import com.dortevia.sdk.constants.CalCategoryConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.logging.FBLogger;
import com.miginfocom.util.dates.ImmutableDateRange;

import java.beans.PropertyVetoException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class FBActivityWO extends FBActivity {
	private static final Logger LOGGER = FBLogger.getLogger(FBActivityWO.class);
	private static final String prefix = "WO";
	private WOSearch woSearch;
	private CalCategory category;

	public FBActivityWO(WOSearch woSearch) {
		super(createDateRange(woSearch), prefix + woSearch.getId());
		setWoSearch(woSearch);
	}
	public FBActivityWO(WOSearch woSearch, CalCategory category) {
		this(woSearch);
		setCategory(category);
	}

	public WOSearch getWoSearch() {
		return woSearch;
	}

	public void setWoSearch(WOSearch woSearch) {
		this.woSearch = woSearch;
		setID(prefix + woSearch.getId());
		setSummary("WO " + woSearch.getWONum() + " - " + woSearch.getBOMNum());
		setDescription("WO " + woSearch.getWONum() + "\n" + woSearch.getBOMNum());
		try {
			setBaseDateRange(createDateRange(woSearch));
		} catch (PropertyVetoException e) {
			// A vetoed range is logged and ignored, so the previous dates remain.
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}

	public static ImmutableDateRange createDateRange(WOSearch wo) {
		Calendar tempDate = Calendar.getInstance();
		tempDate.setTime(wo.getDateScheduledToStart());
		// keep the activity at least 15 minutes long
		if (DateUtil.elapsed(wo.getDateScheduledFulfillment(), tempDate.getTime(), Calendar.MINUTE) < 15) {
			// The end always stays at the scheduled fulfillment, so only the start moves. For
			// example, a start at 9:00 and fulfillment at 9:05 give a range of 8:50 to 9:05.
			tempDate.setTime(wo.getDateScheduledFulfillment());
			tempDate.add(Calendar.MINUTE, -15);
		}
		return new ImmutableDateRange(tempDate.getTime(), wo.getDateScheduledFulfillment(), false, TimeZone.getDefault(), Locale.getDefault());
	}

	public int getWOID() {
		// Relies on the ID set by setWoSearch being a String of the prefix plus digits, so "WO123"
		// yields 123.
		String id = (String) getID();
		return Integer.parseInt(id.substring(prefix.length()));
	}

	public void setCategory(CalCategory category) {
		this.category = category;
	}

	@Override
	public CalCategory getCategory() {
		// The status is read only on first call. A status change made later through setWoSearch
		// does not change a category already cached.
		if (category == null) {
			final CalCategoryConst woStatus;
			// Fulfilled and started orders get their own categories; every other status falls into
			// the entered category. All three share the WO parent and the same color string.
			if (woSearch.getStatus() == WOStatusConst.FULFILLED) {
				woStatus = CalCategoryConst.WO_FULFILLED;
			} else if (woSearch.getStatus() == WOStatusConst.STARTED) {
				woStatus = CalCategoryConst.WO_STARTED;
			} else {
				woStatus = CalCategoryConst.WO_ENTERED;
			}
			category = new CalCategory(woStatus.getId(), woStatus.getName(), CalCategoryConst.WO.getId(), true, "3399FF");
		}
		return category;
	}
}
