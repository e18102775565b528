/*
 * Swing panel that edits SMTP mail settings and the paths of four email template files, loading
 * them from and saving them to either JVM system properties or the client property store. A caller
 * builds the panel, calls init to choose the store and register the fields with a component
 * controller, then calls setData to fill the fields. Later, saveData runs getData to copy the
 * fields into the emailProperties map, validates them with checkData, and only then writes the map
 * out. The test button validates on the event thread, sends a message on a worker thread and posts
 * the result back to the status label with invokeLater.
 */
package com.peldatec.client;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.GenericFileFilter;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.security.Encryptor;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBPasswordField;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.MultiPartEmail;

/**
 * The panel provides the GUI for the email settings.
 */
public class EmailSettingsPanel extends JPanel {

    /**
     * Shared by every instance of the panel and created on first use by initFileChooser, so
     * reusing one JFileChooser keeps its current directory from one browse dialog to the next.
     */
    private static JFileChooser fileChooser = null;
    /**
     * Scratch map that getData fills from the field values and saveData reads. Keys are the
     * SystemPropertyConst names, and each getData call puts the same full set of keys, so no value
     * from an earlier save is left behind.
     */
    private Map<String, String> emailProperties = new HashMap<>();
    /**
     * Assigned only in init. setData decrypts and getData encrypts the SMTP password with it, so
     * both need init to have run first.
     */
    private Encryptor encryptor;
    /**
     * Cleared by setData after loading, so values filled in by code do not count as user edits.
     */
    private Modifiable mod = new DefaultModifiable(this);
    /**
     * Chooses the store: true reads and writes System properties, false goes through
     * ClientProperties. It stays false until init sets it.
     */
    private boolean isSysProperty;
    private ComponentController controller;

    /**
     * Builds the component tree only; the store, encryptor and controller are not set until init
     * is called.
     */
    public EmailSettingsPanel() {
        initComponents();
    }


    /** Registers the components with the controller and selects where the values are stored.
     * @param controller passed to this panel; a new one is created when null
     * @param isSysProperty true to use System properties, false to use the client properties
     */
    public void init(ComponentController controller, boolean isSysProperty) {
        this.isSysProperty = isSysProperty;
        this.controller = controller;

        this.encryptor = Encryptor.getInstance();

        // A null controller is replaced here, so getController returns a usable controller once
        // init has run.
        if (this.controller == null) {
            this.controller = new ComponentController();
        }

        // Every field that setData loads or getData saves is registered here, sixteen components
        // in all. The three security radio buttons use the four-argument form.
        getController().registerComponent(smtpNameTextField, true, true);
        getController().registerComponent(smtpPortTextField, true, true);
        getController().registerComponent(authenticationCheckBox, true, true);
        getController().registerComponent(smtpUsernameTextField, true, true);
        getController().registerComponent(smtpPasswordField, true, true);
        getController().registerComponent(nameFromTextField, true, true);
        getController().registerComponent(emailFromTextField, true, true);
        getController().registerComponent(genericFileTextField, true, true);
        getController().registerComponent(soFileTextField, true, true);
        getController().registerComponent(poFileTextField, true, true);
        getController().registerComponent(shipFileTextField, true, true);
        getController().registerComponent(bccReceiptCheckBox, true, true);
        getController().registerComponent(txtBccAddress, true, true);

        getController().registerComponent(rbnTLSSecure, true, true,true);
        getController().registerComponent(rbnNoSecure, true, true,true);
        getController().registerComponent(rbnSSLSecure, true, true,true);
    }

    /**
     * Creates the shared chooser on the first browse with single selection and the plain-text
     * filter preselected. The accept-all filter is kept, so other file types can still be picked.
     */
    private static void initFileChooser() {
        if (fileChooser == null) {
            // Initialize the file chooser filter types.
            fileChooser = new JFileChooser();
            GenericFileFilter txtFilter;

            txtFilter = new GenericFileFilter("txt", "Plain Text Document");

            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setAcceptAllFileFilterUsed(true);
            fileChooser.addChoosableFileFilter(txtFilter);
            fileChooser.setFileFilter(txtFilter);
        }
    }

    /**
     * Returns null until init has been called, because the constructor does not set the
     * controller.
     */
    public final ComponentController getController() {
        return controller;
    }

    /**
     * Turns the editable controls of all three sections on or off, then narrows the username and
     * password fields so they also need the authentication box. Disabling and re-enabling the
     * panel therefore cannot leave the credentials editable while authentication is off. Example:
     * enable true with the box clear leaves both credential fields disabled.
     */
    public void enableControls(boolean enable) {

        enablePanel(enable, pnlEmailSettings, pnlTestEmail, pnlEmailTemplates);
        smtpUsernameTextField.setEnabled(enable && authenticationCheckBox.isSelected());
        smtpPasswordField.setEnabled(enable && authenticationCheckBox.isSelected());
    }

    /**
     * Only the direct children of each panel are visited, so a control inside a nested container
     * is skipped. Labels do not match the type test and keep their state.
     */
    private void enablePanel(boolean enable, JPanel... panels) {
        for (JPanel pnl : panels) {
            Component[] comps = pnl.getComponents();

            for (Component comp : comps) {
                if (comp instanceof JTextField
                        || comp instanceof JButton
                        || comp instanceof JRadioButton
                        || comp instanceof JCheckBox) {
                    comp.setEnabled(enable);
                }
            }
        }
    }

    /**
     * The four browse handlers share one pattern. showFileChooser returns true when the dialog was
     * not approved, so the chosen path is copied into this row's field only after the user
     * confirms with Select.
     */
    private void shipFileButtonActionPerformed() {
        if (!showFileChooser()) {
            shipFileTextField.setText(fileChooser.getSelectedFile().getPath());
        }
    }

    /**
     * Returns the negation of approval: true for cancel, close or error, and false only for
     * APPROVE_OPTION, which is what the callers' negated test relies on. The shared chooser is
     * created first if needed.
     */
    private boolean showFileChooser() {
        initFileChooser();
        return fileChooser.showDialog(this, "Select") != JFileChooser.APPROVE_OPTION;
    }

    private void genericFileButtonActionPerformed() {
        if (!showFileChooser()) {
            genericFileTextField.setText(fileChooser.getSelectedFile().getPath());
        }
    }

    private void poFileButtonActionPerformed() {
        if (!showFileChooser()) {
            poFileTextField.setText(fileChooser.getSelectedFile().getPath());
        }
    }

    private void soFileButtonActionPerformed() {
        if (!showFileChooser()) {
            soFileTextField.setText(fileChooser.getSelectedFile().getPath());
        }
    }

    /**
     * Runs on user clicks and is also called directly from setData. Unchecking empties both
     * credential fields, so a later getData stores an empty user and an encrypted empty password
     * instead of the old values.
     */
    private void authenticationCheckBoxActionPerformed() {
        boolean checked = authenticationCheckBox.isSelected();

        smtpUsernameTextField.setEnabled(checked);
        smtpPasswordField.setEnabled(checked);

        if (!checked) {
            smtpUsernameTextField.setText("");
            smtpPasswordField.setText("");
        }
    }

    /**
     * Returns false and writes nothing when checkData rejects the input, although getData has
     * already refreshed emailProperties by then. On success the values go to the one store chosen
     * by isSysProperty.
     */
    public boolean saveData() {

        getData();
        if (!checkData()) {
            return false;
        } else {

            if (isSysProperty) {
                // The request carries a copy of the map, so later getData calls cannot change what
                // was sent. The readable and writable flags are both sent as false.
                EVEvent emailEvent = EVEManagerUtil
                        .getEveManager()
                        .createRequest(MethodConst.SET_PROPERTIES);

                emailEvent.addObject("propertyList", new HashMap<>(emailProperties));
                emailEvent.add("readable", Boolean.FALSE);
                emailEvent.add("writable", Boolean.FALSE);
                EVEManagerUtil.getEveManager().send(emailEvent);

                // The local JVM properties are updated as well, so getCustomProperty and setData
                // see the new values in this session.
                for (Map.Entry<String, String> entry : emailProperties.entrySet()) {
                    System.setProperty(entry.getKey(), entry.getValue());
                }
            } else {
                for (Map.Entry<String, String> entry : emailProperties.entrySet()) {
                    // Each entry is set with false as the third argument, and the store is written
                    // once afterwards by saveProperties.
                    ClientProperties.setProperty(entry.getKey(), entry.getValue(), false);
                }

                ClientProperties.saveProperties();
            }
            return true;
        }
    }

    /**
     * Fills every field from the chosen store. getCustomProperty reads a missing property as an
     * empty string.
     */
    public void setData() {

        smtpNameTextField.setText(getCustomProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName()));
        smtpPortTextField.setText(getCustomProperty(SystemPropertyConst.EMAIL_SMTP_PORT.getName()));
        // An empty stored port falls back to 25, matching the default shown in the port label and
        // the field's initial text.
        if (smtpPortTextField.getText().length() < 1) {
            smtpPortTextField.setText("25");
        }

        smtpUsernameTextField.setText(getCustomProperty(SystemPropertyConst.EMAIL_SMTP_USER.getName()));
        smtpPasswordField.setText(encryptor.decrypt(getCustomProperty(SystemPropertyConst.EMAIL_SMTP_PW.getName())));
        emailFromTextField.setText(getCustomProperty(SystemPropertyConst.EMAIL_FROM_EMAIL.getName()));
        nameFromTextField.setText(getCustomProperty(SystemPropertyConst.EMAIL_FROM_NAME.getName()));

        poFileTextField.setText(getCustomProperty(SystemPropertyConst.EMAIL_PO_EMAIL.getName()));
        soFileTextField.setText(getCustomProperty(SystemPropertyConst.EMAIL_SO_EMAIL.getName()));
        genericFileTextField.setText(getCustomProperty(SystemPropertyConst.EMAIL_GENERIC_EMAIL.getName()));
        shipFileTextField.setText(getCustomProperty(SystemPropertyConst.EMAIL_SHIP_EMAIL.getName()));

        // Only the exact strings written by getData select TLS or SSL. SecureNo, an empty value or
        // any other text selects No, and the button group clears the previously selected radio.
        switch (getCustomProperty(SystemPropertyConst.EMAIL_SECURE.getName())) {
            case "SecureTLS":
                rbnTLSSecure.setSelected(true);
                break;
            case "SecureSSL":
                rbnSSLSecure.setSelected(true);
                break;
            default:
                rbnNoSecure.setSelected(true);
                break;
        }
        // The box is checked unless the stored text is exactly false. An unset property gives an
        // empty string and so checks the box, and FALSE in capitals also checks it because
        // compareTo is case-sensitive.
        bccReceiptCheckBox.setSelected((getCustomProperty(SystemPropertyConst.EMAIL_BCC_SENT.getName())).compareTo(Boolean.toString(false)) != 0);
        txtBccAddress.setText(getCustomProperty(SystemPropertyConst.EMAIL_BCC_ADDRESS.getName()));

        // Authentication is inferred from the username alone, so a stored password with an empty
        // username leaves the box clear.
        if (smtpUsernameTextField.getText().length() == 0) {
            authenticationCheckBox.setSelected(false);
        } else {
            authenticationCheckBox.setSelected(true);
        }

        // setSelected does not fire the box's ActionListener, so the handler is called directly to
        // enable or disable the credential fields. When the box is clear, this also empties the
        // password that was just loaded.
        authenticationCheckBoxActionPerformed();
        mod.setModified(false);
    }

    /**
     * Copies every field into emailProperties. All text is trimmed except the BCC address, which
     * is stored as typed. The password is stored only in encrypted form, and the BCC box is stored
     * as the string true or false.
     */
    public void getData() {

        emailProperties.put(SystemPropertyConst.EMAIL_SMTP_SERVER.getName(), smtpNameTextField.getText().trim());
        emailProperties.put(SystemPropertyConst.EMAIL_SMTP_PORT.getName(), smtpPortTextField.getText().trim());
        emailProperties.put(SystemPropertyConst.EMAIL_SMTP_USER.getName(), smtpUsernameTextField.getText().trim());
        emailProperties.put(SystemPropertyConst.EMAIL_SMTP_PW.getName(), encryptor.encrypt(smtpPasswordField.getText().trim()));
        emailProperties.put(SystemPropertyConst.EMAIL_FROM_EMAIL.getName(), emailFromTextField.getText().trim());
        emailProperties.put(SystemPropertyConst.EMAIL_FROM_NAME.getName(), nameFromTextField.getText().trim());

        emailProperties.put(SystemPropertyConst.EMAIL_PO_EMAIL.getName(), poFileTextField.getText().trim());
        emailProperties.put(SystemPropertyConst.EMAIL_SO_EMAIL.getName(), soFileTextField.getText().trim());
        emailProperties.put(SystemPropertyConst.EMAIL_GENERIC_EMAIL.getName(), genericFileTextField.getText().trim());
        emailProperties.put(SystemPropertyConst.EMAIL_SHIP_EMAIL.getName(), shipFileTextField.getText().trim());

        emailProperties.put(SystemPropertyConst.EMAIL_BCC_SENT.getName(),
                (Boolean.toString(bccReceiptCheckBox.isSelected())));

        emailProperties.put(SystemPropertyConst.EMAIL_BCC_ADDRESS.getName(), txtBccAddress.getText());

        // Writes the same three strings that setData's switch matches; any other value would load
        // as No.
        if (rbnTLSSecure.isSelected()) {
            emailProperties.put(SystemPropertyConst.EMAIL_SECURE.getName(), "SecureTLS");
        } else if (rbnSSLSecure.isSelected()) {
            emailProperties.put(SystemPropertyConst.EMAIL_SECURE.getName(), "SecureSSL");
        } else {
            emailProperties.put(SystemPropertyConst.EMAIL_SECURE.getName(), "SecureNo");
        }
    }

    /**
     * Both lookups pass an empty default, so an unset key reads as an empty string, which setData
     * then switches on and compares.
     */
    private String getCustomProperty(String propertyName) {
        String result;

        if (isSysProperty) {
            result = System.getProperty(propertyName, "");
        } else {
            result = ClientProperties.getProperty(propertyName, "");
        }
        return result;
    }

    /**
     * Reads the fields directly, not emailProperties. It shows an error dialog for the first
     * failure found and returns false.
     */
    public boolean checkData() {

        try {
            // The port text is parsed untrimmed, so 25 with a leading space fails as not an
            // integer, as does an empty field. Zero or a negative number parses but is rejected
            // here, and any value of 1 or more is accepted.
            if (Integer.parseInt(smtpPortTextField.getText()) < 1) {
                UtilGui.showErrorMessageDialog("The SMTP Port number must be greater than zero.",
                        "Invalid Port Number");
                return false; // abort save
            }

        } catch (NumberFormatException nfe) {
            UtilGui.showErrorMessageDialog("The SMTP Port number must be an integer number.",
                    "Invalid Port Number");
            return false;
        }

        // A From address is required only when an SMTP server is entered; with the server blank,
        // both may be empty.
        if (smtpNameTextField.getText().trim().length() > 0
                && emailFromTextField.getText().trim().length() == 0) {

            UtilGui.showErrorMessageDialog("A return email address is required when setting up the SMTP Server.", "Email Required");
            return false; // abort save
        }

        return true;
    }

    /**
     * Builds the message from the current field values, not from the stored properties, so unsaved
     * edits can be tried before saving. The message is addressed to the From address and sent from
     * that same address and name. Mail failures surface as EmailException, while a port that does
     * not parse throws NumberFormatException instead.
     */
    public void sendTestEmail() throws EmailException {

        final MultiPartEmail email = new MultiPartEmail();

        email.setHostName(this.smtpNameTextField.getText().trim());

        email.setSmtpPort(Integer.parseInt(this.smtpPortTextField.getText().trim()));

        // if username/password are provided, then setup for authentication
        final String userName = this.smtpUsernameTextField.getText().trim();
        // Authentication is keyed on a non-empty username rather than on the checkbox, matching
        // how setData infers the box. The password is read in clear from the field, not from the
        // encrypted store.
        if (userName.length() > 0) {
            email.setAuthentication(userName, String.valueOf(this.smtpPasswordField.getPassword()));
        }

        // For SSL the field's port is also given as the SSL SMTP port. TLS only sets its flag, and
        // No sets neither flag.
        if (rbnTLSSecure.isSelected()) {
            email.setTLS(true);
        } else if (rbnSSLSecure.isSelected()) {
            email.setSSL(true);
            email.setSslSmtpPort(this.smtpPortTextField.getText().trim());
        }

        email.addTo(this.emailFromTextField.getText(), this.nameFromTextField.getText().trim());
        email.setFrom(this.emailFromTextField.getText(), this.nameFromTextField.getText().trim());

        email.setSubject("Acme Test Email Message");
        email.setMsg("Receipt of this message indicates that your email settings in Acme are working correctly.");
        email.send();
    }

    /**
     * Shows a progress message in the default label colour, then sends on a new thread so the
     * event thread is not blocked. The worker posts its label updates back to the event thread
     * with invokeLater.
     */
    private void btnSendTestEmailActionPerformed() {
        /*
         * The email is sent on a separate thread.
         */
        lblStatusMessage.setForeground(UIManager.getColor("Label.foreground"));
        lblStatusMessage.setText("Sending email...");
        // checkData runs on the event thread before the worker starts, so its error dialogs are
        // shown from there; when it fails the status label keeps "Sending email...".
        if (!checkData()) {
            return;
        }
        // The recipient text is captured on the event thread before the worker starts and is used
        // in the success message.
        final String sentTo = emailFromTextField.getText();
        (new Thread(() -> {
            try {
                sendTestEmail();
                SwingUtilities.invokeLater(() -> {
                    lblStatusMessage.setText("Email successfully sent to " + sentTo + ".");
                    lblStatusMessage.setForeground(new Color(50, 150, 50));
                });
            } catch (EmailException ex) {
                // When a cause exists, its message is appended after an HTML line break. Newlines
                // become line breaks too, and the whole text is wrapped in html so the label can
                // show several lines. Example: message Sending failed with cause Connection
                // refused shows as two lines in red.
                String msg = ex.getMessage();
                if (ex.getCause() != null) {
                    msg += "<br/>"
                            + ex.getCause().getMessage();
                }

                final String errorText = String.format("<html>%s</html>", msg.replaceAll("\\n", "<br/>"));
                SwingUtilities.invokeLater(() -> {
                    lblStatusMessage.setText(errorText);
                    lblStatusMessage.setForeground(new Color(225, 50, 50));
                });
            }
        })).start();
    }

    /**
     * Keeps the BCC address editable only while the box is checked. A ChangeListener calls this
     * handler, so setSelected from setData also updates the field.
     */
    private void bccReceiptCheckBoxStateChanged() {
        txtBccAddress.setEnabled(bccReceiptCheckBox.isSelected());
    }

    /**
     * Creates the three stacked sections (server settings, test email and template files) inside
     * one GridBag panel placed in the centre of the BorderLayout. It also wires each button and
     * the two checkboxes to their handlers.
     */
    private void initComponents() {
        emailContentPanel = new JPanel();
        pnlEmailSettings = new IconTitleBorderPanel();
        smtpNameLabel = new JLabel();
        smtpNameTextField = new FBTextField();
        smtpPortLabel = new JLabel();
        smtpPortTextField = new FBTextFieldInt();
        portDefaultLabel = new JLabel();
        authenticationCheckBox = new JCheckBox();
        userNameLabel = new JLabel();
        smtpUsernameTextField = new FBTextField();
        passwordLabel = new JLabel();
        smtpPasswordField = new FBPasswordField();
        lblSecure = new JLabel();
        lblStatusMessage2 = new JLabel();
        rbnNoSecure = new JRadioButton();
        rbnTLSSecure = new JRadioButton();
        rbnSSLSecure = new JRadioButton();
        fromNameLabel = new JLabel();
        nameFromTextField = new FBTextField();
        emailFromLabel = new JLabel();
        emailFromTextField = new FBTextField();
        bccReceiptCheckBox = new JCheckBox();
        txtBccAddress = new FBTextField();
        pnlTestEmail = new IconTitleBorderPanel();
        btnSendTestEmail = new FBButton();
        lblStatus = new JLabel();
        lblStatusMessage = new JLabel();
        pnlEmailTemplates = new IconTitleBorderPanel();
        jLabel9 = new JLabel();
        genericFileTextField = new FBTextField();
        genericFileButton = new FBButton();
        jLabel2 = new JLabel();
        soFileTextField = new FBTextField();
        soFileButton = new FBButton();
        jLabel7 = new JLabel();
        poFileTextField = new FBTextField();
        poFileButton = new FBButton();
        jLabel8 = new JLabel();
        shipFileTextField = new FBTextField();
        shipFileButton = new FBButton();

        setMinimumSize(null);
        setPreferredSize(null);
        setName("this");
        setLayout(new BorderLayout());

        emailContentPanel.setPreferredSize(new Dimension(445, 661));
        emailContentPanel.setName("emailContentPanel");
        // One column takes the full width, and the sections sit in rows 0 to 2. Only the empty
        // fourth row has a nonzero weight, so spare height collects below the sections.
        emailContentPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) emailContentPanel.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
        ((GridBagLayout) emailContentPanel.getLayout()).columnWeights = new double[]{1.0};
        ((GridBagLayout) emailContentPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};

        pnlEmailSettings.setTitle("Email Settings");
        pnlEmailSettings.setIcon(new ImageIcon(getClass().getResource("/icon24/gears/gear_out.png")));
        pnlEmailSettings.setType(IconTitleBorderPanel.IconConst.Email);
        pnlEmailSettings.setName("pnlEmailSettings");
        // Row 5, which holds the secure-connection label, has weight 1.0, so spare height inside
        // this section opens there. Column 3 takes the spare width.
        pnlEmailSettings.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlEmailSettings.getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0};
        ((GridBagLayout) pnlEmailSettings.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) pnlEmailSettings.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 1.0E-4};
        ((GridBagLayout) pnlEmailSettings.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        smtpNameLabel.setText("SMTP:");
        smtpNameLabel.setName("smtpNameLabel");
        pnlEmailSettings.add(smtpNameLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 5, 0), 0, 0));

        smtpNameTextField.setMinimumSize(new Dimension(150, 21));
        smtpNameTextField.setName("EmailServerNametxt");
        smtpNameTextField.setPreferredSize(new Dimension(150, 21));
        pnlEmailSettings.add(smtpNameTextField, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        smtpPortLabel.setText("Port:");
        smtpPortLabel.setName("smtpPortLabel");
        pnlEmailSettings.add(smtpPortLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 5, 0), 0, 0));

        // Starts at 25, the same default that setData restores when the stored port is empty.
        smtpPortTextField.setText("25");
        smtpPortTextField.setMinimumSize(new Dimension(30, 21));
        smtpPortTextField.setName("EmailSMTPPorttxt");
        smtpPortTextField.setPreferredSize(new Dimension(50, 21));
        smtpPortTextField.setGroupingUsed(false);
        pnlEmailSettings.add(smtpPortTextField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 10), 0, 0));

        portDefaultLabel.setText("(Default Port:  25)");
        portDefaultLabel.setName("portDefaultLabel");
        pnlEmailSettings.add(portDefaultLabel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        authenticationCheckBox.setText("Use Name and Password");
        authenticationCheckBox.setMargin(new Insets(0, 0, 0, 0));
        authenticationCheckBox.setName("EmailAuthenticationchk");
        // An ActionListener fires on user clicks, not on setSelected, which is why setData calls
        // the handler itself.
        authenticationCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                EmailSettingsPanel.this.authenticationCheckBoxActionPerformed();
            }
        });
        pnlEmailSettings.add(authenticationCheckBox, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 25, 10, 0), 0, 0));

        userNameLabel.setText("Username:");
        userNameLabel.setName("userNameLabel");
        pnlEmailSettings.add(userNameLabel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 5, 0), 0, 0));

        // The credential fields start disabled to match the initially unchecked authentication
        // box.
        smtpUsernameTextField.setEnabled(false);
        smtpUsernameTextField.setMinimumSize(new Dimension(250, 21));
        smtpUsernameTextField.setName("EmailsmtpUserNametxt");
        smtpUsernameTextField.setPreferredSize(new Dimension(250, 21));
        pnlEmailSettings.add(smtpUsernameTextField, new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        passwordLabel.setText("Password:");
        passwordLabel.setName("passwordLabel");
        pnlEmailSettings.add(passwordLabel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 5, 0), 0, 0));

        smtpPasswordField.setEnabled(false);
        smtpPasswordField.setMinimumSize(new Dimension(250, 21));
        smtpPasswordField.setName("EmailSMTPPassword");
        smtpPasswordField.setPreferredSize(new Dimension(250, 21));
        pnlEmailSettings.add(smtpPasswordField, new GridBagConstraints(2, 4, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        lblSecure.setText("Use secure connection:");
        lblSecure.setName("lblSecure");
        pnlEmailSettings.add(lblSecure, new GridBagConstraints(0, 5, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 25, 10, 0), 0, 0));

        lblStatusMessage2.setName("lblStatusMessage2");
        pnlEmailSettings.add(lblStatusMessage2, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 7, 0), 0, 0));

        // No is the initial choice; the button group created at the end of initComponents keeps
        // the three options exclusive.
        rbnNoSecure.setSelected(true);
        rbnNoSecure.setText("No");
        rbnNoSecure.setMargin(new Insets(0, 0, 0, 0));
        rbnNoSecure.setName("EmaiNordb");
        pnlEmailSettings.add(rbnNoSecure, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 40, 5, 0), 0, 0));

        rbnTLSSecure.setText("TLS");
        rbnTLSSecure.setMargin(new Insets(0, 0, 0, 0));
        rbnTLSSecure.setName("EmailTLSrdb");
        pnlEmailSettings.add(rbnTLSSecure, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 5, 0), 0, 0));

        rbnSSLSecure.setText("SSL");
        rbnSSLSecure.setMargin(new Insets(0, 0, 0, 0));
        rbnSSLSecure.setName("EmailSSLrdb");
        pnlEmailSettings.add(rbnSSLSecure, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        fromNameLabel.setText("Email From Name:");
        fromNameLabel.setName("fromNameLabel");
        pnlEmailSettings.add(fromNameLabel, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(20, 10, 5, 0), 0, 0));

        nameFromTextField.setMinimumSize(new Dimension(250, 21));
        nameFromTextField.setName("EmailFromNametxt");
        nameFromTextField.setPreferredSize(new Dimension(250, 21));
        pnlEmailSettings.add(nameFromTextField, new GridBagConstraints(2, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(20, 5, 5, 0), 0, 0));

        emailFromLabel.setText("Email From Address:");
        emailFromLabel.setName("emailFromLabel");
        pnlEmailSettings.add(emailFromLabel, new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 5, 0), 0, 0));

        emailFromTextField.setMinimumSize(new Dimension(250, 21));
        emailFromTextField.setName("EmailFromAddresstxt");
        emailFromTextField.setPreferredSize(new Dimension(250, 21));
        pnlEmailSettings.add(emailFromTextField, new GridBagConstraints(2, 8, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 5, 0), 0, 0));

        // Starts checked, which matches the result setData gives for an unset BCC property.
        bccReceiptCheckBox.setSelected(true);
        bccReceiptCheckBox.setText("Bcc Sent Receipt");
        bccReceiptCheckBox.setMargin(new Insets(0, 0, 0, 0));
        bccReceiptCheckBox.setName("EmailBCCSentReciptchk");
        bccReceiptCheckBox.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                EmailSettingsPanel.this.bccReceiptCheckBoxStateChanged();
            }
        });
        pnlEmailSettings.add(bccReceiptCheckBox, new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(2, 10, 5, 0), 0, 0));

        txtBccAddress.setMinimumSize(new Dimension(250, 21));
        txtBccAddress.setPreferredSize(new Dimension(250, 21));
        txtBccAddress.setName("txtBccAddress");
        pnlEmailSettings.add(txtBccAddress, new GridBagConstraints(2, 9, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 5, 0), 0, 0));

        emailContentPanel.add(pnlEmailSettings, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

        pnlTestEmail.setTitle("Send Test Email");
        pnlTestEmail.setIcon(new ImageIcon(getClass().getResource("/icon16/status/start.png")));
        pnlTestEmail.setType(IconTitleBorderPanel.IconConst.Email_Test);
        pnlTestEmail.setName("pnlTestEmail");
        pnlTestEmail.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlTestEmail.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
        ((GridBagLayout) pnlTestEmail.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlTestEmail.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0, 1.0E-4};
        ((GridBagLayout) pnlTestEmail.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

        btnSendTestEmail.setIcon(new ImageIcon(getClass().getResource("/icon24/arrowsandnavigation/mediacontrol/media_play_green.png")));
        btnSendTestEmail.setButtonSize(new Dimension(50, 50));
        btnSendTestEmail.setName("btnSendTestEmail");
        btnSendTestEmail.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                EmailSettingsPanel.this.btnSendTestEmailActionPerformed();
            }
        });
        pnlTestEmail.add(btnSendTestEmail, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 7, 7, 7), 0, 0));

        lblStatus.setText("Status:");
        lblStatus.setName("lblStatus");
        pnlTestEmail.add(lblStatus, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 7, 7, 6), 0, 0));

        lblStatusMessage.setName("lblStatusMessage");
        pnlTestEmail.add(lblStatusMessage, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 7, 0), 0, 0));

        emailContentPanel.add(pnlTestEmail, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

        pnlEmailTemplates.setTitle("Email Templates");
        pnlEmailTemplates.setIcon(new ImageIcon(getClass().getResource("/icon24/banners/template.png")));
        pnlEmailTemplates.setType(IconTitleBorderPanel.IconConst.Template);
        pnlEmailTemplates.setName("pnlEmailTemplates");
        // Each template row puts its label in columns 0 to 1, the path field in 2 to 3 and the
        // browse button in 4. Column 2 takes the spare width.
        pnlEmailTemplates.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlEmailTemplates.getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0, 0};
        ((GridBagLayout) pnlEmailTemplates.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0};
        ((GridBagLayout) pnlEmailTemplates.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout) pnlEmailTemplates.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0E-4};

        jLabel9.setText("Generic Email:");
        jLabel9.setName("jLabel9");
        pnlEmailTemplates.add(jLabel9, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        genericFileTextField.setMinimumSize(new Dimension(250, 21));
        genericFileTextField.setName("EmailGenericFiletxt");
        genericFileTextField.setPreferredSize(new Dimension(250, 21));
        pnlEmailTemplates.add(genericFileTextField, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        genericFileButton.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
        genericFileButton.setToolTipText("Select file");
        genericFileButton.setMargin(new Insets(2, 2, 2, 2));
        genericFileButton.setName("EmailGenriecFilebtn");
        // Each of the four browse buttons calls its own handler, which fills only the path field
        // in its own row.
        genericFileButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                EmailSettingsPanel.this.genericFileButtonActionPerformed();
            }
        });
        pnlEmailTemplates.add(genericFileButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        jLabel2.setText("Sales Order Email:");
        jLabel2.setName("jLabel2");
        pnlEmailTemplates.add(jLabel2, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        soFileTextField.setMinimumSize(new Dimension(250, 21));
        soFileTextField.setName("EmailSOFiletxt");
        soFileTextField.setPreferredSize(new Dimension(250, 21));
        pnlEmailTemplates.add(soFileTextField, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        soFileButton.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
        soFileButton.setToolTipText("Select file");
        soFileButton.setMargin(new Insets(2, 2, 2, 2));
        soFileButton.setName("EmailSOFilebtn");
        soFileButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                EmailSettingsPanel.this.soFileButtonActionPerformed();
            }
        });
        pnlEmailTemplates.add(soFileButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        jLabel7.setText("Purchase Order Email:");
        jLabel7.setName("jLabel7");
        pnlEmailTemplates.add(jLabel7, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        poFileTextField.setMinimumSize(new Dimension(250, 21));
        poFileTextField.setName("EmailPOfiletxt");
        poFileTextField.setPreferredSize(new Dimension(250, 21));
        pnlEmailTemplates.add(poFileTextField, new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        poFileButton.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
        poFileButton.setToolTipText("Select file");
        poFileButton.setMargin(new Insets(2, 2, 2, 2));
        poFileButton.setName("EmailPOFileBrowsebtn");
        poFileButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                EmailSettingsPanel.this.poFileButtonActionPerformed();
            }
        });
        pnlEmailTemplates.add(poFileButton, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        jLabel8.setText("Shipping Email:");
        jLabel8.setName("jLabel8");
        pnlEmailTemplates.add(jLabel8, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        shipFileTextField.setMinimumSize(new Dimension(250, 21));
        shipFileTextField.setName("EmailShippingtxt");
        shipFileTextField.setPreferredSize(new Dimension(250, 21));
        pnlEmailTemplates.add(shipFileTextField, new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

        shipFileButton.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
        shipFileButton.setToolTipText("Select file...");
        shipFileButton.setMargin(new Insets(2, 2, 2, 2));
        shipFileButton.setName("EmailShipingFilebtn");
        shipFileButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                EmailSettingsPanel.this.shipFileButtonActionPerformed();
            }
        });
        pnlEmailTemplates.add(shipFileButton, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        emailContentPanel.add(pnlEmailTemplates, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

        add(emailContentPanel, BorderLayout.CENTER);

        // The group makes the three secure-connection radios exclusive, so setSelected on one of
        // them in setData deselects the previous choice.
        ButtonGroup secureButtonGroup = new ButtonGroup();
        secureButtonGroup.add(rbnNoSecure);
        secureButtonGroup.add(rbnTLSSecure);
        secureButtonGroup.add(rbnSSLSecure);
    }

    // Variables declaration - do not modify

    private JPanel emailContentPanel;
    private IconTitleBorderPanel pnlEmailSettings;
    private JLabel smtpNameLabel;
    private FBTextField smtpNameTextField;
    private JLabel smtpPortLabel;
    /**
     * Integer-entry field whose text is parsed untrimmed by checkData and trimmed by
     * sendTestEmail.
     */
    private FBTextFieldInt smtpPortTextField;
    private JLabel portDefaultLabel;
    private JCheckBox authenticationCheckBox;
    private JLabel userNameLabel;
    private FBTextField smtpUsernameTextField;
    private JLabel passwordLabel;
    /**
     * Holds the password in clear text; it is encrypted only when getData copies it into
     * emailProperties.
     */
    private FBPasswordField smtpPasswordField;
    private JLabel lblSecure;
    private JLabel lblStatusMessage2;
    private JRadioButton rbnNoSecure;
    private JRadioButton rbnTLSSecure;
    private JRadioButton rbnSSLSecure;
    private JLabel fromNameLabel;
    private FBTextField nameFromTextField;
    private JLabel emailFromLabel;
    private FBTextField emailFromTextField;
    private JCheckBox bccReceiptCheckBox;
    /**
     * Stored untrimmed by getData, unlike the other text fields, and enabled only while the BCC
     * box is checked.
     */
    private FBTextField txtBccAddress;
    private IconTitleBorderPanel pnlTestEmail;
    private FBButton btnSendTestEmail;
    private JLabel lblStatus;
    /**
     * Set on the event thread when a test send starts, and later updated through invokeLater from
     * the worker thread.
     */
    private JLabel lblStatusMessage;
    private IconTitleBorderPanel pnlEmailTemplates;
    private JLabel jLabel9;
    /**
     * The template path fields are filled by their browse handlers or typed by hand, and getData
     * stores them trimmed.
     */
    private FBTextField genericFileTextField;
    private FBButton genericFileButton;
    private JLabel jLabel2;
    private FBTextField soFileTextField;
    private FBButton soFileButton;
    private JLabel jLabel7;
    private FBTextField poFileTextField;
    private FBButton poFileButton;
    private JLabel jLabel8;
    private FBTextField shipFileTextField;
    private FBButton shipFileButton;
    // End of variables declaration
}
