/*
 * Read-only table row that pairs a part description with its lead time in days, for the backorder
 * table. The column definitions live in static fields shared by every instance. init rebuilds them
 * with indices 0 and 1, and both the constructor and getSettings call it, so getRow and the table
 * settings agree on column order.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

@SuppressWarnings("unchecked")
public class BackOrderItemRowData implements RowData {
	public static final String TABLE_NAME = "backOrderItemTable";
	/**
	 * Number of defined columns. After init it is 2, and it sets the size of each row array.
	 */
	protected static int count;
	protected static FBTableColumn colPart;
	protected static FBTableColumn colLeadTime;
	private String part;
	private int leadTime;
	
	public BackOrderItemRowData(String part, int leadTime) {
		super();
		this.part = part;
		this.leadTime = leadTime;
		init();
	}
	
	protected static void init() {
		// Resetting to 0 first keeps the indices at 0 and 1 however often init runs.
		count = 0;
		colPart = new FBTableColumn(count++, "Parts", String.class, 150, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		colLeadTime = new FBTableColumn(count++, "Lead Time (days)", Integer.class, 150, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
	}

	/**
	 * @see com.dortevia.gui.rowdata.RowData#getID()
	 */
	public int getID() { return 0; }

	/**
	 * @see com.dortevia.gui.rowdata.RowData#getValue()
	 */
	public String getValue() { return null; }

	/**
	 * @see com.dortevia.gui.rowdata.RowData#getRow()
	 */
	public Object[] getRow() {
		// Each value goes in at its column's index: the part at 0 and the lead time at 1.
		Object row[] = new Object[count];
		row[colPart.getColIndex()] = part;
		row[colLeadTime.getColIndex()] = leadTime;
		return row;
	}

	/**
	 * @see com.dortevia.gui.rowdata.RowData#setValueAt(int, java.lang.Object)
	 */
	public void setValueAt(int columnID, Object value) {}

	/**
	 * @see com.dortevia.gui.rowdata.RowData#isCellEditable(int)
	 */
	public boolean isCellEditable(int columnID) { return false; }
	
	public static FBTableColumnSettings getSettings() {
		init();
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colPart);
		settings.addColumn(colLeadTime);
		return settings;
	}

}
