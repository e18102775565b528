/*
 * Folder row in the rights tree-table, showing the folder name with a folder icon and the access
 * value given at construction. That value never changes here: setAccess and setValueAt ignore
 * input, and no cell is editable.
 */
package com.peldatec.client.modules.report.data;

import com.peldatec.common.Troolean;
import com.dortevia.fbdata.reports.ReportTree;
import com.dortevia.gui.table.cell.FBImageString;

import javax.swing.ImageIcon;

public class ReportTreeRightsRowData extends ReportInfoRightsRowData {
    private ReportTree reportTree;
    private Troolean hasAccess;

    public ReportTreeRightsRowData(ReportTree reportTree, Troolean hasAccess) {
        this.reportTree = reportTree;
        this.hasAccess = hasAccess;
    }

    public int getParentID() {
        // A null parent id maps to 0, the same parent ID that the all-rights row reports.
        if (this.reportTree.getParentId() == null) {
            return 0;
        }
        return this.reportTree.getParentId();
    }

    public int getID() {
        // The folder id is used unshifted, and report rows use it as their parent ID.
        return reportTree.getId();
    }

    public String getValue() {
        return reportTree.getName();
    }

    public Object[] getRow() {
        // Priority 10, between the all-rights row at 5 and report rows at 20.
        Integer sortPriority = 10;

        Object[] values = new Object[colCount];
        FBImageString name = new FBImageString(reportTree.getName(), new ImageIcon(this.getClass().getResource("/icon16/filesystem/folders/folder.png")), sortPriority);
        values[colName.getColIndex()] = name;
        values[colRights.getColIndex()] = hasAccess();
        return values;
    }

    public void setValueAt(int columnID, Object value) {
    }

    public boolean isCellEditable(int columnID) {
        return false;
    }

    public ReportTree getReportTree() {
        return this.reportTree;
    }

    public void setAccess(Troolean hasAccess) {
        // do nothing
    }

    public Troolean hasAccess() {
        return this.hasAccess;
    }
}
