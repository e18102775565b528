/*
 * Supplies rows for a table of orders that have an item on order, each row wrapping one
 * OnOrderItemsSearch result. The four columns are static and are numbered 0 to 3 once, at class
 * load, in the order they are declared; getSettings adds them in the same order. getRow turns the
 * order number into a clickable link of PO, SO or WO kind chosen by the result's type id, and
 * passes the client module on to the link.
 */
package com.peldatec.client.modules.po.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.so.data.SOLink;
import com.peldatec.client.modules.wo.data.WOLink;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.OnOrderItemsSearch;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.OrderTypeConst;

import java.util.Date;

public class OnOrderItemsSearchRowData implements RowData {

	OnOrderItemsSearch onOrderItems;
	private ClientModule clientModule;

	/**
	 * Static initializers run in textual order, so colCount starts at 0 before the columns are
	 * created, and each colCount++ hands out the next index: order number 0, quantity 1, scheduled
	 * date 2, notes 3.
	 */
	private static int colCount = 0;
	static FBTableColumn colOrderNum  = new FBTableColumn(
									colCount ++,
									"Order Num",
									FBLink.class,
									150,
									"",
									FBTableColumnEditable.NOT_EDITABLE,
									false,
									false);
	static FBTableColumn colQty  = new FBTableColumn(
									colCount ++,
									"Qty",
									Quantity.class,
									75,
									"",
									FBTableColumnEditable.NOT_EDITABLE,
									false,
									false);
	static FBTableColumn colScheduledDate  = new FBTableColumn(
									colCount ++,
									"Scheduled Date",
									Date.class,
									150,
									"",
									FBTableColumnEditable.NOT_EDITABLE,
									false,
									true);
	static FBTableColumn colNotes  = new FBTableColumn(
									colCount ++,
									"Notes",
									String.class,
									150,
									"",
									FBTableColumnEditable.NOT_EDITABLE,
									false,
									false);
	/**
	 * The client module is kept only to be passed on to the order links that getRow creates.
	 */
	public OnOrderItemsSearchRowData(OnOrderItemsSearch onOrderItems,ClientModule clientModule){
		this.onOrderItems = onOrderItems;
		this.clientModule = clientModule;
	}

	/**
	 * Returns the wrapped search result itself.
	 */
	public OnOrderItemsSearch getInventory() {
		return onOrderItems;
	}

	public int getID() {
		return onOrderItems.getId();
	}

	public String getValue() {
		return onOrderItems.getOrderNum();
	}

	/**
	 * Returns the values of the row as an array object
	 * 
	 * @return a column value array
	 */
	public Object[] getRow() {
		Object[] row = new Object[colCount];
		// The PO and SO type ids are matched explicitly, and any other type id falls through to a
		// WO link. The label is the type prefix plus the order number, so order "123" of PO type
		// shows as "PO 123".
		if(onOrderItems.getTypeId() == OrderTypeConst.PO.getId()){
			row[colOrderNum.getColIndex()] = (new POLink("PO "+onOrderItems.getOrderNum(),onOrderItems.getId(),clientModule));
		}else if(onOrderItems.getTypeId() == OrderTypeConst.SO.getId()){
			row[colOrderNum.getColIndex()] = (new SOLink("SO "+onOrderItems.getOrderNum(),onOrderItems.getId(),clientModule));
		}else{
			row[colOrderNum.getColIndex()] = (new WOLink("WO "+onOrderItems.getOrderNum(),onOrderItems.getId(),clientModule));
		}
		// The remaining cells are copied straight from the search result, in the types the columns
		// declare.
		row[colQty.getColIndex()] = onOrderItems.getQuantity();
		row[colScheduledDate.getColIndex()] = onOrderItems.getScheduledDate();
		row[colNotes.getColIndex()] = onOrderItems.getNote();
		return row;

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.dortevia.gui.rowdata.RowData#setValueAt(int, java.lang.Object)
	 */
	public void setValueAt(int columnID, Object value) {
		
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.dortevia.gui.rowdata.RowData#isCellEditable(int)
	 */
	public boolean isCellEditable(int columnID) {
		return true;
	}

	/**
	 * Builds a new settings object on each call, but it holds the same static column objects every
	 * time.
	 */
	public static FBTableColumnSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

		settings.addColumn(colOrderNum);
		settings.addColumn(colQty);
		settings.addColumn(colScheduledDate);
		settings.addColumn(colNotes);

		return settings;
	}
}
