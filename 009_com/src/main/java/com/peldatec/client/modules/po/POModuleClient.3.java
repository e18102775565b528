package com.peldatec.client.modules.po;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.po.data.POItemRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.swing.address.data.AddressRowDataFPO;
import com.peldatec.common.swing.po.ShowCostRules;
import com.peldatec.common.swing.po.panels.POSearchPanel;
import com.peldatec.common.swing.po.wizards.autopo.AutoPOWizard;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.logging.FBLogger;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Purchase order module client. Its handlers keep the open PO in step with its controls and flag
 * the module as modified when a value really changes.
 */
public class POModuleClient extends ClientModuleImpl {

    /**
     * Initializes the set of key bindings for the module.
     */
    private void addHotkeys() {
        addKeyboardHotKey(tblPoItems, addItemHotkey, "addItem", addItemAction);
        addKeyboardHotKey(tblPoItems, editItemHotkey, "editItem", editItemAction);
        addKeyboardHotKey(tblPoItems, deleteItemHotkey, "deleteItem", deleteItemAction);
        // Delete with no modifiers and Ctrl+Shift+X share the "deleteItem" name, so either key
        // runs deleteItemAction.
        addKeyboardHotKey(tblPoItems, deleteItemHotkey2, "deleteItem", deleteItemAction);
        addKeyboardHotKey(tblPoItems, closeShortItemHotkey, "closeShortItem", closeShortAction);
        addKeyboardHotKey(tblPoItems, moveItemUpHotkey, "moveItemUp", moveItemUpAction);
        addKeyboardHotKey(tblPoItems, moveItemDownHotkey, "moveItemDown", moveItemDownAction);
        addKeyboardHotKey(tblPoItems, fulfillItemHotkey, "fulfillItem", fulfillItemAction);
        addKeyboardHotKey(tblPoItems, insertItemHotkey, "insertItem", insertItemAction);
        addKeyboardHotKey(tblPoItems, costRulesHotkey, "insertItem", showCostRulesAction);

        //add the menu items as keyboard shortcuts as well
        insertItemMenuItem.setAccelerator(insertItemHotkey);
        // The menu items show the same keystrokes the table bindings above use.
        addItemMenuItem.setAccelerator(addItemHotkey);
        editItemMenuItem.setAccelerator(editItemHotkey);
        fulfillItemMenuItem.setAccelerator(fulfillItemHotkey);
        mniCloseShort.setAccelerator(closeShortItemHotkey);
        deleteItemMenuItem.setAccelerator(deleteItemHotkey);
        moveUpMenuItem.setAccelerator(moveItemUpHotkey);
        moveDownMenuItem.setAccelerator(moveItemDownHotkey);
    }

    //=== EVENT LISTENER METHODS =============================


    private void tblPoItemsMouseReleased(MouseEvent e) {
        // The popup trigger is checked on both press and release because Swing raises it on
        // different events depending on the platform.
        if (e.isPopupTrigger()) {
            // Ends any cell edit in progress before the menu opens.
            mdlPoItems.stopEditing();
            lineItemsPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
        // Runs on every release, not only popup triggers, so the menu and side buttons follow the
        // current selection.
        enableContextMenuAndSideButtons(e);
    }

    /**
     * Event handler when a new tax type is selected
     */
    private void cboTaxCodeStateChanged() {
        taxComboChanged();
    }

    /**
     * Tax combo box & related work
     */
    private void taxComboChanged() {
        TaxRateSearchRowData taxRate = cboTaxCode.getSelectedData();
        updateTaxRate(taxRate);
        tblPoItems.repaint();
        refreshTotals();
    }

    private void cboTaxCodeFocusLost() {
        //whenever the tax combo loses focus and the currently selected item is different
        //from that defined in the po, update the po with the newly selected item.
        if (cboTaxCode.getSelectedID() != po.getPoFpo().getTaxRateId()) {
            taxComboChanged();
        }
    }

    //anything that needs to be done when our tax rate is changed can go in here
    protected void updateTaxRate(TaxRateSearchRowData taxRate) {
        // An ID of 0 counts as no tax. The PO then gets an empty-named TaxRateSearch rather than
        // null, and item taxes are left as they were.
        if (taxRate != null && taxRate.getID() != 0) {
            po.setTax(taxRate.getData());
            po.updateItemsTax(taxRate.getData());
        } else {
            //set tax to an empty data object, not null
            TaxRateSearch taxRateSearch = new TaxRateSearch();
            taxRateSearch.setName("");
            po.setTax(taxRateSearch);
        }
    }

    private void chkAmountIncludesTaxActionPerformed() {
        //update all the poItemRowdata objects to have the checkbox state
        for (POItemRowData poItemRowData : mdlPoItems.getTableData()) {
            // Every row gets the same flag; there is no per-row choice.
            poItemRowData.setTotalIncludesTax(chkAmountIncludesTax.isSelected());
        }
        tblPoItems.repaint();
    }

    private void cboShipToStateChanged() {
        int id = cboShipTo.getSelectedID();
        // IDs of 0 or below mean nothing is selected, and the PO is left unchanged.
        if (id > 0) {
            EVEvent request = getEveManager().createRequest("Util Module", "getAddress");
            request.add("addressID", id);
            EVEvent response = getEveManager().sendAndWait(request);
            // Any response type other than 102 shows the unknown-address message and changes
            // nothing.
            if (response.getMessageType() != 102) {
                String msg = bundle.getString("POModuleClient.cboShipToActionPerformed.OptionMessage");
                UtilGui.showMessageDialog(msg, bundle.getString("POModuleClient.messageDialog.addressUnknown"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            //set the address to the address panel
            Address address = (Address) response.getObject(KeyConst.ADDRESS);
            // The fetched address is always stored as a shipping address.
            address.setType(AddressTypeConst.SHIPPING);
            po.setCustomerAddress(address, po.getBuyer());
            pnlCompanyAddress.setAddress(address, po.getPoFpo().getShipToName());
            //set the po as being modified
            getController().setModified(true);
        }
    }

    /**
     * Updates the selected vendor's default currency and currency rate
     */
    protected void updateVendorCurrencies(int currencyId, Double currencyRate) {
        //request an update of the vendor based on the supplied currencyID and currencyRate
        EVEvent request = getEveManager().createRequest("Vendor", "updateVendorCurrency");
        request.add("vendor ID", cboVendor.getSelectedData().getID());
        request.add(KeyConst.CURRENCY_ID, currencyId);
        request.add(KeyConst.CURRENCY_RATE, currencyRate);
        // The server is updated first, then the cached vendor, so later reads of the selection
        // agree without a reload.
        getEveManager().sendAndWait(request);
        cboVendor.getSelectedData().getVendor().setCurrencyDefault(currencyId);
        cboVendor.getSelectedData().getVendor().setCurrencyRate(currencyRate);
    }

    /**
     * Shows the vendor minimum converted to the vendor's currency
     */
    protected void updateCurrencyVendorMinimum() {
        Currency vendorCurrency = getVendorCurrency();
        // Without a vendor currency the field keeps its previous text.
        if (vendorCurrency == null)
            return;
        // The minimum is divided by the rate, e.g. a minimum of 100.00 at rate 1.25 shows 80.00 in
        // the vendor's currency.
        txtCurrencyVendorMinimum.setText(UtilCurrency.getFormattedCurrency(vendorCurrency.getSymbolConst().getLocale(),
                txtVendorMinimum.getMoney().divide(txtCurrencyRate.getDouble()).doubleValue()));
    }

    public JLabel getLblCurrency() {
        return lblCurrency;
    }

    public JLabel getLblCurrencyRate() {
        return lblCurrencyRate;
    }

    public FBTextFieldRate getTxtCurrencyRate() {
        return txtCurrencyRate;
    }

    /**
     * Applies the picked date first ship to the po and asks whether the
     * scheduled fulfillment date of all po items should follow it.
     */
    protected void verifyReqShipDate() {
        // changingDate wraps the programmatic setDate calls below so any event they raise is
        // ignored. loading skips the check while a PO is filled in.
        if (changingDate || loading)
            return;

        Date oldDate = po.getPoFpo().getDateFirstShip();
        Date newDate = fulfillDateCalendarPicker.getDate();
        // A cleared date is refused: the picker goes back to the stored date and the PO keeps it.
        if (newDate == null) {
            changingDate = true;
            fulfillDateCalendarPicker.setDate(oldDate);
            changingDate = false;
            return;
        }
        // Stored before the prompt; the cancel branch puts the old date back.
        po.getPoFpo().setDateFirstShip(newDate);

        // nothing to do if the po has no items
        if (po.getPoItemCount() == 0)
            return;

        // ask if line item shipping dates should be updated
        int result = UtilGui.showConfirmDialog(bundle.getString("POModuleClient.verifyReqShipDate.message"), bundle.getString("POModuleClient.verifyReqShipDate.title"), JOptionPane.YES_NO_CANCEL_OPTION);
        switch (result) {
            case JOptionPane.YES_OPTION:
                for (POItem item : po.getPoItems())
                    item.getPoItemFPO().setDateScheduledFulfillment(newDate);
                break;

            case JOptionPane.NO_OPTION:
                break;

            // Covers Cancel and closing the dialog. Both the picker and the PO revert to the old
            // date.
            default:
                changingDate = true;
                fulfillDateCalendarPicker.setDate(oldDate);
                changingDate = false;
                po.getPoFpo().setDateFirstShip(oldDate);
        }
    }

    //=== OTHER BUTTON HANDLERS =========================

    private void copyButtonActionPerformed() {
        if (po == null) {
            UtilGui.showMessageDialog(bundle.getString("POModuleClient.copyButtonAction.poNull.message"), bundle.getString("POModuleClient.copyButtonAction.poNull.title"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Drop-ship POs cannot be duplicated from here.
        if (po.getType() == POTypeConst.DROP_SHIP.getId()) {
            UtilGui.showMessageDialog(bundle.getString("POModuleClient.copyButtonAction.dropShip.message"), bundle.getString("POModuleClient.copyButtonAction.dropShip.title"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // does the user want to save changes?
        if (!checkSave())
            return;

        // confirm the duplicate operation
        if (DlgConfirm.showConfirmDialog(bundle.getString("POModuleClient.copyButtonAction.showConfirmDialog.title"), bundle.getString("POModuleClient.copyButtonAction.showConfirmDialog.question")) == 0)
            return;

        // send duplicate request to server
        EVEvent request = getEveManager().createRequest("Purchase Order", "clone");
        request.add("po ID", po.getID());
        EVEvent response = getEveManager().sendAndWait(request);
        // A 201 response goes to handleException and then, not being 102, also reaches the failure
        // dialog below. A null response shows only the failure dialog.
        if (response != null && response.getMessageType() == 201) {
            handleException(response);
        }
        if (response != null && response.getMessageType() == 102) {
            // display a success (or failure) message
            String poNum = response.getString("num");
            if (poNum == null)
                UtilGui.showMessageDialog(bundle.getString("POModuleClient.copyButtonAction.showMessageDialog.poNumNull.message"), bundle.getString("POModuleClient.copyButtonAction.showMessageDialog.poNumNull.title"), JOptionPane.INFORMATION_MESSAGE);
            else {
                UtilGui.showMessageDialog(bundle.getString("POModuleClient.copyButtonAction.showMessageDialog.poNumElse.message") + poNum, bundle.getString("POModuleClient.copyButtonAction.showMessageDialog.poNumElse.title"), JOptionPane.INFORMATION_MESSAGE);
                // load the po
                loadData(poNum);

                // refresh search data
                System.setProperty(SystemPropertyConst.PO_AUTO_NUMBER.getName(), ClientUtil.getNextOrderNumber(SystemPropertyConst.PO_AUTO_NUMBER.getName(), false));
                executeSearch();
                poSearchPanel.setSelectedID(po.getID());
            }
        } else
            UtilGui.showErrorMessageDialog(bundle.getString("POModuleClient.copyButtonAction.showMessageDialog.elseDuplicatingPOFailed.message"), bundle.getString("POModuleClient.copyButtonAction.showMessageDialog.elseDuplicatingPOFailed.title"));
    }


    //=== CALENDAR SELECTED ACTION METHODS ==================

    private void confirmedCalendarPickerActionPerformed() {
        // Marks the PO modified when no confirmed date is stored yet or the picked date differs
        // from it.
        if (po.getPoFpo().getDateConfirmed() == null || confirmedCalendarPicker.getDate().compareTo(po.getPoFpo().getDateConfirmed()) != 0)
            getController().setModified(true);
    }

    /**
     * Sets the PO to be modifed if a new Date is picked
     */
    private void calDateActionPerformed() {
        if (po.getPoFpo().getDateCreated() == null || calDateCreated.getDate().compareTo(po.getPoFpo().getDateCreated()) != 0)
            getController().setModified(true);
    }

    /**
     * Displays the auto-po wizard
     */
    private void autoPOButtonActionPerformed() {
        AutoPOWizard autoPOWizard = new AutoPOWizard(getEveManager());
        autoPOWizard.showWizard(true);

        // if the auto PO Wizard modified the PO we have open, reload our data
        Collection<PO> updatedPOs = autoPOWizard.getAutoPOManager().getUpdatedPOs();
        for (PO updatedPO : updatedPOs) {
            // Only the PO open in this module matters; the first match ends the loop.
            if (updatedPO.getID() != getObjectId())
                continue;
            // Unsaved edits are not overwritten. The user is told to reload instead.
            if (getController().isModified())
                showReloadMessage();
            else
                loadData(getObjectId());
            break;
        }
        // The search list is refreshed whether or not the open PO changed.
        executeSearch();
    }

    //=== OTHER CONTROL EVENTS =============================

    private void lgLookupComboBoxStateChanged() {
        if (lgLookupComboBox.getSelectedID() > 0) {
            // The class is set from the location group before updateItemsToClass, which reads it
            // from pnlQBClassID.
            pnlQBClassID.setSelectedID(lgLookupComboBox.getSelectedData().getQBClassId());
            selectCompanyAddressFromLG();
            updateItemsToClass();
        }
    }

    private void selectCompanyAddressFromLG() {
        EVEvent event = getEveManager().createRequest("Company", "getCompanyLGAddress");
        int lgID = lgLookupComboBox.getSelectedID();
        event.add("id", lgID);
        event.add("addressType", AddressTypeConst.SHIPPING.getId());
        EVEvent results = getEveManager().sendAndWait(event);
        // If the group has no shipping address, the address panel and the PO stay as they were.
        if (results.contains(KeyConst.ADDRESS)) {
            Address address = (Address) results.getObject(KeyConst.ADDRESS);
            address.setType(AddressTypeConst.SHIPPING);
            // Unlike the ship-to path, the logged-in user's name is passed here, not the PO buyer.
            po.setCustomerAddress(address, getEveManager().getUserCredentials().getUsername());
            pnlCompanyAddress.setAddress(address, po.getPoFpo().getShipToName());
        }
    }

    private void updateItemsToClass() {
        int selectedID = pnlQBClassID.getSelectedID();
        // IDs of 0 or below select class ID 1.
        if (selectedID <= 0) {
            //fall back to the first class when none is selected
            pnlQBClassID.setSelectedID(1);
        }

        // An unchanged class returns early, so the user is not asked again.
        if (po.getPoFpo().getQbClassId() == pnlQBClassID.getSelectedID())
            return;

        po.setQbClassID(pnlQBClassID.getSelectedID());

        // With no items there is nothing to update and no prompt.
        if (po.getNumItems() <= 0)
            return;

        //wait a moment on a separate thread before asking to update all the items
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TimeUnit.MILLISECONDS.sleep(200);
                    String msg = bundle.getString("POModuleClient.updateItemsToClass.optionMessage.updateToNewClass");
                    if (UtilGui.showConfirmDialog(msg, bundle.getString("POModuleClient.updateItemsToClass.confirmDialog.updateItems.title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        Collection<POItem> poItems = po.getPoItems();
                        int qbClassID = po.getPoFpo().getQbClassId();
                        for (POItem poItem : poItems) {
                            poItem.getPoItemFPO().setQbClassId(qbClassID);
                        }
                    }
                } catch (InterruptedException e) {
                    LOGGER.log(Level.ERROR, e.getMessage(), e);
                }
            }
        }, "POModuleClient-updateItemsToClass");
        t.start();
    }

    private void classLookupComboBoxPopupMenuWillBecomeInvisible() {
        // Ignores the popup closing while a PO is being loaded.
        if (loading)
            return;
        updateItemsToClass();
    }

    private void fulfillDateCalendarPickerActionPerformed() {
        // Modified when exactly one of the picked and stored dates is null, or when both exist and
        // differ. This must run before verifyReqShipDate, which writes the picked date into the PO
        // and would make them always equal.
        if (fulfillDateCalendarPicker.getDate() == null ^ po.getPoFpo().getDateFirstShip() == null)
            getController().setModified(true);
        else if (fulfillDateCalendarPicker.getDate() != null && po.getPoFpo().getDateFirstShip() != null && fulfillDateCalendarPicker.getDate().compareTo(po.getPoFpo().getDateFirstShip()) != 0)
            getController().setModified(true);

        verifyReqShipDate();
    }

    private void tblPoItemsMousePressed(MouseEvent evt) {
        // Shift and Ctrl clicks are left to the table's own multi-selection.
        int mask = MouseEvent.SHIFT_DOWN_MASK | MouseEvent.CTRL_DOWN_MASK;
        if ((evt.getModifiersEx() & mask) > 0)
            return;
        int selectedRowId = 0;
        // With at most one row selected, the clicked row is selected and the click handler runs.
        // The previously selected row is then restored once the cost rules are set up.
        if (mdlPoItems.getSelectedRowsData().size() <= 1) {
            selectedRowId = mdlPoItems.getSelectedRowData().getID();
            int row = tblPoItems.rowAtPoint(evt.getPoint());
            mdlPoItems.setSelectedRowIndex(row);
            tblPoItemsMouseClicked(evt);
        }
        setupCostRulesStuff();
        if (selectedRowId != 0)
            mdlPoItems.setSelectedID(selectedRowId);

        if (evt.isPopupTrigger()) {
            mdlPoItems.stopEditing();
            lineItemsPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
        // Drop-ship restrictions are reapplied after every press, since the handlers above may
        // re-enable controls.
        if (po != null && po.getType() == POTypeConst.DROP_SHIP.getId()) {
            disableForDropShip();
        }
    }

    private static final Logger LOGGER = FBLogger.getLogger(POModuleClient.class);
    //keyboard shortcuts
    private final KeyStroke addItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
    private final KeyStroke editItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
    private final KeyStroke deleteItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
    /**
     * Plain Delete, with no modifiers, as a second delete key.
     */
    private final KeyStroke deleteItemHotkey2 = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false);
    private final KeyStroke closeShortItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
    private final KeyStroke fulfillItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
    private final KeyStroke insertItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
    private final KeyStroke moveItemUpHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
    private final KeyStroke costRulesHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
    private final KeyStroke moveItemDownHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
    private ShowCostRules showCostRulesAction;
    private FBTableModel<POItemRowData> mdlPoItems;
    private PO po;
    /**
     * True while a PO is being filled in; handlers that check it skip their work.
     */
    private boolean loading = false;
    /**
     * True only around programmatic changes to the first-ship date picker.
     */
    private boolean changingDate = false;
    private UtilResourceBundle bundle;
    //keyboard actions
    private final Action addItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            // The action is disabled while its handler runs, so a repeated keystroke is not
            // handled a second time meanwhile.
            setEnabled(false);
            addItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action editItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            setEnabled(false);
            editItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action deleteItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            setEnabled(false);
            deleteItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action closeShortAction = new AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            setEnabled(false);
            mniCloseShortActionPerformed();
            setEnabled(true);
        }
    };
    private final Action fulfillItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            setEnabled(false);
            fulfillItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action moveItemUpAction = new AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            setEnabled(false);
            moveUpMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action moveItemDownAction = new AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            setEnabled(false);
            moveDownMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private final Action insertItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            setEnabled(false);
            insertItemMenuItemActionPerformed();
            setEnabled(true);
        }
    };
    private POSearchPanel poSearchPanel;
    private PPStringVendorID cboVendor;
    private FBDateComboBox fulfillDateCalendarPicker;
    private FBComboBox<AddressRowDataFPO> cboShipTo;
    private AddressPanel pnlCompanyAddress;
    private FBTable tblPoItems;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JCheckBox chkAmountIncludesTax;
    private FBComboBox<LocationGroupRowData> lgLookupComboBox;
    private JLabel lblCurrency;
    private PPStringQBClassID pnlQBClassID;
    private JLabel lblCurrencyRate;
    private FBTextFieldRate txtCurrencyRate;
    private FBTextField txtCurrencyVendorMinimum;
    private FBTextFieldMoney txtVendorMinimum;
    private FBDateComboBox calDateCreated;
    private FBDateComboBox confirmedCalendarPicker;
    private JPopupMenu lineItemsPopupMenu;
    private JMenuItem insertItemMenuItem;
    private JMenuItem addItemMenuItem;
    private JMenuItem editItemMenuItem;
    private JMenuItem fulfillItemMenuItem;
    private JMenuItem mniCloseShort;
    private JMenuItem deleteItemMenuItem;
    private JMenuItem moveUpMenuItem;
    private JMenuItem moveDownMenuItem;

}
