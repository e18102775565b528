/*
 * Wraps a sales order search result as a 15-minute calendar activity starting at its fulfillment
 * date, with ID "SO" followed by the order ID. setSoSearch copies the order number and customer
 * into summary and description and recomputes the range. If no category is supplied, getCategory
 * creates a fixed SO category under the order parent on first use and keeps it.
 */
package com.peldatec.client.modules.calendar.data;

import com.dortevia.fbdata.misc.CalCategory;
import com.dortevia.fbdata.sales.SOSearch;
import com.dortevia.sdk.constants.CalCategoryConst;
import com.dortevia.util.logging.FBLogger;
import com.miginfocom.util.dates.ImmutableDateRange;

import java.beans.PropertyVetoException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class FBActivitySO extends FBActivity {

	private static final Logger LOGGER = FBLogger.getLogger(FBActivitySO.class);
	private static final String prefix = "SO";

	private SOSearch soSearch;
	private CalCategory category;

	public FBActivitySO(SOSearch soSearch) {
		super(createDateRange(soSearch), prefix + soSearch.getId());
		setSoSearch(soSearch);

	}
	public FBActivitySO(SOSearch soSearch, CalCategory category) {
		this(soSearch);
		setCategory(category);

	}

	public SOSearch getSoSearch() {
		return soSearch;
	}

	public void setSoSearch(SOSearch soSearch) {
		this.soSearch = soSearch;
		setID(prefix + soSearch.getId());
		setSummary("SO " + soSearch.getNum() + " - " + soSearch.getCustomer());
		setDescription("SO " + soSearch.getNum() + " - " + soSearch.getCustomer());
		try {
			setBaseDateRange(createDateRange(soSearch));
		} catch (PropertyVetoException e) {
			// A vetoed range is only logged, leaving the earlier dates in place.
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}

	/**
	 * Gives the activity a fixed length from the fulfillment date; for example, 10:00 becomes
	 * 10:00 to 10:15.
	 */
	public static ImmutableDateRange createDateRange(SOSearch so) {
		Calendar tempDate = Calendar.getInstance();
		tempDate.setTime(so.getFulfillmentDate());
		tempDate.add(Calendar.MINUTE, 15);
		return new ImmutableDateRange(so.getFulfillmentDate(), tempDate.getTime(), false, TimeZone.getDefault(), Locale.getDefault());
	}

	public int getSoId() {
		return soSearch.getId();
	}

	public void setCategory(CalCategory category) {
		this.category = category;
	}

	@Override
	public CalCategory getCategory() {
		// Built once and cached, so later calls return the same instance unless setCategory
		// replaces it.
		if (category == null) {
			category = new CalCategory(CalCategoryConst.SO.getId(), CalCategoryConst.SO.getName(), CalCategoryConst.ORDER.getId(), true, "21911d");
		}
		return category;
	}

}
