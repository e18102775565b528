/*
 * Modal Swing dialog that collects a user name, password, server address and port, and uses them
 * to open a server connection through the eveManager passed in. The constructor builds the
 * components, restores the last-used values from ClientProperties, hides the address and port row,
 * and gives the password field focus once the window opens. Pressing Enter in either text field,
 * or clicking Login, runs login(). login() validates the fields, saves them, builds credentials
 * with an encoded password and calls connect. Success closes the dialog, and failure reveals the
 * details row. After the dialog closes, callers read requestExit() to tell the Exit button apart
 * from every other way of closing.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.Client;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.UDPServerFinder;
import com.peldatec.eve.security.UserCredentials;
import com.peldatec.eve.security.UserCredentialsImpl;
import com.peldatec.security.Password;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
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

/**
 * Provides the Login dialog for the client application. This class is
 * responsible for initiating the connection to the server.
 */
public final class LoginDialog extends JDialog {

    // Thread to search the local network for a Fishbowl server.
    private Thread searchThread = null;

    // Reference to the EVEManager used to connect to the server.
    private EVEManager eveManager = null;

    // Storage of the credentials for the user.
    private UserCredentials userCredentials = null;

    /**
     * Used only by login() to record exceptions that escape its inner handling.
     */
    private Logger logger = Logger.getLogger(this.getClass().getName());

    // Default Fishbowl port
    private int fbPort = 28192;

    /**
     * Set true only by the Exit button. Cancel, closing the window and a successful login all
     * leave it false.
     */
    private boolean requestExit;
    /**
     * Prepended to each property key in saveData and setData. It stays empty unless the
     * constructor finds that Client.isObjectSalesPoint accepts the owner, so the two contexts
     * remember separate user names, addresses and ports.
     */
    private String prefix = "";

    /**
     * Constructor for the LoginDialog class.
     *
     * @param parent
     *            Frame containing the Login Dialog.
     * @param modal
     *            Sets the modal of the Login Dialog.
     * @param eveManager
     *            Reference to the EVEManager that started this login
     *            screen.
     */
    public LoginDialog(final Frame parent, final boolean modal, EVEManager eveManager) {
        // Whatever modal value is passed here, initComponents later calls setModal(true), so the
        // dialog always ends up modal.
        super(parent, modal);
        this.eveManager = eveManager;
        // One credentials object is created per dialog and reused. getData overwrites its user
        // name and password on every login attempt.
        this.userCredentials = new UserCredentialsImpl();
        this.requestExit = false;
        // Every component field is null until this runs, so it must come before the visibility,
        // listener and setData calls below.
        this.initComponents();
        // The prefix is chosen before setData runs, so the restored values come from the keys
        // matching the owner's context.
        if (Client.isObjectSalesPoint(parent)) {
            setTitle("SalesPoint");
            this.prefix = "SalesPoint";
        }
        // Starts with the server and port row hidden. The pack inside this call gives the compact
        // size that the next line centres.
        this.detailsToggleButton(false);
        // Centered again now that pack() has given the dialog its final size.
        this.setLocationRelativeTo(this.getOwner());
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // The focus request is queued until the window-opened event has been handled. The
                // password field gets focus because setData usually restores the user name
                // already.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        txtPassword.requestFocus();
                    }
                });
            }
        });
        UtilGui.makeComponentAutoSelect(txtUserName);
        UtilGui.makeComponentAutoSelect(txtPassword);
        UtilGui.makeComponentAutoSelect(txtPort);
        // Runs last so the freshly built fields are filled from the prefixed properties, with
        // address and port defaults when none are stored.
        this.setData();
    }

    /**
     * ActionListener for the Exit button click. sets the boolean field
     * requestExit and calls closeDialog().
     */
    private void exitButtonActionPerformed() {
        // The flag is set before closing, so it is already true when the caller resumes after the
        // modal dialog hides.
        requestExit = true;
        closeDialog();
    }

    /**
     * This method is fired when the user clicks the server search button.
     * Clears the server list and starts a UDP search for servers on the port
     * entered in txtPort.
     */
    private void serverSearchActionPerformed() {
        // Any text that does not parse keeps the default port, so "abc" in txtPort searches on
        // 28192.
        int port = fbPort;
        try {
            port = Integer.parseInt(txtPort.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Remove any items that were here already
        cboServer.removeAllItems();
		/*
		 * Create and fire off the udp thread to find the servers.
		 */
        UDPServerFinder udp = new UDPServerFinder(port, cboServer);
        // Each search builds a new finder and thread and replaces the searchThread reference. The
        // finder is handed cboServer, which was just emptied, and the thread is started before
        // sendRequest is called.
        searchThread = new Thread(udp, "LoginDialog-serverPortTextField");
        searchThread.start();
        udp.sendRequest();
    }

    /**
     * This method is fired when the toggle button is fired. When it's
     * selected it will show the server address and port components. When it's
     * unselected it will hide them.
     */
    private void detailsToggleButtonActionPerformed() {
        // By the time the action fires, Swing has already flipped the toggle, so isSelected gives
        // the new state.
        boolean visible = detailsToggleButton.isSelected();
        this.detailsToggleButton(visible);
    }

    /**
     * Shared by the constructor (hidden), the Details toggle and a failed login. pack() is needed
     * after each change so the dialog grows or shrinks to the rows now shown.
     */
    private void detailsToggleButton(boolean visible) {
        lblServer.setVisible(visible);
        cboServer.setVisible(visible);
        btnServer.setVisible(visible);
        lblPort.setVisible(visible);
        txtPort.setVisible(visible);
        pack();
    }

    /**
     * This method fires off when the user hits enter on the password field.
     * This method then calls the login method.
     */
    private void passwordFieldActionPerformed() {
        login();
    }

    /**
     * This method will be fired when the user hits enter on the
     * username field. This method will hit the login method.
     */
    private void usernameTextFieldActionPerformed() {
        login();
    }

    /**
     * This method will be pressed when the user clicks on the loginButton.
     * This method will call the login method.
     */
    private void loginButtonActionPerformed() {
        login();
    }

    /**
     * This method will be fired when the user presses the cancelButton. This
     * method will close the dialog.
     */
    private void cancelButtonActionPerformed() {
        // Closes without setting requestExit, so the caller treats this like closing the window.
        closeDialog();
    }

    /**
     * Method that hides and disposes the dialog.
     */
    private void closeDialog() {
        // Hiding lets a caller blocked in the modal setVisible(true) continue. dispose then
        // releases the window's native resources.
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Method that is called when the login process is started.
     */
    public void login() {
        try {
            // checkData has already shown a warning when it returns false, so the attempt stops
            // before anything is saved or sent.
            if (!this.checkData())
                return;
            // Values are saved before connecting, so the typed user name, address and port are
            // kept even if the connection fails.
            this.saveData();
            this.getData();
            boolean connected = false;
            try {
                // Any exception in this block, including a port that Integer.parseInt rejects, is
                // printed and leaves connected false.
                eveManager.setSourceName(txtUserName.getText());
                String address = getServerAddress();
                connected = eveManager.connect(ClientProperties.getProperty("ServerName"), address,
                        Integer.parseInt(txtPort.getText()), userCredentials);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connected) {
                String pword = new String(txtPassword.getPassword());
                // When the user name and password are both "admin", the manager is told to run its
                // initial setup before the dialog closes.
                if ("admin".equals(txtUserName.getText()) && "admin".equals(pword))
                    eveManager.setInitialSetup(true);
                this.closeDialog();
            } else if (!detailsToggleButton.isSelected()) {
                txtPassword.requestFocus();
                txtPassword.selectAll();
                // setSelected does not fire the toggle's action listeners, so the handler is
                // called directly to show the row.
                detailsToggleButton.setSelected(true);
                this.detailsToggleButtonActionPerformed();
            }
        } catch (Exception e) {
            // Catches anything thrown by checkData, saveData or getData, so a failed attempt never
            // propagates out of a button handler.
            logger.log(Level.SEVERE, "Login caught an unexpected exception.", e);
        }
    }

    /**
     * Tells whether the user asked to exit the application.
     *
     * @return requestExit variable.
     */
    public boolean requestExit() {
        return requestExit;
    }

    /**
     * Decides which text counts as the address. For the DefaultListItem that setData adds, the
     * editor text is returned so typed edits take effect. For a ServerListItem found by a search,
     * the item's value is returned. For any other ListItem, the editor text is returned, and for a
     * non-ListItem selection, its toString().
     */
    private String getServerAddress() {
        Object ob = cboServer.getSelectedItem();
        if (ob instanceof ListItem) {
            ListItem li = (ListItem) ob;
            if ((Object) li instanceof DefaultListItem)
                return cboServer.getText();
            if ((Object) li instanceof UDPServerFinder.ServerListItem) {
                UDPServerFinder.ServerListItem sli = (UDPServerFinder.ServerListItem) (Object) li;
                return (String) sli.getValue();
            }
            return cboServer.getText();
        }
        return ob.toString();
    }

    /**
     * Writes three prefixed keys and persists them. Any failure is printed and ignored, so login()
     * carries on to connect.
     */
    public void saveData() {
        try {
            ClientProperties.setProperty(prefix + "Username", txtUserName.getText());
            ClientProperties.setProperty(prefix + "ServerAddress", this.getServerAddress());
            ClientProperties.setProperty(prefix + "ServerPort", txtPort.getText());
            ClientProperties.saveProperties();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All blank-field messages are collected before the dialog is shown, so a blank user name and
     * a blank port produce one warning with two lines. Only emptiness is checked: a blank
     * password, whitespace-only text or a non-numeric port passes.
     */
    public boolean checkData() {
        StringBuilder errors = new StringBuilder();
        String u = txtUserName.getText();
        if (u == null || u.isEmpty())
            errors.append("Username cannot be left blank.\n");
        String s = cboServer.getText();
        if (s == null || s.isEmpty())
            errors.append("Server Address cannot be left blank.\n");
        String p = txtPort.getText();
        if (p == null || p.isEmpty())
            errors.append("Server Port cannot be left blank.\n");
        if (errors.length() > 0) {
            JOptionPane.showMessageDialog(getRootPane(), errors.toString(), "Login Errors",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * A null argument leaves the field's current text unchanged.
     */
    public void setPassword(String password) {
        if (password != null)
            txtPassword.setText(password);
    }

    /**
     * Creates the userCredentials from the data on the dialog.
     *
     * @throws Exception
     */
    private void getData() throws Exception {
        // The user name is stored as typed. The password is passed through Password.encode, and a
        // String built from the result is stored.
        userCredentials.setUsername(txtUserName.getText());

        String password = new String(txtPassword.getPassword());
        String encryptedPassword = null;
        try {
            encryptedPassword = new String(Password.encode(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If encoding threw, the error was printed and the credentials receive a null password.
        userCredentials.setPassword(encryptedPassword);
    }

    /**
     * Restores the user name, address and port under the current prefix, defaulting to "localhost"
     * and port 28192. The address is wrapped in a DefaultListItem with id 1 and selected, so
     * getServerAddress reads the editor text while that item is selected.
     */
    private void setData() {
        txtUserName.setText(ClientProperties.getProperty(prefix + "Username"));
        DefaultListItem dfl = new DefaultListItem(1, ClientProperties.getProperty(prefix + "ServerAddress", "localhost"));
        cboServer.addItem(dfl);
        cboServer.setSelectedItem(dfl);
        txtPort.setText(ClientProperties.getProperty(prefix + "ServerPort", "28192"));
    }

    /**
     * Builds three stacked regions: a banner panel in the north, the grid of login fields in the
     * centre and the button bar in the south.
     */
    private void initComponents() {
        infoPanel = new JPanel();
        lblLogo = new JLabel();
        contentPanel = new JPanel();
        lblUserName = new JLabel();
        txtUserName = new JTextField();
        lblPassword = new JLabel();
        txtPassword = new JPasswordField();
        lblServer = new JLabel();
        cboServer = new JLookupComboBox();
        btnServer = new JButton();
        lblPort = new JLabel();
        txtPort = new JTextField();
        buttonPanel = new JPanel();
        loginButton = new JButton();
        cancelButton = new JButton();
        exitButton = new JButton();
        detailsToggleButton = new JToggleButton();

        //======== this ========
        setTitle("Fishbowl Inventory Login");
        setModal(true);
        setName("LoginDialog");
        setMinimumSize(new Dimension(350, 175));
        // Closing the window from its title bar goes through closeDialog, the same path as Cancel,
        // so requestExit stays false.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== infoPanel ========
        {
            infoPanel.setBackground(Color.white);
            infoPanel.setBorder(new EtchedBorder());
            infoPanel.setName("LoginInfoPnl");
            infoPanel.setLayout(new GridBagLayout());

            //---- lblLogo ----
            lblLogo.setBackground(Color.white);
            // Loaded from the classpath with getResource.
            lblLogo.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/images/banner.png")));
            lblLogo.setName("LoginTitleLbl");
            lblLogo.setBorder(new EmptyBorder(0, 5, 0, 0));
            lblLogo.setHorizontalAlignment(SwingConstants.CENTER);
            infoPanel.add(lblLogo, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
        contentPane.add(infoPanel, BorderLayout.NORTH);

        //======== contentPanel ========
        {
            contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            contentPanel.setName("contentPanel");
            // The grid has three real columns (label, field, search button) and four rows, plus
            // one extra column and row with weight 1.0E-4 that absorb leftover space. Column 1 has
            // weight 1.0, so the fields take any extra width.
            contentPanel.setLayout(new GridBagLayout());
            ((GridBagLayout) contentPanel.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
            ((GridBagLayout) contentPanel.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0};
            ((GridBagLayout) contentPanel.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 1.0E-4};
            ((GridBagLayout) contentPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0E-4};

            //---- lblUserName ----
            lblUserName.setText("Username:");
            lblUserName.setMinimumSize(new Dimension(78, 14));
            lblUserName.setMaximumSize(new Dimension(78, 14));
            lblUserName.setPreferredSize(new Dimension(78, 14));
            lblUserName.setName("lblUserName");
            contentPanel.add(lblUserName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 5), 0, 0));

            //---- txtUserName ----
            txtUserName.setMinimumSize(new Dimension(175, 21));
            txtUserName.setName("LoginUsernametxt");
            txtUserName.setPreferredSize(new Dimension(175, 21));
            txtUserName.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    usernameTextFieldActionPerformed();
                }
            });
            // Spans columns 1 and 2, so the text field lines up with the end of the search button
            // in the address row.
            contentPanel.add(txtUserName, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 5, 0), 0, 0));

            //---- lblPassword ----
            lblPassword.setText("Password:");
            lblPassword.setName("lblPassword");
            contentPanel.add(lblPassword, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 5), 0, 0));

            //---- txtPassword ----
            txtPassword.setMinimumSize(new Dimension(175, 21));
            txtPassword.setName("LoginPasswordtxt");
            txtPassword.setPreferredSize(new Dimension(175, 21));
            txtPassword.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    passwordFieldActionPerformed();
                }
            });
            contentPanel.add(txtPassword, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 5, 0), 0, 0));

            //---- lblServer ----
            lblServer.setText("Server Address:");
            lblServer.setName("lblServer");
            contentPanel.add(lblServer, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 5), 0, 0));

            //---- cboServer ----
            cboServer.setEnforceItemFromCombo(false);
            cboServer.setDefaultItemText("");
            // At 140 pixels it is narrower than the 175-pixel fields because it occupies only
            // column 1. Column 2 in this row holds the search button.
            cboServer.setMinimumSize(new Dimension(140, 21));
            cboServer.setName("LoginServerAddresscbo");
            cboServer.setPreferredSize(new Dimension(140, 21));
            contentPanel.add(cboServer, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 5, 5), 0, 0));

            //---- btnServer ----
            btnServer.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
            btnServer.setToolTipText("Find Fishbowl Servers");
            btnServer.setMargin(new Insets(0, 2, 0, 2));
            btnServer.setName("LoginServerSearchbtn");
            btnServer.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    serverSearchActionPerformed();
                }
            });
            // Placed in column 2 of the address row, and hidden or shown together with the address
            // and port components.
            contentPanel.add(btnServer, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 0), 0, 0));

            //---- lblPort ----
            lblPort.setText("Server Port:");
            lblPort.setName("lblPort");
            contentPanel.add(lblPort, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 5), 0, 0));

            //---- txtPort ----
            txtPort.setMinimumSize(new Dimension(175, 21));
            txtPort.setName("LoginServerPorttxt");
            txtPort.setPreferredSize(new Dimension(175, 21));
            // Spans columns 1 and 2 like the user name and password fields. Its text is parsed as
            // the port in both login() and the server search.
            contentPanel.add(txtPort, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
        contentPane.add(contentPanel, BorderLayout.CENTER);

        //======== buttonPanel ========
        {
            buttonPanel.setBorder(new EtchedBorder());
            buttonPanel.setName("LoginBtnPnl");
            // Buttons appear right-aligned in the order they are added: Login, Cancel, Exit,
            // Details.
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- loginButton ----
            loginButton.setText("Login");
            loginButton.setMargin(new Insets(2, 6, 2, 6));
            loginButton.setName("LoginLoginbtn");
            loginButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    loginButtonActionPerformed();
                }
            });
            buttonPanel.add(loginButton);

            //---- cancelButton ----
            cancelButton.setText("Cancel");
            cancelButton.setMargin(new Insets(2, 6, 2, 6));
            cancelButton.setName("LoginCancelbtn");
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    cancelButtonActionPerformed();
                }
            });
            buttonPanel.add(cancelButton);

            //---- exitButton ----
            exitButton.setText("Exit");
            exitButton.setMargin(new Insets(2, 6, 2, 6));
            exitButton.setName("LoginExitbtn");
            exitButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    exitButtonActionPerformed();
                }
            });
            buttonPanel.add(exitButton);

            //---- detailsToggleButton ----
            detailsToggleButton.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_right2.png")));
            detailsToggleButton.setText("Details");
            detailsToggleButton.setToolTipText("Show/Hide login details.");
            detailsToggleButton.setHorizontalTextPosition(SwingConstants.LEADING);
            detailsToggleButton.setMargin(new Insets(2, 6, 2, 6));
            detailsToggleButton.setName("LoginDetailsbtn");
            // The selected icon is shown while the details row is visible, and the plain icon
            // while it is hidden.
            detailsToggleButton.setSelectedIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_left2.png")));
            detailsToggleButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    detailsToggleButtonActionPerformed();
                }
            });
            buttonPanel.add(detailsToggleButton);
        }
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        this.setLocationRelativeTo(this.getOwner());
    }

    /**
     * The component fields are assigned only in initComponents, which the constructor calls before
     * anything else uses them.
     */
    private JPanel infoPanel;
    private JLabel lblLogo;
    private JPanel contentPanel;
    private JLabel lblUserName;
    private JTextField txtUserName;
    private JLabel lblPassword;
    private JPasswordField txtPassword;
    private JLabel lblServer;
    /**
     * Editable lookup combo whose items are the DefaultListItem from setData or the items added by
     * a server search. getServerAddress turns either kind into an address string.
     */
    private JLookupComboBox cboServer;
    private JButton btnServer;
    private JLabel lblPort;
    private JTextField txtPort;
    private JPanel buttonPanel;
    private JButton loginButton;
    private JButton cancelButton;
    private JButton exitButton;
    /**
     * Its selected state is the single record of whether the details row is visible. login() reads
     * it and can set it after a failed connection.
     */
    private JToggleButton detailsToggleButton;
}
