/*
 * Shows a modal prompt for how many units to complete on one work order instruction step, or, when
 * fulfill is false, how many to undo. The constructor records the ready quantity and the amount
 * still left on the step, which is the total minus what the instruction has already fulfilled. It
 * fills the labels and prefills the input with the ready quantity. OK checks the entered number
 * against those limits and asks for confirmation when a user with the skip-steps right completes
 * more than is ready; success is set only when every check passes. Callers read isSuccess and then
 * getQuantity after the dialog closes.
 */
package com.peldatec.client.modules.wo.dialog;

import com.peldatec.common.AccessRights;
import com.dortevia.fbdata.manufacturing.WoInstructionFpo;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class WoInstructionStepDialog extends JDialog {

    /*****************************
     *  Fields
     *****************************/
    private boolean success;
    /**
     * Upper limit for undo, and for completion unless steps may be skipped; it is also the value
     * the input starts with.
     */
    private int qtyReady;
    /**
     * Units still left on this step: the passed total minus what is already fulfilled, so a total
     * of 10 with 4 fulfilled gives 6. Only the skip-steps check uses it.
     */
    private int qtyTotal;
    /**
     * True for completing and false for undoing. It picks the labels, the title and the message
     * wording, and decides whether skipping steps is considered at all.
     */
    private boolean fulfill;

    /*****************************
     *  Constructor
     *****************************/
    public WoInstructionStepDialog(WoInstructionFpo woInstructionFpo, int qtyReady, boolean fulfill, int qtyTotal) {
        super(UtilGui.getParentFrame());
        initComponents();

        this.qtyReady = qtyReady;
        this.qtyTotal = qtyTotal - woInstructionFpo.getQtyFulfilled();
        this.fulfill = fulfill;

        lblInfo.setText("Step " + woInstructionFpo.getSortOrder() + " - " + woInstructionFpo.getName());
        lblQtyReady.setText(qtyReady + "");
        // The input starts at the full ready quantity, so pressing OK straight away accepts
        // everything that is ready.
        txtQtyToFulfill.setInt(qtyReady);

        // Undo mode rewrites the texts that initComponents set for completing.
        if (!fulfill) {
            lblReady.setText("Quantity Available:");
            lblFulfill.setText("Quantity to Undo:");
            setTitle("Undo Step");
        }

        getRootPane().setDefaultButton(btnOk);
    }

    /*****************************
     *  Getters and Setters
     *****************************/
    public int getQuantity() {
        // Reads the input live, so it returns a number even after Cancel; callers should check
        // isSuccess first.
        return txtQtyToFulfill.getInt();
    }

    public boolean isSuccess() {
        return success;
    }

    /*****************************
     *  Event Handlers
     *****************************/
    private void btnOkActionPerformed() {

        // Words spliced into the error messages so that one set of checks serves both modes.
        String action = "complete";
        String available = "ready";
        if (!fulfill) {
            action = "undo";
            available = "available";
        }

        // Zero is rejected here; negatives cannot be typed at all because the field disallows
        // them.
        if (txtQtyToFulfill.getInt() == 0) {
            UtilGui.showErrorMessageDialog("The quantity to " + action + " must be greater than 0.",
                    "Validation Error");
            txtQtyToFulfill.requestFocusInWindow();
            return;
        }

        // if we must skip steps to complete this quantity
        if (fulfill && AccessRights.WO_SKIP_STEPS.hasAccess() && txtQtyToFulfill.getInt() > qtyReady) {
            // With 3 ready and 6 left, entering 7 is refused here, while entering 5 moves on to
            // the confirmation.
            if (txtQtyToFulfill.getInt() > qtyTotal) {
                UtilGui.showErrorMessageDialog("The quantity to " + action + " cannot be greater than " + qtyTotal + ".",
                        "Validation Error");
                txtQtyToFulfill.requestFocusInWindow();
                return;
            } else {
                // Any answer other than 0 from the confirm dialog counts as declining, which keeps
                // the dialog open for another number.
                if (0 != UtilGui.showConfirmDialog("You are completing more than is ready.\nAre you sure you " +
                                "want to skip steps?", "Skipping Steps",
                        JOptionPane.YES_NO_OPTION)) {
                    txtQtyToFulfill.requestFocusInWindow();
                    return;
                }
            }
        }
        // otherwise the quantity cannot exceed what is ready
        else if (txtQtyToFulfill.getInt() > qtyReady) {
            // Reached in undo mode, or for users without the skip-steps right, and only for
            // amounts above qtyReady. For example, with 3 ready, entering 5 without the right ends
            // here.
            UtilGui.showErrorMessageDialog("The quantity to " + action + " cannot be greater than the quantity " + available + ".",
                    "Validation Error");
            txtQtyToFulfill.requestFocusInWindow();
            return;
        }

        // Only reached after every check passes, because each failure path above returns early and
        // puts focus back in the input.
        success = true;
        closeDialog();
    }

    private void btnCancelActionPerformed() {
        closeDialog();
    }

    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * The close-box path from the window listener, handled the same way as Cancel.
     */
    private void thisWindowClosing() {
        closeDialog();
    }

    /**
     * Pressing Enter in the quantity field runs the same checks as OK.
     */
    private void txtQtyToFulfillActionPerformed() {
        btnOkActionPerformed();
    }

    /*****************************
     *  Component initialization
     *****************************/
    private void initComponents() {
        // Builds and lays out the widgets. The Cancel button stays local because nothing needs it
        // after its listener is wired.
        JPanel dialogPane = new JPanel();
        JPanel pnlContent = new JPanel();
        lblInfo = new JLabel();
        lblReady = new JLabel();
        lblQtyReady = new JLabel();
        lblFulfill = new JLabel();
        txtQtyToFulfill = new FBTextFieldInt();
        JPanel pnlButtons = new JPanel();
        btnOk = new JButton();
        JButton btnCancel = new JButton();

        //======== this ========
        setTitle("Complete Step");
        setModal(true);
        setName("this");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                thisWindowClosing();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //======== pnlContent ========
            {
                pnlContent.setName("pnlContent");
                // The value column stretches while the label column keeps its preferred width. The
                // step title spans both columns with 15 pixels of space below it.
                pnlContent.setLayout(new GridBagLayout());
                ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]{0, 0, 0};
                ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
                ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0001};
                ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0001};

                //---- lblInfo ----
                lblInfo.setText("Step # - Name");
                lblInfo.setName("lblInfo");
                pnlContent.add(lblInfo, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 15, 0), 0, 0));

                //---- lblReady ----
                lblReady.setText("Quantity Ready:");
                lblReady.setName("lblReady");
                pnlContent.add(lblReady, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 5), 0, 0));

                //---- lblQtyReady ----
                lblQtyReady.setText("#");
                lblQtyReady.setName("lblQtyReady");
                pnlContent.add(lblQtyReady, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 5, 0), 0, 0));

                //---- lblFulfill ----
                lblFulfill.setText("Quantity to Complete:");
                lblFulfill.setName("lblFulfill");
                pnlContent.add(lblFulfill, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));

                //---- txtQtyToFulfill ----
                txtQtyToFulfill.setAllowNegative(false);
                txtQtyToFulfill.setColumns(6);
                txtQtyToFulfill.setMinimumSize(new Dimension(72, 30));
                txtQtyToFulfill.setName("txtQtyToFulfill");
                txtQtyToFulfill.addActionListener(e -> txtQtyToFulfillActionPerformed());
                pnlContent.add(txtQtyToFulfill, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(pnlContent, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setBorder(new EmptyBorder(12, 0, 0, 0));
                pnlButtons.setName("pnlButtons");
                // The weighted empty first column pushes OK and Cancel, with minimum widths of 85
                // and 80, to the right edge.
                pnlButtons.setLayout(new GridBagLayout());
                ((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[]{0, 85, 80};
                ((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0};

                //---- btnOk ----
                btnOk.setText("OK");
                btnOk.setName("btnOk");
                btnOk.addActionListener(e -> btnOkActionPerformed());
                pnlButtons.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(e -> btnCancelActionPerformed());
                pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(pnlButtons, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // Fixed size, set before centering on the owner because centering uses the current size.
        setSize(295, 180);
        setLocationRelativeTo(getOwner());
    }

    /**
     * Widgets that the constructor and handlers use after initComponents; they are null until it
     * runs.
     */
    private JLabel lblInfo;
    private JLabel lblReady;
    private JLabel lblQtyReady;
    private JLabel lblFulfill;
    private FBTextFieldInt txtQtyToFulfill;
    private JButton btnOk;
}
