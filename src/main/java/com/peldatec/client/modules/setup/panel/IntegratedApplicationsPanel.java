/*
 * Lists the applications the server reports as integrated and writes each edit of the allowed
 * column straight back to the server. init must run before populateTable or any edit, since both
 * use the stored manager. populateTable fills the table; enableControls decides whether the
 * allowed column is editable. The table's setValueAt override sends every change of that column to
 * saveApproved.
 */
package com.peldatec.client.modules.setup.panel;

import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The applications integrated with the server (those that have asked to connect to it): name,
 * description and whether each is allowed to connect. With edit rights the allowed flag is
 * changed in place and saved on the server at once.
 */
public class IntegratedApplicationsPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Model index of the Allowed column, matching the third entry of the column names and types
     * set in the constructor.
     */
    private static final int COL_APPROVED = 2;

    private final JTable2 tblApps = new JTable2() {
        private static final long serialVersionUID = 1L;

        @Override
        public void setValueAt(Object value, int row, int column) {
            super.setValueAt(value, row, column);
            // View indexes are converted to model indexes so the right column and row object are
            // used even when columns are moved or rows are sorted.
            if (convertColumnIndexToModel(column) == COL_APPROVED) {
                saveApproved(getRowObject(convertRowIndexToModel(row)));
            }
        }
    };
    private EVEManager eveManager;

    public IntegratedApplicationsPanel() {
        setLayout(new BorderLayout(5, 5));
        add(new JLabel("Applications integrated with the server; only those allowed may connect."), BorderLayout.NORTH);
        tblApps.setName("tblIntegratedApps");
        tblApps.setColumnNames(new String[] {"Name", "Description", "Allowed"});
        tblApps.setColumnTypes(new Class<?>[] {String.class, String.class, Boolean.class});
        add(new JScrollPane(tblApps), BorderLayout.CENTER);
    }

    public void init(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    /** Loads the integrated applications from the server. */
    public void populateTable() {
        EVEvent response = eveManager.sendAndWait(eveManager.createRequest("Integration", "getIntegratedApps"));
        if (response.isMessageException()) {
            UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Integrated Apps");
            return;
        }
        List<TableRowData> rows = new ArrayList<>();
        // Each row is name, description, allowed and the application's ID.
        for (Object row : response.getTable("integratedApps")) {
            rows.add(new DefaultTableRowArray((Object[]) row, 3));
        }
        tblApps.setTableData(rows);
    }

    public void enableControls(boolean enabled) {
        // An empty array leaves no column editable, so without edit rights setValueAt is never
        // reached from the table.
        tblApps.setEditableColumns(enabled ? new int[] {COL_APPROVED} : new int[0]);
    }

    private void saveApproved(TableRowData row) {
        EVEvent request = eveManager.createRequest("Integration", "setIntegratedAppApproved");
        request.add("appId", row.getID());
        // A null cell is sent as false rather than failing.
        request.add("approved", Boolean.TRUE.equals(row.getData()[COL_APPROVED]));
        EVEvent response = eveManager.sendAndWait(request);
        if (response.isMessageException()) {
            UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Integrated Apps");
            // A failed save reloads all rows from the server, so the check box goes back to the
            // stored value.
            populateTable();
        }
    }
}
