/*
 * Row in the rights tree-table for one report, showing its name with an icon and a Troolean access
 * value. setAccess, which ReportAllRightsRowData calls on every table row, and edits to the rights
 * cell both write the same access field. The row nests under its folder through the report's tree
 * id.
 */
package com.peldatec.client.modules.report.data;

import com.peldatec.common.Troolean;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.gui.table.cell.FBImageString;

import javax.swing.ImageIcon;

public class ReportRightsRowData extends ReportInfoRightsRowData {
    private Report report;
    private Troolean hasAccess;

    public ReportRightsRowData(Report report, Troolean hasAccess) {
        this.setReport(report);
        this.hasAccess = hasAccess;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public Report getReport() {
        return report;
    }

    @Override
    public Troolean hasAccess() {
        return this.hasAccess;
    }

    @Override
    public void setAccess(Troolean hasAccess) {
        this.hasAccess = hasAccess;
    }

    @Override
    public int getID() {
        // The report id is shifted by 1000, so report 7 gets row ID 1007. Its parent ID is the
        // folder's unshifted tree id, matching the ID that ReportTreeRightsRowData rows return.
        return report.getId() + 1000;
    }

    @Override
    public int getParentID() {
        return this.report.getReportTreeId();
    }

    @Override
    public String getValue() {
        return report.getName();
    }

    public Object[] getRow() {
        // Priority 20, against 10 for folder rows and 5 for the all-rights row. The icon is green
        // for an editable report and blue for a read-only one.
        Integer sortPriority = 20;
        ImageIcon icon = new ImageIcon(this.getClass().getResource("/icon16/textanddocuments/documents/form_blue.png"));
        if (!this.report.isReadOnly()) {
            icon = new ImageIcon(this.getClass().getResource("/icon16/textanddocuments/documents/form_green.png"));
        }
        Object[] values = new Object[colCount];
        FBImageString name = new FBImageString(report.getName(), icon, sortPriority);
        values[colName.getColIndex()] = name;
        values[colRights.getColIndex()] = hasAccess();
        return values;
    }

    public void setValueAt(int columnID, Object value) {
        // Only Troolean values in the rights column are accepted, and anything else is ignored.
        if (columnID == colRights.getColIndex() && value instanceof Troolean) {
            this.hasAccess = (Troolean) value;
        }
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }
}
