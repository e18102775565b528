package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CustomerModule;
import com.peldatec.eve.modules.ReceivingModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule
{

    protected FBTableModel<SOItemRowData> mdlSoItems;
    protected SO so;
    private boolean trackingSalesTax;
    private boolean trackingClass;
    /**
     * These are read once, when the module is created. enableControls uses the stored values and
     * does not query AccountingModule again.
     */
    private boolean isAu = AccountingModule.isAu();
    private boolean isInternational = AccountingModule.isInternational();
    private boolean hasInProgressItem;
    private boolean hasIssueRights;
    private FBTabbedPane searchTabbedPane;
    private SOSearchPanel soDBSearchPanel;
    private JButton btnAddProductFromTree;
    private RefreshTitlePanel pnlTitle;
    private PPStringCustomerID pnlCustomer;
    private FBTextField soNumberTextField;
    private FBDateComboBox fulfillDateCalendarPicker;
    private FBTextField customerPOTextField;
    private FBTextField vendorPOTextField;
    private FBComboBox<UserFPORowData> userNamesLookupComboBox;
    private FBComboBox<CarrierServiceRowData> cboCarrierServices;
    private FBComboBox<CarrierRowData> cboCarrier;
    private AddressPanel pnlBillToAddress;
    private AddressPanel pnlShipToAddress;
    private PPStringProductNum pnlQAProduct;
    private FBTextFieldQuantity quantityFormattedTextField;
    private FBButton btnAddProductItem;
    private FBButton btnEditItem;
    private FBButton btnFulfillItem;
    private FBButton btnCloseShortItem;
    private FBButton btnQuickList;
    private FBButton btnAddDiscountItem;
    private FBButton btnAddSubtotal;
    private FBLabel lblMarginLabel;
    private FBLabel lblMargin;
    private FBLabel lblMarkupLabel;
    private FBLabel lblMarkup;
    private JLabel lblTax;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JLabel lblTaxRate;
    private JLabel totalTaxLabelLabel;
    private JLabel totalTaxLabel;
    private JLabel classLabel;
    private PPStringQBClassID pnlClassID;
    private JLabel lgLabel;
    private FBComboBox<LocationGroupRowData> lgLookupComboBox;
    private JCheckBox chkAmountIncludesTax;
    private JLabel txtPaid;
    private FBDateComboBox txtDateExpired;
    private FBTextField customerContactTextField;
    private FBTextField txtPhone;
    private FBTextField txtEmail;
    private FBDateComboBox dateCalendarPicker;
    private FBComboBox<ShipTermsRowData> shipTermsFBComboBox;
    private FBEditableUrlLink urlLink;
    private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
    private FBComboBox<FOBPointRowData> cboFobPoint;
    private FBConstComboBox<PriorityConst> cboPriority;
    private JCheckBox chkToBePrinted;
    private JCheckBox chkToBeEmailed;
    private FBTextArea noteTextArea;
    private MemoPanel memoPanel;
    private PnlCustomFields customFieldPanel;
    private DropboxPanel pnlDropbox;
    private FBMainToolbarButton btnNew;
    private FBMainToolbarButton btnIssue;
    private FBMainToolbarButton btnSave;
    private FBMainToolbarButton btnDelete;
    private FBMainToolbarButton btnCloseShort;
    private FBMainToolbarButton btnAvalara;
    private FBMainToolbarButton btnPayment;
    private FBMainToolbarButton btnCheckBalance;
    private FBMainToolbarButton btnInvoice;
    private FBMainToolbarButton btnSoToPo;
    private FBMainToolbarButton btnCheckInventory;
    private FBMainToolbarButton btnQuickFulfill;
    private FBMainToolbarButton btnRates;
    private FBMainToolbarButton btnPick;
    private FBMainToolbarButton btnPO;
    private FBMainToolbarButton btnReceive;
    private FBMainToolbarButton btnCustomerHistory;
    private FBMainToolbarButton btnDuplicate;
    private JMenuItem insertItemMenuItem;
    private JMenuItem addItemMenuItem;
    private JMenuItem editItemMenuItem;
    private JMenuItem addItemsFromQLMenuItem;
    private JMenuItem addItemsToQLMenuItem;

    /**
     * True when a kit with a unit price above zero has linked items whose fulfilment does not line
     * up with the kit's own fulfilled quantity. Kits priced at zero are never checked. If nothing
     * matches, the method returns false.
     */
    private boolean hasPartialKit()
    {
        boolean hasPartialKit = false;

        for (SOItem soItem : so.getSoItems())
        {
            if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId() && soItem.getSalesOrderItemFPO().getUnitPrice().greaterThan(0))
            {
                Quantity qtyFulfilled = soItem.getSalesOrderItemFPO().getQtyFulfilled();

                for (SOItem kitItem : so.getLinkedSOItems(soItem.getBestID()))
                {
                    // Case 1: the kit has fulfilled nothing, yet a linked item has already
                    // fulfilled something.
                    if (qtyFulfilled.isZero() && kitItem.getSalesOrderItemFPO().getQtyFulfilled().greaterThan(0))
                    {
                        return true;
                    }
                    else if (!qtyFulfilled.isZero() && kitItem.getSalesOrderItemFPO().getQtyToFulfill().greaterThan(0) && !kitItem.getSalesOrderItemFPO().getQtyToFulfill().divide(qtyFulfilled.doubleValue()).isIntegral())
                    {
                        return true;
                    }
                }
            }
        }

        return hasPartialKit;
    }

    protected void clearData()
    {
        // With no order loaded there is nothing to clear, so calling this twice in a row does
        // nothing.
        if (so == null)
        {
            return;
        }

        // Edit mode 20 is set first. If enableControls later runs with an order still set, it then
        // disables Issue and Avalara.
        setEditMode(20);
        so.clearData();
        pnlTitle.clearReloadMessage();
        displayOnLineDisplayClear();
        memoPanel.clearMemos();
        pnlDropbox.clearData();
        txtPaid.setText(Money.moneyZero.toString());
        txtPaid.setToolTipText("");
        clearOverlay();
        // setData runs while so still refers to the cleared order. so is set to null only
        // afterwards, so enableControls(false) takes the branch for having no order.
        setData();
        so = null;
        enableControls(false);
        // The modified flag is reset last, so the form ends unmodified even if the clearing steps
        // above marked it.
        getController().setModified(false);
    }

    @Override
    public void executeSearch()
    {
        soDBSearchPanel.executeSearch();
    }

    /**
     * Sets which controls are enabled and visible from value, the user's access rights, the
     * current edit mode and the order status. Later statements override earlier ones for the same
     * control.
     */
    public void enableControls(boolean value)
    {
        // Disabling always returns the search panel to its first tab. Tabs 1 and 2 follow value
        // below.
        if (!value)
        {
            searchTabbedPane.setSelectedIndex(0);
        }

        boolean hasEditRights = hasAccess(SOModule.ACCESS_EDIT);
        boolean editAddress = (value && hasEditRights) || hasAccess("Sales Order-Can Always Change Addresses");
        boolean editCustomer = hasAccess(CustomerModule.ACCESS_EDIT);
        btnInvoice.setEnabled(value);
        pnlBillToAddress.setEnabledButtons(editAddress, editCustomer);
        pnlShipToAddress.setEnabledButtons(editAddress, editCustomer);
        btnNew.setEnabled(hasEditRights);
        // From here on, value also requires edit rights. btnInvoice and the address buttons above
        // still saw the caller's value.
        value = value && hasEditRights;
        searchTabbedPane.setEnabledAt(1, value);
        searchTabbedPane.setEnabledAt(2, value);
        soNumberTextField.setEditable(value);
        customerPOTextField.setEditable(value);
        vendorPOTextField.setEditable(value);
        btnCustomerHistory.setEnabled(hasEditRights);

        // For international setups the rates button is always hidden. The amount-includes-tax
        // checkbox is enabled only for AU.
        if (isInternational)
        {
            if (isAu)
            {
                chkAmountIncludesTax.setEnabled(value);
            }

            btnRates.setEnabled(false);
            btnRates.setVisible(false);
        }

        // The customer picker is always disabled here, whatever value is.
        pnlCustomer.setEnabled(false);
        quantityFormattedTextField.setEnabled(value);
        pnlQAProduct.setEnabled(value);
        insertItemMenuItem.setEnabled(value);
        addItemMenuItem.setEnabled(value);
        addItemsFromQLMenuItem.setEnabled(value);
        addItemsToQLMenuItem.setEnabled(value);
        btnAddSubtotal.setEnabled(value);
        btnAddDiscountItem.setEnabled(value);
        btnCheckInventory.setEnabled(value);
        dateCalendarPicker.setEnabled(value);
        txtDateExpired.setEnabled(value);
        trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        pnlClassID.setVisible(trackingClass);
        classLabel.setVisible(trackingClass);
        pnlClassID.setEnabled(value);
        lgLookupComboBox.setVisible(true);
        lgLabel.setVisible(true);
        lgLookupComboBox.setEnabled(value);
        btnAddProductItem.setEnabled(value);
        btnAddProductFromTree.setEnabled(value);
        btnEditItem.setEnabled(value && hasEditRights);
        boolean fulfillable = false;

        // Only a selected row index above zero is inspected. Otherwise fulfillable stays false and
        // editItemMenuItem keeps whatever state it had before.
        if (value && mdlSoItems.getSelectedRowIndex() > 0)
        {
            SOItem soItem = so.getItem(mdlSoItems.getSelectedRowIndex());
            // Fulfilling a single item needs an order status strictly between ESTIMATE and
            // FULFILLED by id.
            fulfillable = soItem.isFulfillableFromSO() && (so.getStatus() > SOStatusConst.ESTIMATE.getId()) && (so.getStatus() < SOStatusConst.FULFILLED.getId());
            // Discount-amount lines and non-discount lines are always editable. Percentage
            // discounts are editable only while their status id is at most AWAITING_BUILD.
            boolean editable = (soItem != null) && ((soItem.getType() == SOItemTypeConst.DISCOUNT_AMOUNT)
                    || (((soItem.getType() == SOItemTypeConst.DISCOUNT_PERCENTAGE)) && (soItem.getSalesOrderItemFPO().getStatusId() <= SOItemStatusConst.AWAITING_BUILD.getId()))
                    || ((soItem.getType() != SOItemTypeConst.DISCOUNT_AMOUNT) && (soItem.getType() != SOItemTypeConst.DISCOUNT_PERCENTAGE)));
            editItemMenuItem.setEnabled(editable && hasAccess(SOModule.ACCESS_EDIT));
        }
        btnFulfillItem.setEnabled(fulfillable && hasEditRights);
        btnCloseShortItem.setEnabled(areItemsCloseShortable() && hasEditRights);
        int customerID = pnlCustomer.getSelectedCustomerID();

        // A quick list needs a chosen customer, meaning an id above zero.
        if (customerID > 0)
        {
            btnQuickList.setEnabled(value);
        }
        else
        {
            btnQuickList.setEnabled(false);
        }

        // Delete-item buttons are refreshed here only when disabling.
        if (!value)
        {
            enableDeleteItemButtons();
        }

        cboTaxCode.setEnabled(value);
        pnlDropbox.setEnabled(so != null);
        noteTextArea.setEnabled(value || (hasAccess("Sales Order-Can Always Change Notes") && (so != null)));
        memoPanel.setEnabled(value || (hasAccess("Sales Order-Can Always Change Memos") && (so != null)));
        customFieldPanel.setEnabled((value || (hasAccess("Sales Order-Can Always Change Custom Fields") && (so != null))) && hasAccess("Sales Order-Edit Custom Fields"));
        btnPayment.setEnabled(value);
        boolean accessDetails = hasAccess("Sales Order-Can Always Change Details");
        customerContactTextField.setEnabled(value || (accessDetails && (so != null)));
        userNamesLookupComboBox.setEnabled(value || (accessDetails && (so != null)));
        fulfillDateCalendarPicker.setEnabled(value || (accessDetails && (so != null)));
        shipTermsFBComboBox.setEnabled(value || (accessDetails && (so != null)));
        paymentTermsLookupComboBox.setEnabled(value || (accessDetails && (so != null)));
        cboFobPoint.setEnabled(value || (accessDetails && (so != null)));
        cboCarrier.setEnabled(value || (accessDetails && (so != null)));
        cboCarrierServices.setEnabled(value || (accessDetails && (so != null)));
        cboPriority.setEnabled(value || (accessDetails && (so != null)));
        btnCheckBalance.setEnabled(hasAccess("Sales Order-Accounting") && (so != null));
        urlLink.setEnabled(value || (accessDetails && (so != null)));
        chkToBeEmailed.setEnabled(value || (accessDetails && (so != null)));
        chkToBePrinted.setEnabled(value || (accessDetails && (so != null)));
        txtPhone.setEnabled(value || (accessDetails && (so != null)));
        txtEmail.setEnabled(value || (accessDetails && (so != null)));
        // This overrides the setting made a few lines above. The salesperson combo also needs an
        // order and the "Edit Salesperson" right, even when value is true.
        userNamesLookupComboBox.setEnabled((so != null) && hasAccess("Sales Order-Edit Salesperson") && (value || accessDetails));

        if (so != null)
        {
            switch (getEditMode())
            {
                case 10:

                    // Issue and Avalara stay available only for estimate, issued or expired
                    // orders. Every other status disables both.
                    if ((so.getSoFpo().getStatusId() == SOStatusConst.ESTIMATE.getId()
                            || so.getSoFpo().getStatusId() == SOStatusConst.ISSUED.getId()
                            || so.getSoFpo().getStatusId() == SOStatusConst.EXPIRED.getId()))
                    {
                        btnAvalara.setEnabled(value && isAvalaraConnected());
                        btnIssue.setEnabled(hasIssueRights);

                        // One button serves both actions. Estimates and expired orders show
                        // "Issue", and issued orders show "Unissue".
                        if (so.getSoFpo().getStatusId() == SOStatusConst.ESTIMATE.getId()
                                || so.getSoFpo().getStatusId() == SOStatusConst.EXPIRED.getId())
                        {
                            btnIssue.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_out.png")));
                            btnIssue.setText("Issue");
                            btnIssue.setToolTipText("Issue Sales Order");
                        }
                        else if (so.getSoFpo().getStatusId() == SOStatusConst.ISSUED.getId())
                        {
                            btnIssue.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_unissue.png")));
                            btnIssue.setText("Unissue");
                            btnIssue.setToolTipText("Unissue Sales Order");
                        }
                    }
                    else
                    {
                        btnIssue.setEnabled(false);
                        btnAvalara.setEnabled(false);
                    }

                    break;

                case 20:
                    btnIssue.setEnabled(false);
                    btnAvalara.setEnabled(false);
                    break;

                default:
                    break;
            }

            btnSave.setEnabled(value);
            boolean hasQSRights = hasAccess("Sales Order-QuickShip");
            boolean hasPayRights = hasAccess("Sales Order-Payment");
            boolean hasCloseShortRights = hasAccess("Sales Order-CloseShort");

            switch (SOStatusConst.getConstant(so.getSoFpo().getStatusId()))
            {
                case ESTIMATE:
                case EXPIRED:
                    enableToolbarEstimate(value, hasQSRights, hasPayRights);
                    break;

                case ISSUED:
                    enableToolbarIssued(hasEditRights, hasQSRights, hasPayRights);
                    break;

                case IN_PROGRESS:
                    enableToolbarInProgress(hasEditRights, hasQSRights, hasPayRights, hasCloseShortRights);
                    break;

                // VOID has no break: it runs enableToolbarVoid, then falls through to the
                // FULFILLED/CLOSED_SHORT handling and then to enableToolbarDefault. FULFILLED and
                // CLOSED_SHORT also fall through to the default. Adding a break anywhere here
                // changes which toolbar buttons these statuses end with.
                case VOID:
                    enableToolbarVoid();
                case FULFILLED:
                case CLOSED_SHORT:
                    // Saving stays possible on closed orders when the user holds any of the "Can
                    // Always Change" rights.
                    boolean canStillSave = hasAccess("Sales Order-Can Always Change Custom Fields")
                            || hasAccess("Sales Order-Can Always Change Memos")
                            || hasAccess("Sales Order-Can Always Change Notes")
                            || hasAccess("Sales Order-Can Always Change Details")
                            || hasAccess("Sales Order-Can Always Change Addresses");
                    enableToolbarFulfilled(hasEditRights, canStillSave);
                default:
                    enableToolbarDefault(hasPayRights);
                    break;
            }

            // Only an order that has already been saved, with an id above zero, can be duplicated.
            btnDuplicate.setEnabled((so.getSoFpo().getId() > 0) && hasAccess(SOModule.ACCESS_EDIT));
            btnPick.setEnabled(canPick());
            btnReceive.setVisible(canReceive() && hasAccess(ReceivingModule.ACCESS_VIEW));
            btnPO.setVisible(canGoToPO());

            // An order without a customer never allows address editing, whatever the rights.
            if (so.getSoFpo().getCustomerId() == 0)
            {
                pnlBillToAddress.setEnabledButtons(false, false);
                pnlShipToAddress.setEnabledButtons(false, false);
            }

        }
        else
        {
            btnAvalara.setEnabled(false);
            btnIssue.setEnabled(false);
            btnSave.setEnabled(false);
            btnDelete.setVisible(true, false);
            btnCloseShort.setVisible(false, false);
            btnDuplicate.setEnabled(false);
            btnPick.setEnabled(false);
            btnPO.setVisible(false);
            btnReceive.setVisible(false);
            btnPayment.setEnabled(false);
            btnQuickFulfill.setEnabled(false);
            btnRates.setEnabled(false);
            btnSoToPo.setEnabled(false);
            pnlBillToAddress.setEnabledButtons(false, false);
            pnlShipToAddress.setEnabledButtons(false, false);
        }

        lblTax.setVisible(trackingSalesTax);
        cboTaxCode.setVisible(trackingSalesTax);
        lblTaxRate.setVisible(trackingSalesTax);
        totalTaxLabelLabel.setVisible(trackingSalesTax);
        totalTaxLabel.setVisible(trackingSalesTax);

        // This runs after the customerId == 0 check, so with an in-progress item and value true
        // the address buttons are turned back on. Without the details right, fields that value had
        // enabled above are locked again.
        if (hasInProgressItem && value)
        {
            pnlBillToAddress.setEnabledButtons(editAddress, editCustomer);
            pnlShipToAddress.setEnabledButtons(editAddress, editCustomer);

            if (!accessDetails)
            {
                customerContactTextField.setEnabled(false);
                urlLink.setEnabled(false);
                userNamesLookupComboBox.setEnabled(false);
                fulfillDateCalendarPicker.setEnabled(false);
                shipTermsFBComboBox.setEnabled(false);
                paymentTermsLookupComboBox.setEnabled(false);
                cboFobPoint.setEnabled(false);
                cboCarrier.setEnabled(false);
                cboPriority.setEnabled(false);
            }
        }

        // Margin visibility also depends on SO_SHOW_MARK_UP, plus its own access right.
        lblMarkup.setVisible(SystemPropertyConst.SO_SHOW_MARK_UP.getBoolean() && hasAccess("Sales Order-Markup"));
        lblMarkupLabel.setVisible(SystemPropertyConst.SO_SHOW_MARK_UP.getBoolean() && hasAccess("Sales Order-Markup"));
        lblMargin.setVisible(SystemPropertyConst.SO_SHOW_MARK_UP.getBoolean() && hasAccess("Sales Order-Margin"));
        lblMarginLabel.setVisible(SystemPropertyConst.SO_SHOW_MARK_UP.getBoolean() && hasAccess("Sales Order-Margin"));
        setCurrencyVisibility();
        // This comes last so it uses the enabled state btnAvalara received earlier in this method.
        btnAvalara.setVisible(isAvalaraConnected(), btnAvalara.isEnabled());
    }
}
