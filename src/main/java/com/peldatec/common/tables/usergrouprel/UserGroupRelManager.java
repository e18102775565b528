/*
 * Loads UserGroupRel rows through BaseManager, typed to UserGroupRelRecord. It lists the links of
 * one user or of one group and finds the link for a given user and group pair. Lookups by ID and
 * by group wrap database errors, while those by user and by pair pass SQLException on to the
 * caller.
 */
package com.peldatec.common.tables.usergrouprel;

import com.peldatec.jdbm.BaseManager;
import com.peldatec.jdbm.DBManager;
import com.peldatec.jdbm.RecordCore;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;

import java.sql.SQLException;
import java.util.Collection;

public final class UserGroupRelManager extends

		BaseManager<UserGroupRelRecord>

{

	public UserGroupRelManager(DBManager dbm)

	{
		super(dbm);
	}

	public static UserGroupRelManager getInstance(DBManager dbm)

	{
		return new UserGroupRelManager(dbm);
	}

	public UserGroupRelRecord getRecord(RecordCore core) throws IllegalArgumentException, SQLException

	{
		return super.getRecord(core, true);
	}

	public UserGroupRelRecord findByID(int ID)

	{
		try

		{
			return super.findRecordByID(ID);
		}

		catch (SQLException e)

		{
			e.printStackTrace();
			throw new ExceptionMainFree(CodeObjectConst.USER_GROUP_RELATION, CodeErrorConst.DB_RETRIEVE, e);
		}
	}

	public Collection<UserGroupRelRecord> findAllByUserID(int userID) throws SQLException

	{
		return super.findRecordsByValue(UserGroupRelBaseRecord.C_USER_ID, userID);
	}

	public Collection<UserGroupRelRecord> findAllByGroupID(int groupID)

	{
		try

		{
			// A SQLException is printed and then rethrown as an unchecked ExceptionMainFree with
			// the user-group-relation and retrieve codes.
			return super.findRecordsByValue(UserGroupRelBaseRecord.C_GROUP_ID, groupID);
		}

		catch (SQLException e)

		{
			e.printStackTrace();
			throw new ExceptionMainFree(CodeObjectConst.USER_GROUP_RELATION, CodeErrorConst.DB_RETRIEVE, e);
		}
	}

	public UserGroupRelRecord findByUserAndGroupID(int userID, int groupID) throws SQLException

	{
		// The two arrays are paired by position, so columns[0] goes with userID and columns[1]
		// goes with groupID.
		String[] columns = { UserGroupRelBaseRecord.C_USER_ID, UserGroupRelBaseRecord.C_GROUP_ID };
		Object[] values = { userID, groupID };
		return super.findRecord(columns, values);
	}

	public UserGroupRelRecord getNewRecord()

	{
		return super.createNewRecord();
	}

	@Override
	protected UserGroupRelRecord getRecord()

	{
		return new UserGroupRelRecord();
	}

}
