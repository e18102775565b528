/*
 * Shows a CostPanel above a right-aligned Close button. setData passes the part ID and manager to
 * the panel, then sizes the dialog and centres it over its owner.
 */
package com.peldatec.client.modules.inventory.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.inventory.panels.CostPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Shows a part's costing details (average and standard cost, the FIFO/LIFO cost layers) in a
 * CostPanel, with a Close button.
 */
public class CostDetailDialog extends JDialog {

    private CostPanel pnlCost;
    private JButton closeButton;

    public CostDetailDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Makes Enter press Close. This must follow initComponents, because closeButton is still
        // null until it runs.
        getRootPane().setDefaultButton(closeButton);
    }

    /**
     * Loads the costing details of the part from the server.
     */
    public void setData(int partID, EVEManager eveManager) {
        pnlCost.setData(partID, eveManager);
        // Packing after the panel is filled sizes the dialog to the loaded content. Centring comes
        // after the pack so that it uses the final size.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void initComponents() {
        pnlCost = new CostPanel();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        closeButton = new JButton();

        setTitle("Costing Details");
        setName("CostDetailDialog");
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pnlCost, BorderLayout.CENTER);

        closeButton.setText("Close");
        closeButton.setName("CostDetailCloseButton");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only hides the dialog and does not dispose it, so a later setData and show can
                // use the same instance again.
                setVisible(false);
            }
        });
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }
}
