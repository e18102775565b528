/*
 * Wraps one payment-terms search result as a one-column table row holding its name, and supplies
 * the column settings that the paged search panel is given. The row's ID and display value both
 * come from the wrapped result.
 */
package com.peldatec.client.modules.terms.data;

import com.dortevia.fbdata.setup.TermsSearch;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

@SuppressWarnings("unused")
public class TermsSearchRowData implements RowData {

    /**
     * Package-private and read at call time, so every getter throws NullPointerException if this
     * is null.
     */
    TermsSearch data;


    /**
     * Declared before colName so that it is already 0 when colName's initializer runs colCount++;
     * that leaves colName at index 0 and colCount at 1.
     */
    private static int colCount = 0;

    protected static final FBTableColumn colName = new FBTableColumn(colCount++, "Name", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, true);

    public TermsSearchRowData(TermsSearch data) {
        this.data = data;
    }

    @Override
    public int getID() {
        return data.getId();
    }

    @Override
    public String getValue() {
        return data.getName();
    }

    @Override
    public Object[] getRow() {
        // Sized by colCount, which is 1, so the single slot at colName's index 0 holds the name.
        Object[] values = new Object[colCount];
        values[colName.getColIndex()] = data.getName();

        return values;
    }

    @Override
    public void setValueAt(int columnID, Object value) {
    }

    @Override
    public boolean isCellEditable(int columnID) {
        return true;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);

        return settings;
    }

}
