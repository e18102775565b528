package com.peldatec.common.tables.receipt;

import com.peldatec.common.tables.RecordValues;
import com.peldatec.jdbm.BaseRecord;

/**
 * A row of the Receipt table: the type of the order received.
 * Column order: orderTypeID.
 */
public class ReceiptRecord extends BaseRecord {

	private int orderTypeID;

	public int getOrderTypeID() {
		return orderTypeID;
	}

	@Override
	public Object[] getValues() {
		return new Object[] { orderTypeID };
	}

	@Override
	protected void setValues(Object[] values) {
		orderTypeID = RecordValues.safeInt(values[0]);
	}
}
