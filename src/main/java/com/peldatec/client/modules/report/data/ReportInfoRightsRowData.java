/*
 * Defines the report rights tree table's two columns, a report label and a Troolean value edited
 * on click, and builds its settings from them. Subclasses supply each row's access value.
 */
package com.peldatec.client.modules.report.data;

import com.peldatec.common.Troolean;
import com.dortevia.gui.rowdata.RowTreeData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.cell.FBImageString;

/**
 * Base row data for the report rights tree table
 */
@SuppressWarnings("serial")
public abstract class ReportInfoRightsRowData implements RowTreeData
{

	public static final int REPORT_ID_ADJUSTMENTS = 1000;
	/**
	 * Static fields initialise in declaration order, so this counter must stay above the columns.
	 * That gives colName index 0 and colRights index 1, and a column inserted between them shifts
	 * the later indexes.
	 */
	protected static int colCount = 0;
	protected static final FBTableColumn colName = new FBTableColumn(colCount++, "Report", FBImageString.class, 75, "", FBTableColumnEditable.ON_CALL, false,	true);
	protected static final FBTableColumn colRights = new FBTableColumn(colCount++, "Value", Troolean.class, 25, "", FBTableColumnEditable.ON_CLICK, false, false);

	/**
	 * Builds a fresh settings object on each call and adds the columns in index order.
	 */
	public static FBTableColumnSettings getSettings()
	{
		FBTableColumnSettings settings = new FBTableColumnSettings( true, true );

		settings.addColumn( colName );
		settings.addColumn( colRights );

		return settings;
	}

	public abstract Troolean hasAccess();
	public abstract void setAccess(Troolean hasAccess);
}
