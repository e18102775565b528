/*
 * Supplies combo-box rows for the active discounts in the DISCOUNT cache and filters them by a
 * case-insensitive name prefix. getRawData builds the candidate rows, and doesRowMatch tests each
 * one against the typed text. When limitToType is set, only discounts whose type id equals that
 * type's id can match; null means no type restriction.
 */
package com.peldatec.client.modules.discount.filters;

import com.peldatec.client.modules.discount.data.DiscountComboBoxRowData;
import com.peldatec.common.CacheListType;
import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FBFilterDiscount extends FBFilter<DiscountComboBoxRowData> {
	private ItemAdjustTypeConst limitToType;

	public ItemAdjustTypeConst getLimitToType() {
		return limitToType;
	}

	public void setLimitToType(ItemAdjustTypeConst limitToType) {
		this.limitToType = limitToType;
	}

	protected List<DiscountComboBoxRowData> getRawData() {
		List<DiscountComboBoxRowData> data = new ArrayList<>();

		for (DiscountFPO discountFpo : CacheListType.DISCOUNT.getList()) {
			if (discountFpo.isActive()) {
				data.add(new DiscountComboBoxRowData(discountFpo));
			}
		}

		return data;
	}

	@Override
	protected boolean doesRowMatch(DiscountComboBoxRowData data, String filter) {
		DiscountFPO discountFpo = data.getData();

		if (getLimitToType() != null) {
			if (getLimitToType().getId() != discountFpo.getTypeId()) {
				return false;
			}
		}

		// Both sides are upper-cased with the default locale, so typing "ten" matches "Ten
		// Percent". An empty filter matches every discount that passes the type check.
		String prefix = filter.toUpperCase(Locale.getDefault());

		return discountFpo.getName().toUpperCase(Locale.getDefault()).startsWith(prefix);
	}

	public int createNew(String filter) {
		return -1;
	}
}
