/*
 * Turns one record of an order creating demand for a part into a five-column table row, built by
 * getRow from the wrapped search record. The order number column becomes a clickable link for
 * sales orders and work orders, using the client module given at construction. For any other order
 * type it falls back to the plain number. getSettings lists the columns in the same order as their
 * indexes, which come from the shared counter during static initialization.
 */
package com.peldatec.client.modules.so.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.mo.data.MOLink;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.sales.OrdersNeededOnSearch;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.OrderTypeConst;

public class OrdersNeededOnSearchRowData implements RowData {

	private OrdersNeededOnSearch neededOnOrders;
	private ClientModule clientModule;

	/**
	 * Used as the tooltip on the two order columns only; the quantity, UOM and date columns pass
	 * an empty tooltip.
	 */
	protected static String TOOL_TIP = "These Orders are creating demand for this part. The part on this receipt may be used by other order types demanding this part. " + "The list will only show the next 30 of each type of Order.";

	private static int colCount = 0;

	protected static FBTableColumn colOrderType = new FBTableColumn(colCount++, "Order Type", String.class, 150, TOOL_TIP, FBTableColumnEditable.NOT_EDITABLE, false, false);

	protected static FBTableColumn colOrderNum = new FBTableColumn(colCount++, "Order Number", FBLink.class, 150, TOOL_TIP, FBTableColumnEditable.NOT_EDITABLE, false, false);

	protected static FBTableColumn colQty = new FBTableColumn(colCount++, "Qty", Quantity.class, 75, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

	protected static FBTableColumn colUom = new FBTableColumn(colCount++, "UOM", String.class, 75, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

	protected static FBTableColumn colScheduledDate = new FBTableColumn(colCount++, "Scheduled Date", String.class, 150, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

	public OrdersNeededOnSearchRowData(OrdersNeededOnSearch neededOnOrders, ClientModule clientModule) {
		super();
		this.neededOnOrders = neededOnOrders;
		this.clientModule = clientModule;
	}

	@Override
	public int getID() {
		return neededOnOrders.getId();
	}

	@Override
	public String getValue() {
		return neededOnOrders.getOrderNum();
	}

	public Object[] getRow() {
		// colCount is five after the static columns are built, giving one slot per column index.
		Object row[] = new Object[colCount];

		row[colOrderType.getColIndex()] = neededOnOrders.getOrderType();

		// The type string is compared against each constant's name. A value equal to the SO name
		// yields an SOLink, which opens the Sales Order module and loads this id. The WO name
		// yields an MOLink, and anything else is stored as the raw order number string.
		if (neededOnOrders.getOrderType().equals(OrderTypeConst.SO.getName())) {
			row[colOrderNum.getColIndex()] = new SOLink(neededOnOrders.getOrderNum(), neededOnOrders.getId(), clientModule);
		} else if (neededOnOrders.getOrderType().equals(OrderTypeConst.WO.getName())) {
			row[colOrderNum.getColIndex()] = new MOLink(neededOnOrders.getOrderNum(), neededOnOrders.getId(), clientModule);
		} else {
			row[colOrderNum.getColIndex()] = neededOnOrders.getOrderNum();
		}

		row[colQty.getColIndex()] = neededOnOrders.getQuantity();
		row[colUom.getColIndex()] = neededOnOrders.getUom();
		row[colScheduledDate.getColIndex()] = neededOnOrders.getScheduledDate();

		return row;

	}

	public void setValueAt(int columnID, Object value) {

	}

	public boolean isCellEditable(int columnID) {
		return true;
	}

	public static FBTableColumnSettings getSettings() {
		FBTableColumnSettings setting = new FBTableColumnSettings(true, false);

		setting.addColumn(colOrderType);
		setting.addColumn(colOrderNum);
		setting.addColumn(colQty);
		setting.addColumn(colUom);
		setting.addColumn(colScheduledDate);

		return setting;
	}

}
