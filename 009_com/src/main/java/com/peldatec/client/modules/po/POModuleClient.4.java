package com.peldatec.client.modules.po;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.po.data.POItemRowData;
import com.peldatec.client.modules.po.dialogs.POItemDialog;
import com.peldatec.client.modules.po.wizards.AddPoItemWizard;
import com.peldatec.client.modules.vendor.data.VendorSearchRowData;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.swing.po.ShowCostRules;
import com.peldatec.common.swing.po.combo.OrderItemTypeFilter;
import com.peldatec.common.swing.po.dialogs.DlgVendorCostRule;
import com.peldatec.common.swing.po.panels.POSearchPanel;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.purchasing.PurchaseOrderFPO;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.cell.FBComboCell;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.TableConst;
import com.dortevia.util.UtilResourceBundle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.table.TableCellEditor;

public class POModuleClient extends ClientModuleImpl
{
    private boolean hasEditRights;
    private ShowCostRules showCostRulesAction;
    private FBTableModel<POItemRowData> mdlPoItems;
    private PO po;
    private UtilResourceBundle bundle;
    private POSearchPanel poSearchPanel;
    private RefreshTitlePanel pnlTitle;
    private PPStringVendorID cboVendor;
    private FBTable tblPoItems;
    private PPStringPartNum pnlPart;
    private FBTextFieldQuantity quantityFormattedTextField;
    private FBSideToolbarButton btnEditItem;
    private FBSideToolbarButton btnCloseShortItem;
    private FBSideToolbarButton btnDeleteItem;
    private FBTextFieldRate txtCurrencyRate;
    private JMenuItem insertItemMenuItem;
    private JMenuItem editItemMenuItem;
    private JMenuItem mniVendorCostRules;
    private JMenuItem mniCloseShort;
    private JMenuItem deleteItemMenuItem;
    private JMenuItem moveUpMenuItem;
    private JMenuItem moveDownMenuItem;



    /**
     * Refreshes the item menu and side buttons from the current selection and PO status.
     * Item-level actions are only offered when exactly one row is selected; several rows allow
     * only delete and close-short.
     */
    private void enableContextMenuAndSideButtons(MouseEvent evt)
    {
        boolean oneItemSelected = false;
        boolean oneOrMoreItemsSelected = false;

        // With several rows selected, oneItemSelected stays false. A single row counts only when
        // its line number is positive.
        if (mdlPoItems.getSelectedRowsData().size() > 1)
        {
            oneOrMoreItemsSelected = true;
        }
        else if (getSelectedPOItemLineNum() > 0)
        {
            oneItemSelected = true;
            oneOrMoreItemsSelected = true;
        }
        // Treats any status ID at or above FULFILLED as finished, so this relies on the status IDs
        // being ordered.
        boolean notFulfilled = po.getStatusID() < POStatusConst.FULFILLED.getId();
        boolean oneSelectedAndNotFulfilled = oneItemSelected && notFulfilled;
        boolean isDeletable = isSelectionDeletable();

        mniCloseShort.setEnabled(areItemsCloseShortable());
        btnCloseShortItem.setEnabled(areItemsCloseShortable());

        // Set on every call. On a right click it is set again below with the stricter selection
        // and status conditions.
        deleteItemMenuItem.setEnabled(isSelectionDeletable() && hasEditRights);
        if (evt != null && evt.getButton() == MouseEvent.BUTTON3)
        {
            editItemMenuItem.setEnabled(oneSelectedAndNotFulfilled && hasEditRights);
            deleteItemMenuItem.setEnabled(oneOrMoreItemsSelected && notFulfilled && isDeletable && hasEditRights);
            mniVendorCostRules.setEnabled(oneItemSelected && isDeletable && hasEditRights);
            moveDownMenuItem.setEnabled(oneItemSelected && hasEditRights);
            moveUpMenuItem.setEnabled(oneItemSelected && hasEditRights);
        }

        btnEditItem.setEnabled(oneSelectedAndNotFulfilled && hasEditRights);
        btnDeleteItem.setEnabled(oneOrMoreItemsSelected && notFulfilled && isDeletable && hasEditRights);
        // Runs last so the drop-ship rules can turn off buttons enabled above.
        disableForDropShip();
    }




    private void moveDownMenuItemActionPerformed()
    {
        // Ends any cell edit first so the edited value is not left on a row that is about to move.
        mdlPoItems.stopEditing();
        // Return if PO status is what we don't want
        if (po.getStatusID() >= POStatusConst.FULFILLED.getId())
        {
            return;
        }
        int selectedRow = mdlPoItems.getSelectedRowIndex();
        if (selectedRow < 0)
        {
            return;
        }
        POItemRowData rowData = mdlPoItems.getSelectedRowData();
        if (rowData == null)
        {
            return;
        }
        // Get current line item number
        int curSelectedLineItemNumber = rowData.getPoItem().getPoItemFPO().getPoLineItem();
        // Line numbers run from 1 to getNumItems(), so the last line cannot move down. For
        // example, with 5 items, line 5 stays and line 3 swaps with 4.
        if (curSelectedLineItemNumber < po.getNumItems())
        {
            // Swap line item numbers of the two items
            po.moveLineItem(curSelectedLineItemNumber, curSelectedLineItemNumber + 1);
            populateItemsTable(curSelectedLineItemNumber + 1);
            // Moves the selection with the item so a repeated move-down keeps acting on the same
            // line.
            mdlPoItems.setSelectedRowIndex(selectedRow + 1);
            getController().setModified(true);
        }
    }




    private void moveUpMenuItemActionPerformed()
    {
        mdlPoItems.stopEditing();
        // Return if PO status is what we don't want
        if (po.getStatusID() >= POStatusConst.FULFILLED.getId())
        {
            return;
        }
        int selectedRow = mdlPoItems.getSelectedRowIndex();
        if (selectedRow < 0)
        {
            return;
        }
        POItemRowData rowData = mdlPoItems.getSelectedRowData();
        if (rowData == null)
        {
            return;
        }
        // Get current line item number
        int curSelectedLineItemNumber = rowData.getPoItem().getPoItemFPO().getPoLineItem();
        // Line 1 is already the top, so only lines 2 and above can move up.
        if (curSelectedLineItemNumber > 1)
        {
            // Swap line item numbers of the two items
            po.moveLineItem(curSelectedLineItemNumber, curSelectedLineItemNumber - 1);
            populateItemsTable(curSelectedLineItemNumber - 1);
            getController().setModified(true);
        }
    }





    private void deleteItemMenuItemActionPerformed()
    {
        btnDeleteItemActionPerformed();
    }





    private void fulfillItemMenuItemActionPerformed()
    {
        btnFulfillItemActionPerformed();
    }





    private void editItemMenuItemActionPerformed()
    {
        btnEditItemActionPerformed();
    }






    private void addItemMenuItemActionPerformed()
    {
        btnAddPartItemActionPerformed();
    }





    /**
     * Adds a part through the part search and then places the new line at the selected line's
     * position instead of at the end.
     */
    private void insertItemMenuItemActionPerformed()
    {
        if (!insertItemMenuItem.isEnabled())
        {
            return;
        }

        // how many items does the PO currently have?
        int numOfItems = po.getNumItems();

        // Get selected/current item on list
        POItemRowData rowData = mdlPoItems.getSelectedRowData();

        btnAddPartItemActionPerformed();

        // With nothing selected, any new item stays at the end.
        if (rowData == null)
        {
            return;
        }

        // Current line item number
        int curSelectedLineItemNumber = rowData.getPoItem().getPoItemFPO().getPoLineItem();

        // See if a new item was added
        // Get newly added item
        int newlyAddedLineItemNumber = po.getNumItems();
        // Any changes?
        if (numOfItems < newlyAddedLineItemNumber)
        {
            // Set the newly added line item to position of previously selected line item
            po.moveLineItem(newlyAddedLineItemNumber, curSelectedLineItemNumber);
            // Now refresh/re-populate items table
            populateItemsTable(curSelectedLineItemNumber);
        }
    }





    /**
     * changeQty controls whether the quantity field resets to one after a part has been chosen.
     */
    private void addButtonActionPerformed(boolean changeQty)
    {
        // A PO item cannot be built without a vendor, so nothing is added until one is chosen.
        if (po.getVendorID() <= 0)
        {
            String msg = bundle.getString("POModuleClient.addButtonAction.optionMessage.selectVendorFirst");
            UtilGui.showMessageDialog(msg, bundle.getString("POModuleClient.addButtonAction.optionMessage.title"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        Quantity quantity = quantityFormattedTextField.getQuantity();

        int selectedPartID = pnlPart.getSelectedID();
        // A missing part or a quantity of zero or less adds nothing. It only beeps and warns when
        // the filter does not allow new parts.
        if (selectedPartID > 0 && quantity.greaterThan(0))
        {
            POItem poItem = po.createPOItem(selectedPartID, getEveManager(), pnlPart.getSelectedData().getPartSearch().getUOMId());

            if (poItem == null)
            {
                UtilGui.showErrorMessageDialog(
                    bundle.getString("POModuleClient.addButtonAction.poItemNull.showMessageDialog.message"),
                    bundle.getString("POModuleClient.addButtonAction.poItemNull.showMessageDialog.title"));
                return;
            }
            else
            {
                PartFPO partFPO = poItem.getPartFPO();

                // The alert note is only a warning. The item is still added afterwards.
                if (!Util.isEmpty(partFPO.getAlertNote()))
                {
                    UtilGui.showMessageDialog(partFPO.getAlertNote(),
                        bundle.getString("POModuleClient.addButtonAction.poItemNull.alertNote.title"),
                        JOptionPane.WARNING_MESSAGE);
                }
            }

            try
            {
                poItem.setQuantity(quantity);
            }
            catch (IllegalArgumentException e)
            {
                UtilGui.showErrorMessageDialog(e.getMessage(),
                    bundle.getString("POModuleClient.addButtonAction.poItemNull.showMessageDialog.soItemError.title"));
                quantityFormattedTextField.requestFocus();
                return;
            }

            // The cost rule dialog is only set up when the next-best cost rule property is on.
            if (SystemPropertyConst.VENDOR_VENDOR_COST_RULE_USE_NEXT_BEST_RULE.getBoolean())
            {
                DlgVendorCostRule dlgCostRule = new DlgVendorCostRule(baseFrame);
                dlgCostRule.setData(poItem, po.getVendorCostRules(), this, false);
            }

            po.addItem(poItem);
            getController().setModified(true);

            populateItemsTable();
            // Clears the part so the next entry starts with an empty search.
            pnlPart.setSelectedID(-1);

        }
        else
        {
            if (!pnlPart.getFilter().allowNew())
            {
                Toolkit.getDefaultToolkit().beep();
                UtilGui.showMessageDialog(
                    bundle.getString("POModuleClient.addButtonAction.poItemNull.showMessageDialog.unknownPartGreaterThanZero"),
                    bundle.getString("POModuleClient.addButtonAction.poItemNull.showMessageDialog.unknownPart.title"),
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }
        if (changeQty && selectedPartID > 0)
        {
            //  Clear value
            quantityFormattedTextField.setQuantity(Quantity.quantityOne);
        }
        //  Set focus to quantity box
        quantityFormattedTextField.requestFocus();
    }





    private void btnFulfillItemActionPerformed()
    {
        int lineNum = getSelectedPOItemLineNum();
        if (lineNum <= 0)
        {
            UtilGui.showErrorMessageDialog(
                bundle.getString("POModuleClient.please.select.a.service.or.misc.item"),
                bundle.getString("POModuleClient.fulfillItemButton.noItemSelected.title"));
            return;
        }
        // Only items that isItemFulfillable accepts can be fulfilled here. Any other item gets the
        // not-a-service error.
        if (po.isItemFulfillable(lineNum))
        {
            String msg = bundle.getString("POModuleClient.fulfillItemButton.optionMessage.fulfillItem");
            if (UtilGui.showConfirmDialog(msg, bundle.getString("POModuleClient.fulfillItemButton.optionMessage.fulfillItem.title"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
                POItem poItemRec = po.getItem(lineNum);

                if (poItemRec.getPoItemFPO().getStatusId() != POItemStatusConst.FULFILLED.getId())
                {
                    poItemRec.getPoItemFPO().setDateLastFulfillment(new Date());
                    poItemRec.getPoItemFPO().setStatusId(POItemStatusConst.FULFILLED.getId());
                    // Marks the whole outstanding quantity as fulfilled in one step and stamps the
                    // current date.
                    poItemRec.getPoItemFPO().setQtyFulfilled(poItemRec.getPoItemFPO().getQtyToFulfill());
                    populateItemsTable();
                    getController().setModified(true);
                }
                else
                {
                    UtilGui.showErrorMessageDialog(
                        bundle.getString("POModuleClient.fulfillItemButton.alreadyFulfilled.message"),
                        bundle.getString("POModuleClient.fulfillItemButton.alreadyFulfilled.title"));
                }
            }
        }
        else
        {
            String msg = bundle.getString("POModuleClient.fulfillItemButton.notAService.message");
            UtilGui.showErrorMessageDialog(msg, bundle.getString("POModuleClient.fulfillItemButton.notAService.title"));
        }
    }





    private void btnAddMiscItemActionPerformed()
    {
        if (po.getVendorID() <= 0)
        {
            String msg = bundle.getString("POModuleClient.addMiscItemButton.selectVendorFirst.message");
            UtilGui.showMessageDialog(msg, bundle.getString("POModuleClient.addMiscItemButton.selectVendorFirst.title"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        AddPoItemWizard addWizard = new AddPoItemWizard(this, po);
        addWizard.setVisible(true);
        // Every item returned by the wizard is added. An empty list adds nothing and leaves the
        // modified flag unchanged.
        List<POItem> poItemList = addWizard.getPoItemList();
        for (POItem poItem : poItemList)
        {
            po.addItem(poItem);
            getController().setModified(true);
        }
        populateItemsTable();
    }




    private void issueButtonActionPerformed()
    {
        // Ends any cell edit so the total used for the minimum check includes the value being
        // edited.
        mdlPoItems.stopEditing();
        if (po.getPoItemCount() <= 0)
        {
            UtilGui.showErrorMessageDialog(
                bundle.getString("POModuleClient.issueButton.addItemsToPO.message"),
                bundle.getString("POModuleClient.issueButton.addItemsToPO.title"));
            return;
        }
        // When the PO is already issued, the same button unissues it instead.
        if (po.getStatusID() == SOStatusConst.ISSUED.getId())
        {
            unissue();
            return;
        }

        VendorSearchRowData vendorData = cboVendor.getSelectedData();
        if (vendorData != null)
        {
            VendorSearch vendor = vendorData.getVendor();
            // now, check the minimum order amount
            if (vendor.getMinOrderAmount().greaterThan(po.getTotalCost()) && po.getTotalCost().greaterThanOrEqualTo(0))
            {
                // Users with the override right may issue below the minimum after confirming.
                // Everyone else is stopped.
                if (!getEveManager().getUserCredentials().hasRight("Vendor-Override Minimum Order Amount"))
                {
                    UtilGui.showMessageDialog(
                        bundle.getString("POModuleClient.issueButton.unableToIssue.message") + vendor.getMinOrderAmount() +
                            bundle.getString("POModuleClient.issueButton.unableToIssue.message2"),
                        bundle.getString("POModuleClient.issueButton.unableToIssue.title"),
                        JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                else if (UtilGui.showConfirmDialog(
                    bundle.getString("POModuleClient.issueButton.vendorMinimumAmount.message") + vendor.getMinOrderAmount() +
                        bundle.getString("POModuleClient.issueButton.vendorMinimumAmount.message2"),
                    bundle.getString("POModuleClient.issueButton.vendorMinimumAmount.title"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) != JOptionPane.YES_OPTION)
                {
                    return; // user canceled
                }
            }
        }
        // The email is sent after savePO(true) whatever that call returns.
        savePO(true);
        sendEmail();
    }





    private void tblPoItemsMouseClicked(MouseEvent evt)
    {
        if (po == null)
        {
            return;
        }

        // A double click edits the row, and a single click handles type filtering, image preview
        // and button state.
        if (evt.getClickCount() == 2)
        {
            if (getSelectedPOItemLineNum() > 0)
            {
                editSelectedPOItem();
            }
        }
        else if (evt.getClickCount() == 1)
        {
            int column = tblPoItems.getColumnModel().getColumnIndexAtX(evt.getX());
            // Converts the view column to the model column so the type-column test still works
            // after columns are reordered.
            column = tblPoItems.convertColumnIndexToModel(column);
            if ((evt.getButton() == MouseEvent.BUTTON1) &&
                (column == POItemRowData.columnType.getColIndex()))
            {
                POItem selectedItem = po.getItem(getSelectedPOItemLineNum());
                TableCellEditor cellEditor = tblPoItems.getCellEditor();
                if (cellEditor instanceof FBComboCell.FBComboBoxCellEditor)
                {
                    FBComboCell.FBComboBoxCellEditor editor = (FBComboCell.FBComboBoxCellEditor)cellEditor;
                    OrderItemTypeFilter typeFilter = (OrderItemTypeFilter)editor.getFilter();
                    // Limits the type combo to choices suited to the clicked item's current type.
                    typeFilter.setFilter(selectedItem.getType());
                }
            }
            // Alt plus left click fetches the part's thumbnail from the server and shows it.
            if (evt.getButton() == MouseEvent.BUTTON1 && evt.isAltDown())
            {
                if (mdlPoItems.getSelectedIDs().length > 0)
                {
                    POItemRowData rowData = mdlPoItems.getSelectedRowData();
                    try
                    {
                        POItem poItem = rowData.getPoItem();
                        EVEvent event = getEveManager().createRequest("Image", "getImage", "PartSearch", "GetImageFromServer");
                        event.add("tableName", TableConst.PART.getName());
                        event.add("recordID", poItem.getPartId());
                        EVEvent response = getEveManager().sendAndWait(event);
                        byte[] thumb = response.getEncodedBytes("thumbnail");
                        // A part with no thumbnail shows no dialog.
                        if (thumb != null)
                        {
                            int width = response.getInt("tWidth");
                            int height = response.getInt("tHeight");
                            ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width, height, false));
                            UtilGui.showImageMessageDialog(image, bundle.getString("POModuleClient.tblPoItemsMouseClicked.part.message") + poItem.getPoItemFPO().getPartNum()
                                + " - " + poItem.getPoItemFPO().getDescription());
                        }
                    }
                    catch (IOException e)
                    {
                        // ignore
                    }
                }
            }
            enableFulfillable();
        }
        if (po != null && po.getType() == POTypeConst.DROP_SHIP.getId())
        {
            disableForDropShip();
        }
        // Close-short state is refreshed on every click, including double clicks.
        mniCloseShort.setEnabled(areItemsCloseShortable());
        btnCloseShortItem.setEnabled(areItemsCloseShortable());
    }




    /**
     * Returns true for an empty selection, so callers must check the selection count themselves.
     */
    private boolean isSelectionDeletable()
    {
        for (POItemRowData poItemRowData : mdlPoItems.getSelectedRowsData())
        {
            POItem item = poItemRowData.getPoItem();
            if (!item.getStatus().isDeletable())
            {
                return false;
            }
        }
        return true;
    }





    protected void setupCostRulesStuff()
    {
        // With several rows selected the cost-rules action keeps its previous state.
        if (mdlPoItems.getSelectedIDs().length > 1)
        {
            return;
        }

        int lineNumber = getSelectedPOItemLineNum();
        boolean oneThingIsSelected = (lineNumber > 0);
        showCostRulesAction.setEnabled(oneThingIsSelected);
        if (oneThingIsSelected)
        {
            final POItem selectedItem = po.getItem(lineNumber);
            if (selectedItem != null)
            {
                POItemDialog.setupShowCostRulesAction(po, selectedItem.getPoItemFPO(), showCostRulesAction);
                showCostRulesAction.setData(po, selectedItem.getPoItemFPO(), this);
            }
            else
            {
                showCostRulesAction.setEnabled(false);
            }
        }
    }





    private void btnDeleteItemActionPerformed()
    {
        if (Util.isEmpty(mdlPoItems.getSelectedRowsData()))
        {
            UtilGui.showErrorMessageDialog(bundle.getString("POModuleClient.deleteItemButton.selectItem.message"),
                bundle.getString("POModuleClient.deleteItemButton.selectItem.title"));
            return;
        }
        // Ends any cell edit before rows are removed so the editor is not left on a deleted row.
        mdlPoItems.stopEditing();
        removeItemFromPO();
    }





    private void btnEditItemActionPerformed()
    {
        editSelectedPOItem();
    }





    private void btnAddPartItemActionPerformed()
    {
        pnlPart.doPartSearch();
    }




    private void editButtonActionPerformed()
    {
        loadSelectedPO();
    }

    @Override
    public boolean closeModule()
    {
        // Layout and table settings are saved before the data is cleared.
        GUIProperties.saveComponents(getModuleName());
        saveTableGuiSettings();
        if (getEveManager().isConnected() && isInitialized())
        {
            // With no PO loaded while connected, this returns without calling super.closeModule().
            if (po == null)
            {
                return true;
            }
            else
            {
                clearData();
                enableControls(false);
            }
        }
        getController().setModified(false);

        return super.closeModule();
    }

    @Override
    public boolean checkForSave()
    {
        // Only asked when the user can edit. NO falls through to true, so unsaved changes are
        // discarded.
        if (po != null && hasEditRights)
        {
            switch (checkForSave(bundle.getString("POModuleClient.savePrefix") + po.getNumber()))
            {
                case JOptionPane.YES_OPTION:
                    return savePO(false);

                case JOptionPane.CANCEL_OPTION:
                    return false;
            }
        }
        return true;
    }

    protected String getEmailPromptProperty()
    {
        return SystemPropertyConst.EMAIL_EMAIL_PO.getName();
    }

    protected int getEmailType()
    {
        return 30;
    }

    @Override
    protected String getOrderNumber()
    {
        if (po == null)
        {
            return super.getOrderNumber();
        }

        return po.getNumber();
    }

    public void loadPO(int poID)
    {
        if (!checkSave())
        {
            return;
        }
        loadData(poID);
    }

    public void loadPO(String poNum)
    {
        if (!checkSave())
        {
            return;
        }
        loadData(poNum);
    }

    @Override
    public void handleHyperLink(String linkText)
    {
        if (!checkSave())
        {
            return;
        }

        PurchaseOrderFPO order = LookupClient.getPORecord(getEveManager(), linkText);
        if (order != null)
        {
            loadData(order.getId());
        }
    }

    protected boolean checkSave()
    {
        // No prompt is shown while the title panel displays a warning. A failed save or CANCEL
        // keeps the current PO open.
        if (po != null && !pnlTitle.isWarningDisplayed())
        {
            switch (checkForSave(bundle.getString("POModuleClient.savePrefix") + po.getNumber()))
            {
                case JOptionPane.YES_OPTION:
                    if (!savePO(false))
                    {
                        return false;
                    }
                    break;
                case JOptionPane.CANCEL_OPTION:
                    return false;
            }
        }
        return true;
    }

    private void loadSelectedPO()
    {
        int selectedID = poSearchPanel.getSelectedID();
        // -1 means no PO is selected in the search panel.
        if (selectedID == -1)
        {
            UtilGui.showErrorMessageDialog(
                bundle.getString("POModuleClient.loadSelectedPO.selectItemToEdit.message"),
                bundle.getString("POModuleClient.loadSelectedPO.selectItemToEdit.title"));
            return;
        }
        if (!checkSave())
        {
            return;
        }
        loadData(selectedID);
    }


    private void deleteButtonActionPerformed()
    {
        // Unsaved changes are saved first. If that save fails, nothing is deleted.
        if (getController().isModified())
        {
            if (!savePO(false))
            {
                return;
            }
        }
        deleteData(null);
        executeSearch();
    }


    private void saveButtonActionPerformed()
    {
        // Runs the rate field's focus-lost handling by hand so a rate still being typed is applied
        // before saving.
        if (txtCurrencyRate.hasFocus())
        {
            txtCurrencyRateFocusLost();
        }
        mdlPoItems.stopEditing();
        savePO(false);
    }


    private void newButtonActionPerformed()
    {
        if (!checkSave())
        {
            return;
        }
        createPO();
    }

}
