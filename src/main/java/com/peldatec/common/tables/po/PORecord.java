package com.peldatec.common.tables.po;

import com.peldatec.common.tables.RecordValues;
import com.peldatec.jdbm.BaseRecord;

/**
 * A row of the PO table: its type.
 * Column order: typeID.
 */
public class PORecord extends BaseRecord {

	private int typeID;

	public int getTypeID() {
		return typeID;
	}

	@Override
	public Object[] getValues() {
		return new Object[] { typeID };
	}

	@Override
	protected void setValues(Object[] values) {
		typeID = RecordValues.safeInt(values[0]);
	}
}
