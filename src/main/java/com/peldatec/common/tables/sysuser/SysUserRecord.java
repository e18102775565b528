/*
 * Holds one SysUser row as four strings that callers read and change through the getters and
 * setters. getValues and setValues turn it into and out of an Object array whose positions follow
 * the column order, so the two methods must keep the same order.
 */
package com.peldatec.common.tables.sysuser;

import com.peldatec.common.tables.RecordValues;
import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.RecordCore;

/**
 * A row of the SysUser table: a user's login name, encoded password and names.
 * Column order: userName, userPwd, firstName, lastName.
 */
public class SysUserRecord extends BaseRecord {

	private String userName;
	private String userPwd;
	private String firstName;
	private String lastName;

	/**
	 * Leaves every field null until the setters or setValues fill it.
	 */
	public SysUserRecord() {
		super();
	}

	public SysUserRecord(RecordCore core) throws IllegalArgumentException {
		super();
		setCore(core, true);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@Override
	public Object[] getValues() {
		return new Object[] { userName, userPwd, firstName, lastName };
	}

	@Override
	protected void setValues(Object[] values) {
		// Indexes 0 to 3 must match the order getValues writes; an array with fewer than four
		// entries throws ArrayIndexOutOfBoundsException.
		userName = RecordValues.safeString(values[0]);
		userPwd = RecordValues.safeString(values[1]);
		firstName = RecordValues.safeString(values[2]);
		lastName = RecordValues.safeString(values[3]);
	}
}
