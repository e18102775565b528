/*
 * Wraps one sales-order or purchase-order item-type constant as a single-column table row. The row
 * copies the constant's id and name when it is built. Its value is the name, which the filter
 * matches typed text against.
 */
package com.peldatec.common.swing.po.combo;

import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;

public class OrderItemTypeRowData implements RowData{
	private int id;
	private String name;

	public OrderItemTypeRowData(SOItemTypeConst type) {
		this.id = type.getId();
		this.name = type.getName();
	}

	public OrderItemTypeRowData(POItemTypeConst type) {
		this.id = type.getId();
		this.name = type.getName();
	}

	@Override
	public int getID() {
		return this.id;
	}

	@Override
	public String getValue() {
		return this.name;
	}

	public Object[] getRow() {
		// One cell, the name, matching the single column defined in getSettings.
		return new Object[]{this.name};
	}
	
	public void setValueAt(int columnID, Object value) {
		// Any column id writes the name; a value that is not a String throws ClassCastException.
		this.name = (String)value;
	}

	public boolean isCellEditable(int columnID) {
		return true;
	}
	

	// Table settings.
	public static FBTableSettings getSettings() {
		// idx++ gives the only column, "Item Type", index 0.
		FBTableColumnSettings settings = new FBTableColumnSettings(false, true);
		int idx = 0;
		settings.addColumn(new FBTableColumn(idx++, "Item Type", String.class,
				100, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
		return settings;
	}
}
