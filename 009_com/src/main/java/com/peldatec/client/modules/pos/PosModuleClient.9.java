package com.peldatec.client.modules.pos;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.pos.data.PosItemRowData;
import com.peldatec.client.modules.pos.dialogs.OptionsDialog;
import com.peldatec.client.modules.pos.dialogs.PosSearchDialog;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.dialogs.SOItemDialog;
import com.peldatec.common.AccessRights;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPosProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.brains.sales.PricingManager;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.part.PartFpo;
import com.dortevia.fbdata.product.ProductFpo;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBPosComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.row.taxrate.data.TaxRateSearchRowData;
import com.dortevia.row.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.text.DefaultCaret;

public class PosModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {
    private FBTableModel<PosItemRowData> mdlSoItems;
    protected SO so;
    private DecimalFormat percentFormat;
    private boolean trackingSalesTax;
    /**
     * Static, so every instance of this module drives the same secondary display.
     */
    private static SecondaryDisplay secondaryDisplay;
    private boolean newButtonPressed;
    private LogicSalesClient logicSalesClient;

    /**
     * While true, tax changes from the combo box are not applied to the order.
     */
    private boolean loading;

    /**
     * Sums (list price - unit price) * quantity over the sale, drop ship, shipping, kit and
     * discount lines. For example, list 10.00, unit 8.00 and quantity 3 add 6.00. A line priced
     * above list adds nothing rather than lowering the total.
     */
    private void updateTotalSavings() {
        Money totalSavings = new Money(0L);

        for(SOItem soItem : so.getSoItems()) {
            Money listPrice = new Money(0L);
            Money unitPrice = new Money(0L);
            Quantity quantity = new Quantity(0L);

            if(soItem != null) {
                if (soItem.hasKitParentLink()) {
                    // Components of a kit whose parent uses its own price are skipped, so only the
                    // parent line's price is counted.
                    SOItem parentItem = so.getItemById(soItem.getKitParentLink());
                    if (parentItem != null && parentItem.getProductFpo() != null && parentItem.getProductFpo().isUsePriceFlag()) {
                        continue;
                    }
                }

                if (soItem.getType() == SOItemTypeConst.SALE || soItem.getType() == SOItemTypeConst.DROP_SHIP || soItem.getType() == SOItemTypeConst.SHIPPING
                        || soItem.getType() == SOItemTypeConst.KIT || soItem.getType() == SOItemTypeConst.DISCOUNT_AMOUNT || soItem.getType() == SOItemTypeConst.DISCOUNT_PERCENTAGE) {
                    checkPricingManager(soItem, getEveManager());

                    if (soItem.getPricingManager() != null) {
                        listPrice = (soItem.getPricingManager().getListPrice(soItem.getQuantity(), so.getSoFpo().getDateCreated()));

                        // List price is held in the product's UOM. It is converted to the line's
                        // UOM so it is compared with a unit price per the same unit.
                        if (soItem.getProductFpo() != null && soItem.getProductFpo().getUomId() != soItem.getSalesOrderItemFpo().getUomId()) {
                            listPrice = UOMUtil.convertMoney(listPrice, soItem.getProductFpo().getUomId(), soItem.getSalesOrderItemFpo().getUomId());
                        }
                    }

                    unitPrice = soItem.getSalesOrderItemFpo().getUnitPrice();
                    quantity = soItem.getQuantity();
                }
            }

            Money savings = new Money(0L);
            // Null items, other line types and a missing pricing manager fall through with zero or
            // null values, so they contribute nothing.
            if (listPrice != null && unitPrice != null && quantity != null) {
                savings = listPrice.subtract(unitPrice).multiply(quantity);
            }
            if (savings != null && savings.greaterThan(0)) {
                totalSavings = totalSavings.add(savings);
            }
        }

        lblTotalSavings.setText(totalSavings.toString());
        secondaryDisplay.setTotalSavings(totalSavings);
    }

    public boolean hasOptions() {
        return true;
    }

    public void showOptions() {
        if (!AccessRights.POS_OPTIONS.hasAccess()) {
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
            return;
        }

        OptionsDialog optionsDialog = new OptionsDialog(baseFrame, getEveManager());
        optionsDialog.setLocationRelativeTo(this);
        optionsDialog.setVisible(true);

        checkSecondaryDisplay();
    }

    public JToolBar getToolBar() {
        return null;
    }

    public boolean handleEvent(EVEvent event) {
        boolean success = false;

        // Type 102 is dispatched on the destination handler name. Type 101 is never handled. Type
        // 201 is reported as handled whatever handleException does with it.
        if (event.getMessageType() == 102) {
            String handler = event.getDestination().getHandler();

            switch (handler) {
                case "Edit":
                    success = true;
                    break;
                case "Delete":
                    // After a delete the module is emptied, returned to the first tab and marked
                    // unmodified.
                    clearData();
                    success = true;
                    mainTabbedPane.setSelectedIndex(0);
                    getController().setModified(false);
                    break;
                case "SOItemDetails":
                    editSelectedSOItem(event);
                    success = true;
                    break;
                default:
                    break;
            }
        } else if (event.getMessageType() == 101) {
            success = false;
        } else if (event.getMessageType() == 201) {
            success = true;
            handleException(event);
        }

        return(success);
    }

    @Override
    public boolean handleException(EVEvent event) {
        boolean handled = false;

        // Only type 201 is handled. Non-throwable codes 50, 51 and 53 get step-by-step
        // instructions, and anything else goes to the superclass.
        if (event.getMessageType() != 201) {
            return handled;
        }

        String message = "";
        int errorCode = event.getInt("errorCode");
        if (!event.getBoolean("isThrowable")) {
            switch(errorCode) {
                case 50:
                    message =
                            "Cannot Close Short SO. An SO Item is in a state of picked.\n" +
                            "  Go to the shipping module do one of the following:\n" +
                            "\n" +
                            "\t-Void the shipment for this SO\n" +
                            "\t-Ship any associating shipments for this SO\n" +
                            "\n" +
                            "Then try Closing Short the SO again.";
                    break;
                case 51:
                    message =
                            "Cannot Close Short SO. An SO Item is in the process of being picked.\n" +
                            "  Go to the pick module do the following:\n" +
                            "\n" +
                            "\t-Cancel all pick tickets for this SO\n" +
                            "\n" +
                            "Then try Closing Short the SO again.";
                    break;
                case 53:
                    message =
                            "Cannot Close Short SO. An SO Item is in the process of being built.\n" +
                            "  Go to the Work Order module do the following:\n" +
                            "\n" +
                            "\t-Cancel all work orders for this SO\n" +
                            "\n" +
                            "Then try Closing Short the SO again.";
                    break;
                default:
                    break;
            }

            if (!Util.isEmpty(message)) {
                UtilGui.showErrorMessageDialog(message, "SO Error");
                handled = true;
            }
        }
        if (handled) {
            return handled;
        } else {
            return super.handleException(event);
        }
    }

    /**
     * Returns -1 when no row is selected.
     */
    private int getSelectedSOItemLineNum() {
        PosItemRowData rowData = mdlSoItems.getSelectedRowData();

        if (rowData != null) {
            return rowData.getLineItem();
        }

        return -1;
    }

    /**
     * Commits any cell being edited before the item is opened. Edit mode 20 opens the item in mode
     * 30, and any other mode opens it in 20.
     */
    private void editSelectedSOItem(EVEvent event) {
        mdlSoItems.stopEditing();

        switch (getEditMode()) {
            case 20:
                showSOItem(event, getSelectedSOItemLineNum(), 30);
                break;
            default:
                showSOItem(event, getSelectedSOItemLineNum(), 20);
                break;
        }
    }

    /**
     * Line numbers of 0 or less are treated as no selection. The requested edit mode can be
     * switched below before the dialog opens.
     */
    private void showSOItem(EVEvent event, int lineNumber, int soItemEditMode) {
        Quantity qtyOriginal;
        final SOItem soItem = so.getItem(lineNumber);

        // These computed or summary lines are never editable here, whatever the edit mode.
        switch (soItem.getType()) {
            case ASSOC_PRICE:
            case SUBTOTAL:
            case DISCOUNT_PERCENTAGE:
            case DISCOUNT_AMOUNT:
            case TAX:
                UtilGui.showErrorMessageDialog("Cannot edit this type of item.", "Error");
                return;
            default:
                if (lineNumber > 0) {
                    // Product, part and pricing manager carried by the event replace those on the
                    // item before the dialog sees it.
                    if (event != null) {
                        ProductFpo product = (ProductFpo) event.getObject("Product");
                        PartFpo part  = (PartFpo) event.getObject(KeyConst.PART);
                        PricingManager pricingManager  = (PricingManager) event.getObject("pricing manager");

                        soItem.setProductFpo(product);
                        soItem.setPartFpo(part);
                        soItem.setPricingManager(pricingManager);
                    }

                    // An entered misc sale or service line opens in mode 20 even when 30 was asked
                    // for.
                    if (soItemEditMode == 30 && soItem.getStatus() == SOItemStatusConst.ENTERED) {
                        if (soItem.getType() == SOItemTypeConst.MISC_SALE || PartTypeConst.SERVICE.getId() ==  so.getItemPartType(lineNumber)) {
                            soItemEditMode = 20;
                        }
                    }

                    // Mode 20 is only kept for items still entered or awaiting build. Every other
                    // status opens in mode 30. This check runs after the one above and never
                    // undoes it, because an entered item never matches here.
                    if (soItemEditMode == 20 && soItem.getStatus() != SOItemStatusConst.ENTERED && soItem.getStatus() != SOItemStatusConst.AWAITING_BUILD) {
                        soItemEditMode = 30;
                    }

                    // Captured before the dialog so a changed kit quantity can be applied to its
                    // component lines.
                    qtyOriginal = soItem.getSalesOrderItemFpo().getQtyToFulfill();

                    final SOItemDialog temp = getSOItemDialog();

                    temp.setData(so, soItem, soItemEditMode, so.isTaxExempt());
                    temp.showDialog();

                    if (temp.isModified()) {
                        getController().setModified(true);
                        if (soItem.getType() == SOItemTypeConst.KIT) {
                             if (!soItem.getSalesOrderItemFpo().getQtyToFulfill().equals(qtyOriginal)) {
                                 updateKitItemQty(soItem, qtyOriginal, getEveManager());
                                 populateItemsTable();
                             }
                        }
                    }

                    populateItemsTable(lineNumber);
                } else {
                    UtilGui.showErrorMessageDialog("No item selected to edit", "Error");
                }

                return;
        }
    }

    @Override
    protected String getErrorMessage(EVEvent event) {
        String message;

        switch(event.getInt("errorCode")) {
            case 11:
                message = "The specified order number already exists.";
                break;
            default:
                message = super.getErrorMessage(event);
        }

        return message;
    }

    // Returns the SO's tax rate or the current selected tax rate lookup
    private double getTaxRate() {
        if (!trackingSalesTax) {
            return 0.0;
        }

        if (taxRateLookupComboBox.getSelectedID() >= 0) {
            TaxRateSearch taxRateItem = ((TaxRateSearchRowData)taxRateLookupComboBox.getSelectedData()).getData();

            if (so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
                return taxRateItem.getRate();
            } else {
                return so.getSoFpo().getTaxRate();
            }
        }
        return 0.0;
    }

    private void setTaxRateLabel(double taxRate) {
        taxRateLabel.setText("[" + percentFormat.format(taxRate) + "]");
    }

    private void updateTaxRateLabel() {
        setTaxRateLabel(getTaxRate());
    }

    /**
     * Stops at the first item needing adjustment.
     */
    private boolean needPriceAdjustment() {
        boolean needAdjustment = false;

        for (SOItem item : so.getSoItems()) {
            if (item.needPriceAdjustment()){
                needAdjustment = true;
                break;
            }
        }

        return needAdjustment;
    }

    private void handlePriceAdjustments() {

        int result = UtilGui.showOptionDialog("There are new price adjustments available for this sales order. Would you like to apply them?",
            "Price Adjustments", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        // The order is marked modified only when at least one item was actually updated.
        if (result == JOptionPane.YES_OPTION) {
            for (SOItem item : so.getSoItems()) {
                if (item.needPriceAdjustment()){
                    item.updateAdjustments();
                    getController().setModified(true);
                }
            }
        }
    }

    private void soItemsTableKeyReleased(KeyEvent e) {
        enableSOTableButtons();

        if(e.getKeyCode() == KeyEvent.VK_CONTROL){
            pnlQAProduct.setCtrlPressed(false);
        } else if(e.getKeyCode() == KeyEvent.VK_SHIFT){
            pnlQAProduct.setShiftPressed(false);
        }
    }

    public int getDefaultCustomerID() {
        EVEvent event = getEveManager().createRequest(MethodConst.GET_PROPERTY);
        event.add("key", SystemPropertyConst.POS_DEFAULT_CUSTOMER.getName());

        // Blocks on a server round trip. The value is also copied into a JVM system property. A
        // non-numeric value makes parseInt throw, and an unset property gives -1.
        EVEvent ret = getEveManager().sendAndWait(event);
        String defaultCustomer = (String) ret.get("value");

        if (defaultCustomer != null) {
            System.setProperty(SystemPropertyConst.POS_DEFAULT_CUSTOMER.getName(), defaultCustomer);
            return Integer.parseInt(defaultCustomer);
        }

        return -1;
    }

    private void moveUpButtonActionPerformed() {
        moveUpMenuItemActionPerformed();
    }

    private void moveDownButtonActionPerformed() {
        moveDownMenuItemActionPerformed();
    }

    private void quantityUpButtonActionPerformed() {
        // Commits a pending cell edit first, so the step applies to the committed quantity. Focus
        // then returns to the table so keyboard use continues there.
        mdlSoItems.stopEditing();
        changeQuantity(1);
        soItemsTable.requestFocusInWindow();
    }

    private void quantityDownButtonActionPerformed() {
        mdlSoItems.stopEditing();
        changeQuantity(-1);
        soItemsTable.requestFocusInWindow();
    }

    private void userNamesLookupComboBoxActionPerformed(ActionEvent e) {
        pnlQAProduct.requestFocusInWindow();
    }

    private void pnlCustomerPropertyChange(PropertyChangeEvent e) {
        pnlQAProduct.requestFocusInWindow();
    }

    private void addTaxButtonActionPerformed() {
        addTaxLineItem();
    }

    /**
     * Ctrl and Shift state is mirrored into the product panel and cleared again on key release. A
     * letter or digit is consumed so the table does not act on it, and it becomes the start of a
     * product entry in the combo box.
     */
    private void soItemsTableKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
            pnlQAProduct.setCtrlPressed(true);
        } else if(e.getKeyCode() == KeyEvent.VK_SHIFT) {
            pnlQAProduct.setShiftPressed(true);
        } else {
            char keyChar = e.getKeyChar();
            if (Character.isDigit(keyChar) || Character.isLetter(keyChar)) {
                e.consume();
                FBPosComboBox comboBox = pnlQAProduct.getComboBox();
                // Stops the focus change from selecting the text, so the typed character is not
                // replaced by the next key.
                comboBox.temporarilyDisableSelectAll();
                pnlQAProduct.requestFocusInWindow();
                comboBox.setText(String.valueOf(keyChar));
                // Caret goes to the end so further keystrokes append after the first character.
                comboBox.setCaret(new DefaultCaret());
                comboBox.setCaretPosition(comboBox.getText().length());
            }
        }
    }

    private void btnOpenActionPerformed() {
        PosSearchDialog posSearchDialog = new PosSearchDialog(getEveManager(), logicSalesClient, this);
        posSearchDialog.setLocationRelativeTo(this);
        posSearchDialog.setVisible(true);
        pnlQAProduct.requestFocusInWindow();

        int selectedID = posSearchDialog.getSelectedOrder();

        // Only IDs above 0 load an order. The user may cancel through checkForSave, and then the
        // current order stays open.
        if(selectedID>0) {
            if (!checkForSave()) {
                return;
            }

            loadData(selectedID);
            newButtonPressed = false;
        }
    }

    private void updateTaxItems() {
        // Skipped while loading so filling the combo box does not mark the order modified. Also
        // skipped once the order is fulfilled, so its stored tax stays as saved.
        if (!loading && so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()){
            getController().setModified(true);
            TaxRateSearch taxRate;

            // Only an ID above 0 pushes the rate onto every line. Otherwise the SO takes the id
            // and rate of a new TaxRateSearch with an empty name, and the lines keep their own
            // tax.
            if (taxRateLookupComboBox.getSelectedID() > 0) {
                taxRate = ((TaxRateSearchRowData)taxRateLookupComboBox.getSelectedData()).getData();

                for (RowDataWrapper<PosItemRowData> wrapper : mdlSoItems.getRows()) {
                    PosItemRowData rowData = wrapper.getData();
                    SOItem soItem = rowData.getSoItem();

                    soItem.getSalesOrderItemFpo().setTaxId(taxRate.getId());
                    soItem.getSalesOrderItemFpo().setTaxRate(taxRate.getRate());
                    soItem.setTaxCode(taxRate.getTaxCode());
                    secondaryDisplay.updateTaxItems(taxRate);
                }
            } else {
                taxRate = new TaxRateSearch();
                taxRate.setName("");
            }

            so.setTaxRateId(taxRate.getId());
            so.getSoFpo().setTaxRate(taxRate.getRate());
            so.getSoFpo().setTaxRateName(taxRate.getName());
            soItemsTable.repaint();
        }
    }

    private void taxRateLookupComboBoxFocusLost() {
        // Acts only when the selection differs from the SO's stored rate, so merely moving focus
        // does not mark the order modified.
        if(taxRateLookupComboBox.getSelectedID() != so.getSoFpo().getTaxRateId()) {
            updateTaxItems();
            updateTaxData();
        }
    }

    private void chkAmountIncludesTaxActionPerformed() {
        boolean includeTax = chkAmountIncludesTax.isSelected();

        // Both displays are repainted because their totals depend on this flag.
        so.getSoFpo().setTotalIncludesTax(includeTax);
        soItemsTable.repaint();
        secondaryDisplay.repaint();
        getController().setModified(true);
    }

    /**
     * Stops at the first missing field, so only one error is shown per save. An ID of -1 or lower
     * means nothing is selected, and ID 0 passes.
     */
    protected boolean validateRequiredFields() {
        if (soNumberTextField.getText().isEmpty()) {
            UtilGui.showMessageDialog("Please specify a SO number.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (pnlCustomer.getSelectedID() <= -1) {
            UtilGui.showMessageDialog("Please specify a customer.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (userNamesLookupComboBox.getSelectedID() <= -1) {
            UtilGui.showMessageDialog("Please specify a user.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (taxRateLookupComboBox.getSelectedID() <= -1) {
            UtilGui.showMessageDialog("Please specify a valid Tax Rate.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (paymentTermsLookupComboBox.getSelectedID() <= -1) {
            UtilGui.showMessageDialog("Please specify valid payment terms.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /***UI GEN VARS FOLLOW***/
    private FBTabbedPane mainTabbedPane;
    private PPStringCustomerID pnlCustomer;
    private PPStringPosProductNum pnlQAProduct;
    private FBTextField soNumberTextField;
    private FBTable soItemsTable;
    private JLabel taxRateLabel;
    private JLabel lblTotalSavings;
    private FBComboBox<UserFPORowData> userNamesLookupComboBox;
    private FBComboBox<TaxRateSearchRowData> taxRateLookupComboBox;
    private JCheckBox chkAmountIncludesTax;
    private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
    /***UI GEN VARS END***/
}
