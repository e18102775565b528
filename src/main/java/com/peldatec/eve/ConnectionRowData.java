/*
 * Carries one connection's user, address, connection name and login time and presents them as a
 * read-only table row. The four static columns fix where each field goes: getSettings registers
 * them with the table, and getRow puts each value at its column's index, so changing an index
 * moves the value in both places. getValue and toString give the connection name and a user label
 * for other views.
 */
package com.peldatec.eve;

import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

import java.io.Serializable;
import java.util.Date;

/**
 * One client connected to the server, as listed by the server (connection list), and its row in
 * the connection table: user, address, connection name and login time.
 */
public class ConnectionRowData implements Serializable, RowData {

    private static final long serialVersionUID = 1L;

    /**
     * Indexes 0 to 3 must stay distinct and below 4, the size of the array getRow builds.
     */
    private static final FBTableColumn colUserName = new FBTableColumn(0, "User", String.class, 100);
    private static final FBTableColumn colAddress = new FBTableColumn(1, "Address", String.class, 120);
    private static final FBTableColumn colConnectionName = new FBTableColumn(2, "Connection", String.class, 120);
    private static final FBTableColumn colLoginTime = new FBTableColumn(3, "Login Time", Date.class, 120);

    private String connectionName;
    private String userName;
    private String address;
    private Date loginTime;

    public ConnectionRowData(String userName, String address, String connectionName, Date loginTime) {
        this.userName = userName;
        this.address = address;
        this.connectionName = connectionName;
        this.loginTime = loginTime;
    }

    public static FBTableSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colUserName);
        settings.addColumn(colAddress);
        settings.addColumn(colConnectionName);
        settings.addColumn(colLoginTime);
        return settings;
    }

    /**
     * Connections have no database ID: every row reports -1.
     */
    @Override
    public int getID() {
        return -1;
    }

    @Override
    public Object getValue() {
        // The connection name stands in as the row's value because the row has no ID.
        return connectionName;
    }

    @Override
    public Object[] getRow() {
        Object[] row = new Object[4];
        row[colUserName.getColIndex()] = userName;
        row[colAddress.getColIndex()] = address;
        row[colConnectionName.getColIndex()] = connectionName;
        row[colLoginTime.getColIndex()] = loginTime;
        return row;
    }

    /**
     * The table is read only.
     */
    @Override
    public void setValueAt(int column, Object value) {
    }

    @Override
    public String toString() {
        // Gives the user name alone when the address is null, else the user name followed by the
        // address in parentheses.
        return address == null ? userName : userName + " (" + address + ")";
    }
}
