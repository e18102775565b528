package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.logic.LogicAddressClient;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.client.modules.salespoint.SalesPointModuleClient;
import com.peldatec.client.modules.ship.wizards.ups.UPSWizard;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.so.dialogs.AlternateProductSearch;
import com.peldatec.client.modules.so.dialogs.SOShipRatesDialog;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.so.SOItemException;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.logic.integration.LogicAvalara;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.avalara.AvalaraAddress;
import com.dortevia.fbo.impl.avalara.DocType;
import com.dortevia.fbo.impl.avalara.GetTaxRequest;
import com.dortevia.fbo.impl.avalara.GetTaxResult;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardDialog;
import java.awt.Cursor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SOModuleClient extends ClientModuleImpl implements
        ISalesOrderTypeModule {

    private static final Logger LOGGER = FBLogger.getLogger(SOModuleClient.class);

    protected FBTableModel<SOItemRowData> mdlSoItems;
    protected SO so;
    private SOShipRatesDialog ratesDialog;

    /**
     * A flag to tell if the UI is being loaded or being changed by the user
     */
    private boolean loading;
    /**
     * This flag exists in order to halt recursion in the special-case where
     * changing the date in the textField causes the dialog to come up, and the user answers "No"
     */
    private boolean changingDate;
    private boolean hasUPSCredentials;
    private LogicAvalara logicAvalara;
    // Swing Components
    private FBDateComboBox fulfillDateCalendarPicker;
    private FBTextField customerPOTextField;
    private FBComboBox<CarrierServiceRowData> cboCarrierServices;
    private JLabel txtEstimatedTax;
    private FBTable soItemsTable;

    // Data Model Methods

    /**
     * Changes the quantity of the selected line item by the given amount.
     *
     * @param change
     */
    private void changeQuantity(int change) {
        if(so.getSoFpo().getStatusId() > SOStatusConst.IN_PROGRESS.getId())
            return; // this order is "locked"
        
        SOItemRowData soItemRowData = mdlSoItems.getSelectedRowData();
        if (soItemRowData == null)
            return;
        SOItem soItem = so.getItem(soItemRowData.getLineItem());
        if(soItem.getSalesOrderItemFPO().getStatusId()>SOItemStatusConst.AWAITING_BUILD.getId()) 
                return; // this item is "locked"

        // Kit child lines follow their parent and cannot be changed on their own.
        if (soItem.hasKitParentLink()) {
            return;
        }
        // The quantity can never be stepped down to zero or below this way.
        if (soItem.getQuantity().add(change).lessThanOrEqualTo(0)) {
            return;
        }
        Money price = null;
        // These line types have no quantity to adjust.
        switch (soItem.getType()) {
            case ASSOC_PRICE:
            case SUBTOTAL:
            case DISCOUNT_PERCENTAGE:
                return;
        }
        
        // The BOM check is skipped entirely while the BOM cache list is empty.
        if (!getEveManager().getCacheFBData().getList(CacheListTypeConst.BOM).isEmpty()) {
            BOMCache bom = (BOMCache)getEveManager().getCacheFBData().getData(CacheListTypeConst.BOM, soItem.getPartFPO().getDefaultBomId());
            if(bom != null) {
                BOMAutoCreateTypeConst createType = BOMAutoCreateTypeConst.getConst(bom.getAutoCreateTypeID());
                if (createType == BOMAutoCreateTypeConst.ORDER_QTY || createType == BOMAutoCreateTypeConst.SHORT_QTY) {
                    PartFPO partFPO = soItem.getPartFPO();
                    boolean isShort = isPartShort(partFPO, soItem.getQuantity().add(change), soItem.getSO().getSoFpo().getLocationGroupId(), soItem);
                    // The wizard runs only when the new quantity leaves the part short and no MO
                    // is linked yet. Items already tied to an MO go straight to repricing.
                    if (isShort && (soItem.getMoItems() == null || soItem.getMoItems().size() <= 0)) {
                        // if they do not currently have this connected to  
                        //     an MO, then lets go through the normal process
                        Quantity prevQuantity = soItem.getQuantity();
                        ArrayList<MOItem> moItems = soItem.getMoItems();
                        // If the wizard is declined, the previous quantity and MO items are put
                        // back, since the wizard may already have changed them.
                        if (!showAddSOItemWizard(soItem, soItem.getQuantity().add(change), true, false)) {
                            soItem.setQuantity(prevQuantity);
                            soItem.setMoItems(moItems);
                            return;
                        }
                        
                    }
                }
            }
        }
        
        SalesPointModuleClient.checkPricingManager(soItem, getEveManager());
        // Without a pricing manager the current unit price is kept and the total recomputed, e.g.
        // 2.50 at a quantity of 4 gives 10.00. Otherwise the best price is looked up.
        if (soItem.getPricingManager() == null) {
            price = soItem.getSalesOrderItemFPO().getUnitPrice();
        }

        Quantity quantity = soItem.getQuantity().add(change);

        soItem.setQtyToFulfill(quantity);

        if (price != null) {
            soItem.setUnitPrice(price);
            soItem.getSalesOrderItemFPO().setTotalPrice(price.multiply(quantity));
        } else {
            SalesPointModuleClient.updateToBestPrice(soItem, getEveManager());
        }

        if (soItem.getType() == SOItemTypeConst.KIT) {
            // setQtyToFulfill already stored the new quantity, so subtracting the change gives the
            // kit's quantity before this edit, which updateKitItemQty needs as its divisor.
            Quantity qtyToFulfill = soItem.getSalesOrderItemFPO().getQtyToFulfill().subtract(change);
            updateKitItemQty(soItem, qtyToFulfill);
            populateItemsTable();
        }
        populateItemsTable(soItemRowData.getLineItem());
        getController().setModified(true);
    }

    private void updateKitItemQty(SOItem soItemKit, Quantity oldQty) {
        if (soItemKit.getSalesOrderItemFPO().getQtyToFulfill().isZero())
            return;

        for (SOItem soItem : so.getLinkedSOItems(soItemKit.getBestID())) {
            // Each child is rescaled by its per-kit ratio. For example, a child at 4 under a kit
            // going from 2 to 3 becomes 4 / 2 * 3 = 6.
            Quantity qtyAdjustedToFulfill = soItem.getSalesOrderItemFPO().getQtyToFulfill().divide(oldQty.doubleValue());
            UOMQuantity proposedQuantity = new UOMQuantityImpl(qtyAdjustedToFulfill.multiply(soItemKit.getSalesOrderItemFPO().getQtyToFulfill()), soItem.getUom());
            try {
                // A proposed child quantity that its UOM rejects is reported and left unchanged,
                // and the loop moves on to the remaining children.
                UOMUtil.testQuantityWithUOM(proposedQuantity);
                soItem.setQtyToFulfill(proposedQuantity.getQuantity(soItem.getUom()));
            } catch (FbiException e) {
                LOGGER.log(org.apache.log4j.Level.ERROR, e.getMessage(), e);
                UtilGui.showErrorMessageDialog("Unable to convert quantity based on UOMs.", "Quantity change error");
                continue;
            }
            // Children are repriced only when the kit's product does not have its use-price flag
            // set, and then as of the order's creation date.
            if (!soItemKit.getProductFPO().isUsePriceFlag()) {
                SalesPointModuleClient.checkPricingManager(soItem, getEveManager());
                soItem.updateToBestPrice(so.getSoFpo().getDateCreated());
            }
        }
    }

    private void verifyReqShipDate() {
        // changingDate is set around every programmatic setDate so the picker's own change event
        // does not re-enter this method. loading skips it while the UI is being filled.
        if (changingDate || loading) {
            return;
        }

        Date oldDate = so.getSoFpo().getDateFirstShip();
        Date newDate = fulfillDateCalendarPicker.getDate();

        if (newDate == null) {
            //user wiped out the date or chose invalid date
            changingDate = true;
            fulfillDateCalendarPicker.setDate(oldDate);
            changingDate = false;
            return;
        }

        //we are changing the order date here so set the controller modified
        so.getSoFpo().setDateFirstShip(newDate);
        getController().setModified(true);

        // An order with no items needs no prompt.
        if (so.getSoItemCount() == 0) {
            return;
        }
        //ask user (via dialog) if they want new SOItems updated
        int result = UtilGui.showConfirmDialog("The fulfillment date of this order has changed.  Would you like to update \n"
                + "the fulfillment dates of all the line items to match it?",
                "Requested ship date changed", JOptionPane.YES_NO_CANCEL_OPTION);
        boolean updateItemsDates;

        switch (result) {
            case JOptionPane.YES_OPTION:
                updateItemsDates = true;
                break;
            case JOptionPane.NO_OPTION:
                updateItemsDates = false;
                break;
            // Cancel or closing the dialog reverts both the picker and the stored order date to
            // the old value.
            default:
                changingDate = true;
                fulfillDateCalendarPicker.setDate(oldDate);
                changingDate = false;
                so.getSoFpo().setDateFirstShip(oldDate);
                return;
        }

        if (updateItemsDates) {
            for (Object o : so.getSoItems()) {
                SOItem item = (SOItem) o;
                item.setDateScheduledFulfillment(newDate);
            }
        }
    }

    private boolean isDuplicateCustomerPONum() {
        String num = customerPOTextField.getText().trim();
        // An empty PO number is never sent to the server and never counts as a duplicate.
        if (Util.isEmpty(num))
            return false;
        try {
            EVEvent request = getEveManager().createRequest("Sales Order", "isDuplicateNum");
            request.add("soID", so.getSoFpo().getId());
            request.add("Order Num", num);
            EVEvent response = getEveManager().sendAndWait(request);
            // Any reply other than 201 is treated as "not a duplicate".
            if (response.getMessageType() != 201) {
                return false;
            }
            String reason = "Customer PO number {0} has already been entered on another sales order.\n\n"
                    + "Do you want to continue anyway?";
            String[] params = (String[]) response.get("errorParams");
            // The server's errorParams fill the {0} placeholder with the conflicting PO number.
            reason = MessageFormat.format(reason, (Object[])params);
            int result = DlgConfirm.showConfirmDialog("Duplicate Customer PO Number", reason);
            switch (result) {
                // Result 1 means the user chose to continue, so the number is not reported as a
                // duplicate.
                case 1:
                    return false;
                default:
                    // Focus is requested after the dialog has closed, so it lands back on the PO
                    // field.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
						public void run() {
                            customerPOTextField.requestFocusInWindow();
                        }
                    });
                    break;
            }                    
            return true;
        } catch (Exception ex) {
            UtilGui.showErrorMessageDialog("Unable to communicate with the server.", "Server Error");
        }
        return false;
    }

    /**
     * Checks if we have UPS Credentials.
     *
     * @return - false if international, otherwise whether UPS is set up
     */
    public boolean hasUPSCredentials() {
        if (AccountingModule.isInternational())
            return false;
        // Only a positive result is cached, so a missing setup is checked again on every call.
        if (hasUPSCredentials)
            return true;
        hasUPSCredentials = ClientUtil.upsSetup();
        return hasUPSCredentials;
    }

    /**
     * Retrieves shipping rates.
     */
    protected void btnRatesActionPerformed() {
        if (!isSOValid(false))
            return;
        if (!checkSave())
            return;
        // Finishing the wizard continues to the rates dialog without re-checking the credentials.
        // Only cancelling stops here.
        if (!hasUPSCredentials()) {
            UPSWizard wiz = new UPSWizard(getEveManager(), false);
            WizardDialog wd = new WizardDialog(UtilGui.getParentFrame(), true, wiz);
            wd.setLocationRelativeTo(UtilGui.getParentFrame());
            wd.showWizard();
            if (wiz.wasCanceled()) {
                return;
            }
        }

        // The dialog is built once and reused, so the residential flag is only read from the
        // ship-to address the first time.
        if (ratesDialog == null) {
            ratesDialog = new SOShipRatesDialog(baseFrame, so, getEveManager());
            ratesDialog.setResidential(so.getShipTo().isResidential());
        }

        if (ratesDialog.execute() == 1) {
            if (ratesDialog.isAddToSO()) {
                Money price = ratesDialog.getSelectedPrice();

                int shippingProductID = SystemPropertyConst.SO_DEFAULT_SHIPPING.getInt();
                // A value of zero or less means no default shipping product is configured.
                if (shippingProductID <= 0) {
                    UtilGui.showMessageDialog("Unable to add shipping line item. Default shipping item is not set.",
                            "Unable to Add Shipping Line Item", JOptionPane.ERROR_MESSAGE);
                } else {
                    addProductToSO(shippingProductID, Quantity.quantityOne, price, true);
                    cboCarrierServices.setSelectedID(ratesDialog.getSelectedServiceID());
                    // The flag is cleared so the reused dialog does not add a line again next
                    // time.
                    ratesDialog.setAddToSO(false);
                }
            }
        }

    }

    private void btnAvalaraActionPerformed() {

        if (!isAvalaraConnected()) {
            UtilGui.showMessageDialog("Avalara is not connected.", "Avalara Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (Util.isEmpty(so.getSoItems())) {
            UtilGui.showMessageDialog("You must enter items before trying to get a tax rate from Avalara.", "Avalara Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (!isSOValid(false))
            return;
        if (!checkSave())
            return;

        Address locationGroupAddress = LogicAddressClient.findLocationGroupAddress(this, so.getSoFpo().getLocationGroupId());

        if (locationGroupAddress == null) {
            UtilGui.showMessageDialog("The location group of the order does not have an associated address.", "Avalara Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        AvalaraAddress fromAddress = LogicAvalara.buildAvalaraAddress(locationGroupAddress);
        // These codes label the origin and destination addresses inside the tax request.
        fromAddress.setAddressCode("originAddress");

        AvalaraAddress shipToAddress = LogicAvalara.buildAvalaraAddress(so.getShipTo());
        shipToAddress.setAddressCode("destAddress");

        GetTaxRequest getTaxRequest = LogicAvalara.buildSalesOrderTaxRequest(fromAddress, shipToAddress, DocType.SalesOrder, so, null, so.getSoFpo().getNum());

        // No request lines means nothing on the order is taxable, so no call is made.
        if (getTaxRequest.getLines() == null || getTaxRequest.getLines().length == 0) {
            UtilGui.showMessageDialog("There are no taxable items on the order.", "Avalara Tax", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        GetTaxResult taxResult = null;

        // On failure taxResult stays null, so the stored estimate and the label keep their
        // previous values.
        try {
            taxResult = logicAvalara.getTax(getTaxRequest);
        } catch (FbiException e) {
            LOGGER.log(org.apache.log4j.Level.ERROR, e.getMessage(), e);
            UtilGui.showMessageDialog("Unable to retrieve estimated tax from Avalara.\n" + e.getMessage(), "Avalara Error", JOptionPane.ERROR_MESSAGE);
        }

        if (taxResult != null) {
            Money totalTax = new Money(taxResult.getTotalTax());
            so.getSoFpo().setEstimatedTax(totalTax);
            txtEstimatedTax.setText(totalTax.toFullString());
            getController().setModified(true);
            StringBuilder message = new StringBuilder("Taxes estimated by Avalara may change during shipping.\n");
            message.append("Estimated Avalara tax: ");
            message.append(totalTax.toFullString());

            UtilGui.showMessageDialog(message.toString(), "Avalara Tax", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private void btnPickActionPerformed() {
        if (so == null) {
            return;
        }

        // An id below 1 means the order has not been saved yet.
        if (so.getSoFpo().getId() < 1) {
            return;
        }

        if (!getEveManager().isAuthorized("Picking")) {
            return;
        }

        if (!checkSave()) {
            return;
        }

        EVEvent request = getEveManager().createRequest("Picking", "getPick");
        request.add("OrderNum", so.getSoFpo().getId());
        request.add("OrderType", OrderTypeConst.SO.getId());
        // Only the first pick of the order is fetched and opened.
        request.add("getFirstPick", true);
        EVEvent response = getEveManager().sendAndWait(request);
        // Any reply other than 102 is shown as an error.
        if (response.getMessageType() != 102) {
            handleException(response);
            return;
        }

        Pick pick = (Pick) response.getObject("Pick");

        if (pick == null) {
            UtilGui.showMessageDialog("There are no picks for this order.", "Pick Info", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        PickModuleClient pickModuleClient = (PickModuleClient) getModule("Picking");
        pickModuleClient.showModule("Picking");
        pickModuleClient.loadPick(pick.getPickID());
    }

    private void btnCloseShortActionPerformed() {
        // Pending edits must save successfully before the order is closed short.
        if(getController().isModified()) {
            if(!saveSO(false, false)) {
                return;
            }
        }
        deleteData(null, true);
        executeSearch();
    }

    private void printInvoice() {
    	if(getEditMode() == 10 && so.getSoFpo().getId() == 0) {
    		UtilGui.showErrorMessageDialog("SO must be saved before printing", "SO Error");        	
    		return;
    	}  
        if (so.getSoFpo().getId() < 1) {
            UtilGui.showErrorMessageDialog("There is no SO loaded to print", "Nothing to Print");
            return;
        }

        boolean success = false;
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            HashMap<String, Object> params = getReportInfo();
            HashMap<String, Object> paramsOverride = new HashMap<>();
            paramsOverride.put("IsInvoice", true);
            success = reportViewer.loadReport("Sales Order Invoice", params, paramsOverride);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }

        if (success) {
            int result = UtilGui.showConfirmDialog("Do you want to preview the invoice?", "Print Invoice", JOptionPane.YES_NO_CANCEL_OPTION);
            // Yes previews, No prints directly, and Cancel does nothing.
            switch (result) {
                case JOptionPane.YES_OPTION:
                    reportViewer.viewDialog();
                    break;
                case JOptionPane.NO_OPTION:
                    reportViewer.print();
                    break;
            }
        }
    }

    private void mniSubstituteActionPerformed() {
        int lineNum = getSelectedSOItemLineNum();
        // A line number of zero or less means no row is selected.
        if (lineNum <= 0) {
            return;
        }
        SOItem soItem = so.getItem(lineNum);
        // Only items still at ENTERED status or below can be substituted.
        if(soItem.getSalesOrderItemFPO().getStatusId() > SOItemStatusConst.ENTERED.getId())
            return; // this item is "locked"

        if(soItem.getSalesOrderItemFPO().getId() <= 0) { 
            // has not been saved yet, we cannot process this order yet.
            UtilGui.showErrorMessageDialog("Save the sales order before substituting.", "Substitution Error");        	
            return;
        }
        try {
            AlternateProductSearch altProdSearch = new AlternateProductSearch(baseFrame, getEveManager(), soItem.getSalesOrderItemFPO().getProductId());
            int prodID = LogicSalesClient.getAlternativeProductID(altProdSearch);
            if (prodID > 0) {
                // The replacement takes the quantity shown in the selected row.
                Quantity qty = (Quantity) soItemsTable.getRowAt(soItemsTable.getSelectedRow()).getValueAt(SOItemRowData.getQtyIndex());

                SOItem newSoItem = addProductToSO(prodID, qty, null, true);
                if (newSoItem != null) {
                    getController().setModified(true);
                    // The new line is saved before any MO links are removed from the old one.
                    btnSaveActionPerformed();
                    
                    if(soItem.getMoItems().size() > 0) {
                        //disconnect all MOItems from this SOItem
                        EVEvent request = getEveManager().createRequest("Manufacture Order", "unlinkSOItems");
                        request.add(KeyConst.ORDER_ITEM_ID, soItem.getSalesOrderItemFPO().getId());
                        EVEvent response = getEveManager().sendAndWait(request);
                        // The order is reloaded from the server before the outcome of the unlink
                        // is checked.
                        loadData(so.getSoFpo().getId());
                        if(response.getMessageType() == 102) {
                            substituteLastItemForAnother(lineNum, newSoItem.getProductFPO().isKitFlag());
                        } else {
                            //we need to remove new items since to not allow double line items
                            so.removeItem(newSoItem.getSalesOrderItemFPO().getSoLineItem());
                            //then we need to populate our table to get them in the view (syncing)
                            populateItemsTable(lineNum);
                            //now we display the message
                            handleException(response);
                        }                        
                    } else {
                        substituteLastItemForAnother(lineNum, newSoItem.getProductFPO().isKitFlag());
                    }                  
                }
                getController().setModified(true);
                btnSaveActionPerformed();
                populateItemsTable(lineNum);
            }
        } catch (SOItemException e) {
            UtilGui.showErrorMessageDialog(e.getMessage(), "Substitute Item(s) Failure");
        }
    }

}
