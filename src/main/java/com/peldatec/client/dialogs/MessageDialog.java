/*
 * Collects a recipient, chosen from the connection rows passed in, and a free-text message, and
 * records in a flag whether the send was confirmed. The Send handler validates both inputs and
 * keeps the dialog open when either check fails; only a valid Send sets the flag and disposes.
 * Cancel and the window's close button both leave the flag false. The getters read straight from
 * the controls, so they still answer after the dialog has been disposed.
 */
package com.peldatec.client.dialogs;

import com.peldatec.eve.ConnectionRowData;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Lets the user pick one of the connected users and type a message to send to them. The caller
 * shows it (modal), then asks send(); only then are getUser and getMessage meaningful.
 */
public class MessageDialog extends JDialog {

    /**
     * The flag is also false after closing from the title bar, since DISPOSE_ON_CLOSE runs neither
     * button handler.
     */
    private boolean send = false;

    public MessageDialog(List<ConnectionRowData> connectionList) {
        super(UtilGui.getParentFrame(), true);
        initComponents();
        // A null list leaves the combo empty, so getUser returns null and Send only shows the
        // prompt. Otherwise the first row added becomes the selection, because
        // DefaultComboBoxModel selects its first element.
        if (connectionList != null) {
            for (ConnectionRowData connection : connectionList) {
                cboUser.addItem(connection);
            }
        }
        pack();
        // Placed after pack so the centering uses the dialog's final size.
        setLocationRelativeTo(getOwner());
    }

    /**
     * @return true when Send was pressed with a user chosen and a message typed
     */
    public boolean send() {
        return send;
    }

    public ConnectionRowData getUser() {
        return (ConnectionRowData) cboUser.getSelectedItem();
    }

    public String getMessage() {
        // Trimmed so a message of only spaces or line breaks counts as empty in the Send check.
        return txtMessage.getText().trim();
    }

    private void btnSendActionPerformed() {
        // Each failed check shows a notice and returns with the dialog still open, so the user can
        // correct the input.
        if (getUser() == null) {
            UtilGui.showMessageDialog("Select the user to send the message to.", "Send Message", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (getMessage().isEmpty()) {
            UtilGui.showMessageDialog("Type the message to send.", "Send Message", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        send = true;
        dispose();
    }

    private void btnCancelActionPerformed() {
        send = false;
        dispose();
    }

    private void initComponents() {
        setTitle("Send Message");
        setName("dlgMessage");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel pnlMain = new JPanel(new GridBagLayout());
        pnlMain.add(new JLabel("To:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 3, 3), 0, 0));
        cboUser = new JComboBox<>();
        cboUser.setName("cboUser");
        pnlMain.add(cboUser, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 3, 3, 6), 0, 0));
        pnlMain.add(new JLabel("Message:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 6, 3, 3), 0, 0));
        txtMessage = new JTextArea(6, 30);
        txtMessage.setName("txtMessage");
        txtMessage.setLineWrap(true);
        txtMessage.setWrapStyleWord(true);
        // The text area gets weight in both directions and BOTH fill, so resizing the dialog grows
        // the message box, not the combo row.
        pnlMain.add(new JScrollPane(txtMessage), new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 6), 0, 0));

        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnSend = new JButton("Send");
        btnSend.setName("btnSend");
        btnSend.addActionListener(e -> btnSendActionPerformed());
        pnlButtons.add(btnSend);
        JButton btnCancel = new JButton("Cancel");
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(e -> btnCancelActionPerformed());
        pnlButtons.add(btnCancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pnlMain, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        // Enter triggers Send, except inside the text area, which takes Enter as a line break.
        getRootPane().setDefaultButton(btnSend);
    }

    private JComboBox<ConnectionRowData> cboUser;
    private JTextArea txtMessage;
}
