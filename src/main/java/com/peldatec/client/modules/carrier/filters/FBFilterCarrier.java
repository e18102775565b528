/*
 * Wraps the cached carrier list as rows for a type-ahead filter and accepts a row only when its
 * carrier is active and its name starts with the typed text, ignoring case. getRawData supplies
 * every cached entry as a row, and doesRowMatch then tests each row against the filter string.
 */
package com.peldatec.client.modules.carrier.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.dortevia.fbdata.setup.CarrierSearch;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FBFilterCarrier extends FBFilter<CarrierRowData> {

	/**
	 * Inactive carriers are wrapped here too; only doesRowMatch screens them out.
	 */
	protected List<CarrierRowData> getRawData() {
		List<CarrierRowData> data=new ArrayList<CarrierRowData>();
		List<CarrierSearch> list = getParentList();
		for (CarrierSearch search : list) {
			data.add(new CarrierRowData(search));
		}
		return data;
	}

	@Override
	protected boolean doesRowMatch(CarrierRowData carrierRowData,String filter) {
		//-- only return success if search is "active"
		CarrierSearch carrierSearch = carrierRowData.getData();
		if (!carrierSearch.isActiveFlag()){
			return false;
		}
		// Both sides are upper-cased in the default locale, so "ups" matches "UPS Ground". An
		// empty filter matches every active carrier.
		String prefix= filter.toUpperCase(Locale.getDefault());
		return carrierSearch.getName().toUpperCase(Locale.getDefault()).startsWith(prefix);
	}

	public int createNew(String filter) {
		return -1;
	}

	protected List<CarrierSearch> getParentList() {
		return EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.CARRIER);
	}
}
