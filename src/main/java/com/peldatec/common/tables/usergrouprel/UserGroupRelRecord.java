/*
 * The concrete UserGroupRel record type that UserGroupRelManager creates; it adds nothing to its
 * base class.
 */
package com.peldatec.common.tables.usergrouprel;

import com.peldatec.jdbm.RecordCore;

public class UserGroupRelRecord extends

		UserGroupRelBaseRecord

{

	public UserGroupRelRecord()

	{
	}

	public UserGroupRelRecord(RecordCore core) throws IllegalArgumentException

	{
		super(core);
	}

}
