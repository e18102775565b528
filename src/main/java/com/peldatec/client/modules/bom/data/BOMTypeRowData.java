/*
 * Presents a BOM type as a one-column table row showing its name, with the type's id as the row
 * id. init builds the single column at index 0, and getRow sizes its array by colCount and places
 * the name at that column's index.
 */
package com.peldatec.client.modules.bom.data;

import com.dortevia.fbo.impl.manufacturing.BOMType;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

public class BOMTypeRowData implements RowData {

	protected static int colCount;
	protected static FBTableColumn colType;
	private BOMType type;
	private static ResourceBundle bundle;
	static {
		init();
	}

	public BOMTypeRowData(BOMType type) {
		this.type = type ;
	}

	protected static void init() {
		bundle = ResourceBundle.getBundle("bom");
		colCount = 0;
		colType = new FBTableColumn(colCount++,bundle.getString("BOMTypeRowData.colType"),String.class,75,"",FBTableColumnEditable.NOT_EDITABLE,false,false);
	}

	public BOMType getBOMType() {
		return type ;
	}

	@Override
	public int getID() {
		return type.getId();
	}

	/**
	 * The array length comes from colCount, which is 1 after init.
	 */
	public Object[] getRow() {
		Object [] values = new Object[colCount];
		values[colType.getColIndex()] = type.getName();
		return values;
	}

	@Override
	public String getValue() {
		return type.getName();
	}

	/**
	 * Writes are ignored; the only column is NOT_EDITABLE.
	 */
	public void setValueAt(int columnID, Object value) {
	}

	public boolean isCellEditable(int columnID) {
		return true;
	}

	public static FBTableColumnSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true,true);
		settings.addColumn(colType);
		return settings;
	}



}
