/*
 * Swing module screen for viewing and editing a company record, with tabs for account info,
 * details, addresses, memos, custom fields and Dropbox files. initModule builds the widgets,
 * applies regional visibility and access rights, disables the controls and asks for the first
 * company by name. A reply routed through handleEvent to loadData(EVEvent) replaces the shared
 * company and addresses fields, pushes them into the widgets through setData and re-enables
 * editing. Saving runs prepareToSave's checks, copies widget values back with getData, sends an
 * update request and feeds the synchronous reply through the same handleEvent path.
 */
package com.peldatec.client.modules.company;

import com.peldatec.client.ImagePanel;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.company.dialogs.OptionsDialog;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.common.GenericFileFilter;
import com.peldatec.common.swing.address.panels.PnlAddressDetails;
import com.peldatec.common.swing.address.panels.PnlAddressEdit;
import com.peldatec.common.swing.address.panels.PnlAddressText;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CompanyModule;
import com.peldatec.eve.modules.DropboxModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.Company;
import com.dortevia.fbo.CustomField;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.ColumnConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * State lives in the company and addresses fields and in the widgets declared near the end, which
 * stay null until initComponents runs, so every method touching them depends on initModule having
 * run first.
 */
public class CompanyModuleClient extends ClientModuleImpl {

	/**
	 * Handler names set on outgoing requests and matched against reply destinations in handleEvent
	 * and loadData(EVEvent).
	 */
	public static final String HANDLER_EDIT = "Edit";
	public static final String HANDLER_DELETE = "Delete";
	public static final String HANDLER_LIST = "List";

	/**
	 * Public and mutable; getMenuItemPreferredLocation returns whatever value it holds when
	 * called.
	 */
	public int menuItemPreferredLocation = 20;

	private static final Logger LOGGER = FBLogger.getLogger(CompanyModuleClient.class);

	private static final String moduleIconName = "/module/company48.png";

	private static final int TAB_CUSTOM = 6;

	/**
	 * Working copy of the record on screen: replaced wholesale by loadData(EVEvent) and clearData,
	 * and overwritten by getData before each save, so getObjectId and reloadData follow whichever
	 * object is current.
	 */
	private Company company = new Company();
	/**
	 * Addresses sent and received with the company; getData replaces it with the address tab's
	 * list, and loadData falls back to an empty list when a reply carries none.
	 */
	private ArrayList<Address> addresses = new ArrayList<Address>();
	/**
	 * Static, so one chooser and its filter setup are shared by every instance of this module.
	 */
	private static JFileChooser fileChooser = new JFileChooser();

	/**
	 * Region flags are read once per instance; initModule uses them to choose between the ABN and
	 * tax-exempt controls.
	 */
	private boolean isInternational = AccountingModule.isInternational();
	private boolean isCa = AccountingModule.isCa();

	static {
		// Plain text files are the default filter, the accept-all option is kept, and only one
		// file can be picked.
		GenericFileFilter txtFilter = new GenericFileFilter("txt", "Plain Text Document");
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setAcceptAllFileFilterUsed(true);
		fileChooser.addChoosableFileFilter(txtFilter);
		fileChooser.setFileFilter(txtFilter);
	}

	public CompanyModuleClient() {
		super();

		setMenuGroup(MenuGroupNameConst.SETUP);
	}
	
	@Override
	public String getModuleName() {
		return "Company";
	}

	/**
	 * Uses the inherited id only when company is null; after clearData this is the id of the blank
	 * Company.
	 */
	@Override
	public int getObjectId() {
		if(company != null) {
			return company.getId();
		}
		return super.getObjectId();
	}
	
	/**
	 * The given id is ignored: the current company's id is reloaded, or the screen is cleared when
	 * that id is 0.
	 */
	@Override
	public void loadData(int objectId) {
		reloadData();
	}
	
	@Override
	protected void initModule() {
		// initComponents must run before any widget call below, since every widget field is null
		// until it does.
		super.initModule();

		initComponents();

		defaultHelpPath = "companymod";

		// The ABN field shows only for international setups; Canada relabels it GST/HST, with the
		// same tooltip on the label and the field.
		txtABN.setVisible(isInternational);
		txtABN.setMaxCharacters(25);
		lblABN.setVisible(isInternational);

		if(isCa) {
			lblABN.setText("GST/HST:");
			String tooltipText = "Goods and Services Tax/Harmonized Sales Tax";
			lblABN.setToolTipText(tooltipText);
			txtABN.setToolTipText(tooltipText);
		}

		// Tax-exempt controls follow the opposite rule: they are shown only when the setup is not
		// international.
		isTaxExempt.setVisible(!isInternational);
		taxExemptNumber.setVisible(!isInternational);
		taxExemptNumber.setMaxCharacters(30);
		txtEANUCC.setMaxCharacters(30);

		ComponentController controller = getController();

		// The edit panel is initialised with both flags true and the read-only text panel with
		// both false; the details panel on the account tab is display-only.
		pnlAddressEdit.init(getEveManager(), controller, true, true);
		pnlAddressText.init(getEveManager(), controller, false, false);
		pnlAddressDetails.setDataEditable(false);

		// Plain fields go to the module listener, and ABN only when it is shown. The memo, image
		// and custom panels are registered with the controller as modifiable instead.
		addComponentListener(companyNameTextField);
		addComponentListener(txtEANUCC);
		if(isInternational) {
			addComponentListener(txtABN);
		}
		addComponentListener(cboCarrier);
		addComponentListener(taxExemptNumber);
		addComponentListener(isTaxExempt);

		controller.registerModifiable(memoPanel);
		controller.registerModifiable(imagePanel);
		controller.registerModifiable(customFieldPanel);

		// Custom fields, memos and Dropbox are bound to the company record type and module name;
		// the Dropbox edit right is passed in once here.
		customFieldPanel.init(controller, RecordTypeConst.COMPANY, getEveManager(), this);
		memoPanel.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.COMPANY.getTableName());
		pnlDropbox.init(getEveManager(), getModuleName(), hasAccess(DropboxModule.getAccessName(getModuleName(), "Edit")));
		
		// The Dropbox tab stays only when the integration is on, the Company module is associated
		// with it and the user may view it. Once removed, its index never matches the selected tab
		// in loadData or partTabbedPaneStateChanged.
		if(!(DropboxModule.checkIntegrated() && LogicDropboxClient.isModuleAssociated(getEveManager(), "Company") &&  hasAccess(DropboxModule.getAccessName(getModuleName(), "View"))))
			tabbedPane.remove(pnlDropbox);
		
		cboCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());
		
		// Ctrl+S presses the save button.
		registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);
		
		enableControls(false);//disable controls until we can do search
		// executeSearch does not wait; only an Edit reply handled by loadData(EVEvent) calls
		// enableControls(true).
		executeSearch();

		// Restores stored component settings last, when every component exists; closeModule saves
		// them back.
		GUIProperties.loadComponents(getModuleName());
	}

	/**
	 * Registers four cached lookup lists, each with the module name and method that supplies it:
	 * countries and states from the address module, carriers and carrier services from the carrier
	 * module.
	 */
	public void registerSources() {
		getEveManager().getCacheFBData().registerList(CacheListTypeConst.COUNTRY, "Address Module", "getCountryList");
		getEveManager().getCacheFBData().registerList(CacheListTypeConst.STATE, "Address Module", "getStateList");
		getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER, "Carrier", "getListCarrier");
		getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER_SERVICE, "Carrier", "getListCarrierService");
	}

	public boolean hasOptions() {
		return true;
	}

	/**
	 * The options dialog opens only with the options access right; without it an error dialog is
	 * shown and nothing else happens.
	 */
	public void showOptions() {
		if(hasAccess(CompanyModule.ACCESS_OPTIONS)) {
			OptionsDialog optionsDialog = new OptionsDialog(getEveManager());
			optionsDialog.setLocationRelativeTo(this);
			optionsDialog.show();
		} else {
			UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
		}
	}
	
	public JToolBar getToolBar() {
		return mainToolBar;
	}

	/**
	 * The tax-exempt number is editable only while the box is ticked and the user holds the
	 * details edit right. enableControls also calls this so the field follows the checkbox after a
	 * load.
	 */
	private void isTaxExemptActionPerformed() {
		taxExemptNumber.setEnabled(hasAccess("Company-Edit Details") && isTaxExempt.isSelected());
	}
	
	/**
	 * The title panel and frame title are refreshed from the saved name only when the whole save
	 * path returns true; a failed check leaves both as they were.
	 */
	private void saveButtonActionPerformed() {
		if(!prepareToSave())
			return;

		pnlTitle.setDetails(company.getName());
		UtilGui.getParentFrame().setTitle("Fishbowl Client - " + company.getName());
	}
	
	/**
	 * Copies the working company and addresses into the widgets; used after every load and after
	 * clearData.
	 */
	private void setData() {
		setEditMode(10);
		pnlTitle.setDetails(company.getName());
		// Hands the company name to the address edit panel as its default name.
		pnlAddressEdit.setDefaultName(company.getName());

		Date changedDateStamp = company.getDateLastModified();
		// A record with no modification date, such as the blank one from clearData, gets an empty
		// label instead of a formatted date.
		if(changedDateStamp != null) {
			jTextDateChanged.setText(Util.format(changedDateStamp, 2));
		} else {
			jTextDateChanged.setText("");
		}
		jLabelUserID.setText(company.getLastChangedUser());

		// When the company is not exempt the number field is emptied, so a number from a previous
		// record is never shown.
		if(company.isTaxExempt()) {
			taxExemptNumber.setText(company.getTaxExemptNumber());
			isTaxExempt.setSelected(true);
		} else {
			isTaxExempt.setSelected(false);
			taxExemptNumber.setText("");
		}

		// A null or 0 carrier leaves the combo on whatever it already showed;
		// validateRequiredFields rejects only ids of -1 or less.
		if(company.getDefaultCarrier() != null && company.getDefaultCarrier().intValue() != 0) {
			cboCarrier.setSelectedID(company.getDefaultCarrier());
		}

		companyNameTextField.setText(company.getName());
		txtEANUCC.setText(company.getEANUCCPrefix());
		txtABN.setText(company.getAbn());

		// populate must come first, because populateMainAddress reads the main default from the
		// freshly filled edit panel.
		pnlAddressEdit.populate(addresses);
		populateMainAddress();
	}

	/**
	 * Shows the edit panel's main default address in both account-tab panels, or clears both when
	 * there is none, for example after clearData.
	 */
	@SuppressWarnings("deprecation")
	private void populateMainAddress() {
		Address mainAddress = pnlAddressEdit.getMainDefault();
		if(mainAddress != null) {
			pnlAddressText.setAddress(mainAddress, false, true);
			pnlAddressDetails.setAddress(mainAddress);
		} else {
			pnlAddressText.clear();
			pnlAddressDetails.clear();
		}
	}

	private void getData() {
		// Only the name is trimmed; validateRequiredFields checks the trimmed field, so a name
		// of spaces is rejected before this runs.
		company.setName(companyNameTextField.getText().trim());
		company.setEANUCCPrefix(txtEANUCC.getText());
		company.setAbn(txtABN.getText());
		company.setDefaultCarrier(cboCarrier.getSelectedID());
		// The last-changed user is stamped from the logged-in credentials on every save, not read
		// from the screen.
		company.setLastChangedUser(getEveManager().getUserCredentials().getUsername());
		// Unticking the box also clears the stored number, matching how setData empties the field.
		if(isTaxExempt.isSelected()) {
			company.setTaxExempt(true);
			company.setTaxExemptNumber(this.taxExemptNumber.getText());
		} else {
			company.setTaxExempt(false);
			company.setTaxExemptNumber("");
		}
		
		// Replaces the working list with the panel's current list; saveData sends this list.
		addresses = pnlAddressEdit.getAddresses();
	}
	
	/**
	 * Loads an Edit reply into the working copy and every panel; handleEvent uses the return value
	 * as its success flag.
	 */
	private boolean loadData(EVEvent event) {
		try {
			// Exception replies go to handleException and count as handled.
			if(event.getMessageType() == MesgConst.MSG_EXCEPTION) {
				handleException(event);
				return true;
			}
			// Only the Edit handler loads anything; any other handler returns false.
			String handler = event.getDestination().getHandler();
			// EDIT
			if(handler.equals(HANDLER_EDIT)) {
				company = event.getObject(KeyConst.COMPANY, Company.class);

				// A reply without addresses gets an empty list instead of keeping the previous
				// record's addresses.
				if(event.contains(KeyConst.ADDRESS)) {
					addresses = (ArrayList<Address>) event.getObject(KeyConst.ADDRESS);
				} else {
					addresses = new ArrayList<Address>();
				}

				imagePanel.load(event);
				memoPanel.load(event, company.getId(), "Company: "+company.getName());
				
				// Dropbox content loads now only if its tab is on screen; otherwise
				// partTabbedPaneStateChanged loads it when the tab is chosen.
				if(tabbedPane.indexOfComponent(pnlDropbox) == tabbedPane.getSelectedIndex()) 
					pnlDropbox.loadData(company.getName());

				List<CustomField> customFields = (ArrayList<CustomField>) event.getObject(KeyConst.CUSTOM_FIELDS);
				customFieldPanel.setCustomFields(customFields);

				// setData runs after the panels have loaded so the address list and main address
				// come from this reply; the controls are enabled afterwards.
				setData();
				enableControls(true);
				return true;
			}
			return false;
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
		return true;
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: inherited checkContents, then
	 * name and carrier, memo contents, and custom fields, which also switches to the Custom tab.
	 * Only after all pass does saveData build and send the request.
	 */
	private boolean prepareToSave() {
		if(!checkContents()) {
			return false;
		}
		if(!validateRequiredFields()) {
			return false;
		}
		if(!memoPanel.checkContents()) {
			return false;
		}
		if(!customFieldPanel.isPanelValid()) {
			UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
			tabbedPane.setSelectedComponent(customPanel);
			return false;
		}
		return saveData();
	}

	/**
	 * The name is checked trimmed, so spaces alone fail. The carrier check rejects ids of -1 or
	 * less, so 0 passes.
	 */
	private boolean validateRequiredFields() {
		if(companyNameTextField.getText().trim().isEmpty()) {
			UtilGui.showErrorMessageDialog("Please specify a company name.", "Save Error");
			return false;
		}

		if(cboCarrier.getSelectedID() <= -1) {
			UtilGui.showErrorMessageDialog("Please specify a default carrier.", "Save Error");
			return false;
		}
		return true;
	}

	private boolean saveData() {
		// getData runs before the EAN.UCC checks, so the working company already holds the screen
		// values even when a check below rejects the save.
		getData();

		// Validate EAN.UCC code
		String num = txtEANUCC.getText();
		// A null or empty EAN.UCC skips validation and is saved as it is.
		if(num != null && num.length() > 0) {
			// A single character is rejected; two or more pass this check.
			if(num.length() < 2) {
				UtilGui.showErrorMessageDialog("The EAN.UCC must longer than 2 digits.", "EAN.UCC Length Error");
				return false;
			}

			// The text passes only when Util.getNumbers returns a string of the same length as the
			// input.
			if(Util.getNumbers(num).length() != num.length()) {
				UtilGui.showErrorMessageDialog("The EAN.UCC must be Numbers Only.", "Numbers Only");
				return false;
			}

			// && binds tighter than ||, so a value with a leading 0 may have up to 11 characters
			// and any other value up to 10. Example: 01234567890 (11 characters, leading zero)
			// passes, 12345678901 (11) fails, 012345678901 (12) fails.
			if(num.startsWith("0") && num.length() > 11 || !num.startsWith("0")
					&& num.length() > 10) {
				UtilGui.showErrorMessageDialog("The EAN.UCC must be NO longer than 10 digits.", "EAN.UCC Length Error");
				return false;
			}
		}

		try {
			// The request carries the company, image, memos, custom fields and addresses with Edit
			// as its source handler. The synchronous reply goes through handleEvent, which reloads
			// the screen from it and clears the modified flag.
			EVEvent event = getEveManager().createRequest("Company", "updateCompany");
			event.getSource().setModule(getModuleName());
			event.getSource().setHandler(HANDLER_EDIT);
			event.addObject(KeyConst.COMPANY, company);
			imagePanel.store(event);
			memoPanel.store(event);
			event.addList(KeyConst.CUSTOM_FIELDS, customFieldPanel.getData());
			event.addObject(KeyConst.ADDRESS, addresses);
			// Returns true once the reply has been handled, whatever handleEvent returns; only
			// ExceptionMainFree, which is logged below, yields false.
			handleEvent(getEveManager().sendAndWait(event));
			return true;
		} catch (ExceptionMainFree e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Id 0 means no stored record, so the screen is cleared locally and no request is sent.
	 * Otherwise the details request is answered synchronously and loaded through handleEvent.
	 */
	private void reloadData() {
		EVEvent event = getEveManager().createRequest("Company", "getCompanyDetails");
		event.getSource().setModule(getModuleName());
		event.getSource().setHandler(HANDLER_EDIT);
		
		int companyID = company.getId();
		if(companyID == 0) {
			clearData();
			return;
		}
		event.add(KeyConst.COMPANY_ID, companyID);
		
		if(!handleEvent(getEveManager().sendAndWait(event))) {
			return;
		}
	}

	/**
	 * Resets the working copy and each panel, then setData pushes the blank Company into the
	 * widgets. The carrier combo keeps its selection because setData skips a null or 0 carrier.
	 */
	private void clearData() {
		company = new Company();
		addresses = new ArrayList<Address>();
		imagePanel.resetImage();
		memoPanel.clearMemos();
		customFieldPanel.clearData();
		pnlAddressEdit.clearPanel();
		pnlDropbox.clearData();
		setData();
	}
	
	@Override
	public void executeSearch() {
		// Asks for one record from index 0, ordered by the name column, with Edit as the reply
		// handler. send does not wait, unlike the other requests here; a failure is only logged,
		// and controls disabled by initModule stay disabled.
		EVEvent event = getEveManager().createRequest("Company", "getCompanyList", getModuleName(), HANDLER_EDIT);
		try {
			event.add(KeyConst.START_INDEX, 0);
			event.add(KeyConst.RECORD_COUNT, 1);
			event.add(KeyConst.ORDER_BY, ColumnConst.NAME.getName());

			getEveManager().send(event);
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}

	/**
	 * Each widget is enabled only when enabled is true and the user holds the matching right. The
	 * name needs Edit Account Info; carrier, EAN.UCC, ABN, logo and tax-exempt need Edit Details;
	 * addresses, memos and custom fields each have their own right. Dropbox follows enabled alone,
	 * and Save needs any one of the five edit rights.
	 */
	public void enableControls(boolean enabled) {
		companyNameTextField.setEnabled(enabled && hasAccess("Company-Edit Account Info"));

		boolean hasEditDetailsAccess = hasAccess("Company-Edit Details");
		cboCarrier.setEnabled(enabled && hasEditDetailsAccess);
		txtEANUCC.setEnabled(enabled && hasEditDetailsAccess);
		txtABN.setEnabled(enabled && hasEditDetailsAccess);
		imagePanel.setEnabled(enabled && hasEditDetailsAccess);
		isTaxExempt.setEnabled(enabled && hasEditDetailsAccess);
		// Re-derives the number field's state from the checkbox and the right, without using
		// enabled.
		isTaxExemptActionPerformed();

		pnlAddressEdit.setEnabled(enabled && hasAccess("Company-Edit Addresses"));
		memoPanel.setEnabled(enabled && hasAccess("Company-Edit Memos"));
		pnlDropbox.setEnabled(enabled);
		customFieldPanel.setEnabled(enabled && hasAccess("Company-Edit Custom Fields"));
		saveButton.setEnabled(enabled && hasEditAccess());
	}
	
	/**
	 * True when the user holds any one of the five company edit rights; checkForSave does not
	 * prompt without one.
	 */
	private boolean hasEditAccess() {
		return hasAccess("Company-Edit Account Info") || hasAccess("Company-Edit Addresses") || hasAccess("Company-Edit Custom Fields")
				|| hasAccess("Company-Edit Details") || hasAccess("Company-Edit Memos");
	}

	/**
	 * Activates only while connected and then returns whether initialization completed; without a
	 * connection it returns false.
	 */
	@Override
	public boolean activateModule() {
		if(getEveManager().isConnected()) {
			super.activateModule();
			return isInitialized();
		}

		return false;
	}

	/**
	 * Address panel settings are saved only when connected and initialized. The modified flag is
	 * cleared and component settings are stored before the parent closes the module.
	 */
	@Override
	public boolean closeModule() {
		if(getEveManager().isConnected() && isInitialized()) {
			pnlAddressEdit.saveSettings();
		}
		
		getController().setModified(false);
		
		GUIProperties.saveComponents(getModuleName());
		
		return super.closeModule();
	}
	
	/**
	 * Users without any edit right are never prompted. Otherwise the prompt's choice decides: 0
	 * runs prepareToSave and returns its result, 2 returns false, and any other value returns true
	 * without saving.
	 */
	@Override
	public boolean checkForSave() {
		if(!hasEditAccess()) {
			return true;
		}
		
		int choice = checkForSave(company.getName());
		switch (choice) {
			case 0:
				return prepareToSave();
			case 2:
				return false;
		}
		return true;
	}
	
	public String getModuleIconClassPath() {
		return moduleIconName;
	}
	
	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}
	
	/**
	 * Only responses with an Edit or List handler are loaded. After an Edit load the modified flag
	 * is cleared, so values written by setData do not count as pending edits. Exception messages
	 * go to handleException, and every other case returns false.
	 */
	public boolean handleEvent(EVEvent event) {
		boolean success = false;
		if(event.getMessageType() == MesgConst.MSG_RESPONSE) {
			String handler = event.getDestination().getHandler();
			if(handler.equals(HANDLER_EDIT)) {
				success = loadData(event);
				getController().setModified(false);
			}
			if(handler.equals(HANDLER_LIST)) {
				success = loadData(event);
			}
		} else if(event.getMessageType() == MesgConst.MSG_EXCEPTION) { 
			handleException(event);
		}
		return success;
	}
	
	//The following are source generated Swing Designer UI components
	private JPanel rightPanel;
	private RefreshTitlePanel pnlTitle;
	private JPanel contentPanel;
	private JPanel itemDetailsPanel;
	private FBTabbedPane tabbedPane;
	private JPanel accountPanel;
	private JPanel generalContentPanel;
	private JLabel jLabel14;
	private FBTextField companyNameTextField;
	private PnlAddressText pnlAddressText;
	private IconTitleBorderPanel jPanel5;
	private JLabel jTextDateChanged;
	private JLabel jLabel4;
	private JLabel jLabel8;
	private JLabel jLabelUserID;
	private PnlAddressDetails pnlAddressDetails;
	private JPanel detailsTab;
	private JPanel pnlDetails;
	private JLabel jLabel13;
	/**
	 * The selected id becomes the company's default carrier in getData.
	 */
	private FBComboBox<CarrierRowData> cboCarrier;
	private JLabel lblEANUCC;
	private FBTextField txtEANUCC;
	private JLabel lblABN;
	private FBTextField txtABN;
	private FBTextField taxExemptNumber;
	private JCheckBox isTaxExempt;
	private JPanel jPanel10;
	private ImagePanel imagePanel;
	private JLabel jLabel6;
	private PnlAddressEdit pnlAddressEdit;
	private JPanel memo1Panel;
	private MemoPanel memoPanel;
	private JPanel customPanel;
	private PnlCustomFields customFieldPanel;
	private DropboxPanel pnlDropbox;
	private JToolBar mainToolBar;
	private FBMainToolbarButton saveButton;
	
	/**
	 * Loads Dropbox content for the current company name when its tab becomes selected. If
	 * initModule removed the tab, indexOfComponent gives -1 and nothing loads.
	 */
	private void partTabbedPaneStateChanged() {
		if(company != null && tabbedPane.indexOfComponent(pnlDropbox) == tabbedPane.getSelectedIndex())
			pnlDropbox.loadData(company.getName());
	}
	
	/**
	 * Creates and places every widget and leaves data and access rules to initModule and
	 * enableControls; it must run before any other method uses the fields.
	 */
	private void initComponents() {
		rightPanel = new JPanel();
		pnlTitle = new RefreshTitlePanel();
		contentPanel = new JPanel();
		itemDetailsPanel = new JPanel();
		tabbedPane = new FBTabbedPane();
		accountPanel = new JPanel();
		generalContentPanel = new JPanel();
		jLabel14 = new JLabel();
		companyNameTextField = new FBTextField();
		// The company name is capped at 60 characters.
		companyNameTextField.setMaxCharacters(60);
		pnlAddressText = new PnlAddressText();
		jPanel5 = new IconTitleBorderPanel();
		jTextDateChanged = new JLabel();
		jLabel4 = new JLabel();
		jLabel8 = new JLabel();
		jLabelUserID = new JLabel();
		pnlAddressDetails = new PnlAddressDetails();
		detailsTab = new JPanel();
		pnlDetails = new JPanel();
		jLabel13 = new JLabel();
		cboCarrier = new FBComboBox<CarrierRowData>();
		lblEANUCC = new JLabel();
		txtEANUCC = new FBTextField();
		lblABN = new JLabel();
		txtABN = new FBTextField();
		taxExemptNumber = new FBTextField();
		isTaxExempt = new JCheckBox();
		jPanel10 = new JPanel();
		imagePanel = new ImagePanel();
		jLabel6 = new JLabel();
		pnlAddressEdit = new PnlAddressEdit();
		memo1Panel = new JPanel();
		memoPanel = new MemoPanel();
		customPanel = new JPanel();
		customFieldPanel = new PnlCustomFields();
		pnlDropbox = new DropboxPanel();
		mainToolBar = new JToolBar();
		saveButton = new FBMainToolbarButton();

		//======== this ========
		setName("this");
		setLayout(new BorderLayout());

		//======== rightPanel ========
		{
			rightPanel.setName("rightPanel");
			rightPanel.setLayout(new BorderLayout());

			//---- pnlTitle ----
			pnlTitle.setBorder(new EtchedBorder());
			// Icons come from classpath resources; getResource returns null when a resource is
			// absent.
			pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/company32.png")));
			pnlTitle.setModuleTitle("Company Details:");
			pnlTitle.setName("pnlTitle");
			rightPanel.add(pnlTitle, BorderLayout.NORTH);

			//======== contentPanel ========
			{
				contentPanel.setName("contentPanel");
				contentPanel.setLayout(new BorderLayout());

				//======== itemDetailsPanel ========
				{
					itemDetailsPanel.setPreferredSize(new Dimension(10, 325));
					itemDetailsPanel.setName("itemDetailsPanel");
					itemDetailsPanel.setLayout(new GridBagLayout());

					//======== tabbedPane ========
					{
						tabbedPane.setName("tabbedPane");
						// The listener is attached before any tab exists, so selection changes
						// while tabs are added also reach partTabbedPaneStateChanged. company is
						// already a blank object then, and the Dropbox index check decides.
						tabbedPane.addChangeListener(new ChangeListener() {
							@Override
							public void stateChanged(ChangeEvent e) {
								partTabbedPaneStateChanged();
							}
						});

						//======== accountPanel ========
						{
							accountPanel.setName("accountPanel");
							accountPanel.setLayout(new BorderLayout());

							//======== generalContentPanel ========
							{
								generalContentPanel.setName("generalContentPanel");
								// Column 1 (the name field) and row 3 (address details) take the
								// extra space; the final entries cover a spare column and row.
								generalContentPanel.setLayout(new GridBagLayout());
								((GridBagLayout)generalContentPanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
								((GridBagLayout)generalContentPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
								((GridBagLayout)generalContentPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 0.0001};
								((GridBagLayout)generalContentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0001};

								//---- jLabel14 ----
								jLabel14.setText("Name:");
								jLabel14.setName("jLabel14");
								generalContentPanel.add(jLabel14, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
									new Insets(10, 10, 0, 0), 0, 0));

								//---- companyNameTextField ----
								companyNameTextField.setMinimumSize(new Dimension(150, 21));
								companyNameTextField.setName("CompanyAccountNametxt");
								companyNameTextField.setPreferredSize(new Dimension(300, 21));
								generalContentPanel.add(companyNameTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
									new Insets(10, 10, 0, 10), 0, 0));

								//======== pnlAddressText ========
								{
									pnlAddressText.setPreferredSize(new Dimension(300, 150));
									pnlAddressText.setMinimumSize(new Dimension(300, 150));
									pnlAddressText.setName("pnlAddressText");
								}
								// The address text spans columns 0 to 1 and rows 1 to 2, beside
								// the change history box in column 2.
								generalContentPanel.add(pnlAddressText, new GridBagConstraints(0, 1, 2, 2, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));

								//======== jPanel5 ========
								{
									jPanel5.setMinimumSize(new Dimension(260, 103));
									jPanel5.setPreferredSize(new Dimension(260, 103));
									jPanel5.setTitle("Change History");
									jPanel5.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/scrolls/scroll_information.png")));
									jPanel5.setType(IconTitleBorderPanel.IconConst.History);
									jPanel5.setName("jPanel5");
									jPanel5.setLayout(new GridBagLayout());

									//---- jTextDateChanged ----
									jTextDateChanged.setMaximumSize(new Dimension(150, 21));
									jTextDateChanged.setMinimumSize(new Dimension(100, 21));
									jTextDateChanged.setName("CompanyAccountDateChagnedlbl");
									jPanel5.add(jTextDateChanged, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
										GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
										new Insets(2, 10, 0, 10), 0, 0));

									//---- jLabel4 ----
									jLabel4.setText("Date Last Changed:");
									jLabel4.setName("jLabel4");
									jPanel5.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
										GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
										new Insets(2, 10, 0, 0), 0, 0));

									//---- jLabel8 ----
									jLabel8.setText("User:");
									jLabel8.setToolTipText("Last Changed User ");
									jLabel8.setName("jLabel8");
									jPanel5.add(jLabel8, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
										GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
										new Insets(2, 10, 0, 0), 0, 0));

									//---- jLabelUserID ----
									jLabelUserID.setMaximumSize(new Dimension(150, 21));
									jLabelUserID.setMinimumSize(new Dimension(100, 21));
									jLabelUserID.setName("CompanyAccountUserIDlbl");
									jPanel5.add(jLabelUserID, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
										GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
										new Insets(2, 10, 0, 10), 0, 0));
								}
								generalContentPanel.add(jPanel5, new GridBagConstraints(2, 1, 1, 2, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 10, 0, 10), 0, 0));

								//======== pnlAddressDetails ========
								{
									pnlAddressDetails.setName("pnlAddressDetails");
								}
								// Address details span all three columns in row 3, the row given
								// the vertical weight above.
								generalContentPanel.add(pnlAddressDetails, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));
							}
							accountPanel.add(generalContentPanel, BorderLayout.CENTER);
						}
						// Tabs are added in this order: Account Info, Details, Address, Memo,
						// Custom, Dropbox; initModule may remove the Dropbox tab later.
						tabbedPane.addTab("Account Info", null, accountPanel, "");

						//======== detailsTab ========
						{
							detailsTab.setName("detailsTab");
							detailsTab.setLayout(new BorderLayout());

							//======== pnlDetails ========
							{
								pnlDetails.setName("pnlDetails");
								pnlDetails.setLayout(new GridBagLayout());

								//---- jLabel13 ----
								jLabel13.setText("Default Carrier:");
								jLabel13.setName("jLabel13");
								pnlDetails.add(jLabel13, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(10, 10, 0, 0), 0, 0));

								//---- cboCarrier ----
								cboCarrier.setMaximumSize(new Dimension(32767, 21));
								cboCarrier.setMinimumSize(new Dimension(126, 21));
								cboCarrier.setName("CompanyDetailsDefaultCarriercbo");
								cboCarrier.setPreferredSize(new Dimension(200, 21));
								pnlDetails.add(cboCarrier, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
									new Insets(10, 10, 0, 10), 0, 0));

								//---- lblEANUCC ----
								lblEANUCC.setText("EAN.UCC #:");
								lblEANUCC.setToolTipText("The EAN.UCC Company Prefix number - This number is assigned to a company and is used to define the SSCC (Serial Shipping Container Code).\n");
								lblEANUCC.setName("lblEANUCC");
								pnlDetails.add(lblEANUCC, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
									GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
									new Insets(10, 10, 0, 0), 0, 0));

								//---- txtEANUCC ----
								txtEANUCC.setToolTipText("The EAN.UCC Company Prefix number - This number is assigned to a company and is used to define the SSCC (Serial Shipping Container Code).");
								// Starts disabled; enableControls decides once a record has
								// loaded.
								txtEANUCC.setEnabled(false);
								txtEANUCC.setMinimumSize(new Dimension(100, 21));
								txtEANUCC.setName("CompanyDetailsEANUCCtxt");
								txtEANUCC.setPreferredSize(new Dimension(200, 21));
								pnlDetails.add(txtEANUCC, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
									GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
									new Insets(8, 10, 0, 0), 0, 0));

								//---- lblABN ----
								lblABN.setText("ABN #:");
								lblABN.setToolTipText("Australian Business Number");
								lblABN.setName("lblEANUCC");
								pnlDetails.add(lblABN, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
									GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
									new Insets(10, 10, 0, 0), 0, 0));

								//---- txtABN ----
								txtABN.setToolTipText("Australian Business Number");
								txtABN.setMinimumSize(new Dimension(100, 21));
								txtABN.setName("CompanyDetailsEANUCCtxt");
								txtABN.setPreferredSize(new Dimension(200, 21));
								pnlDetails.add(txtABN, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
									GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
									new Insets(8, 10, 0, 0), 0, 0));

								//---- taxExemptNumber ----
								taxExemptNumber.setEnabled(false);
								taxExemptNumber.setMinimumSize(new Dimension(100, 21));
								taxExemptNumber.setName("CompanyDetailsTaxExemptNumbertxt");
								taxExemptNumber.setPreferredSize(new Dimension(200, 21));
								pnlDetails.add(taxExemptNumber, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
									GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
									new Insets(12, 10, 10, 0), 0, 0));

								//---- isTaxExempt ----
								isTaxExempt.setText("Tax Exempt");
								isTaxExempt.setName("CompanyDetailsTaxExemptchk");
								// Toggling the box re-evaluates whether the number field is
								// editable.
								isTaxExempt.addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {
										isTaxExemptActionPerformed();
									}
								});
								// The checkbox sits in column 0 of row 3, with its number field
								// beside it in column 1.
								pnlDetails.add(isTaxExempt, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
									GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
									new Insets(12, 10, 0, 0), 0, 0));

								//======== jPanel10 ========
								{
									jPanel10.setName("jPanel10");
									jPanel10.setLayout(new GridBagLayout());

									//---- imagePanel ----
									imagePanel.setName("imagePanel");
									jPanel10.add(imagePanel, new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0,
										GridBagConstraints.CENTER, GridBagConstraints.BOTH,
										new Insets(2, 10, 0, 0), 0, 0));

									//---- jLabel6 ----
									jLabel6.setText("Logo:");
									jLabel6.setName("jLabel6");
									jPanel10.add(jLabel6, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
										GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
										new Insets(2, 10, 0, 0), 0, 0));
								}
								// The logo panel spans both columns and takes the remaining space
								// of the details tab.
								pnlDetails.add(jPanel10, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 10, 10), 0, 0));
							}
							detailsTab.add(pnlDetails, BorderLayout.CENTER);
						}
						tabbedPane.addTab("Details", detailsTab);

						//======== pnlAddressEdit ========
						{
							pnlAddressEdit.setName("pnlAddressEdit");
						}
						tabbedPane.addTab("Address", pnlAddressEdit);

						//======== memo1Panel ========
						{
							memo1Panel.setName("memo1Panel");
							memo1Panel.setLayout(new GridBagLayout());

							//======== memoPanel ========
							{
								memoPanel.setPreferredSize(new Dimension(490, 583));
								memoPanel.setName("memoPanel");
							}
							memo1Panel.add(memoPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 0), 0, 0));
						}
						tabbedPane.addTab("Memo", memo1Panel);

						//======== customPanel ========
						{
							customPanel.setName("customPanel");
							customPanel.setLayout(new GridBagLayout());

							//======== customFieldPanel ========
							{
								customFieldPanel.setName("customFieldPanel");
							}
							customPanel.add(customFieldPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 0), 0, 0));
						}
						tabbedPane.addTab("Custom", customPanel);

						//======== pnlDropbox ========
						{
							pnlDropbox.setName("pnlDropbox");
						}
						tabbedPane.addTab("Dropbox", new ImageIcon(getClass().getResource("/other/dropbox-module-logo16.png")), pnlDropbox);

					}
					itemDetailsPanel.add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				}
				contentPanel.add(itemDetailsPanel, BorderLayout.CENTER);
			}
			rightPanel.add(contentPanel, BorderLayout.CENTER);
		}
		add(rightPanel, BorderLayout.CENTER);

		//======== mainToolBar ========
		{
			mainToolBar.setName("mainToolBar");

			//---- saveButton ----
			saveButton.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
			saveButton.setText("Save");
			saveButton.setToolTipText("Save Company");
			saveButton.setName("saveButton");
			// Save runs the full prepareToSave path; Ctrl+S reaches the same button through
			// initModule.
			saveButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					saveButtonActionPerformed();
				}
			});
			mainToolBar.add(saveButton);
		}
	}
}
