/*
 * Shows schedule run records as a table above a read-only text area, split vertically. The
 * constructor builds the components first and only then creates the table model, because the model
 * is bound to the table instance made in initComponents. Callers pass records to setHistory, which
 * wraps each one in a row object and replaces the model's data. Selecting a row copies that row's
 * result column into the text area, and clearing the selection empties the area.
 */
package com.peldatec.client.modules.schedule;

import com.peldatec.client.modules.schedule.data.FBScheduleHistoryRowData;
import com.dortevia.fbdata.setup.FBScheduleHistory;
import com.dortevia.gui.panel.FBScrollPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PnlScheduleHistory extends JPanel {

    //Table members
    protected FBTableModel<FBScheduleHistoryRowData> mdlHistory;

    private javax.swing.JScrollPane scrHistoryTable;
    protected FBTable tblHistory;
    private FBScrollPane scrHistory;
    protected JTextArea txtHistory;

    public PnlScheduleHistory() {
        // Must run before initTables, which passes tblHistory to the model and would otherwise
        // pass null.
        initComponents();
        initTables();
    }

    /**
     * Replaces the table contents wholesale: each record becomes one row in list order, and an
     * empty list leaves the table empty.
     */
    public void setHistory(List<FBScheduleHistory> myList) {
        List<FBScheduleHistoryRowData> rowDataList = new ArrayList<FBScheduleHistoryRowData>();
        for ( FBScheduleHistory history : myList ) {
            rowDataList.add(new FBScheduleHistoryRowData(history));
        }
        mdlHistory.setTableData(rowDataList);
    }

    private void initTables() {
        //Initiate our info table model
        mdlHistory = new FBTableModel<FBScheduleHistoryRowData>(FBScheduleHistoryRowData.TABLE_NAME, tblHistory, FBScheduleHistoryRowData.getSettings());
        mdlHistory.loadGUISettings();
    }

    private void tblHistorySelectionChanged() {
        // Show the result column of the selected row
        FBScheduleHistoryRowData rowData = mdlHistory.getSelectedRowData();
        // Index 1 is the result column, because the row data gives its two columns indexes 0 and 1
        // in declaration order; with no selected row this yields null.
        Object result = rowData == null ? null : rowData.getRow()[1];
        // A null result, from no selection or a record with no error text, becomes an empty
        // string, so the area is cleared rather than left showing the previous row.
        String historyText = result == null ? "" : result.toString();
        txtHistory.setText(historyText);
        // Puts the caret at the start so the scroll pane shows a long wrapped result from its
        // beginning.
        txtHistory.setCaretPosition(0);
    }

    /** Builds the panel's components and layout. */
    private void initComponents() {
        com.dortevia.gui.panel.FBSplitPane splitPane = new com.dortevia.gui.panel.FBSplitPane();
        scrHistoryTable = new javax.swing.JScrollPane();
        tblHistory = new com.dortevia.gui.table.FBTable();
        scrHistory = new com.dortevia.gui.panel.FBScrollPane();
        txtHistory = new javax.swing.JTextArea();

        setName("this"); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
        ((java.awt.GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((java.awt.GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((java.awt.GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};
        splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // The table on top gets three quarters of any extra height when the panel is resized.
        splitPane.setResizeWeight(0.75);
        splitPane.setName("fBSplitPane1"); // NOI18N

        scrHistoryTable.setName("scrHistoryTable"); // NOI18N

        tblHistory.setName("ScheduleHistoryHistorytbl"); // NOI18N
        // Single selection means getSelectedRowData refers to one row, so the text area shows one
        // result at a time.
        tblHistory.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Every selection change, including a cleared selection, refreshes the text area.
        tblHistory.addSelectionListener(new com.dortevia.gui.table.FBTableSelectionListener() {
            public void selectionChanged(javax.swing.event.ListSelectionEvent e) {
                tblHistorySelectionChanged();
            }
        });
        scrHistoryTable.setViewportView(tblHistory);

        splitPane.setTopComponent(scrHistoryTable);

        scrHistory.setName("scrHistory"); // NOI18N

        txtHistory.setColumns(20);
        txtHistory.setEditable(false);
        txtHistory.setLineWrap(true);
        txtHistory.setRows(5);
        txtHistory.setWrapStyleWord(true);
        txtHistory.setName("ScheduleHistoryHistorytxt"); // NOI18N
        txtHistory.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
        scrHistory.setViewportView(txtHistory);

        splitPane.setBottomComponent(scrHistory);

        add(splitPane, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 5, 5, 5), 0, 0));

    }
}
