/*
 * Holds one UserGroupRel row linking a user ID to a group ID, and maps it to and from BaseRecord's
 * column handling. Each setter stores its value and marks its column index as modified. I_USER_ID
 * and I_GROUP_ID match the order used in getColumnNames, getValues and setValues.
 */
package com.peldatec.common.tables.usergrouprel;

import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.RecordCore;

public class UserGroupRelBaseRecord extends

		BaseRecord

{

	public static final String TABLE = "UserGroupRel";

	public static final int TABLE_ID = TABLE.hashCode();

	public static final int RECORD_TYPE = UserGroupRelBaseRecord.class.getName().hashCode();

	public static final String FULL_C_ID = TABLE + ".ID";

	public static final String C_USER_ID = "userID";

	public static final String FULL_C_USER_ID = TABLE + "." + C_USER_ID;

	public static final int I_USER_ID = 0;

	public static final String C_GROUP_ID = "groupID";

	public static final String FULL_C_GROUP_ID = TABLE + "." + C_GROUP_ID;

	public static final int I_GROUP_ID = 1;

	private int userID;

	private int groupID;

	public UserGroupRelBaseRecord()

	{
	}

	public UserGroupRelBaseRecord(RecordCore core) throws IllegalArgumentException

	{
		super(core);
	}

	public int getUserID()

	{
		return this.userID;
	}

	public void setUserID(int userID)

	{
		this.userID = userID;
		setModified(I_USER_ID);
	}

	public int getGroupID()

	{
		return this.groupID;
	}

	public void setGroupID(int groupID)

	{
		this.groupID = groupID;
		setModified(I_GROUP_ID);
	}

	public String getTableName()

	{
		return TABLE;
	}

	public UserGroupRelBaseRecord getData()

	{
		return (UserGroupRelBaseRecord) getRecordData();
	}

	public String[] getColumnNames()

	{
		return new String[] { C_USER_ID, C_GROUP_ID };
	}

	public void setDefaultValues()

	{
		// The fields are written directly, so unlike with the setters no column is marked as
		// modified.
		userID = 0;
		groupID = 0;
	}

	public Object[] getValues()

	{
		return new Object[] { getUserID(), getGroupID() };
	}

	protected void setValues(Object[] obj)

	{
		// Index 0 is read as the user ID and index 1 as the group ID. Reordering the columns
		// without updating this method would swap the two IDs.
		int i = 0;
		setUserID(safeInt(obj[i++]));
		setGroupID(safeInt(obj[i++]));
	}

}
