/*
 * Tree-table row for one custom report entry. It uses the id and parent id it is given and shows
 * its path with the status icon, and the tooltip is the status name. It is not read-only, yet no
 * cell is editable and setValueAt ignores input.
 */
package com.peldatec.client.modules.report.data;

import com.dortevia.fbo.impl.reports.CustomReport;
import com.dortevia.gui.rowdata.RowDataToolTip;
import com.dortevia.gui.table.cell.FBImageString;

public class ReportCustomTreeRowData extends ReportInfoSearchRowData implements RowDataToolTip {

    private int id;
    private int parentId;

    private String reportPath;
    private String fullPath;

    private CustomReport.Status status;

    public ReportCustomTreeRowData(int id, String reportPath, int parentId, String fullPath, CustomReport.Status status) {
        this.id = id;
        this.parentId = parentId;
        this.reportPath = reportPath;
        this.fullPath = fullPath;
        this.status = status;
    }

    public void setStatus(CustomReport.Status status) {
        this.status = status;
    }

    public String getReportPath() {
        return reportPath;
    }

    public String getFullPath() {
        return fullPath;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public Integer getUserID() {
        // Every custom row reports -1 as its user ID.
        return -1;
    }

    @Override
    public int getParentID() {
        return parentId;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getValue() {
        return reportPath;
    }

    public Object[] getRow() {
        // The array has a fixed length of 2, so colName and colDescription must have indices 0 or
        // 1. status must be non-null here and in getToolTip.
        Object[] row = new Object[2];
        row[colName.getColIndex()] = new FBImageString(reportPath, status.getIcon());
        row[colDescription.getColIndex()] = "";

        return row;
    }

    public void setValueAt(int columnID, Object value) {

    }

    @Override
    public boolean isCellEditable(int columnID) {
        return false;
    }

    @Override
    public String getToolTip(int columnIndex) {
        return status.getName();
    }
}
