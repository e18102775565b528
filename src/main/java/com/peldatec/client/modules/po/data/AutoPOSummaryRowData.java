/*
 * Supplies rows for a read-only summary table of purchase orders, each built from a raw Object[]
 * that is read by index. Entries 0 and 21 are compared as default vendor and current vendor,
 * entries 1 and 2 form the part, and entry 20 is the PO number. getSettings(showWarning) must run
 * before rows are rendered: its init call rebuilds the shared static columns and colCount, and the
 * optional warning column takes index 0 and shifts the others. The constructor works out the
 * warning icon and the "(New)"/"(Updated)" suffix once, and getRow places the values by the
 * current column indices.
 */
package com.peldatec.client.modules.po.data;

import com.peldatec.util.Util;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.util.UtilResourceBundle;

import javax.swing.ImageIcon;

public class AutoPOSummaryRowData implements RowData {
	protected static FBTableColumn colVendorName;
	protected static FBTableColumn colPONumber;
	protected static FBTableColumn colPartNumber;
	protected static FBTableColumn colDefaultVendor;
	/**
	 * Number of columns made by the last init call: 4 with the warning column, otherwise 3.
	 */
	private static int colCount;
	private static UtilResourceBundle bundle;

	private ImageIcon status;
	private final Object[] item;
	private String poType;
	
	public AutoPOSummaryRowData(Object[] item){
		this.item = item;
		// The casts require item[0] and item[21] to be Strings or null.
		this.status = getStatusIcon((String)item[0], (String)item[21]);
		// An empty entry 21 marks the PO as new, and any other value marks it as updated.
		if(Util.isEmpty((String)item[21])) {
			poType = " (New)";
		} else {
			poType = " (Updated)";
		}
	}

	/**
	 * Rebuilds every column on each call so the indices match the showWarning passed in. With true
	 * the order is warning 0, part 1, PO 2, vendor 3; with false it is part 0, PO 1, vendor 2, and
	 * colCount ends at 3.
	 */
	protected static void init(boolean showWarning) {
		bundle = new UtilResourceBundle();
		colCount = 0;
		
		if (showWarning){
			colDefaultVendor = new FBTableColumn(
					colCount++,
					bundle.getString("AutoPORowData.colDefaultVendor"),
					ImageIcon.class,
					16,
					"",
					FBTableColumnEditable.NOT_EDITABLE,
					false,
					true);
		}
		
		colPartNumber = new FBTableColumn(
				colCount++,
				bundle.getString("AutoPORowData.colPartNumber"),
				String.class, 
				200, 
				"", 
				FBTableColumnEditable.NOT_EDITABLE, 
				false,
				false);
			
		colPONumber = new FBTableColumn(
				colCount++,
				bundle.getString("AutoPORowData.colPONumber"),
				String.class,
				200, 
				"", 
				FBTableColumnEditable.NOT_EDITABLE, 
				false,
				false
					);
		
		colVendorName = new FBTableColumn(
				colCount++,
				bundle.getString("AutoPORowData.colVendorName"),
				String.class, 
				200, 
				"", 
				FBTableColumnEditable.NOT_EDITABLE, 
				false,
				false);
	}
	
	public ImageIcon getStatus(){
		return this.status;
	}
	
	/**
	 * Returns the warning icon only when the current vendor is non-empty and differs from the
	 * default. For example, default "A" with current "B" gives the icon, while an empty current
	 * vendor gives null whatever the default is.
	 */
	private ImageIcon getStatusIcon(String defaultVendor, String currentVendor){
		if ((!Util.isEmpty(currentVendor)) && (!defaultVendor.equals(currentVendor))){
			return new ImageIcon(getClass().getResource("/icon16/status/warning.png"));
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.dortevia.gui.rowdata.RowData#getID()
	 */
	public int getID() {
		// Every row reports 0, so the ID does not tell rows apart.
		return 0;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.dortevia.gui.rowdata.RowData#getValue()
	 */
	public String getValue() {
		return (String)item[1];
	}

	/**
	 * Returns the values of the row as an array object
	 * 
	 * @return a column value array
	 */
	public Object[] getRow() {
		// The array length comes from the colCount set by the most recent init.
		Object[] row = new Object[colCount];

		// colDefaultVendor is null until init has been called at least once with showWarning true.
		if (colDefaultVendor != null){
			row[colDefaultVendor.getColIndex()] = status;
		}
		
		// Joins entries 1 and 2 with " - "; for example "100" and "Bolt" give "100 - Bolt".
		row[colPartNumber.getColIndex()] = item[1] + " - " + item[2];
		// Shows entry 21 when it is set and falls back to entry 0 otherwise, the same test the
		// constructor uses to pick the suffix.
		if(Util.isEmpty((String)item[21])) {
			row[colVendorName.getColIndex()] = item[0];
		} else {
			row[colVendorName.getColIndex()] = item[21];
		}
		// For example, entry 20 "1045" on a new row gives "1045 (New)".
		row[colPONumber.getColIndex()] = item[20] + this.poType;
		
		return row;

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.dortevia.gui.rowdata.RowData#setValueAt(int, java.lang.Object)
	 */
	public void setValueAt(int columnID, Object value) {}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.dortevia.gui.rowdata.RowData#isCellEditable(int)
	 */
	public boolean isCellEditable(int columnID) {
		return false;
	}

	/**
	 * Adds the columns in the same order init numbers them, so the settings positions match the
	 * indices used by getRow.
	 */
	public static FBTableColumnSettings getSettings(boolean showWarning) {
		init(showWarning);
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		
		if (showWarning){
			settings.addColumn(colDefaultVendor);
		}
		settings.addColumn(colPartNumber);
		settings.addColumn(colPONumber);
		settings.addColumn(colVendorName);
		return settings;
	}
}
