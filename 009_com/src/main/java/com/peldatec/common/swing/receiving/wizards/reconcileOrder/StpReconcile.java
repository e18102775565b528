/*
 * Shows a reconcile step where the user checks which received order items to reconcile. The
 * caller's list is copied at construction, so the table is built from the full set even after
 * onHide rewrites the caller's list to hold only the checked rows. isStepValid checks the billed
 * unit cost of the checked rows, rejecting negative costs and asking for confirmation on zero
 * costs. The Select All and Unselect All buttons flip every row's checkbox.
 */
package com.peldatec.common.swing.receiving.wizards.reconcileOrder;

import com.peldatec.client.modules.receiving.data.ReconcileItemRowData;
import com.peldatec.util.Money;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.jdc.components.wizard.WizardStep;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class StpReconcile extends WizardStep {
    /**
     * The caller's own list; onHide clears and refills it with the checked items, so it carries
     * this step's result back to the caller.
     */
    private ArrayList<ReceiveItem> reconcileList;
    /**
     * Full copy of the starting items; onShow builds rows from it so that items unchecked on an
     * earlier visit still appear.
     */
    private ArrayList<ReceiveItem> originalList;
    private ArrayList<ReconcileItemRowData> tableData;

    private FBTableModel<ReconcileItemRowData> mdlReconcile;
    private SortableTable tblReconcile;

    public StpReconcile(ArrayList<ReceiveItem> reconcileList) {
        this.reconcileList = reconcileList;
        originalList = new ArrayList<ReceiveItem>(reconcileList);
        initComponents();
        init();
    }

    private void init() {
        // Binds the sortable table to the ReconcileItemRowData column settings and loads the
        // layout saved under "reconcileItems", which onHide saves again.
        FBTableColumnSettings settings = ReconcileItemRowData.getSettings();
        mdlReconcile = new FBTableModel<ReconcileItemRowData>(tblReconcile, settings);
        mdlReconcile.setName("reconcileItems");
        mdlReconcile.loadGUISettings();
    }

    public String getStepContentTitle() {
        return "Reconcile Order";
    }

    public String getStepTitle() {
        return "Reconcile Order";
    }

    public String getStepInstructions() {
        return "Select the order items to reconcile and enter the actual amounts.\nNote: Billed cost will not be accepted for Transfer Order or Out Sourced Inventory items.";
    }

    public boolean isStepValid() {
        boolean itemsSelected = false;
        boolean noCostFlag = false;
        boolean negativeCostFlag = false;
        for (ReconcileItemRowData rowData: mdlReconcile.getTableData()) {
        	Boolean rowChecked = rowData.isSelected();
            ReceiveItem receiveItem = rowData.getReceivingItem();
        	Money cost = receiveItem.getBilledUnitCost();
        	if (rowChecked)
        		itemsSelected = true;
            // The zero and negative checks apply only to checked rows with order type 10 and an
            // item type other than 30; other rows may carry any cost.
            if (rowChecked && cost.isZero() &&
            		receiveItem.getOrderType() != 40 &&
            		receiveItem.getOrderType() == 10 &&
            		receiveItem.getOrderItemType() != 30)
            	noCostFlag = true;
            if (rowChecked && cost.isNegative() &&
            		receiveItem.getOrderType() == 10 &&
            		receiveItem.getOrderItemType() != 30)
            	negativeCostFlag = true;
        }

        // With nothing checked, the reason is set here and the final return yields false.
        if (!itemsSelected) {
            setInvalidStepReason("At least one order item must be selected.");
        }
        // A negative cost fails outright and takes precedence over the zero-cost prompt.
        if (negativeCostFlag) {
        	setInvalidStepReason("The billed cost must be a positive number.");
        	return false;
        } else if(noCostFlag && itemsSelected) {
        	// A zero cost only prompts the user; No keeps the wizard here with an empty reason,
        	// while Yes or closing the dialog lets the step pass.
        	int result = JOptionPane.showConfirmDialog(this, "Some items have a cost of $0.00.\nContinue?",
        			"No Cost", JOptionPane.YES_NO_OPTION);
        	if(result == JOptionPane.NO_OPTION) {
        		setInvalidStepReason("");
        		return false;
        	}
        }
        return itemsSelected;
    }

    public void onShow() {
        // Rows are created once, so returning to this step keeps the checks and edits already made
        // in the table.
        if (tableData == null) {
            tableData = new ArrayList<ReconcileItemRowData>();
            for (ReceiveItem item : originalList) {
                tableData.add(new ReconcileItemRowData(item, true));
            }
            mdlReconcile.setTableData(tableData);
            tblReconcile.requestFocus();
        }
    }


    /**
     * Saves the table layout, then rewrites the shared list with the checked rows so the caller's
     * list holds only those items.
     */
    public void onHide() {
    	mdlReconcile.saveGUISettings();
	reconcileList.clear();
        for (ReconcileItemRowData rowData : mdlReconcile.getTableData()) {
            if (rowData.isSelected()) {
                reconcileList.add(rowData.getReceivingItem());
            }
        }
    }

    private void initComponents()
    {
        JScrollPane jScrollPane1 = new JScrollPane();
        tblReconcile = new SortableTable();
        JPanel jPanel2 = new JPanel();
        JButton btnSelectAll = new JButton();
        JButton btnUnselectAll = new JButton();

        setName("this"); // NOI18N
        setLayout(new BorderLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tblReconcile.setName("RecievingReconcileReconciletbl"); // NOI18N
        jScrollPane1.setViewportView(tblReconcile);

        add(jScrollPane1, BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(199, 29));
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));

        btnSelectAll.setText("Select All"); // NOI18N
        btnSelectAll.setName("RecievingReconcileReconcileSelectAllbtn");
        btnSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSelectAllActionPerformed();
            }
        });
        jPanel2.add(btnSelectAll);

        btnUnselectAll.setText("Unselect All"); // NOI18N
        btnUnselectAll.setName("RecievingReconcileReconcileUnselectAllbtn");
        btnUnselectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnUnselectAllActionPerformed();
            }
        });
        jPanel2.add(btnUnselectAll);

        add(jPanel2, BorderLayout.SOUTH);

    }

    private void btnUnselectAllActionPerformed() {
        toggleSelection(false);
    }

    private void btnSelectAllActionPerformed() {
        toggleSelection(true);
    }

    /**
     * Changes only each row's selection flag and repaints with updateUI; the shared list is
     * updated later by onHide.
     */
    private void toggleSelection(boolean selection) {
    	for (ReconcileItemRowData rowData : mdlReconcile.getTableData()) {
           rowData.setSelected(selection);
        }
        tblReconcile.updateUI();
    }

}
