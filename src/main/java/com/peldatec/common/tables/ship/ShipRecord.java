package com.peldatec.common.tables.ship;

import com.peldatec.common.tables.RecordValues;
import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.RecordCore;

/**
 * A row of the Ship table: the order shipped and its type.
 * Column order: orderID, orderTypeID.
 */
public class ShipRecord extends BaseRecord {

	private int orderID;
	private int orderTypeID;

	public ShipRecord(RecordCore core) throws IllegalArgumentException {
		super();
		setCore(core, true);
	}

	public int getOrderID() {
		return orderID;
	}

	public int getOrderTypeID() {
		return orderTypeID;
	}

	@Override
	public Object[] getValues() {
		return new Object[] { orderID, orderTypeID };
	}

	@Override
	protected void setValues(Object[] values) {
		orderID = RecordValues.safeInt(values[0]);
		orderTypeID = RecordValues.safeInt(values[1]);
	}
}
