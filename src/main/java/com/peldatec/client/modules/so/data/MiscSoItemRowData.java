/*
 * Adapts one sales order item to a six-column read-only table row. The static column definitions
 * fix each column's index. getRow fills an array by those indexes from the wrapped SOItem and its
 * sales order item record, and getSettings hands the same columns to the table in display order.
 * getID and getValue give the row's record id and product number.
 */
package com.peldatec.client.modules.so.data;

import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Quantity;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

public class MiscSoItemRowData implements RowData {

	public static final String TABLE_NAME = "miscSoItemTable";

	/**
	 * Static initializers run in textual order, so each column below takes the current count as
	 * its index and then bumps it. The counter must therefore be declared first, and reordering
	 * the declarations renumbers the columns (Line is 0 through Type at 5).
	 */
	protected static int colCount = 0;

	protected static final FBTableColumn columnLine = new FBTableColumn(colCount++, "Line", Quantity.class, 45, null, FBTableColumnEditable.NOT_EDITABLE, false, true);

	public static final FBTableColumn columnNumber = new FBTableColumn(colCount++, "Number", String.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, false, false);

	protected static final FBTableColumn columnDescription = new FBTableColumn(colCount++, "Description", String.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, false, false);

	protected static final FBTableColumn columnQty = new FBTableColumn(colCount++, "Qty", Quantity.class, 65, null, FBTableColumnEditable.NOT_EDITABLE, false, false);

	protected static final FBTableColumn columnUom = new FBTableColumn(colCount++, "UOM", String.class, 45, null, FBTableColumnEditable.NOT_EDITABLE, false, false);

	protected static final FBTableColumn columnType = new FBTableColumn(colCount++, "Type", String.class, 70, null, FBTableColumnEditable.NOT_EDITABLE, false, false);

	private SOItem soItem;

	public MiscSoItemRowData(SOItem soItem) {
		this.soItem = soItem;
	}

	@Override
	public int getID() {
		return soItem.getSalesOrderItemFPO().getId();
	}

	@Override
	public String getValue() {
		return soItem.getSalesOrderItemFPO().getProductNum();
	}

	public Object[] getRow() {

		// Sized by the counter, which equals six once the class is initialized, so every column
		// index has a slot.
		Object[] row = new Object[colCount];

		row[columnLine.getColIndex()] = soItem.getSalesOrderItemFPO().getSoLineItem();
		row[columnNumber.getColIndex()] = soItem.getSalesOrderItemFPO().getProductNum();
		row[columnDescription.getColIndex()] = soItem.getSalesOrderItemFPO().getDescription();
		row[columnQty.getColIndex()] = soItem.getQuantity();
		row[columnUom.getColIndex()] = soItem.getUom().getCode();
		row[columnType.getColIndex()] = soItem.getTypeString();

		return row;
	}

	/**
	 * Edits are discarded; the values come only from the wrapped item, read afresh each time
	 * getRow runs.
	 */
	public void setValueAt(int columnID, Object value) {
	}

	public boolean isCellEditable(int columnID) {
		return true;
	}

	public static FBTableSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(columnLine);
		settings.addColumn(columnNumber);
		settings.addColumn(columnDescription);
		settings.addColumn(columnQty);
		settings.addColumn(columnUom);
		settings.addColumn(columnType);
		return settings;
	}

	/**
	 * @return the soItem
	 */
	public SOItem getSoItem() {
		return soItem;
	}

}
