/*
 * Asks for Pipeline email and password in a modal dialog built on PipelineDialog, and stores them
 * when none are configured. checkPipelineCredentials looks for both values in System properties.
 * If either is missing or empty it shows the dialog, and only after a validated OK does it send
 * the values through the EVE manager and copy them into System properties. status carries the
 * outcome: setVisible(true) resets it to 2, and only a validated OK sets it to 0 before hiding the
 * dialog. Validation rejects an empty trimmed email or an empty password, and shows a message only
 * when a parent frame was given.
 */
package com.peldatec.common.swing.pipeline;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.security.Encryptor;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.gui.misc.FBLinkInternet;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBPasswordField;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PipelineLoginDialog extends PipelineDialog {

    /**
     * Used only to decide whether validation shows error messages; it is not passed on as the
     * window owner.
     */
    private Frame parent;
    /**
     * 2 means not confirmed and 0 means OK with valid data.
     */
    private int status = 2;

    public PipelineLoginDialog(final Frame parent) {
        this.parent = parent;
        initComponents();
        // Set after initComponents, replacing the label's design-time text with a link to the
        // product information address.
        urlPipeline.setLink(new FBLinkInternet("Learn More", URLConst.FP_PRODUCT_INFO.getUrl()));
        // This replaces the placement made at the end of initComponents and centres the dialog on
        // the application frame instead.
        setLocationRelativeTo(UtilGui.getParentFrame());
        // Enter anywhere in the dialog triggers the OK path and its validation.
        getRootPane().setDefaultButton(btnOk);
    }

    public static boolean checkPipelineCredentials(final EVEManager eveManager) {
        final String email = System.getProperty("Pipeline Username");
        final String password = System.getProperty("Pipeline Password");
        // Both values must be non-null and non-empty; if either is missing the dialog is shown,
        // prefilled with whatever email was found, which may be null.
        final boolean hasPipelineCredentials = email != null && !email.isEmpty() && password != null && !password.isEmpty();

        if (!hasPipelineCredentials) {
            final PipelineLoginDialog dlgLogin = new PipelineLoginDialog(UtilGui.getParentFrame());
            dlgLogin.setEmail(email);
            // Blocks here because the dialog is modal, until OK or Cancel hides it.
            dlgLogin.setVisible(true);
            // The modal dialog has closed; release its window while its fields still hold the values.
            dlgLogin.dispose();

            if (dlgLogin.getStatus() != 0) {
                // user did not enter a username and password into the Pipeline dialog, or they hit cancel, or closed the window
                return false;
            }

            // Reached only after a validated OK, so both values are non-empty and the email is
            // trimmed.
            savePipelineCredentials(dlgLogin.getEmail(), dlgLogin.getPassword(), eveManager);
        }
        // True both when credentials were already present and when they have just been entered and
        // saved.
        return true;
    }

    private static void savePipelineCredentials(final String email, final String password, final EVEManager eveManager) {
        final Encryptor encryptor = Encryptor.getInstance();
        // Only the encrypted form of the password is sent and placed in System properties; the
        // email is stored as entered.
        final String encryptedPassword = encryptor.encrypt(password);

        final HashMap<String, String> properties = new HashMap<>();
        properties.put("Pipeline Username", email);
        properties.put("Pipeline Password", encryptedPassword);

        final EVEvent event = eveManager.createRequest("Property", "setProperties");
        event.addObject("propertyList", properties);
        // The request goes out with sendAndWait before the System properties below are set.
        eveManager.sendAndWait(event);

        // also keep in System properties, where checkPipelineCredentials looks for them
        System.setProperty("Pipeline Username", email);
        System.setProperty("Pipeline Password", encryptedPassword);
    }

    private void btnCancelActionPerformed() {
        // Leaves status at 2, so the caller sees a cancel.
        closeDialog();
    }

    private void btnOkActionPerformed() {
        // When validation fails the dialog stays visible and status stays at 2.
        if (isDataValid()) {
            status = 0;
            closeDialog();
        }
    }

    protected boolean isDataValid() {
        final String email = getEmail();
        if (email == null || email.isEmpty()) {
            // Without a parent frame there is no message and no focus change; the method only
            // returns false.
            if (parent != null) {
                UtilGui.showErrorMessageDialog("Email is required.", "Email Required");
                txtEmail.requestFocusInWindow();
            }
            return false;
        }

        // Unlike the email, the password is checked as the field returns it, without trimming.
        final String password = getPassword();
        if (password == null || password.isEmpty()) {
            if (parent != null) {
                UtilGui.showErrorMessageDialog("Password is required.", "Password Required");
                txtPassword.requestFocusInWindow();
            }
            return false;
        }

        return true;
    }

    private void closeDialog() {
        // Hiding ends the modal wait inside setVisible(true); checkPipelineCredentials disposes
        // the window afterwards.
        setVisible(false);
    }

    @Override
    public void setVisible(final boolean visible) {
        if (visible) {
            // Resetting here means a dialog shown again after an earlier OK starts out
            // unconfirmed.
            status = 2;
            // Focus goes to the password when an email is already filled in, as when
            // checkPipelineCredentials prefills it.
            if (!Util.isEmpty(txtEmail.getText())) {
                txtPassword.requestFocusInWindow();
            } else {
                txtEmail.requestFocusInWindow();
            }
        }
        // For a modal dialog this call blocks while it is shown, so the status reset and the focus
        // choice have to come before it.
        super.setVisible(visible);
    }

    public String getEmail() {
        // Trimming turns an email of only spaces into an empty string, which then fails
        // validation.
        String email = txtEmail.getText();
        if (email != null) {
            email = email.trim();
        }
        return email;
    }

    public void setEmail(final String email) {
        txtEmail.setText(email);
    }

    public String getPassword() {
        return txtPassword.getText();
    }

    public int getStatus() {
        return status;
    }

    private JPanel pnlContent;
    protected FBTextField txtEmail;
    protected FBPasswordField txtPassword;
    private FBLinkLabel urlPipeline;
    private JPanel pnlButtons;
    private JButton btnOk;
    private JButton btnCancel;

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        pnlContent = new JPanel();
        JLabel lblEmail = new JLabel();
        txtEmail = new FBTextField();
        JLabel lblPassword = new JLabel();
        txtPassword = new FBPasswordField();
        JLabel lblPipelineNeeded = new JLabel();
        urlPipeline = new FBLinkLabel();
        pnlButtons = new JPanel();
        btnOk = new JButton();
        btnCancel = new JButton();

        //======== this ========
        setTitle("Fishbowl Pipeline Credentials");
        setResizable(false);
        setModal(true);
        setName("this");
        // This is PipelineDialog's inner content panel, so the BorderLayout and both panels sit
        // inside the shaped background below the title.
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== pnlContent ========
        {
            pnlContent.setOpaque(false);
            pnlContent.setBorder(new EmptyBorder(20, 20, 20, 20));
            pnlContent.setName("pnlContent");
            // Column 1 takes the spare width; the trailing 1.0E-4 weights belong to an extra
            // column and row that absorb leftover space.
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

            //---- lblEmail ----
            lblEmail.setText("Email:");
            lblEmail.setFont(lblEmail.getFont().deriveFont(lblEmail.getFont().getSize() + 5f));
            lblEmail.setName("lblEmail");
            pnlContent.add(lblEmail, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 15, 5), 0, 0));

            //---- txtEmail ----
            txtEmail.setName("CustomerAccountGroupGroupNametxt");
            // The email field spans columns 1 and 2, lining up with the password field below and
            // with the link column.
            pnlContent.add(txtEmail, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 15, 0), 0, 0));

            //---- lblPassword ----
            lblPassword.setText("Password:");
            lblPassword.setFont(lblPassword.getFont().deriveFont(lblPassword.getFont().getSize() + 5f));
            lblPassword.setName("lblPassword");
            pnlContent.add(lblPassword, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 15, 5), 0, 0));

            //---- txtPassword ----
            txtPassword.setName("txtPassword");
            pnlContent.add(txtPassword, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 15, 0), 0, 0));

            //---- lblPipelineNeeded ----
            lblPipelineNeeded.setText("Don't have a Fishbowl Pipeline account?");
            lblPipelineNeeded.setFont(lblPipelineNeeded.getFont().deriveFont(lblPipelineNeeded.getFont().getSize() + 3f));
            lblPipelineNeeded.setName("lblPipelineNeeded");
            // The prompt spans columns 0 and 1, and the link sits in column 2 of the same row.
            pnlContent.add(lblPipelineNeeded, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

            //---- urlPipeline ----
            urlPipeline.setText("Learn More");
            urlPipeline.setFont(urlPipeline.getFont().deriveFont(urlPipeline.getFont().getSize() + 3f));
            urlPipeline.setName("urlPipeline");
            pnlContent.add(urlPipeline, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        contentPane.add(pnlContent, BorderLayout.CENTER);

        //======== pnlButtons ========
        {
            pnlButtons.setOpaque(false);
            pnlButtons.setBorder(new EmptyBorder(10, 20, 10, 20));
            pnlButtons.setName("pnlButtons");
            pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- btnOk ----
            btnOk.setText("OK");
            btnOk.setName("CustomerAccountGroupOKbtn");
            btnOk.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnOkActionPerformed();
                }
            });
            pnlButtons.add(btnOk);

            //---- btnCancel ----
            btnCancel.setText("Cancel");
            btnCancel.setName("CustomerAccountGroupCancelbtn");
            btnCancel.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnCancelActionPerformed();
                }
            });
            pnlButtons.add(btnCancel);
        }
        contentPane.add(pnlButtons, BorderLayout.SOUTH);
        // pack takes the window's preferred size, which PipelineDialog fixes at 400 by 300.
        pack();
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
