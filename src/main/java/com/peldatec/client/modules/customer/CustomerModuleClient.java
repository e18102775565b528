/*
 * Swing module panel that lists customers in a search pane on the left and edits one customer in a
 * tabbed form on the right, talking to the server only through request events. Loading sends a
 * getCustomerDetails request whose source handler is "Edit". The response passes through
 * handleEvent to loadData(EVEvent), which fills the shared fields customerFPO, addresses and
 * memberOf, then calls setData to push them into the controls. Saving runs the other way:
 * checkValid and validateRequiredFields gate the save, getData copies the controls into
 * customerFPO, and an updateCustomer request is sent whose "Edit" response reloads the form.
 * Rights read in activateModule decide through enableControls what may be edited, and checkForSave
 * is asked before any action that would replace the loaded customer.
 */
package com.peldatec.client.modules.customer;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrierService;
import com.peldatec.client.modules.currency.CurrencyModuleClient;
import com.peldatec.client.modules.currency.data.CurrencyRowData;
import com.peldatec.client.modules.currency.filters.FBFilterCurrency;
import com.peldatec.client.modules.customer.data.CustomerLink;
import com.peldatec.client.modules.customer.dialogs.ManageGroups;
import com.peldatec.client.modules.customer.dialogs.OptionsDialog;
import com.peldatec.client.modules.customer.panels.WalletPanel;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.so.dialogs.DlgCustomerBalance;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.terms.filters.TermsFilter;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.client.modules.user.panels.MemberOfPanel;
import com.peldatec.common.ReportViewer;
import com.peldatec.common.data.customer.CustomerStatus;
import com.peldatec.common.swing.address.panels.PnlAddressDetails;
import com.peldatec.common.swing.address.panels.PnlAddressEdit;
import com.peldatec.common.swing.address.panels.PnlAddressText;
import com.peldatec.common.swing.customer.dialogs.CustomerSearch;
import com.peldatec.common.swing.customer.panels.CustomerSearchPanel;
import com.peldatec.common.swing.customer.wizards.newcustomer.NewCustomer;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.pipeline.PipelineLoginDialog;
import com.peldatec.common.swing.pipeline.PipelinePullAllCustomersDialog;
import com.peldatec.common.swing.pipeline.PipelineUploadCustomerDialog;
import com.peldatec.common.swing.product.panels.CustomerPartsPanel;
import com.peldatec.common.swing.ship.Filters.ShipTermsFilter;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.CustomerModule;
import com.peldatec.eve.modules.DropboxModule;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.eve.modules.logic.payment.data.PaymentGatewayFeatureConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.AccountGroupFPO;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.Customer;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBLinkInternet;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.CustomerModuleClientConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.sdk.constants.customer.IssuableStatusConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardDialog;
import com.peldatec.eve.event.MesgConst;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * JPanel used to display, create and edit a customer. Hosts the following:<BR>
 * <UL>
 * <LI>PnlAddressEdit
 * </UL>
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CustomerModuleClient extends ClientModuleImpl implements CustomerModuleClientConst {

    // Upper bound for the credit limit. checkValid rejects any entered amount greater than this
    // and passes the value into the error message, so raising it here changes both the check and
    // the text shown.
    public static final Money MAX_CREDIT = new Money(9999999999999.99);
    // Returned by getMenuItemPreferredLocation. The field is public and not final, so its value
    // can be changed from outside before the menu is built.
    public int menuItemPreferredLocation = 400;
    private static final Logger LOGGER = FBLogger.getLogger(CustomerModuleClient.class);
    // Classpath location of the large module icon returned by getModuleIconClassPath. The title
    // panel loads a separate smaller icon in initComponents.
    private static final String moduleIconName = "/module/customer48.png";
    // Index of the custom fields tab. initComponents adds Account, Details, Address, Groups,
    // Parts, Memo and Custom in that order, so Custom lands at index 6. Dropbox and Wallet are
    // added after it, so removing either of them in initModule does not shift this index. Adding
    // or reordering tabs before Custom requires changing this value.
    private static final int TAB_CUSTOM = 6;
    // Rights flags start false and are filled in by activateModule from hasAccess. Until then,
    // enableControls keeps the delete, save and sync buttons disabled and saveData refuses to
    // save.
    private boolean hasEditRights = false;
    private boolean hasDeleteRights = false;
    private boolean hasSyncRights = false;
    private boolean hasSyncRightsAll = false;
    // Lets the status and issuable combos be edited. enableControls ANDs this flag with the edit
    // flag for those two controls only.
    private boolean hasOverrideHoldRights = false;
    // The dialog is created on the first Manage Groups click and reused afterwards. prepareData
    // runs before each showing so the dialog is refreshed every time.
    private ManageGroups manageGroups = null;
    // Copied from the class tracking system property each time enableControls runs. saveData reads
    // it to decide whether to ask about a missing class, so the prompt follows the property value
    // as of the last enableControls call.
    private boolean showClassTracking;
    // Set back to true on each Edit load and cleared when the Dropbox tab is the one showing. The
    // wallet panel is therefore loaded only on loads where Dropbox data was not fetched.
    private boolean showWallet = true;
    // Built by setupShipFBComboBox from the full list of ship terms. checkValid looks the selected
    // ship terms ID up in it to confirm that the choice exists. A filter passed in from outside is
    // replaced at the next setData.
    private ShipTermsFilter filter;
    // The customer being edited. clearData replaces it with a blank CustomerFPO and each Edit
    // response replaces it with the server copy. getData writes the controls into it before a
    // save. getReportInfo treats an ID of 0 as not yet saved.
    private CustomerFPO customerFPO = new CustomerFPO();
    // Addresses of the current customer. They are taken from the Edit response and shown by
    // setData through pnlAddressEdit. getData replaces the list with the panel's list, and
    // saveData sends it separately from the customer object.
    private ArrayList<Address> addresses = new ArrayList<Address>();
    // Groups the customer belongs to, held as ListItem objects. updateAvailable drops any entry
    // whose ID is not in the cached group list.
    private ArrayList<Object> memberOf = new ArrayList<Object>();
    // Groups the customer is not in. updateAvailable rebuilds this list from the cache each time
    // it runs, minus the IDs found in memberOf.
    private ArrayList<ListItem> available = new ArrayList<ListItem>();
    // Creation date kept from the loaded customer so that getData can write it back unchanged. The
    // changed date below is only displayed.
    private Date newDateStamp = null;
    private Date changedDateStamp = null;
    // Message bundle used for dialog texts in this class. initComponents declares its own local
    // ResourceBundle with the same name, which hides this field inside that method.
    private UtilResourceBundle bundle;

    // The form fields stay null until initModule calls initComponents, so the constructor only
    // sets the menu group and the message bundle.
    public CustomerModuleClient() {
        super();
        setMenuGroup(MenuGroupNameConst.SALES);
        bundle = new UtilResourceBundle();
    }

    /**
     * getter
     * @return RefreshTitlePanel
     */
    public RefreshTitlePanel getPnlTitle() {
        // Returns the title panel. It is null until initModule has built the components.
        return pnlTitle;
    }

    /**
     * @return the filter
     */
    public ShipTermsFilter getFilter() {
        return filter;
    }

    /**
     * @param filter the filter to set
     */
    public void setFilter(ShipTermsFilter filter) {
        // setupShipFBComboBox replaces this filter on each setData, so a filter set here lasts
        // only until the next load or clear of the form.
        this.filter = filter;
    }

    /**
     * flag for edit rights
     * @param hasEditRights
     */
    protected void setHasEditRights(boolean hasEditRights) {
        this.hasEditRights = hasEditRights;
    }

    protected void setHasOverrideHoldRights(boolean hasOverrideHoldRights) {
        this.hasOverrideHoldRights = hasOverrideHoldRights;
    }

    // Does nothing and returns false when not connected. When connected it refreshes rights and
    // control visibility and, if the module is already initialized, reruns the customer search.
    @Override
    public boolean activateModule() {
        if (getEveManager().isConnected()) {
            super.activateModule();
            setCurrencyVisibility();

            // The pipeline buttons and their separator are shown only while the pipeline system
            // property is on. The property is read separately for each control.
            btnPipeline.setVisible(SystemPropertyConst.PIPELINE_ENABLE.getBoolean());
            btnPipelineAll.setVisible(SystemPropertyConst.PIPELINE_ENABLE.getBoolean());
            jSeparator3.setVisible(SystemPropertyConst.PIPELINE_ENABLE.getBoolean());

            // Rights are read again on every activation, so a change to a user's access takes
            // effect the next time the module is activated.
            hasDeleteRights = hasAccess(CustomerModule.ACCESS_DELETE);
            setHasEditRights(hasAccess(CustomerModule.ACCESS_EDIT));
            setHasOverrideHoldRights(hasAccess("Customer-Override Hold"));
            hasSyncRights = hasAccess("Customer-Pipeline Sync");
            hasSyncRightsAll = hasAccess("Customer-Pipeline Sync All");

            newButton.setEnabled(hasEditRights);
            // Save needs edit rights and a non-empty name in customerFPO. With the blank record
            // left by clearData, the button therefore stays disabled.
            saveButton.setEnabled(hasEditRights && !Util.isEmpty(customerFPO.getName()));
            // The pull-all button is set here only; enableControls never touches it, so this state
            // holds until the next activation.
            btnPipelineAll.setEnabled(hasSyncRightsAll);

            //disable all controls based on these rights
            if (!hasDeleteRights) {
                // Only the disabling case is handled here. When delete rights exist, the button is
                // left to enableControls, which enables it only while a customer is loaded.
                deleteButton.setEnabled(hasDeleteRights);
                deleteButton.setToolTipText("Insufficient rights to access this ");
            }
            if (!hasEditRights) {
                newButton.setToolTipText("Insufficient rights to access this ");
                saveButton.setToolTipText("Insufficient rights to access this ");
            }
            jManageGroups.setEnabled(hasEditRights);
            // execute a search here
            if (isInitialized()) {
                // The search panel exists only after initialization, so the search runs only in
                // that case. The return value tells the caller whether the module is ready.
                dbSearchCustomer.executeSearch();
            }

            return isInitialized();
        } else {
            //do nothing
            return false;
        }
    }

    // The currency label, combo, rate label, rate field and use-default box are shown or hidden
    // together from the multi-currency property. enableControls calls this last, so the visibility
    // set here wins over its enable changes.
    protected void setCurrencyVisibility() {
        // set the visibility of the currency components based on the currency flag
        boolean currencyTurnedOn = SystemPropertyConst.MULTI_CURRENCY.getBoolean();
        lblCurrency.setVisible(currencyTurnedOn);
        cboCurrency.setVisible(currencyTurnedOn);
        lblCurrencyRate.setVisible(currencyTurnedOn);
        txtCurrencyRate.setVisible(currencyTurnedOn);
        chkUseCurrencyDefault.setVisible(currencyTurnedOn);
    }

    /**
     * <p>
     * Save GUI properties and deactivate the module.
     * </p>
     */
    @Override
    public boolean closeModule() {
        // When connected and initialized, drops the loaded customer, pushes the blank record into
        // the controls and disables them, so the next opening starts from an empty form. Layout
        // properties are saved in every case.
        if (getEveManager().isConnected() && isInitialized()) {
            // reclaim memory
            clearData();
            setData();
            enableControls(false);
        }
        // Cleared after setData so that any modified flag raised while the controls were refilled
        // does not carry over into the next session.
        getController().setModified(false);
        GUIProperties.saveComponents(getModuleName());
        return super.closeModule();
    }

    /**
     * Reinitialize the customer statuses
     */
    protected void initStatus() {
        // Converts the customer status list into default list items and refills the status combo
        // with them.
        List list = Util.convertToDefaultListItem(CustomerStatus.getList());
        jStatusCombo.setRefillData(list);
    }

    /**
     * Shows the new customer wizard, prefilled with the given name if there is one, and returns the
     * customer it created or null.
     */
    public CustomerFPO showNewCustomerWizard(String newCustomerName) {
        // show the wizard
        NewCustomer newCustomerWizard = new NewCustomer(getEveManager(), NewCustomer.SO_CALLER, baseFrame);
        // Uses the sales-order caller mode, unlike the toolbar New button, which uses the customer
        // caller. The wizard dialog is modal. A name is passed on only when it is non-null and
        // non-empty. The created customer is read from the wizard before cleanupWizard is called.
        WizardDialog wd = new WizardDialog(baseFrame, true, newCustomerWizard);
        wd.setLocationRelativeTo(baseFrame);
        if (newCustomerName != null && newCustomerName.length() > 0) {
            newCustomerWizard.setName(newCustomerName);
        }
        wd.showWizard();
        CustomerFPO customerFPO = newCustomerWizard.getCustomerFPO();
        WizardDialog.cleanupWizard(wd);
        if (customerFPO != null) {
            return customerFPO;
        } else {
            return null;
        }
    }

    /**
     * Refreshes the customer search when the customer is made inactive.
     */
    private void isActiveCustomerJCheckBoxActionPerformed() {
        // Only unticking the active box refreshes the search; ticking it does nothing here.
        // Nothing is saved by this step, so the search reflects the stored state.
        if (!isActiveCustomerJCheckBox.isSelected()) {
            dbSearchCustomer.executeSearch();
        }
    }

    // Shows the parent row only for a non-empty parent name. The link pairs that name with
    // customerFPO.getParentId(), so customerFPO must already hold the loaded customer.
    // loadData(EVEvent) assigns it before calling here.
    private void setParent(String parent) {
        if (parent != null && !parent.isEmpty()) {
            lblParent.setVisible(true);
            txtParent.setVisible(true);
            txtParent.setText(parent);
            txtParent.setLink(new CustomerLink(parent, customerFPO.getParentId(), this));
        } else {
            lblParent.setVisible(false);
            txtParent.setVisible(false);
            txtParent.setText("");
        }
    }

    /**
     * Passes the current customer name to the address panel as its default name.
     */
    private void addressPanelFocusGained() {
        // Uses the text field rather than customerFPO, so an edited but unsaved name becomes the
        // default for new addresses.
        pnlAddressEdit.setDefaultName(customerNameTextField.getText());
    }

    private void addressPanelPropertyChange(PropertyChangeEvent evt) {
        // Only the "mainUpdate" property refreshes the main address summary on the Account tab.
        // Other property changes from the address panel are ignored.
        if (evt.getPropertyName().equals("mainUpdate")) {
            populateMainAddress();
        }
    }

    /**
     * Enables the tax exempt number only when the customer is tax exempt.
     */
    private void chkTaxExemptActionPerformed() {
        // Unticking clears the exemption number, so getData stores an empty string instead of the
        // old number. enableControls also calls this method, so loading an exempt customer moves
        // focus into the number field.
        boolean exempt = chkTaxExempt.isSelected();
        lblTaxExempt.setEnabled(exempt);
        txtTaxNumber.setEnabled(exempt);
        if (!exempt) {
            txtTaxNumber.setText("");
        } else {
            txtTaxNumber.requestFocus();
        }
    }

    /**
     * Shows the manage customer groups dialog.
     */
    private void jManageGroupsActionPerformed() {
        // The dialog is built and initialized with the Customer group type on first use. Later
        // clicks reuse it.
        if (manageGroups == null) {
            manageGroups = new ManageGroups(baseFrame);
            manageGroups.setLocationRelativeTo(this);
            manageGroups.init(getEveManager(), "Customer", getModuleName());
        }
        // After the dialog returns, updateAvailable rereads the cached group list, so groups added
        // or removed in the dialog show up in pnlGroups.
        manageGroups.prepareData();
        manageGroups.show();
        updateAvailable();
    }

    /**
     * Updates the available tree and the member of tree
     */
    private void updateAvailable() {
        // Runs only when the group cache holds a list. Otherwise pnlGroups is simply reinitialized
        // with the current lists. Example: the cache holds groups 1, 2 and 3 and memberOf holds 2
        // and 5; afterwards available is 1 and 3, and memberOf is 2.
        if (getEveManager().getCacheFBData().getList(CacheListTypeConst.CUSTOMER_GROUP) != null) {
            List<AccountGroupFPO> accountGroups =
                    (List<AccountGroupFPO>) getEveManager().getCacheFBData().getList(CacheListTypeConst.CUSTOMER_GROUP);
            // A fresh list is built each time, so groups deleted from the cache disappear from the
            // available side.
            available = new ArrayList<ListItem>();
            for (AccountGroupFPO accountGroup : accountGroups) {
                available.add(new DefaultListItem(accountGroup.getId(), accountGroup.getName()));
            }
            for (int i = 0; i < memberOf.size(); i++) {
                // the member of tree has data validate its data with the available tree otherwise use
                // it
                boolean valid = false;
                // The search stops as soon as a match is found. Removing entry j therefore cannot
                // make the loop skip or recheck entries.
                for (int j = 0; j < available.size() && !valid; j++) {
                    if (available.get(j).getID() == ((ListItem) memberOf.get(i)).getID()) {
                        available.remove(j);
                        valid = true;
                    }
                }
                if (!valid) {
                    // Members with no matching cached group are dropped. Stepping i back makes the
                    // entry that moved into slot i get checked next.
                    memberOf.remove(i);
                    i--;
                }
            }
        }
        // Reached with or without a cached list. Without one, pnlGroups is reinitialized from the
        // lists as they already stood.
        pnlGroups.init(available, memberOf);
    }

    /**
     * Called when the Edit button below the customer search is clicked.
     */
    private void editButtonActionPerformed() {
        // The Edit button follows the same path as a double click or the Enter key in the search
        // table.
        loadSelectedCustomer();
    }

    // A negative selected ID means no row is chosen, so an error is shown. The save prompt is
    // skipped without edit rights, because nothing could have been changed.
    private void loadSelectedCustomer() {
        // user has selected an item and he wants to edit it
        int selectedID = dbSearchCustomer.getSelectedID();
        if (selectedID < 0) {
            UtilGui.showErrorMessageDialog(bundle.getString("CustomerModuleClient.loadSelectedCustomerMessage"),
                    bundle.getString("CustomerModuleClient.loadSelectedCustomerTitle"));
            return;
        }
        if (hasEditRights) {
            // if the user has currently a customer loaded for edit prompt to save it
            if (!checkForSave()) {
                return;
            }
        }
        // set the selected item and load it
        dbSearchCustomer.getPagedSearchPanel().getTblModel().setSelectedID(selectedID);
        loadData(selectedID);
    }

    // Saves the form first, then makes sure credentials are available before syncing the customer
    // by ID. When a response comes back, the customer is reloaded through loadCustomer, which
    // shows the updated pipeline account link.
    private void btnPipelineActionPerformed() {
        saveData();
        if (!PipelineLoginDialog.checkPipelineCredentials(getEveManager())) {
            return;
        }
        // now actually do the sync
        EVEvent request = getEveManager().createRequest("Integration", "syncPipelineAccount");
        // The server works from the customer ID alone, so the values it uses are the stored ones,
        // not the contents of the form.
        request.add(KeyConst.CUSTOMER_ID, customerFPO.getId());
        EVEvent response = sendToPipeline(request);
        if (response != null) {
            loadCustomer(customerFPO.getId());
        }
    }

    // Sends the request through the upload dialog and loops while a retry is wanted. A null return
    // means an exception that is not a password rejection. When the message contains the localized
    // password text, the user is asked for credentials again and the request is resent. If the
    // user declines, the loop ends and the exception response itself is returned.
    private EVEvent sendToPipeline(EVEvent request) {
        PipelineUploadCustomerDialog dlgUpload = new PipelineUploadCustomerDialog();
        boolean tryAgain;
        EVEvent response;
        do {
            tryAgain = false;
            response = dlgUpload.sendAndWait(request, getEveManager());
            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                Object o = response.getObject("ExceptionMain");
                if (!(o instanceof ExceptionMainFree)) {
                    return null;
                }
                ExceptionMainFree e = (ExceptionMainFree) o;
                if (!e.getMsgErr().contains(bundle.getString("CustomerModuleClient.password"))) {
                    return null;
                }
                // the password was rejected, so ask for the credentials again
                System.setProperty("Pipeline Password", "");
                // Blanks the stored password before asking again, so the rejected value is not
                // reused.
                tryAgain = PipelineLoginDialog.checkPipelineCredentials(getEveManager());
            }
        } while (tryAgain);
        return response;
    }

    // Saves only when a customer with a positive ID is loaded, because a blank form has nothing to
    // store. The pull of all customers then runs in its own dialog once credentials are confirmed.
    private void btnPipelineAllActionPerformed() {
        if (customerFPO != null && customerFPO.getId() > 0) {
            saveData();
        }
        if (!PipelineLoginDialog.checkPipelineCredentials(getEveManager())) {
            return;
        }
        PipelinePullAllCustomersDialog dlgUpload = new PipelinePullAllCustomersDialog();
        dlgUpload.start();
    }

    /**
     * Sets the pipeline link in the details view.
     */
    private void updatePipelineUrl(int pipelineAccountNum) {
        // A link appears only for positive account numbers. The link text is the number and the
        // address is the accounts URL with the number appended; for example, 42 gives the base URL
        // followed by "42". Zero or negative numbers clear the link.
        if (pipelineAccountNum > 0) {
            urlPipelineAccountNum.setLink(new FBLinkInternet(Integer.toString(pipelineAccountNum), URLConst.FP_ACCOUNTS.getUrl()+pipelineAccountNum));
        } else {
            urlPipelineAccountNum.setLink(null);
        }
    }

    /**
     * Called when the Delete button is pressed on the toolbar.
     */
    private void deleteButtonActionPerformed() {
        deleteData();
    }

    /**
     * Called when the Save button is pressed.
     */
    private void saveButtonActionPerformed() {
        // getData updates the name only after validation passes, so when a save is refused before
        // that point the title keeps the old name.
        saveData();
        pnlTitle.setDetails(customerFPO.getName());
    }

    // The checks run in order and stop at the first failure. Each failure shows its own message
    // and moves focus to the control concerned, so the order decides which problem the user sees
    // first.
    protected boolean checkValid() {
        if (!checkContents()) {
            return false;
        }
        if (!memoPanel.checkContents()) {
            return false;
        }
        if (!customFieldPanel.isPanelValid()) {
            UtilGui.showMessageDialog(
                    "Please specify a value for all required custom field(s).",
                    "Empty custom field(s)",
                    JOptionPane.ERROR_MESSAGE);
            // Switches to the custom fields tab, index 6, so the user can see the empty required
            // field.
            customerTabbedPane.setSelectedIndex(TAB_CUSTOM);
            return false;
        }
        // A null lookup means the selected ship terms ID is not among the terms loaded into the
        // filter, and the save is blocked.
        if (filter.getData(shipTermsFBComboBox.getSelectedID()) == null) {
            UtilGui.showMessageDialog(bundle.getString("CustomerModuleClient.invalidShipTermsMessage"),
                    bundle.getString("CustomerModuleClient.invalidShipTermsTitle"),
                    JOptionPane.ERROR_MESSAGE);
            shipTermsFBComboBox.requestFocusInWindow();
            return false;
        }
        // Only jobs, meaning records with a positive parent ID, may not have a ':' in the name.
        // Top-level customers are not checked.
        if (customerFPO != null && customerFPO.getParentId()>0 && customerNameTextField.getText().contains(":")) {
            UtilGui.showMessageDialog("Customer job name cannot have a ':' in the name.",
                    bundle.getString("CustomerModuleClient.nameErrorTitle"),
                    JOptionPane.ERROR_MESSAGE);
            customerNameTextField.requestFocusInWindow();
            return false;
        }
        // The customer number is required. An empty field blocks the save.
        if (Util.isEmpty(numberJTextField.getText())) {
            UtilGui.showMessageDialog(bundle.getString("CustomerModuleClient.invalidCustomerNumberMessage"),
                    bundle.getString("CustomerModuleClient.invalidCustomerNumberTitle"),
                    JOptionPane.ERROR_MESSAGE);
            numberJTextField.requestFocus();
            return false;
        }
        Money creditLimit = txtCreditLimit.getMoney();
        // A blank credit limit (null) passes both checks and is stored as zero by getData.
        // Negative amounts and amounts above MAX_CREDIT are rejected; for example,
        // 10000000000000.00 fails the second check.
        if (creditLimit != null && creditLimit.lessThan(0)) {
            UtilGui.showMessageDialog(bundle.getString("CustomerModuleClient.negativeCreditLimitMessage"),
                    bundle.getString("CustomerModuleClient.negativeCreditLimitTitle"),
                    JOptionPane.ERROR_MESSAGE);
            txtCreditLimit.requestFocus();
            return false;
        }
        if (creditLimit != null && creditLimit.greaterThan(MAX_CREDIT)) {
            UtilGui.showMessageDialog(
                    bundle.getString("CustomerModuleClient.maxCreditLimitMessage", MAX_CREDIT),
                    bundle.getString("CustomerModuleClient.maxCreditLimitTitle"),
                    JOptionPane.ERROR_MESSAGE);
            txtCreditLimit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Allows external modules to load a customer.
     *
     * @param customerID The DB ID of the customer to load.
     */
    public void loadCustomer(int customerID) {
        // Entry point for other modules. The load is skipped when the user cancels the save prompt
        // or a requested save fails.
        if (!checkForSave()) {
            return;
        }
        loadData(customerID);
    }

    /**
     * Shows the new customer wizard without a prefilled name.
     *
     * @return the created customer or null
     */
    public CustomerFPO showNewCustomerWizard() {
        // Passes null, so the wizard opens without a prefilled name.
        return showNewCustomerWizard(null);
    }

    /**
     * Called when the 'New Customer' button is clicked in the toolbar.
     */
    private void newButtonActionPerformed() {
        // Returns to the first tab and runs the wizard in customer mode. The search is refreshed
        // whether or not a customer was created. The new customer is loaded only when the wizard
        // reports a positive ID, and the wizard is cleaned up after its ID has been read.
        if (!checkForSave()) {
            return;
        }
        customerTabbedPane.setSelectedIndex(0);
        NewCustomer nc = new NewCustomer(getEveManager(), NewCustomer.CUSTOMER_CALLER, baseFrame);
        WizardDialog wd = new WizardDialog(baseFrame, true, nc);
        wd.setLocationRelativeTo(this);
        wd.showWizard();
        dbSearchCustomer.executeSearch();
        if (nc.getID() > 0) {
            loadData(nc.getID());
        }
        WizardDialog.cleanupWizard(wd);
    }

    /**
     * Populate the components with data
     */
    protected void setData() {
        // Pushes customerFPO and addresses into every control and switches to edit mode. Ship
        // terms are fetched from the server again on each call, so the ship terms combo holds
        // current terms before its selection is set further down.
        setEditMode(MODE_EDIT);
        setupShipFBComboBox();
        // Any job depth other than 1 gets the job details title. A depth of 1 gets the customer
        // details title.
        if (customerFPO.getJobDepth() != 1) {
            pnlTitle.setModuleTitle(bundle.getString("CustomerModuleClient.jobDetails"));
        } else {
            pnlTitle.setModuleTitle(bundle.getString("CustomerModuleClient.customerDetails"));
        }
        pnlTitle.setDetails(customerFPO.getName());
        pnlAddressEdit.setDefaultName(customerFPO.getName());
        isActiveCustomerJCheckBox.setSelected(customerFPO.isActiveFlag());
        // date stamps
        newDateStamp = customerFPO.getDateCreated();
        // A null creation or change date blanks its label instead of formatting it.
        if (newDateStamp != null) {
            jTextDateEntered.setText(Util.format(newDateStamp, 2));
        } else {
            jTextDateEntered.setText("");
        }
        changedDateStamp = customerFPO.getDateLastModified();
        if (changedDateStamp != null) {
            jTextDateChanged.setText(Util.format(changedDateStamp, 2));
        } else {
            jTextDateChanged.setText("");
        }
        // user who last changed this customer
        jLabelUserID.setText(customerFPO.getLastChangedUser());
        // Salesperson, number, pipeline link, tax code, issuable status, URL, terms and carrier
        // follow, each taken straight from the loaded record.
        salesmanLookupComboBox.setSelectedID(customerFPO.getDefaultSalesmanId());
        // customer/account number
        numberJTextField.setText(customerFPO.getNumber());
        // pipeline account num
        int pipelineAccountNum = customerFPO.getPipelineAccountNum();
        updatePipelineUrl(pipelineAccountNum);
        cboTaxCode.setSelectedID(customerFPO.getTaxRateId());
        cboIssuable.setSelectedID(customerFPO.getIssuableStatusId());
        pnlUrlLink.init(customerFPO.getUrl(), getController());
        jTermsCombo.setSelectedID(customerFPO.getDefaultPaymentTermsId());
        cboDefaultCarrier.setSelectedID(customerFPO.getDefaultCarrierId());
        // Selecting the carrier can fire cboDefaultCarrierStateChanged, which clears the service.
        // The service filter and selection are therefore applied after the carrier, and limited to
        // that carrier's services.
        cboCarrierServices.setFilter(
                new FBFilterCarrierService(customerFPO.getDefaultCarrierId()),
                CarrierServiceRowData.getCboSettings());
        cboCarrierServices.setSelectedID(customerFPO.getCarrierServiceId());
        chkTaxExempt.setSelected(customerFPO.isTaxExempt());
        // A null exemption number clears the field. enableControls also clears it when the box is
        // unticked.
        if (customerFPO.getTaxExemptNumber() != null) {
            txtTaxNumber.setText(customerFPO.getTaxExemptNumber());
        } else {
            txtTaxNumber.setText("");
        }
        txtCreditLimit.setMoney(customerFPO.getCreditLimit());
        jStatusCombo.setSelectedID(customerFPO.getStatusId());
        shipTermsFBComboBox.setSelectedID(customerFPO.getDefaultShipTermsId());
        customerNameTextField.setText(customerFPO.getName());
        // populate the address panel
        pnlAddressEdit.populate(addresses);
        // show the main address
        populateMainAddress();
        // The main address summary above has already been refreshed from the address panel. The
        // note and the email and print flags follow.
        txtNote.setText(customerFPO.getNote());
        chkEmailed.setSelected(customerFPO.isToBeEmailed());
        chkPrinted.setSelected(customerFPO.isToBePrinted());
        // set the customer on the customer's part panel
        pnlCustomerParts.setCustomerFPO(customerFPO);
        pnlCustomerParts.populateCustomerPartTable();
        // First selects no currency, which makes setCurrencyData reset the rate to 1.00 and tick
        // the default box. It then selects the customer's currency. setCurrencyData leaves the
        // fields alone at that point because the ID matches the stored currency, so the stored
        // rate decides below.
        if (CurrencyModule.isMultiCurrency()) {
            int nSel = -1;
            cboCurrency.setSelectedID(nSel);
            setCurrencyData();
            if (customerFPO.getCurrencyId() > 0) {
                nSel = customerFPO.getCurrencyId();
                cboCurrency.setSelectedID(nSel);
                Quantity currencyRate = customerFPO.getCurrencyRate();
                setCurrencyData();
                // A zero stored rate means use the currency's default. Example: currency 3 with
                // rate 0 ticks the box and shows currency 3's default rate; rate 1.25 unticks it
                // and shows 1.25.
                if (currencyRate.isZero()) {
                    chkUseCurrencyDefault.setSelected(true);
                    chkUseCurrencyDefaultActionPerformed();
                } else {
                    chkUseCurrencyDefault.setSelected(false);
                    txtCurrencyRate.setDouble(currencyRate.doubleValue());
                }
            } else {
                // Without a stored currency, the default box is ticked and disabled;
                // enableControls enables it only once a currency is selected.
                chkUseCurrencyDefault.setEnabled(false);
                chkUseCurrencyDefault.setSelected(true);
            }
            setLblCurrencyRateToolTip();
        }
        // Class IDs of 0 or below are normalized to -1, so the combo shows no selection.
        cboQbClass.setSelectedID(customerFPO.getQbClassId());
        if (cboQbClass.getSelectedID() <= 0) {
            cboQbClass.setSelectedID(-1);
        }
    }

    // With a currency selected, the tooltip summarizes it using the current value of the rate
    // field. Otherwise the default currency summary is shown.
    protected void setLblCurrencyRateToolTip() {
        if (cboCurrency.getSelectedData() != null) {
            Currency currency = cboCurrency.getSelectedData().getCurrency();
            lblCurrencyRate.setToolTipText(CurrencyModuleClient.getCurrencySummary(currency.getSymbolConst(),
                    txtCurrencyRate.getDouble(),
                    currency.getCode(),
                    getEveManager()));
        } else {
            lblCurrencyRate.setToolTipText(CurrencyModuleClient.getDefaultCurrencySummary(getEveManager()));
        }
    }

    // When the address panel has no main default, a blank main office address is built, so both
    // summary panels still receive an address instead of keeping the previous one.
    private void populateMainAddress() {
        Address mainAddress = pnlAddressEdit.getMainDefault();
        if (mainAddress == null) {
            mainAddress = new Address();
            mainAddress.setType(AddressTypeConst.MAIN_OFFICE);
        }
        pnlAddressDetailsDefault.setAddress(mainAddress);
        pnlAddressTextDefault.setAddress(mainAddress, false, false);
    }

    /**
     * Get the data from the UI
     */
    protected void getData() {
        // The name and the note are trimmed before storing; the number is stored as typed.
        customerFPO.setName(customerNameTextField.getText().trim());
        customerFPO.setActiveFlag(isActiveCustomerJCheckBox.isSelected());
        // Writes back the creation date kept at load time, since the form has no editor for it.
        customerFPO.setDateCreated(newDateStamp);
        customerFPO.setDefaultPaymentTermsId(jTermsCombo.getSelectedID());
        int taxId = cboTaxCode.getSelectedID();
        if (taxId == -1) // use 0 as id in case of N/A
        {
            taxId = 0;
        }
        customerFPO.setTaxRateId(taxId);
        customerFPO.setDefaultShipTermsId(shipTermsFBComboBox.getSelectedID());
        customerFPO.setDefaultCarrierId(cboDefaultCarrier.getSelectedID());
        // Any salesperson ID of 0 or below, including -1 for no selection, is stored as 0.
        if ((salesmanLookupComboBox.getSelectedID() > 0)) {
            customerFPO.setDefaultSalesmanId(salesmanLookupComboBox.getSelectedID());
        } else {
            customerFPO.setDefaultSalesmanId(0);
        }
        customerFPO.setNumber(numberJTextField.getText());
        // As with the tax rate, -1 for no selected carrier service is stored as 0.
        int carrierServiceId = cboCarrierServices.getSelectedID();
        if (carrierServiceId == -1) {
            carrierServiceId = 0;
        }
        customerFPO.setCarrierServiceId(carrierServiceId);
        customerFPO.setIssuableStatusId(cboIssuable.getSelectedID());
        customerFPO.setTaxExempt(chkTaxExempt.isSelected());
        customerFPO.setTaxExemptNumber(txtTaxNumber.getText());
        // A blank credit limit is stored as zero. If reading the field throws, the error is logged
        // and zero is stored, so the save continues.
        try {
            Money m = txtCreditLimit.getMoney();
            if (m == null) {
                m = Money.moneyZero;
            }
            customerFPO.setCreditLimit(m);
        } catch (Exception collException) {
            LOGGER.log(Level.ERROR, collException.getMessage(), collException);
            customerFPO.setCreditLimit(Money.moneyZero);
        }
        customerFPO.setStatusId(jStatusCombo.getSelectedID());
        // The last-changed user is set on the client to the name of the logged-in user.
        customerFPO.setLastChangedUser(getEveManager().getUserCredentials().getUsername());
        customerFPO.setNote(txtNote.getText().trim());
        // read the addresses from the address tab
        addresses = pnlAddressEdit.getAddresses();
        customerFPO.setUrl(pnlUrlLink.getUrl());
        // email/print preference
        customerFPO.setToBeEmailed(chkEmailed.isSelected());
        customerFPO.setToBePrinted(chkPrinted.isSelected());
        // Currency IDs of 0 or below are stored as 0.
        int currencySelectedId = 0;
        if (cboCurrency.getSelectedID() > 0) {
            currencySelectedId = cboCurrency.getSelectedID();
        }
        customerFPO.setCurrencyId(currencySelectedId);
        double currencyRate = txtCurrencyRate.getDouble();
        // The zero written here is read back by setData's isZero check, which ticks the default
        // box again on the next load.
        if (chkUseCurrencyDefault.isSelected()) {
            currencyRate = 0.00; // 0.00 implicitly means to use the default.
        }
        customerFPO.setCurrencyRate(new Quantity(currencyRate));
        // Class IDs of 0 or below are stored as 0, matching the -1 normalization in setData.
        if (cboQbClass.getSelectedID() > 0) {
            customerFPO.setQbClassId(cboQbClass.getSelectedID());
        } else {
            customerFPO.setQbClassId(0);
        }
    }

    // Returns true when the event was handled, including exception responses and errors thrown
    // while loading, which are logged. Responses whose destination handler is not "Edit" return
    // false.
    private boolean loadData(EVEvent event) {
        try {
            if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
                handleException(event);
                return true;
            }
            String handler = event.getDestination().getHandler();
            if (handler.equals("Edit")) {
                // Clears first so that panels and lists do not keep the previous customer's data.
                // customerFPO is then assigned before setParent, the memo panel and setData read
                // it.
                clearData();
                customerFPO = event.getObject("customer", CustomerFPO.class);
                String parentName = event.getString("customerParent");
                setParent(parentName);
                if (event.contains(KeyConst.ADDRESS)) {
                    // A response without addresses leaves an empty list, so the address panel is
                    // emptied.
                    addresses = event.getDecodedInfo(KeyConst.ADDRESS, new ArrayList<Address>());
                } else {
                    addresses = new ArrayList<Address>();
                }
                if (event.contains("account groups")) {
                    // updateAvailable runs only when groups came back. Otherwise memberOf is
                    // emptied and pnlGroups keeps the cleared state left by clearData.
                    memberOf = (ArrayList<Object>) event.getObject("account groups");
                    updateAvailable();
                } else {
                    memberOf = new ArrayList<Object>();
                }
                // Memos are loaded from the same response and labeled "Customer: " followed by the
                // customer name.
                memoPanel.load(event, customerFPO.getId(), "Customer: " + customerFPO.getName());
                // Dropbox data is fetched only when its tab is showing. That skips the wallet
                // load for this customer only.
                showWallet = true;
                if (customerTabbedPane.indexOfComponent(pnlDropbox) == customerTabbedPane.getSelectedIndex()) {
                    pnlDropbox.loadData(customerFPO.getName());
                    showWallet = false;
                }
                if (showWallet) {
                    pnlWallet.loadData(customerFPO.getId());
                }
                // Custom fields are set before setData and enableControls so the panel is filled
                // before it is enabled.
                List<CustomField> customFields = event.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
                customFieldPanel.setCustomFields(customFields);
                // setData fills the controls, then enableControls(true) enables them as far as the
                // user's rights allow.
                setData();
                enableControls(true);
                return true;
            }
            return false;
        } catch (Exception exception) {
            LOGGER.log(Level.ERROR, exception.getMessage(), exception);
            return true;
        }
    }

    // The source handler "Edit" makes handleEvent route the reply to loadData(EVEvent).
    // sendAndWait blocks until the reply arrives. The balance button's visibility is then
    // refreshed using the enabled state set during loading.
    @Override
    public void loadData(int customerID) {
        // get the customer info
        EVEvent event = getEveManager().createRequest("Customer", "getCustomerDetails");
        event.getSource().setModule(getModuleName());
        event.getSource().setHandler("Edit");
        // attach the ID of the customer
        event.add("customer ID", customerID);
        handleEvent(getEveManager().sendAndWait(event));
        checkForAccountingConfig();
    }

    // Resolves the link text to a customer through LookupClient and loads it after the save
    // prompt. An unresolved link does nothing.
    @Override
    public void handleHyperLink(String linkText) {
        if (!checkForSave()) {
            return;
        }
        CustomerFPO fpo = LookupClient.getCustomerFPO(getEveManager(), linkText);
        if (fpo != null) {
            loadData(fpo.getId());
        }
    }

    /**
     * Save the data
     */
    private boolean saveData() {
        // The steps run in order: rights, checkValid, required fields, class prompt, getData,
        // inactive confirmation, then the request. Every step before getData leaves customerFPO
        // untouched on failure. Answering No to the inactive prompt comes after getData, so
        // customerFPO already holds the form values even though nothing was sent.
        if (!hasEditRights) {
            return false;
        }
        if (!checkValid()) {
            return false;
        }
        if (!validateRequiredFields()) {
            return false;
        }
        // Check for class tracking requirements
        boolean promptToAsk4Class = SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getBoolean();
        // Asks only when class tracking is shown, the prompt property is on, and the selected
        // class ID is 1 or less, which includes -1 for no selection.
        if (showClassTracking && promptToAsk4Class && cboQbClass.getSelectedID() <= 1) {
            if (UtilGui.showConfirmDialog(
                    "The customer has not been assigned a class. Save anyway?",
                    "Class not assigned",
                    JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        getData();
        // Only an explicit No cancels the save of an inactive customer. Closing the dialog gives
        // JOptionPane.CLOSED_OPTION, so the save continues.
        if (!customerFPO.isActiveFlag()) {
            int choice = UtilGui.showConfirmDialog(bundle.getString("CustomerModuleClient.inactivateAllJobsMessage"),
                    bundle.getString("CustomerModuleClient.inactivateAllJobsTitle"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
            if (choice == JOptionPane.NO_OPTION) {
                return false;
            }
        }
        // The "Edit" handler makes handleEvent reload the form from the server's reply, refreshing
        // the dates and the user from the stored record.
        EVEvent event = getEveManager().createRequest("Customer", "updateCustomer");
        event.getSource().setModule(getModuleName());
        event.getSource().setHandler("Edit");
        try {
            // customer fpo
            event.addObject("customer", customerFPO);
            // The memo panel and the custom fields panel each add their own entries to the
            // request.
            memoPanel.store(event);
            event.addList(KeyConst.CUSTOM_FIELDS, customFieldPanel.getData());
            // addresses
            event.addObject(KeyConst.ADDRESS, addresses);
            // account groups
            event.addObject("account groups", pnlGroups.getMemberItems());
            // Both sides of the group selector are sent: the groups the customer belongs to and
            // the groups left available.
            event.addObject("group list", pnlGroups.getAvailableItems());
            // The search is refreshed after the reply so a renamed or deactivated customer shows
            // correctly in the list.
            handleEvent(getEveManager().sendAndWait(event));
            // refresh the customer search
            dbSearchCustomer.executeSearch();
            return true;
        } catch (ExceptionMainFree expt) {
            LOGGER.log(Level.ERROR, expt.getMessage(), expt);
            return false;
        }
    }

    /**
     * Validates that default terms and a status are chosen.
     */
    private boolean validateRequiredFields() {
        // Combos report -1 or less when nothing is selected. Default terms and a status are both
        // required.
        if (jTermsCombo.getSelectedID() <= -1) {
            UtilGui.showMessageDialog("Please specify default terms.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (jStatusCombo.getSelectedID() <= -1) {
            UtilGui.showMessageDialog("Please specify a status.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    // Runs only after confirmation, which shows the customer's name. The "Delete" reply is
    // answered true by handleEvent without reloading anything. The form is then cleared whatever
    // the server answered.
    private void deleteData() {
        // determine if the user really wants to delete something
        if (UtilGui.showConfirmDialog(
                bundle.getString("CustomerModuleClient.deleteCustomerMessage", new Object[]{customerFPO.getName()}),
                bundle.getString("CustomerModuleClient.deleteCustomerTitle"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // delete the selected customer from the db
            EVEvent event = getEveManager().createRequest("Customer", "deleteCustomer");
            event.getSource().setModule(getModuleName());
            event.getSource().setHandler("Delete");
            int customerID = customerFPO.getId();
            event.add("customer ID", customerID);
            handleEvent(getEveManager().sendAndWait(event));
            // clear all data from the controllers
            // now reclaim memory
            clearData();
            // setData sets edit mode, so disabled mode is set after it. The modified flag is
            // cleared last so the blanked controls do not prompt for a save.
            setData();
            customerTabbedPane.setSelectedIndex(0);
            enableControls(false);
            setEditMode(MODE_DISABLED);
            getController().setModified(false);
            dbSearchCustomer.executeSearch();
        }
    }

    // Replaces the customer and its addresses with empty ones, clears each sub-panel, and resets
    // the rate tooltip to the default currency summary.
    private void clearData() {
        customerFPO = new CustomerFPO();
        addresses = new ArrayList<Address>();
        memoPanel.clearMemos();
        pnlAddressEdit.clearPanel();
        pnlGroups.clear();
        pnlDropbox.clearData();
        pnlWallet.clearData();
        lblCurrencyRate.setToolTipText(CurrencyModuleClient.getDefaultCurrencySummary(getEveManager()));
    }

    // Delete and balance check use the raw flag together with their own rights. The flag is then
    // ANDed with edit rights, so every control below needs both a loaded customer and edit rights.
    // Example: a loaded customer with view-only rights can show its balance but none of its fields
    // can be edited.
    public void enableControls(boolean enable) {
        deleteButton.setEnabled(enable && hasDeleteRights);
        btnCheckBalance.setEnabled(enable && hasAccess("Customer-Accounting"));
        enable = enable && hasEditRights;
        customerNameTextField.setEnabled(enable);
        isActiveCustomerJCheckBox.setEnabled(enable);
        jTermsCombo.setEnabled(enable);
        cboDefaultCarrier.setEnabled(enable);
        cboCarrierServices.setEnabled(enable);
        txtCreditLimit.setEnabled(enable);
        txtNote.setEnabled(enable);
        shipTermsFBComboBox.setEnabled(enable);
        // Status and issuable status also need the override-hold right.
        jStatusCombo.setEnabled(enable && hasOverrideHoldRights);
        cboIssuable.setEnabled(enable && hasOverrideHoldRights);
        cboTaxCode.setEnabled(enable);
        pnlUrlLink.setEnabled(enable);
        // The currency combo is editable only when multi-currency is on.
        cboCurrency.setEnabled(enable && CurrencyModule.isMultiCurrency());
        cboQbClass.setEnabled(enable);
        chkPrinted.setEnabled(enable);
        chkEmailed.setEnabled(enable);
        // The class tracking property is read again here each time. It sets both the visibility of
        // the class controls and the flag saveData uses for its prompt.
        showClassTracking = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        lblQbClass.setVisible(showClassTracking);
        cboQbClass.setVisible(showClassTracking);
        // International accounting hides and disables the tax exempt controls. Otherwise only the
        // box follows the enable flag. The number field and its label then follow the box's state
        // through chkTaxExemptActionPerformed.
        if (AccountingModule.isInternational()) {
            chkTaxExempt.setVisible(false);
            chkTaxExempt.setEnabled(false);
            txtTaxNumber.setVisible(false);
            txtTaxNumber.setEnabled(false);
            lblTaxExempt.setVisible(false);
        } else {
            chkTaxExempt.setEnabled(enable);
        }
        chkTaxExemptActionPerformed();
        salesmanLookupComboBox.setEnabled(enable);
        numberJTextField.setEnabled(enable);
        pnlGroups.setEnabled(enable);
        memoPanel.setEnabled(enable);
        pnlDropbox.setEnabled(enable);
        pnlWallet.setEnabled(enable);
        customFieldPanel.setEnabled(enable);
        pnlAddressEdit.setEnabled(enable);
        // Adding parts follows the enable flag. Editing and deleting parts follow whether a part
        // row is selected.
        pnlCustomerParts.getBtnPartAdd().setEnabled(enable);
        if (pnlCustomerParts.isCustomerPartSelected()) {
            pnlCustomerParts.enableEditAndDeleteButtons(true);
        } else {
            pnlCustomerParts.enableEditAndDeleteButtons(false);
        }
        saveButton.setEnabled(enable && hasEditRights);
        btnPipeline.setEnabled(enable && hasSyncRights);
        // With no currency selected the rate field is disabled and the default box is left alone.
        // With one selected, the rate can be typed only when editing is allowed and the default
        // box is unticked.
        if (cboCurrency.getSelectedData() == null) {
            txtCurrencyRate.setEnabled(false);
        } else {
            txtCurrencyRate.setEnabled(enable && (chkUseCurrencyDefault.isSelected() ? false : true));
            chkUseCurrencyDefault.setEnabled(enable);
        }
        // Visibility is applied last, so hidden currency controls stay hidden whatever was enabled
        // above.
        setCurrencyVisibility();
    }

    public String getModuleIconClassPath() {
        return moduleIconName;
    }

    public int getMenuItemPreferredLocation() {
        return menuItemPreferredLocation;
    }

    // Returns true when the caller may go on. Without edit rights nothing could have changed, so
    // it returns true at once.
    @Override
    public boolean checkForSave() {
        // do not save if there is no edit ability
        if (!hasEditRights) {
            return true;
        }
        // An enabled name field means a customer is open for editing. Only then is the user asked
        // through the inherited prompt, labeled with the customer's name.
        if (customerNameTextField.isEnabled()) {
            // Yes saves and stops the caller if the save fails. Cancel stops the caller. No, and
            // any other answer, let the caller continue.
            switch (checkForSave(customerFPO.getName())) {
                case JOptionPane.YES_OPTION:
                    // save
                    if (!saveData()) {
                        return false;
                    }
                    break;
                case JOptionPane.CANCEL_OPTION:
                    // cancel
                    return false;
                case JOptionPane.NO_OPTION:
                    // no save!
                    break;
            }
        }
        return true;
    }

    // Routes responses by their destination handler: "Edit" reloads the form, "Delete" just
    // reports success. Exception messages go to handleException. Any other message type returns
    // false.
    public boolean handleEvent(EVEvent event) {
        boolean success = false;
        if (event.getMessageType() == MesgConst.MSG_RESPONSE) {
            String handler = event.getDestination().getHandler();
            if (handler.equals("Edit")) {
                success = loadData(event);
                // Cleared after the reload so that values just pushed into the controls do not
                // count as user edits.
                getController().setModified(false);
            } else if (handler.equals("Delete")) {
                success = true;
            }
        } else if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
            success = handleException(event);
        }
        return success;
    }

    // This name is used as the request source module, the GUI property key, the memo and Dropbox
    // module name, and the custom group type.
    @Override
    public String getModuleName() {
        return "Customer";
    }

    // Tells the host that this module offers an options dialog, shown by showOptions.
    public boolean hasOptions() {
        return true;
    }

    /**
     * Displays options dialog for this module.
     */
    public void showOptions() {
        // The options dialog needs the options access right. Without it an error message is shown.
        if (hasAccess(CustomerModule.ACCESS_OPTIONS)) {
            OptionsDialog optionsDialog = new OptionsDialog(getEveManager());
            optionsDialog.setVisible(true);
        } else {
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
        }
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    /**
     * Register sources for the caching service.
     */
    public void registerSources() {
        // Clears the customer search cache, then registers four cache lists, each with its service
        // and method name. The customer group list registered here is the one updateAvailable
        // reads.
        CustomerSearch.clearCache();
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.CUSTOMER, "Customer", "getListCustomers");
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.CUSTOMER_GROUP, "Customer", "getGroupList");
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER, "Carrier", "getListCarrier");
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER_SERVICE, "Carrier", "getListCarrierService");
    }

    // In edit mode with an unsaved customer (ID 0), shows an error and throws
    // IllegalStateException so the report does not run. Otherwise it offers to save first. The map
    // holds customerID as a string only for a nonzero ID; for example, ID 57 gives customerID
    // "57". Otherwise the map is empty.
    @Override
    public HashMap getReportInfo() {
        if (getEditMode() == MODE_EDIT) {
            if (customerFPO.getId() == 0) {
                UtilGui.showErrorMessageDialog(bundle.getString("CustomerModuleClient.reportErrorMessage"),
                        bundle.getString("CustomerModuleClient.reportErrorTitle"));
                throw new IllegalStateException();
            } else {
                // offer to save pending changes before the report runs
                checkForSave();
            }
        }
        HashMap<String, String> params = new HashMap<String, String>();
        if (customerFPO != null && customerFPO.getId() != 0) {
            params.put("customerID", customerFPO.getId() + "");
        }
        return params;
    }

    @Override
    public int getObjectId() {
        if (customerFPO != null) {
            return customerFPO.getId();
        }
        return super.getObjectId();
    }

    // The superclass runs first and the components are built next, because every step below uses
    // form fields. The balance button's visibility needs btnCheckBalance to exist.
    @Override
    protected void initModule() {
        super.initModule();

        initComponents();

        checkForAccountingConfig();

        // set the name of the help path
        defaultHelpPath = "custmod";
        // The address editor is editable. Both summary panels on the Account tab are read-only.
        pnlAddressEdit.init(getEveManager(), getController(), true);
        pnlAddressTextDefault.init(getEveManager(), getController(), false, false);
        pnlAddressDetailsDefault.setDataEditable(false);
        // The carrier service filter starts unrestricted; setData and carrier changes narrow it to
        // one carrier's services.
        cboCarrierServices.setFilter(new FBFilterCarrierService(), CarrierServiceRowData.getCboSettings());
        cboDefaultCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());
        cboCurrency.setFilter(new FBFilterCurrency(), CurrencyRowData.getSettings());
        initStatus();
        memoPanel.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.CUSTOMER.getTableName());
        jTermsCombo.setFilter(new TermsFilter(), TermsRowData.getSettings());
        salesmanLookupComboBox.setFilter(new FBFilterUser(), UserFPORowData.getSettings());
        pnlCustomerParts.init(getEveManager(), baseFrame, true, this);
        // For international accounting the tax label text is replaced from the message bundle.
        if (AccountingModule.isInternational()) {
            lblTaxCode.setText(bundle.getString("CustomerModuleClient.taxCode"));
        }
        cboTaxCode.setFilter(new FBFilterTaxRate(true, false), TaxRateSearchRowData.getSettings());
        cboIssuable.init(IssuableStatusConst.values());
        // initialize the attributes for gui saving for all panels that have some useful info to be
        // saved
        GUIProperties.registerComponent(splCustomerSearch, getModuleName());
        // Registered layouts are restored by loadComponents at the end of this method and saved by
        // closeModule.
        GUIProperties.registerComponent(pnlAddressEdit, getModuleName());
        GUIProperties.registerComponent(pnlCustomerParts, getModuleName());
        // Builds the ship terms filter so that checkValid has one before any customer is loaded.
        setupShipFBComboBox();
        // The Dropbox panel is editable only with the Dropbox edit right for this module.
        pnlDropbox.init(getEveManager(), getModuleName(), hasAccess(DropboxModule.getAccessName(getModuleName(), "Edit")));
        // hide the Dropbox tab if Dropbox is not integrated, not associated with customers or not viewable
        if (!DropboxModule.checkIntegrated() || !LogicDropboxClient.isModuleAssociated(getEveManager(), "Customer")
                || !hasAccess(DropboxModule.getAccessName(getModuleName(), "View"))) {
            customerTabbedPane.remove(pnlDropbox);
        }
        // The Wallet tab is removed when there is no payment gateway, when the gateway lacks the
        // wallet feature, or when the wallet property is on and the user lacks the wallet right.
        // With the property off, no right is needed.
        PaymentGateway paymentGateway = LogicSalesClient.getPaymentGateway(EVEManagerUtil.getEveManager());
        if (paymentGateway == null
                || !paymentGateway.hasFeature(PaymentGatewayFeatureConst.WALLET)
                || (!hasAccess("Customer-Wallet") && SystemPropertyConst.PAYMENT_GATEWAY_USE_WALLET.getBoolean())) {
            customerTabbedPane.remove(pnlWallet);
        }
        // The search panel is set up for this module's list search and its default criteria are
        // loaded.
        dbSearchCustomer.init(getEveManager(), getModuleName(), "List");
        dbSearchCustomer.loadDefault();
        // A double click and the Enter key both load the selected row, through the same path as
        // the Edit button.
        dbSearchCustomer.getPagedSearchPanel().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    loadSelectedCustomer();
                }
            }
        });
        dbSearchCustomer.getPagedSearchPanel().addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent evt) {
                //do nothing
            }

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    loadSelectedCustomer();
                }
            }

            public void keyReleased(KeyEvent evt) {
                //do nothing
            }
        });
        // The class combo gets its filter here, before the group lists are loaded below.
        cboQbClass.setFilter(new FBFilterQBClass(), QBClassRowData.getSettings());
        // load the customer groups
        updateAvailable();
        // register all components "or fields" which could be modified
        addComponentListener(cboCarrierServices);
        // Each registered control can mark the form modified, which drives the save prompt in
        // checkForSave.
        addComponentListener(cboCurrency);
        addComponentListener(txtCurrencyRate);
        addComponentListener(chkUseCurrencyDefault);
        addComponentListener(customerNameTextField);
        addComponentListener(isActiveCustomerJCheckBox);
        addComponentListener(jTermsCombo);
        addComponentListener(cboTaxCode);
        addComponentListener(jStatusCombo);
        addComponentListener(txtCreditLimit);
        addComponentListener(shipTermsFBComboBox);
        addComponentListener(salesmanLookupComboBox);
        addComponentListener(cboDefaultCarrier);
        addComponentListener(numberJTextField);
        addComponentListener(txtTaxNumber);
        addComponentListener(chkTaxExempt);
        addComponentListener(txtNote);
        addComponentListener(cboQbClass);
        addComponentListener(chkEmailed);
        addComponentListener(chkPrinted);
        addComponentListener(cboIssuable);
        // add modifable component
        getController().registerModifiable(memoPanel);
        // Composite panels register as modifiable themselves instead of registering their inner
        // controls.
        getController().registerModifiable(pnlAddressEdit);
        getController().registerModifiable(customFieldPanel);
        // The custom field panel is initialized after it is registered, with the customer record
        // type.
        customFieldPanel.init(getController(), RecordTypeConst.CUSTOMER, getEveManager(), this);
        // The module starts with no customer loaded, disabled and unmodified.
        enableControls(false);
        getController().setModified(false);
        // Ctrl shortcuts N, S, D, T, L and B trigger New, Save, Delete, the two pipeline buttons
        // and Check Balance.
        registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
        registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);
        registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);
        registerCtrlKeyEvent(btnPipeline, KeyEvent.VK_T);
        registerCtrlKeyEvent(btnPipelineAll, KeyEvent.VK_L);
        registerCtrlKeyEvent(btnCheckBalance, KeyEvent.VK_B);
        // Saved layouts are loaded last, once every registered component exists.
        GUIProperties.loadComponents(getModuleName());
    }

    // Makes a blocking server request on each call and replaces the filter field that checkValid
    // uses. It is called from initModule and from every setData.
    protected void setupShipFBComboBox() {
        EVEvent request = getEveManager().createRequest("Shipping Terms", "getAllShipTermsList");
        EVEvent response = getEveManager().sendAndWait(request);
        List<ShipTermFPO> shipTerms = response.getList("ShipTermsList", ShipTermFPO.class);
        filter = new ShipTermsFilter(shipTerms);
        shipTermsFBComboBox.setFilter(filter, ShipTermsRowData.getSettings());
    }

    // A blank or missing customer gives ID 0, which leaves out the customerID parameter.
    private void historyReportButtonActionPerformed() {
        int custID = 0;
        if (customerFPO != null) {
            custID = customerFPO.getId();
        }
        showCustomerPurchaseHistory(custID, reportViewer);
    }

    // Shows a wait cursor while the report loads and restores the cursor in the finally block,
    // even if loadReport throws. The report is grouped by customer, gets a customer ID only when
    // it is positive, and opens only when loading succeeded.
    public void showCustomerPurchaseHistory(int customerID, ReportViewer rw) {
        boolean success = false;
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (customerID > 0) {
                params.put("customerID", customerID + "");
            }
            params.put("cbGroupBy", "Customer");
            success = rw.loadReport("Customer Purchase History", params, null);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
        if (success) {
            rw.viewDialog();
        }
    }

    /**
     * Resets the rate to the currency's default rate when the default is used.
     */
    protected void chkUseCurrencyDefaultActionPerformed() {
        // Ticked means the rate field shows the selected currency's default rate. The field is
        // editable only when the box is unticked. A currency must be selected, which setData and
        // enableControls ensure before this runs.
        if (chkUseCurrencyDefault.isSelected()) {
            txtCurrencyRate.setDouble(cboCurrency.getSelectedData().getCurrency().getRate());
        }
        txtCurrencyRate.setEnabled(!chkUseCurrencyDefault.isSelected());
    }

    /**
     * Set the currency data fields for customer.
     */
    protected void cboCurrencyStateChanged() {
        // Every change of the currency combo passes through setCurrencyData.
        setCurrencyData();
    }

    /**
     * Set the currency data fields for customer.
     */
    private void setCurrencyData() {
        // With no currency selected, the rate resets to 1.00 and the default box is ticked and
        // locked. Choosing a currency other than the stored one shows that currency's default rate
        // with the box ticked. Reselecting the stored currency changes nothing, which lets setData
        // keep a custom rate.
        CurrencyRowData currencyRowData = cboCurrency.getSelectedData();
        if (currencyRowData == null) {
            txtCurrencyRate.setDouble(1.00);
            txtCurrencyRate.setEnabled(false);
            setLblCurrencyRateToolTip();
            chkUseCurrencyDefault.setEnabled(false);
            chkUseCurrencyDefault.setSelected(true);
        } else {
            if (currencyRowData.getID() != customerFPO.getCurrencyId()) {
                txtCurrencyRate.setDouble(currencyRowData.getRate());
                txtCurrencyRate.setEnabled(false);
                chkUseCurrencyDefault.setEnabled(true);
                chkUseCurrencyDefault.setSelected(true);
                setLblCurrencyRateToolTip();
            }
        }
    }

    /**
     * Updates the rate tooltip after the rate was edited.
     */
    protected void txtCurrencyRateFocusLost() {
        // The tooltip is recomputed from the typed rate when the field loses focus.
        setLblCurrencyRateToolTip();
    }

    // Needs a customer with a positive ID. A blank form gets an information message and a false
    // result.
    private boolean verifyCustomerSelected() {
        if (customerFPO != null && customerFPO.getId() > 0) {
            return true;
        }
        String msg = "Please select a Customer first.";
        UtilGui.showMessageDialog(msg, "Select Customer First", JOptionPane.INFORMATION_MESSAGE);
        return false;
    }

    // The balance button is hidden when the accounting type is NONE and shown otherwise. Its
    // current enabled state is passed along.
    private void checkForAccountingConfig() {
        if (!AccountingModule.getAccountingType().equals(AccountingTypeConst.NONE.toString())) {
            btnCheckBalance.setVisible(true, btnCheckBalance.isEnabled());
        } else {
            btnCheckBalance.setVisible(false, btnCheckBalance.isEnabled());
        }
    }

    // Asks the accounting service for the balance. On success the dialog gets the customer; on an
    // exception response it gets the error message and a null customer.
    private void btnCheckBalanceActionPerformed() {
        if (!verifyCustomerSelected()) {
            return;
        }
        Customer customer = null;
        String exceptionMsg = null;
        EVEvent request = getEveManager().createRequest("Accounting", "getCustomerBalance");
        request.add("customer ID", customerFPO.getId());
        EVEvent response = getEveManager().sendAndWait(request);
        if (!response.isMessageException()) {
            customer = response.getObject("customer", Customer.class);
        } else {
            exceptionMsg = response.getString("errorMessage");
        }
        showDialog(customer, exceptionMsg);
    }

    // A new balance dialog is built on each call and shows either the customer or the error text.
    protected void showDialog(Customer customer, String exceptionMsg) {
        DlgCustomerBalance dialog = new DlgCustomerBalance(baseFrame);
        dialog.init(customer, exceptionMsg);
        dialog.setVisible(true);
    }

    // Loads Dropbox data when the Dropbox tab becomes the selected one. If that tab was removed,
    // indexOfComponent returns -1, which does not match any selected index while tabs exist.
    private void customerTabbedPaneStateChanged() {
        if (customerFPO != null && customerTabbedPane.indexOfComponent(pnlDropbox) == customerTabbedPane.getSelectedIndex()) {
            pnlDropbox.loadData(customerFPO.getName());
        }

    }

    // Clears the chosen service and limits the service list to the newly selected carrier, so a
    // service from another carrier cannot stay selected.
    private void cboDefaultCarrierStateChanged() {
        cboCarrierServices.setSelectedID(-1);
        cboCarrierServices.setFilter(
                new FBFilterCarrierService(cboDefaultCarrier.getSelectedID()),
                CarrierServiceRowData.getCboSettings());
    }

    // Error code 11 gets the duplicate group name message. Every other code falls back to the
    // superclass message.
    @Override
    protected String getErrorMessage(EVEvent event) {
        String message;
        switch (event.getInt("errorCode")) {
            case 11:
                message = "The specified group name already exists.";
                break;
            default:
                message = super.getErrorMessage(event);
                break;
        }
        return message;
    }

    /**
     * Action that forwards an event to all action listeners of a button.
     */
    class ButtonAction extends AbstractAction {
        JButton theButton = null;

        public ButtonAction(JButton button) {
            this.theButton = button;
        }

        public void actionPerformed(ActionEvent event) {
            // perform the event's action
            int i;
            for (i = 0; i < theButton.getActionListeners().length; i++) {
                theButton.getActionListeners()[i].actionPerformed(event);
            }
        }
    }

    /**
     * Creates the form's components and lays them out.
     */
    private void initComponents() {
        // Builds the split pane, search side, tabs and toolbar. The local bundle named "customer"
        // hides the field inside this method, and ResourceBundle.getString throws
        // MissingResourceException for any absent key, so every key used here must exist. The tab
        // order set here fixes TAB_CUSTOM.
        ResourceBundle bundle = ResourceBundle.getBundle("customer");
        splCustomerSearch = new FBSplitPane();
        leftPanel = new javax.swing.JPanel();
        pnlSearchTitle = new com.dortevia.gui.misc.IconTitleBorderPanel();
        searchPanel = new javax.swing.JPanel();
        dbSearchCustomer = new CustomerSearchPanel(false);
        search = new javax.swing.JPanel();
        editButton = new javax.swing.JButton();
        rightPanel = new javax.swing.JPanel();
        pnlTitle = new RefreshTitlePanel();
        contentPanel = new javax.swing.JPanel();
        itemDetailsPanel = new javax.swing.JPanel();
        customerTabbedPane = new com.dortevia.gui.misc.FBTabbedPane();
        pnlAccount = new javax.swing.JPanel();
        generalContentPanel = new javax.swing.JPanel();
        jLabel14 = new javax.swing.JLabel();
        customerNameTextField = new com.dortevia.gui.textfield.FBTextField();
        pnlUrlLink = new FBEditableUrlLink();
        jPanel5 = new com.dortevia.gui.misc.IconTitleBorderPanel();
        jLabel1 = new javax.swing.JLabel();
        jTextDateChanged = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jTextDateEntered = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabelUserID = new javax.swing.JLabel();
        isActiveCustomerJCheckBox = new javax.swing.JCheckBox();
        lblParent = new javax.swing.JLabel();
        txtParent = new com.dortevia.gui.textfield.FBLinkLabel();
        pnlAddressTextDefault = new PnlAddressText();
        pnlAddressDetailsDefault = new PnlAddressDetails();
        pnlDetails = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        lblCurrency = new javax.swing.JLabel();
        cboCurrency = new com.dortevia.gui.combobox.FBComboBox();
        lblCurrencyRate = new javax.swing.JLabel();
        txtCurrencyRate = new com.dortevia.gui.textfield.FBTextFieldRate();
        chkUseCurrencyDefault = new javax.swing.JCheckBox();
        // These labels and the later separators and history button are locals because no other
        // method changes them after layout.
        javax.swing.JLabel jLabel3 = new javax.swing.JLabel();
        javax.swing.JLabel jLabel16 = new javax.swing.JLabel();
        javax.swing.JLabel jLabel13 = new javax.swing.JLabel();
        jTermsCombo = new com.dortevia.gui.combobox.FBComboBox();
        shipTermsFBComboBox = new com.dortevia.gui.combobox.FBComboBox();
        jStatusCombo = new com.jdc.components.JLookupComboBox();
        javax.swing.JLabel jLabel21 = new javax.swing.JLabel();
        javax.swing.JLabel jLabel2 = new javax.swing.JLabel();
        scrollPane1 = new javax.swing.JScrollPane();
        txtNote = new com.dortevia.gui.textfield.FBTextArea();
        txtCreditLimit = new com.dortevia.gui.textfield.FBTextFieldMoney();
        javax.swing.JLabel lblIssuable = new javax.swing.JLabel();
        cboIssuable = new com.dortevia.gui.combobox.FBConstComboBox();
        javax.swing.JLabel lblDefaultCarrier = new javax.swing.JLabel();
        cboDefaultCarrier = new com.dortevia.gui.combobox.FBComboBox();
        javax.swing.JLabel lblDefaultCarrier2 = new javax.swing.JLabel();
        cboCarrierServices = new com.dortevia.gui.combobox.FBComboBox();
        javax.swing.JLabel salespersonLabel = new javax.swing.JLabel();
        salesmanLookupComboBox = new com.dortevia.gui.combobox.FBComboBox();
        lblQbClass = new javax.swing.JLabel();
        cboQbClass = new com.dortevia.gui.combobox.FBComboBox();
        javax.swing.JLabel numberLabel = new javax.swing.JLabel();
        numberJTextField = new com.dortevia.gui.textfield.FBTextField();
        chkEmailed = new javax.swing.JCheckBox();
        chkPrinted = new javax.swing.JCheckBox();
        javax.swing.JLabel lblPipelineAccountNum = new javax.swing.JLabel();
        urlPipelineAccountNum = new com.dortevia.gui.textfield.FBLinkLabel();
        lblTaxCode = new javax.swing.JLabel();
        cboTaxCode = new com.dortevia.gui.combobox.FBComboBox();
        chkTaxExempt = new javax.swing.JCheckBox();
        lblTaxExempt = new javax.swing.JLabel();
        txtTaxNumber = new com.dortevia.gui.textfield.FBTextField();
        // Tax exemption numbers are limited to 30 characters.
        txtTaxNumber.setMaxCharacters(30);
        pnlAddress = new javax.swing.JPanel();
        pnlAddressEdit = new PnlAddressEdit(false);
        pnlCustomerGroups = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        pnlGroups = new MemberOfPanel(getController(), "Customer Groups", "Available Groups:", "Customer Belongs To:");
        jPanel13 = new javax.swing.JPanel();
        jManageGroups = new javax.swing.JButton();
        pnlParts = new javax.swing.JPanel();
        pnlCustomerParts = new CustomerPartsPanel();
        pnlMemo = new javax.swing.JPanel();
        memoPanel = new MemoPanel();
        pnlCustom = new javax.swing.JPanel();
        customFieldPanel = new PnlCustomFields();
        pnlDropbox = new DropboxPanel();
        pnlWallet = new WalletPanel();
        mainToolBar = new javax.swing.JToolBar();
        newButton = new com.dortevia.gui.button.FBMainToolbarButton();
        saveButton = new com.dortevia.gui.button.FBMainToolbarButton();
        deleteButton = new com.dortevia.gui.button.FBMainToolbarButton();
        javax.swing.JSeparator jSeparator1 = new javax.swing.JSeparator();
        btnPipeline = new com.dortevia.gui.button.FBMainToolbarButton();
        btnPipelineAll = new com.dortevia.gui.button.FBMainToolbarButton();
        jSeparator3 = new javax.swing.JSeparator();
        com.dortevia.gui.button.FBMainToolbarButton historyReportButton = new com.dortevia.gui.button.FBMainToolbarButton();
        btnCheckBalance = new com.dortevia.gui.button.FBMainToolbarButton();

        setName("this"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        // The divider starts at 220 pixels. GUIProperties can restore a saved position once
        // initModule loads the components.
        splCustomerSearch.setDividerLocation(220);
        splCustomerSearch.setName("splCustomerSearch"); // NOI18N

        // The search side is held at a minimum and preferred width of 225 pixels.
        leftPanel.setMinimumSize(new java.awt.Dimension(225, 200));
        leftPanel.setPreferredSize(new java.awt.Dimension(225, 200));
        leftPanel.setName("leftPanel"); // NOI18N
        leftPanel.setLayout(new java.awt.BorderLayout());

        pnlSearchTitle.setTitle(bundle.getString("CustomerModuleClient.pnlSearchTitle.title")); // NOI18N
        pnlSearchTitle.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Search);
        pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
        // One column and one row take nearly all the weight, so the search panel fills the titled
        // panel.
        pnlSearchTitle.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).columnWidths = new int[] {0, 0};
        ((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).rowHeights = new int[] {0, 0};
        ((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};
        searchPanel.setName("searchPanel"); // NOI18N
        searchPanel.setLayout(new java.awt.BorderLayout());

        dbSearchCustomer.setName("dbSearchCustomer"); // NOI18N
        searchPanel.add(dbSearchCustomer, java.awt.BorderLayout.CENTER);

        search.setBorder(null);
        search.setName("search"); // NOI18N
        search.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        editButton.setMnemonic('i');
        editButton.setText(bundle.getString("CustomerModuleClient.editButton.text")); // NOI18N
        editButton.setToolTipText(bundle.getString("CustomerModuleClient.editButton.toolTipText")); // NOI18N
        editButton.setName("CustomerSearcheditbtn"); // NOI18N
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                editButtonActionPerformed();
            }
        });

        search.add(editButton);

        searchPanel.add(search, java.awt.BorderLayout.SOUTH);

        // The search panel fills cell 0,0 with no insets.
        pnlSearchTitle.add(searchPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        leftPanel.add(pnlSearchTitle, java.awt.BorderLayout.CENTER);

        splCustomerSearch.setLeftComponent(leftPanel);

        // A 1 by 1 minimum size lets the divider move almost all the way right.
        rightPanel.setMinimumSize(new java.awt.Dimension(1, 1));
        rightPanel.setName("rightPanel"); // NOI18N
        rightPanel.setLayout(new java.awt.BorderLayout());

        pnlTitle.setBorder(new javax.swing.border.EtchedBorder());
        pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource("/module/customer32.png"))); // NOI18N
        pnlTitle.setModuleTitle(bundle.getString("CustomerModuleClient.pnlTitle.moduleTitle")); // NOI18N
        pnlTitle.setName("pnlTitle"); // NOI18N
        rightPanel.add(pnlTitle, java.awt.BorderLayout.NORTH);

        contentPanel.setName("contentPanel"); // NOI18N
        contentPanel.setLayout(new java.awt.BorderLayout());

        // The details area prefers a height of 325 pixels.
        itemDetailsPanel.setPreferredSize(new java.awt.Dimension(10, 325));
        itemDetailsPanel.setName("itemDetailsPanel"); // NOI18N
        // A single row weight of 1 lets the tabbed pane take all vertical space.
        itemDetailsPanel.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)itemDetailsPanel.getLayout()).rowWeights = new double[] {1.0};
        customerTabbedPane.setName("customerTabbedPane"); // NOI18N
        // Tab changes trigger the Dropbox load check in customerTabbedPaneStateChanged.
        customerTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                customerTabbedPaneStateChanged();
            }
        });

        pnlAccount.setToolTipText(bundle.getString("CustomerModuleClient.pnlAccount.toolTipText")); // NOI18N
        pnlAccount.setName("pnlAccount"); // NOI18N
        pnlAccount.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)pnlAccount.getLayout()).columnWidths = new int[] {0, 0};
        ((java.awt.GridBagLayout)pnlAccount.getLayout()).rowHeights = new int[] {0, 0};
        ((java.awt.GridBagLayout)pnlAccount.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((java.awt.GridBagLayout)pnlAccount.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};
        generalContentPanel.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
        generalContentPanel.setName("generalContentPanel"); // NOI18N
        // Columns 1 and 2 stretch, and row 4, which holds the address details, takes the extra
        // height.
        generalContentPanel.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)generalContentPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0, 0.0};
        ((java.awt.GridBagLayout)generalContentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0};
        jLabel14.setText(bundle.getString("CustomerModuleClient.jLabel14.text")); // NOI18N
        jLabel14.setName("jLabel14"); // NOI18N
        generalContentPanel.add(jLabel14, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // Customer names are limited to 41 characters.
        customerNameTextField.setMaxCharacters(41);
        customerNameTextField.setToolTipText(bundle.getString("CustomerModuleClient.customerNameTextField.toolTipText")); // NOI18N
        customerNameTextField.setName("CustomerAccountNametxt"); // NOI18N
        generalContentPanel.add(customerNameTextField, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        pnlUrlLink.setName("pnlUrlLink"); // NOI18N
        generalContentPanel.add(pnlUrlLink, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        // The history panel gets both a titled border and an icon title from the bundle.
        jPanel5.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), bundle.getString("CustomerModuleClient.jPanel5.border"), javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP)); // NOI18N
        jPanel5.setTitle(bundle.getString("CustomerModuleClient.jPanel5.title")); // NOI18N
        jPanel5.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.History);
        jPanel5.setName("jPanel5"); // NOI18N
        // The value column is at least 111 pixels wide.
        jPanel5.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)jPanel5.getLayout()).columnWidths = new int[] {0, 111};
        jLabel1.setText(bundle.getString("CustomerModuleClient.jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        // Labels sit in column 0, rows 0 to 2. The creation date value is at row 0 beside jLabel1,
        // the changed date at row 1 beside jLabel4, and the user at row 2 beside jLabel8.
        jPanel5.add(jLabel1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(2, 10, 0, 0), 0, 0));

        jTextDateChanged.setName("CustomerAccountDatChangedlbl"); // NOI18N
        jPanel5.add(jTextDateChanged, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 10, 0, 10), 0, 0));

        jLabel4.setText(bundle.getString("CustomerModuleClient.jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N
        jPanel5.add(jLabel4, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(2, 10, 0, 0), 0, 0));

        jTextDateEntered.setName("CustomerAccountDateCreatedlbl"); // NOI18N
        jPanel5.add(jTextDateEntered, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 10, 0, 10), 0, 0));

        jLabel8.setText(bundle.getString("CustomerModuleClient.jLabel8.text")); // NOI18N
        jLabel8.setToolTipText(bundle.getString("CustomerModuleClient.jLabel8.toolTipText")); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N
        jPanel5.add(jLabel8, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(2, 10, 0, 0), 0, 0));

        jLabelUserID.setName("CustomerAccountUserIDlbl"); // NOI18N
        jPanel5.add(jLabelUserID, new java.awt.GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 10, 0, 10), 0, 0));

        // The history box sits at column 2, row 2 of the general panel, spanning two columns.
        generalContentPanel.add(jPanel5, new java.awt.GridBagConstraints(2, 2, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        isActiveCustomerJCheckBox.setText(bundle.getString("CustomerModuleClient.isActiveCustomerJCheckBox.text")); // NOI18N
        isActiveCustomerJCheckBox.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        isActiveCustomerJCheckBox.setName("isActiveCustomerJCheckBox"); // NOI18N
        isActiveCustomerJCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                isActiveCustomerJCheckBoxActionPerformed();
            }
        });

        // The active box sits in column 3 of the name row, aligned east.
        generalContentPanel.add(isActiveCustomerJCheckBox, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

        lblParent.setText(bundle.getString("CustomerModuleClient.lblParent.text")); // NOI18N
        lblParent.setName("lblParent"); // NOI18N
        generalContentPanel.add(lblParent, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        txtParent.setName("txtParent"); // NOI18N
        // The parent link spans columns 1 and 2 of row 1. setParent hides this row when there is
        // no parent.
        generalContentPanel.add(txtParent, new java.awt.GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        pnlAddressTextDefault.setMinimumSize(new java.awt.Dimension(201, 150));
        pnlAddressTextDefault.setPreferredSize(new java.awt.Dimension(201, 150));
        pnlAddressTextDefault.setName("pnlAddressTextDefault"); // NOI18N
        // The main address text covers two columns and two rows from column 0, row 2.
        generalContentPanel.add(pnlAddressTextDefault, new java.awt.GridBagConstraints(0, 2, 2, 2, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        pnlAddressDetailsDefault.setName("pnlAddressDetailsDefault"); // NOI18N
        // The address details span all four columns of row 4, the row that takes the extra height.
        generalContentPanel.add(pnlAddressDetailsDefault, new java.awt.GridBagConstraints(0, 4, 4, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        pnlAccount.add(generalContentPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        // Account tab, index 0.
        customerTabbedPane.addTab(bundle.getString("CustomerModuleClient.pnlAccount.tab.title"), null, pnlAccount, bundle.getString("CustomerModuleClient.pnlAccount.tab.toolTipText")); // NOI18N

        pnlDetails.setName("pnlDetails"); // NOI18N
        pnlDetails.setLayout(new java.awt.BorderLayout());

        jPanel7.setName("jPanel7"); // NOI18N
        // Only column 4 stretches. Rows: currency 0, credit limit 1, status 2, issue status 3,
        // terms 4, carrier 5, service 6, ship terms 7, salesperson 8, class 9, number 10, email
        // and print 11, pipeline 12, tax code 13, tax exempt 14, exemption number 15, note 16.
        jPanel7.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)jPanel7.getLayout()).columnWidths = new int[] {0, 162, 0, 100, 142};
        ((java.awt.GridBagLayout)jPanel7.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0};
        lblCurrency.setText(bundle.getString("CustomerModuleClient.lblCurrency.text")); // NOI18N
        lblCurrency.setName("PODetailsFulfillmentDateLbl"); // NOI18N
        jPanel7.add(lblCurrency, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        cboCurrency.setDropDownListSize(100);
        cboCurrency.setMinimumSize(new java.awt.Dimension(50, 20));
        cboCurrency.setName("cboCurrency"); // NOI18N
        cboCurrency.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                cboCurrencyStateChanged();
            }
        });

        jPanel7.add(cboCurrency, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        lblCurrencyRate.setText(bundle.getString("CustomerModuleClient.lblCurrencyRate.text")); // NOI18N
        lblCurrencyRate.setName("PODetailsFulfillmentDateLbl"); // NOI18N
        // This fixed starting tooltip is replaced by setLblCurrencyRateToolTip or clearData once
        // data is shown.
        lblCurrencyRate.setToolTipText("(USD)$1.00 = $1.00");
        jPanel7.add(lblCurrencyRate, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        txtCurrencyRate.setName("UOMGeneralAbbrevTextField"); // NOI18N
        txtCurrencyRate.setMinimumSize(new java.awt.Dimension(80, 22));
        txtCurrencyRate.setPreferredSize(new java.awt.Dimension(80, 22));
        txtCurrencyRate.setSelectionEnd(0);
        txtCurrencyRate.setSelectionStart(0);
        // Zero is accepted because a zero rate is the stored value that means use the currency's
        // default.
        txtCurrencyRate.setAllowZero(true);
        txtCurrencyRate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent e) {
                txtCurrencyRateFocusLost();
            }
        });

        jPanel7.add(txtCurrencyRate, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        chkUseCurrencyDefault.setText(bundle.getString("CustomerModuleClient.chkUseCurrencyDefault.text")); // NOI18N
        // The default box starts ticked, matching the state setCurrencyData uses when no currency
        // is selected.
        chkUseCurrencyDefault.setSelected(true);
        chkUseCurrencyDefault.setName("chkUseCurrencyDefault"); // NOI18N
        chkUseCurrencyDefault.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                chkUseCurrencyDefaultActionPerformed();
            }
        });

        jPanel7.add(chkUseCurrencyDefault, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        // The grid rows pair jLabel3 with ship terms, jLabel16 with credit limit, jLabel13 with
        // status, and jLabel21 with terms.
        jLabel3.setText(bundle.getString("CustomerModuleClient.jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        jPanel7.add(jLabel3, new java.awt.GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        jLabel16.setText(bundle.getString("CustomerModuleClient.jLabel16.text")); // NOI18N
        jLabel16.setName("jLabel16"); // NOI18N
        jPanel7.add(jLabel16, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        jLabel13.setText(bundle.getString("CustomerModuleClient.jLabel13.text")); // NOI18N
        jLabel13.setName("jLabel13"); // NOI18N
        jPanel7.add(jLabel13, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        jTermsCombo.setMaximumSize(new java.awt.Dimension(32767, 21));
        jTermsCombo.setMinimumSize(new java.awt.Dimension(126, 21));
        jTermsCombo.setName("CustomerAccountDefaultTermscbo"); // NOI18N
        jTermsCombo.setPreferredSize(new java.awt.Dimension(130, 21));
        jPanel7.add(jTermsCombo, new java.awt.GridBagConstraints(1, 4, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        shipTermsFBComboBox.setMinimumSize(new java.awt.Dimension(130, 21));
        shipTermsFBComboBox.setName("CustomerAccountShippingTermscbo"); // NOI18N
        shipTermsFBComboBox.setPreferredSize(new java.awt.Dimension(130, 21));
        jPanel7.add(shipTermsFBComboBox, new java.awt.GridBagConstraints(1, 7, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        jStatusCombo.setMaximumSize(new java.awt.Dimension(32767, 21));
        jStatusCombo.setMinimumSize(new java.awt.Dimension(126, 21));
        jStatusCombo.setName("CustomerAccountStatucbo"); // NOI18N
        jStatusCombo.setPreferredSize(new java.awt.Dimension(130, 21));
        jPanel7.add(jStatusCombo, new java.awt.GridBagConstraints(1, 2, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        jLabel21.setText(bundle.getString("CustomerModuleClient.jLabel21.text")); // NOI18N
        jLabel21.setName("jLabel21"); // NOI18N
        jPanel7.add(jLabel21, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        jLabel2.setText(bundle.getString("CustomerModuleClient.jLabel2.text")); // NOI18N
        jLabel2.setToolTipText(bundle.getString("CustomerModuleClient.jLabel2.toolTipText")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        // The note label sits at the top left of row 16 with a 16-pixel top inset.
        jPanel7.add(jLabel2, new java.awt.GridBagConstraints(0, 16, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(16, 6, 0, 0), 0, 0));

        scrollPane1.setMinimumSize(new java.awt.Dimension(325, 50));
        scrollPane1.setPreferredSize(new java.awt.Dimension(325, 50));
        scrollPane1.setName("scrollPane1"); // NOI18N
        txtNote.setName("CustomerAccountAlertNotestxa"); // NOI18N
        // Alert notes are limited to 90 characters.
        txtNote.setMaxCharacters(90);
        scrollPane1.setViewportView(txtNote);

        // The note box is the only cell with weight 1 in both directions, so it takes the space
        // left over in the panel.
        jPanel7.add(scrollPane1, new java.awt.GridBagConstraints(1, 16, 3, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        txtCreditLimit.setMinimumSize(new java.awt.Dimension(100, 21));
        txtCreditLimit.setName("CustomerAccountCreditLimittxt"); // NOI18N
        txtCreditLimit.setPreferredSize(new java.awt.Dimension(130, 21));
        jPanel7.add(txtCreditLimit, new java.awt.GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        // This text is a literal, like the email, print, Dropbox, Wallet and balance texts, rather
        // than a bundle key.
        lblIssuable.setText("Issue Status:");
        lblIssuable.setName("lblIssuable"); // NOI18N
        jPanel7.add(lblIssuable, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        cboIssuable.setToolTipText("Override the issuable status module option.");
        cboIssuable.setName("cboIssuable"); // NOI18N
        jPanel7.add(cboIssuable, new java.awt.GridBagConstraints(1, 3, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        lblDefaultCarrier.setText(bundle.getString("CustomerModuleClient.lblDefaultCarrier.text")); // NOI18N
        lblDefaultCarrier.setName("lblDefaultCarrier"); // NOI18N
        jPanel7.add(lblDefaultCarrier, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        cboDefaultCarrier.setMaximumSize(new java.awt.Dimension(32767, 21));
        cboDefaultCarrier.setMinimumSize(new java.awt.Dimension(126, 21));
        cboDefaultCarrier.setName("CustomerAccountDefaultCarriercbo"); // NOI18N
        cboDefaultCarrier.setPreferredSize(new java.awt.Dimension(130, 21));
        // Changing the carrier resets and refilters the carrier services through
        // cboDefaultCarrierStateChanged.
        cboDefaultCarrier.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                cboDefaultCarrierStateChanged();
            }
        });

        jPanel7.add(cboDefaultCarrier, new java.awt.GridBagConstraints(1, 5, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        lblDefaultCarrier2.setText(bundle.getString("CustomerModuleClient.lblDefaultCarrier2.text")); // NOI18N
        lblDefaultCarrier2.setName("lblDefaultCarrier2"); // NOI18N
        jPanel7.add(lblDefaultCarrier2, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        cboCarrierServices.setName("cboCarrierServices"); // NOI18N
        jPanel7.add(cboCarrierServices, new java.awt.GridBagConstraints(1, 6, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        salespersonLabel.setText(bundle.getString("CustomerModuleClient.salespersonLabel.text")); // NOI18N
        salespersonLabel.setName("salespersonLabel"); // NOI18N
        jPanel7.add(salespersonLabel, new java.awt.GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        salesmanLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
        salesmanLookupComboBox.setName("cboCustomerAccountSalesperson"); // NOI18N
        salesmanLookupComboBox.setPreferredSize(new java.awt.Dimension(130, 21));
        jPanel7.add(salesmanLookupComboBox, new java.awt.GridBagConstraints(1, 8, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        lblQbClass.setText(bundle.getString("CustomerModuleClient.lblQbClass.text")); // NOI18N
        lblQbClass.setName("lblQbClass"); // NOI18N
        jPanel7.add(lblQbClass, new java.awt.GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        cboQbClass.setMinimumSize(new java.awt.Dimension(150, 21));
        cboQbClass.setName("cboCustomerClass"); // NOI18N
        cboQbClass.setPreferredSize(new java.awt.Dimension(130, 21));
        jPanel7.add(cboQbClass, new java.awt.GridBagConstraints(1, 9, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        numberLabel.setText(bundle.getString("CustomerModuleClient.numberLabel.text")); // NOI18N
        numberLabel.setName("numberLabel"); // NOI18N
        jPanel7.add(numberLabel, new java.awt.GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        numberJTextField.setToolTipText(bundle.getString("CustomerModuleClient.numberJTextField.toolTipText")); // NOI18N
        numberJTextField.setMinimumSize(new java.awt.Dimension(100, 21));
        numberJTextField.setName("CustomerDetailsNumbertxt"); // NOI18N
        numberJTextField.setPreferredSize(new java.awt.Dimension(130, 21));
        // Customer numbers are limited to 30 characters.
        numberJTextField.setMaxCharacters(30);
        jPanel7.add(numberJTextField, new java.awt.GridBagConstraints(1, 10, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        chkEmailed.setText("To Be Emailed");
        chkEmailed.setName("chkEmailed"); // NOI18N
        jPanel7.add(chkEmailed, new java.awt.GridBagConstraints(1, 11, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        chkPrinted.setText("To Be Printed");
        chkPrinted.setName("chkPrinted"); // NOI18N
        jPanel7.add(chkPrinted, new java.awt.GridBagConstraints(2, 11, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        lblPipelineAccountNum.setText(bundle.getString("CustomerModuleClient.lblPipelineAccountNum.text")); // NOI18N
        lblPipelineAccountNum.setName("lblPipelineAccountNum"); // NOI18N
        jPanel7.add(lblPipelineAccountNum, new java.awt.GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        urlPipelineAccountNum.setName("urlPipelineAccountNum"); // NOI18N
        // The link is filled or cleared by updatePipelineUrl.
        jPanel7.add(urlPipelineAccountNum, new java.awt.GridBagConstraints(1, 12, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        lblTaxCode.setText(bundle.getString("CustomerModuleClient.lblTaxCode.text")); // NOI18N
        lblTaxCode.setName("lblTaxCode"); // NOI18N
        jPanel7.add(lblTaxCode, new java.awt.GridBagConstraints(0, 13, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        cboTaxCode.setMaximumSize(new java.awt.Dimension(32767, 21));
        cboTaxCode.setMinimumSize(new java.awt.Dimension(126, 21));
        cboTaxCode.setName("CustomerAccountTaxRatecbo"); // NOI18N
        cboTaxCode.setPreferredSize(new java.awt.Dimension(130, 21));
        jPanel7.add(cboTaxCode, new java.awt.GridBagConstraints(1, 13, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        chkTaxExempt.setText(bundle.getString("CustomerModuleClient.chkTaxExempt.text")); // NOI18N
        chkTaxExempt.setName("CustomerAccountTaxExemptchk"); // NOI18N
        chkTaxExempt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                chkTaxExemptActionPerformed();
            }
        });

        jPanel7.add(chkTaxExempt, new java.awt.GridBagConstraints(0, 14, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        lblTaxExempt.setText(bundle.getString("CustomerModuleClient.lblTaxExempt.text")); // NOI18N
        lblTaxExempt.setName("lblTaxExempt"); // NOI18N
        jPanel7.add(lblTaxExempt, new java.awt.GridBagConstraints(0, 15, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        txtTaxNumber.setMinimumSize(new java.awt.Dimension(100, 21));
        txtTaxNumber.setName("CustomerAccountTaxExempttxt"); // NOI18N
        txtTaxNumber.setPreferredSize(new java.awt.Dimension(130, 21));
        jPanel7.add(txtTaxNumber, new java.awt.GridBagConstraints(1, 15, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        pnlDetails.add(jPanel7, java.awt.BorderLayout.CENTER);

        // Details tab, index 1.
        customerTabbedPane.addTab(bundle.getString("CustomerModuleClient.pnlDetails.tab.title"), pnlDetails); // NOI18N

        pnlAddress.setName("pnlAddress"); // NOI18N
        pnlAddress.setLayout(new java.awt.BorderLayout());

        pnlAddressEdit.setToolTipText(bundle.getString("CustomerModuleClient.pnlAddressEdit.toolTipText")); // NOI18N
        pnlAddressEdit.setMinimumSize(new java.awt.Dimension(78, 80));
        pnlAddressEdit.setName("pnlAddressEdit"); // NOI18N
        // Focus passes the typed name as the default address name. The property listener refreshes
        // the summary on "mainUpdate".
        pnlAddressEdit.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent e) {
                addressPanelFocusGained();
            }
        });
        pnlAddressEdit.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                addressPanelPropertyChange(e);
            }
        });

        pnlAddress.add(pnlAddressEdit, java.awt.BorderLayout.CENTER);

        // Address tab, index 2.
        customerTabbedPane.addTab(bundle.getString("CustomerModuleClient.pnlAddress.tab.title"), pnlAddress); // NOI18N

        pnlCustomerGroups.setToolTipText(bundle.getString("CustomerModuleClient.pnlCustomerGroups.toolTipText")); // NOI18N
        pnlCustomerGroups.setName("pnlCustomerGroups"); // NOI18N
        pnlCustomerGroups.setLayout(new java.awt.BorderLayout());

        jPanel9.setBorder(new javax.swing.border.EtchedBorder());
        jPanel9.setName("jPanel9"); // NOI18N
        // A single weighted cell lets the group selector fill the groups tab.
        jPanel9.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)jPanel9.getLayout()).columnWeights = new double[] {1.0};
        ((java.awt.GridBagLayout)jPanel9.getLayout()).rowWeights = new double[] {1.0};
        pnlGroups.setName("pnlGroups"); // NOI18N
        jPanel9.add(pnlGroups, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        pnlCustomerGroups.add(jPanel9, java.awt.BorderLayout.CENTER);

        jPanel13.setName("jPanel13"); // NOI18N
        jPanel13.setLayout(new java.awt.BorderLayout());

        jManageGroups.setText(bundle.getString("CustomerModuleClient.jManageGroups.text")); // NOI18N
        jManageGroups.setToolTipText(bundle.getString("CustomerModuleClient.jManageGroups.toolTipText")); // NOI18N
        jManageGroups.setName("CustomerGroupManagGroupsbtn"); // NOI18N
        jManageGroups.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                jManageGroupsActionPerformed();
            }
        });

        jPanel13.add(jManageGroups, java.awt.BorderLayout.EAST);

        pnlCustomerGroups.add(jPanel13, java.awt.BorderLayout.NORTH);

        // Groups tab, index 3.
        customerTabbedPane.addTab(bundle.getString("CustomerModuleClient.pnlCustomerGroups.tab.title"), pnlCustomerGroups); // NOI18N

        pnlParts.setName("pnlParts"); // NOI18N
        // One column and one row take nearly all the weight, so the parts panel fills the tab.
        pnlParts.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)pnlParts.getLayout()).columnWidths = new int[] {0, 0};
        ((java.awt.GridBagLayout)pnlParts.getLayout()).rowHeights = new int[] {0, 0};
        ((java.awt.GridBagLayout)pnlParts.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((java.awt.GridBagLayout)pnlParts.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};
        pnlCustomerParts.setName("pnlCustomerParts"); // NOI18N
        pnlParts.add(pnlCustomerParts, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        // Parts tab, index 4.
        customerTabbedPane.addTab(bundle.getString("CustomerModuleClient.pnlParts.tab.title"), pnlParts); // NOI18N

        pnlMemo.setName("pnlMemo"); // NOI18N
        pnlMemo.setLayout(new java.awt.GridBagLayout());

        memoPanel.setPreferredSize(new java.awt.Dimension(490, 583));
        memoPanel.setName("memoPanel"); // NOI18N
        pnlMemo.add(memoPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        // Memo tab, index 5.
        customerTabbedPane.addTab(bundle.getString("CustomerModuleClient.pnlMemo.tab.title"), pnlMemo); // NOI18N

        pnlCustom.setName("pnlCustom"); // NOI18N
        pnlCustom.setLayout(new java.awt.GridBagLayout());

        customFieldPanel.setName("customFieldPanel"); // NOI18N
        pnlCustom.add(customFieldPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        // Custom fields tab, index 6, the index held in TAB_CUSTOM.
        customerTabbedPane.addTab(bundle.getString("CustomerModuleClient.pnlCustom.tab.title"), pnlCustom); // NOI18N

        pnlDropbox.setName("pnlDropbox"); // NOI18N
        // Dropbox tab, index 7. initModule may remove it, which shifts only the Wallet tab.
        customerTabbedPane.addTab("Dropbox", new ImageIcon(getClass().getResource("/other/dropbox-module-logo16.png")), pnlDropbox);

        pnlWallet.setName("pnlWallet"); // NOI18N
        // Wallet tab, last. initModule may remove it.
        customerTabbedPane.addTab("Wallet", pnlWallet);

        itemDetailsPanel.add(customerTabbedPane, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        contentPanel.add(itemDetailsPanel, java.awt.BorderLayout.CENTER);

        rightPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

        splCustomerSearch.setRightComponent(rightPanel);

        add(splCustomerSearch, java.awt.BorderLayout.CENTER);

        // The toolbar is not added to this panel. getToolBar hands it to the host to place.
        mainToolBar.setName("mainToolBar"); // NOI18N

        newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png"))); // NOI18N
        newButton.setText(bundle.getString("CustomerModuleClient.newButton.text")); // NOI18N
        newButton.setToolTipText(bundle.getString("CustomerModuleClient.newButton.toolTipText")); // NOI18N
        newButton.setName("newButton"); // NOI18N
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                newButtonActionPerformed();
            }
        });

        mainToolBar.add(newButton);

        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png"))); // NOI18N
        saveButton.setText(bundle.getString("CustomerModuleClient.saveButton.text")); // NOI18N
        saveButton.setToolTipText(bundle.getString("CustomerModuleClient.saveButton.toolTipText")); // NOI18N
        saveButton.setName("saveButton"); // NOI18N
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                saveButtonActionPerformed();
            }
        });

        mainToolBar.add(saveButton);

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
        deleteButton.setText(bundle.getString("CustomerModuleClient.deleteButton.text")); // NOI18N
        deleteButton.setToolTipText(bundle.getString("CustomerModuleClient.deleteButton.toolTipText")); // NOI18N
        deleteButton.setName("deleteButton"); // NOI18N
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                deleteButtonActionPerformed();
            }
        });

        mainToolBar.add(deleteButton);

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setMaximumSize(new java.awt.Dimension(10, 50));
        jSeparator1.setName("jSeparator1"); // NOI18N
        // Vertical separator between the edit buttons and the pipeline buttons.
        mainToolBar.add(jSeparator1);

        btnPipeline.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/pipeline24.png"))); // NOI18N
        btnPipeline.setText(bundle.getString("CustomerModuleClient.btnPipeline.text")); // NOI18N
        btnPipeline.setToolTipText(bundle.getString("CustomerModuleClient.btnPipeline.toolTipText")); // NOI18N
        btnPipeline.setMargin(new java.awt.Insets(6, 2, 2, 2));
        btnPipeline.setName("btnPipeline"); // NOI18N
        btnPipeline.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnPipelineActionPerformed();
            }
        });

        mainToolBar.add(btnPipeline);

        btnPipelineAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/pipeline24.png"))); // NOI18N
        btnPipelineAll.setText(bundle.getString("CustomerModuleClient.btnPipelineAll.text")); // NOI18N
        btnPipelineAll.setToolTipText(bundle.getString("CustomerModuleClient.btnPipelineAll.toolTipText")); // NOI18N
        btnPipelineAll.setMargin(new java.awt.Insets(6, 2, 2, 2));
        btnPipelineAll.setName("btnPipelineAll"); // NOI18N
        btnPipelineAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnPipelineAllActionPerformed();
            }
        });

        mainToolBar.add(btnPipelineAll);

        jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator3.setMaximumSize(new java.awt.Dimension(10, 50));
        jSeparator3.setName("jSeparator3"); // NOI18N
        // Kept as a field because activateModule hides it together with the pipeline buttons.
        mainToolBar.add(jSeparator3);

        // Opens the purchase history report for the loaded customer, or for ID 0 when none is
        // loaded.
        historyReportButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/history.png"))); // NOI18N
        historyReportButton.setText(bundle.getString("CustomerModuleClient.historyReportButton.text")); // NOI18N
        historyReportButton.setToolTipText(bundle.getString("CustomerModuleClient.historyReportButton.toolTipText")); // NOI18N
        historyReportButton.setName("historyReportButton"); // NOI18N
        historyReportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                historyReportButtonActionPerformed();
            }
        });

        mainToolBar.add(historyReportButton);

        // Visibility is controlled by checkForAccountingConfig, and the enabled state by
        // enableControls.
        btnCheckBalance.setText("Check Balance");
        btnCheckBalance.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/scrolls/scroll_view.png"))); // NOI18N
        btnCheckBalance.setToolTipText("Check Customer Balance");
        btnCheckBalance.setName("btnCheckBalance"); // NOI18N
        btnCheckBalance.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnCheckBalanceActionPerformed();
            }
        });

        mainToolBar.add(btnCheckBalance);

    }

    // form components
    private FBSplitPane splCustomerSearch;
    private JPanel leftPanel;
    private IconTitleBorderPanel pnlSearchTitle;
    private JPanel searchPanel;
    // Left-hand search list. Searches are run from activation, saves, deletes, the New button and
    // the active box.
    private CustomerSearchPanel dbSearchCustomer;
    private JPanel search;
    private JButton editButton;
    private JPanel rightPanel;
    private RefreshTitlePanel pnlTitle;
    private JPanel contentPanel;
    private JPanel itemDetailsPanel;
    // Holds the tabs in the order that TAB_CUSTOM and the Dropbox tab check depend on.
    private FBTabbedPane customerTabbedPane;
    private JPanel pnlAccount;
    private JPanel generalContentPanel;
    private JLabel jLabel14;
    private FBTextField customerNameTextField;
    private FBEditableUrlLink pnlUrlLink;
    private IconTitleBorderPanel jPanel5;
    private JLabel jLabel1;
    private JLabel jTextDateChanged;
    private JLabel jLabel4;
    private JLabel jTextDateEntered;
    private JLabel jLabel8;
    private JLabel jLabelUserID;
    private JCheckBox isActiveCustomerJCheckBox;
    private JLabel lblParent;
    private FBLinkLabel txtParent;
    private PnlAddressText pnlAddressTextDefault;
    private PnlAddressDetails pnlAddressDetailsDefault;
    private JPanel pnlDetails;
    private JPanel jPanel7;
    private JLabel lblCurrency;
    // Currency selection. Its change listener resets the rate fields through setCurrencyData.
    private FBComboBox<CurrencyRowData> cboCurrency;
    private JLabel lblCurrencyRate;
    private FBTextFieldRate txtCurrencyRate;
    private JCheckBox chkUseCurrencyDefault;
    private FBComboBox<TermsRowData> jTermsCombo;
    private FBComboBox<ShipTermsRowData> shipTermsFBComboBox;
    // Status combo, filled by initStatus with the customer status list.
    private JLookupComboBox jStatusCombo;
    private JScrollPane scrollPane1;
    private FBTextArea txtNote;
    private FBTextFieldMoney txtCreditLimit;
    // Filled in initModule from every IssuableStatusConst value.
    private FBConstComboBox<IssuableStatusConst> cboIssuable;
    private FBComboBox<CarrierRowData> cboDefaultCarrier;
    private FBComboBox<CarrierServiceRowData> cboCarrierServices;
    private FBComboBox<UserFPORowData> salesmanLookupComboBox;
    private JLabel lblQbClass;
    private FBComboBox<QBClassRowData> cboQbClass;
    private FBTextField numberJTextField;
    private JCheckBox chkEmailed;
    private JCheckBox chkPrinted;
    private FBLinkLabel urlPipelineAccountNum;
    private JLabel lblTaxCode;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JCheckBox chkTaxExempt;
    private JLabel lblTaxExempt;
    private FBTextField txtTaxNumber;
    private JPanel pnlAddress;
    private PnlAddressEdit pnlAddressEdit;
    private JPanel pnlCustomerGroups;
    private JPanel jPanel9;
    private MemberOfPanel pnlGroups;
    private JPanel jPanel13;
    private JButton jManageGroups;
    private JPanel pnlParts;
    private CustomerPartsPanel pnlCustomerParts;
    private JPanel pnlMemo;
    private MemoPanel memoPanel;
    private JPanel pnlCustom;
    private PnlCustomFields customFieldPanel;
    private DropboxPanel pnlDropbox;
    private WalletPanel pnlWallet;
    private JToolBar mainToolBar;
    private FBMainToolbarButton newButton;
    private FBMainToolbarButton saveButton;
    private FBMainToolbarButton deleteButton;
    private FBMainToolbarButton btnPipeline;
    private FBMainToolbarButton btnPipelineAll;
    // A field, unlike the first separator, because its visibility follows the pipeline property.
    private JSeparator jSeparator3;
    private FBMainToolbarButton btnCheckBalance;

}
