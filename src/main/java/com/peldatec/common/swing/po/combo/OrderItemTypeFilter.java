/*
 * Supplies the rows for an item-type combo box filter and matches them against typed text by a
 * case-insensitive substring test. The row list is rebuilt from either a sales-order or a
 * purchase-order item-type list. setFilter asks the constant class for the types allowed after the
 * given type and replaces every row with them. For sales orders, the drop-ship and credit-return
 * flags narrow that list first. The flags are read only when setFilter runs, so the type-taking
 * constructors, which call setFilter at once, always use both flags at their default of true.
 */
package com.peldatec.common.swing.po.combo;

import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderItemTypeFilter extends FBFilter<OrderItemTypeRowData> {

	/**
	 * Replaced rather than cleared by removeAll, so a list returned earlier by getRawData keeps
	 * its old rows.
	 */
	private List<OrderItemTypeRowData> data;
	/**
	 * Both flags default to true and affect only the sales-order setFilter; purchase-order
	 * filtering ignores them.
	 */
	private boolean isDropShipAllowed = true;
	private boolean isCreditReturnAllowed = true;

	public void setDropShipAllowed(boolean dropShipAllowed) {
		isDropShipAllowed = dropShipAllowed;
	}

	public void setCreditReturnAllowed(boolean creditReturnAllowed) {
		isCreditReturnAllowed = creditReturnAllowed;
	}

	public OrderItemTypeFilter() {
		// Creates the initial empty list; without it data stays null and add would throw a
		// NullPointerException.
		removeAll();
	}

	public OrderItemTypeFilter(POItemTypeConst type) {
		removeAll();
		setFilter(type);
	}

	public OrderItemTypeFilter(SOItemTypeConst type) {
		removeAll();
		setFilter(type);
	}

	protected List<OrderItemTypeRowData> getRawData() {
		return data;
	}

	@Override
	protected boolean doesRowMatch(OrderItemTypeRowData rowData, String filter) {
		// Both sides are upper-cased with Locale.US so the result does not depend on the default
		// locale; for example, a row value "Drop Ship" matches the filter "ship". A null value or
		// filter throws.
		return rowData.getValue().toUpperCase(Locale.US)
				.contains(filter.toUpperCase(Locale.US));
	}

	public int createNew(String filter) {
		// Always returns -1; typed text never creates a new row.
		return -1;
	}

	public void removeAll() {
		data = new ArrayList<OrderItemTypeRowData>();
	}

	public void add(OrderItemTypeRowData newRow) {
		data.add(newRow);
	}

	public void setSOList(List<SOItemTypeConst> filteredList) {
		removeAll();
		for (SOItemTypeConst type : filteredList) {
			data.add(new OrderItemTypeRowData(type));
		}
	}

	public void setFilter(SOItemTypeConst type) {
		// Drop ship is offered only when both the system property and this filter's own flag are
		// true.
		boolean allowDropShip = SystemPropertyConst.SO_ALLOW_DROP_SHIP
				.getBoolean() && isDropShipAllowed;
		// The list is only read by setSOList, which builds a new row for each constant.
		List<SOItemTypeConst> types = SOItemTypeConst.getFilteredList(type, allowDropShip);
		// Like drop ship, credit return stays offered on a line that already is one.
		if (!isCreditReturnAllowed && type != SOItemTypeConst.CREDIT_RETURN) {
			types.remove(SOItemTypeConst.CREDIT_RETURN);
		}
		setSOList(types);
	}

	public void setPOList(List<POItemTypeConst> filteredList) {
		removeAll();
		for (POItemTypeConst type : filteredList) {
			data.add(new OrderItemTypeRowData(type));
		}
	}

	public void setFilter(POItemTypeConst type) {
		// No flags apply here; the constant class's list replaces all rows.
		setPOList(POItemTypeConst.getFilteredList(type));
	}
}
