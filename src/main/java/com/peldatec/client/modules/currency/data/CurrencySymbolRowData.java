/*
 * Wraps a CurrencySymbolConst as a two-column table row holding the country name and the symbol.
 * The column definitions are static and built once, with fixed English headers. getRow fills each
 * cell by its column's index, and getSettings lists the columns in that same order.
 */
package com.peldatec.client.modules.currency.data;

import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.setup.CurrencySymbolConst;

public class CurrencySymbolRowData implements RowData {
    protected static int colCount;
    protected static FBTableColumn colSymbol;
    protected static FBTableColumn colName;
    private CurrencySymbolConst symbol;

    static {
        init();
    }

    public CurrencySymbolRowData(CurrencySymbolConst symbol) {
        this.symbol = symbol;
    }

    /**
     * Indexes come from creation order, not declaration order: colName gets 0 and colSymbol gets
     * 1, even though colSymbol is declared first. colCount ends at 2.
     */
    protected static void init() {
        colCount = 0;
        colName = new FBTableColumn(colCount++, "Country", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
        colSymbol = new FBTableColumn(colCount++, "Symbol", String.class, 35, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    }

    public CurrencySymbolConst getCurrencySymbolConst(){
        return symbol;
    }


    public int getID() {
        return symbol.getId();
    }

    public String getValue() {
        return symbol.getName();
    }

    /**
     * Because cells are placed by index, values[0] is the name and values[1] is the symbol, even
     * though the symbol is assigned first.
     */
    public Object[] getRow() {
        Object[] values = new Object[colCount];
        values[colSymbol.getColIndex()] = symbol.getSymbol();
        values[colName.getColIndex()] = symbol.getName();
        return values;
    }


    public void setValueAt(int columnID, Object o) {
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings s = new FBTableColumnSettings(true, true);
        s.addColumn(colName);
        s.addColumn(colSymbol);
        return s;
    }
}
