/*
 * Folder row in the report search tree-table, showing the folder name with an icon that marks its
 * ownership and an empty description. Renaming through the name cell trims the value and saves the
 * folder through saveReportTree. If the save throws ExceptionMainFree, the old name is restored. A
 * null parent id maps to 0 so that top-level folders hang off the root.
 */
package com.peldatec.client.modules.report.data;

import com.peldatec.client.modules.report.ReportModuleClient;
import com.dortevia.fbdata.reports.ReportTree;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.util.exception.ExceptionMainFree;

import javax.swing.ImageIcon;

public class ReportTreeSearchRowData extends ReportInfoSearchRowData {
    private ReportTree reportTree;
    private ReportModuleClient reportModuleClient;


    public ReportTreeSearchRowData(ReportTree reportTree, ReportModuleClient reportModuleClient) {
        this.reportTree = reportTree;
        this.reportModuleClient = reportModuleClient;
    }

    @Override
    public int getParentID() {
        // A top-level folder has a null parent id, which becomes 0.
        if (this.reportTree.getParentId() == null) {
            return 0;
        }
        return this.reportTree.getParentId();
    }

    @Override
    public int getID() {
        // The ID is not shifted, unlike report rows, which add 1000 to theirs.
        return reportTree.getId();
    }

    @Override
    public boolean isReadOnly() {
        return reportTree.isReadOnly();
    }

    @Override
    public Integer getUserID() {
        return reportTree.getUserId();
    }

    @Override
    public String getValue() {
        return reportTree.getName();
    }

    public Object[] getRow() {
        Integer sortPriority = 1;

        ImageIcon icon = new ImageIcon(this.getClass().getResource("/icon16/filesystem/folders/folder.png"));
        // A folder gets the blue icon when it is writable or has a user ID. Only a read-only
        // folder with a null user ID keeps the plain icon.
        if (!this.reportTree.isReadOnly() || this.getUserID() != null) {
            icon = new ImageIcon(this.getClass().getResource("/icon16/filesystem/folders/folder_blue.png"));
        }
        // the top-level "company" folder gets its own sort priority
        if (this.reportTree.getParentId() == null && "company".equalsIgnoreCase(this.reportTree.getName())) {
            // Priority 5 instead of 1, so a top-level folder named "Company" or "COMPANY"
            // qualifies as well.
            sortPriority = 5;
        }
        Object[] values = new Object[colCount];
        FBImageString name = new FBImageString(reportTree.getName(), icon, sortPriority);
        values[colName.getColIndex()] = name;
        values[colDescription.getColIndex()] = "";
        return values;
    }

    public void setValueAt(int columnID, Object value) {
        // Only String values in the name column of a folder that is not read-only are applied, and
        // all other edits are ignored.
        if (columnID == colName.getColIndex() && value instanceof String && !isReadOnly()) {
            String oldName = reportTree.getName();
            String name = value.toString().trim();
            // A change of case alone is saved too. When reportModuleClient is null the
            // name changes locally only and is not saved.
            if (reportTree.getName() == null || !reportTree.getName().equals(name)) {
                // The name is set before the save so the saved folder carries it.
                reportTree.setName(name);
                if (reportModuleClient != null) {
                    try {
                        reportModuleClient.saveReportTree(reportTree);
                    } catch (ExceptionMainFree e) {
                        // On ExceptionMainFree the previous name is put back, and nothing is shown
                        // to the user.
                        reportTree.setName(oldName);
                    }
                }
            }
        }
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public ReportTree getReportTree() {
        return this.reportTree;
    }
}
