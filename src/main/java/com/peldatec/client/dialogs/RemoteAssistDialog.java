package com.peldatec.client.dialogs;

import com.peldatec.util.URLConst;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Starts a remote assistance session: it explains the steps and, on Connect, opens the remote
 * assistance page in the browser, where the user enters the session code the support technician
 * gives them. The remote-control service itself runs in the browser, not in the client.
 */
public class RemoteAssistDialog extends JDialog {

    public RemoteAssistDialog() {
        super(UtilGui.getParentFrame(), true);
        initComponents();
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void btnConnectActionPerformed() {
        BrowserLauncher.openURL(URLConst.FB_REMOTE_ASSIST);
        dispose();
    }

    private void initComponents() {
        setTitle("Remote Assist");
        setName("dlgRemoteAssist");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JLabel lblInstructions = new JLabel("<html><body style='width: 300px'>"
                + "Remote Assist lets a support technician see and control this computer to help you."
                + "<br><br>1. Call support and ask for a remote session."
                + "<br>2. Press Connect to open the remote assistance page in your browser."
                + "<br>3. Enter the session code the technician gives you.</body></html>");
        lblInstructions.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnConnect = new JButton("Connect");
        btnConnect.setName("btnConnect");
        btnConnect.addActionListener(e -> btnConnectActionPerformed());
        pnlButtons.add(btnConnect);
        JButton btnCancel = new JButton("Cancel");
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(e -> dispose());
        pnlButtons.add(btnCancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(lblInstructions, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(btnConnect);
    }
}
