/*
 * Adapts one carrier search result to a table row of name and description whose columns are set up
 * as not editable. The column objects are static, built once in the static initializer from the
 * carrier resource bundle, and used by both getRow and getSettings, so row indexes and table
 * settings agree.
 */
package com.peldatec.client.modules.carrier.data;

import com.dortevia.fbdata.setup.CarrierSearch;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

public class CarrierRowData implements RowData
{
	protected static int colCount;
	protected static FBTableColumn colName;
	protected static FBTableColumn colDesc;
	private static ResourceBundle bundle;

	private CarrierSearch data;

	public CarrierRowData(CarrierSearch data)
	{
		this.data = data;
	}

	static
	{
		init();
	}

	protected static void init()
	{
		// If the bundle or a key is missing, ResourceBundle throws here and class initialization
		// fails.
		bundle = ResourceBundle.getBundle("carrier");

		// Resetting the counter makes post-increment give indexes 0 and 1 and leaves colCount at
		// 2, the row length used by getRow.
		colCount = 0;
		colName =
				new FBTableColumn(colCount++, bundle.getString("CarrierRowData.colName"), String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
		colDesc =
				new FBTableColumn(colCount++, bundle.getString("CarrierRowData.colDesc"), String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
	}

	@Override
	public int getID()
	{
		return data.getId();
	}

	@Override
	public String getValue()
	{
		return data.getName();
	}

	public CarrierSearch getData()
	{
		return data;
	}

	public Object[] getRow()
	{
		// Each value goes to the index its column was given in init, so column order is defined in
		// one place.
		Object[] row = new Object[colCount];
		row[colName.getColIndex()] = data.getName();
		row[colDesc.getColIndex()] = data.getDescription();
		return row;
	}

	public void setValueAt(int columnID, Object value)
	{
	}

	public boolean isCellEditable(int columnID)
	{
		return true;
	}

	public static FBTableColumnSettings getSettings()
	{
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colName);
		settings.addColumn(colDesc);

		return settings;
	}

}
