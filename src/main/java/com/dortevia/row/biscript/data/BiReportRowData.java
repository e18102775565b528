/*
 * Adapts one BiReportFpo to a read-only table row. getID and getValue give the report's id and
 * name, and getRow puts the name and description into two cells. getSettings defines the same two
 * static column objects whose indexes getRow uses, so the row cells and the headers stay in line.
 */
package com.dortevia.row.biscript.data;

import com.dortevia.fbdata.bi.BiReportFpo;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnSettings;

/**
 * A BI report in a search table or a choice list: its name and description. The row's ID is the
 * report's.
 */
public class BiReportRowData implements RowData {

    private static final FBTableColumn COL_NAME = new FBTableColumn(0, "Name", String.class, 100);
    private static final FBTableColumn COL_DESCRIPTION = new FBTableColumn(1, "Description", String.class, 200);

    private final BiReportFpo biReportFpo;

    public BiReportRowData(BiReportFpo biReportFpo) {
        this.biReportFpo = biReportFpo;
    }

    @Override
    public int getID() {
        return biReportFpo.getId();
    }

    @Override
    public String getValue() {
        // The name is the row's value, which is the text BiReportFilter matches the typed text
        // against.
        return biReportFpo.getName();
    }

    @Override
    public Object[] getRow() {
        Object[] row = new Object[2];
        row[COL_NAME.getColIndex()] = biReportFpo.getName();
        row[COL_DESCRIPTION.getColIndex()] = biReportFpo.getDescription();
        return row;
    }

    @Override
    public void setValueAt(int column, Object value) {
        // the cells are not editable
    }

    @Override
    public boolean isCellEditable(int column) {
        // No cell can be edited, which is why setValueAt ignores whatever it is given.
        return false;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(false, true);
        settings.addColumn(COL_NAME);
        settings.addColumn(COL_DESCRIPTION);
        return settings;
    }
}
