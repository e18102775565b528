package com.peldatec.client.modules.pos;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.customer.data.CustomerLink;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.pos.data.PosItemRowData;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.common.AccessRights;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPosProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.sales.SalesOrderFpo;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.row.taxrate.data.TaxRateSearchRowData;
import com.dortevia.row.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PosModuleClient extends ClientModuleImpl
        implements ISalesOrderTypeModule {

    private boolean thereIsAnInProgressItem;
    private FBTableModel<PosItemRowData> mdlSoItems;
    /**
     * Defaults to class 1, the same fallback setData uses.
     */
    private int lastQBClassID = 1;
    protected SO so;
    private boolean trackingSalesTax;
    private boolean trackingClass;
    private boolean askedForThisSO;
    private int currentRegister;
    private HashMap<SOItem, ArrayList<PickItem>> itemMap;
    private boolean newButtonPressed;
    private boolean loading;


    private FBTabbedPane mainTabbedPane;
    private FBTextField soNumberTextField;
    private PPStringCustomerID pnlCustomer;
    private PPStringPosProductNum pnlQAProduct;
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
    private FBLinkLabel customerNameHyperLinkLabel;
    private AddressPanel pnlBillToAddress;
    private FBDateComboBox dateCalendarPicker;
    private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
    private JLabel lgLabel;
    protected FBComboBox<LocationGroupRowData> lgLookupComboBox;
    private JLabel classLabel;
    private PPStringQBClassID pnlClassID;
    private FBTextField txtCustomerPo;
    private FBTextArea noteTextArea;
    private MemoPanel memoPanel;
    private PnlCustomFields customFieldPanel;

    @Override
    public void handleHyperLink(String linkText) {
        // The link text is looked up as a sales order number; no match leaves the form as it is.
        final SalesOrderFpo soFpo = LookupClient.getSalesOrderFpo(getEveManager(), linkText);
        if (soFpo != null) {
            loadData(soFpo.getId());
        }
    }

    private void newButtonActionPerformed() {
        if (so != null) {
            // With no items, New resets the form and creates no new order and shows no save
            // prompt.
            if (mdlSoItems.getRows().size() == 0) {
                resetProductPanel();
                defaultModule();
                return;
            }

            // A false result from the save check aborts New and keeps the current order.
            if (!checkForSave()) {
                return;
            }
        }

        // The pick map is replaced before the new order is created.
        itemMap = new HashMap<SOItem, ArrayList<PickItem>>();
        createNewSalesOrder();
        // Lets showSavePrompt tell that this order came from New.
        newButtonPressed = true;
    }

    private boolean showSavePrompt() {
        String[] optionValues = {"     Yes     ", "     No     ", "    Cancel    "};
        // The padded labels widen the buttons; No is the preselected option.
        int nChoice = UtilGui.showOptionDialog("Save changes to Order #" + so.getSoFpo().getNum() + "?", "Save changes", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, optionValues, optionValues[1]);

        switch (nChoice) {
            case JOptionPane.YES_OPTION:
                return saveSO(false, false);
            case JOptionPane.NO_OPTION:
                // a new order that is already stored is saved and then deleted
                if (newButtonPressed && so.getSoFpo().getId() > 0) {
                    // Answering No on a new order that already has an id removes it from storage.
                    saveSO(false, false);
                    so.deleteSo(null, false, getEveManager());
                }
                return true;
            case JOptionPane.CANCEL_OPTION:
                return false;
            default:
                break;
        }
        // Closing the dialog without a choice returns true, the same as No, so the caller goes on.
        return true;
    }

    private void setData() {

        loading = true;

        soNumberTextField.setText(so.getSoFpo().getNum());
        dateCalendarPicker.setDate(so.getSoFpo().getDateCreated());
        noteTextArea.setText(so.getSoFpo().getNote());

        if (!PropertyUtil.isUs()) {
            chkAmountIncludesTax.setSelected(so.getSoFpo().isTotalIncludesTax());
            // setSelected does not fire the checkbox's action listeners, so the handler is called
            // directly to apply the loaded state.
            chkAmountIncludesTaxActionPerformed();
        }

        pnlCustomer.setSelectedCustomerID(so.getSoFpo().getCustomerId());
        pnlClassID.setSelectedID(so.getSoFpo().getQbClassId());
        // A class id of zero or less is shown as class 1.
        if (pnlClassID.getSelectedID() <= 0) {
            pnlClassID.setSelectedID(1);
        }

        txtCustomerPo.setText(so.getSoFpo().getCustomerPO());
        paymentTermsLookupComboBox.setSelectedID(so.getSoFpo().getPaymentTermsId());
        if (so.getSoFpo().getCustomerId() > 0) {
            customerNameHyperLinkLabel.setLink(new CustomerLink(so.getCustomerName(),
                    so.getSoFpo().getCustomerId(), this));
        } else {
            customerNameHyperLinkLabel.setLink(null);
        }
        userNamesLookupComboBox.setSelectedByText(so.getSoFpo().getSalesman());
        lgLookupComboBox.setSelectedID(so.getSoFpo().getLocationGroupId());

        // A new US order (id -1) with no tax rate gets the cached rate flagged as default, or id 1
        // when none is flagged.
        if (PropertyUtil.isUs() && so.getSoFpo().getId() == -1 && so.getSoFpo().getTaxRateId() == 0) {
            TaxRateSearch taxRate;
            int defaultTaxRateId = 1;
            taxRate = (TaxRateSearch) (Object) CacheListType.TAX.getByProperty(TaxRateSearch::isDefaultFlag);
            if (taxRate != null) {
                defaultTaxRateId = taxRate.getId();
            }
            taxRateLookupComboBox.setSelectedID(defaultTaxRateId);
        } else {
            taxRateLookupComboBox.setSelectedID(so.getSoFpo().getTaxRateId());
        }
        setTaxRateLabel(getTaxRate());
        pnlBillToAddress.setAddress(so.getBillTo());
        pnlBillToAddress.setID(so.getSoFpo().getCustomerId());

        populateItemsTable(-1);

        loading = false;
    }

    protected void getData() {
        mdlSoItems.stopEditing();
        so.getSoFpo().setNum(soNumberTextField.getText());
        if (!so.getSoFpo().getSalesman().isEmpty() && userNamesLookupComboBox.getSelectedID() <= 0) {
            // This means we have a salesman text name set already, but the id is not set so just skip it
        } else {
            so.setSalesmanId(userNamesLookupComboBox.getSelectedID());
        }
        so.setBillTo(pnlBillToAddress.getAddress());
        // Ship-to is always copied from the bill-to address.
        so.setShipTo(pnlBillToAddress.getAddress());
        so.getSoFpo().setDateCreated(dateCalendarPicker.getDate());
        // The first ship date is always the creation date.
        so.getSoFpo().setDateFirstShip(dateCalendarPicker.getDate());
        so.getSoFpo().setLocationGroupId(lgLookupComboBox.getSelectedID());
        so.setQbClassId(pnlClassID.getSelectedID());
        so.getSoFpo().setCustomerPO(txtCustomerPo.getText());
        so.getSoFpo().setPaymentTermsId(paymentTermsLookupComboBox.getSelectedID());
        so.getSoFpo().setUsername(getEveManager().getUserCredentials().getUsername());

        // Without sales tax tracking the order's tax rate is always 0.
        if (trackingSalesTax) {
            so.setTaxRateId(taxRateLookupComboBox.getSelectedID());
        } else {
            so.setTaxRateId(0);
        }

        so.getSoFpo().setNote(noteTextArea.getText());
        setCurrentRegister();
        so.getSoFpo().setRegisterId(currentRegister);
    }

    private void preLoad() {
        displayOnLineDisplayClear();
    }

    private void loadData(SO loadedSO) {
        // A null order, or one with id zero or less, is reported as deleted and the form is left
        // unchanged.
        if (loadedSO == null || loadedSO.getSoFpo().getId() <= 0) {
            UtilGui.showErrorMessageDialog("The specified Sales Order no longer exists.", "SO ERROR");
            return;
        }
        
        so = loadedSO;
        boolean editControls = false;
        final EVEvent event = getEveManager().createRequest(MethodConst.GET_SO_DETAIL_ITEMS);
        event.add("soID", loadedSO.getSoFpo().getId());
        final EVEvent response = getEveManager().sendAndWait(event);

        memoPanel.load(response, loadedSO.getSoFpo().getId(), "Sales Order: " + so.getSoFpo().getNum());
        customFieldPanel.setCustomFields(so.getSoFpo().getCustomFieldMap());
        
        // determine edit state from SO status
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
        }
        setData();

        // see if there is an in progress item, if so, we will disable the user dropdown
        thereIsAnInProgressItem = false;
        // Any item not ENTERED or AWAITING_BUILD counts as in progress; an order with no items
        // counts as none.
        for (SOItem item : so.getSoItems()) {
            if (item.getStatus() != SOItemStatusConst.ENTERED && item.getStatus() != SOItemStatusConst.AWAITING_BUILD) {
                thereIsAnInProgressItem = true;
                break;
            }
        }

        resetProductPanel();
        enableControls(editControls);

        // A freshly loaded order starts unmodified so switching away does not prompt to save.
        getController().setModified(false);
        askedForThisSO = true;
    }

    @Override
    public void loadData(int soID) {
        preLoad();
        EVEvent event = getEveManager().createRequest(MethodConst.GET_SO_DETAILS);
        event.add("soID", soID);
        final EVEvent response = getEveManager().sendAndWait(event);
        final SO loadedSO = (SO) response.getObject(KeyConst.SO_NEW);
        loadedSO.setEveManager(getEveManager());
        loadData(loadedSO);
    }

    /**
     * Loads the sales order with the given number.
     *
     * @param soNum String
     */
    private void loadData(String soNum) {

        preLoad();

        final EVEvent event = getEveManager().createRequest(MethodConst.GET_SO_DETAILS);
        event.add("num", soNum);
        final EVEvent response = getEveManager().sendAndWait(event);
        final SO loadedSO = (SO) response.getObject(KeyConst.SO_NEW);
        loadedSO.setEveManager(getEveManager());
        loadData(loadedSO);
    }

    protected boolean isSOValid(boolean issue) {
        // Content checks run only for US setups.
        if (PropertyUtil.isUs() && !checkContents()) {
            return false;
        }

        if (!memoPanel.checkContents()) {
            return false;
        }

        if (!customFieldPanel.isPanelValid(!issue)) {
            UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
            mainTabbedPane.setSelectedIndex(3);
            return false;
        }

        return true;
    }

    protected boolean saveSO(boolean issue, boolean pickByOrderOnly) {
        if (issue) {
            // Issuing forces the modified flag so the unmodified early return below cannot skip
            // the save.
            getController().setModified(true);
        }

        // Totals go to the line display before validation, so they are shown even when the save is
        // refused.
        displayOnLineDisplay("Tax:   " + so.getSoFpo().getTotalTax() + "\nTotal: " + so.getTotalPrice());

        if (!isSOValid(issue)) {
            return false;
        }

        if (!validateRequiredFields()) {
            return false;
        }

        // A save with no changes still runs the checks above and then returns true without saving.
        if (!getController().isModified() && !issue) {
            return true;
        }

        // Tax rate ids of 1 or less are treated as no tax rate.
        if (trackingSalesTax && SystemPropertyConst.SO_PROMPT_TAX.getBoolean() && taxRateLookupComboBox.getSelectedID() <= 1) {
            int nResult = UtilGui.showConfirmDialog("This order does not have a tax rate assigned.\nSave anyway?", "Tax Rate Not Selected", JOptionPane.YES_NO_OPTION);
            if (nResult == JOptionPane.NO_OPTION) {
                return false;
            }
        }

        if (PropertyUtil.isUs() && !validTaxRate()) {
            UtilGui.showMessageDialog("The selected tax rate is already used as a line item for this order.", "Tax Rate Used", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        boolean bClassTracking = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        boolean bPromptToAssignClasses = SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getBoolean();
        if (bClassTracking && bPromptToAssignClasses) {
            for (SOItem item : so.getSoItems()) {
                // Class ids of 1 or less count as unassigned; the prompt is shown once, for the
                // first such item.
                if (item.getSalesOrderItemFpo().getQbClassId() <= 1) {
                    String sMsg = "One or more items have not been assigned a class.  Save anyway?";
                    int status = UtilGui.showConfirmDialog(sMsg, "Items not assigned classes", JOptionPane.YES_NO_OPTION);
                    if (status != JOptionPane.YES_OPTION) {
                        return false;
                    }
                    break;
                }
            }
        }

        // system property telling whether to always ask for the class
        boolean bPromptToAsk4Class = Boolean.getBoolean("Acct Always prompt SO");
        if (bClassTracking && bPromptToAsk4Class && !askedForThisSO) {
            // Set before the dialog opens, so the class prompt is shown at most once per order,
            // even when it is cancelled; loadData(SO) also sets it, so loaded orders never get it.
            askedForThisSO = true;
            FBComboBox<QBClassRowData> cboQBClass = new FBComboBox<QBClassRowData>();
            cboQBClass.setFilter(new FBFilterQBClass(), QBClassRowData.getSettings());
            cboQBClass.setSelectedID(pnlClassID.getSelectedID());
            int result = UtilGui.showOptionDialog(cboQBClass, "Specify Class", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (result == JOptionPane.OK_OPTION) {
                pnlClassID.setSelectedID(cboQBClass.getSelectedID());
                updateItemsToClass();
            }
        }

        // Runs after the class prompt so a class chosen there is copied into the order.
        getData();
        so.getSoFpo().setPriorityId(PriorityConst.NORMAL.getId());

        // A customer id of 0 blocks the save and moves focus to the customer field.
        if (so.getSoFpo().getCustomerId() == 0) {
            UtilGui.showErrorMessageDialog("Please select a customer", "No customer selected");
            pnlCustomer.getComboBox().requestFocus();
            return false;
        }

        int selectedLG = lgLookupComboBox.getSelectedID();
        // Location group ids of zero or less block the save.
        if (selectedLG <= 0) {
            UtilGui.showErrorMessageDialog("A Location Group must be selected", "SO Save Error");
            return false;
        }

        if (!saveData(issue, pickByOrderOnly)) {
            return false;
        }

        // determine edit state from SO status
        boolean editControls = true;
        // editControls starts true here, so only FULFILLED and VOID disable controls; other
        // statuses keep the current edit mode.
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
        }
        enableControls(editControls);

        getController().setModified(false);

        return true;
    }

    protected boolean saveData(boolean issue, boolean pickByOrderOnly) {
        try {
            so.getSoFpo().setCustomFieldMap(customFieldPanel.getDataMap());
            // so is replaced by the object save returns; later steps read ids from that object.
            so = so.save(issue, memoPanel.getBase(), pickByOrderOnly);
            // The remembered class only changes when the selected class is active, but it is
            // written to the client properties on every save.
            if (((QBClassRowData) pnlClassID.getComboBox().getSelectedData()).isActive()) {
                lastQBClassID = so.getSoFpo().getQbClassId();
            }
            ClientProperties.setProperty("lastQBClassID", Integer.toString(lastQBClassID));
            ClientProperties.saveProperties();
            // Reloading the saved order refreshes the form, clears the modified flag and marks the
            // class prompt as asked.
            loadData(so);
            return true;
        } catch (FBException e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "Error");
        }
        return false;
    }

    private void unissue() {
        try {
            boolean contentsValid = true;

            if (PropertyUtil.isUs()) {
                contentsValid = checkContents();
            } else if (getController().verifyContents() == null) {
                contentsValid = true;
            }

            // Unissue is allowed only when the order has no unsaved changes and passes the
            // content, memo and custom field checks.
            if (getController().isModified() || !contentsValid || !memoPanel.checkContents() || !customFieldPanel.isPanelValid(true)) {
                UtilGui.showErrorMessageDialog("The Sales Order has been modified and must be saved before it can be Unissued.", "Save Sales Order");
                return;
            }
            so = so.unissue();
            setData();
            enableControls(true);
            getController().setModified(false);
        } catch (FBException e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "SO Error");
        }
    }

    public void clearData() {
        if (so == null) {
            return;
        }
        // setData must run before so is set to null, because it reads every field from so; the
        // cleared order blanks the form.
        so.clearData();
        displayOnLineDisplayClear();
        memoPanel.clearMemos();
        setData();
        so = null;
    }

    public void enableControls(boolean state) {
        pnlBillToAddress.setEnabledButtons(state, AccessRights.CUSTOMER_EDIT.hasAccess());
        soNumberTextField.setEnabled(state);

        // The customer field stays disabled except for ESTIMATE orders, where the switch below
        // enables it.
        pnlCustomer.setEnabled(false);
        quantityFormattedTextField.setEnabled(state);
        pnlQAProduct.setEnabled(state);
        addSubtotalButton.setEnabled(state);
        deleteItemButton.setEnabled(state);
        addTaxButton.setEnabled(trackingSalesTax && state);
        addDiscountItemButton.setEnabled(state);
        addMiscItemButton.setEnabled(state && AccessRights.POS_MISC_ITEMS.hasAccess());
        dateCalendarPicker.setEnabled(state);

        // Class tracking is read again from the system property on every call.
        trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        pnlClassID.setVisible(trackingClass);
        classLabel.setVisible(trackingClass);
        pnlClassID.setEnabled(state);

        txtCustomerPo.setVisible(state);
        // The location group is always visible, even when controls are disabled.
        lgLookupComboBox.setVisible(true);
        lgLabel.setVisible(true);
        lgLookupComboBox.setEnabled(state);
        addButton.setEnabled(state);
        taxRateLookupComboBox.setEnabled(state);
        noteTextArea.setEnabled(state);
        memoPanel.setEnabled(state);
        customFieldPanel.setEnabled(state && AccessRights.POS_EDIT_CUSTOM_FIELDS.hasAccess());
        userNamesLookupComboBox.setEnabled(state);
        paymentTermsLookupComboBox.setEnabled(state);
        moveUpButton.setEnabled(state);
        moveDownButton.setEnabled(state);
        quantityUpButton.setEnabled(state);
        quantityDownButton.setEnabled(state);

        if (!PropertyUtil.isUs()) {
            chkAmountIncludesTax.setEnabled(state);
        }

        // The status switch runs after the general enabling, so its settings override it; checkout
        // is enabled for open orders whatever state is.
        if (so != null) {
            switch (SOStatusConst.getConstant(so.getSoFpo().getStatusId())) {
                case ESTIMATE:
                    checkoutButton.setEnabled(true);
                    pnlCustomer.setEnabled(state);
                    break;
                case ISSUED:
                    checkoutButton.setEnabled(true);
                    break;
                // An in-progress order keeps its number, date, tax rate, location group and class
                // fixed, even in edit mode.
                case IN_PROGRESS:
                    checkoutButton.setEnabled(true);
                    soNumberTextField.setEnabled(false);
                    dateCalendarPicker.setEnabled(false);
                    taxRateLookupComboBox.setEnabled(false);
                    lgLookupComboBox.setEnabled(false);
                    pnlClassID.setEnabled(false);
                    break;
                case VOID:
                    checkoutButton.setEnabled(false);
                    checkoutButton.setEnabled(false);
                    break;
                default:
                    checkoutButton.setEnabled(false);
            }
        } else {
            // With no order loaded, checkout and the address buttons are always off.
            checkoutButton.setEnabled(false);
            pnlBillToAddress.setEnabledButtons(false, false);
        }

        taxRateLabelLabel.setVisible(trackingSalesTax);
        taxRateLookupComboBox.setVisible(trackingSalesTax);
        taxRateLabel.setVisible(trackingSalesTax);
        totalTaxLabelLabel.setVisible(trackingSalesTax);
        totalTaxLabel.setVisible(trackingSalesTax);
        addTaxButton.setVisible(trackingSalesTax);
        vSpacer3.setVisible(trackingSalesTax);

        // Only applies when enabling; a disabled form already has both off.
        if (thereIsAnInProgressItem && state) {
            // once an item is in progress, we can no longer change the salesman or payment terms
            userNamesLookupComboBox.setEnabled(false);
            paymentTermsLookupComboBox.setEnabled(false);
        }
    }

}
