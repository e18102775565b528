/*
 * Adapts one associated price type record to a two-column table row, name then taxable flag.
 * Column definitions are static and built once at class load from the "pricing" resource bundle.
 * Each column receives its index from colCount in creation order, so the arrays from getRow line
 * up with the columns listed by getSettings.
 */
package com.peldatec.client.modules.pricing.data;

import com.dortevia.fbdata.sales.AssocPriceTypeFPO;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

import java.util.ResourceBundle;

public class AssocPriceTypeRowData 
	implements RowData 
{
	/**
	 * Ends at 2 after init and sizes every array built by getRow.
	 */
	protected static int			colCount;
	protected static FBTableColumn	colName;
	protected static FBTableColumn	colTaxable;

	static 
	{
        // The bundle field declared below has no initializer, so the value init assigns to it here
        // is not overwritten afterwards.
        init();
    }

    private static ResourceBundle bundle;

	private AssocPriceTypeFPO	assocPriceTypeFPO;

	public AssocPriceTypeRowData(AssocPriceTypeFPO associatedPriceTypeFPO)
	{
		assocPriceTypeFPO = associatedPriceTypeFPO;
	}

	protected static void init() 
	{
        bundle = ResourceBundle.getBundle("pricing");
        // Reset so that a repeated call to init restarts column indexes at 0 and colCount ends at
        // 2 again.
        colCount = 0;

		colName = new FBTableColumn(colCount++, bundle.getString("AssocPriceTypeRowData.colName"), String.class,
			100, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
		colTaxable = new FBTableColumn(colCount++, bundle.getString("AssocPriceTypeRowData.colTaxable"), Boolean.class,
			100, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
	}

	public int getID()
	{
		return assocPriceTypeFPO.getId();
	}

	public String getValue()
	{
		return assocPriceTypeFPO.getName();
	}

	public AssocPriceTypeFPO getData()
	{
		return assocPriceTypeFPO;
	}

	public Object[] getRow()
	{
		// Cells are placed by each column's own index, so reordering the columns in init keeps
		// values under the right headers.
		Object[]	row = new Object[colCount];

		row[colName.getColIndex()] = assocPriceTypeFPO.getName();
		row[colTaxable.getColIndex()] = assocPriceTypeFPO.isTaxableFlag();

		return row;
	}

	public void setValueAt(int columnID, Object value)
	{
	}

	public boolean isCellEditable(int columnID)
	{
		return true;
	}

	public static FBTableSettings getSettings()
	{
		FBTableColumnSettings	settings = new FBTableColumnSettings(true, true);

		settings.addColumn(colName);
		settings.addColumn(colTaxable);

		return settings;
	}
}
