/*
 * Builds a modal dialog with a label column and a field column for name, type, data and the
 * default flag, plus right-aligned OK and Cancel buttons. The caller may prefill the name with
 * setData, then calls setVisible(true), which blocks until OK or Cancel hides the dialog, and then
 * reads getAddressInformation. OK checks that data was entered, then copies the four inputs into a
 * new AddressInformation with a fresh ID.
 */
package com.peldatec.common.swing.address.dialogs;

import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.peldatec.util.Util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Asks for one contact entry of an address (name, kind, the number or email, default flag).
 * getAddressInformation answers the new entry after OK, null after Cancel.
 */
public class DlgAddAddressInformation extends JDialog {

    private final JTextField txtName = new JTextField(20);
    private final JComboBox<AddressInformationTypeConst> cboType = new JComboBox<>(AddressInformationTypeConst.values());
    private final JTextField txtData = new JTextField(20);
    private final JCheckBox chkDefault = new JCheckBox("Default");
    private final JPanel pnlFields = new JPanel(new GridBagLayout());
    /**
     * Null until OK succeeds and reset to null by Cancel; closing the window any other way leaves
     * whatever value it held last.
     */
    private AddressInformation addressInformation;

    public DlgAddAddressInformation(Frame owner) {
        // Modal, so the caller's setVisible(true) does not return until one of the button handlers
        // hides the dialog.
        super(owner, "Add Contact Information", true);
        setName("DlgAddAddressInformation");
        txtName.setName("txtName");
        cboType.setName("cboType");
        txtData.setName("txtData");
        chkDefault.setName("chkDefault");
        // Rows 0 to 3 in order; the checkbox row gets an empty label so the box still lines up in
        // the field column.
        addRow(0, "Name:", txtName);
        addRow(1, "Type:", cboType);
        addRow(2, "Data:", txtData);
        addRow(3, "", chkDefault);
        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(e -> btnOkActionPerformed());
        JButton btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(e -> btnCancelActionPerformed());
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButtons.add(btnOk);
        pnlButtons.add(btnCancel);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
        content.add(pnlFields, BorderLayout.CENTER);
        content.add(pnlButtons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter in any field runs the OK handler, including its empty-data check.
        getRootPane().setDefaultButton(btnOk);
        // Sizing comes before placement so that the centring over the owner uses the final size.
        pack();
        setLocationRelativeTo(owner);
    }

    private void addRow(int row, String label, JComponent field) {
        // Labels keep their natural width with 8 pixels of space on the right, while weightx 1.0
        // gives the field column all the extra width.
        pnlFields.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 8), 0, 0));
        pnlFields.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
    }

    /**
     * Prefills the entry's name, e.g. with the address's attention line.
     */
    public void setData(String name) {
        // A null name shows as an empty field rather than failing.
        txtName.setText(name == null ? "" : name);
    }

    public AddressInformation getAddressInformation() {
        return addressInformation;
    }

    private void btnOkActionPerformed() {
        // Data made only of spaces counts as missing; the dialog stays open and no entry is built.
        // The name may be left empty.
        if (txtData.getText().trim().isEmpty()) {
            UtilGui.showMessageDialog("Please enter the contact information.", "Missing Data", JOptionPane.ERROR_MESSAGE);
            return;
        }
        addressInformation = new AddressInformation();
        // Each successful OK creates a new object with a new ID, so an entry returned earlier is
        // not modified.
        addressInformation.setId(Util.generateNewID());
        addressInformation.setName(txtName.getText().trim());
        addressInformation.setType((AddressInformationTypeConst) cboType.getSelectedItem());
        addressInformation.setData(txtData.getText().trim());
        addressInformation.setDefaultFlag(chkDefault.isSelected());
        // The dialog is hidden, not disposed, which ends the modal wait and keeps the entry
        // readable.
        setVisible(false);
    }

    private void btnCancelActionPerformed() {
        addressInformation = null;
        setVisible(false);
    }
}
