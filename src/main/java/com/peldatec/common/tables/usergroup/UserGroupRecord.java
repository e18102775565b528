/*
 * The concrete UserGroup record type that UserGroupManager creates; it adds nothing to
 * UserGroupBaseRecord.
 */
package com.peldatec.common.tables.usergroup;

import com.peldatec.jdbm.RecordCore;

public class UserGroupRecord extends

		UserGroupBaseRecord

{

	public UserGroupRecord()

	{
	}

	public UserGroupRecord(RecordCore core) throws IllegalArgumentException

	{
		super(core);
	}

}
