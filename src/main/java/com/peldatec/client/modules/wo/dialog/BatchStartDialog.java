/*
 * Asks, in a modal dialog, for the date a batch of work orders starts and whether their picks
 * start too. The date box opens set to now, and OK refuses to close while the date is empty. Only
 * an OK that closes the dialog sets success. The getters read the components directly, so the
 * caller reads them after the dialog has closed and only when isSuccess is true.
 */
package com.peldatec.client.modules.wo.dialog;

import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog for starting several work orders at once: the start date and whether their picks
 * are started too. The caller reads the values only when isSuccess() is true.
 */
public class BatchStartDialog extends JDialog {

    /**
     * False until OK passes validation; stays false on Cancel or when the window is closed.
     */
    private boolean success;

    public BatchStartDialog() {
        super(UtilGui.getParentFrame());
        initComponents();
        // Must follow initComponents, which creates the date box; fills the date in so OK works
        // without any input.
        cboDateStarted.setDateNow();
        getRootPane().setDefaultButton(btnOk);
    }

    public Date getDateStarted() {
        // Non-null whenever isSuccess is true, because OK rejects an empty date.
        return cboDateStarted.getDate();
    }

    public boolean isStartPick() {
        return chkStartPick.isSelected();
    }

    public boolean isSuccess() {
        return success;
    }

    private void btnOkActionPerformed() {
        // An empty date keeps the dialog open: the error is shown, focus goes back to the date
        // box, and success is left false.
        if (cboDateStarted.getDate() == null) {
            UtilGui.showErrorMessageDialog("Start date is required.", "Validation Error");
            cboDateStarted.requestFocusInWindow();
            return;
        }
        // Set before closing so the caller, which resumes when the modal dialog hides, sees it.
        success = true;
        closeDialog();
    }

    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    private void initComponents() {
        JPanel dialogPane = new JPanel();
        JPanel pnlContent = new JPanel();
        JLabel lblDateStarted = new JLabel();
        cboDateStarted = new FBDateComboBox();
        chkStartPick = new JCheckBox();
        JPanel pnlButtons = new JPanel();
        btnOk = new JButton();
        JButton btnCancel = new JButton();

        setTitle("Start Work Orders");
        setModal(true);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
        dialogPane.setName("dialogPane");
        dialogPane.setLayout(new BorderLayout());

        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new GridBagLayout());

        lblDateStarted.setText("Date Started:");
        lblDateStarted.setName("lblDateStarted");
        pnlContent.add(lblDateStarted, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        cboDateStarted.setName("cboDateStarted");
        // Weight 1.0 lets the date box take all extra width of the row while the label keeps its
        // preferred size.
        pnlContent.add(cboDateStarted, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        chkStartPick.setText("Start Pick");
        chkStartPick.setName("chkStartPick");
        // Spans both columns of the second row, left-aligned under the label and date box.
        pnlContent.add(chkStartPick, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));
        dialogPane.add(pnlContent, BorderLayout.CENTER);

        pnlButtons.setBorder(new EmptyBorder(12, 0, 0, 0));
        pnlButtons.setName("pnlButtons");
        // Column 0 takes all spare width, which keeps OK and Cancel at the right edge.
        pnlButtons.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[]{0, 85, 80};
        ((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0};

        btnOk.setText("OK");
        btnOk.setName("btnOk");
        btnOk.addActionListener(e -> btnOkActionPerformed());
        pnlButtons.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

        btnCancel.setText("Cancel");
        btnCancel.setName("btnCancel");
        // Cancel closes without touching success, so it stays false.
        btnCancel.addActionListener(e -> closeDialog());
        pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        dialogPane.add(pnlButtons, BorderLayout.SOUTH);

        contentPane.add(dialogPane, BorderLayout.CENTER);
        setSize(300, 170);
        setLocationRelativeTo(getOwner());
    }

    private FBDateComboBox cboDateStarted;
    private JCheckBox chkStartPick;
    private JButton btnOk;
}
