/*
 * Walks the user through authorizing a Dropbox account from this client and passes the resulting
 * code to the server. The authorization address comes in through the constructor. The constructor
 * builds the form, packs it and centres it on the parent frame. The Open button hands that address
 * to the desktop browser, and OK sends the typed code as an authorize request to the Dropbox
 * handler. Only a successful reply closes the window, so the user can retry a wrong code without
 * reopening it.
 */
package com.peldatec.client.modules.dropbox.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Connects the company's Dropbox account: shows the Dropbox authorization page's address (opened
 * in the desktop's browser), takes the code that page gives, and sends it to the server, which
 * connects the account. The dialog is modal; it closes when the server took the code or on Cancel.
 */
public class DropboxAuthDialog extends JDialog {
    private final EVEManager eveManager;
    private final String authUrl;
    private JTextField txtCode;

    public DropboxAuthDialog(EVEManager eveManager, String authUrl) {
        // Application modality blocks input to every other window of the program until this dialog
        // is disposed.
        super(UtilGui.getParentFrame(), "Connect to Dropbox", ModalityType.APPLICATION_MODAL);
        this.eveManager = eveManager;
        this.authUrl = authUrl;
        initComponents();
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void btnOpenActionPerformed() {
        try {
            // Desktop support, the browse call and the URI parsing can each throw, and any such
            // failure falls back to showing the address for manual copying.
            Desktop.getDesktop().browse(new URI(authUrl));
        } catch (Exception e) {
            UtilGui.showMessageDialog("Unable to open the browser. Open this address yourself:\n" + authUrl,
                    "Dropbox", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void btnOkActionPerformed() {
        // Trimming drops whitespace picked up when copying the code, and a blank entry is rejected
        // before any request goes out.
        String code = txtCode.getText().trim();
        if (code.isEmpty()) {
            UtilGui.showMessageDialog("Enter the code Dropbox gave you.", "Dropbox", JOptionPane.WARNING_MESSAGE);
            return;
        }
        EVEvent request = eveManager.createRequest("Dropbox", "authorize");
        request.add("authCode", code);
        // The dialog stays open on a null response or on one that carries an ExceptionMain entry,
        // and closes on anything else.
        EVEvent response = eveManager.sendAndWait(request);
        // A refused code is shown by sendAndWait; the dialog stays open for another try.
        if (response != null && !response.contains("ExceptionMain")) {
            dispose();
        }
    }

    private void initComponents() {
        JPanel content = new JPanel(new GridBagLayout());
        Insets insets = new Insets(5, 5, 5, 5);
        content.add(new JLabel("1. Open the Dropbox page and allow access."), new GridBagConstraints(0, 0, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        // A null address is shown as an empty field instead of the text "null".
        JTextField txtUrl = new JTextField(authUrl == null ? "" : authUrl, 40);
        txtUrl.setEditable(false);
        // Weight 1 gives the address field all extra width, so the Open button keeps its natural
        // size.
        content.add(txtUrl, new GridBagConstraints(0, 1, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        JButton btnOpen = new JButton("Open");
        // With no address the Open button is disabled, so btnOpenActionPerformed never gets a null
        // or empty URI.
        btnOpen.setEnabled(authUrl != null && !authUrl.isEmpty());
        btnOpen.addActionListener(e -> btnOpenActionPerformed());
        content.add(btnOpen, new GridBagConstraints(1, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        content.add(new JLabel("2. Enter the code Dropbox shows:"), new GridBagConstraints(0, 2, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        txtCode = new JTextField(40);
        txtCode.setName("txtCode");
        content.add(txtCode, new GridBagConstraints(0, 3, 2, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

        JPanel buttons = new JPanel();
        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(e -> btnOkActionPerformed());
        JButton btnCancel = new JButton("Cancel");
        // Cancel sends nothing to the server.
        btnCancel.addActionListener(e -> dispose());
        buttons.add(btnOk);
        buttons.add(btnCancel);
        // Pressing Enter in the code field submits it as OK does.
        getRootPane().setDefaultButton(btnOk);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }
}
