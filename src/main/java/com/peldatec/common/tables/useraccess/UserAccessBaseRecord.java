/*
 * Holds one UserAccess row, a group ID plus a module name, and maps it to and from BaseRecord's
 * column handling. Each setter stores its value and then calls setModified with that column's
 * index. Those indexes follow the order used in getColumnNames, getValues and setValues, so all
 * four must change together.
 */
package com.peldatec.common.tables.useraccess;

import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.RecordCore;

public class UserAccessBaseRecord extends BaseRecord

{

	public static final String TABLE = "UserAccess";

	public static final int TABLE_ID = TABLE.hashCode();

	/**
	 * Derived from the fully qualified class name, so renaming or moving the class changes this
	 * value.
	 */
	public static final int RECORD_TYPE = UserAccessBaseRecord.class.getName().hashCode();

	public static final String FULL_C_ID = TABLE + ".ID";

	public static final String C_GROUP_ID = "groupID";

	public static final String FULL_C_GROUP_ID = TABLE + "." + C_GROUP_ID;

	public static final int I_GROUP_ID = 0;

	public static final String C_MODULE_NAME = "moduleName";

	public static final String FULL_C_MODULE_NAME = TABLE + "." + C_MODULE_NAME;

	public static final int I_MODULE_NAME = 1;

	public static final int MODULE_NAME_LEN = 256;

	private int groupID;

	private String moduleName;

	public UserAccessBaseRecord()

	{
	}

	public UserAccessBaseRecord(RecordCore core) throws IllegalArgumentException

	{
		super(core);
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

	public String getModuleName()

	{
		return this.moduleName;
	}

	public void setModuleName(String moduleName)

	{
		// A 300-character name keeps only its first 256 characters, and a name of exactly 256 is
		// stored unchanged.
		if (moduleName.length() > MODULE_NAME_LEN)

			this.moduleName = moduleName.substring(0, MODULE_NAME_LEN);
		else
			this.moduleName = moduleName;
		setModified(I_MODULE_NAME);
	}

	public String getTableName()

	{
		return TABLE;
	}

	public UserAccessBaseRecord getData()

	{
		return (UserAccessBaseRecord) getRecordData();
	}

	public String[] getColumnNames()

	{
		return new String[] { C_GROUP_ID, C_MODULE_NAME };
	}

	public void setDefaultValues()

	{
		groupID = 0;
		moduleName = "";
	}

	public Object[] getValues()

	{
		return new Object[] { getGroupID(), getModuleName() };
	}

	protected void setValues(Object[] obj)

	{
		// Index 0 becomes the group ID and index 1 the module name, the same order getValues
		// produces.
		int i = 0;
		setGroupID(safeInt(obj[i++]));
		setModuleName(safeString(obj[i]));
	}

}
