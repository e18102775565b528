/*
 * Wraps one discount record as a table row. A static block builds three column definitions with
 * consecutive indexes, getRow fills an array at those indexes, and getSettings hands the same
 * column objects to the table. The record's id and name serve as the row's identifier and display
 * value.
 */
package com.peldatec.client.modules.discount.data;

import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;

public class DiscountRowData implements RowData {
	private DiscountFPO discountFPO;
	
	/**
	 * Bumped once per column in the static block, so it ends at 3 and sizes every row array.
	 */
	private static int colCount = 0;
	protected static FBTableColumn colName;
	protected static FBTableColumn colDescription;
	protected static FBTableColumn colRate;
	
	static {
		colName = new FBTableColumn(colCount++, "Name", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
		colDescription = new FBTableColumn(colCount++, "Description", String.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
		colRate = new FBTableColumn(colCount++, "Rate", String.class, 20, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
	}

	public DiscountRowData(DiscountFPO registerFPO) {
		this.discountFPO = registerFPO;
	}

	public DiscountFPO getData() {
		return discountFPO;
	}

	@Override
	public int getID() {
		return discountFPO.getId();
	}

	@Override
	public String getValue() {
		return discountFPO.getName();
	}

	public Object[] getRow() {
		Object[] values = new Object[colCount];
		values[colName.getColIndex()] = discountFPO.getName();
		values[colDescription.getColIndex()] = discountFPO.getDescription();
		// Amount-type discounts show their fixed amount under Rate; any other type id falls
		// through to the percentage.
		if (discountFPO.getTypeId() == ItemAdjustTypeConst.AMOUNT.getId()) {
			values[colRate.getColIndex()] = discountFPO.getAmount();
		} else {
			values[colRate.getColIndex()] = discountFPO.getPercentage();
		}

		return values;
	}

	public void setValueAt(int columnID, Object value) {
	}

	public boolean isCellEditable(int columnID) {
		return true;
	}

	public static FBTableColumnSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		// Columns are added in index order, matching the positions getRow fills.
		settings.addColumn(colName);
		settings.addColumn(colDescription);
		settings.addColumn(colRate);
		return settings;
	}


}
