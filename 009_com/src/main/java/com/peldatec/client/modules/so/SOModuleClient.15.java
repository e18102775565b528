package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.discount.dialogs.EditDiscountDialog;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.so.dialogs.DlgCustomerBalance;
import com.peldatec.client.modules.so.dialogs.OptionsDialog;
import com.peldatec.client.modules.so.dialogs.SOItemDialog;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.common.data.discount.Discount;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.peldatec.common.swing.swingutil.GenericInputDialog;
import com.peldatec.common.swing.swingutil.NoteDialog;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.brains.sales.PricingManager;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbo.Customer;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.ResourceBundle;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {

    protected FBTableModel<SOItemRowData> mdlSoItems;
    protected SO so;

    private ResourceBundle bundle;
    private DecimalFormat percentFormat;
    private boolean trackingSalesTax;
    private AccountFilter incomeAccountFilter;
    private AccountFilter expenseAccountFilter;

    private LogicSalesClient logicSalesClient;

    // Components------------------------------------------------

    private SOSearchPanel soDBSearchPanel;
    private FBTabbedPane mainTabbedPane;

    private PPStringCustomerID pnlCustomer;

    private FBDateComboBox fulfillDateCalendarPicker;

    private FBLabel lblMargin;
    private FBLabel lblMarkup;

    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JLabel lblTaxRate;

    private JLabel lblCurrencyTax;
    private JLabel totalCurrencyTaxLabel;
    private JLabel totalTaxLabel;
    private JLabel lblCurrencyTotal;
    private JTextField txtTotalCurrency;

    private JTextField totalTextField;

    // Toolbar------------------------------------------------------
    private JToolBar mainToolBar;
    private FBMainToolbarButton btnInvoice;
    private FBMainToolbarButton btnSoToPo;

    /**
     * Both branches fill totalTextField and totalTaxLabel before anything reads them, because the
     * single-currency branch copies those texts into the currency fields. With several currencies
     * and a customer currency, the currency fields show customer-currency amounts in that
     * currency's locale. Otherwise they repeat the home-currency totals.
     */
    protected void refreshTotals() {
        Currency customerCurrency = so.getCustomerCurrency();
        if ((customerCurrency != null) && (CurrencyModule.isMultiCurrency())) {
            this.totalTextField.setText(this.so.getTotalPrice().toString());
            this.totalTaxLabel.setText(this.so.getSoFpo().getTotalTax().toString());
            this.lblCurrencyTax.setText(customerCurrency.getCode() +
                    bundle.getString("SOModuleClient.refreshTotals.lblCurrencyTax.setText"));
            this.totalCurrencyTaxLabel.setText(UtilCurrency.getFormattedCurrency(customerCurrency.getSymbolConst().getLocale(),
                    this.so.getCurrencyTotalTax().doubleValue()));
            this.lblCurrencyTotal.setText(customerCurrency.getCode() +
                    bundle.getString("SOModuleClient.refreshTotals.lblCurrencyTotal.setTextTotal"));
            this.txtTotalCurrency.setText(UtilCurrency.getFormattedCurrency(customerCurrency.getSymbolConst().getLocale(),
                    this.so.getTotalCurrencyPrice().doubleValue()));
        } else {
            this.totalTextField.setText(this.so.getTotalPrice().toString());
            this.totalTaxLabel.setText(this.so.getSoFpo().getTotalTax().toString());
            this.lblCurrencyTax.setText(bundle.getString("SOModuleClient.refreshTotals.lblCurrencyTax.setTextCurrencyTax"));
            this.totalCurrencyTaxLabel.setText(this.totalTaxLabel.getText());
            this.lblCurrencyTotal.setText(bundle.getString("SOModuleClient.refreshTotals.lblCurrencyTotal.setTextCurrencyTotal"));
            this.txtTotalCurrency.setText(this.totalTextField.getText());
        }
        this.lblMarkup.setText(this.so.getTotalMarkup().toFullString());
        this.lblMargin.setText(this.so.getTotalMargin().toString());
    }

    public boolean hasOptions() {
        return true;
    }

    public void showOptions() {
        OptionsDialog optionsDialog = new OptionsDialog();
        optionsDialog.setLocationRelativeTo(this);
        if (hasAccess(SOModule.ACCESS_OPTIONS))
            optionsDialog.setVisible(true);
        else
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
        refreshButtons();

        boolean hasAccessRights = hasAccess(SOModule.ACCESS_EDIT);
        // The SO-to-PO button is enabled only for a loaded SO whose status is at least ISSUED and
        // below FULFILLED, and only for users with edit access. refreshButtons has already set its
        // visibility from the system property.
        this.btnSoToPo.setEnabled(so != null && so.getSoFpo().getStatusId() >= SOStatusConst.ISSUED.getId() &&
                so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId() &&
                hasAccessRights);
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    private void refreshButtons() {
        // Visibility follows system properties, while the enabled state follows whether an SO is
        // loaded.
        btnInvoice.setVisible(SystemPropertyConst.SO_PRINT_INVOICES.getBoolean());
        btnInvoice.setEnabled(so != null);
        btnSoToPo.setVisible(SystemPropertyConst.SO_SO_TO_PO.getBoolean());
    }

    public boolean handleEvent(EVEvent event) {
        boolean success = false;
        // A 201 message is always reported as handled here, whatever handleException decides. A
        // 101 message is always reported as unhandled.
        if (event.getMessageType() == 102) {
            String handler = event.getDestination().getHandler();
            // Handler names are matched exactly, including case. Any other handler leaves success
            // false.
            if (handler.equals("Edit"))
                success = true;
            else if (handler.equals("Delete")) {
                clearData();
                success = true;
                // Deleting the open order clears the form and switches to the first tab.
                mainTabbedPane.setSelectedIndex(0);
            } else if (handler.equals("SOItemDetails")) {
                editSelectedSOItem(event);
                success = true;
            }
        } else if (event.getMessageType() == 101)
            success = false;
        else if (event.getMessageType() == 201) {
            success = true;
            handleException(event);
        }
        return success;
    }

    @Override
    public boolean handleException(EVEvent event) {
        if (event.getMessageType() != 201)
            return false;

        boolean handled = false;
        String message = "";
        int errorCode = event.getInt("errorCode");
        // Only non-throwable errors with codes 50, 51 or 53 get their own message. Everything
        // else, including throwables, falls through to the superclass.
        if (!event.getBoolean("isThrowable"))
            switch (errorCode) {
                case 50:
                    message = "Cannot Close Short SO. An SO Item is in a state of picked.\n" +
                            "  Go to the shipping module do one of the following:\n\n" +
                            "\t-Void the shipment for this SO\n" +
                            "\t-Ship any associating shipments for this SO\n\n" +
                            "Then try Closing Short the SO again.";
                    break;
                case 51:
                    message = "Cannot Close Short SO. An SO Item is in the process of being picked.\n" +
                            "  Go to the pick module do the following:\n\n" +
                            "\t-Cancel all pick tickets for this SO\n\n" +
                            "Then try Closing Short the SO again.";
                    break;
                case 53:
                    message = "Cannot Close Short SO. An SO Item is in the process of being built.\n" +
                            "  Go to the Work Order module do the following:\n\n" +
                            "\t-Cancel all work orders for this SO\n\n" +
                            "Then try Closing Short the SO again.";
                    break;
                default:
                    break;
            }

        // An empty message means no code matched, so the event is passed on.
        if (!Util.isEmpty(message)) {
            UtilGui.showErrorMessageDialog(message, "SO Error");
            handled = true;
        }

        if (handled)
            return handled;
        else
            return super.handleException(event);
    }

    /**
     * Returns -1 when no row is selected. Callers treat any value of 0 or below as "nothing
     * selected".
     */
    private int getSelectedSOItemLineNum() {
        SOItemRowData rowData = mdlSoItems.getSelectedRowData();
        if (rowData != null)
            return rowData.getLineItem();
        else
            return -1;
    }

    private void editSelectedSOItem() {
        int lineItem = getSelectedSOItemLineNum();
        if (lineItem <= 0) {
            UtilGui.showErrorMessageDialog("No item selected to edit", "Error");
            return;
        }

        SOItem soItem = so.getItem(lineItem);

        // Discount lines can be edited only while their status is at most AWAITING_BUILD. Later
        // discount lines fall through to the generic details request at the end.
        if ((((soItem.getType() == SOItemTypeConst.DISCOUNT_AMOUNT) || (
                soItem.getType() == SOItemTypeConst.DISCOUNT_PERCENTAGE)) &&
                soItem.getSalesOrderItemFPO().getStatusId() <= SOItemStatusConst.AWAITING_BUILD.getId())) {

            // The dialog is seeded as a percentage discount by default. An amount discount takes
            // the line's unit price as its amount and zero as its percent.
            int discountType = ItemAdjustTypeConst.PERCENTAGE.getId();
            Money discountAmount = new Money(0L);
            Percent discountPercent = soItem.getSalesOrderItemFPO().getAdjustPercentage();
            if (soItem.getType() == SOItemTypeConst.DISCOUNT_AMOUNT) {
                discountType = ItemAdjustTypeConst.AMOUNT.getId();
                discountAmount = soItem.getSalesOrderItemFPO().getUnitPrice();
                discountPercent = Percent.percentZero;
            }
            Discount discount = new Discount(getEveManager(), soItem.getSalesOrderItemFPO().getProductNum(),
                    discountType, discountAmount, discountPercent);
            discount.setDescription(soItem.getSalesOrderItemFPO().getDescription());
            discount.setIncomeAccountID(soItem.getIncomeAccountID());
            discount.setExpenseAccountID(soItem.getExpenseAccountID());
            discount.setTaxableFlag(soItem.getSalesOrderItemFPO().isTaxableFlag());

            // Both filters are created together, so expenseAccountFilter is non-null whenever
            // incomeAccountFilter is.
            if (incomeAccountFilter == null) {
                incomeAccountFilter = new AccountFilter();
                expenseAccountFilter = new AccountFilter();
            }
            incomeAccountFilter.setDefaultAccount(discount.getIncomeAccountID());
            expenseAccountFilter.setDefaultAccount(discount.getExpenseAccountID());

            EditDiscountDialog editDiscountDialog = new EditDiscountDialog(1, discount, false, incomeAccountFilter, expenseAccountFilter);
            editDiscountDialog.setQuantity(soItem.getSalesOrderItemFPO().getQtyToFulfill());

            // Without edit access the dialog still opens, but read-only.
            if (!hasAccess(SOModule.ACCESS_EDIT))
                editDiscountDialog.disableControls();

            if (editDiscountDialog.execute() == 1) {
                discount = editDiscountDialog.getDiscount();
                soItem.setTaxableFlag(discount.getTaxableFlag());
                soItem.getSalesOrderItemFPO().setDescription(discount.getDescription());
                soItem.setQtyToFulfill(editDiscountDialog.getQuantity());
                // The line total is recomputed from the possibly changed quantity. For example, a
                // unit price of 5.00 with a quantity of 2 gives 10.00.
                soItem.getSalesOrderItemFPO().setTotalPrice(soItem.getSalesOrderItemFPO().getUnitPrice().multiply(soItem.getSalesOrderItemFPO().getQtyToFulfill()));
                getController().setModified(true);
                populateItemsTable(lineItem);
            }
        } else if (soItem.getType() == SOItemTypeConst.SUBTOTAL && soItem.getSalesOrderItemFPO().getStatusId() < SOItemStatusConst.FULFILLED.getId()) {
            if (!hasAccess(SOModule.ACCESS_EDIT))
                return;

            GenericInputDialog dlgInput = new GenericInputDialog(baseFrame, true, "Edit Subtotal Description",
                    "Description:", soItem.getSalesOrderItemFPO().getDescription());
            // The description is capped at 256 characters by the input dialog.
            dlgInput.setMaxCharacters(256);
            dlgInput.setSize(250, 125);
            dlgInput.setLocationRelativeTo(this);
            dlgInput.setVisible(true);

            if (dlgInput.getButtonPressed() == 1) {
                soItem.getSalesOrderItemFPO().setDescription(dlgInput.getValue());
                populateItemsTable(lineItem);
                getController().setModified(true);
            }
        } else if (soItem.getType() == SOItemTypeConst.NOTE) {
            if (!hasAccess(SOModule.ACCESS_EDIT)) {
                return;
            }
            // Fulfilled or later notes are left unchanged without any message.
            if (soItem.getSalesOrderItemFPO().getStatusId() >= SOItemStatusConst.FULFILLED.getId()) {
                return;
            }

            //Edit the note
            NoteDialog noteDialog = new NoteDialog(baseFrame, true, "Edit Note", soItem.getSalesOrderItemFPO().getDescription());
            noteDialog.setSize(350, 300);
            noteDialog.setLocationRelativeTo(this);
            noteDialog.setVisible(true);

            if (noteDialog.getButtonPressed() == 1) {
                soItem.getSalesOrderItemFPO().setDescription(noteDialog.getNote());
                populateItemsTable(lineItem);
                getController().setModified(true);
            }
        } else {
            int productID = soItem.getSalesOrderItemFPO().getProductId();
            int customerID = pnlCustomer.getSelectedCustomerID();
            requestSOItemDetails(productID, customerID);
        }

    }

    private void editSelectedSOItem(EVEvent event) {
        // Commits any cell edit in progress so the selected row reflects the table's current
        // value.
        mdlSoItems.stopEditing();

        // An edit mode of 20 opens the item in mode 30. Any other edit mode opens it in mode 20.
        switch (getEditMode()) {
            case 20:
                showSOItem(event, getSelectedSOItemLineNum(), 30);
                break;
            default:
                showSOItem(event, getSelectedSOItemLineNum(), 20);
                break;
        }
    }

    private void showSOItem(EVEvent event, int lineNumber, int soItemEditMode) {
        SOItem soItem = so.getItem(lineNumber);

        // These line types have no item dialog and are rejected before the selection check.
        switch (soItem.getType()) {
            case SUBTOTAL:
            case TAX:
            case DISCOUNT_PERCENTAGE:
            case DISCOUNT_AMOUNT:
            case ASSOC_PRICE:
                UtilGui.showErrorMessageDialog("Cannot edit this type of item.", "Error");
                return;
        }

        if (lineNumber <= 0) {
            UtilGui.showErrorMessageDialog("No item selected to edit", "Error");
            return;
        }

        // Product, part and pricing data carried by the event replace the item's own data before
        // the dialog shows them.
        if (event != null) {
            ProductFPO product = (ProductFPO) event.getObject("Product");
            PartFPO part = (PartFPO) event.getObject(KeyConst.PART);
            PricingManager pricingManager = (PricingManager) event.getObject("pricing manager");
            soItem.setProductFPO(product);
            soItem.setPartFPO(part);
            soItem.setPricingManager(pricingManager);

        }

        // Entered misc-sale and service-part lines are moved from mode 30 to mode 20. Because they
        // are ENTERED, the next check never switches them back.
        if ((soItemEditMode == 30) && (soItem.getStatus() == SOItemStatusConst.ENTERED)) {
            if ((soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_SALE.getId()) ||
                    (so.getItemPartType(lineNumber) == PartTypeConst.SERVICE.getId()))
                soItemEditMode = 20;
        }

        // Mode 20 is forced to 30 unless the line is ENTERED or AWAITING_BUILD.
        if ((soItemEditMode == 20) &&
                ((soItem.getStatus() != SOItemStatusConst.ENTERED) && (soItem.getStatus() != SOItemStatusConst.AWAITING_BUILD))) {
            // Prevent updating items that are already picked or closed, 
            // but allow updating items "awaiting build"
            soItemEditMode = 30;
        }

        // Captured before the dialog so a changed kit quantity can be detected and passed on as
        // the old value.
        Quantity qtyOriginal = soItem.getSalesOrderItemFPO().getQtyToFulfill();

        SOItemDialog soItemDialog = getSOItemDialog();
        soItemDialog.setData(so, soItem, soItemEditMode, so.isTaxExempt());
        soItemDialog.showDialog();

        if (soItemDialog.isModified()) {

            // Both dates are trimmed to the day, so a different time on the same day does not
            // prompt.
            Date soItemDate = Util.trimHoursMinutes(soItem.getSalesOrderItemFPO().getDateScheduledFulfillment());
            Date soDate = Util.trimHoursMinutes(fulfillDateCalendarPicker.getDate());
            if (soItemDate.before(soDate)) {
                int result = UtilGui.showConfirmDialog("This item is now scheduled to ship before the order's fulfillment date.  \n" +
                                "Would you like to update the order's fulfillment date to match it?",
                        "Fulfillment date of item changed", 0);
                // A result of 0 is the first option, the confirmation. Any other answer leaves the
                // order date unchanged.
                if (result == 0) {
                    fulfillDateCalendarPicker.setDate(soItem.getSalesOrderItemFPO().getDateScheduledFulfillment());
                }
            }
            getController().setModified(true);
            if ((soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) &&
                    !soItem.getSalesOrderItemFPO().getQtyToFulfill().equals(qtyOriginal)) {
                // The kit components are updated from the old quantity, then the whole table is
                // rebuilt because component rows may have changed.
                updateKitItemQty(soItem, qtyOriginal);
                // Repopulate the table because some kit components may have
                // changed.
                populateItemsTable();
            }
        }
        // The selected line is repopulated even when the dialog made no change.
        populateItemsTable(lineNumber);
    }

    @Override
    protected String getErrorMessage(EVEvent event) {
        // Error code 11 is reported as a duplicate SO number. Other codes use the superclass
        // message.
        if (event.getInt("errorCode") == 11) {
            return "No Sales Order was created. The specified SO Number already exists.";
        }
        return super.getErrorMessage(event);
    }

    private double getTaxRate() {
        // The rate is 0.0 when sales tax is not tracked or no tax code is selected, which shows as
        // a negative ID.
        if (!trackingSalesTax) {
            return 0.0;
        }
        if (cboTaxCode.getSelectedID() < 0) {
            return 0.0;
        }
        TaxRateSearch taxRateItem = cboTaxCode.getSelectedData().getData();
        // Before FULFILLED the current rate of the selected code is shown. From FULFILLED on, the
        // rate saved on the SO is shown, so later rate changes do not alter it.
        if (so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
            // SO has not been fulfilled so return the *current* tax rate for display purposes.
            return taxRateItem.getRate();
        } else {
            // Return the tax rate for this SO that was stored in the database.
            return so.getSoFpo().getTaxRate();
        }
    }

    private void setTaxRateLabel(double taxRate) {
        lblTaxRate.setText("[" + percentFormat.format(taxRate) + "]");
    }

    private void updateTaxRateLabel() {
        setTaxRateLabel(getTaxRate());
    }

    private boolean needPriceAdjustment() {
        // Stops at the first line that needs adjusting. An order with no lines returns false.
        for (SOItem item : so.getSoItems()) {
            if (item.needPriceAdjustment()) {
                return true;
            }
        }
        return false;
    }

    private void handlePriceAdjustments() {
        int result = UtilGui.showOptionDialog("There are new price adjustments available for this sales order. Would you like to apply them?",
                "Price Adjustments", 0, 3);
        // Only the first option applies the adjustments. The order is marked modified only if at
        // least one line was updated.
        if (result == 0) {
            for (SOItem item : so.getSoItems()) {
                if (item.needPriceAdjustment()) {
                    item.updateAdjustments();
                    getController().setModified(true);
                }
            }
        }
    }

    private void btnCheckBalanceActionPerformed() {
        if (!verifyCustomerSelected())
            return;

        Customer customer = null;
        String exceptionMsg = null;

        EVEvent request = getEveManager().createRequest("Accounting", "getCustomerBalance");
        // The customer ID comes from the loaded SO, not from the customer panel.
        request.add("customer ID", so.getSoFpo().getCustomerId());
        EVEvent response = getEveManager().sendAndWait(request);
        // Exactly one of customer and exceptionMsg is set. The dialog receives null for the other.
        if (!response.isMessageException())
            customer = (Customer) response.getObject("customer");
        else
            exceptionMsg = response.getString("errorMessage");

        showDialog(customer, exceptionMsg);
    }

    protected void showDialog(Customer customer, String exceptionMsg) {
        DlgCustomerBalance dialog = new DlgCustomerBalance(baseFrame);
        dialog.init(customer, exceptionMsg);
        dialog.setVisible(true);
    }

    private void menuItemSODeleteActionPerformed() {
        int[] selectedIDs = soDBSearchPanel.getSelectedIDs();

        // The list is searched again after deleting so the removed orders disappear from the
        // results.
        logicSalesClient.deleteSalesOrders(selectedIDs, getEveManager());

        executeSearch();

        // If an SO on the selected list is a currently selected SO then clear 
        for (int soId : selectedIDs) {
            // If the open order was among those deleted, the form is cleared. One match is enough,
            // so the loop stops there.
            if ((so != null) && (soId == so.getSoFpo().getId())) {
                clearData();
                break;
            }

        }
    }
}
