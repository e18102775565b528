/*
 * Wraps an inventory search result as a three-column table row showing part number, quantity and
 * description. The columns are static and are built once at class load by init, which numbers them
 * 0, 1 and 2 from colCount and leaves colCount at 3. getRow sizes its array from colCount and
 * places each value at its own column's index, and getSettings registers those same column
 * objects, so row cells and columns agree. getID and getValue pass through the search result's id
 * and part number.
 */
package com.peldatec.client.modules.inventory.data;

import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.InventorySearch;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

public class InventorySearchRowData implements RowData
{
	// column count
	protected static int colCount;
	// columns
	protected static FBTableColumn colPartNum;
	protected static FBTableColumn colQty;
	protected static FBTableColumn colDesc;

	// resource bundle for internationalization
	private static ResourceBundle bundle;

	private InventorySearch inventory;

	static
	{
		init();
	}

	public InventorySearchRowData(InventorySearch inventory)
	{
		this.inventory = inventory;
	}

	/**
	 * Initialize the static values.
	 */
	protected static void init()
	{
		bundle = ResourceBundle.getBundle("inventory");

		// Reset to zero so that a repeated init gives the same indices 0 to 2 and a final count of
		// 3.
		colCount = 0;

		// set up columns
		colPartNum = new FBTableColumn(colCount++, bundle.getString("InventorySearchRowData.colPartNum"), String.class, 100, "",
				FBTableColumnEditable.NOT_EDITABLE, false, true);
		colQty = new FBTableColumn(colCount++, bundle.getString("InventorySearchRowData.colQty"), Quantity.class, 75, "",
				FBTableColumnEditable.NOT_EDITABLE, false, false);
		colDesc = new FBTableColumn(colCount++, bundle.getString("InventorySearchRowData.colDesc"), String.class, 100, "",
				FBTableColumnEditable.NOT_EDITABLE, false, false);
	}

	public InventorySearch getInventory()
	{
		return this.inventory;
	}

	@Override
	public int getID()
	{
		return this.inventory.getId();
	}

	@Override
	public String getValue()
	{
		return this.inventory.getPartNum();
	}

	@Override
	public Object[] getRow()
	{
		// Sized from colCount, which is 3 after init, and each cell is placed by its column's
		// index rather than by position.
		Object[] row = new Object[colCount];

		// set column values
		row[colPartNum.getColIndex()] = this.inventory.getPartNum();
		row[colQty.getColIndex()] = this.inventory.getQuantity();
		row[colDesc.getColIndex()] = this.inventory.getPartDescription();

		return row;
	}

	@Override
	public void setValueAt(int columnID, Object value)
	{
	}

	@Override
	public boolean isCellEditable(int columnID)
	{
		return true;
	}

	/**
	 * Get the associated settings for an inventory search table.
	 *
	 * @return settings for the table.
	 */
	public static FBTableColumnSettings getSettings()
	{
		FBTableColumnSettings settings = new FBTableColumnSettings(true, false);
		settings.addColumn(colPartNum);
		settings.addColumn(colQty);
		settings.addColumn(colDesc);
		// Each call returns a new settings object holding the same shared static column objects.
		return settings;
	}
}
