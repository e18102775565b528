/*
 * Maps one row of the LocationGroup table: name, activeFlag and qbClassID. Each setter marks its
 * column index through setModified. getColumnNames, getValues and setValues share the index order
 * set by the I_ constants. Names are trimmed and cut to NAME_LEN before they are stored.
 */
package com.peldatec.common.tables.locationgroup;

import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.RecordCore;

public class LocationGroupBaseRecord extends BaseRecord {

	/* TableDef Constants */
	public static final String TABLE = "LocationGroup";
	public static final int TABLE_ID = TABLE.hashCode();
	public static final int RECORD_TYPE = LocationGroupBaseRecord.class.getName().hashCode();

	public static final String FULL_C_ID = "LocationGroup.ID";
	// name
	public static final String C_NAME = "name";
	public static final String FULL_C_NAME = TABLE + '.' + C_NAME;
	public static final int I_NAME = 0;
	/**
	 * Maximum number of characters that setName keeps.
	 */
	public static final int NAME_LEN = 30;
	// activeFlag
	public static final String C_ACTIVE_FLAG = "activeFlag";
	public static final String FULL_C_ACTIVE_FLAG = TABLE + '.' + C_ACTIVE_FLAG;
	public static final int I_ACTIVE_FLAG = 1;
	// qbClassID
	public static final String C_QB_CLASS_ID = "qbClassID";
	public static final String FULL_C_QB_CLASS_ID = TABLE + '.' + C_QB_CLASS_ID;
	public static final int I_QB_CLASS_ID = 2;

	public LocationGroupBaseRecord() {
		super();
		/* do nothing */
	}

	public LocationGroupBaseRecord(RecordCore core) throws IllegalArgumentException {
		super(core);
	}

	private String name;
	private boolean activeFlag;
	private int qbClassID;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if ( name != null ) {
			// Trimming happens before the length check. A 35-character name with outer spaces is
			// first trimmed to 35 characters, then cut to its first 30. Null is stored as null.
			name = name.trim();
		}
		if (name != null && name.length() > NAME_LEN) {
			this.name = name.substring(0, NAME_LEN);
		} else {
			this.name = name;
		}
		setModified(I_NAME);
	}

	/**
	 * Same value as isActiveFlag.
	 */
	public boolean getActiveFlag() {
		return activeFlag;
	}

	public boolean isActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(boolean activeFlag) {
		this.activeFlag = activeFlag;
		setModified(I_ACTIVE_FLAG);
	}

	public int getQbClassID() {
		return qbClassID;
	}

	public void setQbClassID(int qbClassID) {
		this.qbClassID = qbClassID;
		setModified(I_QB_CLASS_ID);
	}

	@Override
	public String getTableName() {
		return TABLE;
	}

	@Override
	public LocationGroupBaseRecord getData() {
		return (LocationGroupBaseRecord) super.getRecordData();
	}

	@Override
	public String[] getColumnNames() {
		return new String[] { C_NAME, C_ACTIVE_FLAG, C_QB_CLASS_ID };
	}

	@Override
	public void setDefaultValues() {
		// Defaults are an empty name, active, and qbClassID 1, assigned directly so no column is
		// marked modified.
		name = "";
		activeFlag = true;
		qbClassID = 1;
	}

	@Override
	public Object[] getValues() {
		return new Object[] { getName(), isActiveFlag(), getQbClassID() };
	}

	@Override
	protected void setValues(Object[] values) {
		int i = 0;
		// Values read back also pass through setName, so stored names are trimmed and truncated
		// again. The order must match getColumnNames.
		setName(safeString(values[i++]));
		setActiveFlag(safeBoolean(values[i++]));
		setQbClassID(safeInt(values[i]));
	}

}
