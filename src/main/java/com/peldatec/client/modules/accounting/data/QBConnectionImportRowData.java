/*
 * Holds one line of import results as a read-only styled table row: an item label, an imported
 * count and a status text. The static initializer builds three shared columns and keeps the bundle
 * for the constructor. Rows whose status contains the error text are styled bold red.
 */
package com.peldatec.client.modules.accounting.data;

import com.dortevia.gui.rowdata.RowDataStyled;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;
import com.jidesoft.grid.CellStyle;

import java.awt.Color;
import java.awt.Font;
import java.util.ResourceBundle;

public class QBConnectionImportRowData implements RowDataStyled {
    protected static int colCount;
    protected static FBTableColumn columnItem;
    protected static FBTableColumn columnImported;
    protected static FBTableColumn columnStatus;

    private static ResourceBundle bundle;
    static {
        init();
    }

    private String item;
    private int imported;
    private String status;

    private CellStyle cellStyle;

    /**
     * The error check reads the bundle key QBConnectionExportRowData.error, the same entry the
     * export rows use, so both tables flag errors by one localized string. status must not be
     * null.
     */
    public QBConnectionImportRowData(String item,int imported, String status) {
        this.item = item;
        this.imported = imported;
        this.status = status;
        cellStyle = null;
        if(status.contains(bundle.getString("QBConnectionExportRowData.error"))) {
            cellStyle = new CellStyle();
            cellStyle.setForeground(Color.RED);
            cellStyle.setFontStyle(Font.BOLD);
        }
    }

    /**
     * Indexes follow creation order: item 0, imported 1, status 2, so colCount ends at 3.
     */
    protected static void init() {
        bundle = ResourceBundle.getBundle("accounting");
        colCount = 0;
        columnItem = new FBTableColumn(colCount++, bundle.getString("QBConnectionImportRowData.colItem"), String.class, 190, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
        columnImported = new FBTableColumn(colCount++, bundle.getString("QBConnectionImportRowData.colImported"), Integer.class, 30, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        columnStatus = new FBTableColumn(colCount++, bundle.getString("QBConnectionImportRowData.colStatus"), String.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
    }

    /**
     * -1 for every row; these rows carry no id, and getValue returns null.
     */
    @Override
    public int getID() {
        return -1;
    }

    @Override
    public String getValue() {
        return null;
    }

    /**
     * return the entire row of values
     */
    @Override
    public Object[] getRow() {
        Object[] row = new Object[colCount];

        row[columnItem.getColIndex()] = item;
        // The int count is autoboxed to Integer, matching the column's declared class.
        row[columnImported.getColIndex()] = imported;
        row[columnStatus.getColIndex()] = status;

        return row;
    }

    /**
     * Returns the same style, possibly null, for every column index.
     */
    @Override
    public CellStyle getCellStyle(int columnIndex) {
        return cellStyle;
    }

    @Override
    public void setValueAt(int columnID, Object value) {

    }

    /**
     * can this value be edited
     */
    @Override
    public boolean isCellEditable(int columnID) {
        return false;
    }

    public static FBTableSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(columnItem);
        settings.addColumn(columnImported);
        settings.addColumn(columnStatus);
        return settings;
    }
}
