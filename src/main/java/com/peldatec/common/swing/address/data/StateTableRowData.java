/*
 * Wraps a State as a read-only two-column table row of abbreviation and name, and getValue returns
 * the code alone. getRow places each value at the index fixed when the static columns were built,
 * and getSettings lists the columns in that same order.
 */
package com.peldatec.common.swing.address.data;

import com.dortevia.fbdata.accounts.State;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class StateTableRowData implements RowData {

    /**
     * Static fields initialize in textual order, so this class-qualified reference reads colCount
     * before its declaration. This column gets 0 and the next gets 1, leaving colCount at 2. The
     * qualified name is needed because a simple-name forward reference here would not compile.
     */
    private static final FBTableColumn colCode = new FBTableColumn(StateTableRowData.colCount++, "Abbreviation", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    private static final FBTableColumn colName = new FBTableColumn(StateTableRowData.colCount++, "Name", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    // no initializer, so the count set by the columns above is kept
    private static int colCount;
    private State state;

    public StateTableRowData(State state) {
        this.state = state;
    }

    public State getData(){
        return state;
    }

    @Override
    public int getID() {
        return state.getId();
    }

    /**
     *
     * @return Row's name.
     */
    @Override
    public String getValue() {
        return state.getCode();
    }

    /**
     * Returns row data for populating a JTable.
     */
    public Object[] getRow() {
        // Length 2, from the counter left behind by the column initializers.
        Object[] row = new Object[colCount];
        row[colCode.getColIndex()] = state.getCode();
        row[colName.getColIndex()] = state.getName();
        return row;
    }

    /**
     * Ignores edits, matching isCellEditable returning false for every column.
     */
    public void setValueAt(int columnId, Object value) {
    }

    public boolean isCellEditable(int columnID) {
        return false;
    }

    /**
     * Gets the column settings.
     */
    public static FBTableColumnSettings getSettings(){
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colCode);
        settings.addColumn(colName);

        return settings;
    }
}
