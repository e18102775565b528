package com.peldatec.client.modules.mo.data;

import com.dortevia.fbdata.manufacture.MOSearch;
import com.dortevia.fbdata.system.OrderNumber;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.Date;
import java.util.ResourceBundle;

/**
 * Read-only row for MO search results; setValueAt() ignores every edit.
 */
public class MOSearchRowData implements RowData {

	protected static int colCount;
	protected static FBTableColumn colNumber;
	protected static FBTableColumn colBOMNum;
	protected static FBTableColumn colBOMDesc;
	protected static FBTableColumn colSONum;
	protected static FBTableColumn colStatus;
	protected static FBTableColumn colDateScheduled;
	protected static FBTableColumn colLocationGroup;
	private static ResourceBundle bundle;
	private MOSearch mo;

	static {
		init();
	}

	public MOSearchRowData(MOSearch mo) {
		if (mo == null) {
			throw new IllegalArgumentException(bundle
					.getString("MOSearchRowData.moNull"));
		}
		this.mo = mo;
	}

	protected static void init() {
		bundle = ResourceBundle.getBundle("mo");

		colCount = 0;
		// Column indexes follow the order of these colCount++ calls, and getRow() places values by
		// those indexes.
		colNumber = new FBTableColumn(colCount++, bundle
				.getString("MOSearchRowData.colNumber"), String.class, 55, "",
				FBTableColumnEditable.NOT_EDITABLE, false, true);
		colBOMNum = new FBTableColumn(colCount++, bundle
				.getString("MOSearchRowData.colBOMNum"), String.class, 80, "",
				FBTableColumnEditable.NOT_EDITABLE, false, false);
		// This column is marked ON_CLICK, but setValueAt() discards every value, so an edit has no
		// effect on the MOSearch.
		colBOMDesc = new FBTableColumn(colCount++, bundle
				.getString("MOSearchRowData.colBOMDesc"), String.class, 50, "",
				FBTableColumnEditable.ON_CLICK, true, false);
		colSONum = new FBTableColumn(colCount++, bundle
				.getString("MOSearchRowData.colSONum"), String.class, 75, "",
				FBTableColumnEditable.NOT_EDITABLE, false, false);
		colStatus = new FBTableColumn(colCount++, bundle
				.getString("MOSearchRowData.colStatus"), String.class, 60, "",
				FBTableColumnEditable.NOT_EDITABLE, false, false);
		colDateScheduled = new FBTableColumn(colCount++, bundle
				.getString("MOSearchRowData.colDateScheduled"), Date.class, 95,
				"", FBTableColumnEditable.NOT_EDITABLE, false, false);
		colLocationGroup = new FBTableColumn(colCount++, bundle
				.getString("MOSearchRowData.colLocationGroup"), String.class,
				50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
	}

	/**
	 * @return the MOSearch object.
	 */
	public MOSearch getMO() {
		return mo;
	}

	/**
	 * @return ID of the MO.
	 */
	@Override
	public int getID() {
		return mo.getId();
	}

	/**
	 * @return object containing the value to place in column for filtering and
	 *         collapsing and expanding.
	 */
	@Override
	public String getValue() {
		return mo.getNum();
	}

	/**
	 * @return Object array containing the displayable value for each column in
	 *         the row.
	 */
	public Object[] getRow() {
		Object[] values = new Object[colCount];

		// Wrapped in OrderNumber, unlike the plain String of getValue(), so the cell type differs
		// from the column's declared String class.
		values[colNumber.getColIndex()] = new OrderNumber(mo.getNum());
		values[colBOMNum.getColIndex()] = mo.getBomNum();
		values[colBOMDesc.getColIndex()] = mo.getBomDesc();
		values[colSONum.getColIndex()] = mo.getSONumber();
		values[colStatus.getColIndex()] = mo.getStatus();
		values[colDateScheduled.getColIndex()] = mo.getDateScheduled();
		values[colLocationGroup.getColIndex()] = mo.getLocGroup();

		return values;
	}

	/**
	 * Sets the cell at the given position with the given object value.
	 * 
	 * @param columnID
	 *            Column to set value in.
	 * @param value
	 *            Object value to set.
	 */
	public void setValueAt(int columnID, Object value) {
	}

	/**
	 * Returns whether the cell at the given position is editable.
	 * 
	 * @param columnID
	 *            Column to check if editable.
	 * @return boolean true if cell is editable, false if not.
	 */
	public boolean isCellEditable(int columnID) {
		// Reports every cell editable, but editing still depends on each column's
		// FBTableColumnEditable setting, and no value is stored.
		return true;
	}

	/**
	 * Returns the table settings used to support this class.
	 * 
	 * @return FBTableColumnSettings for this module.
	 */
	public static FBTableColumnSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, false);
		settings.addColumn(colNumber);
		settings.addColumn(colBOMNum);
		settings.addColumn(colBOMDesc);
		settings.addColumn(colSONum);
		settings.addColumn(colStatus);
		settings.addColumn(colDateScheduled);
		settings.addColumn(colLocationGroup);

		return settings;
	}

}
