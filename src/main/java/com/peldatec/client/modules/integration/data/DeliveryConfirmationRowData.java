/*
 * Adapts a delivery confirmation record to a two-column table row of code and description. Column
 * definitions are static and built once when the class loads, so all rows share them. getRow sizes
 * each row by the column count and places values at each column's index, and getSettings registers
 * the same columns for the table.
 */
package com.peldatec.client.modules.integration.data;

import com.dortevia.fbdata.shipping.DeliveryConfirmation;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

public class DeliveryConfirmationRowData implements RowData {
	protected static int colCount;
	protected static FBTableColumn colCode;
	protected static FBTableColumn colDesc;
	private static ResourceBundle bundle;

	static {
		init();
	}

	private DeliveryConfirmation deliveryConfirmation;

	public DeliveryConfirmationRowData(DeliveryConfirmation deliveryConfirmation) {
		this.deliveryConfirmation = deliveryConfirmation;
	}

	/**
	 * Each column takes the current colCount and then increments it, so code gets index 0,
	 * description index 1, and colCount ends at 2. Running this again resets the count and
	 * rebuilds the same columns rather than appending.
	 */
	protected static void init() {
		bundle = ResourceBundle.getBundle("integration");
		colCount = 0;
		colCode = new FBTableColumn(colCount++, bundle.getString("DeliveryConfirmationRowData.colCode"),
				String.class, 75, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
		colDesc = new FBTableColumn(colCount++, bundle.getString("DeliveryConfirmationRowData.colDesc"),
				String.class, 250, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
	}

	@Override
	public int getID() {
		return deliveryConfirmation.getId();
	}

	@Override
	public String getValue() {
		return deliveryConfirmation.getDescription();
	}

	public String getDCISType() {
		return deliveryConfirmation.getCode();
	}

	public String getDescription() {
		return deliveryConfirmation.getDescription();
	}

	public DeliveryConfirmation getDeliveryConfirmation() {
		return deliveryConfirmation;
	}

	public Object[] getRow() {
		Object[] row = new Object[colCount];
		row[colCode.getColIndex()] = deliveryConfirmation.getCode();
		row[colDesc.getColIndex()] = deliveryConfirmation.getDescription();
		return row;
	}

	public void setValueAt(int columnID, Object value) {
	}

	public boolean isCellEditable(int columnID) {
		return true;
	}

	public static FBTableColumnSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colCode);
		settings.addColumn(colDesc);
		return settings;
	}

}
