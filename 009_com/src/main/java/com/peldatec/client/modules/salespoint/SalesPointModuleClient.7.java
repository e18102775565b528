package com.peldatec.client.modules.salespoint;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.customer.data.CustomerLink;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.salespoint.data.SalesPointItemRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringSalesPointProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CustomerModule;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbo.CustomField;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.util.logging.FBLogger;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SalesPointModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {

	private static final Logger LOGGER = FBLogger.getLogger(SalesPointModuleClient.class);

	private boolean thereIsAnInProgressItem;

	private FBTableModel<SalesPointItemRowData> mdlSoItems;
	private int lastQBClassID = 1;

	protected SO so;
	private boolean trackingSalesTax;
	private boolean trackingClass;

	/**
	 * Used to minimize times we ask user for Class. Without, after save the app
	 * asks for Class again.
	 */
	private boolean askedForThisSO;

	private int currentRegister;

	private boolean loading = false;

	/**
	 * Fills every form field from so, so so must be non-null. loading stays true until the items
	 * table is filled, which marks these field changes as coming from the order rather than from
	 * the user.
	 */
	private void setData() {
		loading = true;
		soNumberTextField.setText(so.getSoFpo().getNum());
		dateCalendarPicker.setDate(so.getSoFpo().getDateCreated());
		noteTextArea.setText(so.getSoFpo().getNote());
		if (AccountingModule.isInternational()) {
			chkAmountIncludesTax.setSelected(so.getSoFpo().isTotalIncludesTax());
		}
		pnlCustomer.setSelectedCustomerID(so.getSoFpo().getCustomerId());
		pnlClassID.setSelectedID(so.getSoFpo().getQbClassId());
		// Class ID 1 is the fallback when the order has none. saveSO treats any class ID of 1 or
		// less as unassigned.
		if (pnlClassID.getSelectedID() <= 0) {
			pnlClassID.setSelectedID(1);
		}
		paymentTermsLookupComboBox.setSelectedID(so.getSoFpo().getPaymentTermsId());
    	if (so.getSoFpo().getCustomerId() > 0){
    		customerNameHyperLinkLabel.setLink(new CustomerLink(so.getCustomerName(),so.getSoFpo().getCustomerId(),this));
    	}
    	else {
    		//if customer ID = 0, then we want to blank the hyperlink
    		customerNameHyperLinkLabel.setLink(null);
    	}
		userNamesLookupComboBox.setSelectedByText(so.getSoFpo().getSalesman());
		lgLookupComboBox.setSelectedID(so.getSoFpo().getLocationGroupId());

		// Only for an order whose id is -1 and has no tax rate, and only outside international
		// accounting. The first cached tax rate flagged as default is used. If none is flagged, ID
		// 1 stays selected, and saveSO treats that as no rate assigned.
		if (!AccountingModule.isInternational() && so.getSoFpo().getId() == -1 && so.getSoFpo().getTaxRateId() == 0) {
			// find the default tax rate
			int defaultTaxRateId = 1;
			List<TaxRateSearch> taxRates = (List) getEveManager().getCacheFBData().getList(CacheListTypeConst.TAX);
			for (TaxRateSearch taxRate : taxRates) {
				if (taxRate.isDefaultFlag()) {
					defaultTaxRateId = taxRate.getId();
					break;
				}
			}
			taxRateLookupComboBox.setSelectedID(defaultTaxRateId);

		} else {
			taxRateLookupComboBox.setSelectedID(so.getSoFpo().getTaxRateId());
		}

		this.setTaxRateLabel(this.getTaxRate());

		pnlBillToAddress.setAddress(so.getBillTo());
		pnlBillToAddress.setID(so.getSoFpo().getCustomerId());

		//Populate items table
		this.populateItemsTable(-1);
		loading = false;
	} // setData()

	protected void getData() {
		mdlSoItems.stopEditing();
		so.getSoFpo().setNum(this.soNumberTextField.getText());

		// if there is no assigned user for the so, or the comboBox lookup is
		// populated, then set the userID from the comboBox
		String currentSalesperson = so.getSoFpo().getSalesman();
		// A cleared salesperson combo (ID 0 or less) does not overwrite a salesperson the order
		// already has. It is applied only when the order has none yet.
		if (currentSalesperson.isEmpty() || userNamesLookupComboBox.getSelectedID() > 0) {
			so.setSalesmanID(userNamesLookupComboBox.getSelectedID());
		}

		so.setBillTo(pnlBillToAddress.getAddress());
		// Ship-to is copied from the bill-to panel, so both addresses are always the same here.
		so.setShipTo(pnlBillToAddress.getAddress());
		so.getSoFpo().setDateCreated(dateCalendarPicker.getDate());

		// the first ship date is set to the same day
		so.getSoFpo().setDateFirstShip(dateCalendarPicker.getDate());

		so.getSoFpo().setLocationGroupId(lgLookupComboBox.getSelectedID());

		// set default class for order
		so.setQbClassId(this.pnlClassID.getSelectedID());
		so.getSoFpo().setPaymentTermsId(paymentTermsLookupComboBox.getSelectedID());
		so.getSoFpo().setUsername(getEveManager().getUserCredentials().getUsername());

		if (this.trackingSalesTax) {
			so.setTaxRateId(this.taxRateLookupComboBox.getSelectedID());
		} else {

			// With sales tax tracking off, the order is always saved with tax rate 0, whatever the
			// combo shows.
			so.setTaxRateId(0);
		}

		so.getSoFpo().setNote(noteTextArea.getText());

		// The register is read again on every getData, so the order carries the current register
		// rather than the one active when it was loaded.
		setCurrentRegister();
		so.getSoFpo().setRegisterId(currentRegister);

	} // getData()

	private void preLoad() {


		displayOnLineDisplayClear();

	}


	private void loadData(SO loadedSO) {
		// A missing order or an id of 0 or less shows an error and leaves the form and so as they
		// were.
		if (loadedSO == null || loadedSO.getSoFpo().getId() <= 0) {
			UtilGui.showErrorMessageDialog("The specified Sales Order no longer exists.", "SO ERROR");
			return;
		}


		this.so = loadedSO;
		boolean editControls = false;

		// load memos and custom fields

		try {
			// Memo and custom field loading failures are only logged. The order still loads, with
			// those panels possibly out of date.
			EVEvent event = this.getEveManager().createRequest("Sales Order", "getSODetailItems");
			event.add("soID", loadedSO.getSoFpo().getId());
			EVEvent response = this.getEveManager().sendAndWait(event);
			this.memoPanel.load(response, loadedSO.getSoFpo().getId(), "Sales Order: " + this.so.getSoFpo().getNum());

			List<CustomField> customFields = (List<CustomField>) response.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
			customFieldPanel.setCustomFields(customFields);
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}


		// see if we need to be in editmode

		switch (SOStatusConst.getConstant(so.getSoFpo().getStatusId())) {
		case ESTIMATE:
		case ISSUED:
		case IN_PROGRESS:
			setEditMode(10);
			editControls = true;
			break;

		case CLOSED_SHORT:
		case FULFILLED:
		case VOID:
			setEditMode(20);
			editControls = false;
			break;
		default:
			break;
		}

		// populate the SO data into form display
		setData();


		// note whether any item is past the entered / awaiting build stage
		thereIsAnInProgressItem = false;
		// This must run before enableControls below, which reads the flag to lock salesperson and
		// payment terms. One item outside ENTERED or AWAITING_BUILD is enough.
		for (SOItem soItem : so.getSoItems()) {
			if (soItem.getStatus() != SOItemStatusConst.ENTERED && soItem.getStatus() != SOItemStatusConst.AWAITING_BUILD) {
				thereIsAnInProgressItem = true;
				break;
			}
		}

		resetProductPanel();


		enableControls(editControls);
		getController().setModified(false);

		// A loaded order counts as already prompted, so the "Specify Class" dialog in saveSO
		// appears only for orders that have not been loaded.
		askedForThisSO = true;

	} // loadData(SO loadedSO)

	@Override
	public void loadData(int soID) {
		preLoad();

		EVEvent event = this.getEveManager().createRequest("Sales Order", "getSODetails");
		event.add("soID", soID);
		EVEvent response = this.getEveManager().sendAndWait(event);
		SO loadedSO = (SO) response.getObject(KeyConst.SO_NEW);
		loadedSO.setEveManager(getEveManager());

		loadData(loadedSO);
	}

	private void loadData(String soNum) {
		preLoad();

		// now retrieve the sales order using the input SO num
		EVEvent event = this.getEveManager().createRequest("Sales Order", "getSODetails");
		event.add("num", soNum);
		EVEvent response = this.getEveManager().sendAndWait(event);
		SO loadedSO = (SO) response.getObject(KeyConst.SO_NEW);
		loadedSO.setEveManager(getEveManager());

		loadData(loadedSO);
	} // loadData(soNumber)

	/**
	 * @param issue
	 *            true if issue, false if save
	 * @return false if SO is invalid; true otherwise
	 */
	protected boolean isSOValid(boolean issue) {
		//check that the form fields are valid
		if (!AccountingModule.isInternational()) {
			if (!checkContents())
				return false;
		}

		// check rich text editor content
		if (!memoPanel.checkContents()) {
			return false;
		}

		// check custom field values
		if (!customFieldPanel.isPanelValid(!issue)) {
			UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).",
					"Empty custom field(s)");
			mainTabbedPane.setSelectedIndex(3);
			return false;
		}

		return true;
	} // isSOValid(boolean issue)


	protected boolean saveSO(boolean issue, boolean pickByOrderOnly) {

		if (issue) {
			getController().setModified(true);
		}

		//send the tax and total to the line display
		displayOnLineDisplay("Tax:   " + so.getSoFpo().getTotalTax() +
					"\nTotal: " + so.getTotalPrice());

		//-------------------------------------------------------------------
		// Check validity of SO

		if (!isSOValid(issue)) {
			return false;
		}

		if (!validateRequiredFields()) {
			return false;
		}

		// nothing to save if unmodified and not issuing
		if (!getController().isModified() && !issue) {
			return true;
		}

		//-------------------------------------------------------------------
		// Prompt for missing fields

		// check whether we have prompt to assign tax line item
		// and whether we're tracking Sales Tax

		if (this.trackingSalesTax && SystemPropertyConst.SO_PROMPT_TAX.getBoolean()
				&& taxRateLookupComboBox.getSelectedID() <= 1) {
			int result =
					UtilGui.showConfirmDialog("This order does not have a tax rate assigned.\nSave anyway?",
							"Tax Rate Not Selected", JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.NO_OPTION) {
				return false;
			}
		}
		// if invalid tax rate, display warning
		if (!AccountingModule.isInternational()) {
			if (!validTaxRate()) {
				UtilGui.showMessageDialog("The selected tax rate is already used as a line item for this order.",
						"Tax Rate Used", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}

		// check for unassigned classes
		boolean classTracking = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
		boolean promptToAssignClasses = SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getBoolean();
		if (classTracking && promptToAssignClasses) {
			boolean containsUnassignedClasses = false;
			for (SOItem item : so.getSoItems()) {
				// Any item with class ID 1 or less counts as unassigned. Anything other than Yes,
				// including closing the dialog, cancels the save.
				if (item.getSalesOrderItemFPO().getQbClassId() <= 1) {
					containsUnassignedClasses = true;
					break;
				}
			}
			if (containsUnassignedClasses) {
				String msg = "One or more items have not been assigned a class.  Save anyway?";
				int status = UtilGui.showConfirmDialog(msg, "Items not assigned classes", JOptionPane.YES_NO_OPTION);
				if (status != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}

		// Prompt for class which will be applied to all items in SO

		boolean promptToAsk4Class = Boolean.getBoolean("Acct Always prompt SO");
		if (classTracking && promptToAsk4Class && !askedForThisSO) {
			// The flag is set before the dialog, so cancelling does not bring the prompt back on
			// the next save.
			askedForThisSO = true;

			FBComboBox<QBClassRowData> cboQBClass = new FBComboBox<QBClassRowData>();
			cboQBClass.setFilter(new FBFilterQBClass(), QBClassRowData.getSettings());
			cboQBClass.setSelectedID(this.pnlClassID.getSelectedID());
			int result = UtilGui.showOptionDialog(cboQBClass, "Specify Class", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE);
			// Cancel leaves the order class and the item classes unchanged.
			if (result == JOptionPane.OK_OPTION) {
				this.pnlClassID.setSelectedID(cboQBClass.getSelectedID());
				updateItemsToClass();
			}
		}

		//-------------------------------------------------------------------
		// Get SO's data

		getData();

		// set entity priority
		so.getSoFpo().setPriorityId(PriorityConst.NORMAL.getId());

		// make sure a customer has been selected

		if (so.getSoFpo().getCustomerId() == 0) {
			UtilGui.showErrorMessageDialog("Please select a customer", "No customer selected");
			this.pnlCustomer.getComboBox().requestFocus();
			return false;
		}

		int selectedLG = lgLookupComboBox.getSelectedID();
		if (selectedLG <= 0) {
			UtilGui.showErrorMessageDialog("A Location Group must be selected", "SO Save Error");
			return false;
		}

		//-------------------------------------------------------------------
		// Save SO's data

		if (!saveData(issue, pickByOrderOnly)) {
			return false;
		}
		boolean editControls = true;

		switch (SOStatusConst.getConstant(so.getSoFpo().getStatusId())) {
		case ESTIMATE:
		case ISSUED:
		case IN_PROGRESS:
			setEditMode(10);
			break;

		case FULFILLED:
		case VOID:
			setEditMode(20);
			editControls = false;
			break;
		default:
			break;
		}

		enableControls(editControls);

		getController().setModified(false);

		return true;
	}


	protected boolean saveData(boolean issue, boolean pickByOrderOnly) {

		try {
			// so is replaced by the saved order from the server. Then loadData(so) refills the
			// form and resets the edit mode, controls and modified flag.
			so = so.save(issue, memoPanel.getBase(), customFieldPanel.getData(), pickByOrderOnly);
			// store last class for next powerup
			if (((QBClassRowData) pnlClassID.getComboBox().getSelectedData()).isActive()) {
				lastQBClassID = so.getSoFpo().getQbClassId();
			}
			ClientProperties.setProperty("lastQBClassID", Integer.toString(lastQBClassID));
			ClientProperties.saveProperties();
			// The mode switch in saveSO afterwards repeats this from the saved status.
			loadData(so);
			return true;
		} catch (Exception e) {
			UtilGui.showErrorMessageDialog(e.getMessage(), "Error");
			return false;
		}
	}

	/**
	 * UnIssue the SO (if it is Issued)
	 */
	private void unissue() {

		try {
			boolean contentsValid = true;

 			if (!AccountingModule.isInternational()) {
 				contentsValid = checkContents();
 			}
 			else {
 				if (getController().verifyContents() != null) {
 					contentsValid = false;
 				}
 			}

			// Unissuing requires an unmodified form that passes all checks. Outside international
			// accounting checkContents is used. Otherwise any non-null result from verifyContents
			// counts as invalid.
			if (getController().isModified() || !contentsValid || !memoPanel.checkContents() || !customFieldPanel.isPanelValid(true)) {
				UtilGui.showErrorMessageDialog("The Sales Order has been modified and must be saved before it can be Unissued.", "Save Sales Order");
				return;
			}


			so = so.unissue();
			setData();

			enableControls(true);
			getController().setModified(false);


		} catch (Exception e) {
			UtilGui.showErrorMessageDialog(e.getMessage(), "SO Error");
		}

	} // unissue()

	public void clearData() {
		// With no order loaded this does nothing. setData must run while so is still set, because
		// it reads so. Only then is so cleared.
		if (so == null) {
			return;
		}
		so.clearData();
		displayOnLineDisplayClear();
		memoPanel.clearMemos();

		setData();
		so = null;
	}

	public void enableControls(boolean value) {
		pnlBillToAddress.setEnabledButtons(value, hasAccess(CustomerModule.ACCESS_EDIT));

		soNumberTextField.setEnabled(value);

		// The customer picker stays disabled for every status except ESTIMATE.
		pnlCustomer.setEnabled(false); // only enabled again below for estimates
		quantityFormattedTextField.setEnabled(value);
		pnlQAProduct.setEnabled(value);

		addSubtotalButton.setEnabled(value);
		deleteItemButton.setEnabled(value);
		addTaxButton.setEnabled(this.trackingSalesTax && value);
		addDiscountItemButton.setEnabled(value);

		addMiscItemButton.setEnabled(value && hasAccess("SalesPoint-Miscellaneous Item"));
		dateCalendarPicker.setEnabled(value);

		// Class tracking is read again on every call, so a changed setting shows on the next
		// enableControls.
		this.trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
		pnlClassID.setVisible(this.trackingClass);
		this.classLabel.setVisible(this.trackingClass);
		pnlClassID.setEnabled(value);

		lgLookupComboBox.setVisible(true);
		lgLabel.setVisible(true);
		lgLookupComboBox.setEnabled(value);
		addButton.setEnabled(value);

		this.taxRateLookupComboBox.setEnabled(value);
		this.noteTextArea.setEnabled(value);

		this.memoPanel.setEnabled(value);
		this.customFieldPanel.setEnabled(value && hasAccess("SalesPoint-Edit Custom Fields"));
		this.userNamesLookupComboBox.setEnabled(value);
		this.paymentTermsLookupComboBox.setEnabled(value);

		moveUpButton.setEnabled(value);
		moveDownButton.setEnabled(value);
		quantityUpButton.setEnabled(value);
		quantityDownButton.setEnabled(value);

		if (AccountingModule.isInternational()) {
			chkAmountIncludesTax.setEnabled(value);
		}

		// With no order, checkout and both address buttons are disabled, overriding the setting at
		// the top.
		if (so != null) {

			switch (SOStatusConst.getConstant(so.getSoFpo().getStatusId())) {
			case ESTIMATE:
				checkoutButton.setEnabled(true);
				pnlCustomer.setEnabled(value);
				break;

			case ISSUED:
				checkoutButton.setEnabled(true);
				break;

			// IN_PROGRESS keeps number, date, tax rate, location group and class locked even when
			// value is true.
			case IN_PROGRESS:
				checkoutButton.setEnabled(true);
				this.soNumberTextField.setEnabled(false);
				dateCalendarPicker.setEnabled(false);
				taxRateLookupComboBox.setEnabled(false);

				lgLookupComboBox.setEnabled(false);
				pnlClassID.setEnabled(false);
				break;

			case VOID:
				checkoutButton.setEnabled(false);
				checkoutButton.setEnabled(false);
				break;

			// Checkout is enabled only for ESTIMATE, ISSUED and IN_PROGRESS.
			default:
				checkoutButton.setEnabled(false);
				break;
			}

		} else { // the SO is null so disable checkout button

			checkoutButton.setEnabled(false);
			pnlBillToAddress.setEnabledButtons(false, false);

		}

		taxRateLabelLabel.setVisible(this.trackingSalesTax);
		taxRateLookupComboBox.setVisible(this.trackingSalesTax);
		taxRateLabel.setVisible(this.trackingSalesTax);
		totalTaxLabelLabel.setVisible(this.trackingSalesTax);
		totalTaxLabel.setVisible(this.trackingSalesTax);
		addTaxButton.setVisible(this.trackingSalesTax);

		vSpacer3.setVisible(this.trackingSalesTax);

		// If there is an "in progress" item on this sale, the salesperson
		// and payment terms can't be changed.
		if (this.thereIsAnInProgressItem && value) {
			this.userNamesLookupComboBox.setEnabled(false);
			paymentTermsLookupComboBox.setEnabled(false);
		}

	} // enableControls(boolean value)

	private FBTabbedPane mainTabbedPane;
	private FBTextField soNumberTextField;
	private PPStringCustomerID pnlCustomer;
	private PPStringSalesPointProductNum pnlQAProduct;
	private FBTextFieldQuantity quantityFormattedTextField;
	private JButton addButton;
	private JButton deleteItemButton;
	private JButton addMiscItemButton;
	private JButton addTaxButton;
	private JPanel vSpacer3;
	private JButton addDiscountItemButton;
	private JButton addSubtotalButton;
	private FBComboBox<UserFPORowData> userNamesLookupComboBox;
	private JButton moveUpButton;
	private JButton quantityUpButton;
	private JLabel taxRateLabelLabel;
	private FBComboBox<TaxRateSearchRowData> taxRateLookupComboBox;
	private JLabel taxRateLabel;
	private JButton checkoutButton;
	private JCheckBox chkAmountIncludesTax;
	private JLabel totalTaxLabelLabel;
	private JLabel totalTaxLabel;
	private JButton moveDownButton;
	private JButton quantityDownButton;
	private JLabel registerLabel;
	private JLabel totalSavingsLabel;
	private JLabel lblTotalSavings;
	private JPanel detailsPanel;
	private IconTitleBorderPanel iconTitleBorderPanel1;
	private JPanel panel1;
	private JLabel customerLabel2;
	private FBLinkLabel customerNameHyperLinkLabel;
	private AddressPanel pnlBillToAddress;
	private JLabel jLabel2;
	private FBDateComboBox dateCalendarPicker;
	private JLabel paymentTermsLabel;
	private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
	private JLabel lgLabel;
	protected FBComboBox<LocationGroupRowData> lgLookupComboBox;
	private JLabel classLabel;
	private PPStringQBClassID pnlClassID;
	private IconTitleBorderPanel notePanel;
	private JScrollPane jScrollPane2;
	private FBTextArea noteTextArea;
	private JPanel memo1Panel;
	private MemoPanel memoPanel;
	private JPanel customPanel;
	private PnlCustomFields customFieldPanel;
	private JPopupMenu lineItemsPopupMenu;
	private JMenuItem deleteItemMenuItem;
	private JMenuItem taxableMenuItem;
	private JMenuItem mniSubstitute;
	private JSeparator jSeparator2;
	private JMenuItem moveUpMenuItem;
	private JMenuItem moveDownMenuItem;
	private JSeparator jSeparator3;
	private JCheckBoxMenuItem mniShowKitItems;
	private JMenuItem showImageMenuItem;


}
