/*
 * Holds one UserGroup row with a single name column and maps it to and from BaseRecord's column
 * handling, with setName marking column index 0 as modified.
 */
package com.peldatec.common.tables.usergroup;

import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.RecordCore;

public class UserGroupBaseRecord extends

		BaseRecord

{

	public static final String TABLE = "UserGroup";

	public static final int TABLE_ID = TABLE.hashCode();

	public static final int RECORD_TYPE = UserGroupBaseRecord.class.getName().hashCode();

	public static final String FULL_C_ID = TABLE + ".ID";

	public static final String C_NAME = "name";

	public static final String FULL_C_NAME = TABLE + "." + C_NAME;

	public static final int I_NAME = 0;

	public static final int NAME_LEN = 30;

	private String name;

	public UserGroupBaseRecord()

	{
	}

	public UserGroupBaseRecord(RecordCore core) throws IllegalArgumentException

	{
		super(core);
	}

	public String getName()

	{
		return this.name;
	}

	public void setName(String name)

	{

		// Trimming happens before the length check, so surrounding spaces don't count toward the
		// limit. "  Admins  " is stored as "Admins", and a name that is still 40 characters after
		// trimming keeps its first 30.
		if (name != null)

			name = name.trim();

		// A null name skips both the trim and the cut and is stored as null.
		if (name != null && name.length() > NAME_LEN)

			this.name = name.substring(0, NAME_LEN);

		else
			this.name = name;
		setModified(I_NAME);
	}

	public String getTableName()

	{
		return TABLE;
	}

	public UserGroupBaseRecord getData()

	{
		return (UserGroupBaseRecord) getRecordData();
	}

	public String[] getColumnNames()

	{
		return new String[] { C_NAME };
	}

	public void setDefaultValues()

	{
		name = "";
	}

	public Object[] getValues()

	{
		return new Object[] { getName() };
	}

	protected void setValues(Object[] obj)

	{
		int i = 0;
		setName(safeString(obj[i]));
	}

}
