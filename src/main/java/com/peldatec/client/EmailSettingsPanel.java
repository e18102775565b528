/*
 * Edits outgoing email settings: a choice of Google sign-in, Microsoft sign-in or a plain SMTP
 * account, plus server, port, security mode, sender, bcc and template paths, with a test-send
 * button. init must run before setData or getData, since it creates the encryptor they use for the
 * SMTP password. setData fills the widgets from the store. saveData validates with checkData,
 * copies widgets into emailProperties with getData, then writes to the server and this JVM's
 * System properties or to the client properties file, as isSysProperty chooses. OAuth tokens sit
 * in four string fields shared by the sign-in, disconnect, test-send and save paths, and static
 * helpers build JavaMail sessions, send mail and parse address lists.
 */
package com.peldatec.client;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.EmailClientConst;
import com.peldatec.common.GenericFileFilter;
import com.peldatec.common.MethodConst;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.versioning.Versioning;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.security.Encryptor;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBPasswordField;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.CancellableBouncyDialog;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.PropertyUtil;
import com.jdc.util.ComponentController;
import com.jdc.util.DefaultModifiable;
import com.jdc.util.Modifiable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The panel's BorderLayout centre holds one grid of four titled sections stacked top to bottom:
 * authentication, server settings, test send and templates. Outside callers drive it through init,
 * setData, enableControls, checkData and saveData; the rest are widget handlers or static mail
 * helpers.
 */
public class EmailSettingsPanel extends JPanel {

    /**
     * Created on first use by initFileChooser and then reused by all four template buttons, so the
     * chooser reopens where the last selection was made.
     */
    private JFileChooser fileChooser;
    /**
     * Buffer of property key to text value that getData fills and saveData persists. getData only
     * puts entries and never removes any, so a key written by an earlier call, such as a Microsoft
     * token key, stays in the map until it is overwritten.
     */
    private Map<String,String> emailProperties = new HashMap<>();
    /**
     * Null until init runs; setData decrypts and getData encrypts the SMTP password through it, so
     * calling either before init fails with a NullPointerException.
     */
    private Encryptor encryptor;
    /**
     * Tracks unsaved edits for this panel; setData clears it so that loading stored values does
     * not count as a change.
     */
    private Modifiable mod = new DefaultModifiable(this);
    /**
     * Chooses the store for setData's reads and saveData's writes: true means System properties
     * plus a server request, false means the client properties file.
     */
    private boolean isSysProperty;
    private ComponentController controller;
    /**
     * An empty string means no Google sign-in. Filled by setData from the store or by a successful
     * sign-in, replaced on a token refresh, and cleared on sign-in failure or disconnect.
     */
    private String googleRefreshToken = "";
    private String googleAccessToken = "";
    /**
     * Same lifecycle as the Google pair. After a refresh inside sendTestEmail, both Microsoft
     * fields hold the encryptor's output for the new tokens rather than the raw values the driver
     * returned.
     */
    private String microsoftRefreshToken = "";
    private String microsoftAccessToken = "";
    private JPanel emailContentPanel;
    private IconTitleBorderPanel pnlEmailAuthentication;
    private JRadioButton rbnGmail;
    private JPanel pnlGmail;
    private FBButton btnGoogle;
    private JLabel lblGmailUserLabel;
    private JLabel lblGmailUser;
    private FBButton btnGmailDisconnect;
    private JRadioButton rbnMicrosoft;
    private JPanel pnlMicrosoft;
    private FBButton btnMicrosoft;
    private JLabel lblMicrosoftUserLabel;
    private JLabel lblMicrosoftUser;
    private FBButton btnMicrosoftDisconnect;
    private JRadioButton rbnOtherEmail;
    private JPanel pnlOtherEmail;
    private FBTextField txtSmtpUsername;
    private FBPasswordField txtSmtpPassword;
    private JLabel lblStatusMessage2;
    /**
     * Holds the No, TLS and SSL radio buttons in one row under the secure-connection label.
     */
    private JPanel panel1;
    private JRadioButton rbnNoSecure;
    private JRadioButton rbnTLSSecure;
    private JRadioButton rbnSSLSecure;
    private IconTitleBorderPanel pnlEmailSettings;
    private FBTextField txtSmtpName;
    private JLabel lblSmtpPort;
    private FBTextFieldInt txtSmtpPort;
    private JLabel portDefaultLabel;
    private FBTextField txtFromName;
    private FBTextField txtFromEmail;
    private JCheckBox bccReceiptCheckBox;
    private FBTextField txtBccAddress;
    private IconTitleBorderPanel pnlTestEmail;
    private FBButton btnSendTestEmail;
    private JLabel lblStatusMessage;
    private IconTitleBorderPanel pnlEmailTemplates;
    private FBTextField txtGenericFile;
    private FBButton genericFileButton;
    private FBTextField txtSoFile;
    private FBButton soFileButton;
    private FBTextField txtPoFile;
    private FBButton poFileButton;
    private FBTextField txtShipFile;
    private FBButton shipFileButton;
    /**
     * Makes the three security radios mutually exclusive; it is kept as a field, unlike the
     * provider group that initComponents builds at its end.
     */
    private ButtonGroup grpSecure;

    /**
     * Only builds and lays out the widgets; the controller and encryptor stay null until init is
     * called.
     */
    public EmailSettingsPanel() {
        initComponents();
    }

    /**
     * Registers every editable input and action button with the controller, creating a controller
     * when none is passed. The boolean flags are handed to ComponentController as they stand; the
     * security radios get a third flag that the other components do not.
     */
    public void init(ComponentController controller, boolean isSysProperty) {
        this.isSysProperty = isSysProperty;
        this.controller = controller;

        encryptor = Encryptor.getInstance();

        // A null argument gets a fresh private controller, so getController returns a usable
        // object once init has run.
        if(this.controller == null) {
            this.controller = new ComponentController();
        }

        // Text inputs for server, port and credentials; the password field is registered like any
        // other text field.
        getController().registerComponent(txtSmtpName, true, true);
        getController().registerComponent(txtSmtpPort, true, true);
        getController().registerComponent(txtSmtpUsername, true, true);
        getController().registerComponent(txtSmtpPassword, true, true);

        getController().registerComponent(txtFromName, true, true);
        getController().registerComponent(txtFromEmail, true, true);

        getController().registerComponent(txtGenericFile, true, true);
        getController().registerComponent(txtSoFile, true, true);
        getController().registerComponent(txtPoFile, true, true);
        getController().registerComponent(txtShipFile, true, true);

        getController().registerComponent(bccReceiptCheckBox, true, true);
        getController().registerComponent(txtBccAddress, true, true);

        // The security radios are the only components registered with the four-argument form.
        getController().registerComponent(rbnTLSSecure, true, true, true);
        getController().registerComponent(rbnNoSecure, true, true, true);
        getController().registerComponent(rbnSSLSecure, true, true, true);

        // Provider radios and the sign-in, disconnect and test buttons use the two-argument form.
        getController().registerComponent(rbnGmail, true);
        getController().registerComponent(rbnMicrosoft, true);
        getController().registerComponent(rbnOtherEmail, true);

        getController().registerComponent(btnGoogle, true);
        getController().registerComponent(btnGmailDisconnect, true);

        getController().registerComponent(btnMicrosoft, true);
        getController().registerComponent(btnMicrosoftDisconnect, true);

        getController().registerComponent(btnSendTestEmail, true);

    }

    /**
     * Builds the shared chooser once: single selection, a plain-text filter chosen by default, and
     * the accept-all filter still offered so any file can be picked.
     */
    private void initFileChooser() {
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
            GenericFileFilter txtFilter = new GenericFileFilter("txt", "Plain Text Document");
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setAcceptAllFileFilterUsed(true);
            fileChooser.addChoosableFileFilter(txtFilter);
            fileChooser.setFileFilter(txtFilter);
        }
    }

    /**
     * Returns null before init; after init it is never null, because init substitutes a new
     * controller for a null argument.
     */
    public final ComponentController getController() {
        return controller;
    }

    /**
     * Enables or disables the input widgets of the four titled sections. The loop sees only direct
     * children of those panels, and only the four listed Swing types, so the nested provider
     * panels and panel1, being plain JPanels, are passed over.
     */
    public void enableControls(boolean enabled) {
        for(JPanel panel: Arrays.asList(pnlEmailSettings, pnlEmailAuthentication, pnlTestEmail, pnlEmailTemplates)) {
            for(Component component : panel.getComponents()) {
                if(component instanceof JTextField || component instanceof JButton || component instanceof JRadioButton || component instanceof JCheckBox) {
                    component.setEnabled(enabled);
                }
            }
        }

        // Runs after the loop, so for any component both touch, the provider-aware result from
        // enableEmailPanels is the one that sticks; with enabled true and Gmail selected, for
        // example, the server field ends up disabled whatever the loop did.
        enableEmailPanels(enabled);

    }

    /**
     * showFileChooser returns true when the dialog was not approved, so the negation means a file
     * was chosen, and its path then replaces the shipping template field. Cancel leaves the field
     * untouched.
     */
    private void shipFileButtonActionPerformed() {
        if(!showFileChooser()) {
                txtShipFile.setText(fileChooser.getSelectedFile().getPath());
        }
    }

    /** Shows the file chooser and returns true when the user did not approve a selection. */
    private boolean showFileChooser() {
        initFileChooser();
        // Any result other than APPROVE_OPTION, including cancel and a dialog error, counts as not
        // approved.
        return fileChooser.showDialog(EmailSettingsPanel.this, "Select") != JFileChooser.APPROVE_OPTION;
    }

    /**
     * Same approve-then-copy pattern as the shipping button, writing into the generic template
     * field.
     */
    private void genericFileButtonActionPerformed() {
        if(!showFileChooser()) {
                txtGenericFile.setText(fileChooser.getSelectedFile().getPath());
        }
    }

    /**
     * Writes the chosen path into the purchase order template field; cancelling leaves the old
     * text.
     */
    private void poFileButtonActionPerformed() {
        if(!showFileChooser()) {
                txtPoFile.setText(fileChooser.getSelectedFile().getPath());
        }
    }

    /**
     * Writes the chosen path into the sales order template field; cancelling leaves the old text.
     */
    private void soFileButtonActionPerformed() {
        if(!showFileChooser()) {
                txtSoFile.setText(fileChooser.getSelectedFile().getPath());
        }
    }

    /**
     * Returns false without touching any store when validation fails; checkData has already shown
     * the error dialog in that case. On success it returns true after the write.
     */
    public boolean saveData() {
        // checkData runs first and reads the fields directly, not the map. getData then refreshes
        // the map.
        if(!checkData()) {
            return false;
        }

        getData();

        // Server-side store: the map is sent as one SET_PROPERTIES request. A copy is passed, so
        // later getData calls cannot change what the request carries. The readable and writable
        // flags are sent as false.
        if(isSysProperty) {
            EVEvent emailEvent = EVEManagerUtil.getEveManager().createRequest( MethodConst.SET_PROPERTIES );
            emailEvent.addObject( "propertyList", new HashMap<>(emailProperties) );
            emailEvent.add( "readable", Boolean.FALSE);
            emailEvent.add( "writable", Boolean.FALSE);
            EVEManagerUtil.getEveManager().send( emailEvent );

            // Mirrors the same values into this JVM so getCustomProperty, which reads System
            // properties in this mode, sees them without a reload.
            for(Map.Entry<String, String> entry : emailProperties.entrySet()) {
                System.setProperty(entry.getKey(), entry.getValue());
            }
        } else {
            // Sets each key with the third argument false, then writes the file once after the
            // loop instead of once per key.
            for(Map.Entry<String, String> entry : emailProperties.entrySet()) {
                 ClientProperties.setProperty(entry.getKey(), entry.getValue(), false);
            }
            ClientProperties.saveProperties();
        }
        return true;
    }

    /**
     * Copies stored settings into the widgets; every missing key reads as an empty string through
     * getCustomProperty. setSelected does not fire action events, so the radio handlers and
     * enableEmailPanels do not run as a side effect of this method.
     */
    public void setData() {
        googleRefreshToken = getCustomProperty(SystemPropertyConst.GOOGLE_REFRESH_TOKEN.getName());
        googleAccessToken = getCustomProperty(SystemPropertyConst.GOOGLE_ACCESS_TOKEN.getName());
        lblGmailUser.setText(getCustomProperty(SystemPropertyConst.GOOGLE_AUTH_USER_NAME.getName()));

        microsoftRefreshToken = getCustomProperty(SystemPropertyConst.MICROSOFT_REFRESH_TOKEN.getName());
        microsoftAccessToken = getCustomProperty(SystemPropertyConst.MICROSOFT_ACCESS_TOKEN.getName());
        lblMicrosoftUser.setText(getCustomProperty(SystemPropertyConst.MICROSOFT_AUTH_USER_NAME.getName()));

        // Provider priority follows the refresh tokens: Google wins over Microsoft, and Other is
        // chosen only when both are empty. With both tokens stored, for example, Gmail is selected
        // and the Microsoft token stays loaded but unused.
        if(!Util.isEmpty(googleRefreshToken)) {
            rbnGmail.setSelected(true);
        } else if(!Util.isEmpty(microsoftRefreshToken)) {
            rbnMicrosoft.setSelected(true);
        } else {
            rbnOtherEmail.setSelected(true);
        }

        // Each disconnect button shows only when that provider's stored access token is non-empty.
        btnGmailDisconnect.setVisible(!Util.isEmpty(getCustomProperty(SystemPropertyConst.GOOGLE_ACCESS_TOKEN.getName())));
        btnMicrosoftDisconnect.setVisible(!Util.isEmpty(getCustomProperty(SystemPropertyConst.MICROSOFT_ACCESS_TOKEN.getName())));

        txtSmtpName.setText(getCustomProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName()));
        txtSmtpPort.setText(getCustomProperty(SystemPropertyConst.EMAIL_SMTP_PORT.getName()));
        // An empty port field after loading falls back to 25, so checkData and getInt have a
        // number to read.
        if(Util.isEmpty(txtSmtpPort)) {
            txtSmtpPort.setText("25");
        }
        txtSmtpUsername.setText(getCustomProperty(SystemPropertyConst.EMAIL_SMTP_USER.getName()));
        // The stored password is the encryptor's output from getData; it is decrypted here for
        // display and encrypted again on save.
        txtSmtpPassword.setText(encryptor.decrypt(getCustomProperty(SystemPropertyConst.EMAIL_SMTP_PW.getName())));

        txtFromEmail.setText(getCustomProperty(SystemPropertyConst.EMAIL_FROM_EMAIL.getName()));
        txtFromName.setText(getCustomProperty(SystemPropertyConst.EMAIL_FROM_NAME.getName()));
        txtPoFile.setText(getCustomProperty(SystemPropertyConst.EMAIL_PO_EMAIL.getName()));
        txtSoFile.setText(getCustomProperty(SystemPropertyConst.EMAIL_SO_EMAIL.getName()));
        txtGenericFile.setText(getCustomProperty(SystemPropertyConst.EMAIL_GENERIC_EMAIL.getName()));
        txtShipFile.setText(getCustomProperty(SystemPropertyConst.EMAIL_SHIP_EMAIL.getName()));

        // Matches the exact strings getData writes. Any other value, including SecureNo, an empty
        // string or a different letter case, selects No.
        switch (getCustomProperty(SystemPropertyConst.EMAIL_SECURE.getName())) {
            case "SecureTLS" -> rbnTLSSecure.setSelected(true);
            case "SecureSSL" -> rbnSSLSecure.setSelected(true);
            default -> rbnNoSecure.setSelected(true);
        }

        // Ticked unless the stored text is exactly false. A missing key reads as an empty string
        // and so ticks the box, as does FALSE written in capitals, because equals is
        // case-sensitive.
        bccReceiptCheckBox.setSelected(!getCustomProperty(SystemPropertyConst.EMAIL_BCC_SENT.getName())
                .equals(Boolean.toString(false)));

        txtBccAddress.setText(getCustomProperty(SystemPropertyConst.EMAIL_BCC_ADDRESS.getName()));

        // Cleared last so that the programmatic text changes above do not leave the panel marked
        // as modified.
        mod.setModified(false);
    }

    /**
     * Copies the widgets into emailProperties without persisting anything; within this class,
     * saveData is its caller, after validation has passed.
     */
    public void getData() {
        // Only the selected provider's token keys are written. Choosing Other writes empty Google
        // values and leaves any Microsoft keys as they already are in the map.
        if(rbnGmail.isSelected()) {
            emailProperties.put(SystemPropertyConst.GOOGLE_REFRESH_TOKEN.getName(), googleRefreshToken);
            emailProperties.put(SystemPropertyConst.GOOGLE_ACCESS_TOKEN.getName(), googleAccessToken);
            emailProperties.put(SystemPropertyConst.GOOGLE_AUTH_USER_NAME.getName(), lblGmailUser.getText());
        } else if(rbnMicrosoft.isSelected()) {
            emailProperties.put(SystemPropertyConst.MICROSOFT_REFRESH_TOKEN.getName(), microsoftRefreshToken);
            emailProperties.put(SystemPropertyConst.MICROSOFT_ACCESS_TOKEN.getName(), microsoftAccessToken);
            emailProperties.put(SystemPropertyConst.MICROSOFT_AUTH_USER_NAME.getName(), lblMicrosoftUser.getText());
        } else {
            emailProperties.put(SystemPropertyConst.GOOGLE_REFRESH_TOKEN.getName(), "");
            emailProperties.put(SystemPropertyConst.GOOGLE_ACCESS_TOKEN.getName(), "");
            emailProperties.put(SystemPropertyConst.GOOGLE_AUTH_USER_NAME.getName(), "");
        }

        emailProperties.put(SystemPropertyConst.EMAIL_SMTP_SERVER.getName(), txtSmtpName.getText());
        // getInt normalises the port text, for example "0025" is stored as "25". An unparsable
        // value throws here, so saveData runs checkData first.
        emailProperties.put(SystemPropertyConst.EMAIL_SMTP_PORT.getName(), Integer.toString(txtSmtpPort.getInt()));
        // Username, password, sender and template paths are trimmed before storing; the server
        // name above and the bcc address below are stored as typed.
        emailProperties.put(SystemPropertyConst.EMAIL_SMTP_USER.getName(), txtSmtpUsername.getText().trim());
        // Stored as the encryptor's output; setData reverses it with decrypt when loading.
        emailProperties.put(SystemPropertyConst.EMAIL_SMTP_PW.getName(), encryptor.encrypt(txtSmtpPassword.getText().trim()));
        emailProperties.put(SystemPropertyConst.EMAIL_FROM_EMAIL.getName(), txtFromEmail.getText().trim());
        emailProperties.put(SystemPropertyConst.EMAIL_FROM_NAME.getName(), txtFromName.getText().trim());
        emailProperties.put(SystemPropertyConst.EMAIL_PO_EMAIL.getName(), txtPoFile.getText().trim());
        emailProperties.put(SystemPropertyConst.EMAIL_SO_EMAIL.getName(), txtSoFile.getText().trim());
        emailProperties.put(SystemPropertyConst.EMAIL_GENERIC_EMAIL.getName(), txtGenericFile.getText().trim());
        emailProperties.put(SystemPropertyConst.EMAIL_SHIP_EMAIL.getName(), txtShipFile.getText().trim());
        // Written as the text true or false, which setData compares against false when loading.
        emailProperties.put(SystemPropertyConst.EMAIL_BCC_SENT.getName(), Boolean.toString(bccReceiptCheckBox.isSelected()));
        emailProperties.put(SystemPropertyConst.EMAIL_BCC_ADDRESS.getName(), txtBccAddress.getText());

        // These three strings are the values setData's switch works with; SecureNo reaches its
        // default branch and selects No there as well.
        if(rbnTLSSecure.isSelected()) {
            emailProperties.put(SystemPropertyConst.EMAIL_SECURE.getName(), "SecureTLS");
        } else if(rbnSSLSecure.isSelected()) {
            emailProperties.put(SystemPropertyConst.EMAIL_SECURE.getName(), "SecureSSL");
        } else {
            emailProperties.put(SystemPropertyConst.EMAIL_SECURE.getName(), "SecureNo");
        }
    }

    /**
     * Reads from System properties or the client properties file according to isSysProperty, with
     * an empty-string default in both cases, so callers can test results with Util.isEmpty instead
     * of checking for null.
     */
    private String getCustomProperty(String key) {
        if(isSysProperty) {
            return System.getProperty(key, "");
        } else {
            return ClientProperties.getProperty(key, "");
        }
    }

    /**
     * Validates the fields in a fixed order and stops at the first failure, showing one error
     * dialog and returning false. btnSendTestEmailActionPerformed also calls it before a test
     * send.
     */
    public boolean checkData() {
        try {
            // A port of 0 or a negative number gets the greater-than-zero dialog; text that fails
            // to parse surfaces as NumberFormatException and gets the integer dialog instead.
            // Values such as 25 or 465 pass.
            if (txtSmtpPort.getInt() < 1) {
                UtilGui.showErrorMessageDialog(
                        "The SMTP Port number must be greater than zero.",
                        "Invalid Port Number"
                );
                return false;
            }
        } catch (NumberFormatException e) {
            UtilGui.showErrorMessageDialog(
                    "The SMTP Port number must be an integer number.",
                    "Invalid Port Number"
            );
            return false;
        }

        // The sender and credential rules apply only when a server name is entered. An empty
        // server passes, which is why the test-send handler checks for a server separately.
        if (!Util.isEmpty(txtSmtpName)) {
            if (Util.isEmpty(txtFromEmail)) {
                UtilGui.showErrorMessageDialog(
                        "A return email address is required when setting up the SMTP Server.",
                        "Email Required"

                );
                return false;
            }

            // Username and password are demanded only for the Other provider; the Google and
            // Microsoft choices authenticate with tokens. For example, a server entered, Other
            // selected and an empty password give the Missing Fields dialog.
            if (rbnOtherEmail.isSelected() && (Util.isEmpty(txtSmtpUsername) || Util.isEmpty(txtSmtpPassword))) {
                UtilGui.showErrorMessageDialog(
                        "Username and Password are required",
                        "Missing Fields"

                );
                return false;
            }
        }

        return true;
    }

    /**
     * Sends the test message through the selected provider and wraps every failure in an
     * FBException whose cause is the original exception. The test-send handler calls it from a
     * worker thread.
     */
    public void sendTestEmail() throws FBException {
        if(rbnGmail.isSelected()) {
            // The first attempt uses the current access token. An AuthenticationFailedException
            // triggers one refresh with the refresh token and one retry; if the retry fails too,
            // the error is wrapped and no further attempt is made.
            try {
                sendTestEmailGoogle(googleAccessToken);
            } catch (AuthenticationFailedException e) {
                try {
                    googleAccessToken = GoogleConnectionDriver.refreshAccessToken(googleRefreshToken);
                    sendTestEmailGoogle(googleAccessToken);
                    // The refreshed token is persisted only after the retry has sent successfully.
                    saveAccessToken(googleAccessToken);
                } catch (Exception exception) {
                    throw new FBException(exception.getMessage(), exception);
                }
            } catch (Exception e) {
                throw new FBException(e.getMessage(), e);
            }
        } else if(rbnMicrosoft.isSelected()) {
            try {
                sendTestEmailMicrosoft(microsoftAccessToken);
            } catch (AuthenticationFailedException e) {
                try {
                    // The Microsoft refresh returns a new refresh token as well as an access
                    // token. Both fields are replaced with the encryptor's output before the
                    // retry, and only the access token is persisted afterwards.
                    MicrosoftRefreshResponse refreshResponse = MicrosoftConnectionDriver.refreshAccessToken(microsoftRefreshToken);
                    microsoftAccessToken = encryptor.encrypt(refreshResponse.getAccessToken());
                    microsoftRefreshToken = encryptor.encrypt(refreshResponse.getRefreshToken());
                    sendTestEmailMicrosoft(microsoftAccessToken);
                    saveAccessToken(microsoftAccessToken);
                } catch (Exception exception) {
                    throw new FBException(exception.getMessage(), exception);
                }
            } catch (Exception e) {
                throw new FBException(e.getMessage(), e);
            }
        } else {
            // The plain SMTP path has no token to refresh, so any failure is wrapped straight
            // away.
            try {
                sendTestEmailOther();
            } catch (Exception e) {
                throw new FBException(e.getMessage(), e);
            }
        }
    }

    /**
     * Persists a refreshed access token. A non-empty SMTP server in the client properties sends
     * the token to the client properties file; otherwise it goes to the server as a system
     * property and is also copied into this JVM's System properties. The key follows the selected
     * provider. If neither provider is selected, the map stays empty and only the
     * save or the empty request is issued.
     */
    private void saveAccessToken(String accessToken) {
        if(!Util.isEmpty(ClientProperties.getProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName(), ""))) {
            if(rbnGmail.isSelected()) {
                ClientProperties.setProperty(SystemPropertyConst.GOOGLE_ACCESS_TOKEN.getName(), accessToken);
            } else if(rbnMicrosoft.isSelected()) {
                ClientProperties.setProperty(SystemPropertyConst.MICROSOFT_ACCESS_TOKEN.getName(), accessToken);
            }
            ClientProperties.saveProperties();
        } else {
            HashMap<String, String> properties = new HashMap<>();
            if(rbnGmail.isSelected()) {
                properties.put(SystemPropertyConst.GOOGLE_ACCESS_TOKEN.getName(), accessToken);
            } else if(rbnMicrosoft.isSelected()) {
                properties.put(SystemPropertyConst.MICROSOFT_ACCESS_TOKEN.getName(), accessToken);
            }
            // Unlike the request in saveData, this one carries no readable or writable flags.
            EVEvent event = EVEManagerUtil.getEveManager().createRequest(MethodConst.SET_PROPERTIES);
            event.addObject("propertyList", properties);
            EVEManagerUtil.getEveManager().send(event);
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                System.setProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Builds a session from the port and the selected security radio, then connects with the typed
     * server, username and password; the password is read from the char array the password field
     * returns.
     */
    private void sendTestEmailOther()
            throws UnsupportedEncodingException, MessagingException {
        Session session = createEmailSession(txtSmtpPort.getInt(), rbnTLSSecure.isSelected(), rbnSSLSecure.isSelected());
        MimeMessage message = createTestEmailMessage(session);
        EmailSettingsPanel.sendEmail(
                session, message, txtSmtpName.getText(),
                txtSmtpUsername.getText(),
                String.valueOf(txtSmtpPassword.getPassword())
        );
    }

    /**
     * Starts from a Properties whose defaults are the JVM's System properties, so mail settings
     * already set there apply unless a key here overrides them. The port is stored as an Integer
     * object rather than as text.
     */
    public static Session createEmailSession(int port, boolean useTls, boolean useSsl) {
        final Properties props = new Properties(System.getProperties());
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.port", port);
        // TLS takes precedence when both flags are true. For example, arguments 587, false, true
        // enable SSL only, and 25, false, false leave both flags unset here.
        if(useTls) {
            props.put("mail.smtp.starttls.enable", "true");
        } else if(useSsl) {
            props.put("mail.smtp.ssl.enable", "true");
        }

        Session session = Session.getInstance(props);

        return session;
    }

    /**
     * Session for the OAuth providers: both the STARTTLS and SSL flags are set, and the mechanism
     * list is limited to XOAUTH2, so the access token takes the place of a password.
     */
    public static Session createOauthSession(int port) {
        final Properties props = new Properties(System.getProperties());
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.ssl.enable", "true");
        props.put("mail.smtp.auth.mechanisms", "XOAUTH2");

        Session session = Session.getInstance(props);

        return session;
    }

    /**
     * Logs in as the from-address with the given access token. An AuthenticationFailedException, a
     * MessagingException subtype, passes through the declared throws to the refresh path in
     * sendTestEmail.
     */
    private void sendTestEmailGoogle(String accessToken)
            throws FBException, UnsupportedEncodingException, MessagingException {
        Session session = createOauthSession(txtSmtpPort.getInt());
        MimeMessage message = createTestEmailMessage(session);
        String username = txtFromEmail.getText();

        GoogleConnectionDriver.sendGmail(username, accessToken, message);
    }

    /**
     * Same as the Google variant but through the Microsoft driver; the token passed is whatever
     * microsoftAccessToken holds at the time.
     */
    private void sendTestEmailMicrosoft(String accessToken)
            throws FBException, UnsupportedEncodingException, MessagingException {
        Session session = createOauthSession(txtSmtpPort.getInt());
        MimeMessage message = createTestEmailMessage(session);
        String username = txtFromEmail.getText();

        MicrosoftConnectionDriver.sendEmail(username, accessToken, message);
    }

    /**
     * Connects to smtpName with the given credentials and sends to every recipient the message
     * carries. The Transport is closed afterwards, whether or not the send succeeds.
     */
    public static void sendEmail(
            Session session,
            MimeMessage message,
            String smtpName,
            String username,
            String password
    ) throws MessagingException {
        // Takes an SMTP transport from the session, so the port and security flags set when the
        // session was built apply to this connection.
        final Transport transport = session.getTransport("smtp");
        try {
            transport.connect(smtpName, username, password);
            transport.sendMessage(message, message.getAllRecipients());
        } finally {
            transport.close();
        }
    }

    /**
     * Builds a message the sender sends to itself: from and to both come from the from-address
     * field, with the trimmed from-name as display name. A malformed address makes the
     * InternetAddress constructor throw an AddressException, which sendTestEmail wraps.
     */
    private MimeMessage createTestEmailMessage(Session session)
            throws MessagingException, UnsupportedEncodingException {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(txtFromEmail.getText(), txtFromName.getText().trim()));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(txtFromEmail.getText()));
        message.setSubject("Inventra Test Email Message");
        message.setContent(
                "Receipt of this message indicates that your email settings in Inventra are working correctly.",
                "text/html"
        );
        // saveChanges updates the headers from the content set above before the message is handed
        // to a transport.
        message.saveChanges();
        return message;
    }

    /**
     * Validates on the event thread, then runs the send on a new thread so the network call does
     * not block the event thread. The status label first shows "Sending email...", and every exit
     * path below replaces that text; the send thread hands its results back to the event thread.
     */
    private void btnSendTestEmailActionPerformed() {
        // Resets the colour first so the success or error colour of an earlier attempt does not
        // tint the new status text.
        lblStatusMessage.setForeground(UIManager.getColor("Label.foreground"));
        lblStatusMessage.setText("Sending email...");

        // checkData shows its own dialog, so this branch only updates the status label.
        if (!checkData()) {
            lblStatusMessage.setText("Email not sent.");
            return;
        }

        // Needed because checkData accepts an empty server name.
        if (Util.isEmpty(txtSmtpName)) {
            UtilGui.showErrorMessageDialog("The SMTP Server is required.", "Server Required");
            lblStatusMessage.setText("Email not sent.");
            return;
        }

        // The OAuth providers need an access token from a sign-in; a token restored by setData
        // counts, even if sendTestEmail later has to refresh it.
        if(rbnGmail.isSelected() && Util.isEmpty(googleAccessToken)) {
            UtilGui.showErrorMessageDialog(
                    "Please sign in with Google before sending " + "a test email.",
                    "Validation Error"
            );

            lblStatusMessage.setText("Email not sent.");
            return;
        }

        if(rbnMicrosoft.isSelected() && Util.isEmpty(microsoftAccessToken)) {
            UtilGui.showErrorMessageDialog(
                    "Please sign in with Microsoft before sending " + "a test email.",
                    "Validation Error"
            );

            lblStatusMessage.setText("Email not sent.");
            return;
        }

        // Read on the event thread before the worker starts, so the success text names the address
        // as it was when the button was pressed.
        final String sentTo = txtFromEmail.getText();
        new Thread(() -> {
            try {
                sendTestEmail();

                // Label updates are posted back with invokeLater because Swing components are to
                // be changed on the event thread.
                SwingUtilities.invokeLater(() -> {
                    lblStatusMessage.setText("Email successfully sent to " + sentTo + ".");
                    lblStatusMessage.setForeground(new Color(50, 150, 50));
                });
            } catch (FBException e) {
                // Joins the wrapper's message and the cause's message on two lines. The label gets
                // that text wrapped in html tags with the newline turned into a br tag so both
                // lines show, while the dialog gets the plain two-line text.
                String message = e.getMessage() + "\n" + e.getCause().getMessage();
                SwingUtilities.invokeLater(() -> {
                    lblStatusMessage.setText(String.format("<html>%s</html>", message.replace("\n", "<br>")));
                    lblStatusMessage.setForeground(new Color(225, 50, 50));
                    UtilGui.showErrorMessageDialog(message, "Error");
                });
            }
        }).start();
    }

    /**
     * A ChangeListener fires on every button-model change, so the address field follows the box
     * for user clicks and for setSelected calls alike.
     */
    private void bccReceiptCheckBoxStateChanged() {
        txtBccAddress.setEnabled(bccReceiptCheckBox.isSelected());
    }

    /**
     * Creates the Google driver on the event thread; if that fails, an error dialog is shown and
     * no sign-in starts.
     */
    private void btnGoogleActionPerformed() {
        final GoogleConnectionDriver googleDriver;
        try {
            googleDriver = new GoogleConnectionDriver();
        } catch (FBException e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "Connection Error");
            return;
        }

        // Sign-in work: authorise, take both tokens, then fill the user details and disable the
        // Other choice. On an FBException both tokens and the user label are cleared, so a failed
        // sign-in leaves empty Google tokens behind.
        Runnable runnable = () -> {
            try {
                googleDriver.authorizeApp();
                googleRefreshToken = googleDriver.getRefreshToken();
                googleAccessToken = googleDriver.getAccessToken();

                setGoogleUserInfo(googleDriver.getGoogleUserInfoResponse());
                rbnOtherEmail.setEnabled(false);
            } catch (FBException e) {
                googleRefreshToken = "";
                googleAccessToken = "";
                lblGmailUser.setText("");
                UtilGui.showErrorMessageDialog(e.getMessage(), "Connection Error");
            } finally {
                // The driver is closed on every outcome, including success.
                googleDriver.close();
            }
        };

        // The dialog receives the runnable and the driver's close method; the runnable's own
        // finally block closes the driver as well.
        new CancellableBouncyDialog(
                "Waiting for Authorization", "",
                null, runnable, googleDriver::close
        );
    }

    /**
     * Copies the signed-in name into the user label and the from-name field and the email into the
     * from-address field, then sets a fixed server name and port 465.
     */
    private void setGoogleUserInfo(GoogleUserInfoResponse userinfo) {
        lblGmailUser.setText(userinfo.getName());
        txtFromName.setText(userinfo.getName());
        txtFromEmail.setText(userinfo.getEmail());
        btnGmailDisconnect.setVisible(true);

        txtSmtpName.setText("smtp.gmail.com");
        txtSmtpPort.setInt(465);
    }

    /**
     * Mirror of the Google handler using the Microsoft driver; a failed driver construction stops
     * before any dialog is shown.
     */
    private void btnMicrosoftActionPerformed() {
        final MicrosoftConnectionDriver microsoftDriver;
        try {
            microsoftDriver = new MicrosoftConnectionDriver();
        } catch (FBException e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "Connection Error");
            return;
        }

        // Same sequence as the Google runnable: on an FBException the Microsoft tokens and user
        // label are cleared and an error dialog is shown.
        Runnable runnable = () -> {
            try {
                microsoftDriver.authorizeApp();
                microsoftRefreshToken = microsoftDriver.getRefreshToken();
                microsoftAccessToken = microsoftDriver.getAccessToken();

                setMicrosoftUserInfo(microsoftDriver.getMicrosoftUserInfoResponse());
                rbnOtherEmail.setEnabled(false);
            } catch (FBException e) {
                microsoftRefreshToken = "";
                microsoftAccessToken = "";
                lblMicrosoftUser.setText("");
                UtilGui.showErrorMessageDialog(e.getMessage(), "Connection Error");
            } finally {
                microsoftDriver.close();
            }
        };

        new CancellableBouncyDialog(
                "Waiting for Authorization", "",
                null, runnable, microsoftDriver::close
        );
    }

    /**
     * Uses the display name for the label and from-name and the mail value for the from-address,
     * then sets a fixed server name and port 465.
     */
    private void setMicrosoftUserInfo(MicrosoftUserInfoResponse userinfo) {
        lblMicrosoftUser.setText(userinfo.getDisplayName());
        txtFromName.setText(userinfo.getDisplayName());
        txtFromEmail.setText(userinfo.getMail());
        btnMicrosoftDisconnect.setVisible(true);

        txtSmtpName.setText("smtp.microsoft.com");
        txtSmtpPort.setInt(465);
    }

    /**
     * Each provider radio recomputes the enable state for the new choice; passing true means the
     * panel as a whole is enabled.
     */
    private void rbnGmailActionPerformed() {
        enableEmailPanels(true);
    }

    private void rbnMicrosoftActionPerformed() {
        enableEmailPanels(true);
    }

    private void rbnOtherEmailActionPerformed() {
        enableEmailPanels(true);
    }

    /**
     * Sets which inputs are usable for the selected provider. With enabled false, every sign-in
     * button and the username, password, secure, server, port and from-address
     * inputs are disabled. Those fields are not direct children of the panels that enableControls
     * walks, so this method decides their state.
     */
    private void enableEmailPanels(boolean enabled) {
        // For example, Gmail selected and enabled true give gmailSelected true and smtpEditable
        // false, so the Google button is usable and no SMTP input is. Other selected gives
        // smtpEditable true. enabled false makes all three flags false.
        boolean gmailSelected = rbnGmail.isSelected() && enabled;
        boolean microsoftSelected = rbnMicrosoft.isSelected() && enabled;
        boolean smtpEditable = enabled && !gmailSelected && !microsoftSelected;

        btnGoogle.setEnabled(gmailSelected);

        btnMicrosoft.setEnabled(microsoftSelected);

        txtSmtpUsername.setEnabled(smtpEditable);
        txtSmtpPassword.setEnabled(smtpEditable);

        // Switching to an OAuth provider empties the username and password, so the next getData
        // stores an encrypted empty password.
        if(gmailSelected || microsoftSelected) {
            txtSmtpUsername.setText("");
            txtSmtpPassword.setText("");
        }

        rbnNoSecure.setEnabled(smtpEditable);
        rbnTLSSecure.setEnabled(smtpEditable);
        rbnSSLSecure.setEnabled(smtpEditable);

        txtSmtpName.setEnabled(smtpEditable);
        // The port uses setEditable rather than setEnabled, so it stays enabled but read-only when
        // smtpEditable is false.
        txtSmtpPort.setEditable(smtpEditable);
        txtFromEmail.setEnabled(smtpEditable);

        // Depends only on the tokens, not on enabled: once a sign-in leaves a refresh token, Other
        // stays disabled until a disconnect clears it, even while the panel is enabled.
        rbnOtherEmail.setEnabled(Util.isEmpty(googleRefreshToken) && Util.isEmpty(microsoftRefreshToken));
    }

    /**
     * Asks for confirmation, then tries to revoke the access token and falls back to the refresh
     * token if that fails; a second failure is ignored. Local state is cleared and saved either
     * way.
     */
    private void btnGmailDisconnectActionPerformed() {
        int result = UtilGui.showConfirmDialog(
                "This will disconnect from the current Google account. " +
                        "Are you sure you want to continue?", "Disconnect from Google", 0
        );

        // Any answer other than OK, including closing the dialog, leaves everything unchanged.
        if(result != JOptionPane.OK_OPTION) {
            return;
        }

        try {
            GoogleConnectionDriver.revokeAccess(googleAccessToken);
        } catch (FBException e) {
            try {
                GoogleConnectionDriver.revokeAccess(googleRefreshToken);
            } catch (FBException ignored) {}
        }

        // Resets the fields that the sign-in filled, and restores an empty server name and port
        // 25.
        lblGmailUser.setText("");
        txtFromName.setText("");
        txtFromEmail.setText("");
        btnGmailDisconnect.setVisible(false);

        txtSmtpName.setText("");
        txtSmtpPort.setInt(25);

        // Clearing the tokens before saveData means getData, with Gmail still selected, writes
        // empty Google token and user values to the store. checkData passes on this state, because
        // the server is empty and port 25 is positive.
        googleRefreshToken = "";
        googleAccessToken = "";
        rbnOtherEmail.setEnabled(true);

        saveData();
    }

    /**
     * Same confirmation and local reset as the Google disconnect; after the confirmation it clears
     * and saves the Microsoft state directly.
     */
    private void btnMicrosoftDisconnectActionPerformed() {
        int result = UtilGui.showConfirmDialog(
                "This will disconnect from the current Microsoft account. " +
                        "Are you sure you want to continue?", "Disconnect from Microsoft", 0
        );

        if(result != JOptionPane.OK_OPTION) {
            return;
        }

        lblMicrosoftUser.setText("");
        txtFromName.setText("");
        txtFromEmail.setText("");
        btnMicrosoftDisconnect.setVisible(false);

        txtSmtpName.setText("");
        txtSmtpPort.setInt(25);

        // With Microsoft still selected, the getData call inside saveData writes these empty
        // tokens and the empty user label.
        microsoftRefreshToken = "";
        microsoftAccessToken = "";
        rbnOtherEmail.setEnabled(true);

        saveData();
    }

    /**
     * Parses a semicolon-separated list where each entry is a bare address or a name followed by
     * an address in angle brackets. For example, Sales then a bracketed first address, a semicolon
     * and a bare second address give two entries: one named Sales and one with an empty name.
     */
    public static List<EmailClientConst.EmailAddress> getEmails(String sourceText) {
        String[] emailPairs = sourceText.split(";");

        List<EmailClientConst.EmailAddress> emailList = new ArrayList<>();
        for(String email : emailPairs) {
            // Blank segments, such as the one after a trailing semicolon, are skipped.
            if(email.trim().length() == 0) {
                continue;
            }

            // Splitting on the opening bracket decides the form: two parts mean a name and an
            // address, one part means a bare address, and more than two parts, from several
            // opening brackets, skip the entry. Each closing bracket in the address part becomes a
            // space, and the result is trimmed.
            String[] pair = email.split("<");
            EmailClientConst.EmailAddress tempAddress = new EmailClientConst.EmailAddress();
            // String.split drops trailing empty parts, so an entry ending in an opening bracket
            // yields one part and its name text is taken as the address; an entry starting with
            // the bracket yields an empty name.
            if(pair.length == 2) {
                tempAddress.name = pair[0].trim();
                tempAddress.email = pair[1].replace('>', ' ').trim();
            } else if (pair.length == 1) {
                tempAddress.name = "";
                tempAddress.email = pair[0].trim();
            } else {
                continue;
            }
            emailList.add(tempAddress);
        }

        return emailList;
    }

    /**
     * Returns an HTML footer with the version title and a website link; the second link is used
     * when PropertyUtil.isAu returns true.
     */
    public static String getFooter() {
        String url = URLConst.FB_US.getUrl();
        if (PropertyUtil.isAu()) {
            url = URLConst.FB_AU.getUrl();
        }
        return String.format(
                "<br><br><br>-----<br>This email was sent using %s.<br>%s",
                new Versioning().getVersionTitle(), url
        );
    }

    /**
     * Converts each parsed entry with getEmailAddress in list order; the first invalid entry
     * throws, and no array is returned.
     */
    public static InternetAddress[] getEmailAddresses(
            List<EmailClientConst.EmailAddress> emailList
    ) throws AddressException, UnsupportedEncodingException {
        List<InternetAddress> list = new ArrayList<>();
        for(EmailClientConst.EmailAddress email : emailList) {
            InternetAddress address = EmailSettingsPanel.getEmailAddress(email.email, email.name);
            list.add(address);
        }

        return list.toArray(new InternetAddress[0]);
    }

    /**
     * Parses the address, adds the display name only when one is given, then validates the result;
     * an empty or null-equivalent name leaves the address without a personal part.
     */
    public static InternetAddress getEmailAddress(String email, String name)
            throws AddressException, UnsupportedEncodingException {
        InternetAddress address = new InternetAddress(email);
        if(!Util.isEmpty(name)) {
            address.setPersonal(name);
        }
        address.validate();
        return address;
    }

    /**
     * Builds and lays out every widget and wires its listener; it runs once from the constructor,
     * before init. The four titled sections sit in rows 0 to 3 of emailContentPanel.
     */
    private void initComponents() {
        emailContentPanel = new JPanel();
        pnlEmailAuthentication = new IconTitleBorderPanel();
        rbnGmail = new JRadioButton();
        pnlGmail = new JPanel();
        btnGoogle = new FBButton();
        lblGmailUserLabel = new JLabel();
        lblGmailUser = new JLabel();
        btnGmailDisconnect = new FBButton();
        rbnMicrosoft = new JRadioButton();
        pnlMicrosoft = new JPanel();
        btnMicrosoft = new FBButton();
        lblMicrosoftUserLabel = new JLabel();
        lblMicrosoftUser = new JLabel();
        btnMicrosoftDisconnect = new FBButton();
        rbnOtherEmail = new JRadioButton();
        pnlOtherEmail = new JPanel();
        JLabel lblUserName = new JLabel();
        txtSmtpUsername = new FBTextField();
        JLabel lblPassword = new JLabel();
        txtSmtpPassword = new FBPasswordField();
        JLabel lblSecure = new JLabel();
        lblStatusMessage2 = new JLabel();
        panel1 = new JPanel();
        rbnNoSecure = new JRadioButton();
        rbnTLSSecure = new JRadioButton();
        rbnSSLSecure = new JRadioButton();
        pnlEmailSettings = new IconTitleBorderPanel();
        JLabel lblSmtpName = new JLabel();
        txtSmtpName = new FBTextField();
        lblSmtpPort = new JLabel();
        txtSmtpPort = new FBTextFieldInt();
        portDefaultLabel = new JLabel();
        JLabel lblFromName = new JLabel();
        txtFromName = new FBTextField();
        JLabel lblEmailFrom = new JLabel();
        txtFromEmail = new FBTextField();
        bccReceiptCheckBox = new JCheckBox();
        txtBccAddress = new FBTextField();
        pnlTestEmail = new IconTitleBorderPanel();
        btnSendTestEmail = new FBButton();
        JLabel lblStatus = new JLabel();
        lblStatusMessage = new JLabel();
        pnlEmailTemplates = new IconTitleBorderPanel();
        JLabel lblGenericEmail = new JLabel();
        txtGenericFile = new FBTextField();
        genericFileButton = new FBButton();
        JLabel lblSalesOrderEmail = new JLabel();
        txtSoFile = new FBTextField();
        soFileButton = new FBButton();
        JLabel lblPurchaseOrderEmail = new JLabel();
        txtPoFile = new FBTextField();
        poFileButton = new FBButton();
        JLabel lblShippingEmail = new JLabel();
        txtShipFile = new FBTextField();
        shipFileButton = new FBButton();
        grpSecure = new ButtonGroup();

        // Null sizes let the layout compute the panel's minimum and preferred size from its
        // children.
        setMinimumSize(null);
        setPreferredSize(null);
        setName("this");
        setLayout(new BorderLayout());

        //======== emailContentPanel ========
        {
            emailContentPanel.setName("emailContentPanel");
            emailContentPanel.setLayout(new GridBagLayout());
            ((GridBagLayout)emailContentPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
            ((GridBagLayout)emailContentPanel.getLayout()).columnWeights = new double[] {1.0};
            ((GridBagLayout)emailContentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

            //======== pnlEmailAuthentication ========
            {
                pnlEmailAuthentication.setTitle("Email Authentication");
                // Fixed minimum size keeps the authentication section from collapsing below that
                // size when the panel is squeezed.
                pnlEmailAuthentication.setMinimumSize(new Dimension(362, 520));
                pnlEmailAuthentication.setName("pnlEmailAuthentication");
                pnlEmailAuthentication.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlEmailAuthentication.getLayout()).columnWidths = new int[] {0, 0};
                ((GridBagLayout)pnlEmailAuthentication.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
                ((GridBagLayout)pnlEmailAuthentication.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                ((GridBagLayout)pnlEmailAuthentication.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

                //---- rbnGmail ----
                rbnGmail.setText("Gmail");
                rbnGmail.setMargin(new Insets(0, 0, 0, 0));
                // The three provider radios and the No security radio all share this component
                // name.
                rbnGmail.setName("EmaiNordb");
                // Changing provider recomputes which inputs are enabled.
                rbnGmail.addActionListener(e -> rbnGmailActionPerformed());
                pnlEmailAuthentication.add(rbnGmail, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0, 5, 0, 0), 0, 0));

                //======== pnlGmail ========
                {
                    pnlGmail.setName("pnlGmail");
                    pnlGmail.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlGmail.getLayout()).columnWidths = new int[] {0, 51, 0, 0};
                    ((GridBagLayout)pnlGmail.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
                    ((GridBagLayout)pnlGmail.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
                    ((GridBagLayout)pnlGmail.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

                    //---- btnGoogle ----
                    btnGoogle.setIcon(new ImageIcon(getClass().getResource("/other/google_signin.png")));
                    btnGoogle.setName("btnGoogle");
                    btnGoogle.addActionListener(e -> btnGoogleActionPerformed());
                    // The sign-in button spans the first two columns, so the user label row below
                    // lines up under it.
                    pnlGmail.add(btnGoogle, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                        new Insets(0, 15, 5, 5), 0, 0));

                    //---- lblGmailUserLabel ----
                    lblGmailUserLabel.setText("Signed in as:");
                    lblGmailUserLabel.setName("lblGmailUserLabel");
                    pnlGmail.add(lblGmailUserLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 21, 5, 5), 0, 0));

                    //---- lblGmailUser ----
                    lblGmailUser.setName("lblGmailUser");
                    pnlGmail.add(lblGmailUser, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 5), 0, 0));

                    //---- btnGmailDisconnect ----
                    btnGmailDisconnect.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/delete_red16.png")));
                    btnGmailDisconnect.setToolTipText("Disconnect Gmail");
                    btnGmailDisconnect.setName("btnGmailDisconnect");
                    btnGmailDisconnect.addActionListener(e -> btnGmailDisconnectActionPerformed());
                    pnlGmail.add(btnGmailDisconnect, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 5, 0), 0, 0));
                }
                pnlEmailAuthentication.add(pnlGmail, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

                //---- rbnMicrosoft ----
                rbnMicrosoft.setText("Microsoft");
                rbnMicrosoft.setMargin(new Insets(0, 0, 0, 0));
                rbnMicrosoft.setName("EmaiNordb");
                rbnMicrosoft.addActionListener(e -> rbnMicrosoftActionPerformed());
                pnlEmailAuthentication.add(rbnMicrosoft, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0, 5, 0, 0), 0, 0));

                //======== pnlMicrosoft ========
                {
                    pnlMicrosoft.setName("pnlMicrosoft");
                    pnlMicrosoft.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlMicrosoft.getLayout()).columnWidths = new int[] {0, 51, 0, 0};
                    ((GridBagLayout)pnlMicrosoft.getLayout()).rowHeights = new int[] {0, 0, 0};
                    ((GridBagLayout)pnlMicrosoft.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
                    ((GridBagLayout)pnlMicrosoft.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

                    //---- btnMicrosoft ----
                    btnMicrosoft.setIcon(new ImageIcon(getClass().getResource("/other/microsoft_signin.png")));
                    btnMicrosoft.setName("btnMicrosoft");
                    btnMicrosoft.addActionListener(e -> btnMicrosoftActionPerformed());
                    pnlMicrosoft.add(btnMicrosoft, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                        new Insets(0, 15, 5, 5), 0, 0));

                    //---- lblMicrosoftUserLabel ----
                    lblMicrosoftUserLabel.setText("Signed in as:");
                    lblMicrosoftUserLabel.setName("lblMicrosoftUserLabel");
                    pnlMicrosoft.add(lblMicrosoftUserLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 21, 0, 5), 0, 0));

                    //---- lblMicrosoftUser ----
                    lblMicrosoftUser.setName("lblMicrosoftUser");
                    pnlMicrosoft.add(lblMicrosoftUser, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));

                    //---- btnMicrosoftDisconnect ----
                    btnMicrosoftDisconnect.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/delete_red16.png")));
                    btnMicrosoftDisconnect.setToolTipText("Disconnect Microsoft");
                    btnMicrosoftDisconnect.setName("btnMicrosoftDisconnect");
                    btnMicrosoftDisconnect.addActionListener(e -> btnMicrosoftDisconnectActionPerformed());
                    pnlMicrosoft.add(btnMicrosoftDisconnect, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                pnlEmailAuthentication.add(pnlMicrosoft, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

                //---- rbnOtherEmail ----
                rbnOtherEmail.setText("Other Email Service");
                rbnOtherEmail.setMargin(new Insets(0, 0, 0, 0));
                rbnOtherEmail.setName("EmaiNordb");
                // Other is the initial provider until setData picks one from the stored tokens.
                rbnOtherEmail.setSelected(true);
                rbnOtherEmail.addActionListener(e -> rbnOtherEmailActionPerformed());
                pnlEmailAuthentication.add(rbnOtherEmail, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(15, 5, 0, 0), 0, 0));

                //======== pnlOtherEmail ========
                {
                    pnlOtherEmail.setName("pnlOtherEmail");
                    pnlOtherEmail.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlOtherEmail.getLayout()).columnWidths = new int[] {0, 264, 0};
                    ((GridBagLayout)pnlOtherEmail.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
                    ((GridBagLayout)pnlOtherEmail.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                    ((GridBagLayout)pnlOtherEmail.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 0.0, 1.0E-4};

                    //---- lblUserName ----
                    lblUserName.setText("Username:");
                    lblUserName.setName("lblUserName");
                    pnlOtherEmail.add(lblUserName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 25, 5, 0), 0, 0));

                    //---- txtSmtpUsername ----
                    txtSmtpUsername.setEnabled(false);
                    txtSmtpUsername.setMinimumSize(new Dimension(250, 21));
                    txtSmtpUsername.setName("EmailsmtpUserNametxt");
                    txtSmtpUsername.setPreferredSize(new Dimension(250, 21));
                    pnlOtherEmail.add(txtSmtpUsername, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 0), 0, 0));

                    //---- lblPassword ----
                    lblPassword.setText("Password:");
                    lblPassword.setName("lblPassword");
                    pnlOtherEmail.add(lblPassword, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 25, 5, 0), 0, 0));

                    //---- txtSmtpPassword ----
                    txtSmtpPassword.setEnabled(false);
                    txtSmtpPassword.setMinimumSize(new Dimension(250, 21));
                    txtSmtpPassword.setName("EmailSMTPPassword");
                    txtSmtpPassword.setPreferredSize(new Dimension(250, 21));
                    pnlOtherEmail.add(txtSmtpPassword, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(0, 5, 5, 0), 0, 0));

                    //---- lblSecure ----
                    lblSecure.setText("Use secure connection:");
                    lblSecure.setName("lblSecure");
                    pnlOtherEmail.add(lblSecure, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(5, 25, 10, 0), 0, 0));

                    //---- lblStatusMessage2 ----
                    lblStatusMessage2.setName("lblStatusMessage2");
                    pnlOtherEmail.add(lblStatusMessage2, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 7, 0), 0, 0));

                    //======== panel1 ========
                    {
                        panel1.setName("panel1");
                        panel1.setLayout(new GridBagLayout());
                        ((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
                        ((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0};
                        ((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
                        ((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                        //---- rbnNoSecure ----
                        rbnNoSecure.setSelected(true);
                        rbnNoSecure.setText("No");
                        rbnNoSecure.setMargin(new Insets(0, 0, 0, 0));
                        rbnNoSecure.setName("EmaiNordb");
                        panel1.add(rbnNoSecure, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                            new Insets(0, 40, 5, 5), 0, 0));

                        //---- rbnTLSSecure ----
                        rbnTLSSecure.setText("TLS");
                        rbnTLSSecure.setMargin(new Insets(0, 0, 0, 0));
                        rbnTLSSecure.setName("EmailTLSrdb");
                        panel1.add(rbnTLSSecure, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                            new Insets(0, 0, 5, 5), 0, 0));

                        //---- rbnSSLSecure ----
                        rbnSSLSecure.setText("SSL");
                        rbnSSLSecure.setMargin(new Insets(0, 0, 0, 0));
                        rbnSSLSecure.setName("EmailSSLrdb");
                        panel1.add(rbnSSLSecure, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                            new Insets(0, 0, 5, 0), 0, 0));
                    }
                    pnlOtherEmail.add(panel1, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                pnlEmailAuthentication.add(pnlOtherEmail, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            emailContentPanel.add(pnlEmailAuthentication, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 10, 10), 0, 0));

            //======== pnlEmailSettings ========
            {
                pnlEmailSettings.setTitle("Email Settings");
                pnlEmailSettings.setName("pnlEmailSettings");
                pnlEmailSettings.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlEmailSettings.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
                ((GridBagLayout)pnlEmailSettings.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
                ((GridBagLayout)pnlEmailSettings.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
                ((GridBagLayout)pnlEmailSettings.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

                //---- lblSmtpName ----
                lblSmtpName.setText("SMTP:");
                lblSmtpName.setName("lblSmtpName");
                pnlEmailSettings.add(lblSmtpName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 10, 5), 0, 0));

                //---- txtSmtpName ----
                txtSmtpName.setMinimumSize(new Dimension(150, 21));
                txtSmtpName.setName("EmailServerNametxt");
                txtSmtpName.setPreferredSize(new Dimension(150, 21));
                pnlEmailSettings.add(txtSmtpName, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0, 5, 10, 0), 0, 0));

                //---- lblSmtpPort ----
                lblSmtpPort.setText("Port:");
                lblSmtpPort.setName("lblSmtpPort");
                pnlEmailSettings.add(lblSmtpPort, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 10, 5), 0, 0));

                //---- txtSmtpPort ----
                txtSmtpPort.setText("25");
                txtSmtpPort.setMinimumSize(new Dimension(30, 21));
                txtSmtpPort.setName("EmailSMTPPorttxt");
                txtSmtpPort.setPreferredSize(new Dimension(50, 21));
                txtSmtpPort.setGroupingUsed(false);
                pnlEmailSettings.add(txtSmtpPort, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0, 5, 10, 15), 0, 0));

                //---- portDefaultLabel ----
                portDefaultLabel.setText("(Default Port:  25)");
                portDefaultLabel.setName("portDefaultLabel");
                pnlEmailSettings.add(portDefaultLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 10, 0), 0, 0));

                //---- lblFromName ----
                lblFromName.setText("Email From Name:");
                lblFromName.setName("lblFromName");
                pnlEmailSettings.add(lblFromName, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                    new Insets(10, 10, 10, 5), 0, 0));

                //---- txtFromName ----
                txtFromName.setMinimumSize(new Dimension(250, 21));
                txtFromName.setName("EmailFromNametxt");
                txtFromName.setPreferredSize(new Dimension(250, 21));
                pnlEmailSettings.add(txtFromName, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                    new Insets(10, 5, 10, 0), 0, 0));

                //---- lblEmailFrom ----
                lblEmailFrom.setText("Email From Address:");
                lblEmailFrom.setName("lblEmailFrom");
                pnlEmailSettings.add(lblEmailFrom, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                    new Insets(0, 10, 10, 5), 0, 0));

                //---- txtFromEmail ----
                txtFromEmail.setMinimumSize(new Dimension(250, 21));
                txtFromEmail.setName("EmailFromAddresstxt");
                txtFromEmail.setPreferredSize(new Dimension(250, 21));
                pnlEmailSettings.add(txtFromEmail, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                    new Insets(0, 5, 10, 0), 0, 0));

                //---- bccReceiptCheckBox ----
                bccReceiptCheckBox.setSelected(true);
                bccReceiptCheckBox.setText("Bcc Sent Receipt");
                bccReceiptCheckBox.setMargin(new Insets(0, 0, 0, 0));
                bccReceiptCheckBox.setName("EmailBCCSentReciptchk");
                // Uses a ChangeListener, not an ActionListener, so programmatic selection also
                // updates the bcc address field.
                bccReceiptCheckBox.addChangeListener(e -> bccReceiptCheckBoxStateChanged());
                pnlEmailSettings.add(bccReceiptCheckBox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                    new Insets(2, 10, 5, 5), 0, 0));

                //---- txtBccAddress ----
                txtBccAddress.setMinimumSize(new Dimension(250, 21));
                txtBccAddress.setPreferredSize(new Dimension(250, 21));
                txtBccAddress.setName("txtBccAddress");
                pnlEmailSettings.add(txtBccAddress, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                    new Insets(0, 5, 5, 0), 0, 0));
            }
            emailContentPanel.add(pnlEmailSettings, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 10, 10), 0, 0));

            //======== pnlTestEmail ========
            {
                pnlTestEmail.setTitle("Send Test Email");
                pnlTestEmail.setName("pnlTestEmail");
                pnlTestEmail.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlTestEmail.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
                ((GridBagLayout)pnlTestEmail.getLayout()).rowHeights = new int[] {0, 0};
                ((GridBagLayout)pnlTestEmail.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
                ((GridBagLayout)pnlTestEmail.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                //---- btnSendTestEmail ----
                btnSendTestEmail.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/email_test24.png")));
                btnSendTestEmail.setButtonSize(new Dimension(50, 50));
                btnSendTestEmail.setName("btnSendTestEmail");
                // Runs validation on the event thread and then the threaded send.
                btnSendTestEmail.addActionListener(e -> btnSendTestEmailActionPerformed());
                pnlTestEmail.add(btnSendTestEmail, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 7, 7, 7), 0, 0));

                //---- lblStatus ----
                lblStatus.setText("Status:");
                lblStatus.setName("lblStatus");
                pnlTestEmail.add(lblStatus, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 7, 7, 6), 0, 0));

                //---- lblStatusMessage ----
                lblStatusMessage.setName("lblStatusMessage");
                pnlTestEmail.add(lblStatusMessage, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 7, 0), 0, 0));
            }
            emailContentPanel.add(pnlTestEmail, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 10, 10), 0, 0));

            //======== pnlEmailTemplates ========
            {
                pnlEmailTemplates.setTitle("Email Templates");
                pnlEmailTemplates.setName("pnlEmailTemplates");
                pnlEmailTemplates.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlEmailTemplates.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0, 0};
                ((GridBagLayout)pnlEmailTemplates.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
                ((GridBagLayout)pnlEmailTemplates.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 0.0, 0.0, 1.0E-4};
                ((GridBagLayout)pnlEmailTemplates.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

                //---- lblGenericEmail ----
                lblGenericEmail.setText("Generic Email:");
                lblGenericEmail.setName("lblGenericEmail");
                pnlEmailTemplates.add(lblGenericEmail, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 10, 5, 5), 0, 0));

                //---- txtGenericFile ----
                txtGenericFile.setMinimumSize(new Dimension(250, 21));
                txtGenericFile.setName("EmailGenericFiletxt");
                txtGenericFile.setPreferredSize(new Dimension(250, 21));
                pnlEmailTemplates.add(txtGenericFile, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- genericFileButton ----
                genericFileButton.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/folder_closed_yellow16.png")));
                genericFileButton.setToolTipText("Select file");
                genericFileButton.setMargin(new Insets(2, 2, 2, 2));
                genericFileButton.setName("EmailGenriecFilebtn");
                // Each template button opens the shared chooser and writes into its own text
                // field.
                genericFileButton.addActionListener(e -> genericFileButtonActionPerformed());
                pnlEmailTemplates.add(genericFileButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblSalesOrderEmail ----
                lblSalesOrderEmail.setText("Sales Order Email:");
                lblSalesOrderEmail.setName("lblSalesOrderEmail");
                pnlEmailTemplates.add(lblSalesOrderEmail, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 10, 5, 5), 0, 0));

                //---- txtSoFile ----
                txtSoFile.setMinimumSize(new Dimension(250, 21));
                txtSoFile.setName("EmailSOFiletxt");
                txtSoFile.setPreferredSize(new Dimension(250, 21));
                pnlEmailTemplates.add(txtSoFile, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- soFileButton ----
                soFileButton.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/folder_closed_yellow16.png")));
                soFileButton.setToolTipText("Select file");
                soFileButton.setMargin(new Insets(2, 2, 2, 2));
                soFileButton.setName("EmailSOFilebtn");
                soFileButton.addActionListener(e -> soFileButtonActionPerformed());
                pnlEmailTemplates.add(soFileButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblPurchaseOrderEmail ----
                lblPurchaseOrderEmail.setText("Purchase Order Email:");
                lblPurchaseOrderEmail.setName("lblPurchaseOrderEmail");
                pnlEmailTemplates.add(lblPurchaseOrderEmail, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 10, 5, 5), 0, 0));

                //---- txtPoFile ----
                txtPoFile.setMinimumSize(new Dimension(250, 21));
                txtPoFile.setName("EmailPOfiletxt");
                txtPoFile.setPreferredSize(new Dimension(250, 21));
                pnlEmailTemplates.add(txtPoFile, new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- poFileButton ----
                poFileButton.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/folder_closed_yellow16.png")));
                poFileButton.setToolTipText("Select file");
                poFileButton.setMargin(new Insets(2, 2, 2, 2));
                poFileButton.setName("EmailPOFileBrowsebtn");
                poFileButton.addActionListener(e -> poFileButtonActionPerformed());
                pnlEmailTemplates.add(poFileButton, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblShippingEmail ----
                lblShippingEmail.setText("Shipping Email:");
                lblShippingEmail.setName("lblShippingEmail");
                pnlEmailTemplates.add(lblShippingEmail, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 10, 0, 5), 0, 0));

                //---- txtShipFile ----
                txtShipFile.setMinimumSize(new Dimension(250, 21));
                txtShipFile.setName("EmailShippingtxt");
                txtShipFile.setPreferredSize(new Dimension(250, 21));
                pnlEmailTemplates.add(txtShipFile, new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- shipFileButton ----
                shipFileButton.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/folder_closed_yellow16.png")));
                shipFileButton.setToolTipText("Select file...");
                shipFileButton.setMargin(new Insets(2, 2, 2, 2));
                shipFileButton.setName("EmailShipingFilebtn");
                shipFileButton.addActionListener(e -> shipFileButtonActionPerformed());
                pnlEmailTemplates.add(shipFileButton, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            emailContentPanel.add(pnlEmailTemplates, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 10, 10), 0, 0));
        }
        add(emailContentPanel, BorderLayout.CENTER);

        // Makes the provider radios mutually exclusive; the group is a local variable, yet the
        // radios' button models keep a reference to it.
        ButtonGroup grpEmailType = new ButtonGroup();
        grpEmailType.add(rbnGmail);
        grpEmailType.add(rbnMicrosoft);
        grpEmailType.add(rbnOtherEmail);

        // The security radios share grpSecure, so selecting one in setData deselects the others.
        grpSecure.add(rbnNoSecure);
        grpSecure.add(rbnTLSSecure);
        grpSecure.add(rbnSSLSecure);
    }

}
