/*
 * Shows a modal dialog of company-wide options on General, Display, Address Validation and LDAP
 * tabs, backed by the statically imported property constants. show() first rebuilds the shared
 * properties map from the values those constants report (loadData), then fills the controls from
 * the same constants (setData). On OK, the LDAP fields are checked if LDAP is enabled, then
 * getData() overwrites the map from the controls. saveData() then sends the whole map as one
 * "setProperties" request through the EVEManager and copies it into the JVM system properties
 * before the dialog closes. Cancel and the window close button only hide and dispose the dialog,
 * so nothing is sent.
 */
package com.peldatec.client.modules.company.dialogs;

import static com.dortevia.sdk.constants.SystemPropertyConst.*;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.Util;
import com.dortevia.gui.borders.borders.CheckBoxBorderPanel;
import com.dortevia.gui.misc.FBLinkInternet;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Options dialog.
 */
public class OptionsDialog extends JDialog {

	/**
	 * Returned by getPreferredSize(), so pack() in initComponents sizes the dialog to 450 by 425;
	 * setResizable(false) then keeps it at that size.
	 */
	public static final int DIALOG_HEIGHT = 425;
	public static final int DIALOG_WIDTH = 450;

	/**
	 * Property name to string value, as sent in the save request. It stays null until show() runs
	 * loadData(), so getData() and saveData() need show() to have run first; otherwise their first
	 * put or iteration throws NullPointerException.
	 */
	private HashMap<String, String> properties = null;

	/**
	 * Sends the save request. It is null when only the no-arg constructor ran, and saveData()
	 * needs it to be set.
	 */
	private EVEManager eveManager = null;

	/**
	 * Creates new form OptionsDialog
	 */
	public OptionsDialog() {
		// Owns the dialog by the application's parent frame, so the modal dialog blocks that frame
		// and is positioned over it.
		super(UtilGui.getParentFrame());

		// Runs before any components exist; initComponents() positions the dialog again after
		// pack(), once the real size is known.
		setLocationRelativeTo(UtilGui.getParentFrame());
	}

	/**
	 * Creates new form OptionsDialog
	 */
	public OptionsDialog(EVEManager manager) {
		// this() must come first so the dialog has its owner before initComponents() builds and
		// packs the content.
		this();
		eveManager = manager;
		initComponents();

		// Must follow initComponents(), which creates lnkUspsHelp; doing this earlier would
		// dereference a null field.
		lnkUspsHelp.setLink(new FBLinkInternet("click here.", "https://www.usps.com/business/web-tools-apis/welcome.htm"));

		// Only the tab is removed. txtUSPSAccount still gets the stored account from setData() and
		// getData() writes the same text back, so the USPS value is resent unchanged.
		if (AccountingModule.isAu()) {
			optionsTabbedPane.remove(pnlAddressValidation);
		}
	}

	/**
	 * OK handler. It closes the dialog only after validation (when LDAP is on) and saveData() both
	 * pass, so a failed check leaves the dialog open with the user's edits intact.
	 */
	private void okButtonActionPerformed() {
		// LDAP fields are checked only when the LDAP panel is enabled. With LDAP off, they are not
		// saved: the stored LDAP settings stay as they are.
		if (enableLDAPChkBox.isSelected() && !validateLDAPData()) {
			return;
		}

		if (!saveData()) {
			return;
		}

		closeDialog();
	}

	/**
	 * Checks the six LDAP inputs top to bottom and stops at the first one Util.isEmpty reports
	 * empty. It shows an error naming that field, moves focus to it and returns false. For
	 * example, with server filled but port blank, only the port message appears. The SSL and
	 * password-disable check boxes are not checked.
	 */
	private boolean validateLDAPData() {
		if (Util.isEmpty(serverTxtField.getText())) {
			UtilGui.showMessageDialog("Server field must be populated.", "Missing Information", JOptionPane.ERROR_MESSAGE);
			serverTxtField.requestFocus();
			return false;
		}

		if (Util.isEmpty(portTxtField.getText())) {
			UtilGui.showMessageDialog("Port field must be populated.", "Missing Information", JOptionPane.ERROR_MESSAGE);
			portTxtField.requestFocus();
			return false;
		}

		if (Util.isEmpty(searchDirectoryTxtField.getText())) {
			UtilGui.showMessageDialog("Search directory field must be populated.", "Missing Information", JOptionPane.ERROR_MESSAGE);
			searchDirectoryTxtField.requestFocus();
			return false;
		}

		if (Util.isEmpty(domainTxtField.getText())) {
			UtilGui.showMessageDialog("Domain field must be populated.", "Missing Information", JOptionPane.ERROR_MESSAGE);
			domainTxtField.requestFocus();
			return false;
		}

		if (Util.isEmpty(usernameTxtField.getText())) {
			UtilGui.showMessageDialog("Username field must be populated.", "Missing Information", JOptionPane.ERROR_MESSAGE);
			usernameTxtField.requestFocus();
			return false;
		}

		// JPasswordField.getText() returns the typed characters as a String, so the same empty
		// check works here as for the plain text fields.
		if (Util.isEmpty(passwordTxtField.getText())) {
			UtilGui.showMessageDialog("Password field must be populated.", "Missing Information", JOptionPane.ERROR_MESSAGE);
			passwordTxtField.requestFocus();
			return false;
		}

		// Only reached when all six fields passed; okButtonActionPerformed() then goes on to save.
		return true;
	}

	/**
	 * Cancel handler. It never calls getData(), so edits are dropped, and because loadData() and
	 * setData() run again on each show(), the next opening shows the stored values again.
	 */
	private void cancelButtonActionPerformed() {
		closeDialog();
	}

	/**
	 * Shared by OK, Cancel and the window close button. Hiding the modal dialog lets the blocked
	 * show() call return to its caller, and dispose() then frees the native window resources.
	 */
	private void closeDialog() {
		setVisible(false);
		dispose();
	}

	/**
	 * Provides the preferred size.
	 * 
	 * @return Preferred size.
	 */
	public Dimension getPreferredSize() {
		// Fixed size regardless of content; pack() in initComponents() reads this override, so
		// content taller than 425 pixels is clipped, not grown into.
		return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
	}

	/**
	 * Copies the controls into the map, sends it, then mirrors it locally. It returns true on
	 * every path shown, so okButtonActionPerformed() always goes on to close after this call.
	 */
	public boolean saveData() {
		getData();

		// The whole map is sent in one request, including entries the user did not change and the
		// stored LDAP settings when LDAP is disabled. Only keys that loadData() put in the map are
		// sent.
		EVEvent event = eveManager.createRequest("Property", "setProperties");
		// The map is attached under the "propertyList" key of the "setProperties" request on the
		// "Property" target.
		event.addObject("propertyList", properties);
		eveManager.send(event);

		// Copies every saved entry into the JVM system properties, so this client sees the new
		// values without a reload. System.setProperty rejects a null value, but every entry holds a
		// Boolean string, a text field's contents or loadData()'s getString() value, never null.
		Iterator<Map.Entry<String, String>> it = properties.entrySet().iterator();
		Map.Entry<String, String> prop;
		while (it.hasNext()) {
			prop = it.next();
			String key = prop.getKey();
			String value = prop.getValue();
			// Runs after send(), so the local system properties are updated in the same call that
			// issues the request.
			System.setProperty(key, value);
		}

		return true;
	}

	/**
	 * Builds a fresh map on every show(), so values from an earlier opening never carry over. The
	 * keys added here are the only ones getData() and saveData() ever touch. Each value starts as
	 * the constant's getString() result, so a key getData() skips (the LDAP details while LDAP is
	 * off) is resent with exactly this stored string.
	 */
	private void loadData() {

		properties = new HashMap<String, String>();
		properties.put(COMPANY_PRINT_CO_PHONE.getName(), COMPANY_PRINT_CO_PHONE.getString());
		properties.put(COMPANY_PRINT_CO_FAX.getName(), COMPANY_PRINT_CO_FAX.getString());
		properties.put(COMPANY_PRINT_CO_EMAIL.getName(), COMPANY_PRINT_CO_EMAIL.getString());
		properties.put(EMAIL_ADD_FOOTER.getName(), EMAIL_ADD_FOOTER.getString());
		properties.put(COMPANY_BARCODES_HAVE_DI.getName(), COMPANY_BARCODES_HAVE_DI.getString());
		properties.put(COMPANY_AUTO_REFRESH.getName(), COMPANY_AUTO_REFRESH.getString());
		properties.put(COMPANY_VALIDATE_CUSTOMER_PO.getName(), COMPANY_VALIDATE_CUSTOMER_PO.getString());
		properties.put(COMPANY_USPS_ACCOUNT.getName(), COMPANY_USPS_ACCOUNT.getString());
		// LDAP Fields:
		properties.put(COMPANY_LDAP_ACTIVE.getName(), COMPANY_LDAP_ACTIVE.getString());
		properties.put(COMPANY_LDAP_SERVER.getName(), COMPANY_LDAP_SERVER.getString());
		properties.put(COMPANY_LDAP_PORT.getName(), COMPANY_LDAP_PORT.getString());
		properties.put(COMPANY_LDAP_SEARCH.getName(), COMPANY_LDAP_SEARCH.getString());
		properties.put(COMPANY_LDAP_USERNAME.getName(), COMPANY_LDAP_USERNAME.getString());
		properties.put(COMPANY_LDAP_PASSWORD.getName(), COMPANY_LDAP_PASSWORD.getString());
		properties.put(COMPANY_LDAP_DOMAIN.getName(), COMPANY_LDAP_DOMAIN.getString());
		properties.put(COMPANY_LDAP_SSL.getName(), COMPANY_LDAP_SSL.getString());
		properties.put(COMPANY_LDAP_DISABLE_FB_PASSWORD.getName(), COMPANY_LDAP_DISABLE_FB_PASSWORD.getString());
	}

	/**
	 * Overwrites each key that loadData() placed in the map with the current control state; the
	 * LDAP settings only while LDAP is enabled, else the stored ones stay. Check boxes are stored
	 * as "true" or "false" strings. The key set stays the same, so a property added here must also
	 * be added to loadData() and setData().
	 */
	private void getData() {
		properties.put(COMPANY_PRINT_CO_PHONE.getName(), Boolean.toString(showPhoneCheckBox.isSelected()));
		properties.put(COMPANY_PRINT_CO_FAX.getName(), Boolean.toString(showFaxCheckBox.isSelected()));
		properties.put(COMPANY_PRINT_CO_EMAIL.getName(), Boolean.toString(showEmailCheckBox.isSelected()));
		properties.put(EMAIL_ADD_FOOTER.getName(), Boolean.toString(showEmailFooterCheckBox.isSelected()));
		properties.put(COMPANY_BARCODES_HAVE_DI.getName(), Boolean.toString(locationDIAreThereCheckBox.isSelected()));
		properties.put(COMPANY_AUTO_REFRESH.getName(), Boolean.toString(chkAutoRefresh.isSelected()));
		properties.put(COMPANY_VALIDATE_CUSTOMER_PO.getName(), Boolean.toString(chkValidateCustomerPo.isSelected()));
		properties.put(COMPANY_USPS_ACCOUNT.getName(), txtUSPSAccount.getText());
		// LDAP Fields:
		properties.put(COMPANY_LDAP_ACTIVE.getName(), Boolean.toString(enableLDAPChkBox.isSelected()));
		// Only the LDAP-active flag is always written. For example, unchecking LDAP saves the
		// active flag as "false", but server, port and the other details keep the strings
		// loadData() read, so turning LDAP back on later restores them.
		if (enableLDAPChkBox.isSelected()) {
			properties.put(COMPANY_LDAP_SERVER.getName(), serverTxtField.getText());
			properties.put(COMPANY_LDAP_PORT.getName(), portTxtField.getText());
			properties.put(COMPANY_LDAP_SEARCH.getName(), searchDirectoryTxtField.getText());
			properties.put(COMPANY_LDAP_DOMAIN.getName(), domainTxtField.getText());
			properties.put(COMPANY_LDAP_USERNAME.getName(), usernameTxtField.getText());
			properties.put(COMPANY_LDAP_PASSWORD.getName(), passwordTxtField.getText());
			properties.put(COMPANY_LDAP_SSL.getName(), Boolean.toString(chkLdapSsl.isSelected()));
			properties.put(COMPANY_LDAP_DISABLE_FB_PASSWORD.getName(), Boolean.toString(disableFbUserPasswordChkBox.isSelected()));
		}
	}

	/**
	 * Reads straight from the property constants, not from the map, so it works whatever order it
	 * is called in relative to loadData().
	 */
	private void setData() {

		showPhoneCheckBox.setSelected(COMPANY_PRINT_CO_PHONE.getBoolean());
		showFaxCheckBox.setSelected(COMPANY_PRINT_CO_FAX.getBoolean());
		showEmailCheckBox.setSelected(COMPANY_PRINT_CO_EMAIL.getBoolean());
		showEmailFooterCheckBox.setSelected(EMAIL_ADD_FOOTER.getBoolean());
		locationDIAreThereCheckBox.setSelected(COMPANY_BARCODES_HAVE_DI.getBoolean());
		chkAutoRefresh.setSelected(COMPANY_AUTO_REFRESH.getBoolean());
		chkValidateCustomerPo.setSelected(COMPANY_VALIDATE_CUSTOMER_PO.getBoolean());
		txtUSPSAccount.setText(COMPANY_USPS_ACCOUNT.getString());
		// LDAP Fields:
		boolean isLDAPActive = COMPANY_LDAP_ACTIVE.getBoolean();
		enableLDAPChkBox.setSelected(isLDAPActive);
		if (isLDAPActive) {
			serverTxtField.setText(COMPANY_LDAP_SERVER.getString());
			portTxtField.setText(COMPANY_LDAP_PORT.getString());
			searchDirectoryTxtField.setText(COMPANY_LDAP_SEARCH.getString());
			domainTxtField.setText(COMPANY_LDAP_DOMAIN.getString());
			usernameTxtField.setText(COMPANY_LDAP_USERNAME.getString());
			passwordTxtField.setText(COMPANY_LDAP_PASSWORD.getString());
			disableFbUserPasswordChkBox.setSelected(COMPANY_LDAP_DISABLE_FB_PASSWORD.getBoolean());
			chkLdapSsl.setSelected(COMPANY_LDAP_SSL.getBoolean());
		}
	}

	/**
	 * Overrides Dialog.show(); setVisible(true) reaches it as well through the AWT Component
	 * chain. loadData() must precede any later saveData(), and both data steps need the fields
	 * created by initComponents(), so only dialogs built with the EVEManager constructor can be
	 * shown.
	 */
	public void show() {
		loadData();
		setData();
		// The dialog is modal, so this call blocks until closeDialog() hides it.
		super.show();
	}

	private void initComponents() {
		// Loads the "company" bundle for the LDAP title and tooltips. ResourceBundle.getBundle
		// throws MissingResourceException if the bundle is absent, and getString throws the same
		// if any key used below is missing.
		ResourceBundle bundle = java.util.ResourceBundle.getBundle("company");

		TitlePanel pnlTitle = new TitlePanel();
		JPanel buttonPanel = new JPanel();
		JButton okButton = new JButton();
		JButton cancelButton = new JButton();
		JPanel contentPanel = new JPanel();
		optionsTabbedPane = new FBTabbedPane();
		JPanel PermissionsPanel = new JPanel();
		locationDIAreThereCheckBox = new JCheckBox();
		chkAutoRefresh = new JCheckBox();
		chkValidateCustomerPo = new JCheckBox();
		JPanel BlankPanel4 = new JPanel();
		JPanel DisplayPanel = new JPanel();
		showPhoneCheckBox = new JCheckBox();
		showFaxCheckBox = new JCheckBox();
		showEmailCheckBox = new JCheckBox();
		showEmailFooterCheckBox = new JCheckBox();
		JPanel vSpacer1 = new JPanel(null);
		pnlAddressValidation = new JPanel();
		JPanel pnlUspsHelp = new JPanel();
		JLabel lblUspsHelp = new JLabel();
		lnkUspsHelp = new FBLinkLabel();
		JLabel lblUSPSAccount = new JLabel();
		txtUSPSAccount = new JTextField();
		JPanel hSpacer1 = new JPanel(null);
		JPanel LDAP = new JPanel();
		enableLDAPChkBox = new CheckBoxBorderPanel();
		JLabel serverLabel = new JLabel();
		serverTxtField = new FBTextField();
		JLabel portLabel = new JLabel();
		portTxtField = new FBTextField();
		JLabel searchDirectoryLabel = new JLabel();
		searchDirectoryTxtField = new FBTextField();
		JLabel domainLabel = new JLabel();
		domainTxtField = new FBTextField();
		JLabel usernameLabel = new JLabel();
		usernameTxtField = new FBTextField();
		JLabel passwordLabel = new JLabel();
		passwordTxtField = new JPasswordField();
		chkLdapSsl = new JCheckBox();
		disableFbUserPasswordChkBox = new JCheckBox();

		// ======== this ========
		setTitle("Module Options");
		// Modal, so show() blocks its caller and input to the owner frame until the dialog is
		// closed.
		setModal(true);
		setResizable(false);
		setName("this");
		// Routes the title-bar close through closeDialog(), so it behaves like Cancel and saves
		// nothing.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ---- pnlTitle ----
		pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
		// Uses getResource for the icon; if that resource is not on the classpath, the ImageIcon
		// constructor is handed null.
		pnlTitle.setModuleTitle("Options");
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.NORTH);

		// ======== buttonPanel ========
		buttonPanel.setBorder(new EtchedBorder());
		buttonPanel.setName("buttonPanel");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		// ---- okButton ----
		okButton.setText("OK");
		okButton.setName("CompanyOptionsOKbtn");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButtonActionPerformed();
			}
		});
		buttonPanel.add(okButton);

		// ---- cancelButton ----
		cancelButton.setText("Cancel");
		cancelButton.setName("CompanyOptionsCancelbtn");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButtonActionPerformed();
			}
		});
		buttonPanel.add(cancelButton);

		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		// ======== contentPanel ========
		contentPanel.setName("contentPanel");
		contentPanel.setLayout(new BorderLayout());

		// ======== optionsTabbedPane ========
		optionsTabbedPane.setName("optionsTabbedPane");

		// ======== PermissionsPanel ========
		PermissionsPanel.setName("PermissionsPanel");
		PermissionsPanel.setLayout(new GridBagLayout());

		// ---- locationDIAreThereCheckBox ----
		locationDIAreThereCheckBox.setText("Prefix barcodes with a data identifier");
		locationDIAreThereCheckBox.setToolTipText("Prefixing barcodes with a data identifier can allow hand-held scanners to validate input.");
		locationDIAreThereCheckBox.setName("CompanyOptionsPrefixBarcodeswithDataID");
		// weightx 1.0 here gives the single column all the spare width, while NONE fill and
		// NORTHWEST anchor keep each check box at its natural size in the top-left.
		PermissionsPanel.add(locationDIAreThereCheckBox,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		// ---- chkAutoRefresh ----
		chkAutoRefresh.setText("Automatically refresh orders");
		chkAutoRefresh.setToolTipText("Automatically refreshes sales orders, purchase orders and manufacture orders when changes are made.");
		chkAutoRefresh.setName("chkAutoRefresh");
		PermissionsPanel.add(chkAutoRefresh, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		// ---- chkValidateCustomerPo ----
		chkValidateCustomerPo.setText("Validate customer po on csv import");
		chkValidateCustomerPo.setToolTipText("When checked, validates duplicate customer po numbers.");
		chkValidateCustomerPo.setName("chkValidateCustomerPo");
		PermissionsPanel.add(chkValidateCustomerPo,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		// ======== BlankPanel4 ========
		BlankPanel4.setName("BlankPanel4");
		BlankPanel4.setLayout(new FlowLayout());
		// This empty panel is the only cell with weighty 1.0 and BOTH fill, so it takes all the
		// spare height and pushes the three check boxes to the top of the tab.
		PermissionsPanel.add(BlankPanel4,
				new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		optionsTabbedPane.addTab("General", PermissionsPanel);

		// ======== DisplayPanel ========
		DisplayPanel.setName("DisplayPanel");
		// The column and row weights set next give row 4 a weight of 1.0, so the vSpacer1 placed
		// there absorbs the extra height and the four check boxes stay at the top.
		DisplayPanel.setLayout(new GridBagLayout());
		((GridBagLayout) DisplayPanel.getLayout()).columnWeights = new double[] { 1.0 };
		((GridBagLayout) DisplayPanel.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0 };

		// ---- showPhoneCheckBox ----
		showPhoneCheckBox.setText("Display phone number in company address");
		showPhoneCheckBox.setName("CompanyOptionsDisplayPhoneNumberinAddresschk");
		DisplayPanel.add(showPhoneCheckBox,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		// ---- showFaxCheckBox ----
		showFaxCheckBox.setText("Display fax number in company address");
		showFaxCheckBox.setName("CompanyOptionsDisplayFaxNumberInAddresschk");
		DisplayPanel.add(showFaxCheckBox,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		// ---- showEmailCheckBox ----
		showEmailCheckBox.setText("Display email in company address");
		showEmailCheckBox.setName("CompanyOptionsDisplayEmailInaddresschk");
		DisplayPanel.add(showEmailCheckBox,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		// ---- showEmailFooterCheckBox ----
		showEmailFooterCheckBox.setText("Display generated email footer");
		showEmailFooterCheckBox.setName("CompanyOptionsDisplayEmailInaddresschk");
		DisplayPanel.add(showEmailFooterCheckBox,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

		// ---- vSpacer1 ----
		vSpacer1.setName("vSpacer1");
		DisplayPanel.add(vSpacer1,
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		optionsTabbedPane.addTab("Display", DisplayPanel);

		// ======== pnlAddressValidation ========
		pnlAddressValidation.setName("pnlAddressValidation");
		// In the weights set next, column 2 has weight 1.0 and holds hSpacer1, so it takes the
		// spare width and the label and account field stay left. The trailing 1.0E-4 row leaves
		// any spare height below the content.
		pnlAddressValidation.setLayout(new GridBagLayout());
		((GridBagLayout) pnlAddressValidation.getLayout()).columnWidths = new int[] { 0, 0, 0, 0 };
		((GridBagLayout) pnlAddressValidation.getLayout()).rowHeights = new int[] { 0, 0, 0 };
		((GridBagLayout) pnlAddressValidation.getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0, 1.0E-4 };
		((GridBagLayout) pnlAddressValidation.getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0E-4 };

		// ======== pnlUspsHelp ========
		pnlUspsHelp.setName("pnlUspsHelp");
		pnlUspsHelp.setLayout(new GridBagLayout());
		((GridBagLayout) pnlUspsHelp.getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((GridBagLayout) pnlUspsHelp.getLayout()).rowHeights = new int[] { 0, 0 };
		((GridBagLayout) pnlUspsHelp.getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0E-4 };
		((GridBagLayout) pnlUspsHelp.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

		// ---- lblUspsHelp ----
		lblUspsHelp.setText("To register for a USPS Web Tools account ");
		lblUspsHelp.setName("lblUspsHelp");
		pnlUspsHelp.add(lblUspsHelp,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// ---- lnkUspsHelp ----
		lnkUspsHelp.setText("click here.");
		lnkUspsHelp.setName("lnkUspsHelp");
		pnlUspsHelp.add(lnkUspsHelp,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Spans three columns so the help sentence and link sit above both the label and the
		// account field.
		pnlAddressValidation.add(pnlUspsHelp,
				new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));

		// ---- lblUSPSAccount ----
		lblUSPSAccount.setText("USPS Account Number:");
		lblUSPSAccount.setName("lblUSPSAccount");
		pnlAddressValidation.add(lblUSPSAccount,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));

		// ---- txtUSPSAccount ----
		txtUSPSAccount.setPreferredSize(new Dimension(200, 24));
		txtUSPSAccount.setName("txtUSPSAccount");
		// The preferred size set above fixes the field's width, since its column has no weight to
		// grow into.
		pnlAddressValidation.add(txtUSPSAccount,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 5), 0, 0));

		// ---- hSpacer1 ----
		hSpacer1.setName("hSpacer1");
		pnlAddressValidation.add(hSpacer1,
				new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Always added here; the EVEManager constructor removes this tab afterwards when
		// AccountingModule.isAu() is true.
		optionsTabbedPane.addTab("Address Validation", pnlAddressValidation);

		// ======== LDAP ========
		LDAP.setName("LDAP");
		// One cell with weight 1.0 in both directions and BOTH fill, so the bordered LDAP panel
		// fills the tab below the fixed row height set next.
		LDAP.setLayout(new GridBagLayout());
		((GridBagLayout) LDAP.getLayout()).columnWidths = new int[] { 0, 0 };
		((GridBagLayout) LDAP.getLayout()).rowHeights = new int[] { 238, 0 };
		((GridBagLayout) LDAP.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
		((GridBagLayout) LDAP.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

		// ======== enableLDAPChkBox ========
		enableLDAPChkBox.setTitle(bundle.getString("enableLDAPChkBox.title"));
		enableLDAPChkBox.setToolTipText(bundle.getString("enableLDAPChkBox.toolTipText"));
		enableLDAPChkBox.setName("enableLDAPChkBox");
		// This bordered panel is also the LDAP on/off control: okButtonActionPerformed() and
		// getData() read its isSelected(). Its grid puts labels in column 0 and inputs in column 1
		// across rows 0 to 7.
		enableLDAPChkBox.setLayout(new GridBagLayout());
		((GridBagLayout) enableLDAPChkBox.getLayout()).columnWidths = new int[] { 113, 234, 0, 0 };
		((GridBagLayout) enableLDAPChkBox.getLayout()).rowHeights = new int[] { 0, 0, 0, 10, 0, 0, 0, 0, 0 };
		((GridBagLayout) enableLDAPChkBox.getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0, 1.0E-4 };
		((GridBagLayout) enableLDAPChkBox.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

		// ---- serverLabel ----
		serverLabel.setText("Server:");
		serverLabel.setHorizontalAlignment(SwingConstants.LEFT);
		serverLabel.setToolTipText(bundle.getString("serverLabel.toolTipText"));
		serverLabel.setName("serverLabel");
		enableLDAPChkBox.add(serverLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		// ---- serverTxtField ----
		serverTxtField.setName("serverTxtField");
		enableLDAPChkBox.add(serverTxtField,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		// ---- portLabel ----
		portLabel.setText("Port:");
		portLabel.setHorizontalAlignment(SwingConstants.LEFT);
		portLabel.setToolTipText(bundle.getString("portLabel.toolTipText"));
		portLabel.setName("portLabel");
		enableLDAPChkBox.add(portLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		// ---- portTxtField ----
		portTxtField.setText("389");
		portTxtField.setName("portTxtField");
		enableLDAPChkBox.add(portTxtField,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		// ---- searchDirectoryLabel ----
		searchDirectoryLabel.setText("Search Directory:");
		searchDirectoryLabel.setHorizontalAlignment(SwingConstants.LEFT);
		searchDirectoryLabel.setToolTipText(bundle.getString("searchDirectoryLabel.toolTipText"));
		searchDirectoryLabel.setName("searchDirectoryLabel");
		enableLDAPChkBox.add(searchDirectoryLabel,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		// ---- searchDirectoryTxtField ----
		searchDirectoryTxtField.setName("searchDirectoryTxtField");
		enableLDAPChkBox.add(searchDirectoryTxtField,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		// ---- domainLabel ----
		domainLabel.setText("Domain:");
		domainLabel.setHorizontalAlignment(SwingConstants.LEFT);
		domainLabel.setToolTipText(" ");
		domainLabel.setName("domainLabel");
		enableLDAPChkBox.add(domainLabel,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		// ---- domainTxtField ----
		domainTxtField.setName("domainTxtField");
		enableLDAPChkBox.add(domainTxtField,
				new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		// ---- usernameLabel ----
		usernameLabel.setText("Username:");
		usernameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		usernameLabel.setToolTipText(bundle.getString("usernameLabel.toolTipText"));
		usernameLabel.setName("usernameLabel");
		enableLDAPChkBox.add(usernameLabel,
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

		// ---- usernameTxtField ----
		usernameTxtField.setName("usernameTxtField");
		enableLDAPChkBox.add(usernameTxtField,
				new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

		// ---- passwordLabel ----
		passwordLabel.setText("Password:");
		passwordLabel.setHorizontalAlignment(SwingConstants.LEFT);
		passwordLabel.setToolTipText(bundle.getString("passwordLabel.toolTipText"));
		passwordLabel.setName("passwordLabel");
		enableLDAPChkBox.add(passwordLabel,
				new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

		// ---- passwordTxtField ----
		passwordTxtField.setName("passwordTxtField");
		enableLDAPChkBox.add(passwordTxtField,
				new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

		// ---- chkLdapSsl ----
		chkLdapSsl.setText("Use SSL connection");
		chkLdapSsl.setHorizontalAlignment(SwingConstants.LEFT);
		chkLdapSsl.setName("chkLdapSsl");
		// Spans both the label and input columns, as does the password-disable check box below,
		// since neither has a separate label.
		enableLDAPChkBox.add(chkLdapSsl, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

		// ---- disableFbUserPasswordChkBox ----
		disableFbUserPasswordChkBox.setHorizontalAlignment(SwingConstants.LEFT);
		disableFbUserPasswordChkBox.setToolTipText(bundle.getString("disableFbUserPasswordChkBox.toolTipText"));
		disableFbUserPasswordChkBox.setText("Disable Acme User Password (Excluded admin user)");
		disableFbUserPasswordChkBox.setName("disableFbUserPasswordChkBox");
		enableLDAPChkBox.add(disableFbUserPasswordChkBox,
				new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		// Padded by 5 pixels on each side inside the LDAP tab.
		LDAP.add(enableLDAPChkBox,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		optionsTabbedPane.addTab("LDAP", LDAP);
		contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);

		contentPane.add(contentPanel, BorderLayout.CENTER);
		// pack() takes the overridden getPreferredSize(), so the dialog comes out at the fixed 450
		// by 425.
		pack();
		// Centres the packed dialog over the owner; the earlier call in the no-arg constructor ran
		// before the size was known.
		setLocationRelativeTo(getOwner());
	}

	/**
	 * All of these are assigned only in initComponents(), so they stay null if just the no-arg
	 * constructor ran.
	 */
	private FBTabbedPane optionsTabbedPane;
	private JCheckBox locationDIAreThereCheckBox;
	private JCheckBox chkAutoRefresh;
	private JCheckBox chkValidateCustomerPo;
	private JCheckBox showPhoneCheckBox;
	private JCheckBox showFaxCheckBox;
	private JCheckBox showEmailCheckBox;
	private JCheckBox showEmailFooterCheckBox;
	/**
	 * Kept as a field, not a local, so the constructor can remove this tab after initComponents().
	 */
	private JPanel pnlAddressValidation;
	/**
	 * Kept as a field so the constructor can attach the link target after the components are
	 * built.
	 */
	private FBLinkLabel lnkUspsHelp;
	private JTextField txtUSPSAccount;
	/**
	 * Its isSelected() decides whether the LDAP fields are checked on OK and copied into the map.
	 */
	private CheckBoxBorderPanel enableLDAPChkBox;
	private FBTextField serverTxtField;
	private FBTextField portTxtField;
	private FBTextField searchDirectoryTxtField;
	private FBTextField domainTxtField;
	private FBTextField usernameTxtField;
	/**
	 * A JPasswordField masks what is typed; its text is still read with getText() for the empty
	 * check and the save.
	 */
	private JPasswordField passwordTxtField;
	private JCheckBox chkLdapSsl;
	private JCheckBox disableFbUserPasswordChkBox;
}
