/*
 * Lets a user view and edit outgoing mail settings: server name and port, optional credentials,
 * sender name and address, a bcc flag, a connection-security choice and four file paths. The
 * constructor flag chooses the store once, either JVM system properties or ClientProperties, and
 * getCustomProperty reads from it. setData copies the stored values into the Swing controls.
 * saveData first calls getData to copy the controls into a shared map, then validates them with
 * checkData, then writes the map back to the same store. In system-property mode the map is also
 * sent as a request through the EVEManager before the local properties are set. The password is
 * decrypted on load and encrypted before it enters the map, so the map never holds it in plain
 * form.
 */
package com.peldatec.client;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.GenericFileFilter;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.security.Encryptor;
import com.jdc.util.ComponentController;
import com.jdc.util.DefaultModifiable;
import com.jdc.util.Modifiable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel for editing the outgoing email (SMTP) settings, stored either as system properties or as client properties.
 */
public class EmailSettingsPanel extends javax.swing.JPanel {

	/**
	 * Holds the twelve settings built by getData and written by saveData. getData puts the same
	 * keys on every call, so no stale key survives between saves.
	 */
	private HashMap<String, String> emailProperties = new HashMap<String, String>(4);
	/**
	 * Decrypts the stored password in setData and encrypts the typed one in getData.
	 */
	private Encryptor encryptor = null;
	/**
	 * Tracks whether the panel has been edited. setData clears it once the loaded values are in
	 * place.
	 */
	private Modifiable mod = new DefaultModifiable(this);
	/**
	 * Fixed at construction. When true, reads and writes use System properties and saveData also
	 * sends a request through eveManager. When false, only ClientProperties is used.
	 */
	private boolean isSysProperty = false;
	/**
	 * Only used by saveData, and only when isSysProperty is true.
	 */
	private EVEManager eveManager;

	/**
	 * Never null after the constructor, which creates one when none is passed in.
	 */
	private com.jdc.util.ComponentController controller;

	/**
	 * EmailSettingsPanel constructor.
	 */
	public EmailSettingsPanel(EVEManager eveManager, ComponentController controller, boolean isSysProperty) {
		super();
		this.isSysProperty = isSysProperty;
		this.controller = controller;
		this.eveManager = eveManager;
		// Created before initComponents, so setData and getData can use it from the moment the
		// panel exists.
		encryptor = Encryptor.getInstance(24, 11);

		// Must run before the registrations below, because it is what assigns every control field;
		// registering earlier would pass nulls.
		initComponents();

		// Replacing a null controller here, before any registration, lets getController be called
		// without a null check.
		if (this.controller == null) {
			this.controller = new ComponentController();
		}
		// register components with the controller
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
		getController().registerComponent(rbnTLSSecure, true, true,true);
		getController().registerComponent(rbnNoSecure, true, true, true);
		getController().registerComponent(rbnSSLSecure, true, true, true);

	}

	/**
	 * Static, so one chooser is shared by every instance and every file button. Because the same
	 * JFileChooser is reused, it reopens in the directory last browsed.
	 */
	private static JFileChooser fileChooser = null;

	/**
	 * Lazily creates the shared file chooser, filtered to plain text files.
	 */
	private void initFileChooser() {

		// Built only on first use, so panels whose file buttons are never pressed never create a
		// chooser.
		if (fileChooser == null) {

			fileChooser = new JFileChooser();

			GenericFileFilter txtFilter = new GenericFileFilter("txt", "Plain Text Document");

			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setAcceptAllFileFilterUsed(true);
			fileChooser.addChoosableFileFilter(txtFilter);
			// The text filter is both added to the list and made the active one. The accept-all
			// filter stays available for other file types.
			fileChooser.setFileFilter(txtFilter);

		}
	}

	/**
	 * @return ComponentController
	 */
	public ComponentController getController() {
		return controller;
	}

	/**
	 * Toggles only the server name, port, authentication checkbox and the two credential fields.
	 * The sender, bcc, security and file controls keep their current state.
	 */
	public void enableControls(boolean value) {
		smtpNameTextField.setEnabled(value);
		smtpPortTextField.setEnabled(value);
		authenticationCheckBox.setEnabled(value);
		// The username and password fields also follow the checkbox state.
		// They stay disabled while authentication is unchecked, even when value is true.
		smtpUsernameTextField.setEnabled(value && authenticationCheckBox.isSelected());
		smtpPasswordField.setEnabled(value && authenticationCheckBox.isSelected());

	}

	private void shipFileButtonActionPerformed() {
		initFileChooser();
		// Cancel or closing the dialog returns something other than APPROVE_OPTION, so the field
		// keeps its previous text.
		if (fileChooser.showDialog(this, "Select") != JFileChooser.APPROVE_OPTION) {
			return;
		}

		// Stores the full path of the single selected file; multi-selection is turned off in
		// initFileChooser.
		shipFileTextField.setText(fileChooser.getSelectedFile().getPath());

	}

	/**
	 * Same flow as the shipping handler, but writes the chosen path into the generic email field.
	 */
	private void genericFileButtonActionPerformed() {
		initFileChooser();
		if (fileChooser.showDialog(this, "Select") != JFileChooser.APPROVE_OPTION) {
			return;
		}

		genericFileTextField.setText(fileChooser.getSelectedFile().getPath());
	}

	/**
	 * Same flow as the shipping handler, but writes the chosen path into the purchase order field.
	 */
	private void poFileButtonActionPerformed() {
		initFileChooser();
		if (fileChooser.showDialog(this, "Select") != JFileChooser.APPROVE_OPTION) {
			return;
		}

		poFileTextField.setText(fileChooser.getSelectedFile().getPath());
	}

	/**
	 * Same flow as the shipping handler, but writes the chosen path into the sales order field.
	 */
	private void soFileButtonActionPerformed() {
		initFileChooser();
		if (fileChooser.showDialog(this, "Select") != JFileChooser.APPROVE_OPTION) {
			return;
		}

		soFileTextField.setText(fileChooser.getSelectedFile().getPath());
	}

	/**
	 * Runs from the checkbox listener and at the end of setData. It keeps the credential fields
	 * enabled exactly when the box is checked.
	 */
	private void authenticationCheckBoxActionPerformed() {
		boolean checked = authenticationCheckBox.isSelected();
		smtpUsernameTextField.setEnabled(checked);
		smtpPasswordField.setEnabled(checked);
		
		// Clearing the fields on uncheck means the next getData stores an empty user and an empty
		// password before encryption.
		if (!checked) {
			smtpUsernameTextField.setText("");
			smtpPasswordField.setText("");
		}
	}

	/**
	 * Stores the entered settings, either on the server and as system properties or as client properties.
	 * 
	 * @return boolean
	 */
	public boolean saveData() {

		try {
			// getData runs before validation, so emailProperties is refreshed even when checkData
			// then rejects the input and nothing is stored.
			getData();
			
			// checkData shows its own error dialog, so a false return here needs no further
			// message.
			if (!checkData())
				return false;
			
			if (isSysProperty) {
				// The server request carries the whole map plus the two Boolean flags. It is sent
				// before any local property is set.
				EVEvent emailEvent = eveManager.createRequest("Property", "setProperties");
				emailEvent.addObject("propertyList", emailProperties);
				emailEvent.add("readable", Boolean.FALSE);
				emailEvent.add("writable", Boolean.FALSE);
				// If send throws, the catch below returns false and the loop that sets the local
				// system properties never runs.
				eveManager.send(emailEvent);
				
				// Each value can be cast to String because getData only puts strings. Setting them
				// as system properties lets getCustomProperty in this JVM read them back at once.
				Iterator iterator = emailProperties.entrySet().iterator();
				while (iterator.hasNext()) {
					Object object = (Map.Entry)iterator.next();
					Map.Entry e = (Map.Entry) object;
					String key = (String) e.getKey();
					String value = (String) e.getValue();
					System.setProperty(key, value);
				}
			} else {
				// In client mode nothing is sent; each entry is written only through
				// ClientProperties.
				Iterator iterator = emailProperties.entrySet().iterator();
				while (iterator.hasNext()) {
					Object object = (Map.Entry)iterator.next();
					Map.Entry e = (Map.Entry) object;
					String key = (String) e.getKey();
					String value = (String) e.getValue();
					ClientProperties.setProperty(key, value);
				}
			}

		} catch (Exception e) {
			// Any failure is printed, and the method returns false.
			e.printStackTrace();
			// Covers any failure from getData, the send or the property writes. The stores may
			// already be partly updated when this is reached.
			return false;
		}

		return true;

	}

	/**
	 * Loads the stored settings into the controls; every read goes through getCustomProperty, so a
	 * missing key arrives as an empty string.
	 */
	public void setData() {
		
		// Get the email data from properties and set in the controls.
		smtpNameTextField.setText(getCustomProperty("smtpServer"));
		smtpPortTextField.setText(getCustomProperty("smtpPort"));
		
		// An empty or missing port falls back to 25, the same default that initComponents shows
		// beside the field.
		if (smtpPortTextField.getText().length() < 1) {
			smtpPortTextField.setText("25");
		}
		
		smtpUsernameTextField.setText(getCustomProperty("smtpUser"));
		smtpPasswordField.setText(encryptor.decrypt(getCustomProperty("smtpPW")));
		emailFromTextField.setText(getCustomProperty("FromEmail"));
		nameFromTextField.setText(getCustomProperty("FromName"));
		poFileTextField.setText(getCustomProperty("PurchaseOrderEmail"));
		soFileTextField.setText(getCustomProperty("SalesOrderEmail"));
		genericFileTextField.setText(getCustomProperty("GenericEmail"));
		shipFileTextField.setText(getCustomProperty("ShipEmail"));
		// The values match what getData writes. "SecureTLS" selects TLS, "SecureSSL" selects SSL,
		// and anything else, including "SecureNo" or a missing key, selects No.
		if ( getCustomProperty("SecureEmail").equals("SecureTLS")) {
				rbnTLSSecure.setSelected(true);
		}
		else if ( getCustomProperty("SecureEmail").equals("SecureSSL")) {
			rbnSSLSecure.setSelected(true);
		}
		else {
			rbnNoSecure.setSelected(true);
		}
		
		// Only the exact text "false" unchecks the box. Both "true" and a missing key (read as "")
		// leave it checked.
		if (getCustomProperty("BccSent").compareTo(Boolean.toString(false)) == 0)
			bccReceiptCheckBox.setSelected(false);
		else
			bccReceiptCheckBox.setSelected(true);

		// Authentication is inferred from the stored user name alone. An empty name unchecks the
		// box even if a password was stored.
		if (smtpUsernameTextField.getText().length() == 0) {
			authenticationCheckBox.setSelected(false);
		}
		else {
			authenticationCheckBox.setSelected(true);
		}
		
		// Called directly because setSelected does not fire the action listener. When the box ends
		// up unchecked, this also clears the password just loaded.
		authenticationCheckBoxActionPerformed();
		// reset modified flag.
		mod.setModified(false);

	}

	/**
	 * Overwrites the twelve keys in emailProperties from the controls, trimming every text value.
	 */
	public void getData() {
		// copy the control values into the email properties.
		emailProperties.put("smtpServer", smtpNameTextField.getText().trim());
		emailProperties.put("smtpPort", smtpPortTextField.getText().trim());
		emailProperties.put("smtpUser", smtpUsernameTextField.getText().trim());
		// The password is trimmed before encryption, so surrounding spaces are never stored.
		emailProperties.put("smtpPW", encryptor.encrypt(smtpPasswordField.getText().trim()));
		emailProperties.put("FromEmail", emailFromTextField.getText().trim());
		emailProperties.put("FromName", nameFromTextField.getText().trim());
		emailProperties.put("PurchaseOrderEmail", poFileTextField.getText().trim());
		emailProperties.put("SalesOrderEmail", soFileTextField.getText().trim());
		emailProperties.put("GenericEmail", genericFileTextField.getText().trim());
		emailProperties.put("ShipEmail", shipFileTextField.getText().trim());
		// Stored as the text "true" or "false", which is the form setData compares against.
		if (bccReceiptCheckBox.isSelected())
			emailProperties.put("BccSent", Boolean.toString(true));
		else
			emailProperties.put("BccSent", Boolean.toString(false));
		// The radio buttons share one ButtonGroup, so at most one is selected. No is selected by
		// default, so exactly one of the three values is written.
		if (rbnTLSSecure.isSelected())
			emailProperties.put("SecureEmail", "SecureTLS");
		else if (rbnSSLSecure.isSelected()) 
			emailProperties.put("SecureEmail", "SecureSSL");
		else
			emailProperties.put("SecureEmail", "SecureNo");

	}

	/**
	 * Reads a system or client property, returning an empty string when it is not set.
	 * 
	 * @return java.lang.String
	 * @param propertyName java.lang.String
	 */
	private String getCustomProperty(String propertyName) {
		String custStr;

		// The store is chosen by the flag set in the constructor, so one panel never mixes the two
		// sources.
		if (isSysProperty) {
			custStr = System.getProperty(propertyName);
		}
		else {
			custStr = ClientProperties.getProperty(propertyName);
		}

		// Mapping null to "" lets setData call equals, compareTo and length on the result without
		// a null check.
		if (custStr == null)
			custStr = "";

		return custStr;
	}

	/**
	 * Validates the port number and the return address, showing an error dialog on failure.
	 * 
	 * @return boolean
	 */
	public boolean checkData() {

		try {
			// Reads the raw field, not the trimmed value getData stores. Examples: "0" gives the
			// greater-than-zero dialog, "abc" or " 25" gives the integer dialog, and "70000"
			// passes because there is no upper bound.
			if (Integer.parseInt(smtpPortTextField.getText()) < 1 ) {
			  
		        JOptionPane.showMessageDialog(this, "The SMTP Port number must be greater than zero.", "Invalid Port" +
		        " Number", JOptionPane.ERROR_MESSAGE);
		        
		        return false;
			}
		} catch (NumberFormatException nfe) {
			

            JOptionPane.showMessageDialog(this, "The SMTP Port number must be an integer number.", "Invalid Port" +
            " Number", JOptionPane.ERROR_MESSAGE);
            
            return false;
		}

		// A sender address is required only when a server name is given. If both fields are blank,
		// the check passes.
		if (smtpNameTextField.getText().trim().length() > 0 && emailFromTextField.getText().trim().length() == 0) {
		   
            JOptionPane.showMessageDialog(this,
             "A return email address is required when setting up the SMTP Server.", 
            "Email Required", JOptionPane.ERROR_MESSAGE);
            
            return false;
    	}
		
		return true;

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		emailContentPanel = new JPanel();
		smtpLabel = new JLabel();
		smtpNameLabel = new JLabel();
		smtpNameTextField = new JTextField();
		smtpPortLabel = new JLabel();
		smtpPortTextField = new JTextField();
		portDefaultLabel = new JLabel();
		authenticationCheckBox = new JCheckBox();
		userNameLabel = new JLabel();
		passwordLabel = new JLabel();
		smtpUsernameTextField = new JTextField();
		smtpPasswordField = new JPasswordField();
		emailFromLabel = new JLabel();
		emailFromTextField = new JTextField();
		fromNameLabel = new JLabel();
		nameFromTextField = new JTextField();
		bccReceiptCheckBox = new JCheckBox();
		jLabel2 = new JLabel();
		soFileTextField = new JTextField();
		soFileButton = new JButton();
		jLabel7 = new JLabel();
		poFileTextField = new JTextField();
		poFileButton = new JButton();
		jLabel9 = new JLabel();
		genericFileTextField = new JTextField();
		genericFileButton = new JButton();
		jLabel8 = new JLabel();
		shipFileTextField = new JTextField();
		shipFileButton = new JButton();
		lblSecure = new JLabel();
		rbnNoSecure = new JRadioButton();
		rbnTLSSecure = new JRadioButton();
		rbnSSLSecure = new JRadioButton();
		
		// Builds every control and its grid position; the constructor must call this before it
		// registers the controls or uses them.
		setName("this");
		setLayout(new BorderLayout());
		emailContentPanel.setName("emailContentPanel");
		emailContentPanel.setLayout(new GridBagLayout());
		smtpLabel.setText("Outgoing Mail Server (SMTP)");
		
		smtpLabel.setName("smtpLabel");
		// GridBagLayout places cells by gridy, not by the order of add calls. The rows run: 0
		// header, 1 server, 2 port, 3 checkbox, 4 to 5 credentials, 6 to 7 security, 8 to 9
		// sender, 10 bcc, then 11 to 14 the generic, sales order, purchase order and shipping
		// files.
		emailContentPanel.add(smtpLabel, new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));

		smtpNameLabel.setText("Name:");
		smtpNameLabel.setName("smtpNameLabel");
		emailContentPanel.add(smtpNameLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 25, 5, 0), 0, 0));

		smtpNameTextField.setMinimumSize(new Dimension(150, 21));
		smtpNameTextField.setName("EmailServerNametxt");
		smtpNameTextField.setPreferredSize(new Dimension(150, 21));
		emailContentPanel.add(smtpNameTextField, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

		smtpPortLabel.setText("Port:");
		smtpPortLabel.setName("smtpPortLabel");
		emailContentPanel.add(smtpPortLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 25, 5, 0), 0, 0));

		// Only an initial value; setData replaces it with the stored port, or with 25 when none is
		// stored.
		smtpPortTextField.setText("25");
		smtpPortTextField.setMinimumSize(new Dimension(30, 21));
		smtpPortTextField.setName("EmailSMTPPorttxt");
		smtpPortTextField.setPreferredSize(new Dimension(30, 21));
		emailContentPanel.add(smtpPortTextField, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 10), 0, 0));

		portDefaultLabel.setText("(Default Port:  25)");
		portDefaultLabel.setName("portDefaultLabel");
		emailContentPanel.add(portDefaultLabel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		authenticationCheckBox.setText("Use Name and Password");
		authenticationCheckBox.setMargin(new Insets(0, 0, 0, 0));
		authenticationCheckBox.setName("EmailAuthenticationchk");
		authenticationCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				authenticationCheckBoxActionPerformed();
			}
		});

		emailContentPanel.add(authenticationCheckBox, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 25, 10, 0), 0, 0));

		userNameLabel.setText("Username:");
		userNameLabel.setName("userNameLabel");
		emailContentPanel.add(userNameLabel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 40, 5, 0), 0, 0));

		passwordLabel.setText("Password:");
		passwordLabel.setName("passwordLabel");
		emailContentPanel.add(passwordLabel, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 40, 5, 0), 0, 0));

		// Starts disabled to match the unchecked authentication box;
		// authenticationCheckBoxActionPerformed enables it later.
		smtpUsernameTextField.setEnabled(false);
		smtpUsernameTextField.setMinimumSize(new Dimension(250, 21));
		smtpUsernameTextField.setName("EmailsmtpUserNametxt");
		smtpUsernameTextField.setPreferredSize(new Dimension(250, 21));
		emailContentPanel.add(smtpUsernameTextField, new GridBagConstraints(2, 4, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

		smtpPasswordField.setEnabled(false);
		smtpPasswordField.setMinimumSize(new Dimension(250, 21));
		smtpPasswordField.setName("EmailSMTPPassword");
		smtpPasswordField.setPreferredSize(new Dimension(250, 21));
		emailContentPanel.add(smtpPasswordField, new GridBagConstraints(2, 5, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

		emailFromLabel.setText("Email From Address:");
		emailFromLabel.setName("emailFromLabel");
		emailContentPanel.add(emailFromLabel, new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));

		emailFromTextField.setMinimumSize(new Dimension(250, 21));
		emailFromTextField.setName("EmailFromAddresstxt");
		emailFromTextField.setPreferredSize(new Dimension(250, 21));
		emailContentPanel.add(emailFromTextField, new GridBagConstraints(2, 9, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

		fromNameLabel.setText("Email From Name:");
		fromNameLabel.setName("fromNameLabel");
		emailContentPanel.add(fromNameLabel, new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(20, 10, 5, 0), 0, 0));

		nameFromTextField.setMinimumSize(new Dimension(250, 21));
		nameFromTextField.setName("EmailFromNametxt");
		nameFromTextField.setPreferredSize(new Dimension(250, 21));
		emailContentPanel.add(nameFromTextField, new GridBagConstraints(2, 8, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(20, 5, 5, 0), 0, 0));

		// Starts checked, but setData sets it from the stored BccSent value.
		bccReceiptCheckBox.setSelected(true);
		bccReceiptCheckBox.setText("Bcc Sent Receipt");
		bccReceiptCheckBox.setMargin(new Insets(0, 0, 0, 0));
		bccReceiptCheckBox.setName("EmailBCCSentReciptchk");
		emailContentPanel.add(bccReceiptCheckBox, new GridBagConstraints(0, 10, 4, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 5, 0), 0, 0));

		jLabel2.setText("Sales Order Email:");
		jLabel2.setName("jLabel2");
		emailContentPanel.add(jLabel2, new GridBagConstraints(0, 12, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));

		soFileTextField.setMinimumSize(new Dimension(250, 21));
		soFileTextField.setName("EmailSOFiletxt");
		soFileTextField.setPreferredSize(new Dimension(250, 21));
		emailContentPanel.add(soFileTextField, new GridBagConstraints(2, 12, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

		// The four file buttons load the same icon resource from the classpath and use the same
		// action pattern.
		soFileButton.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
		soFileButton.setToolTipText("Select file...");
		soFileButton.setMargin(new Insets(2, 2, 2, 2));
		soFileButton.setName("EmailSOFilebtn");
		soFileButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				soFileButtonActionPerformed();
			}
		});

		emailContentPanel.add(soFileButton, new GridBagConstraints(4, 12, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(3, 5, 0, 0), 0, 0));

		jLabel7.setText("Purchase Order Email:");
		jLabel7.setName("jLabel7");
		emailContentPanel.add(jLabel7, new GridBagConstraints(0, 13, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));

		poFileTextField.setMinimumSize(new Dimension(250, 21));
		poFileTextField.setName("EmailPOfiletxt");
		poFileTextField.setPreferredSize(new Dimension(250, 21));
		emailContentPanel.add(poFileTextField, new GridBagConstraints(2, 13, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

		poFileButton.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
		poFileButton.setToolTipText("Select file...");
		poFileButton.setMargin(new Insets(2, 2, 2, 2));
		poFileButton.setName("EmailPOFileBrowsebtn");
		poFileButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				poFileButtonActionPerformed();
			}
		});

		emailContentPanel.add(poFileButton, new GridBagConstraints(4, 13, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(3, 5, 0, 0), 0, 0));

		jLabel9.setText("Generic Email:");
		jLabel9.setName("jLabel9");
		emailContentPanel.add(jLabel9, new GridBagConstraints(0, 11, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(25, 10, 5, 0), 0, 0));

		genericFileTextField.setMinimumSize(new Dimension(250, 21));
		genericFileTextField.setName("EmailGenericFiletxt");
		genericFileTextField.setPreferredSize(new Dimension(250, 21));
		emailContentPanel.add(genericFileTextField, new GridBagConstraints(2, 11, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(25, 5, 0, 0), 0, 0));

		genericFileButton.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
		genericFileButton.setToolTipText("Select file...");
		genericFileButton.setMargin(new Insets(2, 2, 2, 2));
		genericFileButton.setName("EmailGenriecFilebtn");
		genericFileButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				genericFileButtonActionPerformed();
			}
		});

		emailContentPanel.add(genericFileButton, new GridBagConstraints(4, 11, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(23, 5, 0, 0), 0, 0));

		jLabel8.setText("Shipping Email:");
		jLabel8.setName("jLabel8");
		emailContentPanel.add(jLabel8, new GridBagConstraints(0, 14, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(7, 10, 5, 0), 0, 0));

		shipFileTextField.setMinimumSize(new Dimension(250, 21));
		shipFileTextField.setName("EmailShippingtxt");
		shipFileTextField.setPreferredSize(new Dimension(250, 21));
		// This is the only cell in the grid with a vertical weight of 1.0, so the bottom row takes
		// any extra height and the other rows stay at the top.
		emailContentPanel.add(shipFileTextField, new GridBagConstraints(2, 14, 2, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

		shipFileButton.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
		shipFileButton.setToolTipText("Select file...");
		shipFileButton.setMargin(new Insets(2, 2, 2, 2));
		shipFileButton.setName("EmailShipingFilebtn");
		shipFileButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				shipFileButtonActionPerformed();
			}
		});

		emailContentPanel.add(shipFileButton, new GridBagConstraints(4, 14, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(3, 5, 0, 0), 0, 0));

		lblSecure.setText("Use secure connection:");
		lblSecure.setName("lblSecure");
		emailContentPanel.add(lblSecure, new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 25, 10, 0), 0, 0));

		// The default choice until setData applies the stored SecureEmail value.
		rbnNoSecure.setSelected(true);
		rbnNoSecure.setText("No");
		rbnNoSecure.setMargin(new Insets(0, 0, 0, 0));
		rbnNoSecure.setName("EmaiNordb");
		emailContentPanel.add(rbnNoSecure, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 40, 5, 0), 0, 0));

		rbnTLSSecure.setText("TLS");
		rbnTLSSecure.setMargin(new Insets(0, 0, 0, 0));
		rbnTLSSecure.setName("EmailTLSrdb");
		emailContentPanel.add(rbnTLSSecure, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 30, 5, 0), 0, 0));

		rbnSSLSecure.setText("SSL");
		rbnSSLSecure.setMargin(new Insets(0, 0, 0, 0));
		rbnSSLSecure.setName("EmailSSLrdb");
		emailContentPanel.add(rbnSSLSecure, new GridBagConstraints(3, 7, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		
		
		add(emailContentPanel, BorderLayout.CENTER);

		// Makes the three security choices mutually exclusive; getData and setData rely on this
		// when they treat them as one value.
		ButtonGroup secureButtonGroup = new ButtonGroup();
		secureButtonGroup.add(rbnNoSecure);
		secureButtonGroup.add(rbnTLSSecure);
		secureButtonGroup.add(rbnSSLSecure);
	}

	private javax.swing.JPanel emailContentPanel;
	private javax.swing.JLabel smtpLabel;
	private javax.swing.JLabel smtpNameLabel;
	private javax.swing.JTextField smtpNameTextField;
	private javax.swing.JLabel smtpPortLabel;
	private javax.swing.JTextField smtpPortTextField;
	private javax.swing.JLabel portDefaultLabel;
	private javax.swing.JCheckBox authenticationCheckBox;
	private javax.swing.JLabel userNameLabel;
	private javax.swing.JLabel passwordLabel;
	private javax.swing.JTextField smtpUsernameTextField;
	private javax.swing.JPasswordField smtpPasswordField;
	private javax.swing.JLabel emailFromLabel;
	private javax.swing.JTextField emailFromTextField;
	private javax.swing.JLabel fromNameLabel;
	private javax.swing.JTextField nameFromTextField;
	private javax.swing.JCheckBox bccReceiptCheckBox;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JTextField soFileTextField;
	private javax.swing.JButton soFileButton;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JTextField poFileTextField;
	private javax.swing.JButton poFileButton;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JTextField genericFileTextField;
	private javax.swing.JButton genericFileButton;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JTextField shipFileTextField;
	private javax.swing.JButton shipFileButton;
	private javax.swing.JLabel lblSecure;
	private javax.swing.JRadioButton rbnNoSecure;
	private javax.swing.JRadioButton rbnTLSSecure;
	private javax.swing.JRadioButton rbnSSLSecure;
	
}
