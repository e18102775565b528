/*
 * Wraps a package type so it can fill a two-column table of code and description. The static block
 * builds the shared column objects once per class load; getRow then fills an array sized to
 * colCount at each column's index, and getSettings hands the same columns, in order, to the table
 * settings.
 */
package com.peldatec.client.modules.integration.data;

import com.dortevia.fbdata.shipping.PackageType;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

public class PackageTypeRowData implements RowData {
	protected static int colCount;
	protected static FBTableColumn colCode;
	protected static FBTableColumn colDesc;
	private static ResourceBundle bundle;

	static {
		init();
	}

	private PackageType packageType;

	public PackageTypeRowData(PackageType packageType) {
		this.packageType = packageType;
	}

	/**
	 * colCount++ yields index 0 for code and 1 for description and leaves colCount at 2, the
	 * length getRow uses; a column added here gets both an index and a slot in each row.
	 */
	protected static void init() {
		bundle = ResourceBundle.getBundle("integration");
		colCount = 0;
		colCode = new FBTableColumn(colCount++, bundle.getString("PackageTypeRowData.colCode"), String.class, 75, "",
				FBTableColumnEditable.NOT_EDITABLE, true, false);
		colDesc = new FBTableColumn(colCount++, bundle.getString("PackageTypeRowData.colDesc"), String.class, 50, "",
				FBTableColumnEditable.NOT_EDITABLE, false, false);
	}

	@Override
	public int getID() {
		return packageType.getId();
	}

	public String getCode() {
		return packageType.getCode();
	}

	public String getDescription() {
		return packageType.getDescription();
	}

	public Object[] getRow() {
		Object[] row = new Object[colCount];
		row[colCode.getColIndex()] = packageType.getCode();
		row[colDesc.getColIndex()] = packageType.getDescription();
		return row;
	}

	@Override
	public String getValue() {
		return packageType.getDescription();
	}

	public void setValueAt(int columnID, Object value) {
	}

	public boolean isCellEditable(int columnID) {
		return true;
	}

	public static FBTableColumnSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colCode);
		settings.addColumn(colDesc);
		return settings;
	}

}
