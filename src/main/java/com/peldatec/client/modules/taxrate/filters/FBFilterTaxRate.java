package com.peldatec.client.modules.taxrate.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Combo-box filter over the cached tax rates. A tax rate can be set up for sales orders, for
 * purchase orders or for both (no order type); the filter can keep only the rates of the purchase
 * or of the sales side.
 */
public class FBFilterTaxRate extends FBFilter<TaxRateSearchRowData> {
	private boolean limitToOrderType;
	private boolean purchase;

	/**
	 * Rates of the purchase side (purchase true) or of the sales side only.
	 */
	public FBFilterTaxRate(boolean purchase) {
		this(true, purchase);
	}

	/**
	 * @param limitToOrderType
	 *            whether rates of the other side are left out; false gives every rate
	 * @param purchase
	 *            the purchase side (PO rates) when true, else the sales side (SO rates)
	 */
	public FBFilterTaxRate(boolean limitToOrderType, boolean purchase) {
		this.limitToOrderType = limitToOrderType;
		this.purchase = purchase;
		setAllowNew(false);
	}

	@Override
	protected List<TaxRateSearchRowData> getRawData() {
		List<TaxRateSearchRowData> data = new ArrayList<TaxRateSearchRowData>();
		// Rates for both kinds of order (no order type) are kept on either side.
		int orderTypeID = purchase ? OrderTypeConst.PO.getId() : OrderTypeConst.SO.getId();
		for (TaxRateSearch taxRate : getParentList()) {
			Integer rateOrderTypeID = taxRate.getOrderTypeId();
			if (limitToOrderType && rateOrderTypeID != null && rateOrderTypeID != orderTypeID) {
				continue;
			}
			data.add(new TaxRateSearchRowData(taxRate));
		}
		return data;
	}

	/**
	 * Case-insensitive prefix test on the row's value (the tax code outside the US, the name in
	 * it); an empty filter matches every row.
	 */
	@Override
	protected boolean doesRowMatch(TaxRateSearchRowData data, String filter) {
		String value = data.getValue();
		return value != null && value.toUpperCase(Locale.US).startsWith(filter.toUpperCase(Locale.US));
	}

	@Override
	public int createNew(String filter) {
		return -1;
	}

	protected List<TaxRateSearch> getParentList() {
		return EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.TAX);
	}
}
