/*
 * Turns one SysUserFPO into a read-only table row holding username, first name, last name and
 * initials. The static initializer builds the four shared columns once. getRow fills an array
 * using those columns' indexes, and getSettings registers the same column objects, so rows and
 * table settings agree on column order.
 */
package com.peldatec.client.modules.user.data;

import com.dortevia.fbdata.setup.SysUserFPO;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

public class UserFPORowData implements RowData {

	// row data elements
	private SysUserFPO user;

	// column attributes
	protected static int colCount = 0;

	// column definitions
	protected static FBTableColumn colUserName;
	protected static FBTableColumn colFirstName;
	protected static FBTableColumn colLastName;
	protected static FBTableColumn colInitials;

	// static initializer
	static {
		init();
	}

	// constructor
	public UserFPORowData(SysUserFPO user) {
		this.user = user;
	}

	/**
	 * Resets colCount before numbering, so a repeated call gives indexes 0 to 3 again instead of
	 * continuing from 4. Columns are numbered in the order they are created, Username first.
	 */
	protected static void init() {
		colCount = 0;
		colUserName = new FBTableColumn(colCount++, "Username", String.class,
				100, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
		colFirstName = new FBTableColumn(colCount++, "First Name", String.class,
				100, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
		colLastName = new FBTableColumn(colCount++, "Last Name", String.class,
				150, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
		colInitials = new FBTableColumn(colCount++, "Initials", String.class,
				100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
	}

	public SysUserFPO getUser() {
		return user;
	}

	public int getID() {
		return user.getId();
	}

	public String getValue() {
		return user.getUserName();
	}

	/**
	 * Each value goes into the slot its column reports through getColIndex. The constructor stores
	 * the user without a null check, so a null user makes these calls throw NullPointerException.
	 */
	public Object[] getRow() {
		Object[] values = new Object[colCount];
		values[colUserName.getColIndex()] = user.getUserName();
		values[colFirstName.getColIndex()] = user.getFirstName();
		values[colLastName.getColIndex()] = user.getLastName();
		values[colInitials.getColIndex()] = user.getInitials();
		return values;
	}

	/**
	 * Drops every value, so a cell edit never reaches the SysUserFPO, even though isCellEditable
	 * reports true.
	 */
	public void setValueAt(int columnID, Object value) {
	}

	public boolean isCellEditable(int columnID) {
		return true;
	}

	public static FBTableSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colUserName);
		settings.addColumn(colFirstName);
		settings.addColumn(colLastName);
		settings.addColumn(colInitials);
		return settings;
	}
}
