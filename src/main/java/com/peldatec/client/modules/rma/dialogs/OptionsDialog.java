/*
 * Modal Swing dialog that edits the RMA module settings as a map of string properties. When it is
 * shown, it fetches the current auto-number from the server, rebuilds the map from
 * SystemPropertyConst values and pushes each value into the widgets. On OK it reads and validates
 * the widgets back into the same map, sends the map to the server in a "setProperties" request and
 * copies every entry into the JVM System properties. The map is the shared state, so loadData has
 * to run before setData or getData touches it. The constructor fills the two lookup combos: credit
 * resolutions come from the server and location group sources come from a fixed list.
 */
package com.peldatec.client.modules.rma.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.util.CustomList;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class OptionsDialog extends JDialog {

	/**
	 * Fixed size returned by getPreferredSize, so pack() always sizes the dialog to 400 by 300
	 * whatever the contents need.
	 */
	public static final int DIALOG_HEIGHT = 300;
	public static final int DIALOG_WIDTH = 400;
	private static final Logger LOGGER = FBLogger.getLogger(OptionsDialog.class);

	/**
	 * Null until the first setVisible(true) calls loadData; keys are SystemPropertyConst names and
	 * values are the string forms that setData parses and getData writes.
	 */
	private HashMap<String, String> properties = null;
	private EVEManager eveManager = null;

	/**
	 * initComponents must run first because it creates every widget field that the rest of the
	 * constructor uses.
	 */
	public OptionsDialog(EVEManager manager) {
		this.eveManager = manager;
		initComponents();
		this.setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());

		pnlRestock.setAmountVisible(false);

		// With no manager the resolution combo keeps the empty model set in initComponents, and
		// the location group list below is still filled.
		if (eveManager != null) {
			// Synchronous request for the custom list named "RMA Resolution"; its items become the
			// choices whose IDs are saved as the resolve-credit setting.
			EVEvent request = eveManager.createRequest("Custom Field", "getCustomList");
			request.add("customListName", "RMA Resolution");
			EVEvent response = eveManager.sendAndWait(request);

			// On an exception reply the combo is left without choices instead of failing the
			// constructor.
			if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
                CustomList list = (CustomList) response.getObject("customList");
                cboCreditResolution.setRefillData(list.getItemsAsListItems());
			}
		}
		// The IDs 10, 20 and 30 are the values getData stores under RMA_SO_LG and setData selects
		// again, so renumbering them changes the meaning of settings already saved.
		ArrayList<ListItem> lgDataList = new ArrayList<>();
		lgDataList.add(new DefaultListItem(10, "Linked Order"));
		lgDataList.add(new DefaultListItem(20, "User Default Location Group"));
		lgDataList.add(new DefaultListItem(30, "RMA Location Group"));
		cboLGData.setRefillData(lgDataList);

	}

	private void chkResolveCreditActionPerformed() {
		// The combo is only usable while the checkbox is ticked, matching getData, which only
		// demands a resolution in that case.
		cboCreditResolution.setEnabled(chkResolveCredit.isSelected());
		if (cboCreditResolution.isEnabled()) {
			cboCreditResolution.requestFocus();
		}
	}

	/**
	 * Enables the next-number field only while auto-numbering is ticked and moves focus into it so
	 * the number can be typed at once.
	 */
	private void chkAutoNumberActionPerformed() {
		boolean showData = false;
		if (chkAutoNumber.isSelected()) {
			showData = true;
		}
		txtNextNumber.setEnabled(showData);
		if (showData) {
			txtNextNumber.requestFocus();
		}
	}

	/**
	 * saveData returns false both for a failed validation and for a logged exception, and in
	 * either case the dialog stays open for correction.
	 */
	private void btnOkayActionPerformed() {
		//If the save failed, don't close the dialog.
		if (!saveData()) {
			return;
		}
		
		closeDialog();	
	}

	private void btnCancelActionPerformed() {
		closeDialog();
	}
	
	/**
	 * Shared by Cancel, OK and the window close button; none of these paths restores earlier
	 * values, because the next setVisible(true) reloads everything.
	 */
	private void closeDialog() {
		this.setVisible(false);
		this.dispose();
	}

	public Dimension getPreferredSize() {
		return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
	}

	/**
	 * Validates and collects the widgets through getData, then pushes the whole map at once; a
	 * false from getData means an error message was already shown.
	 */
	public boolean saveData() {
		try {
			if (!getData()) {
				return false;
			}

			// Save the property
			EVEvent event = eveManager.createRequest("Property", "setProperties");
			event.addObject("propertyList", properties);
			// send is used rather than sendAndWait, so no server reply is read and the result of
			// this method does not depend on one.
			eveManager.send(event);

			//Put the new properties into the System Properties immediately.
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				System.setProperty(key, value);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
			return false;
		}

		return true;
	}

	/**
	 * Rebuilds the map from scratch on every show, seeding all eleven keys so that setData finds
	 * an entry for each setting it reads.
	 */
	private void loadData() {
		properties = new HashMap<String, String>();
		properties.put(SystemPropertyConst.RMA_AUTO_NUMBER.getName(), SystemPropertyConst.RMA_AUTO_NUMBER.getString());
		properties.put(SystemPropertyConst.RMA_VERIFY_SO.getName(), SystemPropertyConst.RMA_VERIFY_SO.getString());
		properties.put(SystemPropertyConst.RMA_VALID_DAYS.getName(), SystemPropertyConst.RMA_VALID_DAYS.getString());
		properties.put(SystemPropertyConst.RMA_CROSS_SHIP.getName(), SystemPropertyConst.RMA_CROSS_SHIP.getString());
		properties.put(SystemPropertyConst.RMA_FEE_TYPE.getName(), SystemPropertyConst.RMA_FEE_TYPE.getString());
		properties.put(SystemPropertyConst.RMA_FEE_PERCENTAGE.getName(), SystemPropertyConst.RMA_FEE_PERCENTAGE.getString());
		properties.put(SystemPropertyConst.RMA_FEE_AMOUNT.getName(), SystemPropertyConst.RMA_FEE_AMOUNT.getString());
		properties.put(SystemPropertyConst.RMA_FEE_DESC.getName(), SystemPropertyConst.RMA_FEE_DESC.getString());
		properties.put(SystemPropertyConst.RMA_RESOLVE_CREDIT.getName(), SystemPropertyConst.RMA_RESOLVE_CREDIT.getString());
		properties.put(SystemPropertyConst.RMA_SO_DETAILS_FROM_DEFAULT.getName(), SystemPropertyConst.RMA_SO_DETAILS_FROM_DEFAULT.getString());
		properties.put(SystemPropertyConst.RMA_SO_LG.getName(), SystemPropertyConst.RMA_SO_LG.getString());
	}

	/**
	 * Checks run in order, and the first failure shows a message, focuses the field and returns
	 * false; entries already put in the map stay there but are not sent. The location group check
	 * runs only while auto-numbering is ticked.
	 */
	private boolean getData() throws Exception {
		if (chkAutoNumber.isSelected()) {
			String rmaNum = txtNextNumber.getText().trim();

			// Blank or whitespace-only input is rejected before any parsing.
			if (rmaNum.length() == 0) {
				UtilGui.showErrorMessageDialog("The Next RMA Number must be entered.", "Invalid RMA Number");
				txtNextNumber.requestFocus();
				return false;
			}

			if (!Util.hasDigitGroup(rmaNum)) {
				UtilGui.showErrorMessageDialog("The Next RMA Number must contain at least one digit.",
						"Invalid RMA Number");
				txtNextNumber.requestFocus();
				return false;
			}

			// Examples: "0" or "-5" are rejected; "00042" passes as 42 but is stored as the
			// trimmed text "00042"; "RMA100" or a value too large for int throws
			// NumberFormatException and is stored exactly as entered.
			try {
				int num = Integer.parseInt(rmaNum);
				if (num <= 0) {
					UtilGui.showErrorMessageDialog("The Next RMA Number must be greater than zero.",
							"Invalid RMA Number");
					txtNextNumber.requestFocus();
					return false;
				} else {
					properties.put(SystemPropertyConst.RMA_AUTO_NUMBER.getName(), rmaNum);
				}
			} catch (NumberFormatException ex) {
				//Numbers that are not plain integers are kept as entered.
				properties.put(SystemPropertyConst.RMA_AUTO_NUMBER.getName(), rmaNum);
			}
			// Any real choice passes, because the fixed IDs start at 10; the check rejects a
			// missing selection.
			if (cboLGData.getSelectedID() < 1) {
				UtilGui.showErrorMessageDialog("The location group default must be selected.", "Invalid Location Group");
				cboLGData.requestFocusInWindow();
				return false;
			}

		} else {
			// An empty string turns auto-numbering off; setData reads an empty value back as an
			// unticked box with a disabled field.
			properties.put(SystemPropertyConst.RMA_AUTO_NUMBER.getName(), "");
		}

		// Booleans are stored as "true" or "false", which Boolean.parseBoolean in setData turns
		// back into the same state.
		properties.put(SystemPropertyConst.RMA_VERIFY_SO.getName(), Boolean.toString(chkVerifyOrder.isSelected()));
		properties.put(SystemPropertyConst.RMA_VALID_DAYS.getName(), txtValidOffset.getQuantity()
				.toStringNoGrouping());
		properties.put(SystemPropertyConst.RMA_CROSS_SHIP.getName(), Boolean.toString(chkCrossShip.isSelected()));

		// setData tests only for the exact text "Percentage" and treats any other value as a flat
		// rate.
		if (pnlRestock.isPercentageSelected()) {
			properties.put(SystemPropertyConst.RMA_FEE_TYPE.getName(), "Percentage");
		} else {
			properties.put(SystemPropertyConst.RMA_FEE_TYPE.getName(), "Flat Rate");
		}

		// The fee kind that is not selected is stored as zero; for example, percentage mode with
		// 15 stores "15.0" for the percentage and the string form of Money.moneyZero for the
		// amount.
		Double percentage = 0d;
		if (pnlRestock.isPercentageSelected())
			percentage = pnlRestock.getPercentage();

		properties.put(SystemPropertyConst.RMA_FEE_PERCENTAGE.getName(), percentage.toString());

		Money flatRate = Money.moneyZero;
		if (pnlRestock.isFlatRateSelected())
			flatRate = pnlRestock.getFlatRate();

		properties.put(SystemPropertyConst.RMA_FEE_AMOUNT.getName(), flatRate.toStringNoSymbolNoGrouping());
		properties.put(SystemPropertyConst.RMA_FEE_DESC.getName(), pnlRestock.getDescription());

		// A ticked box with no chosen resolution is rejected, because an ID of 0 or less would
		// read back as "off".
		if (chkResolveCredit.isSelected()) {
			int selectedResolutionID = cboCreditResolution.getSelectedID();
			if (selectedResolutionID <= 0) {
				UtilGui.showErrorMessageDialog("Select a resolution when the RMA Item is Received.",
						"Invalid Resolution");
				cboCreditResolution.requestFocus();
				return false;
			}
			properties.put(SystemPropertyConst.RMA_RESOLVE_CREDIT.getName(), Integer.toString(selectedResolutionID));
		} else {
			// The -1 sentinel marks the option as off; setData treats any ID of 0 or less that
			// way.
			properties.put(SystemPropertyConst.RMA_RESOLVE_CREDIT.getName(), Integer.toString(-1));
		}
		// true means SO details come from the default creation; false means they come from the
		// linked order.
		properties.put(SystemPropertyConst.RMA_SO_DETAILS_FROM_DEFAULT.getName(), Boolean.toString(rbnDefault
				.isSelected()));
		// Stored whatever the auto-number setting, even though the selection is only checked above
		// when auto-numbering is on.
		properties.put(SystemPropertyConst.RMA_SO_LG.getName(), Integer.toString(cboLGData.getSelectedID()));
		return true;
	}

	/**
	 * Reverses getData by pushing each map value into its widget, and needs loadData to have
	 * filled the map first.
	 */
	private void setData() {
		String rmaNum = properties.get(SystemPropertyConst.RMA_AUTO_NUMBER.getName());

		txtNextNumber.setText(rmaNum);
		// Both null and empty count as "no auto-number" and leave the next-number field disabled.
		if (!Util.isEmpty(rmaNum)) {
			chkAutoNumber.setSelected(true);
		} else {
			chkAutoNumber.setSelected(false);
			txtNextNumber.setEnabled(false);
		}

		chkVerifyOrder.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.RMA_VERIFY_SO.getName())));
		txtValidOffset.setQuantity(new Quantity(properties.get(SystemPropertyConst.RMA_VALID_DAYS.getName())));

		chkCrossShip.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.RMA_CROSS_SHIP.getName())));

		// Chooses the fee mode before the values are set, so each value goes into the mode the
		// setting names.
		if (properties.get(SystemPropertyConst.RMA_FEE_TYPE.getName()).equals("Percentage")) {
			pnlRestock.setPercentageSelected();
		} else {
			pnlRestock.setFlatRateSelected();
		}

		String percentage = properties.get(SystemPropertyConst.RMA_FEE_PERCENTAGE.getName());
		// A missing percentage leaves the panel's current value; non-numeric text would make
		// Double.parseDouble throw.
		if (percentage != null)
			pnlRestock.setPercentage(Double.parseDouble(percentage));

		// A zero amount is not pushed, so in percentage mode the panel keeps whatever flat rate it
		// already shows.
		Money flatRate = new Money(properties.get(SystemPropertyConst.RMA_FEE_AMOUNT.getName()));
		if (flatRate.greaterThan(0))
			pnlRestock.setFlatRate(flatRate);

		pnlRestock.setDescription(properties.get(SystemPropertyConst.RMA_FEE_DESC.getName()));

		// The -1 written by getData for "off" takes the else branch, which unticks the box and
		// clears the combo selection.
		int creditResolutionID = Integer.parseInt(properties.get(SystemPropertyConst.RMA_RESOLVE_CREDIT.getName()));
		if (creditResolutionID > 0) {
			chkResolveCredit.setSelected(true);
			cboCreditResolution.setEnabled(true);
			cboCreditResolution.setSelectedID(creditResolutionID);
		} else {
			chkResolveCredit.setSelected(false);
			cboCreditResolution.setEnabled(false);
			cboCreditResolution.setSelectedID(-1);
		}
		// parseBoolean gives false for null or anything other than "true" (in any case), so the
		// linked-order button is the fallback.
		boolean useSODefault = Boolean.parseBoolean(properties.get(SystemPropertyConst.RMA_SO_DETAILS_FROM_DEFAULT
				.getName()));
		if (useSODefault) {
			rbnDefault.setSelected(true);
		} else {
			rbnLinkedOrder.setSelected(true);
		}
		// Read straight from SystemPropertyConst instead of the map; a value of 0 or less leaves
		// the combo selection as it is.
		int lgDataID = SystemPropertyConst.RMA_SO_LG.getInteger();
		if (lgDataID > 0) {
			cboLGData.setSelectedID(lgDataID);
		}
	}

	/**
	 * Refreshes only on show: the auto-number is fetched first, then the map is rebuilt, then the
	 * widgets are filled. For this modal dialog super.setVisible(true) blocks until closeDialog
	 * hides it.
	 */
	public void setVisible(boolean isVisible) {
		if (isVisible) {
			updateAutoNumber();
			loadData();
			setData();
		}

		super.setVisible(isVisible);
	}

	/**
	 * Blocking request for the server's current RMA auto-number; it runs before loadData so that
	 * the System property it sets is in place when the settings are read.
	 */
	private void updateAutoNumber() {
		//Pull the current RMA auto-number from the server
		EVEvent request = eveManager.createRequest("Property", "getProperty");
		request.add("key", SystemPropertyConst.RMA_AUTO_NUMBER.getName());

		EVEvent response = eveManager.sendAndWait(request);
		String nextNum = response.getString("value");
		// A null value leaves the local property unchanged instead of clearing it.
		if (nextNum != null) {
			System.setProperty(SystemPropertyConst.RMA_AUTO_NUMBER.getName(), nextNum);
		}
	}

	/**
	 * Builds four tabs (General, Fees, Resolution, Sales Order) above a right-aligned OK and
	 * Cancel bar, and assigns every widget field the other methods use.
	 */
	private void initComponents() {
		com.dortevia.gui.panel.TitlePanel pnlTitle = new com.dortevia.gui.panel.TitlePanel();
		javax.swing.JPanel pnlContent = new javax.swing.JPanel();
		com.dortevia.gui.misc.FBTabbedPane optionsTabbedPane = new com.dortevia.gui.misc.FBTabbedPane();
		javax.swing.JPanel pnlGeneral = new javax.swing.JPanel();
		chkAutoNumber = new javax.swing.JCheckBox();
		javax.swing.JLabel lblNextNumber = new javax.swing.JLabel();
		txtNextNumber = new javax.swing.JTextField();
		chkVerifyOrder = new javax.swing.JCheckBox();
		javax.swing.JLabel lblValidOffset = new javax.swing.JLabel();
		txtValidOffset = new com.dortevia.gui.textfield.FBTextFieldQuantity();
		chkCrossShip = new javax.swing.JCheckBox();
		javax.swing.JLabel spacerLabel = new javax.swing.JLabel();
		javax.swing.JPanel pnlRestockingFee = new javax.swing.JPanel();
		pnlRestock = new com.peldatec.common.swing.rma.panels.PnlRestockingFee();
		javax.swing.JPanel pnlResolution = new javax.swing.JPanel();
		chkResolveCredit = new javax.swing.JCheckBox();
		cboCreditResolution = new com.jdc.components.JLookupComboBox();
		javax.swing.JLabel lblSpacer = new javax.swing.JLabel();
		javax.swing.JPanel pnlSO = new javax.swing.JPanel();
		javax.swing.JLabel lblInstructions = new javax.swing.JLabel();
		com.dortevia.gui.misc.IconTitleBorderPanel pnlSODetails = new com.dortevia.gui.misc.IconTitleBorderPanel();
		rbnLinkedOrder = new javax.swing.JRadioButton();
		rbnDefault = new javax.swing.JRadioButton();
		javax.swing.JLabel lblLocationGroup = new javax.swing.JLabel();
		cboLGData = new com.jdc.components.JLookupComboBox();
		javax.swing.JPanel pnlButtons = new javax.swing.JPanel();
		javax.swing.JButton btnOkay = new javax.swing.JButton();
		javax.swing.JButton btnCancel = new javax.swing.JButton();

		setTitle("Module Options");
		setModal(true);
		setResizable(false);
		setName("this"); // NOI18N
		// The title-bar close goes through closeDialog, so it saves nothing, exactly like Cancel.
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog();
			}
		});

		getContentPane().setLayout(new java.awt.BorderLayout());

		pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/others/preferences.png"))); // NOI18N
		pnlTitle.setModuleTitle("Options");
		pnlTitle.setName("pnlTitle"); // NOI18N
		getContentPane().add(pnlTitle, java.awt.BorderLayout.NORTH);

		pnlContent.setName("pnlContent"); // NOI18N
		pnlContent.setLayout(new java.awt.BorderLayout());

		optionsTabbedPane.setName("optionsTabbedPane"); // NOI18N

		pnlGeneral.setName("pnlGeneral"); // NOI18N
		pnlGeneral.setLayout(new java.awt.GridBagLayout());

		chkAutoNumber.setText("Auto-assign RMA numbers"); // NOI18N
		chkAutoNumber.setName("RMAOptionsGeneralAutoAssignchk"); // NOI18N
		chkAutoNumber.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chkAutoNumberActionPerformed();
			}
		});
		// The checkbox spans both grid columns, and the negative ipady trims its height to line up
		// with the row below.
		pnlGeneral.add(chkAutoNumber, new java.awt.GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 6, 0, 6),
				0, -5));

		lblNextNumber.setText("Next Number:"); // NOI18N
		lblNextNumber.setName("lblNextNumber"); // NOI18N
		pnlGeneral.add(lblNextNumber, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 30, 0, 0),
				0, 0));

		txtNextNumber.setMinimumSize(new java.awt.Dimension(75, 21));
		txtNextNumber.setName("RMAOptionsGeneralNextNumbertxt"); // NOI18N
		txtNextNumber.setPreferredSize(new java.awt.Dimension(75, 21));
		pnlGeneral.add(txtNextNumber, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 0, 6), 0,
				0));

		chkVerifyOrder.setText("Verify RMA item against sales order"); // NOI18N
		chkVerifyOrder.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkVerifyOrder.setName("RMAOptionsGeneralVerifyOrderchk"); // NOI18N
		pnlGeneral.add(chkVerifyOrder, new java.awt.GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(10, 10, 0, 6), 0, 0));

		lblValidOffset.setText("Days RMA is valid:"); // NOI18N
		lblValidOffset.setName("lblValidOffset"); // NOI18N
		pnlGeneral.add(lblValidOffset, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(10, 10, 0, 0), 0, 0));

		txtValidOffset.setName("RMAOptionsGeneralValidOffsettxt"); // NOI18N
		txtValidOffset.setPreferredSize(new java.awt.Dimension(75, 21));
		pnlGeneral.add(txtValidOffset, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(10, 10, 0, 6), 0, 0));

		chkCrossShip.setText("Cross ship items"); // NOI18N
		chkCrossShip.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkCrossShip.setName("RMAOptionsGeneralCrossShipchk"); // NOI18N
		pnlGeneral.add(chkCrossShip, new java.awt.GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(10, 10, 0, 6), 0, 0));

		spacerLabel.setName("spacerLabel"); // NOI18N
		// The spacer takes all the extra weight in both directions, which keeps the real rows
		// packed at the top of the tab.
		pnlGeneral.add(spacerLabel, new java.awt.GridBagConstraints(0, 5, 2, 1, 1.0, 1.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0),
				0, 0));

		optionsTabbedPane.addTab("General", pnlGeneral);

		pnlRestockingFee.setName("pnlRestockingFee"); // NOI18N
		pnlRestockingFee.setLayout(new java.awt.GridBagLayout());

		pnlRestock.setName("pnlRestock"); // NOI18N
		pnlRestockingFee.add(pnlRestock, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 6, 6),
				0, 0));

		optionsTabbedPane.addTab("Fees", pnlRestockingFee);

		pnlResolution.setName("pnlResolution"); // NOI18N
		pnlResolution.setLayout(new java.awt.GridBagLayout());

		chkResolveCredit.setText("Resolve credit items on receive"); // NOI18N
		chkResolveCredit.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkResolveCredit.setName("RMAOptionsResolutionResolveCreditchk"); // NOI18N
		chkResolveCredit.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chkResolveCreditActionPerformed();
			}
		});
		pnlResolution.add(chkResolveCredit, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(10, 10, 0, 6), 0, 0));

		// Starts with an empty model; the constructor later replaces its items when the server
		// list arrives.
		cboCreditResolution.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] {}));
		cboCreditResolution.setName("RMAOptionsResolutionCreditResolutioncbo"); // NOI18N
		pnlResolution.add(cboCreditResolution, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 30, 0, 6),
				0, 0));

		lblSpacer.setName("lblSpacer"); // NOI18N
		pnlResolution.add(lblSpacer, new java.awt.GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
				java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

		optionsTabbedPane.addTab("Resolution", pnlResolution);

		pnlSO.setName("pnlSO"); // NOI18N
		pnlSO.setLayout(new java.awt.GridBagLayout());

		((java.awt.GridBagLayout) pnlSO.getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) pnlSO.getLayout()).rowHeights = new int[] { 0, 0, 0, 0 };
		((java.awt.GridBagLayout) pnlSO.getLayout()).columnWeights = new double[] { 0.0, 1.0, 1.0E-4 };
		((java.awt.GridBagLayout) pnlSO.getLayout()).rowWeights = new double[] { 0.0, 1.0, 0.0, 1.0E-4 };

		lblInstructions
				.setText("<html>When creating sales orders from the RMA pull the detailed information in the following way first.</html>"); // NOI18N
		lblInstructions.setName("lblInstructions"); // NOI18N
		pnlSO.add(lblInstructions, new java.awt.GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 5, 6), 0,
				0));

		pnlSODetails.setBorder(new javax.swing.border.TitledBorder(null, "SO Details From",
				javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
		pnlSODetails.setTitle("SO Details From");
		pnlSODetails.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.SalesOrders);
		pnlSODetails.setName("pnlSODetails"); // NOI18N
		pnlSODetails.setLayout(new java.awt.GridBagLayout());

		((java.awt.GridBagLayout) pnlSODetails.getLayout()).columnWidths = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlSODetails.getLayout()).rowHeights = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) pnlSODetails.getLayout()).columnWeights = new double[] { 0.0, 1.0E-4 };
		((java.awt.GridBagLayout) pnlSODetails.getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0E-4 };

		rbnLinkedOrder.setText("Linked order"); // NOI18N
		// This default selection stands until setData selects one of the two buttons from the
		// saved setting.
		rbnLinkedOrder.setSelected(true);
		rbnLinkedOrder.setName("rbnLinkedOrder"); // NOI18N
		pnlSODetails.add(rbnLinkedOrder, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0),
				0, 0));

		rbnDefault.setText("Default SO creation"); // NOI18N
		rbnDefault.setName("rbnDefault"); // NOI18N
		pnlSODetails.add(rbnDefault, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0),
				0, 0));

		pnlSO.add(pnlSODetails, new java.awt.GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 6, 5, 6), 0, 0));

		lblLocationGroup.setText("Location group from:"); // NOI18N
		lblLocationGroup.setName("lblLocationGroup"); // NOI18N
		pnlSO.add(lblLocationGroup, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 6, 6, 5),
				0, 0));

		cboLGData.setName("cboLGData"); // NOI18N
		pnlSO.add(cboLGData, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 6, 6), 0, 0));

		optionsTabbedPane.addTab("Sales Order", pnlSO);

		pnlContent.add(optionsTabbedPane, java.awt.BorderLayout.CENTER);

		getContentPane().add(pnlContent, java.awt.BorderLayout.CENTER);

		pnlButtons.setBorder(new javax.swing.border.EtchedBorder());
		pnlButtons.setName("pnlButtons"); // NOI18N
		pnlButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		btnOkay.setText("OK"); // NOI18N
		btnOkay.setName("RMAOptionsOKbtn"); // NOI18N
		btnOkay.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOkayActionPerformed();
			}
		});
		pnlButtons.add(btnOkay);

		btnCancel.setText("Cancel"); // NOI18N
		btnCancel.setName("RMAOptionsCancelbtn"); // NOI18N
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed();
			}
		});
		pnlButtons.add(btnCancel);

		getContentPane().add(pnlButtons, java.awt.BorderLayout.SOUTH);

		// pack uses the getPreferredSize override, so the dialog is centred on its owner at the
		// fixed size.
		pack();
		setLocationRelativeTo(getOwner());

		// Grouping the two radio buttons makes them exclusive, so rbnDefault alone decides the
		// stored SO details flag.
		javax.swing.ButtonGroup grpSODetails = new javax.swing.ButtonGroup();
		grpSODetails.add(rbnLinkedOrder);
		grpSODetails.add(rbnDefault);
	}

	/**
	 * Widget fields are assigned only in initComponents and are read by the load, save and event
	 * methods.
	 */
	private javax.swing.JCheckBox chkAutoNumber;
	private javax.swing.JTextField txtNextNumber;
	private javax.swing.JCheckBox chkVerifyOrder;
	private com.dortevia.gui.textfield.FBTextFieldQuantity txtValidOffset;
	private javax.swing.JCheckBox chkCrossShip;
	private com.peldatec.common.swing.rma.panels.PnlRestockingFee pnlRestock;
	private javax.swing.JCheckBox chkResolveCredit;
	private com.jdc.components.JLookupComboBox cboCreditResolution;
	private javax.swing.JRadioButton rbnLinkedOrder;
	private javax.swing.JRadioButton rbnDefault;
	private com.jdc.components.JLookupComboBox cboLGData;
}
