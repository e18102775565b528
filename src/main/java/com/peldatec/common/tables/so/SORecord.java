package com.peldatec.common.tables.so;

import com.peldatec.common.tables.RecordValues;
import com.peldatec.jdbm.BaseRecord;

/**
 * A row of the SO table: its number.
 * Column order: num.
 */
public class SORecord extends BaseRecord {

	private String num;

	public String getNum() {
		return num;
	}

	@Override
	public Object[] getValues() {
		return new Object[] { num };
	}

	@Override
	protected void setValues(Object[] values) {
		num = RecordValues.safeString(values[0]);
	}
}
