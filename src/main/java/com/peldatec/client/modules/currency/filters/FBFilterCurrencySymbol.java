/*
 * Supplies the rows for a currency symbol filter combo box, one for every CurrencySymbolConst
 * value. A row matches when its name contains the typed text in any case, or when its symbol
 * equals the typed text exactly.
 */
package com.peldatec.client.modules.currency.filters;

import com.peldatec.client.modules.currency.data.CurrencySymbolRowData;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.setup.CurrencySymbolConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FBFilterCurrencySymbol extends FBFilter<CurrencySymbolRowData> {
	
	protected List<CurrencySymbolRowData> getRawData() {
		List<CurrencySymbolRowData> data = new ArrayList<CurrencySymbolRowData>();		
		for (CurrencySymbolConst c : CurrencySymbolConst.values()) {
			data.add(new CurrencySymbolRowData(c));
		}
		return data;
	}

	protected boolean doesRowMatch(CurrencySymbolRowData data, String filter) {
		if (data.getCurrencySymbolConst().getName().toUpperCase(Locale.US).contains(filter.toUpperCase(Locale.US)))
			return true;		
		// Unlike the name test, this comparison is case-sensitive and covers the whole string, so
		// "$" matches only a symbol that is exactly "$". An empty filter has already matched every
		// row through contains above.
		if (data.getCurrencySymbolConst().getSymbol().equals(filter))
			return true;		
		return false;
	}

	public int createNew(String filter) {
		return 0;
	}
}
