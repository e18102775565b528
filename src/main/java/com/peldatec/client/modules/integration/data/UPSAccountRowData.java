/*
 * Adapts a shipping account to a table row showing its number and a default checkbox. Columns are
 * static and built once at class load with indexes 0 and 1. Through RowDataSingleCheck the row
 * names the default column as its single-check column and reports that one checked row is
 * required; checkbox edits reach the account through setValueAt.
 */
package com.peldatec.client.modules.integration.data;

import com.dortevia.fbdata.shipping.UPSAccount;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.RowDataSingleCheck;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

public class UPSAccountRowData implements RowData, RowDataSingleCheck {
	protected static int colCount;
	protected static FBTableColumn colNumber;
	protected static FBTableColumn colDefault;
	
	private static ResourceBundle bundle;
	
	static {		
		init();
	}

	private UPSAccount account;

	public UPSAccountRowData(UPSAccount account) {
		this.account = account;
	}

	protected static void init() {
		bundle = ResourceBundle.getBundle("integration");
		colCount = 0;
		
		colNumber = new FBTableColumn(colCount++, bundle.getString("UPSAccountRowData.colNumber"), String.class, 75, "",
				FBTableColumnEditable.NOT_EDITABLE, false, false);
		// Unlike the number column, the default column is Boolean and editable on click, which
		// lets its checkbox be toggled.
		colDefault = new FBTableColumn(colCount++, bundle.getString("UPSAccountRowData.colDefault"), Boolean.class, 75, "",
				FBTableColumnEditable.ON_CLICK, false, false);
	}

	@Override
	public int getID() {
		return account.getId();
	}

	public Object[] getRow() {
		Object[] row = new Object[colCount];
		row[colNumber.getColIndex()] = account.getNumber();
		row[colDefault.getColIndex()] = account.getDefaultFlag();
		return row;
	}
	
	public boolean isDefault() {
		return account.getDefaultFlag();
	}

	@Override
	public String getValue() {
		return account.getNumber();
	}

	/**
	 * Only Boolean values for the default column change the account; any other column or value
	 * type is ignored, so a null value leaves the flag as it was.
	 */
	public void setValueAt(int columnID, Object value) {
		if (columnID == colDefault.getColIndex()) {
			if (value instanceof Boolean) {
				Boolean flag = (Boolean) value;
				account.setDefaultFlag(flag);
			}
		}
	}

	public boolean isCellEditable(int columnID) {
		return true;
	}
	
	@Override
	public int getSingleCheckColumn() {
		return colDefault.getColIndex();
	}
	
	@Override
	public boolean isRequiredOne() {
		return true;
	}

	public static FBTableColumnSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colNumber);
		settings.addColumn(colDefault);
		return settings;
	}
}
