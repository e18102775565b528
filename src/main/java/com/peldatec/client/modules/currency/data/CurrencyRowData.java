/*
 * Adapts a Currency to a table row with four read-only columns: name, code, rate and symbol. The
 * shared column definitions are built once in a static initializer, with headers from the
 * "currency" resource bundle. Each column's index comes from a counter that is incremented in
 * creation order. getRow places values by those indexes, and getSettings registers the same column
 * objects, so rows and headers line up.
 */
package com.peldatec.client.modules.currency.data;

import com.dortevia.fbdata.setup.Currency;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.Locale;
import java.util.ResourceBundle;

public class CurrencyRowData implements RowData {
    protected static FBTableColumn colName;
    protected static FBTableColumn colCode;
    protected static FBTableColumn colRate;
    protected static FBTableColumn colSymbol;
    /**
     * Ends as the number of columns init creates (4) and sizes every row array.
     */
    private static int colCount;
    private static ResourceBundle bundle;
    private Currency currency;

    static {
        init();
    }


    public CurrencyRowData(Currency currency) {
        this.currency = currency;
    }

    /**
     * Indexes follow creation order: name 0, code 1, rate 2, symbol 3. Resetting colCount to 0
     * first means a repeat call reassigns 0 to 3 instead of continuing from 4, and it replaces the
     * static column objects.
     */
    protected static void init() {
        bundle = ResourceBundle.getBundle("currency");
        colCount = 0;
        colName = new FBTableColumn(colCount++, bundle.getString("CurrencyRowData.colName"), String.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
        colCode = new FBTableColumn(colCount++, bundle.getString("CurrencyRowData.colCode"), String.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colRate = new FBTableColumn(colCount++, bundle.getString("CurrencyRowData.colRate"), String.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
        colSymbol = new FBTableColumn(colCount++, bundle.getString("CurrencyRowData.colSymbol"), String.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    }

     public int getID() {
        return currency.getId();
    }

    public String getValue() {
        return currency.getName();
    }

    public Currency getCurrency(){
        return currency;
    }

    public Double getRate(){
        return currency.getRate();
    }

    /**
     * Each cell is written at its column's own index, so the array matches getSettings whatever
     * order these statements run in. The symbol text is read through the currency's symbol
     * constant.
     */
    public Object[] getRow() {
        Object[] row = new Object[colCount];
        row[colName.getColIndex()] = currency.getName();
        row[colCode.getColIndex()] = currency.getCode();
        row[colRate.getColIndex()] = currency.getRate();
        row[colSymbol.getColIndex()] = currency.getSymbolConst().getSymbol();
        return row;
    }


    public void setValueAt(int columnID, Object o) {
    }

    /**
     * Every cell is read-only, matching the NOT_EDITABLE columns, and setValueAt discards any
     * value it is given.
     */
    public boolean isCellEditable(int columnID) {
            return false;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings s = new FBTableColumnSettings(true, true);
        s.addColumn(colName);
        s.addColumn(colCode);
        s.addColumn(colRate);
        s.addColumn(colSymbol);
        return s;
    }

    public Locale getCurrencyLocale(){
        return getCurrency().getSymbolConst().getLocale();
    }


}
