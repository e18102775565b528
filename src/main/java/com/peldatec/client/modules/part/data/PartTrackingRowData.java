/*
 * Adapts one PartTracking definition into a sortable table row with tooltips, optionally seen in
 * the context of a single PartFPO part. getRow supplies cell values in the order of the COL_
 * constants. setValueAt writes edits back to the wrapped PartTracking, and isCellEditable decides
 * cell by cell which edits are allowed. The static getSettings builds the matching column layout.
 * Its part-context layout (includePrimary true) adds the Next Value and Primary columns, which
 * getRow only fills when a part was given, so layout and row data must be chosen together.
 */
package com.peldatec.client.modules.part.data;

import com.peldatec.util.Util;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.gui.rowdata.RowDataSortable;
import com.dortevia.gui.rowdata.RowDataToolTip;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;

import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class PartTrackingRowData implements RowDataSortable, RowDataToolTip {
	
	public static final String editName = "PartTrackingCreate";
	public static final String linkName = "PartTrackingLink";
	
	/**
	 * These indexes are both positions in the array getRow returns and the column IDs given to
	 * FBTableColumn in getSettings, so changing one means changing both.
	 */
	public static final int COL_NAME = 0;
	public static final int COL_ABBR = 1;
	public static final int COL_DESCRIPTION = 2;
	
	public static final int COL_TYPE = 3;
	public static final int COL_ACTIVE = 4;
	public static final int COL_USAGE = 5;
	public static final int COL_SORT_ORDER = 6;
	/**
	 * Indexes 7 and 8 exist only in the part-context layout; getRow leaves them out when no part
	 * is set.
	 */
	public static final int COL_NEXT_VALUE = 7;
	public static final int COL_PRIMARY = 8;
	
	public static final String COL_PRIMARY_NAME  = "Primary";
	public static final String COL_NEXT_VALUE_NAME  = "Next Value";

	
	private PartTracking partTracking; 
	/**
	 * Null when built with the one-argument constructor; when set, it switches getRow to nine
	 * cells and enables the part-specific rules in isCellEditable.
	 */
	private PartFPO part;

	public PartTrackingRowData(PartTracking partTracking) {
		this.partTracking = partTracking;
	}
	
	public PartTrackingRowData(PartTracking partTracking, PartFPO part) {
		this.partTracking = partTracking;
		this.part = part;
	}

	@Override
	public int getID() {
		return partTracking.getID();
	}

	@Override
	public String getValue() {
		return partTracking.getName();
	}

	/**
	 * Returns seven cells (indexes 0 to 6) without a part and nine with one, each slot matching
	 * its COL_ constant.
	 */
	public Object[] getRow() {
		if (part == null) {
			return new Object[] {
				partTracking.getName(),
				partTracking.getAbbr(),	
				partTracking.getDescription(),	
				partTracking.getTrackingType(),
				partTracking.isActive(),
				partTracking.getUsageCount(),
				partTracking.getSortOrder()
			};
		}
		else {
			return new Object[] {
				partTracking.getName(),
				partTracking.getAbbr(),	
				partTracking.getDescription(),	
				partTracking.getTrackingType(),
				partTracking.isActive(),
				partTracking.getUsageCount(),
				partTracking.getSortOrder(),
				partTracking.getNextValue(),
				partTracking.isPrimary()
			};
		}
	}

	/**
	 * Name and abbreviation are trimmed, the description is stored as typed, and a type value of
	 * any other class is ignored. Next Value depends on the tracking type. For SERIAL_NUM or TEXT
	 * the trimmed text needs at least one digit, so "LOT" shows an error and is not stored while
	 * "LOT7" is stored. For DATE or DATE_EXPIRE it must be digits only, so "30" is stored and
	 * "30d" is rejected. Values that Util.isEmpty accepts skip both checks and are stored. Next
	 * Value edits for other types change nothing.
	 */
	public void setValueAt(int columnID, Object value) {
		if (columnID == COL_NAME) {
			partTracking.setName(value.toString().trim());
		}
		else if (columnID == COL_ABBR) {
			partTracking.setAbbr(value.toString().trim());	
		}
		else if (columnID == COL_DESCRIPTION) {
			partTracking.setDescription(value.toString());
		}
		else if (columnID == COL_TYPE) {
			if (value != null && value instanceof PartTrackingTypeConst) {
				partTracking.setTrackingType((PartTrackingTypeConst) value);
			}
		}
		else if (columnID == COL_ACTIVE) {		
			partTracking.setActive((Boolean) value);			
		}
		else if (columnID == COL_PRIMARY) {
			partTracking.setPrimary((Boolean) value);
		}
		else if (columnID == COL_NEXT_VALUE && 
				(partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM || 
				 partTracking.getTrackingType() == PartTrackingTypeConst.TEXT)) {
			String stringValue = ((String) value).trim();
			
			if (!Util.isEmpty(stringValue) && !Pattern.compile("[0-9]").matcher(stringValue).find()) {
				UtilGui.showMessageDialog("Next value must contain at least one numeric value.", "Invalid Value", JOptionPane.ERROR_MESSAGE);
			}
			else {
				partTracking.setNextValue(stringValue);
			}
		}
		else if (columnID == COL_NEXT_VALUE && 
				(partTracking.getTrackingType() == PartTrackingTypeConst.DATE_EXPIRE || 
				 partTracking.getTrackingType() == PartTrackingTypeConst.DATE)) {
			String stringValue = ((String) value).trim();
			
			if (!Util.isEmpty(stringValue) && !stringValue.matches("[0-9]+")) {
				UtilGui.showMessageDialog("Next value must be a whole number for date tracking.", "Invalid Value", JOptionPane.ERROR_MESSAGE);
			}
			else {
				partTracking.setNextValue(stringValue);
			}
		}
	}

	public boolean isCellEditable(int columnID) {
		// If part tracking is unsaved (id <= 0) allow to edit any column
		if (partTracking.getID() <= 0) {
			return true;
		}		
		else if (columnID == COL_TYPE) { 
			// Once saved, the tracking type is fixed.
			return false;
		}
		else if (columnID == COL_PRIMARY && part != null) { 
			// Can only edit primary tracking for a part when either:
			// 1) it is not a serial number part
			// 2) the tracking type is a serial type
			return !part.isSerializedFlag() || partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM;
		}
		else if (columnID == COL_NEXT_VALUE && part != null) {
			// only allow editing on serial, text and date types
			return partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM ||
				   partTracking.getTrackingType() == PartTrackingTypeConst.TEXT ||
				   partTracking.getTrackingType() == PartTrackingTypeConst.DATE ||
				   partTracking.getTrackingType() == PartTrackingTypeConst.DATE_EXPIRE;
		}
		else {
			return true;		
		}
	}
	
	public PartTracking getPartTracking() {
		return partTracking;
	}
	
	/**
	 * Writes the new position straight into the PartTracking, so getSortOrder and the Sort Order
	 * cell reflect it.
	 */
	@Override
	public void setSortOrder(int num) {
		partTracking.setSortOrder(num);
		
	}
	
	public int getSortOrder() {
		return partTracking.getSortOrder();
	}
	
	/**
	 * Plain tracking-list layout, without the part-only columns.
	 */
	public static FBTableSettings getSettings() {
		return getSettings(false);
	}
	
	/**
	 * With includePrimary false the first five columns edit on click. With it true they become
	 * read-only and only Next Value and Primary can be edited. Usage and Sort Order are read-only
	 * in both layouts.
	 */
	public static FBTableSettings getSettings(boolean includePrimary) {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		FBTableColumnEditable editSetting = FBTableColumnEditable.NOT_EDITABLE;
		
		if (!includePrimary) {
			editSetting = FBTableColumnEditable.ON_CLICK;
		}
		
		settings.addColumn(new FBTableColumn(COL_NAME, "Name", String.class, 75, null, editSetting, false,  false));
		settings.addColumn(new FBTableColumn(COL_ABBR, "Abbr", String.class, 40, null, editSetting, false,  false));
		settings.addColumn(new FBTableColumn(COL_DESCRIPTION, "Description", String.class, 90, null, editSetting, false, false));
		settings.addColumn(new FBTableColumn(COL_TYPE, "Type", PartTrackingTypeConst.class, 50, null, editSetting, false, false));
		settings.addColumn(new FBTableColumn(COL_ACTIVE, "Active", Boolean.class, 40, null, editSetting, true, false));
		settings.addColumn(new FBTableColumn(COL_USAGE, "Usage", Integer.class, 40, "", FBTableColumnEditable.NOT_EDITABLE, true, false));
		settings.addColumn(new FBTableColumn(COL_SORT_ORDER, "Sort Order", Integer.class, 40, "", FBTableColumnEditable.NOT_EDITABLE, true, true));
		
		// Add additional attributes for part context sensitive tracking 
		if (includePrimary) {			
			settings.addColumn(new FBTableColumn(COL_NEXT_VALUE, COL_NEXT_VALUE_NAME, String.class, 50, null, FBTableColumnEditable.ON_CLICK, false, false));
			settings.addColumn(new FBTableColumn(COL_PRIMARY, COL_PRIMARY_NAME, Boolean.class, 50, null, FBTableColumnEditable.ON_CLICK, false, false));
		}

		return settings;
	}

	/**
	 * Only the Next Value column has tooltips, and only for serial, text and date types; every
	 * other case returns null.
	 */
	public String getToolTip(int columnIndex) {
		switch(columnIndex) {
			case COL_NEXT_VALUE:
				if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM ||
					partTracking.getTrackingType() == PartTrackingTypeConst.TEXT) {
					return "Next value to be auto assigned.";
				}
				else if (partTracking.getTrackingType() == PartTrackingTypeConst.DATE ||
						 partTracking.getTrackingType() == PartTrackingTypeConst.DATE_EXPIRE) {
					return "Value will be added as number, in days, from current date.";
				}
				break;
		}
		
		return null;
	}
}
