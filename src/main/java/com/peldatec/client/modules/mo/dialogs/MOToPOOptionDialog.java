/*
 * Builds a modal dialog that holds one answer in a field: OK stores 0 or 1 from the selected radio
 * button, and Cancel stores 2. Both buttons dispose the dialog. The caller shows it, waits for it
 * to close, then reads getOption.
 */
package com.peldatec.client.modules.mo.dialogs;

import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks which raw goods of the MO "MO to PO" orders: 0 every raw good of the MO, 1 only those
 * short in inventory; 2 when the user cancels.
 */
@SuppressWarnings("serial")
public class MOToPOOptionDialog extends JDialog {

    /** The option sent to the server as "MO TO PO Option". */
    private int option = 2;

    public MOToPOOptionDialog() {
        // Application modality makes the caller's setVisible(true) block until dispose runs, so
        // getOption can be read right after it returns.
        super(UtilGui.getParentFrame(), "MO to PO", Dialog.ModalityType.APPLICATION_MODAL);
        JRadioButton rbAll = new JRadioButton("Order every raw good of the MO", true);
        rbAll.setName("rbAll");
        JRadioButton rbShort = new JRadioButton("Order only the raw goods short in inventory");
        rbShort.setName("rbShort");
        // The group keeps exactly one button selected, so OK always yields 0 or 1.
        ButtonGroup group = new ButtonGroup();
        group.add(rbAll);
        group.add(rbShort);
        JPanel pnlOptions = new JPanel(new GridLayout(0, 1));
        pnlOptions.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pnlOptions.add(rbAll);
        pnlOptions.add(rbShort);

        JButton btnOK = new JButton("OK");
        btnOK.addActionListener(e -> {
            option = rbAll.isSelected() ? 0 : 1;
            dispose();
        });
        JButton btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(e -> {
            // Closing the window by its frame runs neither listener, so option keeps its starting
            // 2, the same as Cancel.
            option = 2;
            dispose();
        });
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButtons.add(btnOK);
        pnlButtons.add(btnCancel);

        getContentPane().add(pnlOptions, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        // Pressing Enter triggers OK with the current selection.
        getRootPane().setDefaultButton(btnOK);
        pack();
        // Packing first fixes the size used to centre the dialog on its owner.
        setLocationRelativeTo(getOwner());
    }

    public int getOption() {
        return option;
    }
}
