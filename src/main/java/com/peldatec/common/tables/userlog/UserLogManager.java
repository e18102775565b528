/*
 * Hands out UserLogRecord rows through the inherited BaseManager lookups and record creation. Each
 * call to getInstance builds a new manager over the given DBManager.
 */
package com.peldatec.common.tables.userlog;

import com.peldatec.jdbm.BaseManager;
import com.peldatec.jdbm.DBManager;
import com.peldatec.jdbm.RecordCore;

import java.sql.SQLException;

public class UserLogManager extends BaseManager<UserLogRecord>{

	public UserLogManager(DBManager manager) {
		super(manager);
	}

    public static UserLogManager getInstance(DBManager manager) {
    	return new UserLogManager(manager);
    }
    
    public UserLogRecord findByID(int id) throws SQLException {
        return findRecordByID(id);
    }
    
    public UserLogRecord getNewRecord() {
        return createNewRecord();
    }
    
	/**
	 * Overrides the superclass hook and returns a new, empty UserLogRecord on every call.
	 */
	@Override
	protected UserLogRecord getRecord() {
		return new UserLogRecord();
	}

    public UserLogRecord getRecord(RecordCore rc) throws IllegalArgumentException, SQLException {
        return getRecord(rc, true);
    }

    
}
