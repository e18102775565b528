package com.peldatec.client.dialogs;

import com.peldatec.client.Client;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.UDPServerFinder;
import com.peldatec.common.Module;
import com.peldatec.eve.security.UserCredentials;
import com.peldatec.eve.security.UserCredentialsImpl;
import com.peldatec.security.Password;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.PropertyConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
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
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.mail.MessagingException;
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
 * The client's login dialog implementation.
 */
public final class LoginDialog extends JDialog
{
	/** The variable that holdings a thread for the server name search. */
	private Thread searchThread;

	/** The variable that holdings a reference communicating with the EVE server. */
	private EVEManager eveManager;

	/** The variable that holdings the UserCredentials object. */
	private UserCredentials userCredentials;

	/** this variable specifies whether the user asked to exit the application. */
	private boolean requestExit;

	/** this variable holds the property key prefix; set when running the pos. */
	private String prefix = "";

	/**
	 * Creates new form LoginDialog.
	 * 
	 * @param parent the parent window
	 * @param modal the modality of the dialog
	 * @param eveManager the eve manager
	 */
	public LoginDialog(final java.awt.Frame parent, final boolean modal, final EVEManager eveManager)
	{
		super(parent, modal);
		this.eveManager = eveManager;
		this.userCredentials = new UserCredentialsImpl();
		this.requestExit = false;

		initComponents();

		this.getRootPane().setDefaultButton(loginButton);

		// The prefix must be set before setData runs below, so a POS parent reads and writes its
		// own property keys.
		if (Client.isObjectPos(parent))
		{
			setTitle(Module.POS.getName());
			prefix = Client.POS_PREFIX;
		}

		// Start collapsed: only username and password show until the user opens the details.
		detailsToggleButton(false);

		addWindowListener(new WindowAdapter()
		{
			/** This method is called when the window is opened. */
			@Override
			public void windowOpened(final WindowEvent e)
			{
				// Deferred so focus is requested after the window is actually shown; a remembered
				// username sends the cursor straight to the password.
				SwingUtilities.invokeLater(() ->
				{
					if (txtUserName.getText().isEmpty())
					{
						txtUserName.requestFocus();
					}
					else
					{
						txtPassword.requestFocus();
					}
				});
			}
		});

		// add auto select to text fields and combos
		UtilGui.makeComponentAutoSelect(txtUserName);
		UtilGui.makeComponentAutoSelect(txtPassword);
		UtilGui.makeComponentAutoSelect(txtPort);
		cboServer.getEditor().getEditorComponent().addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(final FocusEvent e)
			{
				Component component = e.getComponent();
				if (component instanceof JTextField)
				{
					((JTextField) component).selectAll();
				}
			}
		});

		// load data
		setData();

		// In demo mode the fixed credentials and all connection fields are locked.
		if (Boolean.valueOf(ClientProperties.getProperty(PropertyConst.DEMO)).booleanValue())
		{
			txtUserName.setText("demo");
			txtPassword.setText("demo");

			txtUserName.setEnabled(false);
			txtPassword.setEnabled(false);
			cboServer.setEnabled(false);
			btnServer.setEnabled(false);
			txtPort.setEnabled(false);
		}
	}

	/** This method is called when the exit button is pushed. */
	private void exitButtonActionPerformed()
	{
		requestExit = true;
		closeDialog();
	}

	/** This method is called when the server search button is pushed. */
	private void serverSearchActionPerformed()
	{
		int port = txtPort.getInt();

		// Old entries are cleared so only servers answering this search are listed.
		cboServer.removeAllItems();

		UDPServerFinder udp = new UDPServerFinder(port, cboServer);
		// The finder runs on its own thread and fills the combo itself; it is started before the
		// request goes out so its listener is up when replies arrive.
		searchThread = new Thread(udp, "LoginDialog-serverPortTextField");
		searchThread.start();
		udp.sendRequest();
	}

	/** This method is called when the details toggle button is clicked. */
	private void detailsToggleButtonActionPerformed()
	{
		boolean visible = detailsToggleButton.isSelected();
		detailsToggleButton(visible);
	}

	/**
	 * This method is used to change the visibility on the detail informational components.
	 * 
	 * @param visible the visibility of the components
	 */
	private void detailsToggleButton(boolean visible)
	{
		lblServer.setVisible(visible);
		cboServer.setVisible(visible);
		btnServer.setVisible(visible);
		lblPort.setVisible(visible);
		txtPort.setVisible(visible);
		// Repack so the dialog shrinks or grows with the shown fields.
		pack();
	}

	/** This method is called when the login button is pushed. */
	private void loginButtonActionPerformed()
	{
		login(true);
	}

	/** This method is called when the cancel button is pushed. */
	private void cancelButtonActionPerformed()
	{
		closeDialog();
	}

	/** This method closes the dialog. */
	private void closeDialog()
	{
		setVisible(false);
		// Dispose after hiding, releasing the window while requestExit stays readable by the
		// caller.
		dispose();
	}

	/**
	 * This method is called when attempting to login to the server with this username and password.
	 * 
	 * @param showMessages if true, then show any messages encountered during the login
	 */
	public void login(boolean showMessages)
	{
		// check the data before attempting to login
		if (!checkData(showMessages))
		{
			return;
		}

		// save values
		saveData();
		// get the username and password fields
		getData();

		// save source -- used as the client name
		eveManager.setSourceName(txtUserName.getText());
		// attempt to login to the given server
		String address = getServerAddress();
		// Properties were already saved above, so the entered values persist even when the
		// connection fails.
		boolean connected = eveManager.connect(ClientProperties.getProperty("ServerName"), address, txtPort.getInt(), userCredentials);
		if (connected)
		{
			String pword = new String(txtPassword.getPassword());

			// if the username & password are both set to the
			// default "admin", try to go to initialSetupModule
			if ("admin".equalsIgnoreCase(txtUserName.getText()) && "admin".equals(pword))
			{
				eveManager.setInitialSetup(true);
			}

			// login was a success so set the country
			setCountry();

			// close the dialog
			closeDialog();
		}
		else
		{
			// On a failed login open the details so the server and port can be checked, and select
			// the password for retyping; left alone if already open.
			if (!detailsToggleButton.isSelected())
			{
				txtPassword.requestFocus();
				txtPassword.selectAll();
				detailsToggleButton.setSelected(true);
				detailsToggleButtonActionPerformed();
			}
		}
	}

	/** This method is used to set the default country on login. */
	private void setCountry()
	{
		ClientProperties.setProperty("country", SystemPropertyConst.ACCOUNTING_QB_VERSION.getString());
		ClientProperties.saveProperties();
	}

	/**
	 * This method is used to determine if the login dialog should exit the app.
	 * 
	 * @return boolean - true when should request exit
	 */
	public boolean requestExit()
	{
		return requestExit;
	}

	/**
	 * This method is used to get the server address.
	 * 
	 * @return String - the server address
	 */
	private String getServerAddress()
	{
		Object ob = cboServer.getSelectedItem();
		if (ob instanceof ListItem)
		{
			ListItem li = (ListItem) ob;
			if (li instanceof DefaultListItem)
			{
				// A DefaultListItem holds the remembered address, so the editor text is used and
				// any typed change wins.
				return cboServer.getText( );
			}
			if (li instanceof UDPServerFinder.ServerListItem)
			{
				UDPServerFinder.ServerListItem sli = (UDPServerFinder.ServerListItem) li;
				// A discovered server supplies its address through the item value rather than its
				// display text.
				return (String) sli.getValue();
			}
			return cboServer.getText( );
		}
		else
		{
			return ob.toString();
		}
	}

	/** This method is called on login to save the data on the dialog. */
	public void saveData()
	{
		ClientProperties.setProperty(prefix + "Username", txtUserName.getText());
		ClientProperties.setProperty(prefix + "ServerAddress", getServerAddress());
		ClientProperties.setProperty(prefix + "ServerPort", txtPort.getText());
		ClientProperties.saveProperties();
	}

	/**
	 * This method is called on login to check the data on the dialog.
	 * 
	 * @param showMessages if true, then show any messages encountered during the login
	 */
	public boolean checkData(final boolean showMessages)
	{
		final StringBuilder errors = new StringBuilder();

		// check for empty fields
		String u = txtUserName.getText();
		if (u == null || u.isEmpty())
		{
			errors.append("Username cannot be left blank.\n");
		}

		// check for empty fields
		String s = cboServer.getText();
		if (s == null || s.isEmpty())
		{
			errors.append("Server Address cannot be left blank.\n");
		}

		// check for empty fields
		String p = txtPort.getText();
		// A zero or negative port is rejected with the same blank-field message.
		if (p == null || p.isEmpty() || txtPort.getInt() <= 0)
		{
			errors.append("Server Port cannot be left blank.\n");
		}

		// All problems are gathered first so one dialog lists every missing field.
		if (errors.length() > 0)
		{
			if (showMessages)
			{
				UtilGui.showMessageDialog(errors.toString(), "Login Errors", JOptionPane.WARNING_MESSAGE);
			}
			return false;
		}
		return true;
	}

	/**
	 * This method is used to set a new password.
	 * 
	 * @param password the new password
	 */
	public void setPassword(final String password)
	{
		if (password != null)
		{
			txtPassword.setText(password);
		}
	}

	/** This method is called on login to retrieve the data from the dialog. */
	private void getData()
	{
		// get user name
		userCredentials.setUsername(txtUserName.getText());

		// get the password
		String password = new String(txtPassword.getPassword());
		String encryptedPassword = null;

		try
		{
			// If encoding throws, the error is logged and the credentials carry a null encoded
			// password.
			encryptedPassword = new String(Password.encode(password));
		}
		catch (IOException | NoSuchAlgorithmException | MessagingException e)
		{
			FBLogger.error(e.getMessage(), e);
		}

		userCredentials.setPassword(encryptedPassword);
		// The plain text is kept alongside the encoded form.
		userCredentials.setBasePassword(txtPassword.getText());
	}

	/**
	 * This method is called from within the constructor to set the data on the dialog.
	 */
	private void setData()
	{
		txtUserName.setText(ClientProperties.getProperty(prefix + "Username"));
		// With nothing saved the server defaults to localhost and the port below to 28192.
		DefaultListItem dfl = new DefaultListItem(1, ClientProperties.getProperty(prefix + "ServerAddress", "localhost"));
		cboServer.addItem(dfl);
		cboServer.setSelectedItem(dfl);
		txtPort.setText(ClientProperties.getProperty(prefix + "ServerPort", "28192"));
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
		btnServer = new FBButton();
		lblPort = new JLabel();
		txtPort = new FBTextFieldInt();
		JPanel buttonPanel = new JPanel();
		loginButton = new JButton();
		JButton cancelButton = new JButton();
		JButton exitButton = new JButton();
		detailsToggleButton = new JToggleButton();

		// ======== this ========
		setTitle("Fishbowl Inventory Login");
		// Modal, so the caller's setVisible blocks until login, cancel or exit closes the dialog.
		setModal(true);
		setName("LoginDialog");
		setMinimumSize(new Dimension(350, 175));
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing the window acts like Cancel and leaves requestExit false.
				closeDialog();
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== infoPanel ========
		{
			infoPanel.setBackground(Color.white);
			infoPanel.setBorder(new EtchedBorder());
			infoPanel.setName("LoginInfoPnl");
			infoPanel.setLayout(new GridBagLayout());

			// ---- lblLogo ----
			lblLogo.setBackground(Color.white);
			lblLogo.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/images/banner.png")));
			lblLogo.setName("LoginTitleLbl");
			lblLogo.setBorder(new EmptyBorder(0, 5, 0, 0));
			lblLogo.setHorizontalAlignment(SwingConstants.CENTER);
			infoPanel.add(lblLogo, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
					0, 0), 0, 0));
		}
		contentPane.add(infoPanel, BorderLayout.NORTH);

		// ======== contentPanel ========
		{
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			contentPanel.setName("contentPanel");
			contentPanel.setLayout(new GridBagLayout());
			((GridBagLayout) contentPanel.getLayout()).columnWidths = new int[] { 0, 0, 0, 0 };
			((GridBagLayout) contentPanel.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0 };
			((GridBagLayout) contentPanel.getLayout()).columnWeights = new double[] { 0.0, 1.0, 0.0, 1.0E-4 };
			((GridBagLayout) contentPanel.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

			// ---- lblUserName ----
			lblUserName.setText("Username:");
			lblUserName.setMinimumSize(new Dimension(78, 14));
			lblUserName.setMaximumSize(new Dimension(78, 14));
			lblUserName.setPreferredSize(new Dimension(78, 14));
			lblUserName.setName("lblUserName");
			contentPanel.add(lblUserName, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5,
					5), 0, 0));

			// ---- txtUserName ----
			txtUserName.setMinimumSize(new Dimension(175, 21));
			txtUserName.setName("LoginUsernametxt");
			txtUserName.setPreferredSize(new Dimension(175, 21));
			contentPanel.add(txtUserName, new GridBagConstraints(1, 0, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
					0, 0, 5, 0), 0, 0));

			// ---- lblPassword ----
			lblPassword.setText("Password:");
			lblPassword.setName("lblPassword");
			contentPanel.add(lblPassword, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5,
					5), 0, 0));

			// ---- txtPassword ----
			txtPassword.setMinimumSize(new Dimension(175, 21));
			txtPassword.setName("LoginPasswordtxt");
			txtPassword.setPreferredSize(new Dimension(175, 21));
			contentPanel.add(txtPassword, new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
					0, 0, 5, 0), 0, 0));

			// ---- lblServer ----
			lblServer.setText("Server Address:");
			lblServer.setName("lblServer");
			contentPanel.add(lblServer, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5,
					5), 0, 0));

			// ---- cboServer ----
			cboServer.setEnforceItemFromCombo(false);
			cboServer.setDefaultItemText("");
			cboServer.setMinimumSize(new Dimension(140, 21));
			cboServer.setName("LoginServerAddresscbo");
			cboServer.setPreferredSize(new Dimension(140, 21));
			contentPanel.add(cboServer, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 5, 5), 0, 0));

			// ---- btnServer ----
			btnServer.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
			btnServer.setToolTipText("Find Fishbowl Servers");
			btnServer.setMargin(new Insets(0, 2, 0, 2));
			btnServer.setName("LoginServerSearchbtn");
			btnServer.setPreferredSize(new Dimension(22, 22));
			btnServer.setMinimumSize(new Dimension(22, 22));
			btnServer.setMaximumSize(new Dimension(22, 22));
			btnServer.addActionListener(e -> 
			{
				serverSearchActionPerformed();
			});
			contentPanel.add(btnServer, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5,
					0), 0, 0));

			// ---- lblPort ----
			lblPort.setText("Server Port:");
			lblPort.setName("lblPort");
			contentPanel.add(lblPort, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5),
					0, 0));

			// ---- txtPort ----
			txtPort.setMinimumSize(new Dimension(175, 21));
			txtPort.setName("LoginServerPorttxt");
			txtPort.setPreferredSize(new Dimension(175, 21));
			txtPort.setGroupingUsed(false);
			contentPanel.add(txtPort, new GridBagConstraints(1, 3, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
		}
		contentPane.add(contentPanel, BorderLayout.CENTER);

		// ======== buttonPanel ========
		{
			buttonPanel.setBorder(new EtchedBorder());
			buttonPanel.setName("LoginBtnPnl");
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

			// ---- loginButton ----
			loginButton.setText("Login");
			loginButton.setMargin(new Insets(2, 6, 2, 6));
			loginButton.setName("LoginLoginbtn");
			loginButton.addActionListener(e -> 
			{
				loginButtonActionPerformed();
			});
			buttonPanel.add(loginButton);

			// ---- cancelButton ----
			cancelButton.setText("Cancel");
			cancelButton.setMargin(new Insets(2, 6, 2, 6));
			cancelButton.setName("LoginCancelbtn");
			cancelButton.addActionListener(e -> 
			{
				cancelButtonActionPerformed();
			});
			buttonPanel.add(cancelButton);

			// ---- exitButton ----
			exitButton.setText("Exit");
			exitButton.setMargin(new Insets(2, 6, 2, 6));
			exitButton.setName("LoginExitbtn");
			exitButton.addActionListener(e -> 
			{
				exitButtonActionPerformed();
			});
			buttonPanel.add(exitButton);

			// ---- detailsToggleButton ----
			detailsToggleButton.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_right2.png")));
			detailsToggleButton.setText("Details");
			detailsToggleButton.setToolTipText("Show/Hide login details.");
			detailsToggleButton.setHorizontalTextPosition(SwingConstants.LEADING);
			detailsToggleButton.setMargin(new Insets(2, 6, 2, 6));
			detailsToggleButton.setName("LoginDetailsbtn");
			detailsToggleButton.setSelectedIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_left2.png")));
			detailsToggleButton.addActionListener(e -> 
			{
				detailsToggleButtonActionPerformed();
			});
			buttonPanel.add(detailsToggleButton);
		}
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		setLocationRelativeTo(getOwner());
	}

	private FBTextField txtUserName;
	private JPasswordField txtPassword;
	private JLabel lblServer;
	private JLookupComboBox cboServer;
	private FBButton btnServer;
	private JLabel lblPort;
	private FBTextFieldInt txtPort;
	private JButton loginButton;
	private JToggleButton detailsToggleButton;
}
