package com.dortevia.row.bi;

import com.dortevia.fbdata.bi.BiReportAccessFpo;
import com.dortevia.gui.combobox.FBListCellEditor;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.bi.AccessLevelConst;
import com.jidesoft.grid.CellEditorManager;

/**
 * A user group's access to a BI report in the access rights table: the group's name and its
 * access level, which the user may change where the table is editable: a click on the cell offers
 * the access levels in a list. The row's ID is the group's.
 */
public class BiGroupAccessRowData implements RowData {

    private static final FBTableColumn COL_GROUP = new FBTableColumn(0, "User Group", String.class, 150);

    static {
        CellEditorManager.registerEditor(AccessLevelConst.class, new FBListCellEditor(AccessLevelConst.values()));
    }

    private final BiReportAccessFpo biReportAccessFpo;

    public BiGroupAccessRowData(BiReportAccessFpo biReportAccessFpo) {
        this.biReportAccessFpo = biReportAccessFpo;
    }

    public BiReportAccessFpo getBiReportAccessFpo() {
        return biReportAccessFpo;
    }

    @Override
    public int getID() {
        return biReportAccessFpo.getUserGroupId();
    }

    @Override
    public String getValue() {
        return biReportAccessFpo.getUserGroupName();
    }

    @Override
    public Object[] getRow() {
        return new Object[] {biReportAccessFpo.getUserGroupName(), biReportAccessFpo.getAccessLevel()};
    }

    @Override
    public void setValueAt(int column, Object value) {
        if (column == 1 && value instanceof AccessLevelConst) {
            biReportAccessFpo.setAccessLevel((AccessLevelConst) value);
        }
    }

    @Override
    public boolean isCellEditable(int column) {
        return column == 1;
    }

    /**
     * @param editable whether the access level column may be edited
     */
    public static FBTableColumnSettings getSettings(boolean editable) {
        FBTableColumnSettings settings = new FBTableColumnSettings(false, true);
        settings.addColumn(COL_GROUP);
        settings.addColumn(new FBTableColumn(1, "Access", AccessLevelConst.class, 100, "",
            editable ? FBTableColumnEditable.ON_CLICK : FBTableColumnEditable.NOT_EDITABLE, false, false));
        return settings;
    }
}
