/*
 * Modal login dialog that collects a username, password, server address and port, loads them from
 * and saves them to ClientProperties, and then signs in either through a direct EVEManager
 * connection or through an FbApi web login. The constructor builds the widgets and picks a
 * settings-key prefix from the parent frame before it loads saved values, so the prefix decides
 * which saved login is shown. The Login button, which is also the Enter default, calls login.
 * Login validates with checkData, saves with saveData, copies the fields into the shared
 * UserCredentials with getData and then connects. Success closes the dialog; failure keeps it open
 * and expands the details section. After the dialog closes, the caller reads requestExit to tell
 * the Exit button apart from Cancel or closing the window.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.Client;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.common.FbApi;
import com.peldatec.client.common.UDPServerFinder;
import com.peldatec.common.Module;
import com.peldatec.eve.security.UserCredentials;
import com.peldatec.eve.security.UserCredentialsImpl;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.util.PropertyConst;
import com.jdc.components.JLookupComboBox;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * The Login dialog allows the user to login the server.
 *
 */
public final class LoginDialog
        extends JDialog {
    /**
     * Thread running the latest UDP server search; each click of the search button replaces it
     * with a new one.
     */
    private Thread searchThread;
    /**
     * Supplied by the caller; a successful login writes the credentials, source and destination
     * names and, on the web path, the API connection into it.
     */
    private EVEManager eveManager;
    /**
     * One credentials object per dialog, refilled by getData before every attempt, so repeated
     * attempts overwrite the same username and password.
     */
    private UserCredentials userCredentials;
    /**
     * Set to true only by the Exit button; Cancel, the window close button and a successful login
     * leave it false.
     */
    private boolean requestExit;
    /**
     * Prepended to every settings key read by setData and written by saveData: empty for the
     * normal client and Client.POS_PREFIX under a POS parent, so the two keep separate saved
     * logins. With an empty prefix the username is stored under "Username".
     */
    private String prefix = "";

    private FBTextField txtUserName;
    private JPasswordField txtPassword;
    private JLabel lblServer;
    private JLookupComboBox cboServer;
    private FBButton btnServer;
    private JLabel lblPort;
    private FBTextFieldInt txtPort;
    private JCheckBox chkWebConnection;
    private JCheckBox chkSecureWebConnection;
    private JButton loginButton;
    private JToggleButton detailsToggleButton;

    /**
     * Creates new form LoginDialog
     *
     * @param parent     - the parent panel.
     * @param modal      - whether or not the dialog is modal.
     * @param eveManager - the EVE Manager used for creating connections and other general functions.
     */
    public LoginDialog(Frame parent, boolean modal, EVEManager eveManager) {
        super(parent, modal);

        this.eveManager = eveManager;
        userCredentials = new UserCredentialsImpl();
        requestExit = false;

        // Widgets must exist before anything below touches them; initComponents also sets a
        // default title, which the POS branch below then replaces.
        initComponents();

        // Pressing Enter in the dialog triggers the Login button.
        getRootPane().setDefaultButton(loginButton);

        // The prefix has to be chosen before setData runs further down, otherwise the dialog would
        // load the non-POS settings.
        if (Client.isObjectPos(parent)) {
            setTitle(Module.POS.getName());
            prefix = Client.POS_PREFIX;
        }
        // Starts collapsed, with the server, port, search button and both web checkboxes hidden
        // until the Details toggle is pressed or a login fails.
        detailsToggleButton(false);

// Select default component on open
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // Focus is requested after the open event has been handled; a remembered username
                // sends the cursor straight to the password field.
                SwingUtilities.invokeLater(() -> {
                    if (txtUserName.getText().isEmpty()) {
                        txtUserName.requestFocus();
                    } else {
                        txtPassword.requestFocus();
                    }
                });
            }
        });

        com.dortevia.gui.util.UtilGui.makeComponentAutoSelect(txtUserName);
        com.dortevia.gui.util.UtilGui.makeComponentAutoSelect(txtPassword);
        com.dortevia.gui.util.UtilGui.makeComponentAutoSelect(txtPort);
        // The combo's editor selects all of its text when it gains focus, but only when the editor
        // component is a JTextField.
        cboServer.getEditor().getEditorComponent().addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                Component component = e.getComponent();
                if (component instanceof JTextField) {
                    ((JTextField) component).selectAll();
                }
            }
        });

        // Loads the saved username, server, port and web flags under the prefix chosen above.
        setData();

        // In demo mode the credentials are fixed to demo/demo and the username, password, server,
        // search and port controls are disabled; the web checkboxes stay editable.
        if (Boolean.valueOf(ClientProperties.getProperty(PropertyConst.DEMO)).booleanValue()) {
            txtUserName.setText("demo");
            txtPassword.setText("demo");
            txtUserName.setEnabled(false);
            txtPassword.setEnabled(false);
            cboServer.setEnabled(false);
            btnServer.setEnabled(false);
            txtPort.setEnabled(false);
        }
    }

    /**
     * Called when the user click the 'exit' button.
     */
    private void exitButtonActionPerformed() {
        // The flag is set before closing so that requestExit() already returns true when the modal
        // dialog stops blocking its caller.
        requestExit = true;
        closeDialog();
    }

    /**
     * Called when the user clicks the server search button
     */
    private void serverSearchActionPerformed() {
        // The search uses whatever port is currently in the port field.
        int port = txtPort.getInt();

        // Previous entries, including the saved address added by setData, are removed, and the
        // finder is given the combo itself along with the port.
        cboServer.removeAllItems();

        UDPServerFinder udp = new UDPServerFinder(port, cboServer);
        // The finder runs on its own thread, which is started before sendRequest is called on the
        // current thread.
        searchThread = new Thread(udp, "LoginDialog-serverPortTextField");
        searchThread.start();
        udp.sendRequest();
    }

    /**
     * Called when the user clicks the 'details' toggle button.
     */
    private void detailsToggleButtonActionPerformed() {
        // Visibility follows the toggle's selected state, so calling setSelected and then this
        // method, as a failed login does, behaves like a click.
        boolean visible = detailsToggleButton.isSelected();

        detailsToggleButton(visible);
    }

    /**
     * Converts the visibility of the required elements.
     *
     * @param visible - whether the toggable elements should be visible or not.
     */
    private void detailsToggleButton(boolean visible) {
        lblServer.setVisible(visible);
        cboServer.setVisible(visible);
        // The search button stays hidden in web mode even when details are shown; the other detail
        // widgets follow the toggle alone.
        btnServer.setVisible(visible && !chkWebConnection.isSelected());
        lblPort.setVisible(visible);
        txtPort.setVisible(visible);

        chkWebConnection.setVisible(visible);
        chkSecureWebConnection.setVisible(visible);

        // pack() resizes the dialog to fit the widgets now shown or hidden, within the minimum
        // size set in initComponents.
        pack();
    }

    /**
     * Called when the user clicks the 'login' button.
     */
    private void loginButtonActionPerformed() {
        // A click passes true so that validation errors are shown in dialogs; callers of
        // login(false) skip them.
        login(true);
    }

    /**
     * Logs in through the web API instead of a direct server connection.
     */
    private void webLogin(boolean showMessages) {
        // Validation, saving and copying into userCredentials happen in the same order as on the
        // direct path in login.
        if (!checkData(showMessages)) {
            return;
        }
        saveData();
        getData();

        // The secure checkbox alone picks the scheme: checked gives https, otherwise http.
        String protocol = "http";
        if (chkSecureWebConnection.isSelected()) {
            protocol = "https";
        }

        // The host comes straight from the combo text, not from getServerAddress as on the direct
        // path.
        FbApi connection = new FbApi(protocol, cboServer.getText(), txtPort.getInt());
        FbApi.LoginResponseRest login = connection.login(txtUserName.getText(), txtPassword.getText(), showMessages);
        // A null response counts as a failed login. On success, the user id from the response and
        // the typed username go into userCredentials before the manager is configured.
        if (login != null) {
            userCredentials.setUserId(login.getUser().getId());
            userCredentials.setUsername(txtUserName.getText());
            eveManager.setUserCredentials(userCredentials);
            eveManager.setSourceName(txtUserName.getText());
            eveManager.setSourceLocation(txtUserName.getText());
            // The destination is the ServerName setting, the same value the direct path passes to
            // connect.
            eveManager.setDestLocation(ClientProperties.getProperty("ServerName"));

            // The manager receives the connection object, the login response and the credentials,
            // and is then handed to EVEManagerUtil.setEveManager.
            eveManager.setApiConnection(connection, login, userCredentials);

            EVEManagerUtil.setEveManager(eveManager);

            String pword = new String(txtPassword.getPassword());

            // The username is compared ignoring case and the password exactly, so "ADMIN"/"admin"
            // marks initial setup and "admin"/"Admin" does not.
            if ("admin".equalsIgnoreCase(txtUserName.getText()) && "admin".equals(pword)) {
                eveManager.setInitialSetup(true);
            }
            setCountry();

            closeDialog();
        } else if (!detailsToggleButton.isSelected()) {
            txtPassword.requestFocus();
            txtPassword.selectAll();
            detailsToggleButton.setSelected(true);
            detailsToggleButtonActionPerformed();
        }
    }

    /**
     * Exits the login dialog.
     */
    private void cancelButtonActionPerformed() {
        closeDialog();
    }

    /**
     * Exits the login dialog.
     */
    private void closeDialog() {
        // Hiding a modal dialog releases the caller blocked in setVisible(true), and dispose then
        // releases the window; requestExit is not touched here.
        setVisible(false);
        dispose();
    }

    /**
     * Entry point for the Login button and for outside callers. When the web checkbox is ticked
     * the work goes to webLogin; otherwise a direct connection is made using the same validate,
     * save and read order.
     */
    public void login(boolean showMessages) {
        if (chkWebConnection.isSelected()) {
            webLogin(showMessages);
            return;
        }

        if (!checkData(showMessages)) {
            return;
        }
        // Settings are saved before connecting, so the entered server and port are kept even when
        // the connection fails.
        saveData();
        getData();

        eveManager.setSourceName(txtUserName.getText());
        // getServerAddress returns a search result's stored value rather than its displayed text;
        // connect also receives the ServerName setting, the port and the credentials filled by
        // getData.
        String address = getServerAddress();
        boolean connected = eveManager.connect(
                ClientProperties.getProperty("ServerName"), address,
                txtPort.getInt(), userCredentials);
        if (connected) {
            String pword = new String(txtPassword.getPassword());

            if ("admin".equalsIgnoreCase(txtUserName.getText()) && "admin".equals(pword)) {
                eveManager.setInitialSetup(true);
            }
            setCountry();

            closeDialog();
        } else if (!detailsToggleButton.isSelected()) {
            txtPassword.requestFocus();
            txtPassword.selectAll();
            detailsToggleButton.setSelected(true);
            detailsToggleButtonActionPerformed();
        }
    }

    /**
     * Runs after either kind of successful login; stores the string of
     * SystemPropertyConst.ACCOUNTING_QB_VERSION under "country" and writes the settings out at
     * once.
     */
    private void setCountry() {
        ClientProperties.setProperty("country", com.dortevia.sdk.constants.SystemPropertyConst.ACCOUNTING_QB_VERSION.getString());
        ClientProperties.saveProperties();
    }

    /**
     * Tells whether the operator requests an exit from the program.
     *
     * @return - whether or not the exit button was pressed.
     */
    public boolean requestExit() {
        // Read after the dialog closes; true only if Exit was pressed.
        return requestExit;
    }

    /**
     * Gets the server address from either the combo or the text box.
     *
     * @return - the server address without the port.
     */
    private String getServerAddress() {
        // The selected item decides the source. A DefaultListItem (the saved address from setData)
        // or any other ListItem yields the combo text, a ServerListItem from a search yields its
        // value cast to String, and any other object yields its toString.
        Object ob = cboServer.getSelectedItem();
        if (ob instanceof com.jdc.components.ListItem) {
            com.jdc.components.ListItem li = (com.jdc.components.ListItem) ob;
            if (li instanceof com.jdc.components.DefaultListItem) {
                return cboServer.getText();
            }
            if (li instanceof UDPServerFinder.ServerListItem) {
                UDPServerFinder.ServerListItem sli = (UDPServerFinder.ServerListItem) li;
                return (String) sli.getValue();
            }
            return cboServer.getText();
        }
        return ob.toString();
    }

    /**
     * Saves the login data to the settings.
     */
    public void saveData() {
        // Every key gets the prefix, for example "ServerPort" for the normal client; the port is
        // saved as the raw field text and the flags as "true" or "false".
        ClientProperties.setProperty(prefix + "Username", txtUserName.getText());
        ClientProperties.setProperty(prefix + "ServerAddress", getServerAddress());
        ClientProperties.setProperty(prefix + "ServerPort", txtPort.getText());
        ClientProperties.setProperty(prefix + "UseWebConnection", Boolean.toString(chkWebConnection.isSelected()));
        ClientProperties.setProperty(prefix + "UseSecureWebConnection", Boolean.toString(chkSecureWebConnection.isSelected()));
        // Writes to storage immediately, so the values survive even if the login that follows
        // fails.
        ClientProperties.saveProperties();
    }

    /**
     * Checks the fields to make sure they are all filled in.
     *
     * @param showMessages - whether or not to show the errors to the user.
     * @return - whether or not all the connection information is filled in.  The fields checked are
     * username, server address and server port.
     */
    public boolean checkData(boolean showMessages) {
        // All problems are gathered before reporting, so one dialog lists every missing field; for
        // example, a blank username and port 0 give two lines and a false result.
        StringBuilder errors = new StringBuilder();
        String u = txtUserName.getText();
        if (u == null || u.isEmpty()) {
            errors.append("Username cannot be left blank.\n");
        }

        String s = cboServer.getText();
        if (s == null || s.isEmpty()) {
            errors.append("Server Address cannot be left blank.\n");
        }

        String p = txtPort.getText();
        // A zero or negative port also fails, but it reports the same "blank" message.
        if (p == null || p.isEmpty() || txtPort.getInt() <= 0) {
            errors.append("Server Port cannot be left blank.\n");
        }
        // When showMessages is false nothing is displayed, and the caller only sees the false
        // result.
        if (errors.length() > 0) {
            if (showMessages) {
                com.dortevia.gui.util.UtilGui.showMessageDialog(errors.toString(), "Login Errors",
                        javax.swing.JOptionPane.WARNING_MESSAGE);
            }
            return false;
        }
        return true;
    }

    /**
     * A null password is ignored and leaves the current field contents unchanged; an empty string
     * does clear the field.
     */
    public void setPassword(String password) {
        if (password != null) {
            txtPassword.setText(password);
        }
    }

    /**
     * Runs after checkData and saveData; copies the current username and password into the shared
     * credentials that connect and setApiConnection receive.
     */
    private void getData() {
        userCredentials.setUsername(txtUserName.getText());
        userCredentials.setBasePassword(new String(txtPassword.getPassword()));
    }

    private void setData() {
        txtUserName.setText(ClientProperties.getProperty(prefix + "Username"));
        // The saved address, or localhost when none is stored, becomes a DefaultListItem with id 1
        // and is added and selected, so getServerAddress reads the combo text for it.
        com.jdc.components.DefaultListItem dfl = new com.jdc.components.DefaultListItem(1, ClientProperties.getProperty(prefix + "ServerAddress", "localhost"));
        cboServer.addItem(dfl);
        cboServer.setSelectedItem(dfl);
        // The port defaults to 28192 when none is saved and both web flags default to false.
        // setSelected fires no action event, so chkWebConnection does not run and the saved port
        // is kept.
        txtPort.setText(ClientProperties.getProperty(prefix + "ServerPort", "28192"));
        chkWebConnection.setSelected(Boolean.parseBoolean(ClientProperties.getProperty(prefix + "UseWebConnection", "false")));
        chkSecureWebConnection.setSelected(Boolean.parseBoolean(ClientProperties.getProperty(prefix + "UseSecureWebConnection", "false")));
    }

    /**
     * Action handler for the web checkbox. It switches the port field between the WEB_PORT and
     * PORT settings and shows the search button only for direct connections; leaving web mode also
     * clears secure mode.
     */
    private void chkWebConnection() {
        if (chkWebConnection.isSelected()) {
            txtPort.setInt(Integer.parseInt(ClientProperties.getProperty(PropertyConst.WEB_PORT)));
            btnServer.setVisible(false);
        } else {
            txtPort.setInt(Integer.parseInt(ClientProperties.getProperty(PropertyConst.PORT)));
            chkSecureWebConnection.setSelected(false);
            btnServer.setVisible(true);
        }
    }

    /**
     * Secure mode turns web mode on with setSelected, which fires no action event, so this method
     * hides the search button itself; WEB_PORT falls back to "443" here. Unchecking runs
     * chkWebConnection, which finds web still selected and reloads WEB_PORT.
     */
    private void chkSecureWebConnection() {
        if (chkSecureWebConnection.isSelected()) {
            txtPort.setInt(Integer.parseInt(ClientProperties.getProperty(PropertyConst.WEB_PORT, "443")));
            chkWebConnection.setSelected(true);
            btnServer.setVisible(false);
        } else {
            chkWebConnection();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        JPanel infoPanel = new JPanel();
        JLabel lblLogo = new JLabel();
        JPanel contentPanel = new JPanel();
        JLabel lblUserName = new JLabel();
        txtUserName = new FBTextField();
        JLabel lblPassword = new JLabel();
        txtPassword = new JPasswordField();
        lblServer = new JLabel();
        cboServer = new JLookupComboBox();
        btnServer = new com.dortevia.gui.button.FBButton();
        lblPort = new JLabel();
        txtPort = new com.dortevia.gui.textfield.FBTextFieldInt();
        chkWebConnection = new JCheckBox();
        chkSecureWebConnection = new JCheckBox();
        JPanel buttonPanel = new JPanel();
        loginButton = new JButton();
        JButton cancelButton = new JButton();
        JButton exitButton = new JButton();
        detailsToggleButton = new JToggleButton();

        // For POS parents the constructor replaces this title, since it runs afterwards.
        setTitle("Acme Login");
        // Makes the dialog modal whatever modal argument was passed to the constructor.
        setModal(true);
        setName("LoginDialog");
        // Lower size limit that still applies when pack() shrinks the dialog with details hidden.
        setMinimumSize(new java.awt.Dimension(350, 175));
        // Closing with the window button goes through closeDialog like Cancel does, so requestExit
        // stays false.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog();
            }
        });

        getContentPane().setLayout(new java.awt.BorderLayout());

        infoPanel.setBackground(java.awt.Color.white);
        infoPanel.setBorder(new javax.swing.border.EtchedBorder());
        infoPanel.setName("LoginInfoPnl");
        infoPanel.setLayout(new java.awt.GridBagLayout());

        lblLogo.setBackground(java.awt.Color.white);
        lblLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/logos/fb_banner.png"))); // NOI18N
        lblLogo.setName("LoginTitleLbl");
        lblLogo.setBorder(new javax.swing.border.EmptyBorder(0, 5, 0, 0));
        lblLogo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        infoPanel.add(lblLogo, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 0, 5, 0), 0, 0));

        getContentPane().add(infoPanel, java.awt.BorderLayout.NORTH);

        contentPanel.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
        contentPanel.setName("contentPanel");
        // The grid has four columns and seven rows, the last of each a filler with near-zero
        // weight. Column 1 takes all spare width, so the fields stretch while the labels and the
        // search button keep their size.
        contentPanel.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout) contentPanel.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
        ((java.awt.GridBagLayout) contentPanel.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
        ((java.awt.GridBagLayout) contentPanel.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 1.0E-4};
        ((java.awt.GridBagLayout) contentPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
        lblUserName.setText("Username:");
        lblUserName.setMinimumSize(new java.awt.Dimension(78, 14));
        lblUserName.setMaximumSize(new java.awt.Dimension(78, 14));
        lblUserName.setPreferredSize(new java.awt.Dimension(78, 14));
        lblUserName.setName("lblUserName");
        contentPanel.add(lblUserName, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        txtUserName.setMinimumSize(new java.awt.Dimension(175, 21));
        txtUserName.setName("LoginUsernametxt");
        txtUserName.setPreferredSize(new java.awt.Dimension(175, 21));
        // Username, password and port span columns 1 and 2; the server combo fills only column 1,
        // so the search button fits beside it in column 2.
        contentPanel.add(txtUserName, new java.awt.GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        lblPassword.setText("Password:");
        lblPassword.setName("lblPassword");
        contentPanel.add(lblPassword, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        txtPassword.setMinimumSize(new java.awt.Dimension(175, 21));
        txtPassword.setName("LoginPasswordtxt");
        txtPassword.setPreferredSize(new java.awt.Dimension(175, 21));
        contentPanel.add(txtPassword, new java.awt.GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        lblServer.setText("Server Address:");
        lblServer.setName("lblServer");
        contentPanel.add(lblServer, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        cboServer.setEnforceItemFromCombo(false);

        cboServer.setDefaultItemText("");
        cboServer.setMinimumSize(new java.awt.Dimension(140, 21));
        cboServer.setName("LoginServerAddresscbo");
        cboServer.setPreferredSize(new java.awt.Dimension(140, 21));
        contentPanel.add(cboServer, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        btnServer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/find16.png"))); // NOI18N
        btnServer.setToolTipText("Find Acme Servers");
        btnServer.setMargin(new java.awt.Insets(0, 2, 0, 2));
        btnServer.setName("LoginServerSearchbtn");
        btnServer.setPreferredSize(new java.awt.Dimension(22, 22));
        btnServer.setMinimumSize(new java.awt.Dimension(22, 22));
        btnServer.setMaximumSize(new java.awt.Dimension(22, 22));
        btnServer.addActionListener(e -> serverSearchActionPerformed());
        contentPanel.add(btnServer, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        lblPort.setText("Server Port:");
        lblPort.setName("lblPort");
        contentPanel.add(lblPort, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        txtPort.setMinimumSize(new java.awt.Dimension(175, 21));
        txtPort.setName("LoginServerPorttxt");
        txtPort.setPreferredSize(new java.awt.Dimension(175, 21));
        txtPort.setGroupingUsed(false);
        contentPanel.add(txtPort, new java.awt.GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        chkWebConnection.setText("Use Web Connection");
        chkWebConnection.setName("chkWebConnection");
        chkWebConnection.addActionListener(e -> chkWebConnection());
        // The two checkboxes span columns 0 and 1 on rows 4 and 5, below the address and port
        // rows.
        contentPanel.add(chkWebConnection, new java.awt.GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        chkSecureWebConnection.setText("Secure Web Connection");
        chkSecureWebConnection.setName("chkSecureWebConnection");
        chkSecureWebConnection.addActionListener(e -> chkSecureWebConnection());
        contentPanel.add(chkSecureWebConnection, new java.awt.GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

        getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);

        buttonPanel.setBorder(new javax.swing.border.EtchedBorder());
        buttonPanel.setName("LoginBtnPnl");
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        loginButton.setText("Login");
        loginButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        loginButton.setName("LoginLoginbtn");
        loginButton.addActionListener(e -> loginButtonActionPerformed());
        buttonPanel.add(loginButton);

        cancelButton.setText("Cancel");
        cancelButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        cancelButton.setName("LoginCancelbtn");
        cancelButton.addActionListener(e -> cancelButtonActionPerformed());
        buttonPanel.add(cancelButton);

        exitButton.setText("Exit");
        exitButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        exitButton.setName("LoginExitbtn");
        exitButton.addActionListener(e -> exitButtonActionPerformed());
        buttonPanel.add(exitButton);

        // The toggle shows the right-pointing icon while collapsed and switches to the
        // left-pointing selected icon while expanded.
        detailsToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/navigate_right_double16.png"))); // NOI18N
        detailsToggleButton.setText("Details");
        detailsToggleButton.setToolTipText("Show/Hide login details.");
        detailsToggleButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        detailsToggleButton.setMargin(new java.awt.Insets(2, 6, 2, 6));
        detailsToggleButton.setName("LoginDetailsbtn");
        detailsToggleButton.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/navigate_left_double16.png"))); // NOI18N
        detailsToggleButton.addActionListener(e -> detailsToggleButtonActionPerformed());
        buttonPanel.add(detailsToggleButton);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        // Centres the dialog on its owner frame.
        setLocationRelativeTo(getOwner());
    }
}
