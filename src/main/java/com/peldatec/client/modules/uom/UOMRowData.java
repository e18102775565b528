/*
 * Presents one UOMFPO as a table row with four columns: name, code, type name and description. ID,
 * value and active flag are read straight from the wrapped object. getSettings registers the same
 * four column definitions in index order, so the settings and getRow line up by position.
 */
package com.peldatec.client.modules.uom;

import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.RowDataActiveFlag;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.UOMTypeConst;

public class UOMRowData implements RowData, RowDataActiveFlag {
	/**
	 * Each column initializer uses and then increments this counter, giving indices 0 to 3 in
	 * declaration order. Reordering the declarations changes the indices, which must keep matching
	 * the order of getRow.
	 */
	private static int colCount = 0;
	protected static final FBTableColumn colUOMName = new FBTableColumn(colCount++, "Name", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
	protected static final FBTableColumn colUOMCode = new FBTableColumn(colCount++, "Abbrev", String.class, 75, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
	protected static final FBTableColumn colUOMType = new FBTableColumn(colCount++, "Type", String.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
	protected static final FBTableColumn colUOMDescription = new FBTableColumn(colCount++, "Description", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);

	private UOMFPO uomFPO;

	public UOMRowData(UOMFPO uomFPO) {
		this.uomFPO = uomFPO;
	}

	/* (non-Javadoc)
	 * @see com.dortevia.gui.rowdata.RowData#getID()
	 */
	public int getID() {
		return uomFPO.getId();
	}

	public boolean isActive() {
		return uomFPO.isActiveFlag();
	}

	public UOMFPO getUom() {
		return uomFPO;
	}

	/* (non-Javadoc)
	 * @see com.dortevia.gui.rowdata.RowData#getRow()
	 */
	public Object[] getRow() {
		// The values are in column-index order. The stored type code is turned into a display name
		// through UOMTypeConst.
		return new Object[] {
				uomFPO.getName(),
				uomFPO.getCode(),
				UOMTypeConst.getUOMType(uomFPO.getUomType()).getName(),
				uomFPO.getDescription()
		};
	}

	/* (non-Javadoc)
	 * @see com.dortevia.gui.rowdata.RowData#getValue()
	 */
	public String getValue() {
		// Returns the abbreviation (code), not the name, as the row's value.
		return uomFPO.getCode();
	}

	/* (non-Javadoc)
	 * @see com.dortevia.gui.rowdata.RowData#setValueAt(int, java.lang.Object)
	 */
	public void setValueAt(int columnID, Object value) {
	}

	/* (non-Javadoc)
	 * @see com.dortevia.gui.rowdata.RowData#isCellEditable(int)
	 */
	public boolean isCellEditable(int columnID) {
		return true;
	}

	public static FBTableColumnSettings getSettings() {
		// A new settings object is built on each call, and columns are added in the same order as
		// their indices.
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(UOMRowData.colUOMName);
		settings.addColumn(UOMRowData.colUOMCode);
		settings.addColumn(UOMRowData.colUOMType);
		settings.addColumn(UOMRowData.colUOMDescription);
		return settings;
	}
}
