/*
 * Presents a user as a read-only table row with user name, first name, last name and initials
 * columns. The column descriptors are static, built once from the calendar resource bundle, with
 * indices 0 to 3 in creation order. getRow fills values by those indices, and getSettings
 * registers the same shared columns in a new settings object on each call. Edits are ignored:
 * setValueAt does nothing and isCellEditable always returns false.
 */
package com.peldatec.client.modules.calendar.data;

import com.dortevia.fbo.User;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

import java.util.ResourceBundle;

public class UserRowData implements RowData {

	/**
	 * Column count produced by init (4), used by getRow to size the row array.
	 */
	protected static int colCount;
	protected static FBTableColumn colUserName;
	protected static FBTableColumn colFirstName;
	protected static FBTableColumn colLastName;
	protected static FBTableColumn colInitials;
	private static ResourceBundle bundle;


	static {
		init();
	}
	private User user;

	public UserRowData(User user) {
		this.user = user;
	}

	protected static void init() {
		// Loads the bundle named "calendar"; a missing bundle or key throws here, during class
		// initialization.
		bundle = ResourceBundle.getBundle("calendar");
		colCount = 0;
		colUserName = new FBTableColumn(colCount++, bundle.getString("UserRowData.colUserName"), String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
		colFirstName = new FBTableColumn(colCount++, bundle.getString("UserRowData.colFirstName"), String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
		colLastName = new FBTableColumn(colCount++, bundle.getString("UserRowData.colLastName"), String.class, 150, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
		colInitials = new FBTableColumn(colCount++, bundle.getString("UserRowData.colInitials"), String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
	}

	public User getUser() {
		return this.user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getID() {
		return user.getID();
	}

	public String getValue() {
		return user.getUserName();
	}

	public Object[] getRow() {
		Object[] values = new Object[colCount];
		values[colUserName.getColIndex()] = user.getUserName();
		values[colFirstName.getColIndex()] = user.getFirstName();
		values[colLastName.getColIndex()] = user.getLastName();
		values[colInitials.getColIndex()] = user.getInitials();
		return values;
	}

	/**
	 * Left empty because every column is created NOT_EDITABLE and isCellEditable refuses all
	 * edits.
	 */
	public void setValueAt(int columnID, Object value) {
	}

	@Override
	public boolean equals(Object obj) {
		// Rows are equal when their users have the same ID, regardless of other user fields.
		if (obj instanceof UserRowData) {
			UserRowData rowData = (UserRowData) obj;
			return rowData.getID() == this.getID();
		} else {
			return false;
		}
	}

	public boolean isCellEditable(int columnID) {
		return false;
	}

	/**
	 * Each call builds new settings, but the column objects are shared, so changing one affects
	 * every table built from them.
	 */
	public static FBTableSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colUserName);
		settings.addColumn(colFirstName);
		settings.addColumn(colLastName);
		settings.addColumn(colInitials);
		return settings;
	}
	@Override
	public int hashCode() {
		// A row with no user hashes to 0; otherwise it uses the user's own hashCode.
		return (user != null) ? user.hashCode() : 0;
	}
}
