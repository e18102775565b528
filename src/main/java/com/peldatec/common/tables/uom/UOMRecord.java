package com.peldatec.common.tables.uom;

import com.peldatec.common.tables.RecordValues;
import com.peldatec.jdbm.BaseRecord;

/**
 * A row of the UOM table: its code.
 * Column order: code.
 */
public class UOMRecord extends BaseRecord {

	private String code;

	public String getCode() {
		return code;
	}

	@Override
	public Object[] getValues() {
		return new Object[] { code };
	}

	@Override
	protected void setValues(Object[] values) {
		code = RecordValues.safeString(values[0]);
	}
}
