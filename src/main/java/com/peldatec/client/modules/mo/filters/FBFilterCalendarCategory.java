/*
 * Supplies a combo-box filter over calendar categories: getRawData requests the categories through
 * the EVE manager and wraps each one in a row object, while doesRowMatch keeps rows whose value
 * equals the filter text ignoring case, or every row when Util.isEmpty reports the filter empty.
 */
package com.peldatec.client.modules.mo.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.mo.data.CalendarCategoryRowTreeData;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.fbdata.misc.CalCategoryFpo;
import com.dortevia.gui.combobox.FBFilter;

import java.util.ArrayList;
import java.util.List;

public class FBFilterCalendarCategory extends FBFilter<CalendarCategoryRowTreeData> {
	
	public FBFilterCalendarCategory() {
		super();
		// Adding new entries is turned off here.
		this.setAllowNew(false);
	}
	
	protected List<CalendarCategoryRowTreeData> getRawData() {
		EVEvent event = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_CALENDAR_CATEGORIES);
		
		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(event);
		List<CalendarCategoryRowTreeData> rowList = new ArrayList<CalendarCategoryRowTreeData>();
		// The categories are read from the response under the key "calCategories".
		List<CalCategoryFpo> categories = response.getList("calCategories", CalCategoryFpo.class);
		for (CalCategoryFpo category: categories) {
			rowList.add(new CalendarCategoryRowTreeData(category));
		}
		return rowList;
	}
	
	@Override
	protected boolean doesRowMatch(CalendarCategoryRowTreeData rowData, String filter) {
		// The match is on the whole value, not a substring, so the filter "work" matches "Work"
		// but not "Workshop".
		return Util.isEmpty(filter) || rowData.getValue().toUpperCase().equals(filter.toUpperCase());
	}
	
	/**
	 * Creates nothing and always returns 0.
	 */
	public int createNew(String filter) {
		return 0;
	}
}
