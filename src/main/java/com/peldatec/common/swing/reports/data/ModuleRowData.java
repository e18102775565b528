/*
 * Presents one module as a table row with a name column and a Troolean column that shows whether
 * the report includes that module. Editing the Troolean column adds the module to the report or
 * removes it. Each row array is sized from the static column counter, and each column's index
 * comes from the order in which the column constants are initialised.
 */
package com.peldatec.common.swing.reports.data;

import com.peldatec.common.Troolean;
import com.dortevia.fbdata.misc.Module;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.List;

public class ModuleRowData implements RowData {
	/**
	 * Each column definition below takes the current value and increments it, so columnName gets
	 * index 0, columnData gets index 1, and colCount ends at 2.
	 */
	public static int colCount = 0;
	public static final FBTableColumn columnName = new FBTableColumn(colCount++, "Module", String.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
	public static final FBTableColumn columnData = new FBTableColumn(colCount++, "Associated", Troolean.class, 50, null, FBTableColumnEditable.ON_CLICK, false, false);

	private Module module;
	private Report report;
	
	public ModuleRowData(Module module, Report report) {
		this.module = module;
		this.report = report;
	}
	public int getID() {
		return module.getId();
	}

	public String getValue() {
		return module.getName();
	}

	public Object[] getRow() {
		// The array length comes from colCount, so any column added later must also be filled here
		// or its cell stays null.
		Object[] row = new Object[colCount];
		row[columnName.getColIndex()] = module.getName();
		// The check runs against the report's live module list on every call, so the cell reflects
		// changes made through setValueAt.
		if (getAssociatedModules().contains(module)) {
			row[columnData.getColIndex()] = Troolean.TRUE;
		}
		else {
			row[columnData.getColIndex()] = Troolean.FALSE;
		}
		return row;
	}

	public void setValueAt(int columnID, Object value) {
		// Writes to any other column, and values that are not Troolean, are ignored without
		// effect.
		if (columnID == columnData.getColIndex() && value instanceof Troolean) {
			Troolean t = (Troolean) value;
			// UNSET is treated as FALSE, so it removes the module from the report.
			if (t == Troolean.UNSET) {
				t = Troolean.FALSE;
			}
			if (t.getBoolean()) {
				report.addModule(module);
			}
			else {
				report.removeModule(module);
			}
			
		}

	}

	public boolean isCellEditable(int columnID) {
		return true;
	}

	public static FBTableColumnSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(columnName);
		settings.addColumn(columnData);
		return settings;
	}
	
	public List<Module> getAssociatedModules() {
		return report.getModules();
	}
	
}
