/*
 * Maps one row of the DatabaseVersion table, which has a version number and an alterCommand text.
 * Each setter flags its column index through setModified. getColumnNames, getValues and setValues
 * share one order: version at index 0 and alterCommand at 1, matching the I_ constants.
 */
package com.peldatec.common.tables.databaseversion;

import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.RecordCore;

public class DatabaseVersionBaseRecord extends BaseRecord {

	/* TableDef Constants */
	public static final String TABLE = "DatabaseVersion";
	/**
	 * Both IDs are String hash codes, so RECORD_TYPE changes if the class is renamed or moved.
	 */
	public static final int TABLE_ID = TABLE.hashCode();
	public static final int RECORD_TYPE = DatabaseVersionBaseRecord.class.getName().hashCode();

	public static final String FULL_C_ID = "DatabaseVersion.ID";
	// version
	public static final String C_VERSION = "version";
	/**
	 * Yields "DatabaseVersion.version".
	 */
	public static final String FULL_C_VERSION = TABLE + '.' + C_VERSION;
	public static final int I_VERSION = 0;
	// alterCommand
	public static final String C_ALTER_COMMAND = "alterCommand";
	public static final String FULL_C_ALTER_COMMAND = TABLE + '.' + C_ALTER_COMMAND;
	public static final int I_ALTER_COMMAND = 1;

	public DatabaseVersionBaseRecord() {
		super();
		/* do nothing */
	}

	public DatabaseVersionBaseRecord(RecordCore core) throws IllegalArgumentException {
		super(core);
	}

	private int version;
	private String alterCommand;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
		setModified(I_VERSION);
	}

	public String getAlterCommand() {
		return alterCommand;
	}

	public void setAlterCommand(String alterCommand) {
		this.alterCommand = alterCommand;
		setModified(I_ALTER_COMMAND);
	}

	@Override
	public String getTableName() {
		return TABLE;
	}

	@Override
	public DatabaseVersionBaseRecord getData() {
		return (DatabaseVersionBaseRecord) super.getRecordData();
	}

	@Override
	public String[] getColumnNames() {
		return new String[] { C_VERSION, C_ALTER_COMMAND };
	}

	@Override
	public void setDefaultValues() {
		// Defaults are assigned to the fields directly, so no column is marked modified.
		version = 0;
		alterCommand = "";
	}

	@Override
	public Object[] getValues() {
		// The version is autoboxed to an Integer, in the same order as getColumnNames.
		return new Object[] { getVersion(), getAlterCommand() };
	}

	@Override
	protected void setValues(Object[] values) {
		int i = 0;
		// Values go through the setters, so both columns are marked modified; the array needs at
		// least two entries.
		setVersion(safeInt(values[i++]));
		setAlterCommand(safeString(values[i]));
	}

}
