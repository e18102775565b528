/*
 * Supplies a combo-box filter over the discount list held in the shared cache. getRawData wraps
 * each active cached discount in a row, and doesRowMatch then narrows those rows by an optional
 * adjustment type and a case-insensitive name prefix.
 */
package com.peldatec.client.modules.discount.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.discount.data.DiscountRowData;
import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FBFilterDiscount extends FBFilter<DiscountRowData> {

	/**
	 * When null, discounts of every type pass; otherwise only discounts whose type id equals this
	 * constant's id.
	 */
	private ItemAdjustTypeConst limitToType;

	public ItemAdjustTypeConst getLimitToType() {
		return limitToType;
	}

	public void setLimitToType(ItemAdjustTypeConst limitToType) {
		this.limitToType = limitToType;
	}

	@Override
	protected List<DiscountRowData> getRawData() {
		List<DiscountRowData> data = new ArrayList<>();
		for (DiscountFPO discountFPO : getParentList()) {
			if (discountFPO.isActive()) {
				data.add(new DiscountRowData(discountFPO));
			}
		}
		return data;
	}

	@Override
	protected boolean doesRowMatch(DiscountRowData data, String filter) {
		DiscountFPO discountFPO = data.getData();
		if (getLimitToType() != null) {
			if (getLimitToType().getId() != discountFPO.getTypeId()) {
				return false;
			}
		}
		// Both sides are upper-cased in the default locale, so filter "sum" matches "Summer Sale";
		// an empty filter matches every name of the allowed type.
		filter = filter.toUpperCase(Locale.getDefault());
		String name = discountFPO.getName();
		name = name.toUpperCase(Locale.getDefault());
		return name.startsWith(filter);
	}

	@Override
	public int createNew(String enteredText) {
		return -1;
	}

	private List<DiscountFPO> getParentList() {
		return EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.DISCOUNT);
	}
}
