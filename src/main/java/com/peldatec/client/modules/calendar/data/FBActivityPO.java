package com.peldatec.client.modules.calendar.data;

import com.dortevia.fbdata.misc.CalCategoryFpo;
import com.dortevia.fbdata.purchases.POSearch;
import com.dortevia.sdk.constants.CalCategoryConst;
import com.dortevia.util.logging.FBLogger;
import com.miginfocom.util.dates.ImmutableDateRange;

import java.beans.PropertyVetoException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Class that represents a PO.
 * 
 */
public class FBActivityPO extends FBActivity {

	private static final String prefix = "PO";
	private POSearch poSearch;
	private CalCategoryFpo category;

	/**
	 * This is a borrowed instance of the activity object to display as an activity
	 * 
	 * @param poSearch
	 */
	public FBActivityPO(POSearch poSearch) {
		// The date range is built before the super call can complete, because the superclass needs
		// it at construction.
		super(createDateRange(poSearch), prefix + poSearch.getId());
		setPoSearch(poSearch);
	}

	/**
	 * A borrowed instance, to display as an activity
	 * 
	 * @param poSearch
	 * @param category
	 */
	public FBActivityPO(POSearch poSearch, CalCategoryFpo category) {
		this(poSearch);
		setCategory(category);
	}

	public POSearch getPoSearch() {
		return poSearch;
	}

	public void setPoSearch(POSearch poSearch) {
		this.poSearch = poSearch;

		setID(prefix + poSearch.getId());
		setSummary("PO " + poSearch.getNum() + " - " + poSearch.getVendor());
		setDescription("PO " + poSearch.getNum() + " - " + poSearch.getVendor());

		try {
			setBaseDateRange(createDateRange(poSearch));
		} catch (PropertyVetoException e) {
			FBLogger.error(e.getMessage(), e);
		}
	}

	/**
	 * Creates a 15 minute range starting at the scheduled date of the PO so that
	 * it always appears in the calendar.
	 * 
	 * @param po
	 * @return
	 */
	public static ImmutableDateRange createDateRange(POSearch po) {
		// The end is 15 minutes after the scheduled date so the PO has a visible length; a
		// scheduled date of 9:00 gives 9:00 to 9:15.
		Calendar tempDate = Calendar.getInstance();
		tempDate.setTime(po.getDateScheduled());
		tempDate.add(Calendar.MINUTE, 15);

		return new ImmutableDateRange(po.getDateScheduled(), tempDate.getTime(), false, TimeZone.getDefault(),
				Locale.getDefault());
	}

	public int getPoId() {
		return poSearch.getId();
	}

	public void setCategory(CalCategoryFpo category) {
		this.category = category;
	}

	public CalCategoryFpo getCategory() {
		// Without an assigned category a PO category under the ORDER parent is created once and
		// reused on later calls.
		if (category == null) {
			CalCategoryConst poStatus = CalCategoryConst.PO;
			category = new CalCategoryFpo(poStatus.getId(), poStatus.getName(), CalCategoryConst.ORDER.getId(), true,
					"a82929");//MAROON
		}
		return category;
	}
}
