/*
 * Modal dialog listing the raw-good items of a work order in a cost table, one row per item, with
 * a Close button. The constructor builds the table and button first, then keeps only the items of
 * type RAW_GOOD, wraps each in a row object and hands the list to the table model. A null list
 * gives an empty table.
 */
package com.peldatec.client.modules.so.dialogs;

import com.dortevia.fbo.wo.MOItem;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The projected cost of a custom work order item, broken down by its raw goods: one row a part,
 * with its quantity, the part's current cost and the line's total.
 */
public class CustomWoCostDialog extends JDialog {

    private FBTableModel<CustomWoCostRowData> mdlCosts;

    public CustomWoCostDialog(List<MOItem> moItems) {
        super(UtilGui.getParentFrame(), "Cost Breakdown", true);
        initComponents();
        // Rows go into a new list, so the caller's list is neither filtered nor changed.
        List<CustomWoCostRowData> rows = new ArrayList<CustomWoCostRowData>();
        if (moItems != null) {
            for (MOItem moItem : moItems) {
                // Items of every other BOM type are left out, so a non-empty list can still show
                // an empty table.
                if (moItem.getType() == BOMItemTypeConst.RAW_GOOD) {
                    rows.add(new CustomWoCostRowData(moItem));
                }
            }
        }
        mdlCosts.setTableData(rows);
        // Packing after the rows are set sizes the dialog around the filled table, before it is
        // centred on the parent frame.
        pack();
        setLocationRelativeTo(UtilGui.getParentFrame());
    }

    private void initComponents() {
        FBTable tblCosts = new FBTable();
        mdlCosts = new FBTableModel<CustomWoCostRowData>("customWoCostTable", tblCosts,
                CustomWoCostRowData.getSettings());
        JButton btnClose = new JButton("Close");
        btnClose.addActionListener(e -> {
            setVisible(false);
            dispose();
        });
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButtons.add(btnClose);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(tblCosts), BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        // Enter also closes the dialog, since Close is the default button.
        getRootPane().setDefaultButton(btnClose);
    }
}
