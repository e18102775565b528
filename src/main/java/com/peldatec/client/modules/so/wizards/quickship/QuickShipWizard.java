/*
 * Runs a checkout wizard that can pick, fulfill miscellaneous items, take payments and ship a
 * sales order. The constructor builds the first steps. hidingStep and showingStep then add or
 * remove payment-detail steps as the user moves through the wizard, and they keep the shared
 * POSTransaction in step with those screens. On finish the sales order is reloaded and may get a
 * cash rounding line. Cards are then charged, transactions posted and receipts printed, after
 * which the pick is saved and shipped (or shipping items fulfilled). Chosen misc lines are marked
 * fulfilled and the cash drawer is opened.
 */
package com.peldatec.client.modules.so.wizards.quickship;

import com.peldatec.client.Client;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.salespoint.dialogs.DontShowAgain;
import com.peldatec.client.modules.so.data.MiscSoItemRowData;
import com.peldatec.common.ReportViewer;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.swing.pos.wizards.checkout.Cash;
import com.peldatec.common.swing.pos.wizards.checkout.Check;
import com.peldatec.common.swing.pos.wizards.checkout.Credit;
import com.peldatec.common.swing.pos.wizards.checkout.CreditRefundStep;
import com.peldatec.common.swing.pos.wizards.checkout.GiftCard;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.TaxRateModule;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.impl.payment.PaymentResponse;
import com.dortevia.fbo.orders.Payment;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.gui.rowdata.SelectRowData;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.PaymentTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.sdk.constants.reports.PrintOptionConst;
import com.dortevia.sdk.constants.so.RoundingOptionConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jpos.CashDrawer;
import jpos.JposException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class QuickShipWizard extends WizardController {
    private static final Logger LOGGER = FBLogger.getLogger(QuickShipWizard.class);

    /**
     * Default title built from the quick-fulfill system property name; replaced by "Checkout" for
     * SalesPoint frames, and getWizardTitle ignores it entirely in payment-wizard mode.
     */
    private String title = SystemPropertyConst.SO_QUICK_FULFILL_NAME.getString() + " Wizard";
    private QuickShipPickStep stpPick;
    private QuickShipMiscItemsStep stpMiscItems;
    private QuickShipSummaryStep stpSummary;
    private QuickShipPaymentsStep stpPayments;

    /**
     * Shared with the payments and summary steps: hidingStep adds one entry per completed
     * payment-detail step, showingStep removes them on Back, and finish posts the result.
     */
    private POSTransaction posTransaction;
    /**
     * Reloaded from the server twice in finish, so any reference to the constructor's object goes
     * stale after finish starts.
     */
    private SO so;
    /**
     * Null when there is nothing to pick; finish replaces it with the server's saved copy before
     * printing the pick ticket.
     */
    private Pick pick;
    private JFrame baseFrame;
    private ReportViewer reportViewer;
    private EVEManager eveManager;
    /**
     * Client property key that switches the card-success dialog on or off; SalesPoint uses a
     * prefixed key so the two screens keep separate settings.
     */
    private String confirmProperty;
    /**
     * Only fetched when the payments step is built; hidingStep hands it to Credit steps whose
     * method name contains the asterisk run.
     */
    private Payment lastCardUsed;
    private boolean isPaymentWizard;
    /**
     * Set only in payment-wizard mode, at the very end of finish, and even after a caught error.
     */
    private boolean finishButton;
    /**
     * Stays null unless shouldAddMiscItem finds a non-zero rounding adjustment; a negative value
     * becomes a credit line.
     */
    private Money miscItemPrice;

    /**
     * Step order is pick (when a pick exists), misc items (when quick-shippable rows exist and not
     * in payment mode), then either a summary alone or the payments step plus a placeholder that
     * hidingStep later expands.
     */
    public QuickShipWizard(SO so, Pick pick, Map<String, ArrayList<LocationInfo>> pickLocations, Map<String, HashMap<Integer, Integer>> defaultLocHash,
                           JFrame baseFrame, ReportViewer reportViewer, Map<String, ArrayList<LocationInfo>> prefTagList, boolean isPaymentWizard) {
        this.so = so;
        this.pick = pick;
        this.baseFrame = baseFrame;
        this.reportViewer = reportViewer;
        eveManager = EVEManagerUtil.getEveManager();
        this.isPaymentWizard = isPaymentWizard;
        setBaseFrame(baseFrame);
        // A SalesPoint frame gets a transaction created with false as its first flag and the
        // order's payment terms copied onto it; other frames pass true.
        if (Client.isObjectSalesPoint(baseFrame)) {
            posTransaction = new POSTransaction(false, so, true);
            posTransaction.setTermsID(so.getSoFpo().getPaymentTermsId());
            title = "Checkout";
            confirmProperty = "SalesPoint" + SystemPropertyConst.SO_CONFIRM_CC_POST.getName();
        } else {
            posTransaction = new POSTransaction(true, so, true);
            confirmProperty = SystemPropertyConst.SO_CONFIRM_CC_POST.getName();
        }
        
        if (pick != null) {
            stpPick = new QuickShipPickStep(pick, pickLocations, defaultLocHash, baseFrame, prefTagList);
            addStep(stpPick);
        }

        // Rows are computed before any rounding line exists; finish recomputes them if it adds
        // one.
        List<SelectRowData<MiscSoItemRowData>> soItemRowData = getValueMiscItems(so.getSoItems());
        if (!Util.isEmpty(soItemRowData) && !isPaymentWizard) {
            stpMiscItems = new QuickShipMiscItemsStep(soItemRowData);
            addStep(stpMiscItems);
        }
        // The summary goes straight in only when the transaction is not tied to an SO and nothing
        // is owed; otherwise payments must be collected first.
        if (!posTransaction.inSO() && posTransaction.getDifference(false).isZero()) {
            stpSummary = new QuickShipSummaryStep(posTransaction, pick, eveManager, isPaymentWizard);
            addStep(stpSummary);
        } else {
            lastCardUsed = POSTransaction.getLastCardUsed(eveManager, so);
            stpPayments = new QuickShipPaymentsStep(posTransaction, lastCardUsed, isPaymentWizard);
            addStep(stpPayments);
            // The indeterminate step stands in for the per-payment steps, whose number is unknown
            // until the user picks methods on the payments step.
            addIndeterminateStep();
        }
        setPreferredStepSize(new Dimension(625, 500));
    }

    /**
     * Only this field changes; steps built earlier were handed the previous object in their
     * constructors.
     */
    protected void setPosTransaction(POSTransaction posTransaction) {
        this.posTransaction = posTransaction;
    }

    public Money getMiscItemPrice() {
        return miscItemPrice;
    }

    /**
     * True only after finish has run in payment-wizard mode; false otherwise.
     */
    public boolean finishButtonPressed() {
        return finishButton;
    }

    @Override
    public WizardStep firstStep() {
        // In SalesPoint with no pick or an already finished pick, the pick and misc screens are
        // skipped and the wizard opens on payments, or on the summary when no payments step was
        // built.
        if (Client.isObjectSalesPoint(baseFrame) && (pick == null || pick.getStatusID() == PickStatusConst.FINISHED.getId())) {
            if (stpPayments != null) {
                setCurrentStep(stpPayments);
                return stpPayments;
            } else if (stpSummary != null) {
                setCurrentStep(stpSummary);
                return stpSummary;
            }
        }
        return super.firstStep();
    }

    @Override
    public void cancel() {
    }

    @Override
    public void finish() {
        try {
            // A null item list from the pick step is read as tags chosen without enough stock; the
            // throw lands in the catch below, which shows the message and marks the wizard
            // invalid.
            if (stpPick != null && stpPick.getPickItemList() == null) {
                throw new FBException("Error Saving Pick, Pick Items are selecting tags with not enough available.");
            }
            // Reloads the order so the rounding line and later fulfillment work on the server's
            // current state rather than the constructor's copy.
            EVEvent request = eveManager.createRequest("Sales Order", "getSODetails");
            request.add("soID", so.getSoFpo().getId());
            EVEvent response = eveManager.sendAndWait(request);
            so = (SO) response.getObject(KeyConst.SO_NEW);
            so.setEveManager(eveManager);
            
            // Process Misc Item
            if (shouldAddMiscItem()) {
                SOItem soItem = so.createSOItem();
                if (miscItemPrice.lessThan(Money.moneyZero)) {
                    soItem.setTypeID(SOItemTypeConst.MISC_CREDIT.getId());
                } else {
                    soItem.setTypeID(SOItemTypeConst.MISC_SALE.getId());
                }
                soItem.getSalesOrderItemFPO().setDescription("Rounding");
                soItem.setUomId(UOMConst.EACH.getId());
                soItem.setQuantity(Quantity.quantityOne);
                soItem.setUnitPrice(miscItemPrice);
                soItem.setTaxableFlag(false);
                TaxRateSearch taxRate = TaxRateModule.getTaxRate(eveManager, 1);
                soItem.getSalesOrderItemFPO().setTaxId(taxRate.getId());
                soItem.setTaxCode(taxRate.getTaxCode());
                soItem.getSalesOrderItemFPO().setTaxRate(taxRate.getRate());
                
                try {
                    // If the line is rejected, finish returns after the dialog without posting
                    // payments, printing or shipping, and finishButton is left unset.
                    so.addItem(soItem);
                } catch (FbiException e) {
                    UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // check to see if Misc Items Misc Tab should be displayed
                List<SelectRowData<MiscSoItemRowData>> soItemRowData = getValueMiscItems(so.getSoItems());
                // With no misc step yet, one is created and added so the rounding line gets
                // fulfilled; with an existing step it is rebuilt below.
                if (!isPaymentWizard && stpMiscItems == null && !Util.isEmpty(soItemRowData)) {
                    stpMiscItems = new QuickShipMiscItemsStep(soItemRowData);
                    addStep(stpMiscItems);
                } else if (stpMiscItems != null && !soItemRowData.isEmpty()) {
                    // The new step takes the rounding line and keeps the lines the user unticked
                    // unticked.
                    List<Integer> chosenLines = new ArrayList<Integer>();
                    for (SOItem chosen : stpMiscItems.getSelectedItems()) {
                        chosenLines.add(chosen.getSOLineItem());
                    }
                    for (SelectRowData<MiscSoItemRowData> rowData : soItemRowData) {
                        SOItem rowItem = rowData.getWrappedRowData().getSoItem();
                        rowData.setSelected(rowItem == soItem || chosenLines.contains(rowItem.getSOLineItem()));
                    }
                    // The fulfillment block near the end of finish reads its selected items from
                    // whichever step this field holds.
                    stpMiscItems = new QuickShipMiscItemsStep(soItemRowData);
                }
                // Saved before payments are posted so the order total already includes the
                // rounding line.
                so.save(false, null, null, false);
            }
            
            // Cards are charged before the transactions are posted so each gateway transaction ID
            // is already on its entry when updateEvent copies them.
            processCreditCard();
            // Updating POS Transactions
            EVEvent requestPayment = eveManager.createRequest("Sales Order", "updatePOSTransactions");
            posTransaction.updateEvent(requestPayment);
            EVEvent responsePayment = eveManager.sendAndWait(requestPayment);
            // Message type MSG_EXCEPTION is treated as a server error in every request below; each one
            // aborts the rest of finish().
            if (responsePayment.getMessageType() == MesgConst.MSG_EXCEPTION) {
                String error = responsePayment.getString(KeyConst.MESSAGE);
                LOGGER.log(Level.ERROR, error);
                throw new FBException("Error saving Payments. Double check your Payment Items");
            }

            // Defaults to showing print options; print receives the inverse, so options appear
            // unless the property is set to false.
            boolean showOptions = Boolean.parseBoolean(ClientProperties.getProperty(SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName(), Boolean.TRUE.toString()));
            // Defaults to one copy; zero or a negative value prints no card receipts, and a
            // non-numeric value raises NumberFormatException, which the FBException catch does not
            // handle.
            int numberOfCopies = Integer.parseInt(ClientProperties.getProperty(SystemPropertyConst.SO_NUM_CC_RPTS.getName(), "1"));
            List<POSTransactionFPO> posTransactionList = responsePayment.getList("postransacations", POSTransactionFPO.class);
            for (POSTransactionFPO posTransactionFpo : posTransactionList) {
                PaymentMethod paymentMethod = getPaymentMethod(posTransactionFpo.getPaymentMethodId());
                // Only gift card and credit card payments get a card receipt; every other type
                // falls out of the switch without printing.
                switch (PaymentTypeConst.getConstant(paymentMethod.getTypeId())) {
                    case GIFT_CARD:
                    case CREDIT_CARD:
                        for (int i = 0; i < numberOfCopies; i++) {
                            boolean success;
                            try {
                                baseFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("posTransID", posTransactionFpo.getId());
                                params.put("ccNum", Util.getCCNum(posTransactionFpo.getReference()));
                                // Copies are numbered from zero, so two copies load the report
                                // with copyNum 0 and then 1.
                                params.put("copyNum", i);
                                success = reportViewer.loadReport("Credit Card Receipt", params, null);
                            } finally {
                                baseFrame.setCursor(Cursor.getDefaultCursor());
                            }
                            if (success) {
                                reportViewer.print(!showOptions);
                            } else {
                                UtilGui.showErrorMessageDialog("Credit Card Receipt will not print.", "Report Error");
                            }
                        }
                        break;
                }
            }
            // Printed after payments are posted, so the receipt reflects the saved transactions.
            printReceipt(stpSummary.getPrintOptionPaymentReceipt());

            // The pick step's edited pick replaces the field and is marked finished so the save
            // below completes it.
            if (stpPick != null) {
                pick = stpPick.getPick();
                pick.setStatusID(PickStatusConst.FINISHED.getId());
            }
            if (pick != null) {
                EVEvent requestStart = eveManager.createRequest("Picking", "savePick");
                requestStart.addObject("Pick", pick);
                requestStart.add("reloadPick", true);
                EVEvent responseStart = eveManager.sendAndWait(requestStart);
                if (responseStart.getMessageType() == MesgConst.MSG_EXCEPTION) {
                    String error = responseStart.getString(KeyConst.MESSAGE);
                    LOGGER.log(Level.ERROR, error);
                    throw new FBException("Error finishing pick. Double check your pick items");
                }
                // Swapped for the reloaded pick so the pick ticket uses the server-assigned
                // values.
                pick = (Pick) responseStart.getObject("Pick");
                
                printPickTicket(stpSummary.getPrintOptionPickTicket());
                // Shipping
                EVEvent requestShip = eveManager.createRequest("Shipping", "shipShipmentByOrder");
                requestShip.add("OrderID", so.getSoFpo().getId());
                requestShip.add("OrderTypeID", OrderTypeConst.SO.getId());
                requestShip.add("ShipDate", stpSummary.getQuickShipDate());
                EVEvent responseShip = eveManager.sendAndWait(requestShip);

                if (responseShip.getMessageType() == MesgConst.MSG_EXCEPTION) {
                    String error = responseShip.getString(KeyConst.MESSAGE);
                    LOGGER.log(Level.ERROR, error);
                    String msg = error + "\nError Shipping. Your Order was not Shipped.";
                    throw new FBException(msg);
                }

                @SuppressWarnings("unchecked")
                Map<Integer, String> shipItemMap = (HashMap<Integer, String>) responseShip.getObject("ship items");
                StringBuilder warnings = new StringBuilder();

                // Each successful shipment prints its own packing list; a print failure throws and
                // stops the remaining shipments' lists and the warning dialog.
                for (Map.Entry<Integer, String> shipEntry : shipItemMap.entrySet()) {
                    if ("Success".equals(shipEntry.getValue())) {
                        printPackingList(stpSummary.getPrintOptionPackingList(), shipEntry.getKey(), so.getSoFpo().getNum());
                    } else {
                        warnings.append("Ship Status: ").append(shipEntry.getValue()).append("\n");
                    }
                }
                // Non-success statuses are collected and shown once, after all shipments are
                // handled.
                if (!Util.isEmpty(warnings)) {
                    UtilGui.showMessageDialog(warnings.toString(), "Shipment Warnings", JOptionPane.WARNING_MESSAGE);
                }

            } else if (!SystemPropertyConst.SHIP_DONT_FULFILL_SHIPPING_ITEM.getBoolean() && !isPaymentWizard) {
                EVEvent requestShip = eveManager.createRequest("Shipping", "fulfillShippingItems");
                requestShip.add("OrderID", so.getSoFpo().getId());
                requestShip.add("OrderTypeID", OrderTypeConst.SO.getId());
                requestShip.add("ShipDate", stpSummary.getQuickShipDate());
                EVEvent responseShip = eveManager.sendAndWait(requestShip);

                if (responseShip.getMessageType() == MesgConst.MSG_EXCEPTION) {
                    String error = responseShip.getString(KeyConst.MESSAGE);
                    LOGGER.log(Level.ERROR, error);
                    String msg = error + "\nError Shipping. Your Order was not Shipped.";
                    throw new FBException(msg);
                }
            }
            // Update  Misc Items
			if (stpMiscItems != null) {
		        // Reloaded again because shipping has changed the order since the last fetch.
		        EVEvent reloadSoRequest = eveManager.createRequest("Sales Order", "getSODetails");
		        reloadSoRequest.add("soID", so.getSoFpo().getId());
		        EVEvent reloadResponse = eveManager.sendAndWait(reloadSoRequest);
		        so = reloadResponse.getObject(KeyConst.SO_NEW, SO.class);
		        so.setEveManager(eveManager);
		        List<SOItem> miscItems = stpMiscItems.getSelectedItems();
		        if (!Util.isEmpty(miscItems)) {
		        	for (SOItem item : miscItems) {
						// Items are matched by line number to the fresh order; the quantity
						// fulfilled comes from the step's copy of the line's quantity to fulfill.
						SOItem soItem = so.getItem(item.getSalesOrderItemFPO().getSoLineItem());
						soItem.setStatus(SOItemStatusConst.FULFILLED);
						soItem.getSalesOrderItemFPO().setDateLastFulfillment(stpSummary.getQuickShipDate());
						soItem.getSalesOrderItemFPO().setQtyFulfilled(item.getSalesOrderItemFPO().getQtyToFulfill());
					}
                	so.save(false, null, null, false);
                	// Runs only after the save, and only when at least one misc item was chosen.
                	updateCustomerPart(miscItems, so.getSoFpo().getCustomerId());
                }
			}

            // Update Cash Drawer
            if (posTransaction != null) {
                // The drawer opens whenever any payment entry exists, whatever its method.
                if (!Util.isEmpty(posTransaction.getTransactions())) {
                    handleCashDrawer();
                }
                // Remembers the deposit account client-side so the next checkout can start with
                // it.
                ClientProperties.setProperty("Acct depositToAccountID", Integer.toString(posTransaction.getDepositToAccountID()));
            }
        } catch (FBException e) {
            // Only FBException is caught; the message is logged and shown, and the invalid reason
            // keeps the wizard from treating the finish as successful.
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showErrorMessageDialog(e.getMessage(), "Error");
            setInvalidReason("Error");
        }
        // Set whether or not an error was caught above.
        if (isPaymentWizard) {
        	finishButton = true;
        }
    }

    /**
     * Does nothing when no drawer is attached; a device error is logged and not shown to the user.
     */
    private void handleCashDrawer() {
        CashDrawer cd = eveManager.getCashDrawer();
        if (cd != null) {
            try {
                cd.openDrawer();
                eveManager.closeCashDrawer();
            } catch (JposException e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
            }
        }
    }

    /**
     * With no gateway configured the loop never runs, so no card is charged and no dialog appears.
     */
    private void processCreditCard() throws FBException {
        PaymentGateway paymentGateway = LogicSalesClient.getPaymentGateway(eveManager);
        if (paymentGateway == null) {
            return;
        }
        for (WizardStep wizardStep : getSteps()) {
            // The exact class is compared, so only steps whose class is Credit itself are charged,
            // not subclasses.
            if (wizardStep.getClass() != Credit.class) {
                continue;
            }
            Credit credit = (Credit) wizardStep;
            processCreditCard(paymentGateway, credit);
        }
    }

    /**
     * Handle giving user option to process the credit card after a Credit Step.
     * @param paymentGateway credit card payment gateway 
     * @param credit step to process
     */
    private void processCreditCard(PaymentGateway paymentGateway, Credit credit) throws FBException {
        // Skips steps where the user did not ask for the card to be charged.
        if (!credit.processCreditCard()) {
            return;
        }

        if (paymentGateway == null) {
            UtilGui.showErrorMessageDialog("You are currently not integrated with a payment gateway.", "Payment Gateway");
            return;
        }
        // A failed charge throws, which stops finish before any transaction is posted or anything
        // ships.
        PaymentResponse paymentResponse = LogicSalesClient.processPayment(this, credit, so);
        if (!paymentResponse.isSuccess()) {
            LOGGER.log(Level.ERROR, paymentResponse.getStatusMessage());
            throw new FBException("Error processing Credit Cards.\n" + paymentResponse.getStatusMessage());
        } else if (Boolean.valueOf(ClientProperties.getProperty(confirmProperty, "true"))) {
            DontShowAgain dontShowAgain = new DontShowAgain(eveManager.getbaseFrame());
            dontShowAgain.setupDialog("Credit card processed successfully.",
                    "Do not show this message again.",
                    "Process Success");
            dontShowAgain.setLocationRelativeTo(eveManager.getbaseFrame());
            dontShowAgain.setVisible(true);
            if (dontShowAgain.suppressFutureMessages()) {
                ClientProperties.setProperty(confirmProperty, "false");
            }
        }
        // Stores the gateway's ID on the entry for this step's index so the post in finish carries
        // it.
        POSTransactionFPO pos = posTransaction.getTransaction(credit.getStep());
        pos.setTransactionId(paymentResponse.getTransactionId());
    }

    /**
     * Returns true and sets miscItemPrice only when an international setup rounds cash sales,
     * payments exist, the order has no usable customer currency or multi-currency is off, and the
     * last payment is cash.
     */
    protected boolean shouldAddMiscItem() {
        if (AccountingModule.isInternational() && SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getBoolean() && !posTransaction.getTransactions().isEmpty()) {
            if (!CurrencyModule.isMultiCurrency() || posTransaction.getSo() == null ||
                    posTransaction.getSo().getSoFpo().getCurrencyId() <= 0 ||
                    posTransaction.getSo().getCustomerCurrency() == null) {
                // Only the most recently added payment decides, so cash followed by a card means
                // no rounding.
                int paymentMethodId = posTransaction.getTransaction(posTransaction.getTransactions().size() - 1).getPaymentMethodId();
                PaymentMethod paymentMethod = getPaymentMethod(paymentMethodId);
                if (paymentMethod.getTypeId() == PaymentTypeConst.CASH.getId()) {
                    Money roundToNearest;
                    // Any option other than ten cents rounds to five cents.
                    if (SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getInt() == RoundingOptionConst.TEN_CENT.getId()) {
                        roundToNearest = new Money(0.10);
                    } else {
                        roundToNearest = new Money(0.05);
                    }
                    // Negated so a positive figure is the amount still due after this payment.
                    Money difference = posTransaction.getDifference(false).negate();
                    // Adding back what is paid now gives the amount due before paying, the figure
                    // the customer hands cash against.
                    Money differenceBeforePayment = difference.add(posTransaction.getTotalPaidNow(false));
                    // Example: due 10.23 rounded to 10.25 gives 10.23 - 10.25 = -0.02, which
                    // finish adds as a credit line; if the amount is already on a step, the
                    // adjustment is zero and no line is added.
                    Money adjustmentAmount = differenceBeforePayment.subtract(differenceBeforePayment.roundToNearest(roundToNearest));
                    if (!adjustmentAmount.isZero()) {
                        miscItemPrice = adjustmentAmount;
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Static and uses the global manager, so callers outside a wizard instance can use it; each
     * call is a blocking server round trip.
     */
    public static PaymentMethod getPaymentMethod(int paymentMethodId) {
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Payment Viewer", "getPaymentMethod");
        request.add(KeyConst.PAYMENT_METHOD_ID, paymentMethodId);
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        return (PaymentMethod) response.getObject(KeyConst.PAYMENT_METHOD);
    }

    /**
     * The response is not read, so a server failure here does not stop finish.
     */
    protected void updateCustomerPart(List<SOItem> miscItems, int customerID) {
        EVEvent request = eveManager.createRequest("Product", "updateCustomerPart");
        request.addList(KeyConst.SO_ITEM_LIST, miscItems);
        request.add(KeyConst.CUSTOMER_ID, customerID);
        eveManager.sendAndWait(request);
    }

    /**
     * A load failure shows a dialog and returns without printing; PRINT and PREVIEW differ only in
     * the viewer call, and any other option loads the report without showing it.
     */
    private void printReceipt(PrintOptionConst printOptionConst) {
        if (printOptionConst == PrintOptionConst.NONE) {
            return;
        }
        boolean success;
        try {
            baseFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("soNum", so.getSoFpo().getNum());

            // Orders get the payment receipt report; other transactions use the SalesPoint
            // receipt.
            if (posTransaction.inSO()) {
                success = reportViewer.loadReport("Payment Receipt", params, null);
            } else {
                success = reportViewer.loadReport("SalesPoint", params, null);
            }
            if (!success) {
                UtilGui.showErrorMessageDialog("Can't print receipt", "Printing error");
                return;
            }
        } finally {
            baseFrame.setCursor(Cursor.getDefaultCursor());
        }
        if (printOptionConst == PrintOptionConst.PRINT) {
            reportViewer.print();
        } else if (printOptionConst == PrintOptionConst.PREVIEW) {
            reportViewer.viewDialog();
        }
    }

    /**
     * Unlike the receipt, a load failure throws, so finish stops after the pick is saved but
     * before shipping.
     */
    private void printPickTicket(PrintOptionConst printOptionConst) throws FBException {
        if (printOptionConst == PrintOptionConst.NONE) {
            return;
        }
        boolean success;
        try {
            baseFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("pickNum", pick.getPickNum());
            success = reportViewer.loadReport("Quick Ship - Picking", params, null);
            if (!success) {
                throw new FBException("Pick Ticket will not print.");
            }
        } finally {
            baseFrame.setCursor(Cursor.getDefaultCursor());
        }
        if (printOptionConst == PrintOptionConst.PRINT) {
            reportViewer.print();
        } else if (printOptionConst == PrintOptionConst.PREVIEW) {
            reportViewer.viewDialog();
        }
    }

    /**
     * A load failure throws out of finish after shipping has already been recorded on the server.
     */
    private void printPackingList(PrintOptionConst printOptionConst, int shipID, String orderNum) throws FBException {
        if (printOptionConst == PrintOptionConst.NONE) {
            return;
        }
        boolean success;
        try {
            baseFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The parameter packs shipment and order number in one string, e.g. shipment 57 on
            // order 10023 gives "57;SO:10023".
            params.put("shipID", shipID + ";SO:" + orderNum);
            success = reportViewer.loadReport("Shipping",
                    params,
                    null);
            if (!success) {
                throw new FBException("Packing List will not print.");
            }
        } finally {
            baseFrame.setCursor(Cursor.getDefaultCursor());
        }

        if (printOptionConst == PrintOptionConst.PRINT) {
            reportViewer.print();
        } else if (printOptionConst == PrintOptionConst.PREVIEW) {
            reportViewer.viewDialog();
        }
    }

    /**
     * Every row starts ticked; lines that are not quick-shippable are dropped, and a line with no
     * part record has a null type, so it is listed.
     */
    private List<SelectRowData<MiscSoItemRowData>> getValueMiscItems(List<SOItem> oldItems) {
        List<SelectRowData<MiscSoItemRowData>> soItemRowData = new ArrayList<SelectRowData<MiscSoItemRowData>>();
        for (SOItem soItem : oldItems) {
            if (!soItem.isQuickShippable()) {
                continue;
            }

            PartTypeConst partType = null;
            if (soItem.getPartFPO() != null) {
                partType = PartTypeConst.getConstant(soItem.getPartFPO().getTypeId());
            }

            if (partType == PartTypeConst.SHIPPING) {
                // Shipping items are only listed when they are not fulfilled by shipping
                if (SystemPropertyConst.SHIP_DONT_FULFILL_SHIPPING_ITEM.getBoolean()) {
                    soItemRowData.add(new SelectRowData<MiscSoItemRowData>(new MiscSoItemRowData(soItem), true));
                }
            } else {
                soItemRowData.add(new SelectRowData<MiscSoItemRowData>(new MiscSoItemRowData(soItem), true));
            }
        }
        return soItemRowData;
    }

    @Override
    public String getWizardTitle() {
        // Payment mode always uses its own title, whatever the constructor set.
        if (isPaymentWizard) {
            return "Customer Payment";
        }
        return title;
    }

    @Override
    public boolean hasHelp() {
        return false;
    }

    @Override
    public void hidingStep(WizardStep step) {
        // Next and Finish are the only actions that trigger any change here.
        if (!(getLastAction() == ACTION_NEXT || getLastAction() == ACTION_FINISH)) {
            // Only react to forward/backward navigation actions
            return;
        }

        // Leaving the payments step rebuilds the per-method steps from the current selections and
        // appends a fresh summary.
        if (step.getClass() == QuickShipPaymentsStep.class) {
            removeStep(stpSummary);
            removeIndeterminateStep();
            QuickShipPaymentsStep sp = (QuickShipPaymentsStep) step;

            // Taken after the removals, so new steps go where the placeholder was: with pick, misc
            // and payments (size 3) and two payments, they land at 3 and 4, and the summary is
            // appended at 5.
            int index = getSteps().size();
            int panels = posTransaction.getItemCount();
            for (int i = 0; i < panels; i++) {
                // Only the last payment's step shows a finish button.
                boolean showFinishBtn = i == panels - 1;
                PaymentMethod paymentMethod = posTransaction.getPaymentMethod(i);
                switch (PaymentTypeConst.getConstant(paymentMethod.getTypeId())) {
                    case GIFT_CARD:
                        addStep(new GiftCard(posTransaction, i, paymentMethod.getName(), showFinishBtn), i + index);
                        break;
                    case CREDIT_CARD:
                        // Only methods whose name contains the asterisk run receive lastCardUsed;
                        // other card methods get null.
                        if (posTransaction.getPaymentMethod(i).getName().contains("********")) {
                            addStep(new Credit(eveManager, posTransaction, i, lastCardUsed, paymentMethod, so, showFinishBtn), i + index);
                        } else {
                            addStep(new Credit(eveManager, posTransaction, i, null, paymentMethod, so, showFinishBtn), i + index);
                        }
                        break;
                    case CHECK:
                    case ECHECK:
                        addStep(new Check(posTransaction, i, paymentMethod, showFinishBtn), i + index);
                        break;
                    case CASH:
                    case OTHER:
                        addStep(new Cash(posTransaction, i, paymentMethod, showFinishBtn), i + index);
                        break;
                }
            }
            // Clears the flag so the payments step does not treat the selections it just expanded
            // as changed.
            sp.setSelectionChanged(false);
            // Recreated after the payment steps so it is added behind them and works with the
            // current transaction.
            stpSummary = new QuickShipSummaryStep(posTransaction, pick, eveManager, isPaymentWizard);
            addStep(stpSummary);
            fireContentChanged();
            return;
        }

        POSTransactionFPO posTransactionFPO;
        int stepNum;

        if (step.getClass() == Credit.class) {
            Credit credit = (Credit) step;
            posTransactionFPO = credit.getPOSTransactionFPO();
            stepNum = credit.getStep();
            
            if (credit.processCreditCard()) {
            	// A negative amount on a card the user chose to charge is a refund, so a refund
            	// step is inserted directly after this Credit step.
            	if (credit.getAmount().lessThan(Money.moneyZero)) {
            		List<WizardStep> newSteps = new ArrayList<WizardStep>();   		
                    for (WizardStep wizardStep : getSteps()) {
                    	newSteps.add(wizardStep);
                        if (wizardStep == credit) {   
                        	// add refund step
                        	CreditRefundStep stpCreditRefund = new CreditRefundStep(eveManager, credit.getCCNumber(), so.getCustomerName(), credit.getAmount().multiply(-1.0));
                        	newSteps.add(stpCreditRefund);
                        }
                    }
                    // The list is rebuilt and swapped in whole because the new step has to sit
                    // right after this one.
                    setSteps(newSteps);
                    fireContentChanged();            		
            	}
            }
        } else if (step.getClass() == Cash.class) {
            Cash cash = (Cash) step;
            stepNum = cash.getStep();
            posTransactionFPO = cash.getPOSTransactionFPO();
        } else if (step.getClass() == GiftCard.class) {
            GiftCard giftCard = (GiftCard) step;
            stepNum = giftCard.getStep();
            posTransactionFPO = giftCard.getPOSTransactionFPO();
        } else if (step.getClass() == Check.class) {
            Check check = (Check) step;
            stepNum = check.getStep();
            posTransactionFPO = check.getPOSTransactionFPO();
        } else {
            return;
        }

        // Records the entry under the step's payment index; showingStep removes the latest entry
        // when the user goes back.
        posTransaction.addTransaction(posTransactionFPO, stepNum);
    }

    @Override
    public void showingStep(WizardStep step) {
        // ACTION_BACK is treated as the only case where state built on the way forward must be
        // undone.
        if (!(getLastAction() == ACTION_BACK)) {
            // Only react to backward navigation
            return;
        }

        if (step.getClass() == QuickShipPaymentsStep.class) {
            List<WizardStep> stepsToRemove = new ArrayList<WizardStep>();
            for (WizardStep wizardStep : getSteps()) {
                // Exact class comparisons, so subclasses of these step types would be left in
                // place.
                if (wizardStep.getClass() == Credit.class || wizardStep.getClass() == Check.class
                        || wizardStep.getClass() == Cash.class || wizardStep.getClass() == QuickShipSummaryStep.class
                        || wizardStep.getClass() == GiftCard.class || wizardStep.getClass() == CreditRefundStep.class) {
                    stepsToRemove.add(wizardStep);
                }
            }
            for (WizardStep wizardStep : stepsToRemove) {
                removeStep(wizardStep);
            }
            addIndeterminateStep();
            fireContentChanged();
            
            posTransaction.removeTransactions();
            return;
        }
        
        // A Credit Refund Step is only ever inserted right after a Credit Step; remove it when going back.
        if (step.getClass() == Credit.class) {
        	// Assumes a step exists after the Credit step being returned to, which holds because
        	// the summary is always added last.
        	if (getStep(getCurrentStepNum() + 1).getClass() == CreditRefundStep.class) {
        		removeStep(getCurrentStepNum());
        		fireContentChanged();
        	}
		}

        // Nothing to undo when no payment entry has been recorded yet.
        if (posTransaction.getTransactions().isEmpty()) {
            return;
        }

        // Going back onto a detail step drops the newest entry, so pressing Next again re-adds it
        // once rather than twice.
        posTransaction.removeTransaction(posTransaction.getTransactions().size() - 1);
    }
}
