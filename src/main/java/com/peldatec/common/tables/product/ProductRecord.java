/*
 * Holds the number and description of a Product row, exchanged with the base record as a
 * two-element array in the order num, description; the RecordCore constructor hands the core to
 * the inherited setCore.
 */
package com.peldatec.common.tables.product;

import com.peldatec.common.tables.RecordValues;
import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.RecordCore;

/**
 * A row of the Product table: its number and description.
 * Column order: num, description.
 */
public class ProductRecord extends BaseRecord {

	private String num;
	private String description;

	public ProductRecord() {
		super();
	}

	public ProductRecord(RecordCore core) throws IllegalArgumentException {
		super();
		setCore(core, true);
	}

	public String getNum() {
		return num;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public Object[] getValues() {
		return new Object[] { num, description };
	}

	@Override
	protected void setValues(Object[] values) {
		// Null slots leave the strings null rather than empty.
		num = RecordValues.safeString(values[0]);
		description = RecordValues.safeString(values[1]);
	}
}
