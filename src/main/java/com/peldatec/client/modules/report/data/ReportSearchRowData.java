/*
 * Row in the report search tree-table for one report, showing its name with a read-only or
 * editable icon and its description. Renaming through the name cell writes the trimmed name onto
 * the report and saves it through the ReportModuleClient. If the save throws ExceptionMainFree,
 * the old name is put back.
 */
package com.peldatec.client.modules.report.data;

import com.peldatec.client.modules.report.ReportModuleClient;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.util.exception.ExceptionMainFree;

import javax.swing.ImageIcon;

public class ReportSearchRowData extends ReportInfoSearchRowData {
    private Report report;
    private ReportModuleClient reportModuleClient;

    public ReportSearchRowData(Report report, ReportModuleClient reportModuleClient) {
        this.setReport(report);
        this.reportModuleClient = reportModuleClient;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    @Override
    public int getID() {
        // The ID is shifted by 1000 and the parent is the report's tree id, the same scheme as the
        // rights rows.
        return report.getId() + 1000;
    }

    @Override
    public int getParentID() {
        return report.getReportTreeId();
    }

    @Override
    public boolean isReadOnly() {
        return report.isReadOnly();
    }

    @Override
    public Integer getUserID() {
        return report.getUserId();
    }

    @Override
    public String getValue() {
        return report.getName();
    }

    public Object[] getRow() {
        // Priority 10, against 1 for ordinary folders. The icon is green when the report is
        // editable and blue when it is read-only.
        Integer sortPriority = 10;
        ImageIcon icon = new ImageIcon(this.getClass().getResource("/icon16/textanddocuments/documents/form_blue.png"));
        if (!this.report.isReadOnly()) {
            icon = new ImageIcon(this.getClass().getResource("/icon16/textanddocuments/documents/form_green.png"));
        }
        Object[] values = new Object[colCount];
        FBImageString name = new FBImageString(report.getName(), icon, sortPriority);
        String desc = report.getDescription();
        values[colName.getColIndex()] = name;
        values[colDescription.getColIndex()] = desc;
        return values;
    }

    public void setValueAt(int columnID, Object value) {
        // Edits apply only to the name column, only for String values and only when the report is
        // not read-only. Every other edit is ignored, even though isCellEditable returns true for
        // all cells.
        if (columnID == colName.getColIndex() && value instanceof String && !isReadOnly()) {
            String oldName = report.getName();
            String name = value.toString().trim();
            // The comparison is case-sensitive, so a change of case alone is saved. The name is
            // trimmed before it is compared.
            if (report.getName() == null || !report.getName().equals(name)) {
                // The name is set before the save so that the saved report carries it. With a null
                // reportModuleClient the change stays local.
                report.setName(name);
                if (reportModuleClient != null) {
                    try {
                        reportModuleClient.saveReport(report, false);
                    } catch (ExceptionMainFree e) {
                        // On failure the old name is restored, and the exception is not shown to
                        // the user.
                        report.setName(oldName);
                    }
                }
            }
        }
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public Report getReport() {
        return report;
    }
}
