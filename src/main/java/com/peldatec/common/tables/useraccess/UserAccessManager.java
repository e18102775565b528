/*
 * Loads UserAccess rows through BaseManager, typed to UserAccessRecord, with lookups by ID and by
 * group ID and a way to start a new record.
 */
package com.peldatec.common.tables.useraccess;

import com.peldatec.jdbm.BaseManager;
import com.peldatec.jdbm.DBManager;
import com.peldatec.jdbm.RecordCore;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;

import java.sql.SQLException;
import java.util.Collection;

public class UserAccessManager extends

		BaseManager<UserAccessRecord>

{

	public UserAccessManager(DBManager dbm)

	{
		super(dbm);
	}

	/**
	 * Builds a fresh manager on every call, so nothing is cached between callers.
	 */
	public static UserAccessManager getInstance(DBManager dbm)

	{
		return new UserAccessManager(dbm);
	}

	public UserAccessRecord getRecord(RecordCore core) throws IllegalArgumentException, SQLException

	{
		return super.getRecord(core, true);
	}

	public Collection<UserAccessRecord> findAllByGroupID(int groupID)

	{
		// A SQLException is printed and then rethrown as an unchecked ExceptionMainFree tagged
		// with the user-access and retrieve codes, so callers need no throws clause. findByID, by
		// contrast, passes SQLException on to its caller.
		try

		{
			return findRecordsByValue(UserAccessBaseRecord.C_GROUP_ID, groupID);
		}

		catch (SQLException e)

		{
			e.printStackTrace();
			throw new ExceptionMainFree(CodeObjectConst.USER_ACCESS, CodeErrorConst.DB_RETRIEVE, e);
		}
	}

	public UserAccessRecord findByID(int ID) throws SQLException

	{
		return super.findRecordByID(ID);
	}

	public UserAccessRecord getNewRecord()

	{
		return super.createNewRecord();
	}

	@Override
	protected UserAccessRecord getRecord()

	{
		return new UserAccessRecord();
	}

}
