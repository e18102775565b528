/*
 * Edits the e-mail and phone fields of the user record passed in and writes the changed record to
 * the server through a request and response exchange. The constructor copies the record's values
 * into two text fields. Save trims them back into the same object, sends it, and closes only when
 * the reply is not an exception. Both Save and Cancel then persist the "Don't ask again" choice
 * through the GUI properties store when its box is ticked.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.Util;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shown after login when the user's record has no e-mail address or phone number. The user can
 * fill them in (saved to their user record) or tick "Don't ask again", which sets the
 * "dlgUserInfo" GUI property to false so the dialog is not shown at later logins.
 */
public class UserInfoDialog extends JDialog {

    /**
     * Same text as the name given to the dialog in initComponents.
     */
    private static final String P_SHOW_DIALOG = "dlgUserInfo";

    /**
     * This is the caller's record itself. Save changes it before sending, so its values change
     * even when the server refuses them.
     */
    private final SysUserFpo userFpo;

    public UserInfoDialog(SysUserFpo userFpo) {
        super(UtilGui.getParentFrame(), true);
        this.userFpo = userFpo;
        initComponents();
        txtEmail.setText(userFpo.getEmail());
        txtPhone.setText(userFpo.getPhone());
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void btnSaveActionPerformed() {
        // Save continues when either trimmed field passes Util.isEmpty's check. A blank field is
        // still stored, as the empty string, rather than keeping its old value.
        if (Util.isEmpty(txtEmail.getText().trim()) && Util.isEmpty(txtPhone.getText().trim())) {
            UtilGui.showMessageDialog("Enter an email address or a phone number.", "User Information", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        userFpo.setEmail(txtEmail.getText().trim());
        userFpo.setPhone(txtPhone.getText().trim());
        EVEManager eveManager = EVEManagerUtil.getEveManager();
        EVEvent request = eveManager.createRequest("User", "setData");
        request.addObject("User", userFpo);
        // The handler waits here for the reply before deciding whether to close.
        EVEvent response = eveManager.sendAndWait(request);
        // On an exception reply the dialog stays open and the don't-ask choice is not saved, so
        // the user can retry or cancel.
        if (response.isMessageException()) {
            UtilGui.showMessageDialog("Your user information could not be saved.", "User Information", JOptionPane.ERROR_MESSAGE);
            return;
        }
        saveDontAsk();
        dispose();
    }

    private void btnCancelActionPerformed() {
        // Cancel still honours the check box, so the user can stop the prompt without entering any
        // details.
        saveDontAsk();
        dispose();
    }

    private void saveDontAsk() {
        if (chkDontAsk.isSelected()) {
            // Stored as the string "false" and then written out with saveGuiProperties. When the
            // box is unticked nothing is written, so an earlier setting is left as it was.
            GUIProperties.setProperty(P_SHOW_DIALOG, Boolean.FALSE.toString());
            ClientUtil.saveGuiProperties();
        }
    }

    private void initComponents() {
        setTitle("User Information");
        setName("dlgUserInfo");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel pnlMain = new JPanel(new GridBagLayout());
        // The width style makes the HTML label wrap at about 280 pixels instead of stretching the
        // dialog to one long line.
        pnlMain.add(new JLabel("<html><body style='width: 280px'>Please enter your contact information so you can be reached about your account.</body></html>"),
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
        pnlMain.add(new JLabel("Email:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 8, 3, 3), 0, 0));
        txtEmail = new JTextField(25);
        txtEmail.setName("txtEmail");
        pnlMain.add(txtEmail, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 8), 0, 0));
        pnlMain.add(new JLabel("Phone:"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 8, 3, 3), 0, 0));
        txtPhone = new JTextField(25);
        txtPhone.setName("txtPhone");
        pnlMain.add(txtPhone, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 8), 0, 0));
        chkDontAsk = new JCheckBox("Don't ask again");
        chkDontAsk.setName("chkDontAsk");
        // Placed in column 1 so the check box lines up under the text fields.
        pnlMain.add(chkDontAsk, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 8), 0, 0));

        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnSave = new JButton("Save");
        btnSave.setName("btnSave");
        btnSave.addActionListener(e -> btnSaveActionPerformed());
        pnlButtons.add(btnSave);
        JButton btnCancel = new JButton("Cancel");
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(e -> btnCancelActionPerformed());
        pnlButtons.add(btnCancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pnlMain, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        // Enter in either text field triggers Save.
        getRootPane().setDefaultButton(btnSave);
    }

    private JTextField txtEmail;
    private JTextField txtPhone;
    private JCheckBox chkDontAsk;
}
