/*
 * Wraps one payment-terms record as a single-column table row showing its name. The static column
 * and getSettings describe the table layout, and getRow fills that column from the wrapped record.
 * isActive exposes the record's active flag so a filter can leave inactive terms out.
 */
package com.peldatec.client.modules.terms.data;

import com.dortevia.fbdata.setup.PaymentTermsFPO;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

@SuppressWarnings("unused")
public class TermsRowData implements RowData {

    /**
     * Every getter reads this record when called, so a null record makes them throw
     * NullPointerException.
     */
    private PaymentTermsFPO terms;
    /**
     * Must be declared above colName: static initializers run in textual order, and a later "= 0"
     * would reset the count after colName had taken index 0, leaving getRow an empty array.
     */
    private static int colCount = 0;

    protected static final FBTableColumn colName = new FBTableColumn(colCount++, "Name", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, true);

    public TermsRowData(PaymentTermsFPO terms) {
        this.terms = terms;
    }

    public boolean isActive() {
        return terms.isActiveFlag();
    }

    @Override
    public int getID() {
        return terms.getId();
    }

    @Override
    public String getValue() {
        return terms.getName();
    }

    @Override
    public Object[] getRow() {
        // colCount is 1 once colName exists, so the array has one slot, index 0, which is
        // colName's index.
        Object[] values = new Object[colCount];
        values[colName.getColIndex()] = terms.getName();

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
