/*
 * Backs one row of an editable purchase-order item table with a raw Object[] that it changes in
 * place. init, which getSettings calls, rebuilds the four static columns and colCount, so
 * getSettings must run before getRow or setValueAt, since both read those columns. Quantity and
 * unit cost are edit-on-click; setValueAt writes accepted edits into entries 9 and 18 of the same
 * array the caller passed in, so the caller sees the changes.
 */
package com.peldatec.client.modules.po.data;

import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.UOMConst;

public class POItemPanelRowData implements RowData {

	public static final String TABLE_NAME = "poItemsTable";

	public static FBTableColumn columnPart;
	public static FBTableColumn columnQty;
	public static FBTableColumn columnUom;
	public static FBTableColumn columnUnitCost;
	
	protected static int colCount;

	private Object[] poInfo;
	
	public POItemPanelRowData(Object[] poInfo){
		this.poInfo = poInfo;
	}
	/**
	 * Synchronized on the class so that two concurrent calls cannot interleave the colCount reset
	 * with the numbering. The result is Part 0, Quantity 1, UOM 2 and Unit Cost 3.
	 */
	public synchronized static void init() {
		colCount = 0;

		columnPart = new FBTableColumn(
				colCount++,
				"Part",
				String.class,
				276,
				null,
				FBTableColumnEditable.NOT_EDITABLE,
				false,
				true);
		
		columnQty = new FBTableColumn(
				colCount++,
				"Quantity",
				Quantity.class,
				80,
				null,
				FBTableColumnEditable.ON_CLICK,
				false,
				false);

		columnUom = new FBTableColumn(
				colCount++,
				"UOM",
				String.class,
				80,
				null,
				FBTableColumnEditable.NOT_EDITABLE,
				false,
				false);
		
		columnUnitCost = new FBTableColumn(
				colCount++,
				"Unit Cost",
				Money.class,
				80,
				null,
				FBTableColumnEditable.ON_CLICK,
				false,
				false);
	}

	/* (non-Javadoc)
	 * @see com.dortevia.gui.rowdata.RowData#getID()
	 */
	public int getID() {
		// The ID comes from entry 12, which must be an Integer.
		return (Integer)poInfo[12];
	}

	/* (non-Javadoc)
	 * @see com.dortevia.gui.rowdata.RowData#getValue()
	 */
	public String getValue() {
		return null;
	}

	/**
	 * Returns the values of the row as an array object
	 * @return a column value array
	 */
public Object[] getRow() {
	Object[] row = new Object[colCount];
	row[columnPart.getColIndex()] = poInfo[1] + " - " + poInfo[2];
	row[columnQty.getColIndex()] = poInfo[9];
	String uom; 
	// If entry 11 is 0 or less, entry 8 supplies the UOM, otherwise entry 10 does; for example,
	// entry 11 = 0 picks entry 8. A null result is replaced by the name of UOMConst.EACH.
	if(((Integer)poInfo[11]) <= 0)
		uom = (String)poInfo[8];
	else
		uom = (String)poInfo[10];
	if(uom==null)
		uom = UOMConst.EACH.getName();
	row[columnUom.getColIndex()] = uom;
	row[columnUnitCost.getColIndex()] = poInfo[18];
	return row;

}

	public void setValueAt(int columnID, Object value) {
		// An edit is kept only if it is positive. A quantity of 0 or less leaves entry 9 as it
		// was, and a cost that is not positive leaves entry 18 as it was. Edits to any other
		// column are ignored, and the casts require a Quantity and a Money value.
		if(columnID==columnQty.getColIndex()){
			Quantity qty = (Quantity)value;
			if(qty.greaterThan(0))
				poInfo[9] = qty;
		}else if(columnID==columnUnitCost.getColIndex()){
			Money lastCost = (Money)value;
			if(lastCost.isPositive())
				poInfo[18] = lastCost;
		}
	}

	/* (non-Javadoc)
	 * @see com.dortevia.gui.rowdata.RowData#isCellEditable(int)
	 */
	public boolean isCellEditable(int columnID) {
		return true;
	}

	/**
	 * Calls init first, so each call resets the static columns that every row shares.
	 */
	public static FBTableColumnSettings getSettings() {
		init();
		FBTableColumnSettings settings = new FBTableColumnSettings(true, false);
		
		settings.addColumn(columnPart);
		settings.addColumn(columnQty);
		settings.addColumn(columnUom);
		settings.addColumn(columnUnitCost);
		return settings;
	}

}
