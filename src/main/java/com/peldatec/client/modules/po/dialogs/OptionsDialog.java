/*
 * A modal dialog for editing purchase order options, some stored as server-side system properties
 * and some as local client properties. Showing it first refreshes the auto-number value from the
 * server with a blocking request. loadData then copies current values into two maps, and setData
 * pushes those values into the widgets. On OK, getData validates the widgets and writes them back
 * into the maps, stopping with an error message and focus on the bad field if a check fails;
 * saveData then sends the server map as one request and saves the client map. Cancel and window
 * close discard edits, and saveData relies on the maps built when the dialog was last shown.
 */
package com.peldatec.client.modules.po.dialogs;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.Util;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * This dialog allows user to set options related to the Purchase Order module.
 */
public class OptionsDialog extends javax.swing.JDialog {

	/**
	 * pack() sizes the window from getPreferredSize, which is overridden to return these two
	 * constants, so the dialog always opens at 450 by 420 whatever its content needs.
	 */
	public static final int DIALOG_HEIGHT = 420;

	public static final int DIALOG_WIDTH = 450;

	/**
	 * Keys are system property names and values are strings, with flags held as "true" or "false";
	 * loadData replaces this map on every show, so edits from a cancelled session never carry
	 * over.
	 */
	private HashMap<String, String> properties = null; // the properties hashmap loaded when the dialog is shown. Useful
												// for preserving those values not directly editable via this
												// dialog

	private HashMap<String, String> clientProperties = null; // the client properties hashmap loaded when the dialog is shown.

	/**
	 * Creates new form OptionsDialog
	 */
	public OptionsDialog(boolean modal) {
		// initComponents later calls setModal(true), so after construction the dialog is modal
		// whatever value is passed here.
		super(UtilGui.getParentFrame(), modal);
		initComponents();
		// initComponents hides and disables the tax check box. getData still writes its state, so
		// when it stays hidden the value loaded by setData is saved back unchanged.
		if (AccountingModule.isInternational()) {
			chkTotalIncludesTax.setVisible(true);
			chkTotalIncludesTax.setEnabled(true);
		}
		setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
	}

	/**
	 * Keeps the start-number field editable only while auto-numbering is checked, and moves focus
	 * into it when the box is turned on; the label text is changed only by setData, not here.
	 */
	private void useAutoNumberCheckBoxActionPerformed() {
		boolean showData = false;
		if (useAutoNumberCheckBox.isSelected()) {
			showData = true;
		}
		poNumStartTextField.setEnabled(showData);
		if (showData) {
			poNumStartTextField.requestFocus();
		}
	}

	/**
	 * The dialog closes only when saveData succeeds; after a failed check it stays open with the
	 * error shown and focus on the offending field, so the user can correct it and press OK again.
	 */
	private void okButtonActionPerformed() {
		if (!saveData()) {
			return;
		}
		closeDialog();
	}

	/**
	 * Nothing has been written to the maps or sent anywhere at this point, so closing is enough to
	 * drop every edit.
	 */
	private void cancelButtonActionPerformed() {
		closeDialog();
	}

	/**
	 * setVisible(false) goes through the override below, which skips the reload when hiding. After
	 * dispose the dialog can still be shown again, and showing it reloads all values.
	 */
	private void closeDialog() {
		setVisible(false);
		dispose();
	}

	public Dimension getPreferredSize() {
		return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
	}

	/**
	 * Validation runs first, so nothing reaches the server or the local store when a field is
	 * invalid. The server request is sent with send rather than sendAndWait, so this returns true
	 * without waiting for any reply.
	 */
	public boolean saveData() {
		if (!getData()) {
			return false;
		}
		EVEvent event = EVEManagerUtil.getEveManager().createRequest("Property", "setProperties");
		event.addObject("propertyList", properties);
		EVEManagerUtil.getEveManager().send(event);

		for (Map.Entry<String, String> e : properties.entrySet()) {
			String key = e.getKey();
			String value = e.getValue();

			// System.setProperty throws NullPointerException on a null key or value, so those
			// pairs are sent to the server but not copied locally.
			if (key != null && value != null) {
				System.setProperty(key, value);
			}
		}

		// No null check is needed here because getData always puts both client keys with non-null
		// strings before this runs.
		for (Map.Entry<String, String> e : clientProperties.entrySet()) {
			String key = e.getKey();
			String value = e.getValue();
			ClientProperties.setProperty(key, value);
		}

		// Persists the client properties once, after all keys have been set, rather than once per
		// key.
		ClientProperties.saveProperties();

		return true;
	}

	/**
	 * Builds fresh maps from the current values on each show. The auto-number flag is normalized
	 * through getBoolean to "true" or "false", while the other server values are stored as their
	 * raw strings.
	 */
	private void loadData() {
		properties = new HashMap<>();
		clientProperties = new HashMap<>();

		// read old values
		properties.put(SystemPropertyConst.PO_AUTO_NUMBER.getName(), SystemPropertyConst.PO_AUTO_NUMBER.getString());
		properties.put(SystemPropertyConst.PO_AUTO_NUMBER_ENABLED.getName(),
				Boolean.toString(SystemPropertyConst.PO_AUTO_NUMBER_ENABLED.getBoolean()));
		properties.put(SystemPropertyConst.PO_UPDATE_VENDOR_PRICING.getName(),
				SystemPropertyConst.PO_UPDATE_VENDOR_PRICING.getString());
		properties.put(SystemPropertyConst.PO_TOTAL_INCLUDES_TAX.getName(),
				SystemPropertyConst.PO_TOTAL_INCLUDES_TAX.getString());
		properties.put(SystemPropertyConst.PO_AUTO_ISSUE_DROP_SHIP.getName(),
				SystemPropertyConst.PO_AUTO_ISSUE_DROP_SHIP.getString());
		properties.put(SystemPropertyConst.PO_DIMENSIONAL_FACTOR.getName(),
				SystemPropertyConst.PO_DIMENSIONAL_FACTOR.getString());
		properties.put(SystemPropertyConst.PO_NOTICE.getName(), SystemPropertyConst.PO_NOTICE.getString());
		properties.put(SystemPropertyConst.PO_COMBO_ONLY_SHOW_VENDOR_PARTS.getName(),
				SystemPropertyConst.PO_COMBO_ONLY_SHOW_VENDOR_PARTS.getString());

		// The client settings fall back to "prompt" for emailing and "true" for attaching the file
		// when they were never saved, which matches the widget defaults set in initComponents.
		clientProperties.put(SystemPropertyConst.EMAIL_EMAIL_PO.getName(),
				ClientProperties.getProperty(SystemPropertyConst.EMAIL_EMAIL_PO.getName(), "prompt"));
		clientProperties.put(SystemPropertyConst.EMAIL_ATTACH_CSV.getName(),
				ClientProperties.getProperty(SystemPropertyConst.EMAIL_ATTACH_CSV.getName(), Boolean.TRUE.toString()));
	}

	/**
	 * Turns a missing or null entry into an empty string, so the notice text area is cleared
	 * rather than given null when no notice has been stored.
	 */
	private String getCustomProperty(String key) {
		String custStr = properties.get(key);
		if (custStr == null) {
			custStr = "";
		}
		return custStr;
	}

	/**
	 * The map is updated field by field, so a failed check can leave earlier keys already changed;
	 * nothing is sent until the whole method returns true, and the next OK rewrites every key
	 * again.
	 */
	private boolean getData() {
		if (useAutoNumberCheckBox.isSelected()) {
			String poNum = poNumStartTextField.getText().trim();
			// The text was trimmed above, so input made only of spaces is rejected here as empty.
			if (poNum.length() == 0) {
				poNumStartTextField.requestFocusInWindow();
				UtilGui.showErrorMessageDialog("No starting number entered.", "Illegal Starting Number");
				return false;
			} else if (!Util.hasDigitGroup(poNum)) { // test if the string has
															// at least one sequence of digits before or after
				poNumStartTextField.requestFocusInWindow();
				UtilGui.showErrorMessageDialog("Starting number must contain at least one digit.", "Illegal Starting Number");
				return false;
			}
			// a purely numeric value must be positive; other values are kept as entered
			try {
				// "1000" parses to 1000 and is stored, while "0" parses to 0 and is rejected.
				// "PO-100" throws NumberFormatException and is stored as typed, and so does
				// "99999999999", which overflows int. Both paths store the same trimmed text.
				int num = Integer.parseInt(poNum); // parse the integer
				if (num <= 0) {
					poNumStartTextField.requestFocusInWindow();
					UtilGui.showErrorMessageDialog("Starting Number must be greater than zero", "Illegal Starting Number");
					return false;
				}
				properties.put(SystemPropertyConst.PO_AUTO_NUMBER.getName(), poNum);
			} catch (NumberFormatException e) {
				properties.put(SystemPropertyConst.PO_AUTO_NUMBER.getName(), poNum);
			}
			properties.put(SystemPropertyConst.PO_AUTO_NUMBER_ENABLED.getName(), "true");
		} else {
			// Unchecking clears the stored number as well as the flag, and setData treats an empty
			// number as auto-numbering turned off.
			properties.put(SystemPropertyConst.PO_AUTO_NUMBER.getName(), "");
			properties.put(SystemPropertyConst.PO_AUTO_NUMBER_ENABLED.getName(), "false");
		}

		properties.put(SystemPropertyConst.PO_UPDATE_VENDOR_PRICING.getName(),
				Boolean.toString(updateVendorPricingCheckBox.isSelected()));
		properties.put(SystemPropertyConst.PO_TOTAL_INCLUDES_TAX.getName(),
				Boolean.toString(chkTotalIncludesTax.isSelected()));
		properties.put(SystemPropertyConst.PO_AUTO_ISSUE_DROP_SHIP.getName(),
				Boolean.toString(chkAutoIssueDropShip.isSelected()));

		// Zero and negative factors are rejected. The raw text is what gets stored, and setData
		// reads it back with Integer.parseInt, so the text has to stay a plain integer;
		// initComponents turns grouping off on this field.
		if (txtDimensionalFactor.getInt() <= 0) {
			txtDimensionalFactor.requestFocusInWindow();
			UtilGui.showErrorMessageDialog("The dimensional factor must be greater than zero.", "Validation Error");
			return false;
		}

		// Validation succeeded. Save value.
		properties.put(SystemPropertyConst.PO_DIMENSIONAL_FACTOR.getName(), txtDimensionalFactor.getText());

		properties.put(SystemPropertyConst.PO_NOTICE.getName(), noticeTextArea.getText());
		properties.put(SystemPropertyConst.PO_COMBO_ONLY_SHOW_VENDOR_PARTS.getName(),
				Boolean.toString(chkOnlyShowVendorParts.isSelected()));

		// The else branch maps the Never button to "never". The three radio buttons share one
		// group, and Prompt starts selected, so one of the three is always selected.
		String emailOption;
		if (alwaysEmailRadioButton.isSelected()) {
			emailOption = "always";
		} else if (promptEmailRadioButton.isSelected()) {
			emailOption = "prompt";
		} else {
			emailOption = "never";
		}
		clientProperties.put(SystemPropertyConst.EMAIL_EMAIL_PO.getName(), emailOption);
		clientProperties.put(SystemPropertyConst.EMAIL_ATTACH_CSV.getName(),
				Boolean.toString(chkAttachCSV.isSelected()));

		return true;
	}

	/**
	 * Auto-numbering shows as on only when the flag is "true" and the number is non-empty. For
	 * example, a flag of "true" with a number of "" leaves the box unchecked, the field disabled
	 * and the label reading "Starting Number:".
	 */
	private void setData() {
		String poStartNum = properties.get(SystemPropertyConst.PO_AUTO_NUMBER.getName());
		poNumStartTextField.setText(poStartNum);
		boolean autoNumber = Boolean.parseBoolean(properties.get(SystemPropertyConst.PO_AUTO_NUMBER_ENABLED.getName()));
		if (autoNumber && !Util.isEmpty(poStartNum)) {
			useAutoNumberCheckBox.setSelected(true);
			poNumStartTextField.setEnabled(true);
			// The label reads "Next Number:" here because the value just fetched from the server
			// is the number the next order will take.
			poNumStartLabel.setText("Next Number:");
		} else {
			useAutoNumberCheckBox.setSelected(false);
			// The field is disabled here and enabled when the box is checked, and the check box
			// listener keeps it in step afterwards.
			poNumStartTextField.setEnabled(false);
			poNumStartLabel.setText("Starting Number:");
		}
		// These two flags are read straight from the property constants rather than from the map;
		// loadData filled the map from the same getters just before this runs.
		boolean updateVendorPricing = SystemPropertyConst.PO_UPDATE_VENDOR_PRICING.getBoolean();
		updateVendorPricingCheckBox.setSelected(updateVendorPricing);

		chkTotalIncludesTax.setSelected(Boolean.valueOf(properties.get(SystemPropertyConst.PO_TOTAL_INCLUDES_TAX.getName())));
		chkAutoIssueDropShip.setSelected(Boolean.valueOf(properties.get(SystemPropertyConst.PO_AUTO_ISSUE_DROP_SHIP.getName())));

		// Expects the stored factor to be a plain integer string; Integer.parseInt throws
		// NumberFormatException on null or other text, which would stop setVisible before the
		// dialog appears.
		txtDimensionalFactor.setInt(Integer.parseInt(properties.get(SystemPropertyConst.PO_DIMENSIONAL_FACTOR.getName())));

		noticeTextArea.setText(getCustomProperty(SystemPropertyConst.PO_NOTICE.getName()));
		chkOnlyShowVendorParts.setSelected(SystemPropertyConst.PO_COMBO_ONLY_SHOW_VENDOR_PARTS.getBoolean());

		String emailOption = clientProperties.get(SystemPropertyConst.EMAIL_EMAIL_PO.getName());
		if (emailOption == null)
			emailOption = "prompt";
		// The match is exact and case-sensitive, so any stored value other than "always" or
		// "prompt", including "Always", selects Never.
		if (emailOption.compareTo("always") == 0) {
			alwaysEmailRadioButton.setSelected(true);
		} else if (emailOption.compareTo("prompt") == 0) {
			promptEmailRadioButton.setSelected(true);
		} else {
			neverEmailRadioButton.setSelected(true);
		}

		// The key is always present after loadData, so in practice the default comes from the
		// fallback passed to ClientProperties.getProperty; this true applies only if the map lacks
		// the key.
		boolean attachCSV = true;
		if (clientProperties.containsKey(SystemPropertyConst.EMAIL_ATTACH_CSV.getName())) {
			attachCSV = Boolean.parseBoolean(clientProperties.get(SystemPropertyConst.EMAIL_ATTACH_CSV.getName()));
		}
		chkAttachCSV.setSelected(attachCSV);
	}

	/**
	 * The order matters here. The server refresh must come before loadData so that the fresh
	 * auto-number is read, and loadData must come before setData, which reads the maps.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			updateAutoNumber(); // pull in the most up to date auto number
								// information
			loadData();
			setData();
		}
		super.setVisible(visible);
	}

	/**
	 * Blocks the calling thread until the server answers. A null value leaves the local property
	 * as it was, so the dialog then shows the last known number.
	 */
	private void updateAutoNumber() {
		// fetch the latest server side system property for auto number
		EVEvent request = EVEManagerUtil.getEveManager().createRequest("Property", "getProperty");
		request.add("key", SystemPropertyConst.PO_AUTO_NUMBER.getName());
		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
		String nextNum = response.getString("value");
		// now update the current client so the next number visible to the user
		// is the latest reflection of what is on the server
		if (nextNum != null) {
			System.setProperty(SystemPropertyConst.PO_AUTO_NUMBER.getName(), nextNum);
		}
	}

	/**
	 * Builds the widget tree: a title strip, three tabs (General, Email, Custom) in the center,
	 * and OK and Cancel buttons at the bottom. The default selections set here are overwritten by
	 * setData every time the dialog is shown.
	 */
	private void initComponents() {
		TitlePanel pnlTitle = new TitlePanel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		contentPanel = new JPanel();
		optionsTabbedPane = new FBTabbedPane();
		generalPanel = new JPanel();
		jPanel5 = new JPanel();
		useAutoNumberCheckBox = new JCheckBox();
		poNumStartTextField = new FBTextField();
		poNumStartLabel = new JLabel();
		updateVendorPricingCheckBox = new JCheckBox();
		chkOnlyShowVendorParts = new JCheckBox();
		chkAutoIssueDropShip = new JCheckBox();
		chkTotalIncludesTax = new JCheckBox();
		lblDimensionalFactor = new JLabel();
		txtDimensionalFactor = new FBTextFieldInt();
		emailPanel = new JPanel();
		jLabel8 = new JLabel();
		alwaysEmailRadioButton = new JRadioButton();
		promptEmailRadioButton = new JRadioButton();
		neverEmailRadioButton = new JRadioButton();
		chkAttachCSV = new JCheckBox();
		customPanel = new JPanel();
		jLabel2 = new JLabel();
		scrollPane1 = new JScrollPane();
		noticeTextArea = new FBTextArea();

		// ======== this ========
		setTitle("Module Options");
		setModal(true);
		setResizable(false);
		setName("this");
		// Closing the window takes the same path as Cancel, so edits are dropped.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ---- pnlTitle ----
		pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
		pnlTitle.setModuleTitle("Options");
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.NORTH);

		// ======== buttonPanel ========
		{
			buttonPanel.setBorder(new EtchedBorder());
			buttonPanel.setName("buttonPanel");
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

			// ---- okButton ----
			okButton.setText("OK");
			okButton.setName("POModOptionsOKBtn");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					okButtonActionPerformed();
				}
			});
			buttonPanel.add(okButton);

			// ---- cancelButton ----
			cancelButton.setText("Cancel");
			cancelButton.setName("POModOptionsCancelBtn");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancelButtonActionPerformed();
				}
			});
			buttonPanel.add(cancelButton);
		}
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		// ======== contentPanel ========
		{
			contentPanel.setBorder(null);
			contentPanel.setName("contentPanel");
			contentPanel.setLayout(new BorderLayout());

			// ======== optionsTabbedPane ========
			{
				optionsTabbedPane.setName("POModOptionsTabbedPnl");

				// ======== generalPanel ========
				{
					generalPanel.setName("POModOptionsGeneralTab");
					generalPanel.setLayout(new GridBagLayout());
					((GridBagLayout) generalPanel.getLayout()).columnWidths = new int[] { 0, 0 };
					((GridBagLayout) generalPanel.getLayout()).rowHeights = new int[] { 0, 0 };
					((GridBagLayout) generalPanel.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
					((GridBagLayout) generalPanel.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

					// ======== jPanel5 ========
					{
						jPanel5.setName("jPanel5");
						jPanel5.setLayout(new GridBagLayout());
						((GridBagLayout) jPanel5.getLayout()).columnWidths = new int[] { 0, 0, 0, 0 };
						((GridBagLayout) jPanel5.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
						((GridBagLayout) jPanel5.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };
						((GridBagLayout) jPanel5.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

						// ---- useAutoNumberCheckBox ----
						useAutoNumberCheckBox.setText("Auto-Assign PO Numbers");
						useAutoNumberCheckBox.setName("POModOptionsGeneralAutoNumberChk");
						useAutoNumberCheckBox.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								useAutoNumberCheckBoxActionPerformed();
							}
						});
						// The span of 3 lets the check box stretch across the label and field
						// columns below it. The ipady of -5 makes the check box shorter than its
						// preferred height.
						jPanel5.add(useAutoNumberCheckBox,
								new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
										new Insets(12, 5, 5, 0), 0, -5));

						// ---- poNumStartTextField ----
						poNumStartTextField.setMinimumSize(new Dimension(75, 21));
						poNumStartTextField.setName("POModOptionsGeneralStartNumTxt");
						poNumStartTextField.setPreferredSize(new Dimension(75, 21));
						poNumStartTextField.setToolTipText(" Next assigned PO Number for a newly created order.");
						// The field sits in column 2 of row 1, while its label spans columns 0 and
						// 1 with a 30-pixel left inset, so the pair appears indented under the
						// auto-number check box.
						jPanel5.add(poNumStartTextField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

						// ---- poNumStartLabel ----
						poNumStartLabel.setText("Starting Number:");
						poNumStartLabel.setName("POModOptionsGeneralStartNumLbl");
						jPanel5.add(poNumStartLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 30, 5, 5), 0, 0));

						// ---- updateVendorPricingCheckBox ----
						updateVendorPricingCheckBox.setSelected(true);
						updateVendorPricingCheckBox.setText("Update vendor cost after purchase order is issued");
						updateVendorPricingCheckBox.setName("POModOptionsGeneralVendorPricingChk");
						jPanel5.add(updateVendorPricingCheckBox, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));

						// ---- chkOnlyShowVendorParts ----
						chkOnlyShowVendorParts.setText("Only show vendor parts in part drop-down filter");
						chkOnlyShowVendorParts.setSelected(true);
						chkOnlyShowVendorParts.setName("chkOnlyShowVendorParts");
						jPanel5.add(chkOnlyShowVendorParts,
								new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
										new Insets(0, 5, 5, 0), 0, 0));

						// ---- chkAutoIssueDropShip ----
						chkAutoIssueDropShip.setText("Automatically issue drop ship orders");
						chkAutoIssueDropShip.setName("chkAutoIssueDropShip");
						jPanel5.add(chkAutoIssueDropShip, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));

						// ---- chkTotalIncludesTax ----
						chkTotalIncludesTax.setText("Amount includes tax by default.");
						// Starts hidden and disabled; the constructor reveals it only when
						// AccountingModule.isInternational() is true.
						chkTotalIncludesTax.setVisible(false);
						chkTotalIncludesTax.setEnabled(false);
						chkTotalIncludesTax.setName("chkTotalIncludesTax");
						jPanel5.add(chkTotalIncludesTax, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 6, 5, 0), 0, 0));

						// ---- lblDimensionalFactor ----
						lblDimensionalFactor.setText("Dimensional Factor:");
						lblDimensionalFactor.setName("lblDimensionalFactor");
						jPanel5.add(lblDimensionalFactor, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));

						// ---- txtDimensionalFactor ----
						txtDimensionalFactor.setToolTipText("The dimensional factor used for calculating dimensional weight.");
						// Keeps thousands separators out of the text, since getData stores the
						// text and setData parses it back with Integer.parseInt.
						txtDimensionalFactor.setGroupingUsed(false);
						txtDimensionalFactor.setName("txtDimensionalFactor");
						jPanel5.add(txtDimensionalFactor, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
					}
					generalPanel.add(jPanel5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
				}
				optionsTabbedPane.addTab("General", null, generalPanel, "");

				// ======== emailPanel ========
				{
					emailPanel.setName("POModOptionsEmailTab");
					emailPanel.setLayout(new GridBagLayout());

					// ---- jLabel8 ----
					jLabel8.setText("Send email when purchase order is issued:");
					jLabel8.setName("POModOptionsEmailSendEmailLbl");
					emailPanel.add(jLabel8, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(15, 10, 10, 10), 0, 0));

					// ---- alwaysEmailRadioButton ----
					alwaysEmailRadioButton.setText("Always");
					alwaysEmailRadioButton.setMargin(new Insets(0, 0, 0, 0));
					alwaysEmailRadioButton.setName("POModOptionsEmailAlwaysRdb");
					emailPanel.add(alwaysEmailRadioButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));

					// ---- promptEmailRadioButton ----
					promptEmailRadioButton.setSelected(true);
					promptEmailRadioButton.setText("Prompt");
					promptEmailRadioButton.setMargin(new Insets(0, 0, 0, 0));
					promptEmailRadioButton.setName("POModOptionsEmailPromptRdb");
					emailPanel.add(promptEmailRadioButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));

					// ---- neverEmailRadioButton ----
					neverEmailRadioButton.setText("Never");
					neverEmailRadioButton.setMargin(new Insets(0, 0, 0, 0));
					neverEmailRadioButton.setName("POModOptionsNeverRdb");
					emailPanel.add(neverEmailRadioButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));

					// ---- chkAttachCSV ----
					chkAttachCSV.setSelected(true);
					chkAttachCSV.setText("Attach applicable sales order csv file");
					chkAttachCSV.setMargin(new Insets(0, 0, 0, 0));
					chkAttachCSV.setName("POModOptionsEmailAttachCSVChk");
					chkAttachCSV.setToolTipText(
							"Will attach the current purchase order in a sales order csv format. This way vendors using Fishbowl can easily load the purchase order into their system as a sales order.");
					emailPanel.add(chkAttachCSV,
							new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
									new Insets(5, 10, 5, 10), 0, 0));
				}
				optionsTabbedPane.addTab("Email", emailPanel);

				// ======== customPanel ========
				{
					customPanel.setName("POModOptionsCustomTab");
					customPanel.setLayout(new GridBagLayout());

					// ---- jLabel2 ----
					jLabel2.setText("Notice(s) to print on all purchase orders (up to 4 lines):");
					jLabel2.setName("POModOptionsCustomNoticesLbl");
					customPanel.add(jLabel2, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(12, 12, 0, 0), 0, 0));

					// ======== scrollPane1 ========
					{
						scrollPane1.setName("scrollPane1");

						// ---- noticeTextArea ----
						noticeTextArea.setBorder(new EtchedBorder(null, Color.gray));
						// setRows only sets the visible height to match the label's four lines;
						// the amount of text is not limited here.
						noticeTextArea.setRows(4);
						noticeTextArea.setName("POModOptionsCustomNoticesTxa");
						scrollPane1.setViewportView(noticeTextArea);
					}
					customPanel.add(scrollPane1, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(6, 6, 6, 6), 0, 0));
				}
				optionsTabbedPane.addTab("Custom", customPanel);
			}
			contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);
		}
		contentPane.add(contentPanel, BorderLayout.CENTER);
		// pack() takes the fixed preferred size, and setLocationRelativeTo then centers the dialog
		// over its parent frame.
		pack();
		setLocationRelativeTo(getOwner());

		// ---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(alwaysEmailRadioButton);
		buttonGroup1.add(promptEmailRadioButton);
		buttonGroup1.add(neverEmailRadioButton);
	}

	private JPanel buttonPanel;

	private JButton okButton;

	private JButton cancelButton;

	private JPanel contentPanel;

	private FBTabbedPane optionsTabbedPane;

	private JPanel generalPanel;

	private JPanel jPanel5;

	private JCheckBox useAutoNumberCheckBox;

	private FBTextField poNumStartTextField;

	/**
	 * setData switches this text between "Starting Number:" and "Next Number:" depending on
	 * whether auto-numbering is on.
	 */
	private JLabel poNumStartLabel;

	private JCheckBox updateVendorPricingCheckBox;

	private JCheckBox chkOnlyShowVendorParts;

	private JCheckBox chkAutoIssueDropShip;

	private JCheckBox chkTotalIncludesTax;

	private JLabel lblDimensionalFactor;

	private FBTextFieldInt txtDimensionalFactor;

	private JPanel emailPanel;

	private JLabel jLabel8;

	private JRadioButton alwaysEmailRadioButton;

	private JRadioButton promptEmailRadioButton;

	private JRadioButton neverEmailRadioButton;

	private JCheckBox chkAttachCSV;

	private JPanel customPanel;

	private JLabel jLabel2;

	private JScrollPane scrollPane1;

	private FBTextArea noticeTextArea;
}
