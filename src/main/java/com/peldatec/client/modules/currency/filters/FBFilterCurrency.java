/*
 * Supplies the rows for a currency filter combo box. getRawData wraps each currency from the
 * EVEManager cache list in a CurrencyRowData. doesRowMatch drops inactive currencies and keeps
 * those whose display value begins with the typed text.
 */
package com.peldatec.client.modules.currency.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.currency.data.CurrencyRowData;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FBFilterCurrency extends FBFilter<CurrencyRowData> {
	public FBFilterCurrency(){
		setAllowNew(false);
	}
	
	protected List<CurrencyRowData> getRawData() {
		List<CurrencyRowData> data = new ArrayList<CurrencyRowData>();
		List<Currency> currencyList = getParentList();	
		for (Currency c : currencyList){
			data.add(new CurrencyRowData(c));
		}			
		return data;
	}


	
	protected List<Currency> getParentList() {
		return EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.CURRENCY);
	}

	protected boolean doesRowMatch(CurrencyRowData data, String filter) {
		if (!data.getCurrency().isActiveFlag())
			return false;
		// Upper-casing both sides with Locale.US makes the prefix test case-insensitive whatever
		// the default locale is. For example, "us" matches "US Dollar", and an empty filter
		// matches every active currency.
		return data.getValue().toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US));		
	}

	public int createNew(String filter) {
		return 0;
	}

}
