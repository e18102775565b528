package com.peldatec.client.modules.report.data;

import com.peldatec.common.Troolean;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.table.cell.FBImageString;

/**
 * Class for Rights popup dialog to show rows for Reports
 * This class is used to display a row that allows the users to give
 * rights to all reports with one click.
 */
public class ReportAllRightsRowData extends ReportInfoRightsRowData {
    /**
     * Starts FALSE; the table shows this value, not the rows' combined state.
     */
    private Troolean hasAccess;
    private FBTreeTableModel<ReportInfoRightsRowData> tblModel;

    public ReportAllRightsRowData(FBTreeTableModel<ReportInfoRightsRowData> tblModel) {
        this.tblModel = tblModel;
        hasAccess = Troolean.FALSE;
    }

    public Troolean hasAccess() {
        return hasAccess;
    }

    /**
     * Ignored so that the cascade in setValueAt, which calls setAccess on every table row
     * including this one, does not overwrite it.
     */
    @Override
    public void setAccess(Troolean hasAccess) {
        //do nothing
    }

    public int getParentID() {
        return 0;
    }

    public int getID() {
        // -1 keeps this synthetic row's ID apart from the report and folder IDs in the same tree.
        return -1;
    }

    public String getValue() {
        return "All Rights";
    }

    public Object[] getRow() {
        Integer sortPriority = 5;
        String fullPath = "All Rights";

        Object[] values = new Object[colCount];
        FBImageString name = new FBImageString(fullPath, null, sortPriority);
        values[colName.getColIndex()] = name;
        values[colRights.getColIndex()] = hasAccess();
        return values;
    }

    public void setValueAt(int columnID, Object value) {
        if (columnID == colRights.getColIndex() && value instanceof Troolean) {
            this.hasAccess = (Troolean) value;
            // Pushes the new value to every row in the model; folder rows ignore it because their
            // setAccess does nothing.
            for (ReportInfoRightsRowData rightData : this.tblModel.getTableData()) {
                rightData.setAccess(this.hasAccess);
            }
        }
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }
}
