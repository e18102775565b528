package com.peldatec.client.modules.pos;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.pos.data.PosItemRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.SODropShipChecker;
import com.peldatec.client.modules.so.dialogs.AlternateProductSearch;
import com.peldatec.client.modules.so.dialogs.DlgInvShort;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.swing.product.dialogs.ProductSearchDialog;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPosProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.brains.sales.PricingManager;
import com.dortevia.fbdata.part.PartFpo;
import com.dortevia.fbdata.product.ProductFpo;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.swing.JOptionPane;

public class PosModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {

    private FBTableModel<PosItemRowData> mdlSoItems;

    /**
     * The so for this POS transaction
     */
    protected SO so;

    private LogicSalesClient logicSalesClient;

    private PPStringPosProductNum pnlQAProduct;

    private FBTextFieldQuantity quantityFormattedTextField;

    protected FBComboBox<LocationGroupRowData> lgLookupComboBox;

    /**
     * Commits any cell edit still open in the items table before a line is added, so that edit is
     * not lost when the table is rebuilt.
     */
    private void addButtonActionPerformed() {
        mdlSoItems.stopEditing();
        if (!verifyCustomerSelected()) {
            return;
        }
        Quantity quantity = quantityFormattedTextField.getQuantity();
        // The ID is read before any search dialog opens; a value of zero or less means nothing is
        // selected.
        int selectedProductID = pnlQAProduct.getSelectedID();

        if (selectedProductID <= 0) {
            ProductSearchDialog.doProductSearch(pnlQAProduct.getComboBox(),
                    so.getSoFpo().getCustomerId());
        } //ends if

        addProductToSO(selectedProductID, quantity);
    } //end addButtonActionPerformed

    /**
     * Adds a product to the order, or merges it into a matching existing line. Returns the added
     * or merged item, or null when the user cancels or an error is shown. Calls itself for
     * alternate products and for core parts.
     */
    private SOItem addProductToSO(int productID, Quantity qty) {
        DlgInvShort dlgInvShort = new DlgInvShort();
        Quantity originalQty = qty;
        SOItem soItem = null;

        boolean foundMatch = false;

        // A product ID of zero or less, or a quantity of zero or less, adds nothing. The panel is
        // still reset and null is returned.
        if (productID > 0 && qty.greaterThan(0)) {
            try {
                boolean addCorePart = true;

                // If there is already an item matching the productID, add the qty to the existing SOItem. If there is a kit
                // parent, still create a new line.

                boolean finishedAdding = false;


                // Each branch that ends the add sets finishedAdding. A failed vendor check in drop
                // ship, or a reselect with no usable alternate, loops back and rebuilds the item
                // from scratch.
                while (!finishedAdding) {
                    // Create a new SOItem
                    soItem = so.createSoItem();
                    soItem.setProductID(productID, so.getSoFpo().getCustomerId());
                    PartFpo partFpo = soItem.getPartFpo();

                    // Determine if there is a match for this new product in the existing product list.
                    for (SOItem existingSOItem : so.getSoItems()) {
                        // A line is merged only when it has the same product and type, no
                        // manufacturing order items and no kit parent link. The drop ship test
                        // looks at the new item's type, not the existing one's.
                        if (existingSOItem.getSalesOrderItemFpo().getProductId() == productID && // Product IDs match
                                existingSOItem.getSalesOrderItemFpo().getTypeId() == soItem.getSalesOrderItemFpo().getTypeId() && // Types match
                                existingSOItem.getMoItems().size() == 0 && // Does not match an existing manufacturing order
                                // Is sale, credit, or drop ship type?
                                (existingSOItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.SALE.getId() ||
                                        existingSOItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.CREDIT_RETURN.getId() ||
                                        soItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.DROP_SHIP.getId()) &&
                                !existingSOItem.hasKitParentLink()) // Does not have a kit parent?
                        {

                            // Convert the new and existing Qty to the same UOM.  Get the total so we can test for inventory.
                            Quantity qtyToAdd = UOMUtil.convertQty(qty, existingSOItem.getProductFpo().getUomId(),
                                    existingSOItem.getSalesOrderItemFpo().getUomId());
                            // The quantity becomes the existing line's total plus the added
                            // amount, in the line's UOM. For example, 3 already on the line plus 2
                            // added gives 5. Availability is then checked against that total.
                            qty = existingSOItem.getSalesOrderItemFpo().getQtyToFulfill().add(qtyToAdd);
                            // From here on the existing line is the item that is checked, priced
                            // and returned.
                            soItem = existingSOItem; // Set this new item to the existing SOItem
                            foundMatch = true;
                            break; // Stop looking for a match
                        }
                    }

                    // Kits are added through the add item wizard
                    if (soItem.getProductFpo().isKitFlag()) {

                        // Kits take their quantity and lines from the wizard. The code after the
                        // loop still sets the quantity and price on the item.
                        showAddSOItemWizard(soItem, qty, false, true);
                        resetProductPanel();
                        finishedAdding = true;

                    } else { // Not a kit

                        // If this product is not a sale
                        // or shipping type.
                        if (soItem.getSalesOrderItemFpo().getTypeId() != SOItemTypeConst.SALE.getId() &&
                                soItem.getSalesOrderItemFpo().getTypeId() != SOItemTypeConst.SHIPPING.getId()) {
                            if (!foundMatch) {
                                try {
                                    so.addItem(soItem);
                                } catch (FbiException e) {
                                    UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
                                    return null;
                                }
                            }

                            finishedAdding = true;
                            continue;
                        }

                        Quantity partQty = qty;
                        // Availability is checked in the part's UOM, so a line kept in another UOM
                        // is converted first.
                        if (soItem.getSalesOrderItemFpo().getUomId() != partFpo.getUomId())
                            partQty = UOMUtil.convertQty(qty, soItem.getSalesOrderItemFpo().getUomId(),
                                    partFpo.getUomId());

                        switch (getLogicSalesClient()
                                .checkAvailable(partFpo, partQty, so, lgLookupComboBox.getSelectedID(),
                                        soItem, soItem.getSalesOrderItemFpo().getUomId(), getEveManager(),
                                        this, dlgInvShort)) {
                            // Nothing has been written to an existing line yet, because the merged
                            // quantity is only set after the loop. Returning here leaves the order
                            // unchanged.
                            case 0: { // cancel
                                if (foundMatch) // If there were an existing match for this qty.
                                {
                                    // Subtract out the amount just added since the SO Item was not created.
                                    Quantity qtyToSubtract = UOMUtil
                                            .convertQty(originalQty, soItem.getProductFpo().getUomId(),
                                                    soItem.getSalesOrderItemFpo().getUomId());
                                    qty = qty.subtract(qtyToSubtract);
                                }
                                return null;
                            } //end case

                            case 1: { // allow
                                if (!foundMatch) {
                                    try {
                                        so.addItem(soItem);
                                    } catch (FbiException e) {
                                        UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
                                        return null;
                                    }
                                }

                                finishedAdding = true;
                                continue;
                            } //end case

                            // A drop ship always becomes its own new line with the original
                            // quantity. It is never merged into the matched line.
                            case 2: { // drop ship
                                //need to select a vendor for this product
                                boolean errorAdding = !SODropShipChecker.checkVendorRelationShip(getEveManager(), soItem);
                                if (errorAdding) {
                                    if (foundMatch) // If there were an existing match for this qty.
                                    {
                                        // Subtract out the amount just added since the SO Item was not created.
                                        Quantity qtyToSubtract = UOMUtil
                                                .convertQty(originalQty, soItem.getProductFpo().getUomId(),
                                                        soItem.getSalesOrderItemFpo().getUomId());
                                        qty = qty.subtract(qtyToSubtract);
                                    }
                                }

                                // Add the item as a drop ship
                                if (!errorAdding) {
                                    // A fresh item is used so that a matched existing line is not
                                    // retyped to drop ship.
                                    soItem = createNewSOItem(soItem, so);
                                    qty = originalQty;
                                    soItem.setTypeID(SOItemTypeConst.DROP_SHIP.getId());
                                    try {
                                        so.addItem(soItem);
                                    } catch (FbiException e) {
                                        UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
                                        return null;
                                    }

                                    finishedAdding = true;
                                    continue; // All good
                                }
                                continue;
                            } //end case

                            // The alternate is added by a recursive call using the quantity in the
                            // field. The loop ends only if that call returns an item; otherwise it
                            // runs again for the same product.
                            case 3: { // reselect part
                                int prodID = LogicSalesClient.getAlternativeProductID(
                                        new AlternateProductSearch(baseFrame, getEveManager(), productID));
                                if (prodID > 0) {
                                    pnlQAProduct.setSelectedID(prodID);
                                    SOItem alternateSoItem = addProductToSO(prodID,
                                            quantityFormattedTextField.getQuantity());
                                    if (alternateSoItem != null) {
                                        finishedAdding = true;
                                    }

                                }

                                if (foundMatch) // If there were an existing match for this qty.
                                {
                                    // Subtract out the amount just added since the SO Item was not created.
                                    Quantity qtyToSubtract = UOMUtil
                                            .convertQty(originalQty, soItem.getProductFpo().getUomId(),
                                                    soItem.getSalesOrderItemFpo().getUomId());
                                    qty = qty.subtract(qtyToSubtract);
                                }
                                continue;
                            } //end case

                            // The wizard runs on a temporary item. If it creates manufacturing
                            // order items, that item becomes the line with the original quantity.
                            // Otherwise a matched line keeps its merged total.
                            case 4: { // produce
                                SOItem tempSoItem = so.createSoItem();
                                tempSoItem.setProductID(productID, so.getSoFpo().getCustomerId());

                                // The wizard is told whether a line was merged; returning false
                                // cancels the whole add.
                                if (!showAddSOItemWizard(tempSoItem, qty, true, true, foundMatch)) {
                                    return null;
                                }

                                if (tempSoItem.getMoItems().size() > 0) {
                                    soItem = tempSoItem;
                                    qty = originalQty;
                                } else if (!foundMatch) {
                                    soItem = tempSoItem;
                                }

                                finishedAdding = true;
                                continue;
                            } //end case

                            case 5: { // purchase
                                if (!foundMatch) {
                                    try {
                                        so.addItem(soItem);
                                    } catch (FbiException e) {
                                        UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
                                        return null;
                                    }
                                }

                                // The quantity is taken from the item as it stands after the
                                // availability check.
                                qty = soItem.getQuantity();

                                finishedAdding = true;
                                continue;
                            }

                            // Any other result ends the add without adding core parts.
                            default: {
                                addCorePart = false;
                                finishedAdding = true;
                                continue;
                            }
                        } //end switch
                    }
                }

                // This is the only place where a merged total is written to an existing line.
                soItem.setQuantity(qty);
                // The price prompt is shown only when merging into an existing line. A new line
                // takes the best price without asking.
                updateToBestPrice(soItem, getEveManager(), foundMatch);

                if (soItem.getPartFpo().getTypeId() == PartTypeConst.SHIPPING.getId()) {
                    soItem.setType(SOItemTypeConst.SHIPPING);

                }

                try {
                    // Simply check the creation of this class in order
                    // to determine if the value entered for the quantity
                    // can be converted to its base.
                    UOMQuantity proposedQuantity = new UOMQuantityImpl(qty, soItem.getUom());
                    // Throws when the quantity in this UOM cannot be converted to the base UOM.
                    UOMUtil.testQuantityWithUOM(proposedQuantity);
                } catch (FbiException e1) {
                    UtilGui.showErrorMessageDialog("Value must be able to convert correctly to each", "Invalid Quantity");
                    return null;
                }

                logicSalesClient.checkPrice(soItem);

                if (SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean()) {
                    // If the price for this SOItem is zero, prompt the
                    // user for correctness.
                    if (soItem.getProductFpo().getPrice().isZero()) {
                        UtilGui.showMessageDialog("Current Price of this Product is Zero.\nPlease make corrections if necessary.",
                                "Price is Zero", JOptionPane.QUESTION_MESSAGE);
                    }
                }
                if (!Util.isEmpty(soItem.getProductFpo().getAlertNote()))
                    UtilGui.showMessageDialog(soItem.getProductFpo().getAlertNote(), "Product Info",
                            JOptionPane.WARNING_MESSAGE);

                quickPick(soItem);
                populateItemsTable(soItem.getSalesOrderItemFpo().getSoLineItem());
                // Add the core part if necessary
                if (addCorePart) {
                    String coreMask = SystemPropertyConst.PRODUCT_CORE_MASK.getString();
                    if (coreMask != null && coreMask.length() > 0) {
                        EVEvent event = getEveManager().createRequest(MethodConst.GET_CORE_PRODUCTS);
                        event.add("Product Number", soItem.getSalesOrderItemFpo().getProductNum() + coreMask);

                        // Call the server.
                        EVEvent response = getEveManager().sendAndWait(event);

                        if (response.getMessageType() == 201) {
                            UtilGui.showErrorMessageDialog("Could not add core products.", "SO Item Error");
                        } else {
                            List<ProductFpo> coreList = (List<ProductFpo>) response.getObject("coreProduct");
                            for (ProductFpo coreFPO : coreList) {
                                addProductToSO(coreFPO.getId(), originalQty);
                            }
                        }
                    }
                }
                getController().setModified(true);
                displayOnLineDisplay(soItem);

            } catch (IllegalArgumentException e) {
                FBLogger.error(e.getMessage(), e);
                UtilGui.showErrorMessageDialog(e.getMessage(), "SO Item Error");
                pnlQAProduct.requestFocusInWindow();
                return null;
            }
        } //end if

        // Clear the product
        // and the quantity.
        resetProductPanel();
        // This is null when the product ID or quantity check failed.
        return soItem;
    } //end addProductToSO


    private SOItem createNewSOItem(SOItem soItem, SO so) {
        SOItem newItem = so.createSoItem();
        newItem.setProductID(soItem.getSalesOrderItemFpo().getProductId(),
                so.getSoFpo().getCustomerId());
        newItem.setUom(soItem.getUom());
        return newItem;
    } //end createNewSOItem

    private void resetProductPanel() {
        // An ID of -1 clears the selection. The quantity goes back to one so the next scan adds a
        // single unit.
        pnlQAProduct.setSelectedID(-1);
        quantityFormattedTextField.setQuantity(Quantity.ONE);
        pnlQAProduct.requestFocusInWindow();
    } //end resetProductPanel

    private void setSelectedLineNumber(int lineNumber) {
        // Lines are numbered from 1. With an empty table nothing is selected.
        if (lineNumber < 1) return;

        if (mdlSoItems.getRowCount() < 1) return;

        int numItems = so.getNumItems();
        // A line number past the end selects the last row.
        if (lineNumber > numItems) {
            lineNumber = (mdlSoItems
                    .getRow(mdlSoItems.getRowCount()
                            - 1)).getLineItem();
        } //end if

        for (int i = 0; i < mdlSoItems.getRowCount(); i++) {
            PosItemRowData tempRowData = mdlSoItems.getRow(i);
            if (lineNumber == tempRowData.getLineItem()) {
                mdlSoItems.getTable().getSelectionModel().setSelectionInterval(i, i);
                return;
            } //end if
        } //end for
    } //end setSelectedLineNumber

    /**
     * The pricing list is fetched from the server only once, then kept on the item. If the
     * response is null or has message type 201, the item keeps no pricing manager.
     */
    public static void checkPricingManager(SOItem soItem, EVEManager eveManager) {
        if (soItem.getPricingManager() == null) {
            // Send the client data to the server.
            EVEvent event = eveManager.createRequest(MethodConst.GET_PRICING_LIST);

            // Add the provider data that is required.
            event.add("product", soItem.getSalesOrderItemFpo().getProductId());
            event.add("customer data", soItem.getSO().getSoFpo().getCustomerId());

            // Call the server.
            event = eveManager.sendAndWait(event);
            if (event == null || event.getMessageType() == 201)
                return;
            PricingManager pricingManager = (PricingManager) event
                    .getObject("pricing manager");
            soItem.setPricingManager(pricingManager);
        }

    }

    public static void updateToBestPrice(SOItem soItem, EVEManager eveManager) {
        // Asks the user before changing the price.
        updateToBestPrice(soItem, eveManager, true);
    }

    public static void updateToBestPrice(SOItem soItem, EVEManager eveManager, boolean prompt) {
        // Items with no product, or with a product ID of zero or less, keep their price.
        if (soItem.getSalesOrderItemFpo().getProductId() <= 0
                || soItem.getProductFpo() == null) return;

        if (isKitNotUpdatable(soItem)) return;


        checkPricingManager(soItem, eveManager);


        UOM productUOM = UOMUtil.getUom(soItem.getProductFpo().getUomId(), true);
        UOMQuantity itemQty = new UOMQuantityImpl(soItem.getQuantity(), soItem.getUom());
        // Price breaks are looked up by quantity in the product's UOM. For example, 2 cases of 12
        // are looked up as 24 each.
        UOMQuantity productQty = new UOMQuantityImpl(itemQty.getQuantity(productUOM), productUOM);

        // The date comes from when the order was created, so date-based prices stay fixed for that
        // order. The current date is used only when the item has no order.
        Date date = soItem.getSO() == null ? new Date() : soItem.getSO()
                .getSoFpo().getDateCreated();
        Money bestPrice = soItem.getPricingManager().getPrice(productQty.getQuantity(productQty.getBaseUOM()), date);
        // The price is per product base UOM, so it is converted when the item's base UOM differs.
        if (productQty.getBaseUOM().getUomId() != itemQty.getBaseUOM().getUomId())
            bestPrice = UOMUtil.convertMoney(bestPrice, productQty.getBaseUOM().getUomId(), itemQty.getBaseUOM().getUomId());

        // Because && binds tighter than ||, the negative-price test applies only to kits. Credit
        // and misc credit lines are always negated.
        if (soItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.CREDIT_RETURN.getId() ||
                soItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.MISC_CREDIT.getId() ||
                soItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.KIT.getId() &&
                        soItem.getSalesOrderItemFpo().getUnitPrice().isNegative())
            bestPrice = bestPrice.negate();

        // The price is set only when it differs. With prompt set, answering No keeps the current
        // price.
        if (!bestPrice.equals(soItem.getSalesOrderItemFpo().getUnitPrice())) {
            if (prompt) {
                String msg = "Do you want to update to the new price of "
                        + bestPrice.toFullString()
                        + " ?";

                if (UtilGui.showConfirmDialog(msg, "New price for "
                                + soItem.getSalesOrderItemFpo().getProductNum()
                                + " - " + soItem.getSalesOrderItemFpo().getDescription(),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    soItem.setUnitPrice(bestPrice);
                }
            } else {
                soItem.setUnitPrice(bestPrice);
            }
        }

    }

    /**
     * Returns true if this item is not updatable because it is a
     * price-less kit.
     *
     * @param soItem
     * @return true if this item is not updatable because it
     * is a price-less kit.
     */

    protected static boolean isKitNotUpdatable(SOItem soItem) {
        if (soItem.getProductFpo() != null) {
            ProductFpo productFpo = soItem.getProductFpo();
            // A kit that does not use its own price is priced by its items, so its price is never
            // replaced.
            if (productFpo.isKitFlag() && !productFpo.isUsePriceFlag()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates an array list of SOItems to add to the SO.
     *
     * @param productID
     * @param qty
     * @param typeID
     * @return array list of SOItems.
     * @throws FBException
     */

    private ArrayList<SOItem> createKitSOItem(int productID, Quantity qty, int typeID) throws FBException {
        ArrayList<SOItem> soItemList = new ArrayList<SOItem>();
        SOItem soItem = so.createSoItem();
        soItem.setProductID(productID, so.getSoFpo().getCustomerId());

        logicSalesClient.checkPrice(soItem);

        PartFpo partFpo = soItem.getPartFpo();

        soItem.setTypeID(typeID);

        if (SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean()) {
            // If the price for this SOItem is zero, prompt the
            // user for correctness.
            if (soItem.getProductFpo().getPrice().isZero()) {
                UtilGui.showMessageDialog("Current Price of this Product is Zero.\nPlease make corrections if necessary.",
                        "Price is Zero", JOptionPane.QUESTION_MESSAGE);
            }
        }

        // Check for UOMs that require that the Qty must be Whole Numbers only.
        if (UOMUtil.isIntegral(partFpo.getUomId()) && !qty.isIntegral()) {
            throw new IllegalArgumentException("The UOM of this part does not allow for fractional amounts.");
        }

        if (soItem.getProductFpo().isKitFlag()) { // If this product is a kit, add its kit items.
            soItemList = addKit(soItem, qty);
        } else {
            // Configurable and always-manufacture parts go to the wizard and skip the availability
            // check.
            boolean config = (partFpo.isConfigurable() || partFpo.isAlwaysManufacture());
            if (config) {
                configureNewSOItem(soItem);
            } else {
                // Only sale lines are checked for availability.
                if (soItem.getType() == SOItemTypeConst.SALE)
                {
                    switch (getLogicSalesClient().checkAvailable(partFpo, qty, so,
                            lgLookupComboBox.getSelectedID(),
                            soItem, soItem.getSalesOrderItemFpo().getUomId(), getEveManager(), this, new DlgInvShort())) {
                        case 1: { // allow
                            break;
                        } //end case

                        case 2: // drop ship
                        {
                            SODropShipChecker.checkVendorRelationShip(getEveManager(), soItem);
                            soItem.setType(SOItemTypeConst.DROP_SHIP);
                            break;
                        } //end case

                        case 3: // reselect part
                        {
                            int prodID = LogicSalesClient.getAlternativeProductID(
                                    new AlternateProductSearch(baseFrame, getEveManager(), productID));
                            if (prodID > 0) {
                                pnlQAProduct.setSelectedID(prodID);
                                // The alternate goes through the add button path, using the
                                // quantity in the field.
                                addButtonActionPerformed();
                            }
                            break;
                        } //end case

                        default:
                        {
                            int result = UtilGui.showConfirmDialog(
                                    "You chose to not add the " + soItem.getSalesOrderItemFpo().getProductNum()
                                            + " to the Sales Order.\nDo you want to add the remaining Kit Items?",
                                    "Add Kit", JOptionPane.YES_NO_OPTION);

                            // Yes skips this component by returning an empty list. No throws and
                            // stops the whole kit.
                            if (result == JOptionPane.YES_OPTION) {
                                return soItemList;
                            }

                            throw new FBException("Kit add cancelled.");
                        } //end case
                    } //end switch
                } //end if
            } //end else
            // The item always gets this quantity here, whatever the availability result was.
            soItem.setQuantity(qty);
            soItemList.add(soItem);
        }

        getController().setModified(true);

        if (soItem.getPartFpo().getTypeId() == PartTypeConst.SHIPPING.getId()) {
            soItem.setType(SOItemTypeConst.SHIPPING);
        }

        return soItemList;
    }

    /**
     * For each kit item, we add each kit product and add it to the sales order.
     *
     * @param soItem The SoItem to add
     * @throws FBException
     */

    private ArrayList<SOItem> addKit(SOItem soItem, Quantity qty) throws FBException {

        ArrayList<SOItem> soItemList = new ArrayList<SOItem>();

        // Set the itemType and Qty of the parent item
        soItem.setTypeID(SOItemTypeConst.KIT.getId());
        soItem.setQuantity(qty);


        // A configurable kit is built in the wizard and returns an empty list.
        if (isKitConfigurable(soItem.getSalesOrderItemFpo().getProductId())) {
            // If this kit is configurable, open up the config builder
            configureNewSOItem(soItem);

        } else {
            if (soItem.getProductFpo().isKitGroupedFlag()) {
                // Add the Kit Parent for grouped kits
                soItemList.add(soItem);
            }

            // Send the client data to the server.
            EVEvent event = getEveManager().createRequest(MethodConst.GET_KIT_ITEMS);
            event.add("ID", soItem.getSalesOrderItemFpo().getProductId());

            // Call the server.
            EVEvent response = getEveManager().sendAndWait(event);

            // Parse the return value.
            ArrayList<KitItem> kitItemList = (ArrayList<KitItem>) response.getObject("kitItemList");

            for (KitItem kitItem : kitItemList) {
                soItemList.addAll(createKitSOItem(kitItem.getProduct().getID(),
                        kitItem.getQtyDefault().multiply(qty),
                        kitItem.getSOItemTypeID()));
            }
        }

        return soItemList;

    }

    private boolean isKitConfigurable(int productID) {
        EVEvent request = getEveManager().createRequest(MethodConst.IS_KIT_CONFIGURABLE);
        request.add("ID", productID);
        EVEvent response = getEveManager().sendAndWait(request);

        // Assumes the server always sends a response.
        return response.getBoolean("isConfigurable");
    }

    /**
     * Opens the add item wizard for the given item.
     */

    private void configureNewSOItem(SOItem soItem) {
        showAddSOItemWizard(soItem);
    }


    private void taxRateLookupComboBoxActionPerformed() {
        updateTaxItems();
        updateTaxData();
        pnlQAProduct.requestFocusInWindow();
    }

}
