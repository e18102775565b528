/*
 * A modal dialog that edits one shipping term's name and active flag. The constructor either wraps
 * the term it is given or creates a blank one, builds the form, then sizes and centres the dialog
 * on its owner. The OK and Cancel buttons only record the choice and hide the dialog. The caller
 * reads getIsOK once the dialog is hidden, then calls getShipTermsRecord to copy the field values
 * into the term.
 */
package com.peldatec.client.modules.company.dialogs;

import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.gui.textfield.FBTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal add/edit dialog for a shipping term. A null ShipTermFPO means a new one is being added;
 * a new term starts out active.
 */
public class ShipTermDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final ShipTermFPO shipTerm;
    private final FBTextField txtName = new FBTextField();
    private final JCheckBox chkActive = new JCheckBox("Active");
    private boolean isOK;

    public ShipTermDialog(Frame owner, ShipTermFPO shipTerm) {
        super(owner, "Add/Edit Shipping Term", true);
        this.shipTerm = shipTerm == null ? new ShipTermFPO() : shipTerm;
        // The test uses the constructor parameter, not the field, so isNew is true only when the
        // caller passed null.
        initComponents(shipTerm == null);
        pack();
        setLocationRelativeTo(owner);
    }

    private void initComponents(boolean isNew) {
        txtName.setName("txtShipTermName");
        txtName.setText(shipTerm.getName());
        chkActive.setName("chkShipTermActive");
        chkActive.setSelected(isNew || shipTerm.isActiveFlag());

        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        fields.add(new JLabel("Name:"));
        fields.add(txtName);
        fields.add(new JLabel());
        fields.add(chkActive);

        JButton okBtn = new JButton("OK");
        okBtn.setName("okBtn");
        okBtn.addActionListener(e -> {
            // The flag is set before hiding the dialog so it is already true when setVisible(true)
            // returns to the caller. Cancel and closing the window leave it false, and nothing
            // resets it to false afterwards.
            isOK = true;
            setVisible(false);
        });
        JButton cancelBtn = new JButton("Cancel");
        cancelBtn.setName("cancelBtn");
        cancelBtn.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okBtn);
        buttons.add(cancelBtn);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in the name field acts like clicking OK.
        getRootPane().setDefaultButton(okBtn);
    }

    /** Whether the dialog was closed with OK. */
    public boolean getIsOK() {
        return isOK;
    }

    /** The term with the name and active flag as entered. */
    public ShipTermFPO getShipTermsRecord() {
        // This writes into the same object passed to the constructor, even after Cancel. A name of
        // only spaces becomes empty, and nothing here refuses it.
        shipTerm.setName(txtName.getText().trim());
        shipTerm.setActiveFlag(chkActive.isSelected());
        return shipTerm;
    }
}
