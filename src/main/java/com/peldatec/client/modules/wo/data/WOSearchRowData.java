/*
 * Adapts one WOSearch result into a six-column table row of WO, MO and BOM numbers, type, status
 * and scheduled date. Column indices come from a static counter in declaration order, and getRow
 * places values at those indices. getRow always puts link objects in the three number columns,
 * while getSettings decides whether those columns are declared with the link class or the plain
 * String class.
 */
package com.peldatec.client.modules.wo.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.bom.data.BOMLink;
import com.peldatec.client.modules.mo.data.MOLink;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.Date;

/**
 * WOSearchRow.
 * 
 * Table row data for a WOSearch.
 */
public class WOSearchRowData implements RowData {

	// static variables for column name, type, ID, sortable, etc.
	private static int colCount = 0;
	/**
	 * Indices run 0 through 5 in declaration order, and colCount ends at 6, which sizes the array
	 * in getRow.
	 */
	protected static final FBTableColumn colWONum = new FBTableColumn(colCount++, "WO Num", String.class, 58, "",
			FBTableColumnEditable.NOT_EDITABLE, false, false);
	protected static final FBTableColumn colMONum = new FBTableColumn(colCount++, "MO Num", String.class, 58, "",
			FBTableColumnEditable.NOT_EDITABLE, false, false);
	protected static final FBTableColumn colBOMNum = new FBTableColumn(colCount++, "BOM Num", String.class, 58, "",
			FBTableColumnEditable.NOT_EDITABLE, true, false);
	protected static final FBTableColumn colType = new FBTableColumn(colCount++, "Type", String.class, 58, "",
			FBTableColumnEditable.NOT_EDITABLE, true, false);
	protected static final FBTableColumn colStatus = new FBTableColumn(colCount++, "Status", String.class, 62, "",
			FBTableColumnEditable.NOT_EDITABLE, false, false);
	protected static final FBTableColumn colScheduled = new FBTableColumn(colCount++, "Scheduled", Date.class, 72, "",
			FBTableColumnEditable.NOT_EDITABLE, false, false);

	private WOSearch wo;
	private ClientModule clientModule;



	/**
	 * Constructor
	 * 
	 * @param wo           WOSearch Object
	 * @param clientModule The module.  Used for opening links.
	 */
	public WOSearchRowData(WOSearch wo, ClientModule clientModule) {
		this.clientModule = clientModule;
		// Rejected because getID, getValue and getRow dereference wo without checking.
		if (wo == null) {
			throw new IllegalArgumentException("WO cannot be NULL");
		}
		this.wo = wo;
	}

	/**
	 * Get the wo associated with this row data
	 */
	public WOSearch getWO() {
		return wo;
	}

	@Override
	public int getID() {
		return wo.getId();
	}

	@Override
	public String getValue() {
		return wo.getWONum();
	}

	public Object[] getRow() {
		Object[] values = new Object[colCount];
		// Each link pairs a displayed number with the id used to open that record through
		// clientModule.
		values[colWONum.getColIndex()] = new WOLink(wo.getWONum(), wo.getId(), clientModule);
		values[colMONum.getColIndex()] = new MOLink(wo.getMONum(), wo.getMOID(), clientModule);
		values[colBOMNum.getColIndex()] = new BOMLink(wo.getBOMNum(), wo.getBOMID(), clientModule);
		values[colType.getColIndex()] = wo.getType();
		// Only the status name is shown, not the status object.
		values[colStatus.getColIndex()] = wo.getStatus().getName();
		values[colScheduled.getColIndex()] = wo.getDateScheduledFulfillment();
		return values;
	}

	public void setValueAt(int columnID, Object value) {
		// No editable fields.
	}

	public boolean isCellEditable(int columnID) {
		return true;
	}

	/**
	 * Get the table settings
	 * @param hasLink true to show the WO, MO and BOM numbers as links
	 * @return the column settings
	 */
	public static FBTableColumnSettings getSettings(boolean hasLink) {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		// setColClass is applied to the clones rather than to the shared static columns; the
		// clones are built even when hasLink is false and then left unused.
		FBTableColumn colWONumLink = colWONum.cloneColumn();
		colWONumLink.setColClass(FBLink.class);
		FBTableColumn colMONumLink = colMONum.cloneColumn();
		colMONumLink.setColClass(FBLink.class);
		FBTableColumn colBOMNumLink = colBOMNum.cloneColumn();
		colBOMNumLink.setColClass(FBLink.class);
		if (hasLink) {
			settings.addColumn(colWONumLink);
			settings.addColumn(colMONumLink);
			settings.addColumn(colBOMNumLink);
		} else {
			settings.addColumn(colWONum);
			settings.addColumn(colMONum);
			settings.addColumn(colBOMNum);
		}
		// These three columns are the same static instances whichever way hasLink is set.
		settings.addColumn(colType);
		settings.addColumn(colStatus);
		settings.addColumn(colScheduled);
		return settings;
	}
}
