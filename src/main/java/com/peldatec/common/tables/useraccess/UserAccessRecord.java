/*
 * Extends the UserAccess row with an ordering by module name and with a conversion to and from a
 * fixed-size Object array addressed by the IDX_FLAT constants.
 */
package com.peldatec.common.tables.useraccess;

import com.peldatec.jdbm.RecordCore;

public class UserAccessRecord extends

		UserAccessBaseRecord implements Comparable

{

	public static final int IDX_FLAT_MODULE_NAME = 0;

	public static final int IDX_FLAT_VIEW_FLAG = 1;

	public static final int IDX_FLAT_MODIFY_FLAG = 2;

	public static final int IDX_FLAT_ACCESS_ID = 3;

	public static final int IDX_FLAT_GROUP_ID = 4;

	public static final int IDX_FLAT_SIZE = 5;

	public UserAccessRecord()

	{
	}

	public UserAccessRecord(RecordCore core) throws IllegalArgumentException

	{
		super(core);
	}

	public Object[] flatten()

	{
		Object[] data = new Object[IDX_FLAT_SIZE];
		data[IDX_FLAT_MODULE_NAME] = getModuleName();
		data[IDX_FLAT_ACCESS_ID] = getID();
		data[IDX_FLAT_GROUP_ID] = getGroupID();
		return data;
	}

	@Override
	public int compareTo(Object arg0)

	{
		return compareTo((UserAccessRecord) arg0);
	}

	public int compareTo(UserAccessRecord accessRec)

	{
		// Uses String.compareTo, so the order is case-sensitive and lexicographic: "Audit" sorts
		// before "audit".
		return this.getModuleName().compareTo(accessRec.getModuleName());
	}

	public void inflate(Object[] data)

	{
		setModuleName((String) data[0]);
		// Only the module name and group ID are read back, and the ID slot of the array is
		// ignored.
		setGroupID((Integer) data[IDX_FLAT_GROUP_ID]);
	}

}
