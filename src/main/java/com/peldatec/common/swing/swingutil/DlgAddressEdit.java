/*
 * Modal dialog around an AddressEditPanel with OK and Cancel buttons. execute loads the panel with
 * the address list and the current address, then blocks while the dialog is shown. It returns 0
 * when the user confirmed a valid address after changing something, and 2 otherwise. The panel and
 * execute share one ComponentController, which decides whether anything changed.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Used to edit a single Address.
 */

@SuppressWarnings({"WeakerAccess", "unused"})
public class DlgAddressEdit extends JDialog {
    // 0 means accepted, 2 means cancelled or unchanged.
    private int rtnCode = 0;
    private ComponentController cc;

    private JPanel pnlButtons;
    private JButton btnOk;
    private JButton btnCancel;
    private AddressEditPanel pnlAddressEdit;

    /**
     * Constructor that must be used.
     */
    public DlgAddressEdit(Frame parent, boolean modal, EVEManager eveManager) {
        super(parent, modal);

        // Must come first, since it creates pnlAddressEdit used below.
        initComponents();
        cc = new ComponentController();
        // The panel gets the same controller that execute checks after the dialog closes.
        pnlAddressEdit.init(eveManager, cc);
        pnlAddressEdit.setMappableVisible(false);
    }

    // Fixed size that pack in initComponents uses.
    public Dimension getPreferredSize() { return new Dimension(675, 280); }

    public int execute(List<Address> adders, Address current) {
        pnlAddressEdit.execute(adders, current);
        // initComponents forces the dialog modal, so this call returns only once OK or Cancel
        // hides it.
        setVisible(true);
        // Overrides an OK result when nothing was edited, e.g. open the dialog, press OK at once,
        // and 2 is returned.
        if (!cc.isModified()) rtnCode = 2;
        return rtnCode;
    }

    /**
     * Gets the edited address.
     */
    public Address getAddress() {
        return pnlAddressEdit.getFPOAddress();
    }

    public String getContact() {
        return pnlAddressEdit.getContact();
    }

    private void btnOkActionPerformed() {
        // On a validation error the message is shown and the dialog stays open, so execute keeps
        // waiting.
        if (validateAddress()) {
            closeDialog();
            rtnCode = 0;
        }
    }

    private boolean validateAddress() {
        try {
            pnlAddressEdit.validateAddress();
            return true;
        } catch (ExceptionMainFree e) {
            DlgExceptionMain.showError(e);
            return false;
        }
    }

    private void btnCancelActionPerformed() {
        rtnCode = 2;
        closeDialog();
    }

    private void closeDialog() {
        setVisible(false);
    }

    private void initComponents() {
        pnlButtons = new JPanel();
        btnOk = new JButton();
        btnCancel = new JButton();
        pnlAddressEdit = new AddressEditPanel();

        setTitle("Address Edit");
        // Makes the dialog modal whatever the constructor's modal argument was.
        setModal(true);
        setName("this");
        addWindowListener(new WindowAdapter() {
            // Closing the window counts as Cancel.
            public void windowClosing(WindowEvent e) {
                btnCancelActionPerformed();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlButtons.setBorder(new EtchedBorder());
        pnlButtons.setName("pnlButtons");
        pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btnOk.setText("OK");
        btnOk.setName("AddressEditOkBtn");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOkActionPerformed();
            }
        });
        pnlButtons.add(btnOk);

        btnCancel.setText("Cancel");
        btnCancel.setName("AddressEditCancelBtn");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancelActionPerformed();
            }
        });
        pnlButtons.add(btnCancel);

        contentPane.add(pnlButtons, BorderLayout.SOUTH);

        pnlAddressEdit.setName("pnlAddressEdit");
        contentPane.add(pnlAddressEdit, BorderLayout.CENTER);

        pack();

        setLocationRelativeTo(getOwner());
    }
}
