/*
 * Holds the single name column of a Company row, which getValues writes to slot 0 of a one-element
 * array and setValues reads back from slot 0.
 */
package com.peldatec.common.tables.company;

import com.peldatec.common.tables.RecordValues;
import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.RecordCore;

/**
 * A row of the Company table: the company name.
 * Column order: name.
 */
public class CompanyRecord extends BaseRecord {

	private String name;

	public CompanyRecord() {
		super();
	}

	public CompanyRecord(RecordCore core) throws IllegalArgumentException {
		super();
		setCore(core, true);
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Object[] getValues() {
		return new Object[] { name };
	}

	@Override
	protected void setValues(Object[] values) {
		// A null slot leaves name null; any other object becomes its toString text.
		name = RecordValues.safeString(values[0]);
	}
}
