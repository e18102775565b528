/*
 * Defines the report search tree table's two columns, a report label and a non-editable
 * description, and builds its settings from them. Subclasses give each row's read-only flag and
 * user ID.
 */
package com.peldatec.client.modules.report.data;

import com.dortevia.gui.rowdata.RowTreeData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.cell.FBImageString;

/**
 * Base row data for the report search tree table
 */
@SuppressWarnings("serial")
public abstract class ReportInfoSearchRowData implements RowTreeData
{

	public static final int REPORT_ID_ADJUSTMENTS = 1000;
	/**
	 * This counter is separate from the rights class's counter, so these columns also count from
	 * zero: colName is 0 and colDescription is 1.
	 */
	protected static int colCount = 0;
	public static final FBTableColumn colName = new FBTableColumn(colCount++, "Report", FBImageString.class, 75, "", FBTableColumnEditable.ON_CALL, false,	true);
	public static final FBTableColumn colDescription = new FBTableColumn(colCount++, "Description", String.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, true, false);

	/**
	 * Returns a new settings object on each call, with the columns added in index order.
	 */
	public static FBTableColumnSettings getSettings()
	{
		FBTableColumnSettings settings = new FBTableColumnSettings( true, true );

		settings.addColumn( colName );
		settings.addColumn( colDescription );

		return settings;
	}

	public abstract boolean isReadOnly();
	public abstract Integer getUserID();
}
