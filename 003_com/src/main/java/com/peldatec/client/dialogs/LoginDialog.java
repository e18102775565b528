/*
 * Shows a modal Swing login form for username, password, server address and port, then signs the
 * user in over one of two paths chosen by the legacy checkbox. With the box clear, webLogin uses a
 * FishbowlRestClient login. With it ticked, login calls EVEManager.connect, passing the MFA code
 * and device id. Both paths run checkData, saveData and getData, in that order, before connecting.
 * Settings are read from and written to ClientProperties under a key prefix, which is the POS
 * prefix when the parent frame is a POS frame. On success the dialog closes, and the caller can
 * read requestExit afterwards to tell Exit apart from Cancel or a login.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.Client;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.common.FishbowlRestClient;
import com.peldatec.client.common.UDPServerFinder;
import com.peldatec.common.FishbowlModule;
import com.peldatec.eve.security.UserCredentials;
import com.peldatec.eve.security.UserCredentialsImpl;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.PropertyConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public final class LoginDialog extends JDialog {
    /**
     * Thread running the most recent UDP server search; a new one is created on each search click.
     */
    private Thread searchThread;
    /**
     * Shared manager that receives the credentials, connection and session details when a login
     * succeeds.
     */
    private EVEManager eveManager;
    /**
     * Filled by getData just before each connection attempt, and given the user id after a
     * successful web login.
     */
    private UserCredentials userCredentials;
    /**
     * Set only by the Exit button; Cancel, closing the window and a successful login all leave it
     * false.
     */
    private boolean requestExit;
    /**
     * Prepended to every ClientProperties key this dialog reads or writes, so POS settings are
     * kept apart from the normal ones.
     */
    private String prefix = "";
    /**
     * Passed only to the legacy connect call; webLogin does not use it or deviceId.
     */
    private String mfaCode = "";
    private String deviceId = "";

    /**
     * The parent frame decides the title and the property prefix, and the MFA code and device id
     * are stored for a later legacy login.
     */
    public LoginDialog(Frame parent, boolean modal, EVEManager eveManager,
                       String mfaCode, String deviceId) {
        super(parent, modal);

        this.eveManager = eveManager;
        this.mfaCode = mfaCode;
        this.deviceId = deviceId;
        this.userCredentials = new UserCredentialsImpl();
        this.requestExit = false;
        // Creates every component field, so it must run before any line below that touches a text
        // field, checkbox or button.
        this.initComponents();

        // Makes Enter in any field act like clicking Login.
        this.getRootPane().setDefaultButton(this.loginButton);

        // The prefix must be set before setData runs below, because setData reads saved values
        // under prefixed keys.
        if (Client.isObjectPos(parent)) {
            this.setTitle(FishbowlModule.POS.getName());
            this.prefix = Client.POS_PREFIX;
        }

        // Starts with the server details hidden; setData may show them again when the saved
        // settings select the legacy connection.
        this.detailsToggleButton(false);

        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // Deferred until the window is shown so the focus request takes effect: focus goes
                // to the password when a saved username is already filled in, otherwise to the
                // username.
                SwingUtilities.invokeLater(() -> {
                    if (LoginDialog.this.txtUserName.getText().isEmpty()) {
                        LoginDialog.this.txtUserName.requestFocus();
                    } else {
                        LoginDialog.this.txtPassword.requestFocus();
                    }
                });
            }
        });

        UtilGui.makeComponentAutoSelect(this.txtUserName);
        UtilGui.makeComponentAutoSelect(this.txtPassword);
        UtilGui.makeComponentAutoSelect(this.txtPort);
        // The combo box editor is not a plain component passed to makeComponentAutoSelect, so its
        // text is selected on focus by hand, and only when the editor is a JTextField.
        this.cboServer.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                Component component = e.getComponent();
                if(component instanceof JTextField field){
                    field.selectAll();
                }
            }
        });

        this.setData();

        // Boolean.valueOf gives false for a missing property, so demo mode is on only when the
        // property reads "true"; it fills in fixed demo credentials and locks every connection
        // field.
        if (Boolean.valueOf(ClientProperties.getProperty(PropertyConst.DEMO))) {
            this.txtUserName.setText("demo");
            this.txtPassword.setText("demo");
            this.txtUserName.setEnabled(false);
            this.txtPassword.setEnabled(false);
            this.cboServer.setEnabled(false);
            this.btnServer.setEnabled(false);
            this.txtPort.setEnabled(false);
        }
    }

    private void exitButtonActionPerformed() {
        this.requestExit = true;
        this.closeDialog();
    }

    /**
     * Reads the port typed by the user, clears the server list and hands the combo box to a
     * UDPServerFinder. The finder runs on its own thread so the search does not block the event
     * thread. The thread is started before the request is sent.
     */
    private void serverSearchActionPerformed() {
        int port = this.txtPort.getInt();
        this.cboServer.removeAllItems();

        UDPServerFinder udp = new UDPServerFinder(port, this.cboServer);
        this.searchThread = new Thread(udp, "LoginDialog-serverPortTextField");
        this.searchThread.start();
        udp.sendRequest();
    }

    private void detailsToggleButtonActionPerformed() {
        boolean visible = this.detailsToggleButton.isSelected();
        this.detailsToggleButton(visible);
    }

    /**
     * Shows or hides the server fields, then packs so the dialog resizes to fit. The search button
     * appears only when details are shown and the legacy connection is selected, which matches
     * chkLegacyConnection.
     */
    private void detailsToggleButton(boolean visible) {
        this.lblServer.setVisible(visible);
        this.cboServer.setVisible(visible);
        this.btnServer.setVisible(visible && this.chkLegacyConnection.isSelected());
        this.lblPort.setVisible(visible);
        this.txtPort.setVisible(visible);
        this.chkLegacyConnection.setVisible(visible);
        this.chkSecureWebConnection.setVisible(visible);
        this.pack();
    }

    /**
     * The wait cursor is reset in finally, so it is cleared even if login throws.
     */
    private void loginButtonActionPerformed() {
        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            this.login(true);
        } finally {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Web path of login. A null response from FishbowlRestClient.login means failure. On success
     * the user id comes from the response and the session id becomes the manager's source
     * location, and the manager is then registered through EVEManagerUtil.
     */
    private void webLogin(boolean showMessages) {
        if (!this.checkData(showMessages)) {
            return;
        }
        this.saveData();
        this.getData();

        String protocol = "http";
        // For example, an unticked Secure Connection box with port 2456 gives an http client for
        // the entered server on port 2456.
        if(this.chkSecureWebConnection.isSelected()){
            protocol = "https";
        }

        FishbowlRestClient connection = new FishbowlRestClient(protocol, this.cboServer.getText(), this.txtPort.getInt());
        FishbowlRestClient.LoginResponseRest login = connection.login(
                this.txtUserName.getText(),
                this.txtPassword.getText(),
                showMessages);

        if(login != null){

            this.userCredentials.setUserId(login.getUser().getId());
            this.userCredentials.setUsername(this.txtUserName.getText());

            this.eveManager.setUserCredentials(this.userCredentials);
            this.eveManager.setSourceName(this.txtUserName.getText());
            this.eveManager.setSourceLocation(login.getSessionId());

            this.eveManager.setDestLocation(ClientProperties.getProperty("ServerName"));
            this.eveManager.setFishbowlRestClient(connection, login, userCredentials);

            EVEManagerUtil.setEveManager(this.eveManager);

            String pword = new String(this.txtPassword.getPassword());
            // The username match ignores case but the password match does not: "ADMIN"/"admin"
            // sets initial setup, while "admin"/"ADMIN" does not.
            if("admin".equalsIgnoreCase(this.txtUserName.getText())
                    && "admin".equals(pword)){
                this.eveManager.setInitialSetup(true);
            }

            this.setCountry();
            this.closeDialog();

        }else if (!this.detailsToggleButton.isSelected()) {
            this.txtPassword.requestFocus();
            this.txtPassword.selectAll();
            this.detailsToggleButton.setSelected(true);
            this.detailsToggleButtonActionPerformed();
        }
    }

    private void cancelButtonActionPerformed() {
        this.closeDialog();
    }

    /**
     * Shared by Cancel, Exit, the window close box and a successful login; dispose frees the
     * window, and a modal setVisible(true) call returns.
     */
    private void closeDialog() {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Public entry point. With showMessages false, validation errors are not shown and the method
     * just returns, leaving the dialog open. Without the legacy box ticked, it hands off entirely
     * to webLogin.
     */
    public void login(boolean showMessages) {
        if (!this.chkLegacyConnection.isSelected()) {
            this.webLogin(showMessages);
            return;
        }

        if (!this.checkData(showMessages)) {
            return;
        }

        this.saveData();
        this.getData();
        this.eveManager.setSourceName(this.txtUserName.getText());
        // Worked out again here rather than taken from saved properties, so a server picked from
        // UDP search results connects by that item's value.
        String address = this.getServerAddress();
        boolean connected = this.eveManager.connect(ClientProperties.getProperty("ServerName")
                , address
                , this.txtPort.getInt()
                , this.userCredentials
                , this.mfaCode
                , this.deviceId);
        // Success and failure handling match webLogin: admin/admin marks initial setup, the
        // country is stored and the dialog closes, or the details are opened when the login fails.
        if (connected) {
            String pword = new String(this.txtPassword.getPassword());
            if("admin".equalsIgnoreCase(this.txtUserName.getText())
                    && "admin".equals(pword)){
                this.eveManager.setInitialSetup(true);
            }
            this.setCountry();
            this.closeDialog();
        } else if (!this.detailsToggleButton.isSelected()) {
            this.txtPassword.requestFocus();
            this.txtPassword.selectAll();
            this.detailsToggleButton.setSelected(true);
            this.detailsToggleButtonActionPerformed();
        }
    }

    /**
     * Saves the string of SystemPropertyConst.ACCOUNTING_QB_VERSION under the unprefixed "country"
     * key and writes the properties at once.
     */
    private void setCountry(){
        ClientProperties.setProperty("country", SystemPropertyConst.ACCOUNTING_QB_VERSION.getString());
        ClientProperties.saveProperties();
    }

    public boolean requestExit() {
        return this.requestExit;
    }

    /**
     * Chooses the address by the kind of selected item. A DefaultListItem, such as the saved entry
     * added by setData, or any other ListItem gives the editor text, so typed edits are used. A
     * UDPServerFinder.ServerListItem gives its stored value. A non-ListItem selection gives its
     * toString.
     */
    private String getServerAddress() {
        Object ob = this.cboServer.getSelectedItem();

        if( ob instanceof ListItem li) {
            if(li instanceof DefaultListItem){
                return this.cboServer.getText();
            }else if(li instanceof UDPServerFinder.ServerListItem sli) {
                return (String) sli.getValue();
            }else{
                return this.cboServer.getText();
            }
        }
        return ob.toString();
    }

    /**
     * Persists the form under prefixed keys. UseWebConnection is saved as the inverse of the
     * legacy checkbox, and setData inverts it back on load.
     */
    public void saveData() {

        ClientProperties.setProperty(this.prefix + "Username", this.txtUserName.getText());
        ClientProperties.setProperty(this.prefix + "ServerAddress", this.getServerAddress());
        ClientProperties.setProperty(this.prefix + "ServerPort", this.txtPort.getText());
        ClientProperties.setProperty(this.prefix + "UseWebConnection",Boolean.toString(!this.chkLegacyConnection.isSelected()));
        ClientProperties.setProperty(this.prefix + "UseSecureWebConnection",Boolean.toString(this.chkSecureWebConnection.isSelected()));

        ClientProperties.saveProperties();
    }

    /**
     * Gathers every problem before reporting, so one warning dialog lists all of them. The port
     * check also rejects zero and negative values, so a port of 0 gets the blank-port message.
     */
    public boolean checkData(boolean showMessages) {
        StringBuilder errors = new StringBuilder();
        String u = this.txtUserName.getText();
        if (u == null || u.isEmpty()) {
            errors.append("Username cannot be left blank.\n");
        }

        String s = this.cboServer.getText();
        if (s == null || s.isEmpty()) {
            errors.append("Server Address cannot be left blank.\n");
        }

        String p = this.txtPort.getText();
        if (p == null || p.isEmpty() || this.txtPort.getInt() <= 0) {
            errors.append("Server Port cannot be left blank.\n");
        }

        if (errors.length() > 0) {
            if(showMessages)
                UtilGui.showMessageDialog(errors.toString(), "Login Errors", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * A null password is ignored and the current field text is kept.
     */
    public void setPassword(String password) {
        if (password != null) {
            this.txtPassword.setText(password);
        }
    }

    /**
     * Copies the form into the shared credentials object; the password is converted from the
     * field's char array to a String.
     */
    private void getData() {
        this.userCredentials.setUsername(this.txtUserName.getText());
        this.userCredentials.setBasePassword(new String(this.txtPassword.getPassword()));
    }

    /**
     * Loads saved values under the current prefix. The server defaults to "localhost", and
     * UseWebConnection defaults to "false", so with no saved settings the legacy box is ticked and
     * the port falls back to 28192. When web connection is saved as true, the port default is 2456
     * instead.
     */
    private void setData() {
        this.txtUserName.setText(ClientProperties.getProperty(this.prefix + "Username"));
        DefaultListItem dfl = new DefaultListItem(1,ClientProperties.getProperty(this.prefix + "ServerAddress", "localhost") );
        this.cboServer.addItem(dfl);
        this.cboServer.setSelectedItem(dfl);
        this.chkLegacyConnection.setSelected(!Boolean.parseBoolean(ClientProperties.getProperty(this.prefix + "UseWebConnection", "false")));
        this.chkSecureWebConnection.setSelected(Boolean.parseBoolean(ClientProperties.getProperty(this.prefix + "UseSecureWebConnection", "false")));
        if(this.chkLegacyConnection.isSelected())
            this.txtPort.setText(ClientProperties.getProperty(this.prefix + "ServerPort", "28192"));
        else
            this.txtPort.setText(ClientProperties.getProperty(this.prefix + "ServerPort", "2456"));

        // In legacy mode, Secure Connection is cleared and disabled, and the details panel is
        // opened so the legacy server fields are visible from the start.
        if(this.chkLegacyConnection.isSelected()){
            this.chkSecureWebConnection.setSelected(false);
            this.chkSecureWebConnection.setEnabled(false);
            this.detailsToggleButton.setSelected(true);
            this.detailsToggleButton(true);
        }
    }

    /**
     * Takes effect on the next legacy login, which reads the field when it calls connect.
     */
    public void setMfaCode(String mfaCode) {
        this.mfaCode = mfaCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Runs when the legacy box is clicked. It replaces the port with the PORT or WEB_PORT property
     * and switches the search button and the secure checkbox. Secure is allowed only for web
     * connections, so it is cleared and disabled in legacy mode.
     */
    private void chkLegacyConnection() {
        if(this.chkLegacyConnection.isSelected()){
            this.txtPort.setInt(Integer.parseInt(ClientProperties.getProperty(PropertyConst.PORT)));
            this.chkSecureWebConnection.setSelected(false);
            this.chkSecureWebConnection.setEnabled(false);
            this.btnServer.setVisible(true);
        }else{
            this.txtPort.setInt(Integer.parseInt(ClientProperties.getProperty(PropertyConst.WEB_PORT)));
            this.chkSecureWebConnection.setEnabled(true);
            this.btnServer.setVisible(false);
        }
    }

    /**
     * Ticking Secure clears Legacy and loads the web port. Unticking delegates to
     * chkLegacyConnection; Legacy is always clear at that point, since Secure is disabled while
     * Legacy is ticked, so the web branch runs and restores the web port.
     */
    private void chkSecureWebConnection() {
        if(this.chkSecureWebConnection.isSelected()) {
            this.txtPort.setInt(Integer.parseInt(ClientProperties.getProperty(PropertyConst.WEB_PORT)));
            this.chkLegacyConnection.setSelected(false);
            this.btnServer.setVisible(false);
        }else{
            this.chkLegacyConnection();
        }
    }

    /**
     * Builds the layout: a logo banner at the top, a form grid in the centre and buttons at the
     * bottom. Every component field is assigned here, and labels and buttons that no handler needs
     * afterwards stay local.
     */
    private void initComponents() {
        JPanel infoPanel = new JPanel();
        JLabel lblLogo = new JLabel();
        JPanel contentPanel = new JPanel();
        JLabel lblUserName = new JLabel();
        this.txtUserName = new FBTextField();
        JLabel lblPassword = new JLabel();
        this.txtPassword = new JPasswordField();
        this.lblServer = new JLabel();
        this.cboServer = new JLookupComboBox();
        this.btnServer = new FBButton();
        this.lblPort = new JLabel();
        this.txtPort = new FBTextFieldInt();
        this.chkSecureWebConnection = new JCheckBox();
        this.chkLegacyConnection = new JCheckBox();
        JPanel buttonPanel = new JPanel();
        this.loginButton = new JButton();
        JButton cancelButton = new JButton();
        JButton exitButton = new JButton();
        this.detailsToggleButton = new JToggleButton();

        this.setTitle("Fishbowl Inventory Login");
        this.setModal(true);
        this.setName("LoginDialog");
        this.setMinimumSize(new Dimension(350, 175));
        // Closing the window acts like Cancel: it goes through closeDialog and leaves requestExit
        // false.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                LoginDialog.this.closeDialog();
            }
        });
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());

        infoPanel.setBackground(Color.white);
        infoPanel.setBorder(new EtchedBorder());
        infoPanel.setName("LoginInfoPnl");
        infoPanel.setLayout(new GridBagLayout());

        lblLogo.setBackground(Color.white);
        lblLogo.setIcon(new ImageIcon(this.getClass().getResource("/logos/fb_banner.png")));
        lblLogo.setName("LoginTitleLbl");

        lblLogo.setBorder(new EmptyBorder(0, 5, 0, 0));
        lblLogo.setHorizontalAlignment(SwingConstants.CENTER);
        infoPanel.add(lblLogo, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));

        contentPane.add(infoPanel, BorderLayout.NORTH);

        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPanel.setName("contentPanel");
        contentPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) contentPanel.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
        ((GridBagLayout) contentPanel.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) contentPanel.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 1.0E-4};
        ((GridBagLayout) contentPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        lblUserName.setText("Username:");
        lblUserName.setMinimumSize(new Dimension(78, 14));
        lblUserName.setMaximumSize(new Dimension(78, 14));
        lblUserName.setPreferredSize(new Dimension(78, 14));
        lblUserName.setName("lblUserName");
        contentPanel.add(lblUserName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.txtUserName.setMinimumSize(new Dimension(175, 21));
        this.txtUserName.setName("LoginUsernametxt");
        this.txtUserName.setPreferredSize(new Dimension(175, 21));
        // Username, password and port span columns 1 and 2, but the server combo uses only column
        // 1 so the search button fits into column 2 of the same row.
        contentPanel.add(this.txtUserName, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        lblPassword.setText("Password:");
        lblPassword.setName("lblPassword");
        contentPanel.add(lblPassword, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.txtPassword.setMinimumSize(new Dimension(175, 21));
        this.txtPassword.setName("LoginPasswordtxt");
        this.txtPassword.setPreferredSize(new Dimension(175, 21));
        contentPanel.add(this.txtPassword, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        this.lblServer.setText("Server Address:");
        this.lblServer.setName("lblServer");
        contentPanel.add(this.lblServer, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.cboServer.setEnforceItemFromCombo(false);
        this.cboServer.setDefaultItemText("");
        this.cboServer.setMinimumSize(new Dimension(140, 21));
        this.cboServer.setName("LoginServerAddresscbo");
        this.cboServer.setPreferredSize(new Dimension(140, 21));
        contentPanel.add(this.cboServer, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        this.btnServer.setIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/find16.png")));
        this.btnServer.setToolTipText("Find Fishbowl Servers");
        this.btnServer.setMargin(new Insets(0, 2, 0, 2));
        this.btnServer.setName("LoginServerSearchbtn");
        this.btnServer.setPreferredSize(new Dimension(22, 22));
        this.btnServer.setMinimumSize(new Dimension(22, 22));
        this.btnServer.setMaximumSize(new Dimension(22, 22));
        this.btnServer.addActionListener(e -> this.serverSearchActionPerformed());
        contentPanel.add(this.btnServer, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        this.lblPort.setText("Server Port:");
        this.lblPort.setName("lblPort");
        contentPanel.add(this.lblPort, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        this.txtPort.setMinimumSize(new Dimension(175, 21));
        this.txtPort.setName("LoginServerPorttxt");
        this.txtPort.setPreferredSize(new Dimension(175, 21));
        // Grouping is turned off so a port such as 28192 is shown without a thousands separator.
        this.txtPort.setGroupingUsed(false);
        contentPanel.add(this.txtPort, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        this.chkSecureWebConnection.setText("Secure Connection");
        this.chkSecureWebConnection.setName("chkSecureWebConnection");
        this.chkSecureWebConnection.addActionListener(e-> this.chkSecureWebConnection());
        // The two checkboxes occupy rows 4 and 5 across the label and field columns.
        contentPanel.add(this.chkSecureWebConnection, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        this.chkLegacyConnection.setText("Use Legacy Connection");
        this.chkLegacyConnection.setName("chkLegacyConnection");
        this.chkLegacyConnection.addActionListener(e-> this.chkLegacyConnection());
        contentPanel.add(this.chkLegacyConnection, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        contentPane.add(contentPanel, BorderLayout.CENTER);

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("LoginBtnPnl");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        this.loginButton.setText("Login");
        this.loginButton.setMargin(new Insets(2, 6, 2, 6));
        this.loginButton.setName("LoginLoginbtn");
        this.loginButton.addActionListener(e -> this.loginButtonActionPerformed());
        buttonPanel.add(this.loginButton);

        cancelButton.setText("Cancel");
        cancelButton.setMargin(new Insets(2, 6, 2, 6));
        cancelButton.setName("LoginCancelbtn");
        cancelButton.addActionListener(e -> this.cancelButtonActionPerformed());
        buttonPanel.add(cancelButton);

        exitButton.setText("Exit");
        exitButton.setMargin(new Insets(2, 6, 2, 6));
        exitButton.setName("LoginExitbtn");
        exitButton.addActionListener(e -> this.exitButtonActionPerformed());
        buttonPanel.add(exitButton);

        // The selected icon differs from the normal one, so the arrow shows whether the details
        // are open or closed.
        this.detailsToggleButton.setIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/navigate_right_double16.png")));
        this.detailsToggleButton.setText("Details");
        this.detailsToggleButton.setToolTipText("Show/Hide login details.");
        this.detailsToggleButton.setHorizontalTextPosition(SwingConstants.LEADING);
        this.detailsToggleButton.setMargin(new Insets(2, 6, 2, 6));
        this.detailsToggleButton.setName("LoginDetailsbtn");
        this.detailsToggleButton.setSelectedIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/navigate_left_double16.png")));
        this.detailsToggleButton.addActionListener(e -> this.detailsToggleButtonActionPerformed());
        buttonPanel.add(this.detailsToggleButton);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // Centres the dialog over its owner frame.
        this.setLocationRelativeTo(this.getOwner());
    }

    /**
     * Component fields that handlers outside initComponents read or change; all are created in
     * initComponents.
     */
    private JLabel lblServer;
    private JLabel lblPort;
    private JButton loginButton;
    private FBTextField txtUserName;
    private JPasswordField txtPassword;
    private JLookupComboBox cboServer;
    private FBButton btnServer;
    private FBTextFieldInt txtPort;
    private JCheckBox chkSecureWebConnection;
    private JCheckBox chkLegacyConnection;
    private JToggleButton detailsToggleButton;

}
