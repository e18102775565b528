/*
 * Loads DatabaseVersion records through BaseManager. findLatestVersion first runs a MAX(version)
 * query. It then finds a row holding that version and reloads it by its ID as a typed record.
 */
package com.peldatec.common.tables.databaseversion;

import com.peldatec.jdbm.BaseManager;
import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.DBManager;
import com.peldatec.jdbm.RecordCore;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DatabaseVersionManager extends BaseManager<DatabaseVersionRecord> {

	public DatabaseVersionManager(DBManager dbm) {
		super(dbm);
	}

	/**
	 * Builds a new manager on every call; nothing is cached.
	 */
	public static DatabaseVersionManager getInstance(DBManager dbm) {
		return new DatabaseVersionManager(dbm);
	}

	public DatabaseVersionRecord findByID(int id) throws SQLException {
		return findRecordByID(id);
	}

	public DatabaseVersionRecord getNewRecord() {
		return createNewRecord();
	}

	@Override
	protected DatabaseVersionRecord getRecord() {
		return new DatabaseVersionRecord();
	}

	public DatabaseVersionRecord getRecord(RecordCore core) throws IllegalArgumentException, SQLException {
		return getRecord(core, true);
	}
	
	private BaseRecord findLatest(int id) throws SQLException{
		// The version number is passed as text to the generic findRecord lookup.
		return findRecord(DatabaseVersionBaseRecord.C_VERSION, Integer.toString(id));
	}
	
	public DatabaseVersionRecord findLatestVersion() throws SQLException {
		String select = "SELECT MAX(" + DatabaseVersionBaseRecord.C_VERSION + ") FROM " + DatabaseVersionBaseRecord.TABLE;
		int id = 0;
		ResultSet rs = null;
		try {
			rs = super.getManager().select(select);
			// MAX yields one row. On an empty table it is SQL NULL, which JDBC getInt returns as
			// 0, so id stays 0.
			while(rs.next()){
				id = rs.getInt(1);
			}
		} finally {
			// The finally block closes the result set even if reading it throws.
			if (rs != null) {
				if (!rs.isClosed()) {					
					rs.close(); // ensure that result set is closed
				}
				rs = null;
			} // if (rs != null) 
		}
		// Returns null if no row has that version, for example on an empty table.
		BaseRecord latest = findLatest(id);
		return latest == null ? null : findByID(latest.getID());
	}
}
