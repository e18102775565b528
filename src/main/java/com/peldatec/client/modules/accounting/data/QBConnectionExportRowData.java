/*
 * Holds one line of export results as a read-only styled table row: an item label, a possible
 * count, an exported count and a status text. The static initializer loads the "accounting" bundle
 * and builds four shared columns. The constructor reuses that bundle to decide styling, which
 * works because Java runs the static initializer before any constructor. When the status text
 * contains the bundle's error string, the row is drawn in bold red.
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

public class QBConnectionExportRowData implements RowDataStyled {

    protected static int colCount;
    protected static FBTableColumn colItem;
    protected static FBTableColumn colExported;
    protected static FBTableColumn colPossible;
    protected static FBTableColumn colStatus;

    /**
     * Kept after init so each constructor can look up the error text.
     */
    private static ResourceBundle bundle;

    static {
        init();
    }

    private String item;
    private int possible;
    private int exported;
    private String status;

    private CellStyle cellStyle;

    /**
     * status must not be null, since contains is called on it. The error check is a case-sensitive
     * substring test against the localized text.
     */
    public QBConnectionExportRowData(String item, int possible, int ex, String status) {
        this.item = item;
        this.possible = possible;
        this.exported = ex;
        this.status = status;

        // Null means default rendering. getCellStyle ignores its index, so one CellStyle serves
        // every column of the row.
        cellStyle = null;
        if (status.contains(bundle.getString("QBConnectionExportRowData.error"))) {
            cellStyle = new CellStyle();
            cellStyle.setForeground(Color.RED);
            cellStyle.setFontStyle(Font.BOLD);
        }
    }

    /**
     * Indexes follow creation order: item 0, possible 1, exported 2, status 3, so colCount ends at
     * 4.
     */
    protected static void init() {
        bundle = ResourceBundle.getBundle("accounting");
        colCount = 0;
        colItem = new FBTableColumn(colCount++, bundle.getString("QBConnectionExportRowData.colItem"), String.class, 190, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
        colPossible = new FBTableColumn(colCount++, bundle.getString("QBConnectionExportRowData.colPossible"), Integer.class, 30, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        colExported = new FBTableColumn(colCount++, bundle.getString("QBConnectionExportRowData.colExported"), Integer.class, 30, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        colStatus = new FBTableColumn(colCount++, bundle.getString("QBConnectionExportRowData.colStatus"), String.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
    }

    /**
     * Rows have no identity: -1 is returned for every row, and getValue returns null.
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

        row[colItem.getColIndex()] = item;
        row[colExported.getColIndex()] = exported;
        row[colPossible.getColIndex()] = possible;
        row[colStatus.getColIndex()] = status;

        return row;
    }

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

    /**
     * Columns are added in index order, so the settings line up with the positions getRow fills.
     */
    public static FBTableSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colItem);
        settings.addColumn(colPossible);
        settings.addColumn(colExported);
        settings.addColumn(colStatus);
        return settings;
    }
}
