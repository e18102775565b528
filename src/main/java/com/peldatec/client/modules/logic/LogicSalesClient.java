/*
 * Sales-order client logic for the Swing side. It checks whether a part is short once stock
 * claimed by other order lines is counted, warns about wrongly signed prices, picks a default
 * salesman, adds kit lines to an order while rolling a priced kit's component amounts into the kit
 * header, deletes estimate or expired orders after confirmation, and builds card payments. Server
 * data comes through EVEManager request events answered by sendAndWait, and user decisions come
 * from modal dialogs. checkAvailable uses the part's default BOM auto-create type, the edition,
 * the part type and the insufficient-inventory property to choose between manufacture, add, cancel
 * or asking the user through DlgInvShort.
 */
package com.peldatec.client.modules.logic;

import com.peldatec.client.Client;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.client.modules.so.dialogs.AlternateProductSearch;
import com.peldatec.client.modules.so.dialogs.DlgInvShort;
import com.peldatec.client.modules.so.wizards.quickship.QuickShipWizard;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.common.swing.pos.wizards.checkout.Credit;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.payment.CreditCard;
import com.dortevia.fbo.impl.payment.KeyedTransaction;
import com.dortevia.fbo.impl.payment.PaymentAddress;
import com.dortevia.fbo.impl.payment.PaymentResponse;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.payment.PaymentProcessingTypeConst;
import com.dortevia.sdk.constants.so.InsufficientInventoryConst;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import com.peldatec.common.exceptions.FBException;
import com.dortevia.util.FbiException;
import com.peldatec.util.Util;

import javax.swing.JOptionPane;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

public class LogicSalesClient {

    /**
     * Shown by checkPrice when a sale-type line has a negative unit price and
     * SO_CONFIRM_NEGATIVE_MONEY is on; POSITIVE_MESSAGE is its counterpart for credit and return
     * lines that carry a positive price.
     */
    protected static final String NEGATIVE_MESSAGE = "The price for this product is a negative value.  Either the price is set to a negative value or a pricing rule calculated a negative amount.\n\nPlease make corrections if necessary.";
    protected static final String POSITIVE_MESSAGE = "The price for this returned product is a positive value.  Either the original price is set to a negative value or a pricing rule calculated an original negative amount.\n\nPlease make corrections if necessary.";

    /**
     * The search is placed over the parent frame, and its selected product ID is returned only
     * when the user confirms with OK; any other dialog result gives -1, which callers must read as
     * no choice.
     */
    public static int getAlternativeProductID(AlternateProductSearch prodSearch) {
        prodSearch.setLocationRelativeTo(UtilGui.getParentFrame());
        if(prodSearch.execute() == JOptionPane.OK_OPTION) {
            return prodSearch.getSelectedProduct();
        }
        return -1;
    }

    /**
     * Reports whether qtyNeeded exceeds qtyAvailable after subtracting what other sale lines for
     * the same part already claim. Only unsaved lines (negative ID) are counted, or every sale
     * line when the order is an estimate, and soItemOrg itself is skipped so a line never counts
     * against itself. Each line's qty to fulfill is converted to its product's UOM and summed.
     * Example: 10 available, another unsaved line holds 4, need 7: 10 - 4 = 6, and 7 > 6, so the
     * part is short.
     */
    public static boolean isPartShort(int partID, Quantity qtyNeeded, Quantity qtyAvailable, UOM partUOM, List<SOItem> soItems, int soStatusID, SOItem soItemOrg) {
        // Running total of claimed quantity, starting at zero in the part's UOM.
        UOMQuantity qtyAlreadyBeingUsedInProductUOM = new UOMQuantityImpl(Quantity.quantityZero, partUOM);
        for (SOItem soItem : soItems) {
            if (soItem.getPartID() == partID
                    && soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE.getId()
                    && (soItem.getSalesOrderItemFPO().getId() < 0 || soStatusID == SOStatusConst.ESTIMATE.getId())
                    && soItem != soItemOrg) {
                UOMQuantity qtySOItemUOM = new UOMQuantityImpl(soItem.getSalesOrderItemFPO().getQtyToFulfill(), soItem.getUom());
                UOM uomProduct = UOMUtil.getUOM(soItem.getProductFPO().getUomId());
                UOMQuantity qtyProductUOM = qtySOItemUOM.convertUOM(uomProduct);
                qtyAlreadyBeingUsedInProductUOM = qtyAlreadyBeingUsedInProductUOM.add(qtyProductUOM);
            }
        }
        // Net availability after the other lines' claims; it can go negative when claims exceed
        // stock, and then any positive need counts as short.
        qtyAvailable = qtyAvailable.subtract(qtyAlreadyBeingUsedInProductUOM.getQuantity(partUOM.getUomId()));
        if (soItemOrg != null) {
            // The net figure is stored on the line being checked, so the line carries the
            // availability this decision used; a null soItemOrg skips this step.
            soItemOrg.setQtyAvailable(qtyAvailable);
        }
        // Short only when the need is greater than the net availability; an equal amount is not
        // short.
        return !qtyNeeded.lessThanOrEqualTo(qtyAvailable);
    }

    /**
     * check the price of the current item to verify whether it is negative (or
     * positive for credits and returns) and if the system properties is set to
     * confirm wether they want it if so show the user a warning about the price
     *
     * @param soItem
     */
    public void checkPrice(SOItem soItem) {
        // Tax, subtotal and discount lines are not price-checked at all. Credit and return lines
        // warn on a positive price, and every other type warns on a negative one. Both warnings
        // depend on the same SO_CONFIRM_NEGATIVE_MONEY property.
        switch (soItem.getType()) {
            case TAX:
            case SUBTOTAL:
            case DISCOUNT_AMOUNT:
            case DISCOUNT_PERCENTAGE:
                break;
            default:
                if (soItem.getSalesOrderItemFPO().getUnitPrice().isNegative()) {
                    boolean confirmNegativeMoney = SystemPropertyConst.SO_CONFIRM_NEGATIVE_MONEY.getBoolean();
                    if (confirmNegativeMoney) {
                        showMessageDialog(NEGATIVE_MESSAGE, "Price Check", JOptionPane.WARNING_MESSAGE);
                    }
                }
                break;
            case MISC_CREDIT:
            case CREDIT_RETURN:
                if (soItem.getSalesOrderItemFPO().getUnitPrice().isPositive()) {
                    boolean confirmNegativeMoney = SystemPropertyConst.SO_CONFIRM_NEGATIVE_MONEY.getBoolean();
                    if (confirmNegativeMoney) {
                        showMessageDialog(POSITIVE_MESSAGE, "Price Check", JOptionPane.WARNING_MESSAGE);
                    }
                }
                break;
        }
    }

    /**
     * Both price warnings go through this one method, so a subclass can override it to change or
     * suppress how they are shown.
     */
    protected void showMessageDialog(String message, String title, int errorType) {
        UtilGui.showMessageDialog(message, title, errorType);
    }

    /**
     * Gets the default salesman for the EVE Currently logged in user
     *
     * @param defaultSalesmanId the customer's default salesman
     * @param currentUserId the currently logged in user
     * @return salesman's user ID
     */
    public int getDefaultSalesmanID(int defaultSalesmanId, int currentUserId) {
        // The customer's salesman is used only when the property is on and the ID is positive;
        // zero or negative IDs fall back to the current user. Example: with the property on, IDs 0
        // and 12 return 12.
        if (SystemPropertyConst.SO_USE_CUSTOMER_DEF_SALESMAN.getBoolean()) {
            if (defaultSalesmanId > 0) {
                return defaultSalesmanId;
            }
        }

        return currentUserId;
    }

    /**
     * Adds the listed lines to the order in list order. Returns false when kitItemQuantities is
     * false or an add throws, and true otherwise, including when addItem is false. With a grouped
     * kit, the first KIT-type line becomes the parent: its ID links the lines after it, its
     * use-price flag decides whether component amounts fold into soItem, and its taxable flag can
     * clear component taxability. Because the parent is found inside the loop, the header must
     * come before its components in the list.
     */
    public boolean addKitItemToSO(SOItem soItem, boolean addItem, ArrayList<SOItem> soItemList, boolean kitItemQuantities, Frame baseFrame, SO so) {
        // 0 means no kit header has been seen yet; once the header is added, this holds that
        // header's ID.
        int kitParentLine = 0;
        boolean isKitGrouped = false;
        boolean isKitPriceSet = false;
        boolean isKitTaxable = true;
        KitDisplayTypeConst displayTypeID = KitDisplayTypeConst.SHOW_ALL;

        // Grouping and display rules come from the product of soItem; without a product, the
        // defaults leave lines ungrouped.
        if (soItem != null && soItem.getProductFPO() != null) {
            isKitGrouped = soItem.getProductFPO().isKitGroupedFlag();
            displayTypeID = KitDisplayTypeConst.getConstant(soItem.getProductFPO().getDisplayTypeId());
        }
        //add item
        if (addItem) {
            //add the kit detail
            if (!kitItemQuantities) {
                // Nothing is added when kit quantities were not confirmed, and the false return
                // tells the caller that no lines went in.
                return false;
            }

            for (SOItem newSOItem : soItemList) {

                // The quantity/UOM check is made on each line, and a line that fails is skipped.
                if (!checkSOItemQtyAndUOM(newSOItem, baseFrame)) {
                    continue;
                }

                try {
                    so.addItem(newSOItem);
                } catch (FbiException e) {
                    // A failed add stops the loop at once. This method does not remove lines it
                    // added earlier, and the false return reports the failure.
                    UtilGui.showMessageDialog("Value must be " +
                                                      "able to convert correctly to each",
                                              "Invalid Quantity",
                                              JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                if (isKitGrouped) {
                    int soItemTypeID = newSOItem.getSalesOrderItemFPO().getTypeId();
                    if (soItemTypeID == SOItemTypeConst.KIT.getId()) {
                        // Under a grouped kit, a KIT-type line is visible for SHOW_ALL or
                        // SHOW_HEADER, and other lines only for SHOW_ALL.
                        newSOItem.getSalesOrderItemFPO().setShowItemFlag(displayTypeID == KitDisplayTypeConst.SHOW_ALL || displayTypeID == KitDisplayTypeConst.SHOW_HEADER);
                    } else {
                        newSOItem.getSalesOrderItemFPO().setShowItemFlag(displayTypeID == KitDisplayTypeConst.SHOW_ALL);
                    }
                    //add the adjustment to the parent
                    if (isKitPriceSet &&
                            !(soItemTypeID == SOItemTypeConst.KIT.getId() && kitParentLine == 0) &&
                            soItemTypeID != SOItemTypeConst.DISCOUNT_AMOUNT.getId() &&
                            soItemTypeID != SOItemTypeConst.DISCOUNT_PERCENTAGE.getId() &&
                            soItemTypeID != SOItemTypeConst.TAX.getId()) {
                        // The component's adjustment is scaled by soItem's qty to fulfill before
                        // it is rolled up. Example: an adjustment of 2.00 with quantity 3 adds
                        // 6.00 to soItem's adjustment. The component is then zeroed so the amount
                        // is not counted twice. The header itself is excluded because
                        // kitParentLine is still 0 when it passes.
                        Money adjustAmount = newSOItem.getSalesOrderItemFPO().getAdjustAmount();
                        adjustAmount = adjustAmount.multiply(soItem.getSalesOrderItemFPO().getQtyToFulfill());
                        soItem.setAdjustAmount(soItem.getSalesOrderItemFPO().getAdjustAmount().add(adjustAmount));
                        newSOItem.setUnitPrice(Money.moneyZero);
                        newSOItem.setAdjustAmount(Money.moneyZero);
                    }

                    // When the header carries its own price and is not taxable, every later
                    // component becomes untaxable as well.
                    if (isKitPriceSet && !isKitTaxable) {
                        newSOItem.setTaxableFlag(false);
                    }

                    // Lines after the header link to it, and a nested KIT line is zero-priced when
                    // the header does not carry the price. Each linked line takes the header's
                    // scheduled fulfillment date, looked up on the order by the link ID.
                    if (kitParentLine != 0) {
                        newSOItem.setKitParentLink(kitParentLine);
                        if (soItemTypeID == SOItemTypeConst.KIT.getId() && !isKitPriceSet) {
                            newSOItem.setUnitPrice(Money.moneyZero);
                            newSOItem.setAdjustAmount(Money.moneyZero);
                        }
                        newSOItem.setDateScheduledFulfillment(so.getItemByID(newSOItem.getKitParentLink()).getSalesOrderItemFPO().getDateScheduledFulfillment());
                    } else {
                        // The first KIT-type line with no parent set becomes the header, and its
                        // flags set isKitPriceSet and isKitTaxable for every line that follows.
                        if (soItemTypeID == SOItemTypeConst.KIT.getId()) {
                            kitParentLine = newSOItem.getBestID();
                            isKitPriceSet = newSOItem.getProductFPO().isUsePriceFlag();
                            isKitTaxable = newSOItem.getSalesOrderItemFPO().isTaxableFlag();
                        }
                    }
                }

                // Runs for every line that was added, whether or not the kit is grouped.
                newSOItem.updateMOItems();
            }
        }

        return true;
    }

    /**
     * Loads each order by ID with a blocking server request and keeps only estimate or expired
     * orders, then asks once for all of them, listing their numbers. Orders with other statuses
     * are dropped without notice, and nothing is deleted if none qualify or the user answers no.
     */
    public void deleteSalesOrders(int[] soIds, EVEManager eveManager) {
        List<SO> selectedOrders = new ArrayList<>();
        List<String> selectedNums = new ArrayList<>();
        for (int soID : soIds) {
            EVEvent event = eveManager.createRequest("Sales Order", "getSODetails");
            event.add("soID", soID);
            EVEvent response = eveManager.sendAndWait(event);
            SO so = response.getObject(KeyConst.SO_NEW, SO.class);
            so.setEveManager(eveManager);
            if (so.getStatus() == SOStatusConst.ESTIMATE.getId()
                    || so.getStatus() == SOStatusConst.EXPIRED.getId()) {
                selectedOrders.add(so);
                selectedNums.add(so.getSoFpo().getNum());
            }
        }
        if (!selectedOrders.isEmpty()) {
            String message = "Are you sure you want to delete Sales Order(s):\n" + selectedNums.toString();
            if (UtilGui.showConfirmDialog(message, "Delete SO",
                                          JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                for (SO order : selectedOrders) {
                    order.deleteSO(null, false, EVEManagerUtil.getEveManager());
                }
            }
        }
    }

    /**
     * Blocking request whose response carries the payment gateway under KeyConst.PAYMENT_GATEWAY.
     */
    public static PaymentGateway getPaymentGateway(EVEManager eveManager) {
        EVEvent paymentGatewayRequest = eveManager.createRequest("Payment Gateway", "loadPaymentGateway");
        EVEvent paymentGatewayResponse = eveManager.sendAndWait(paymentGatewayRequest);

        return paymentGatewayResponse.getObject(KeyConst.PAYMENT_GATEWAY, PaymentGateway.class);
    }

    /**
     * Charges the card a quick ship wizard's credit step holds for the order, through the step's
     * payment gateway: a sale of the step's amount (a negative amount is refunded), settling the
     * step's earlier authorization when it has one. The billing address is the step's, the
     * shipping address the order's ship-to.
     */
    public static PaymentResponse processPayment(QuickShipWizard wizard, Credit credit, SO so) throws FBException {
        // Each billing field is set only when the wizard step supplies a non-empty value.
        PaymentAddress billingAddress = new PaymentAddress();
        if (!Util.isEmpty(credit.getNameOnCard())) {
            billingAddress.setName(credit.getNameOnCard());
        }
        if (!Util.isEmpty(credit.getBillingsAddress())) {
            billingAddress.setStreetAddress(credit.getBillingsAddress());
        }
        if (!Util.isEmpty(credit.getPostalCode())) {
            billingAddress.setZip(credit.getPostalCode());
        }
        if (!Util.isEmpty(credit.getBillingsCountry())) {
            billingAddress.setCountry(credit.getBillingsCountry());
        }
        // State and country codes become null when the ship-to address has none, and the second
        // street line is always passed as null.
        Address address = so.getShipTo();
        String stateCode = address.getState() != null ? address.getState().getCode() : null;
        String countryCode = address.getCountry() != null ? address.getCountry().getCode() : null;
        PaymentAddress shippingAddress = new PaymentAddress(address.getName(), address.getStreet(), null,
                address.getCity(), stateCode, address.getZip(), countryCode);

        Money amount = credit.getAmount();
        KeyedTransaction transaction = new KeyedTransaction();
        // The gateway receives the absolute amount, and the sign chooses the processing type
        // below. Example: -25.00 is sent as 25.00 with REFUND.
        transaction.setAmount(amount.abs());
        transaction.setBillingAddress(billingAddress);
        transaction.setShippingAddress(shippingAddress);
        transaction.setInvoiceId(so.getSoFpo().getNum());
        transaction.setTaxAmount(so.getCurrencyTotalTax());
        transaction.setEmail(so.getSoFpo().getEmail());
        transaction.setName(credit.getNameOnCard());
        transaction.setCreditCard(new CreditCard(credit.getCCNumber(), credit.getExpDateMonth(), credit.getExpDateYear()));
        // The security code is sent only when one was entered.
        if (!Util.isEmpty(credit.getSecurityCode())) {
            transaction.setCsc(credit.getSecurityCode());
        }
        PaymentProcessingTypeConst processingType = amount.isNegative()
                ? PaymentProcessingTypeConst.REFUND : PaymentProcessingTypeConst.SALE;
        return credit.getPaymentGateway().processCreditCard(transaction, credit.getTransactionID(), null, processingType, so);
    }

    /**
     * Overridable hook; the default ignores baseFrame and delegates to SOModuleClient.
     */
    protected boolean checkSOItemQtyAndUOM(SOItem soItem, Frame baseFrame) {
        return SOModuleClient.checkSOItemQtyAndUOM(soItem);
    }

    /**
     * Returns a choice code: CHOICE_MANUFACTURE when a BOM is auto-created, CHOICE_ADD when no
     * check or no shortage applies, CHOICE_CANCEL when the location group is missing, otherwise the
     * inventory-short dialog's choice.
     */
    public int checkAvailable(PartFPO partFpo, Quantity qty, SO so, int locGroup, SOItem soItem, int proposedUomId, EVEManager eveManager, ISalesOrderTypeModule clientModule, DlgInvShort dlgInvShort) {

        // If the short dialog is already marked as shown, it is made visible again and its choice
        // is returned without any further checks.
        if (dlgInvShort.isShown()) {
            dlgInvShort.setVisible(true);
            return dlgInvShort.getChoice();
        }
        boolean isSalesPoint = Client.isObjectSalesPoint(eveManager.getbaseFrame());
        BOMCache bom;
        int locGrpToUse;
        // Without a default BOM, createType stays ALL, which hasBOM treats as having no BOM.
        int defaultBOM = partFpo.getDefaultBomId();
        BOMAutoCreateTypeConst createType = BOMAutoCreateTypeConst.ALL;
        int insuffChoice;
        if (defaultBOM > 0) {
            bom = (BOMCache) eveManager.getCacheFBData().getData(CacheListTypeConst.BOM, defaultBOM);
            createType = BOMAutoCreateTypeConst.getConst(bom.getAutoCreateTypeID());
        }
        boolean hasBOM = createType != BOMAutoCreateTypeConst.ALL;

        // Build-to-order and always-create BOMs go straight to manufacture, but only in the
        // manufacturing edition; in other editions such parts continue to the later checks.
        if ((createType == BOMAutoCreateTypeConst.BUILD_TO_ORDER || createType == BOMAutoCreateTypeConst.ALWAYS_CREATE)
                && eveManager.getUserCredentials().isManufacturingEdition()) {

            return DlgInvShort.CHOICE_MANUFACTURE;

        } else if (partFpo.getTypeId() != PartTypeConst.INVENTORY.getId()) {

            // Parts that are not of inventory type are added without a stock check.
            return DlgInvShort.CHOICE_ADD;

        } else {
            // At a sales point, the order's location group is used and the insufficient-inventory
            // property is not read.
            if (isSalesPoint) {

                locGrpToUse = so.getSoFpo().getLocationGroupId();

            } else {
                insuffChoice = SystemPropertyConst.SO_INSUF_INV.getInt();
                // DONT_CHECK adds the line directly, except when the BOM creates by order or short
                // quantity; those parts still need the shortage test to decide whether to
                // manufacture.
                if (insuffChoice == InsufficientInventoryConst.DONT_CHECK.getId()
                        && createType != BOMAutoCreateTypeConst.ORDER_QTY
                        && createType != BOMAutoCreateTypeConst.SHORT_QTY) {

                    return DlgInvShort.CHOICE_ADD;

                } else {

                    if (insuffChoice == InsufficientInventoryConst.SO_LOCATION_GROUP.getId()) {
                        if (locGroup < 0) {
                            UtilGui.showMessageDialog(
                                    "You must select a Location Group " +
                                            "before we can check the Insufficient Inventory.",
                                    "Location Group Required",
                                    JOptionPane.WARNING_MESSAGE);
                            // Without a location group the shortage cannot be checked, so the user
                            // is warned and the add is cancelled.
                            return DlgInvShort.CHOICE_CANCEL;

                        } else {
                            locGrpToUse = locGroup;
                        }
                    } else {                                //use sales defaults
                        locGrpToUse = -1;
                    }
                }
            }

            // A short part whose BOM creates by order or short quantity is manufactured without
            // asking. Other short parts open the dialog, and at a sales point the dialog also
            // receives the drop-ship access right.
            if (clientModule.isPartShort(partFpo, qty, locGrpToUse, soItem)) {
                if (createType == BOMAutoCreateTypeConst.ORDER_QTY || createType == BOMAutoCreateTypeConst.SHORT_QTY) {
                    return DlgInvShort.CHOICE_MANUFACTURE;

                } else {                                //!(auto qty or ordered)
                    QtyPanel qtyPanel = new QtyPanel(eveManager, true, true, true, false);
                    // The dialog is initialized and placed before it is shown, and its choice is
                    // read after show returns.
                    dlgInvShort.init(eveManager);
                    dlgInvShort.setLocationRelativeTo(UtilGui.getParentFrame());
                    if (isSalesPoint) {
                        dlgInvShort.show(qtyPanel,
                                         hasBOM,
                                         soItem,
                                         proposedUomId,
                                         clientModule.hasAccess(
                                                 "SalesPoint-Drop Ship"));
                    } else {
                        dlgInvShort.show(qtyPanel, hasBOM, soItem, proposedUomId);
                    }
                    return dlgInvShort.getChoice();
                }
            } else {
                return DlgInvShort.CHOICE_ADD;
            }
        }
    }

}
