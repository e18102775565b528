package com.peldatec.client.modules.salespoint;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.salespoint.data.SalesPointItemRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.wizards.addsoitem.AddSOItemWizard;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.po.combo.OrderItemTypeFilter;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringSalesPointProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.cell.FBComboCell;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.TableConst;
import com.dortevia.util.FbiException;
import com.jdc.components.wizard.WizardDialog;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellEditor;

/**
 * The sales point module, which edits a single order held in so through the items table, quick add
 * and tax rate panels.
 */
public class SalesPointModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {
    /**
     * The table model used by the table in the salesOrderPanel.
     */
    private FBTableModel<SalesPointItemRowData> mdlSoItems;

    /**
     * The Sales Order object that this module is working on.
     */
    protected SO so;

    /**
     * Flag that indicates that the module has been opened.
     */
    private boolean moduleOpened;

    /**
     * Pick items keyed by order line. It is replaced with an empty map on each New.
     */
    private HashMap<SOItem, ArrayList<PickItem>> itemMap;
    /**
     * This display is static, so it is shared by every instance of this module.
     */
    private static SecondaryDisplay secondaryDisplay;
    /**
     * Set on New and read by the save prompt logic, which then checks item count instead of the
     * modified flag.
     */
    private boolean newButtonPressed = false;

    /* *************************************************************** */
    /* ********************* TAX RATE PANEL ************************** */
    /* *************************************************************** */

    private FBComboBox<TaxRateSearchRowData> taxRateLookupComboBox;

    private JMenuItem deleteItemMenuItem;
    private JMenuItem taxableMenuItem;
    private JMenuItem mniSubstitute;
    private JMenuItem moveUpMenuItem;
    private JMenuItem moveDownMenuItem;
    private JCheckBoxMenuItem mniShowKitItems;
    private JMenuItem showImageMenuItem;

    /**
     * Updates the so when a newTaxRate is selected
     */
    private void updateTaxData() {
        // A negative ID means no tax rate is selected, so neither the label nor the order is
        // changed.
        if (taxRateLookupComboBox.getSelectedID() < 0) {
            return;
        }


        // The label is updated even when the order's status blocks the rate change.
        updateTaxRateLabel();

        // The tax rate can be changed only while the order is below FULFILLED status.
        if (so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
            // the tax rate can be changed.
            so.setTaxRateId(taxRateLookupComboBox.getSelectedID());

            so.getSoFpo().setTaxRate(getTaxRate());
            // Totals are recalculated only after both the ID and the rate object have been set.
            refreshTotals();
        }//if
    }

    /**
     * Returns true if the tax rate chosen for the sales order doesn't exist in the
     * summary of sales order items.
     *
     * @return True If there is no tax line item that matches the tax rate chosen by the user.
     */
    protected boolean validTaxRate() {
        boolean isValid = true;

        int orderTaxID = taxRateLookupComboBox.getSelectedID();

        // tax rate ID 1 does not require a tax rate line item
        if (orderTaxID == 1) {
            return isValid;
        }

        // A tax rate conflicts when a TAX line's product number equals the rate's name. An order
        // with no items is always valid.
        String taxName = ((TaxRateSearchRowData) (taxRateLookupComboBox.getSelectedData())).getData().getName();
        for (SOItem soItem : so.getSoItems()) {
            if (soItem.getType() == SOItemTypeConst.TAX &&
                    soItem.getSalesOrderItemFPO().getProductNum().equals(taxName)) {
                isValid = false;
                break;
            }//if
        }//for

        return isValid;
    }

    /**
     * Handles clicks on the items table.
     *
     * @param evt The mouse event.
     */
    private void soItemsTableMouseClicked(MouseEvent evt) {

        if (getSelectedSOItemLineNum() < 0) return;

        int lineItem;
        boolean multipleItemsSelected = false;
        boolean oneThingIsSelected = false;

        if (mdlSoItems.getSelectedRowsData().size() > 1) {
            multipleItemsSelected = true;
        } else {
            if (getSelectedSOItemLineNum() > 0) {
                oneThingIsSelected = true;
            }
        }

        if (so == null) return;
        // The view index is converted to the model index, so the column constants still match
        // after the user reorders columns.
        int column = soItemsTable.getColumnModel().getColumnIndexAtX(evt.getX());
        column = soItemsTable.convertColumnIndexToModel(column);

        if (evt.getClickCount() == 2) {
            SOItem selectedItem = so.getItem(getSelectedSOItemLineNum());
            // Double clicking the line number of a kit toggles showing its items
            if (oneThingIsSelected &&
                    column == SalesPointItemRowData.columnNumber.getColIndex() &&
                    selectedItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
                // The menu check state is flipped first, because the handler reads it to decide
                // whether kit items are shown.
                mniShowKitItems.setSelected(!mniShowKitItems.isSelected());
                mniShowKitItemsActionPerformed();
            }

        } // if (evt.getClickCount() == 2)
        else if (evt.getClickCount() == 1) {

            if (evt.getButton() == MouseEvent.BUTTON1) {
                if (column == SalesPointItemRowData.columnUom.getColIndex()) {

                    SOItem selectedItem = so.getItem(getSelectedSOItemLineNum());

                    TableCellEditor cellEditor = soItemsTable.getCellEditor();
                    // This only applies while the UOM combo editor is active on the cell.
                    if (cellEditor instanceof FBComboCell.FBComboBoxCellEditor) {
                        FBComboCell.FBComboBoxCellEditor editor = (FBComboCell.FBComboBoxCellEditor) cellEditor;
                        FBFilterUOM filter = (FBFilterUOM) editor.getFilter();

                        if (selectedItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_SALE.getId() &&
                                selectedItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_CREDIT.getId()) {

                            if (selectedItem.getProductFPO() != null) {
                                // UOM choices are limited to those convertible from the product's
                                // UOM, falling back to the line's UOM. Misc sale and credit lines
                                // use -1.
                                filter.setConversionUOMID(selectedItem.getProductFPO().getUomId());
                            } else {
                                filter.setConversionUOMID(selectedItem.getSalesOrderItemFPO().getUomId());
                            }
                        } else {
                            filter.setConversionUOMID(-1);
                        }
                    }
                } else if (column == SalesPointItemRowData.columnType.getColIndex()) {

                    SOItem selectedItem = so.getItem(getSelectedSOItemLineNum());

                    TableCellEditor cellEditor = soItemsTable.getCellEditor();
                    if (cellEditor instanceof FBComboCell.FBComboBoxCellEditor) {
                        FBComboCell.FBComboBoxCellEditor editor = (FBComboCell.FBComboBoxCellEditor) cellEditor;
                        if (editor.getFilter() instanceof OrderItemTypeFilter) {
                            OrderItemTypeFilter typeFilter = (OrderItemTypeFilter) editor.getFilter();
                            // Drop ship is offered as a type only to users with the
                            // "SalesPoint-Drop Ship" right.
                            typeFilter.setDropShipAllowed(hasAccess("SalesPoint-Drop Ship"));
                            typeFilter.setFilter(selectedItem.getType());
                        }
                    }
                }
            } // if (evt.getButton() == MouseEvent.BUTTON1)

            // Menu enablement is refreshed on every single click, whatever the column.
            enableSOTableButtons();
            // Mark the order modified and refresh the table when the taxable column is clicked.
            if (!AccountingModule.isAu() && !multipleItemsSelected && column == SalesPointItemRowData.columnTaxable.getColIndex()) {
                if (getEditMode() == 10) {
                    //Retrieve the model row index of the selected row
                    int selectedIndex = mdlSoItems.getSelectedRowIndex();

                    //Retrieve the line item for the selected row
                    lineItem = getSelectedSOItemLineNum();
                    if (lineItem > 0) {
                        so.getItem(lineItem);

                        //Set updated flag so module will ask if the user wants to save.
                        getController().setModified(true);

                        //Repopulate the items table with changes
                        populateItemsTable();

                        //Reselect the previously selected row
                        mdlSoItems.setSelectedRowIndex(selectedIndex);
                    }//if
                }//if
            } // if (column == SalesPointItemRowData.columnTaxable.getColIndex()) {


            // Alt+click opens the product image when any row is selected.
            if (evt.isAltDown()) {
                if (mdlSoItems.getSelectedIDs().length > 0) {
                    showImage();
                }
            }//if

        } // if else if (evt.getClickCount() == 1)

    }

    /**
     * Enables/Disables the item menu entries depending on selection
     */
    private void enableSOTableButtons() {
        boolean multipleItemsSelected = false;
        boolean oneThingIsSelected = false;
        if (mdlSoItems.getSelectedRowsData().size() > 1) {
            multipleItemsSelected = true;
        } else {
            if (getSelectedSOItemLineNum() > 0) {
                oneThingIsSelected = true;
            }
        }

        // With no order loaded, the menu items keep their previous state.
        if (so == null) return;

        int lineItem;
        boolean taxable = false;
        SOItem soItem = null;

        // The logic is that a line item can't be marked taxable or non-taxable if has been fulfilled, short
        // closed entirely, or if it has been voided.
        if (!multipleItemsSelected) {
            lineItem = getSelectedSOItemLineNum();
            if (lineItem > 0) {
                // get the item
                soItem = so.getItem(lineItem);
                // The taxable flag is editable only while nothing has been fulfilled and the line
                // is not fulfilled, closed short or void.
                taxable = (soItem.getSalesOrderItemFPO().getQtyFulfilled().isZero() &&
                        soItem.getStatus() != SOItemStatusConst.FULFILLED &&
                        soItem.getStatus() != SOItemStatusConst.CLOSED_SHORT &&
                        soItem.getStatus() != SOItemStatusConst.VOID);
            }//if
        }//if

        // A multiple selection leaves taxable false, so the menu item is disabled.
        taxableMenuItem.setEnabled(taxable);
        deleteItemMenuItem.setEnabled(oneThingIsSelected);
        moveDownMenuItem.setEnabled(oneThingIsSelected);
        moveUpMenuItem.setEnabled(oneThingIsSelected);
        // Enable or disable the show image menu item when there is no product loaded for the line
        boolean couldHaveImage = (soItem != null) && (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.DISCOUNT_AMOUNT.getId())
                && (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.DISCOUNT_PERCENTAGE.getId()) && (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.SUBTOTAL.getId())
                && (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_CREDIT.getId()) && (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.MISC_SALE.getId())
                        && (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.TAX.getId());
        showImageMenuItem.setEnabled(oneThingIsSelected && couldHaveImage);
        // Substitution is allowed only for a single product line still in ENTERED status.
        mniSubstitute.setEnabled(oneThingIsSelected && couldHaveImage && soItem != null && soItem.getStatus() == SOItemStatusConst.ENTERED);

        // Kit children count as kit lines through their parent link, so the toggle also works from
        // a component row.
        boolean isKit = soItem != null && (soItem.hasKitParentLink() || soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId());
        if (isKit) {
            KitDisplayTypeConst kitDisplayTypeID = KitDisplayTypeConst.getConstant(so.getDisplayTypeID(soItem.getSalesOrderItemFPO().getSoLineItem()));
            mniShowKitItems.setSelected(kitDisplayTypeID == KitDisplayTypeConst.SHOW_ALL);
        }
        // The kit toggle is hidden entirely, not just disabled, on non-kit lines.
        mniShowKitItems.setEnabled(isKit);
        mniShowKitItems.setVisible(isKit);
    }

    /**
     * Calls Delete Item
     */

    private void deleteItemButtonActionPerformed() {
        // Editing is stopped first so a pending cell edit is committed before the row is removed.
        mdlSoItems.stopEditing();

        if (soItemsTable.getSelectedRowCount() <= 0) {
            UtilGui.showErrorMessageDialog("Please Select an Item", "No Item Selected");
            return;
        }//if

        removeItemFromSO();
        // Focus goes back to the quick-add product field for the next scan or entry.
        pnlQAProduct.requestFocusInWindow();

    }

    /**
     * Displays image for the given product in a viewing frame
     */
    private void showImage() {

        // This assumes a row is selected. The Alt+click caller checks for one before calling.
        SalesPointItemRowData row = (SalesPointItemRowData) mdlSoItems.getSelectedRowData();
        SOItem soItem = row.getSoItem();

        try {
            EVEvent event = getEveManager().createRequest("Image", "getImage", "ProductSearch", "GetImageFromServer");
            event.add("tableName", TableConst.PRODUCT.getName());
            event.add("product.num", soItem.getSalesOrderItemFPO().getProductNum());

            EVEvent response = getEveManager().sendAndWait(event);

            //Retrieves a byte array from response
            byte[] thumb = response.getEncodedBytes("thumbnail");

            //If there is no thumbnail associated with the product then we cant display one
            if (thumb == null) {
                UtilGui.showErrorMessageDialog("There is no image associated with this product.", "Image Unavailable");
            } else {

                //Retrieves the thumbnail width and height from the event and decodes the image
                int width = response.getInt("tWidth");
                int height = response.getInt("tHeight");

                //Sizes the image and retrieves the appropriate ImageIcon to be displayed in the message Dialog
                ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width, height, false));

                UtilGui.showImageMessageDialog(image, "Product: " + soItem.getSalesOrderItemFPO().getProductNum() + " - " + soItem.getSalesOrderItemFPO().getDescription());
            }

        } catch (IOException e) {

        }

    }

    /**
     * Shows the add item wizard using the quantity entered in the quantity field.
     */

    private boolean showAddSOItemWizard(SOItem soItem) {
        // The quantity comes from the quick-add field, with no forced manufacture, adding the
        // item, and no prior match.
        return showAddSOItemWizard(soItem,
                quantityFormattedTextField.getQuantity(),
                false,
                true,
                false);
    }

    @Override
    public boolean showAddSOItemWizard(SOItem soItem,
                                       Quantity qtyToBuild,
                                       boolean forceManufacture,
                                       boolean addItem) {
        // Delegates with foundMatch false, so items are added whenever addItem is true.
        return showAddSOItemWizard(soItem,
                qtyToBuild,
                forceManufacture,
                addItem,
                false);
    }

    public boolean showAddSOItemWizard(SOItem soItem,
                                       Quantity qtyToBuild,
                                       boolean forceManufacture,
                                       boolean addItem,
                                       boolean foundMatch) {

        int soItemTypeID;
        Money adjustAmount;

        // A customer must be chosen before any item can be added.
        if (!verifyCustomerSelected()) {
            return false;
        }

        AddSOItemWizard addSOItemWizard = new AddSOItemWizard(so, soItem, qtyToBuild, this, forceManufacture);
        boolean finishedWiz = true;
        ArrayList<SOItem> soItemList = new ArrayList<SOItem>();
        // When only the note step exists, the wizard finishes without a dialog, and the module is
        // not marked modified on this path.
        if (addSOItemWizard.isNoteStepTheOnlyOne()) {
            addSOItemWizard.finish();
            soItemList = addSOItemWizard.getSOItemList();
        } else {
            WizardDialog wizardDialog = new WizardDialog(baseFrame, true, addSOItemWizard);
            wizardDialog.setLocationRelativeTo(this);
            wizardDialog.showWizard();

            if (addSOItemWizard.wasFinished()) {
                // sales order has changed - module should be saved
                getController().setModified(true);
                soItemList = addSOItemWizard.getSOItemList();
            } else {
                finishedWiz = false;
            } // if (addSOItemWizard.wasFinished())

            // The dialog is cleaned up only after its results have been read above.
            WizardDialog.cleanupWizard(wizardDialog);
        } // else with showing wizard

        // From here on, soItem is the wizard's item, not the argument.
        soItem = addSOItemWizard.getSOItem();

        int kitParentLine = 0;
        boolean isKitGrouped = false;
        boolean isKitPriceSet = false;
        boolean isKitTaxable = true;
        // With no product, the display type defaults to SHOW_ALL and grouping stays off.
        KitDisplayTypeConst displayTypeID = KitDisplayTypeConst.SHOW_ALL;

        if (soItem != null && soItem.getProductFPO() != null) {
            isKitGrouped = soItem.getProductFPO().isKitGroupedFlag();
            displayTypeID = KitDisplayTypeConst.getConstant(soItem.getProductFPO().getDisplayTypeId());
        }

        // Items are added when there are MO items, or when there are none and no match was found.
        // If addItem is false, nothing is added, but the table is still repopulated.
        if (addItem && (soItem.getMoItems().size() > 0 ||
                soItem.getMoItems().size() == 0 && !foundMatch)) {
            for (SOItem newSOItem : soItemList) {
                // A line that fails the quantity and UOM check is skipped, and the remaining lines
                // are still processed.
                if (!checkSOItemQtyAndUOM(soItem, baseFrame)) continue;

                if (isKitGrouped) {
                    try {
                        so.addItem(newSOItem);
                    } catch (FbiException e) {
                        // An add error aborts the whole loop and returns false. Lines added before
                        // the error stay on the order.
                        UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.OK_OPTION);
                        return false;
                    }

                    if (newSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
                        // A kit header is shown for SHOW_ALL or SHOW_HEADER, while component lines
                        // are shown only for SHOW_ALL.
                        newSOItem.getSalesOrderItemFPO().setShowItemFlag(displayTypeID == KitDisplayTypeConst.SHOW_ALL || displayTypeID == KitDisplayTypeConst.SHOW_HEADER);
                    } else {
                        newSOItem.getSalesOrderItemFPO().setShowItemFlag(displayTypeID == KitDisplayTypeConst.SHOW_ALL);
                    } // if else if ((newSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId())

                    soItemTypeID = newSOItem.getSalesOrderItemFPO().getTypeId();

                    // If kit prices then need to zero out price item and also copy over the item taxable flag
                    if (isKitPriceSet && (newSOItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.KIT.getId() || kitParentLine != 0) &&
                            soItemTypeID != SOItemTypeConst.DISCOUNT_AMOUNT.getId() &&
                            soItemTypeID != SOItemTypeConst.DISCOUNT_PERCENTAGE.getId() &&
                            soItemTypeID != SOItemTypeConst.TAX.getId()) {

                        adjustAmount = newSOItem.getSalesOrderItemFPO().getAdjustAmount();
                        soItem.setAdjustAmount(soItem.getSalesOrderItemFPO().getAdjustAmount().add(adjustAmount));

                        newSOItem.setUnitPrice(Money.moneyZero);
                        newSOItem.setAdjustAmount(Money.moneyZero);
                    } // if (isKitPricesSet && newSOItem.getSalesordeitem....

                    if (isKitPriceSet && !isKitTaxable) {
                        newSOItem.setTaxableFlag(false);
                    }

                    // link the new item to its parent.
                    if (kitParentLine != 0) {
                        newSOItem.setKitParentLink(kitParentLine);
                    } else if (kitParentLine == 0 && newSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
                        kitParentLine = newSOItem.getBestID();
                        isKitPriceSet = newSOItem.getProductFPO().isUsePriceFlag();
                        isKitTaxable = newSOItem.getSalesOrderItemFPO().isTaxableFlag();
                        // The parent's unit price absorbs its adjust amount. For example, a unit
                        // price of 10.00 with an adjust of 2.00 gives a unit price of 12.00.
                        newSOItem.setUnitPrice(newSOItem.getSalesOrderItemFPO().getUnitPrice().add(newSOItem.getSalesOrderItemFPO().getAdjustAmount()));
                    }
                } // if (isKitGrouped)
                else if (soItem.getProductFPO().isKitFlag()) {
                    addProductToSO(newSOItem.getSalesOrderItemFPO().getProductId(),
                            newSOItem.getQuantity());
                } else {
                    try {
                        so.addItem(newSOItem);
                    } catch (FbiException e) {
                        UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.OK_OPTION);
                        return false;
                    }
                } // else not a kit item

                // lastly, add all the materials needed for this item
                newSOItem.updateMOItems();

            }
        } // if addItem (or matches, or product added has items to add )
        displayOnLineDisplay(soItem);

        populateItemsTable(soItem.getSalesOrderItemFPO().getSoLineItem());

        return finishedWiz;
    }

    //*********************************************************************************************

    private final String SAVE_PREFIX = "Order #";

    /**
     * Saves the component layout, clears the module state and closes the module.
     *
     * @return the result of closing the module
     */

    @Override
    public boolean closeModule() {
        //Save the components location and size
        GUIProperties.saveComponents(getModuleName());

        secondaryDisplay.windowClosing();

        if (getEveManager().isConnected() && isInitialized()) {
            // With no order loaded, this returns true at once, so the modified flag, moduleOpened
            // and the superclass close are not touched.
            if (so == null) return true;
            clearData();
            setEditMode(20);
            enableControls(false);
            so = null;
        }

        getController().setModified(false);
        moduleOpened = false;

        return super.closeModule();
    }

    @Override
    public boolean checkForSave() {
        if (so == null) return true;

        // After New, the prompt depends only on whether the order has items, not on the modified
        // flag.
        if (newButtonPressed) {
            if (so.getSoItemCount() > 0)
                return showSavePrompt();
        } else {
            if (getController().isModified()) {
                return showSavePrompt();
            }
        }

        return true;
    }

    public void loadSO(String soID) {
        loadData(soID);
    }

    /**
     * Calls a method to load a SO with given ID
     */
    @Override
    public void handleHyperLink(String linkText) {
        SalesOrderFPO fpo = LookupClient.getSalesOrderFpo(getEveManager(), linkText);

        if (fpo != null) {
            loadData(fpo.getId());
        }//if
    }

    /**
     * Starts a new SO
     */

    private void newButtonActionPerformed() {
        if (so != null) {
            // An order with no rows is reset in place without a save prompt and without creating a
            // new order.
            if (mdlSoItems.getRows().size() == 0) {
                resetProductPanel();
                defaultModule();
                return;
            }
            // Cancelling the save prompt leaves the current order open.
            if (!checkForSave()) return;
        }

        // The pick map is replaced before the new order is created, so no entries carry over from
        // the previous order.
        itemMap = new HashMap<SOItem, ArrayList<PickItem>>();

        createNewSalesOrder();
        newButtonPressed = true;
    }

    /**
     * Gives a prompt to the user about saving.
     *
     * @return isn't cancel
     */
    private boolean showSavePrompt() {
        // The spaces widen the buttons. The default option is index 1, "No".
        String[] optionValues = {"     Yes     ", "     No     ", "    Cancel    "};

        int option = UtilGui.showOptionDialog(
                "Save changes to " + SAVE_PREFIX + so.getSoFpo().getNum() + "?",
                "Save changes",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                optionValues,
                optionValues[1]);

        switch (option) {
            case JOptionPane.YES_OPTION:
                return saveSO(false, false);

            case JOptionPane.NO_OPTION:
                // user pressed no on the save prompt, so delete the sales order
                if (newButtonPressed) {
                    if (so.getSoFpo().getId() > 0) {
                        saveSO(false, false);
                        so.deleteSO(null, false, getEveManager());
                    }
                }
                break;

            case JOptionPane.CANCEL_OPTION:
                return false;

        } // switch

        return true;
    }

    /**
     * Whether or not we're in the middle of restoring the state of the module
     */
    private boolean loading = false;

    private JButton addButton;
    private JButton addDiscountItemButton;
    private JButton addMiscItemButton;
    private JButton addSubtotalButton;
    private JButton addTaxButton;
    private JButton btnOpen;
    private JPanel buttonPanel;
    private JLabel customerLabel;
    private JButton deleteItemButton;
    private JPanel generalContentPanel;
    private JPanel generalPanel;
    private JPanel itemPanel;
    private FBTabbedPane mainTabbedPane;
    private JButton newButton;
    private JLabel productLabel;
    private JPanel quickAddPanel;
    private JLabel quantityLabel;
    private FBTextFieldQuantity quantityFormattedTextField;
    private JScrollPane soItemScrollPane;
    private FBTable soItemsTable;
    private JLabel soNumberLabel;
    private FBTextField soNumberTextField;
    private JPanel summaryPanel;
    private JLabel userLabel;
    private JPanel vSpacer2;
    private JPanel vSpacer3;
    private JPanel vSpacer4;
    private JPanel vSpacer5;
    private JPanel vSpacer6;
    private PPStringCustomerID pnlCustomer;
    private PPStringSalesPointProductNum pnlQAProduct;

}
