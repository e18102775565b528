package com.peldatec.common.tables.part;

import com.peldatec.common.tables.RecordValues;
import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.RecordCore;

/**
 * A row of the Part table: its type, its stock unit of measure and whether it is tracked.
 * Column order: typeID, uomID, trackingFlag.
 */
public class PartRecord extends BaseRecord {

	private int typeID;
	private int uomID;
	private boolean trackingFlag;

	public PartRecord(RecordCore core) throws IllegalArgumentException {
		super();
		setCore(core, true);
	}

	public int getTypeID() {
		return typeID;
	}

	public int getUomID() {
		return uomID;
	}

	public boolean isTrackingFlag() {
		return trackingFlag;
	}

	@Override
	public Object[] getValues() {
		return new Object[] { typeID, uomID, trackingFlag };
	}

	@Override
	protected void setValues(Object[] values) {
		typeID = RecordValues.safeInt(values[0]);
		uomID = RecordValues.safeInt(values[1]);
		trackingFlag = RecordValues.safeBoolean(values[2]);
	}
}
