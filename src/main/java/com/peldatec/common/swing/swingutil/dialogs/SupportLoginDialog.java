/*
 * Collects a support user name and password in an application-modal dialog and checks them against
 * a remote support-login service. OK posts the URL-encoded registered name, user name and
 * password. Only a response body of exactly "Valid" is accepted, and the outcome is reported in a
 * message box before the dialog hides. Cancel just hides the dialog. Because the dialog is modal,
 * setVisible(true) blocks until a button hides it, and the caller then reads isLoggedIn.
 */
package com.peldatec.common.swing.swingutil.dialogs;

import com.peldatec.client.common.Keys;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.gui.textfield.FBPasswordField;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SupportLoginDialog extends JDialog {

    /**
     * Holds the result of the last OK press. Cancel leaves it unchanged, so it starts false and
     * stays false until an OK attempt succeeds.
     */
    private boolean loggedIn;

    public SupportLoginDialog() {
        super(UtilGui.getParentFrame());
        initComponents();
        // Pressing Enter in either field triggers OK.
        getRootPane().setDefaultButton(btnOk);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Only hides the dialog without disposing it, so the same instance can be shown again with its
     * fields still filled.
     */
    private void btnCancelActionPerformed() {
        setVisible(false);
    }

    /**
     * Validation runs before hiding, so its message boxes appear over the open dialog. A failed
     * attempt still closes the dialog, with loggedIn false.
     */
    private void btnOkActionPerformed() {
        loggedIn = validateLogin();
        setVisible(false);
    }

    /**
     * Called from the OK action listener, so the request runs on the Swing event thread and the
     * interface waits for it, with the timeouts capping that wait. Every failure path shows an
     * error box and returns false.
     */
    private boolean validateLogin() {
        if (Util.isEmpty(txtUserName) || Util.isEmpty(txtPassword)) {
            UtilGui.showMessageDialog("Support login is invalid.", "Support Login Failed", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        String supportUserName = txtUserName.getText();
        String password = new String(txtPassword.getPassword());
        String companyName = Keys.getServerInstance().getRegisteredName();
        String url = URLConst.FB_SUPPORT_LOGIN.getUrl();
        // Builds a standard form body; for example, user "j doe" is sent as name=j%20doe.
        StringBuilder form = new StringBuilder();
        form.append("c=").append(encodeParam(companyName));
        form.append("&name=").append(encodeParam(supportUserName));
        form.append("&pass=").append(encodeParam(password));

        try {
            // Only spaces in the configured address are escaped; all other characters pass through
            // unchanged.
            URL webSite = new URL(url.replaceAll(" ", "%20"));
            URLConnection connection = webSite.openConnection();
            // Timeouts are in milliseconds: 10 seconds to connect and 30 seconds to read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // the credentials go in the POST body, not in the address, which proxies and logs keep
            connection.setDoOutput(true);
            // Closing the output stream finishes the request body before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder response = new StringBuilder();
            try (BufferedReader in = new BufferedReader(
                new InputStreamReader(connection.getInputStream()))) {
                String inputLine;
                // readLine drops line terminators and the lines are joined with no separator, so a
                // body of "Valid" followed by a newline still matches.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
            }
            // The comparison is exact and case-sensitive; any other body, including an empty one,
            // counts as a rejected login.
            if (Util.isEmpty(response) || !"Valid".equals(response.toString())) {
                UtilGui.showMessageDialog("Support login is invalid.", "Support Login Failed", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            String message = "You have successfully logged in as " + supportUserName + ".";
            UtilGui.showMessageDialog(message, "Support Login Success", JOptionPane.INFORMATION_MESSAGE);
            return true;
        } catch (MalformedURLException e) {
            FBLogger.warn("Unable to create url for support login: " + e.getClass().getName());
            UtilGui.showMessageDialog("You are unable to connect to the support login.", "Unable to login.", JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (IOException e) {
            FBLogger.warn("Stream is invalid: " + e.getClass().getName());
            UtilGui.showMessageDialog("You are unable to connect to the support login.", "Unable to login.", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    // Encodes a form parameter value; spaces become %20.
    private static String encodeParam(String value) {
        // String.valueOf turns null into the text "null" instead of throwing.
        String text = String.valueOf(value);
        try {
            // URLEncoder writes a space as + and a literal + as %2B, so this replace touches only
            // spaces; for example, "a b+c" becomes "a%20b%2Bc".
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset on every JVM, so this fallback to raw text is not
            // expected to run.
            return text;
        }
    }

    private void initComponents() {
        JPanel dialogPane = new JPanel();
        JPanel contentPanel = new JPanel();
        JLabel lblUserName = new JLabel();
        txtUserName = new FBTextField();
        JLabel lblPassword = new JLabel();
        txtPassword = new FBPasswordField();
        JPanel buttonBar = new JPanel();
        btnOk = new JButton();
        JButton btnCancel = new JButton();

        //======== this ========
        setTitle("Support Login");
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //======== contentPanel ========
            {
                contentPanel.setName("contentPanel");
                contentPanel.setLayout(new GridBagLayout());
                ((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
                ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
                ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

                //---- lblUserName ----
                lblUserName.setText("User Name:");
                lblUserName.setName("lblUserName");
                contentPanel.add(lblUserName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(5, 5, 5, 5), 0, 0));

                //---- txtUserName ----
                txtUserName.setPreferredSize(new Dimension(150, 24));
                txtUserName.setMinimumSize(new Dimension(150, 24));
                txtUserName.setName("txtUserName");
                contentPanel.add(txtUserName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(5, 0, 5, 5), 0, 0));

                //---- lblPassword ----
                lblPassword.setText("Password:");
                lblPassword.setName("lblPassword");
                contentPanel.add(lblPassword, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 5, 5, 5), 0, 0));

                //---- txtPassword ----
                txtPassword.setName("txtPassword");
                contentPanel.add(txtPassword, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                buttonBar.setName("buttonBar");
                buttonBar.setLayout(new GridBagLayout());
                ((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[] {0, 85, 80};
                ((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

                //---- btnOk ----
                btnOk.setText("OK");
                btnOk.setName("btnOk");
                btnOk.addActionListener(e -> btnOkActionPerformed());
                buttonBar.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(e -> btnCancelActionPerformed());
                buttonBar.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // pack sizes the dialog from the preferred sizes of its parts, such as the 150 by 24
        // user-name field.
        pack();
        // Centres the dialog on the parent frame that the constructor passed to super.
        setLocationRelativeTo(getOwner());
    }

    private FBTextField txtUserName;
    private FBPasswordField txtPassword;
    private JButton btnOk;
}
