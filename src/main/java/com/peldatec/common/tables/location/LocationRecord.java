package com.peldatec.common.tables.location;

import com.peldatec.common.tables.RecordValues;
import com.peldatec.jdbm.BaseRecord;

/**
 * A row of the Location table: its name, its location group and its default customer.
 * Column order: name, locationGroupID, defaultCustomerID.
 */
public class LocationRecord extends BaseRecord {

	private String name;
	private int locationGroupID;
	private int defaultCustomerID;

	public String getName() {
		return name;
	}

	public int getLocationGroupID() {
		return locationGroupID;
	}

	public int getDefaultCustomerID() {
		return defaultCustomerID;
	}

	@Override
	public Object[] getValues() {
		return new Object[] { name, locationGroupID, defaultCustomerID };
	}

	@Override
	protected void setValues(Object[] values) {
		name = RecordValues.safeString(values[0]);
		locationGroupID = RecordValues.safeInt(values[1]);
		defaultCustomerID = RecordValues.safeInt(values[2]);
	}
}
