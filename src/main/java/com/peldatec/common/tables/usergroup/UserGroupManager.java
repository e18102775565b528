/*
 * Loads UserGroup rows through BaseManager, typed to UserGroupRecord, with lookups by ID and by
 * name and a way to start a new record.
 */
package com.peldatec.common.tables.usergroup;

import com.peldatec.jdbm.BaseManager;
import com.peldatec.jdbm.DBManager;
import com.peldatec.jdbm.RecordCore;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;

import java.sql.SQLException;

public class UserGroupManager extends

		BaseManager<UserGroupRecord>

{

	public UserGroupManager(DBManager dbm)

	{
		super(dbm);
	}

	public static UserGroupManager getInstance(DBManager dbm)

	{
		return new UserGroupManager(dbm);
	}

	public UserGroupRecord getRecord(RecordCore core) throws IllegalArgumentException, SQLException

	{
		return super.getRecord(core, true);
	}

	public UserGroupRecord findByID(int ID)

	{
		// After printing it, wraps a SQLException in an unchecked ExceptionMainFree with the
		// user-group and retrieve codes. findByName, by contrast, lets SQLException reach its
		// caller.
		try

		{
			return super.findRecordByID(ID);
		}

		catch (SQLException e)

		{
			e.printStackTrace();
			throw new ExceptionMainFree(CodeObjectConst.USER_GROUP, CodeErrorConst.DB_RETRIEVE, e);
		}
	}

	public UserGroupRecord findByName(String name) throws SQLException

	{
		// Delegates to the base's findByStringCaseInsensitive on the name column and returns a
		// single record.
		return super.findByStringCaseInsensitive(UserGroupBaseRecord.C_NAME, name);
	}

	public UserGroupRecord getNewRecord()

	{
		return super.createNewRecord();
	}

	@Override
	protected UserGroupRecord getRecord()

	{
		return new UserGroupRecord();
	}

}
