/*
 * Asks the user to confirm a shipment in a modal dialog and lets them pick a ship date, which
 * starts at the current date. Yes sets confirm and closes the dialog; No just closes it. The
 * window close button is disabled, so one of the two buttons must be chosen. After the modal call
 * returns, callers read isConfirm and getShipDate.
 */
package com.peldatec.client.modules.ship.dialogs;

import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class ShipConfirmDialog extends JDialog {

    /**
     * Stays false until Yes is pressed and is never reset, so once Yes is chosen the instance
     * reports it for the rest of its life.
     */
    private boolean confirm;

    public ShipConfirmDialog() {
        super(UtilGui.getParentFrame());
        initComponents();
        // This is called after initComponents because the date box is created there.
        cboShipDate.setDateNow();
    }

    /**
     * Returns the chosen date whether or not the user confirmed. It can still be read after the
     * dialog is disposed.
     */
    public Date getShipDate(){
        return cboShipDate.getDate();
    }

    public boolean isConfirm() {
        return confirm;
    }

    private void btnYesActionPerformed() {
        confirm = true;
        closeDialog();
    }

    private void btnNoActionPerformed() {
        closeDialog();
    }

    /**
     * setVisible(false) goes through the override below, which packs before hiding. dispose then
     * frees the native resources while the fields stay readable.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * Packs on every call, whether showing or hiding, so the dialog fits its content each time it
     * is shown.
     */
    @Override
    public void setVisible(boolean b) {
        pack();
        super.setVisible(b);
    }

    private void initComponents() {
        JPanel dialogPane = new JPanel();
        JPanel pnlContent = new JPanel();
        JLabel lblConfirm = new JLabel();
        JLabel lblShipDate = new JLabel();
        cboShipDate = new FBDateComboBox();
        JPanel pnlButtons = new JPanel();
        JButton btnYes = new JButton();
        JButton btnNo = new JButton();

        // No window listener is added, so the close button does nothing and the dialog closes only
        // through Yes or No.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setModal(true);
        setTitle("Shipping Confirmation");
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
        dialogPane.setName("dialogPane");
        dialogPane.setLayout(new BorderLayout());

        pnlContent.setName("pnlContent");
        // Column 1 carries the weight, so the date box takes any extra width. The question label
        // spans both columns above it.
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

        lblConfirm.setText("Are you sure you want to ship?");
        lblConfirm.setName("lblConfirm");
        pnlContent.add(lblConfirm, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        lblShipDate.setText("Ship Date:");
        lblShipDate.setName("lblShipDate");
        pnlContent.add(lblShipDate, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(10, 0, 5, 15), 0, 0));

        cboShipDate.setName("cboShipDate");
        pnlContent.add(cboShipDate, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(10, 0, 5, 0), 0, 0));

        dialogPane.add(pnlContent, BorderLayout.CENTER);

        pnlButtons.setBorder(new EmptyBorder(12, 0, 0, 0));
        pnlButtons.setName("pnlButtons");
        // The widths of 85 and 80 act as minimum widths for the Yes and No cells.
        pnlButtons.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {85, 80};

        btnYes.setText("Yes");
        btnYes.setName("btnYes");
        btnYes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnYesActionPerformed();
            }
        });
        pnlButtons.add(btnYes, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        btnNo.setText("No");
        btnNo.setName("btnNo");
        btnNo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnNoActionPerformed();
            }
        });
        pnlButtons.add(btnNo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        dialogPane.add(pnlButtons, BorderLayout.SOUTH);
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // The dialog is packed before it is centered over the parent frame, so the centering uses
        // its real size.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private FBDateComboBox cboShipDate;
}
