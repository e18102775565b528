/*
 * Collects a name and code in a modal dialog and turns them into a new service object only when
 * the name passes two checks. The constructor builds the form; OK, or Enter through the default
 * button, runs the checks and, on success, stores the object and disposes the dialog. Because the
 * dialog is modal, a caller that shows it gets control back only after disposal and can then read
 * isSuccess() and getService(). Cancel and the close box dispose without creating anything, so the
 * stored service stays null.
 */
package com.peldatec.client.modules.carrier.dialogs;

import com.dortevia.fbdata.shipping.CarrierServiceFpo;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Asks for a new service of the carrier: its name (required, not one the carrier's services
 * already have) and code. The service is active; the carrier module adds it to its table when the
 * dialog ends with OK.
 */
public class CarrierServiceDialog extends JDialog {

    /**
     * Rows the carrier already has. They are only read, to reject a repeated name, and the list is
     * held as passed.
     */
    private final List<CarrierServiceRowData> services;
    private final FBTextField txtName = new FBTextField();
    private final FBTextField txtCode = new FBTextField();
    /**
     * Null until OK passes both checks; isSuccess() tests exactly this.
     */
    private CarrierServiceFpo service;

    public CarrierServiceDialog(List<CarrierServiceRowData> services) {
        super(UtilGui.getParentFrame(), "New Carrier Service", true);
        this.services = services;
        initComponents();
    }

    /** True when the user ended the dialog with a valid service. */
    public boolean isSuccess() {
        return service != null;
    }

    public CarrierServiceFpo getService() {
        return service;
    }

    private void btnOkActionPerformed() {
        String name = txtName.getText().trim();
        // The name is trimmed first, so a name of only spaces counts as empty. The error returns
        // early and leaves the dialog open for another try.
        if (name.isEmpty()) {
            UtilGui.showMessageDialog("You must provide a name for the service.", "Carrier Service", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Upper-cases both sides in the default locale, so "Ground" matches an existing "GROUND".
        // Rows with a null value are skipped.
        for (CarrierServiceRowData row : services) {
            if (row.getValue() != null && row.getValue().toUpperCase(Locale.getDefault()).equals(name.toUpperCase(Locale.getDefault()))) {
                UtilGui.showMessageDialog("The carrier already has a service named " + name + ".", "Carrier Service", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        service = new CarrierServiceFpo();
        service.setName(name);
        // The code may be left empty; it is only trimmed.
        service.setCode(txtCode.getText().trim());
        dispose();
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel pnlFields = new JPanel(new GridBagLayout());
        pnlFields.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        txtName.setMaxCharacters(255);
        txtName.setName("txtName");
        txtCode.setMaxCharacters(255);
        txtCode.setName("txtCode");
        pnlFields.add(new JLabel("Name:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // An internal padding of 200 pixels widens the name field. The code field shares the
        // column and stretches to the same width.
        pnlFields.add(txtName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 200, 0));
        pnlFields.add(new JLabel("Code:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        pnlFields.add(txtCode, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(e -> btnOkActionPerformed());
        JButton btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(e -> dispose());
        pnlButtons.add(btnOk);
        pnlButtons.add(btnCancel);
        // Enter in either field runs OK and its checks.
        getRootPane().setDefaultButton(btnOk);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pnlFields, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        // Sizes the dialog before centring it, since centring uses that size.
        pack();
        setLocationRelativeTo(getOwner());
    }
}
