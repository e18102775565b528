/*
 * Shows the order's misc items in a checkable table so the user can choose which ones to fulfill.
 * The table model is built after the Swing components, loads saved column settings on construction
 * and saves them when the step validates. Select All and Unselect All set every row at once and
 * refresh the table. The wizard reads getSelectedItems at finish to learn which items to mark
 * fulfilled.
 */
package com.peldatec.client.modules.so.wizards.fulfill;

import com.peldatec.client.modules.so.data.MiscSoItemRowData;
import com.peldatec.common.data.soitem.SOItem;
import com.dortevia.gui.rowdata.SelectRowData;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

/**
 * Table of "Misc Items" to fulfill; it follows the table settings
 * the user can edit to show/hide columns
 */
public class MiscItemsStep extends FBWizardStep {

    private FBTableModel<SelectRowData<MiscSoItemRowData>> mdlSoItems;

    private JPanel pnlContent;

    //fields
    private FBTable tblSoItems;

    public MiscItemsStep(final List<SelectRowData<MiscSoItemRowData>> soItems) {
        super("Misc Items", "Check the SO Items to fulfill. (These items are never picked)");

        // Must run before the model is created, because the model binds to tblSoItems, which is
        // only assigned here.
        initComponents();

        // Column settings are the select column's settings wrapped around MiscSoItemRowData's own
        // settings, stored under the key "miscSoItemTable".
        mdlSoItems = new FBTableModel("miscSoItemTable", tblSoItems, SelectRowData.getSettings(MiscSoItemRowData.getSettings()));
        mdlSoItems.setTableData(soItems);
        // Saved column settings are applied after the rows are set.
        mdlSoItems.loadGUISettings();
    }

    /**
     * extract SOItems from selected SOItemRowData
     */
    public List<SOItem> getSelectedItems() {
        // Builds a new list on each call, in table order; it is empty when no row is checked.
        final List<SOItem> selectedItems = new ArrayList<SOItem>();

        for (SelectRowData<MiscSoItemRowData> selectRowData : mdlSoItems.getTableData()) {
            if (selectRowData.isSelected()) {
                selectedItems.add(selectRowData.getWrappedRowData().getSoItem());
            }
        }
        return selectedItems;
    }

    private void btnUnselectActionPerformed() {
        toggleSelection(false);
    }

    private void btnSelectActionPerformed() {
        toggleSelection(true);
    }

    /**
     * Changes every row and then refreshes the model once, so the table shows the new check
     * states.
     */
    private void toggleSelection(boolean selection) {
        for (SelectRowData<MiscSoItemRowData> selectRowData : mdlSoItems.getTableData()) {
            selectRowData.setSelected(selection);
        }
        mdlSoItems.refresh();
    }

    @Override
    public void validateStep() throws FbiException {
        // Validation never rejects this step; it only saves the user's column settings.
        mdlSoItems.saveGUISettings();
    }

    @Override
    protected void initContent() {
        addComponent(pnlContent);
    }

    private void initComponents() {
        pnlContent = new javax.swing.JPanel();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane();
        tblSoItems = new FBTable();
        javax.swing.JPanel pnlButtons = new javax.swing.JPanel();
        javax.swing.JButton btnSelect = new javax.swing.JButton();
        javax.swing.JButton btnUnselect = new javax.swing.JButton();

        pnlContent.setName("pnlContent"); // NOI18N
        pnlContent.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tblSoItems.setName("SOQuickShipMiscItemsTable"); // NOI18N
        jScrollPane1.setViewportView(tblSoItems);

        pnlContent.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pnlButtons.setName("pnlButtons"); // NOI18N
        pnlButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        btnSelect.setText("Select All");
        btnSelect.setName("SOQuickShipSelectAllButton");
        btnSelect.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSelectActionPerformed();
            }
        });

        pnlButtons.add(btnSelect);

        btnUnselect.setText("Unselect All");
        btnUnselect.setName("SOQuickShipUnselectAllButton");
        btnUnselect.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUnselectActionPerformed();
            }
        });

        pnlButtons.add(btnUnselect);

        pnlContent.add(pnlButtons, java.awt.BorderLayout.SOUTH);
    }
}
