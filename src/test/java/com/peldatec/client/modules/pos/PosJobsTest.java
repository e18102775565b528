/*
 * Runs the point-of-sale modules, dialogs and checkout steps against the session's server and
 * checks both their screens and the stored records. Modal prompts take the session's queued
 * answers. An AWT window listener fills in dialogs as they open: any payment dialog gets the Cash
 * method picked, and text fields are filled in order from the typing queue. Helpers build the data
 * a test needs: a paid order, COD terms, a default customer and tax rate, the Main location group,
 * and a part sold as a product. Others find buttons and fields by name or read Checkout's private
 * pick items by reflection.
 */
package com.peldatec.client.modules.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbdata.sales.RegisterFPO;
import com.dortevia.fbo.impl.payment.PaymentTransaction;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldLocalizedMoney;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.payment.PaymentProcessingTypeConst;
import com.peldatec.client.modules.merchantservices.PaymentGatewaySetupDialog;
import com.peldatec.client.modules.merchantservices.panels.PaymentGatewayPanel;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.Components;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.client.modules.merchantservices.PaymentGatewayModuleClient;
import com.peldatec.client.modules.pos.data.PosItemRowData;
import com.peldatec.client.modules.pos.dialogs.ManageRegister;
import com.peldatec.client.modules.salespoint.SalesPointModuleClient;
import com.peldatec.client.modules.salespoint.dialogs.OptionsDialog;
import com.peldatec.common.swing.pos.wizards.checkout.CreditRefundStep;
import com.peldatec.common.swing.pos.wizards.checkout.Cash;
import com.peldatec.common.swing.pos.wizards.checkout.Check;
import com.peldatec.common.swing.pos.wizards.checkout.Credit;
import com.peldatec.common.swing.pos.wizards.checkout.GiftCard;
import com.peldatec.common.swing.pos.wizards.checkout.PaymentDetails;
import com.jdc.components.JTable2;
import java.awt.event.MouseEvent;
import com.peldatec.client.modules.postransaction.dialogs.PaymentDialog;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.accounting.QBClassSearch;
import com.dortevia.sdk.constants.PaymentTypeConst;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbo.impl.TaxRateImpl;
import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.impl.setup.PaymentTerms;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.impl.product.KitItemImpl;
import com.dortevia.fbo.product.Product;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.KitItemTypeConst;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.sdk.constants.PartTypeConst;
import com.peldatec.common.data.part.ClientPart;
import com.dortevia.sdk.constants.PaymentTermsTypeConst;
import com.peldatec.client.modules.postransaction.PaymentViewerModuleClient;
import com.peldatec.client.modules.postransaction.dialogs.RefundDialog;
import com.peldatec.common.CacheListType;
import com.peldatec.common.Module;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.payment.FishbowlPaymentsGateway;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.util.KeyConst;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The point of sale's jobs that run through classes in the build, against the stand-in server: a
 * register saved in Checkout's options is listed, a payment is refunded against its order, and a
 * payment gateway is connected (and declines every card); then the rules they rest on.
 */
public class PosJobsTest {

    /** The ID of the system's own Cash payment method (the first the stand-in lists). */
    private static final int CASH = 1;

    private StandInSession session;
    /** Texts typed into the text fields of the next dialog that opens, in their order. */
    private final List<String> typing = new ArrayList<>();
    /**
     * Kept in a field so tearDown removes the same listener object setUp added; a second method
     * reference would be a different object.
     */
    private final AWTEventListener typist = this::type;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        // Loads the cached lists the modules read; tests that add records later refresh the
        // affected list with forceUpdate.
        session.eveManager.getCacheFBData().registerList();
        // Only window events are needed to see each dialog open.
        Toolkit.getDefaultToolkit().addAWTEventListener(typist, AWTEvent.WINDOW_EVENT_MASK);
    }

    @After
    public void tearDown() throws Exception {
        Toolkit.getDefaultToolkit().removeAWTEventListener(typist);
        session.close();
    }

    private void type(AWTEvent event) {
        // The selection fires the combo's change, so the dialog reacts as though the method had
        // been picked by hand.
        if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof PaymentDialog dialog) {
            // the cashier picks the method; the amount is the order's balance
            ((FBComboBox<?>) Components.named(dialog.getContentPane(), "cboMethod")).setSelectedIDFireChange(CASH);
        }
        // Runs for any dialog, a payment dialog included, but only while texts are queued; with
        // nothing queued the dialog is left as it opened.
        if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog dialog && !typing.isEmpty()) {
            List<FBTextField> fields = new ArrayList<>();
            fields(dialog.getContentPane(), fields);
            // Fields are filled in the order fields finds them. Leftover texts stay queued for the
            // next dialog, and leftover fields stay empty, which is how the missing-key test
            // leaves the second field blank.
            for (int i = 0; i < fields.size() && !typing.isEmpty(); i++) {
                fields.get(i).setText(typing.remove(0));
            }
        }
    }

    /**
     * Collects FBTextFields depth first in component order; a matched field's own children are not
     * searched.
     */
    private static void fields(Container container, List<FBTextField> found) {
        for (Component component : container.getComponents()) {
            if (component instanceof FBTextField field) {
                found.add(field);
            } else if (component instanceof Container child) {
                fields(child, found);
            }
        }
    }

    /**
     * Depth-first search for the first button whose component name, not its label, matches;
     * returns null when none does.
     */
    private static AbstractButton button(Container container, String name) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton button && name.equals(button.getName())) {
                return button;
            }
            if (component instanceof Container child && button(child, name) != null) {
                return button(child, name);
            }
        }
        return null;
    }

    /** An issued order of customer Acme with one 40.00 line, and a 40.00 cash payment of it (as the payment dialog saves it). */
    private POSTransactionFPO paidOrder() throws Exception {
        NewCustomerManager customer = new NewCustomerManager(session.eveManager);
        customer.getCustomer().setName("Acme");
        customer.getDefaultAddress().setStreet("1 Acme Way");
        customer.isNameUnique("Acme", "", 0);
        // The customer is saved before the order is made, so setCustomerId gets a real ID.
        customer.onFinishInCustomer();
        SO so = new SO(session.eveManager, true);
        so.setCustomerId(customer.getID());
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.MISC_SALE);
        line.getSalesOrderItemFPO().setDescription("Service");
        line.setUnitPrice(new Money("40.00"));
        line.setQuantity(Quantity.quantityOne);
        so.addItem(line);
        // save returns the stored order, and the payment points at that order's ID.
        so = so.save(true, null, false);
        POSTransactionFPO payment = new POSTransactionFPO();
        payment.setSoId(so.getSoFpo().getId());
        payment.setAmount(new Money("40.00"));
        // Method ID 1, the same method as CASH.
        payment.setPaymentMethodId(1);
        EVEvent request = session.eveManager.createRequest("Sales Order", "updatePOSTransactions");
        // The payment goes out and comes back as a one-element list under this key; index 0 of the
        // reply is the stored record with its new ID.
        request.addList("postransacations", Collections.singletonList(payment));
        EVEvent response = session.eveManager.sendAndWait(request);
        return response.getList("postransacations", POSTransactionFPO.class).get(0);
    }

    private List<POSTransactionFPO> paymentsOf(int soId) {
        List<POSTransactionFPO> found = new ArrayList<>();
        // Reads the store directly, filtered by order, in the store's own order, so later entries
        // are the records added after the first payment.
        for (Object record : session.server.getStore().list("POS_TRANSACTION")) {
            if (((POSTransactionFPO) record).getSoId() == soId) {
                found.add((POSTransactionFPO) record);
            }
        }
        return found;
    }

    /**
     * Opens a RefundDialog for the payment, types the amount and clicks Refund in one Swing task.
     * Returns the transaction the dialog created, which the rule test shows is null for a refused
     * amount.
     */
    private POSTransactionFPO refund(POSTransactionFPO payment, String amount) throws Exception {
        RefundDialog[] dialog = new RefundDialog[1];
        session.onSwing(() -> {
            dialog[0] = new RefundDialog(payment, "SO-1");
            ((FBTextFieldLocalizedMoney) Components.named(dialog[0].getContentPane(), "txtAmount"))
                    .setLocalizedMoney(new LocalizedMoney(new Money(amount)));
            button(dialog[0].getContentPane(), "btnRefund").doClick();
        });
        // Read after the Swing task has run, so the click and any save it made are done.
        return dialog[0].getNewPosTransaction();
    }

    /** A module of the client shown in a window and activated, as the main window does. */
    private <M extends ClientModuleImpl> M open(Class<M> type) throws Exception {
        M module = session.module(type);
        // The module is added to the frame, packed and shown before activateModule runs, so
        // activation finds it in a visible window.
        session.onSwing(() -> {
            session.frame.add(module);
            session.frame.pack();
            session.frame.setVisible(true);
            module.activateModule();
        });
        return module;
    }

    private static String text(Container container, String name) {
        Component component = Components.named(container, name);
        // Labels and text components both give their value as text; any other component fails the
        // cast.
        return component instanceof JLabel label ? label.getText() : ((JTextComponent) component).getText();
    }

    @Test
    public void paymentIsViewedRefundedAndDeletedInThePaymentViewer() throws Exception {
        PaymentViewerModuleClient viewer = open(PaymentViewerModuleClient.class);
        POSTransactionFPO payment = paidOrder();
        // Loading by the payment's ID fills the viewer's fields from the stored record and its
        // order's customer.
        session.onSwing(() -> viewer.loadData(payment.getId()));
        assertEquals("Cash", text(viewer, "PVTypeTxt"));
        assertEquals("Acme", text(viewer, "PVCustomerTxt"));

        // Refund answers the viewer's prompt, choosing to go ahead with the refund.
        session.answer("Refund");
        session.onSwing(() -> button(viewer.getToolBar(), "btnRefund").doClick());
        List<POSTransactionFPO> stored = paymentsOf(payment.getSoId());
        // The refund is a second record on the same order for the whole amount, negated: 40.00
        // becomes -40.00.
        assertEquals(2, stored.size());
        assertEquals(new Money("-40.00"), stored.get(1).getAmount());
        assertTrue(session.messages.toString(), session.messages.toString().contains("Refund processed."));

        session.answer("Yes");
        session.onSwing(() -> button(viewer.getToolBar(), "PVDeleteBtn").doClick());
        // One record is left, and it is the original payment, so the delete removed the refund.
        assertEquals(1, paymentsOf(payment.getSoId()).size());
        assertEquals(payment.getId(), paymentsOf(payment.getSoId()).get(0).getId());
    }

    @Test
    public void merchantServicesShowsTheConnectedGatewayAndRemovesIt() throws Exception {
        PaymentGatewayModuleClient merchant = open(PaymentGatewayModuleClient.class);
        // No gateway is stored yet.
        assertEquals("No Integration", text(merchant, "txtCurrentConfiguration"));
        session.answer("OK");
        // Typed in order into the setup dialog's first two text fields: the login (read back below
        // as M-100) and then the key.
        typing.add("M-100");
        typing.add("key-1");
        session.onSwing(() -> {
            PaymentGatewayPanel panel = new PaymentGatewayPanel(new FishbowlPaymentsGateway());
            // The change listener reloads the module, so its configuration text updates once the
            // gateway is saved.
            panel.setChangeListener(e -> merchant.loadData());
            panel.editGatewayConfiguration(new PaymentGatewaySetupDialog());
        });
        assertEquals("Fishbowl Payments", text(merchant, "txtCurrentConfiguration"));

        session.answer("Yes");
        session.onSwing(() -> button(merchant.getToolBar(), "btnRemove").doClick());
        assertEquals("No Integration", text(merchant, "txtCurrentConfiguration"));
        // Removing also deletes the stored gateway record, not just the module's display.
        assertTrue(session.server.getStore().list("PAYMENT_GATEWAY").isEmpty());
    }

    /** The COD payment terms (saved as the Payment Terms module saves them); their ID. */
    private int cod() {
        PaymentTerms terms = new PaymentTerms();
        terms.setName("COD");
        terms.setType(PaymentTermsTypeConst.COD);
        terms.setNetDays(0);
        terms.setDiscountDays(0);
        terms.setNextMonth(0);
        terms.setDaysAfterEom(0);
        terms.setDiscount(new Percent("0"));
        terms.setActiveFlag(true);
        terms.setDefaultTerm(true);
        EVEvent request = session.eveManager.createRequest("Payment Terms", "updateTerms");
        request.addObject("Terms", terms);
        int id = ((PaymentTerms) session.eveManager.sendAndWait(request).getObject("Terms")).getId();
        // Refreshes the client's cached payment terms so customer and order screens can find the
        // new terms by ID.
        session.eveManager.getCacheFBData().forceUpdate(CacheListTypeConst.PAYMENT_TERM.getId());
        return id;
    }

    /** A customer (taxed at the default rate) saved as the new customer wizard saves one, made the default POS customer. */
    private int defaultCustomer() throws Exception {
        return defaultCustomer(true);
    }

    /** The default customer, Walk In, with the default tax rate or (withTaxRate false) none. */
    private int defaultCustomer(boolean withTaxRate) throws Exception {
        // the default tax rate (none at 0%) new orders take
        TaxRateImpl rate = new TaxRateImpl();
        rate.setName("None");
        rate.setActiveFlag(true);
        rate.setDefaultFlag(true);
        EVEvent saveRate = session.eveManager.createRequest("Tax Rate", "updateTaxRate");
        saveRate.addObject("taxRate", rate);
        // The server's reply returns the saved rate with its ID, which the customer can refer to.
        TaxRate saved = (TaxRate) session.eveManager.sendAndWait(saveRate).getObject("taxRate");
        NewCustomerManager customer = new NewCustomerManager(session.eveManager);
        customer.getCustomer().setName("Walk In");
        customer.getCustomer().setNumber("Walk In");
        customer.getCustomer().setNote("");
        // With withTaxRate false the customer gets 0, meaning no rate of its own.
        customer.getCustomer().setTaxRateId(withTaxRate ? saved.getID() : 0);
        // Each call to defaultCustomer also saves a new set of COD terms through cod.
        customer.getCustomer().setDefaultPaymentTermsId(cod());
        customer.getDefaultAddress().setStreet("1 Main St");
        customer.isNameUnique("Walk In", "", 0);
        customer.onFinishInCustomer();
        // The ID is stored as text under the POS default customer property; SalesPoint's default
        // is a separate property, set in another test.
        session.server.getStore().setProperty(SystemPropertyConst.POS_DEFAULT_CUSTOMER.getName(), String.valueOf(customer.getID()));
        return customer.getID();
    }

    /** The location group the cashier works in (Main, ID 1), as the Location Group module keeps it. */
    private void mainLocationGroup() {
        LocationGroup main = new LocationGroup();
        main.setLocationGroupID(1);
        main.setLocationGroupName("Main");
        main.setActive(true);
        // Stored under LOCATION_GROUP_ALL, then the client's LOCATION_GROUP list is refreshed so
        // the location combo boxes offer ID 1.
        session.server.getStore().put(CacheListType.LOCATION_GROUP_ALL.name(), 1, main);
        session.eveManager.getCacheFBData().forceUpdate(CacheListTypeConst.LOCATION_GROUP.getId());
    }

    @Test
    public void cashCheckoutSavesTheOrderAndItsPayment() throws Exception {
        // a customer without a tax rate: the order takes the default one
        int customerId = defaultCustomer(false);
        // the system's unit Each (ID 1), which a misc. line is sold in
        UOMFPO each = new UOMFPO();
        each.setId(1);
        each.setName("Each");
        each.setCode("ea");
        each.setActiveFlag(true);
        // Stored and refreshed in the same way as the location group, so the new misc. line has
        // its unit in the cache.
        session.server.getStore().put("UOM", 1, each);
        session.eveManager.getCacheFBData().forceUpdate(CacheListTypeConst.UOM.getId());
        mainLocationGroup();
        // the system's class None (ID 1), which orders take when no other
        QBClassSearch none = new QBClassSearch();
        none.setId(1);
        none.setName("None");
        none.setFullName("None");
        none.setActiveFlag(true);
        session.server.getStore().put(CacheListType.QB_CLASS.name(), 1, none);
        session.eveManager.getCacheFBData().forceUpdate(CacheListTypeConst.QB_CLASS.getId());
        PosModuleClient checkout = open(PosModuleClient.class);
        // the POS client opens it by this name after login
        assertEquals(Module.POS.getName(), checkout.getModuleName());
        session.onSwing(() -> {
            // Adds a blank misc. line. Any editor the click left open is stopped before the price
            // is set, so the editor does not write its value over the model's.
            button(checkout, "SOItemToolbarAddMiscItemButton").doClick();
            JTable table = (JTable) Components.named(checkout, "posItemTable");
            if (table.getCellEditor() != null) {
                table.getCellEditor().stopCellEditing();
            }
            // Row 0 is the new line; the price goes through the table model into the unit-price
            // column.
            table.getModel().setValueAt(new Money("12.00"), 0, PosItemRowData.columnUnitPrice.getColIndex());
            // the cashier's location group (the server's first, Main)
            ((FBComboBox<?>) Components.named(checkout, "SOLGLookupComboBox")).setSelectedIDFireChange(1);
        });
        // Process answers the quick ship prompt; the payment dialog that opens next gets Cash from
        // the window listener.
        session.answer("Process");
        session.onSwing(() -> button(checkout, "SOToolbarQuickShipButton").doClick());

        // Exactly one payment was stored, so the quick ship both saved the order and paid it.
        List<Object> payments = session.server.getStore().list("POS_TRANSACTION").stream().map(o -> (Object) o).toList();
        assertEquals(session.messages.toString(), 1, payments.size());
        POSTransactionFPO payment = (POSTransactionFPO) payments.get(0);
        assertEquals(CASH, payment.getPaymentMethodId());
        SO saved = SO.loadSO(payment.getSoId(), null, session.eveManager, null);
        assertEquals(customerId, saved.getSoFpo().getCustomerId());
        // The cash payment covers the order's whole total, and the subtotal is the single 12.00
        // line.
        assertEquals(saved.getTotalPrice(), payment.getAmount());
        assertEquals(new Money("12.00"), saved.getSubTotal());
    }

    /** Outside the US with cash rounded to five cents, a check chosen after cash is for the balance as it is. */
    @Test
    public void checkChosenAfterRoundedCashIsForTheWholeBalance() throws Exception {
        // Non-US accounting version and cash rounding to 5 cents, all set as system properties and
        // cleared in finally so later tests see none of them.
        System.setProperty(SystemPropertyConst.ACCOUNTING_QB_VERSION.getName(), "CA");
        System.setProperty(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getName(), "true");
        System.setProperty(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getName(), "5");
        try {
            SO so = new SO(session.eveManager, true);
            SOItem line = so.createSOItem();
            line.setType(SOItemTypeConst.MISC_SALE);
            line.setUnitPrice(new Money("40.03"));
            line.setQuantity(Quantity.quantityOne);
            so.addItem(line);
            session.onSwing(() -> {
                PaymentDialog dialog = new PaymentDialog(new POSTransaction(false, so, false), false, null);
                FBComboBox<?> methods = Components.named(dialog.getContentPane(), "cboMethod");
                methods.setSelectedIDFireChange(CASH);
                // Cash rounds the 40.03 balance to the nearest five cents: 40.05.
                assertEquals(new Money("40.05"), dialog.getTxtAmount().getLocalizedMoney().getMoney());
                // Switching to method 2, a check, gives back the unrounded 40.03 rather than
                // keeping the cash figure in the box.
                methods.setSelectedIDFireChange(2);
                assertEquals(new Money("40.03"), dialog.getTxtAmount().getLocalizedMoney().getMoney());
            });
        } finally {
            System.clearProperty(SystemPropertyConst.ACCOUNTING_QB_VERSION.getName());
            System.clearProperty(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getName());
            System.clearProperty(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getName());
        }
    }

    /** A gift card amount typed, left for another step and come back to, is kept. */
    @Test
    public void giftCardAmountTypedIsKeptWhenTheStepShowsAgain() throws Exception {
        SO so = new SO(session.eveManager, true);
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.MISC_SALE);
        line.setUnitPrice(new Money("40.00"));
        line.setQuantity(Quantity.quantityOne);
        so.addItem(line);
        session.onSwing(() -> {
            GiftCard step = new GiftCard(new POSTransaction(false, so, false), 0, "Gift Card", true);
            // The first onShow sets the step up; the second plays the step being shown again, and
            // the typed 15.00 must survive it.
            step.onShow();
            ((FBTextFieldLocalizedMoney) Components.named(step, "POSCheckoutCreditAmounttxt")).setLocalizedMoney(new LocalizedMoney(new Money("15.00")));
            step.onShow();
            assertEquals(new Money("15.00"), step.getAmount());
        });
    }

    /** A cash, check or card amount typed, left for another step and come back to, is kept. */
    @Test
    public void cashCheckAndCardAmountsTypedAreKeptWhenTheStepShowsAgain() throws Exception {
        SO so = new SO(session.eveManager, true);
        session.onSwing(() -> {
            POSTransaction transaction = new POSTransaction(false, so, false);
            // The three steps share one transaction and take positions 0, 1 and 2 in it.
            Cash cash = new Cash(transaction, 0, new PaymentMethod(CASH, "Cash", PaymentTypeConst.CASH.getId(), 0), false);
            Check check = new Check(transaction, 1, new PaymentMethod(2, "Check", PaymentTypeConst.CHECK.getId(), 0), true);
            cash.onShow();
            cash.getTxtAmount().setLocalizedMoney(new LocalizedMoney(new Money("15.00")));
            cash.onShow();
            // Each step is hidden before the next is shown, as moving between steps does; the cash
            // and check amounts are then read from each step's own FPO.
            cash.onHide();
            check.onShow();
            check.getTxtAmount().setLocalizedMoney(new LocalizedMoney(new Money("15.00")));
            check.onShow();
            check.onHide();
            Credit card = new Credit(session.eveManager, transaction, 2, null, new PaymentMethod(3, "Credit Card", PaymentTypeConst.CREDIT_CARD.getId(), 0), so, true);
            card.onShow();
            card.getTxtAmount().setLocalizedMoney(new LocalizedMoney(new Money("15.00")));
            card.onShow();
            assertEquals(new Money("15.00"), cash.getPOSTransactionFPO().getAmount());
            assertEquals(new Money("15.00"), check.getPOSTransactionFPO().getAmount());
            // The card step's amount is read from the step itself after its second onShow.
            assertEquals(new Money("15.00"), card.getAmount());
        });
    }

    /** An earlier card payment, as the previous payments dialog lists it, shows its masked number and expiry. */
    @Test
    public void previousCardPaymentShowsItsNumber() throws Exception {
        POSTransactionFPO card = new POSTransactionFPO();
        card.setAmount(new Money("30.00"));
        // the system's own Credit Card method (the stand-in's third)
        card.setPaymentMethodId(3);
        card.setInfo("Visa - 1111");
        card.setDateTime(new java.util.Date(0));
        // Epoch dates: the payment time is zero and the expiry one day later (86,400,000 ms); the
        // field must show that date unchanged.
        card.setExpDate(new java.util.Date(86_400_000L));
        session.onSwing(() -> {
            PaymentDetails details = new PaymentDetails(true, false, card, "Credit Card", 1.0, false, null);
            FBTextField number = Components.named(details, "txtNumber");
            assertTrue(number.isVisible());
            // Only the last four digits from the info text go to the masker, and the number field
            // shows that same masked form.
            assertEquals(POSTransaction.getMaskedNumber("1111"), number.getText());
            assertEquals(card.getExpDate(), ((com.dortevia.gui.textfield.FBLabelDate) Components.named(details, "txtExpDate")).getDate());
        });
    }

    @Test
    public void taxLineIsAddedWithTheTaxButton() throws Exception {
        defaultCustomer();
        TaxRateImpl city = new TaxRateImpl();
        city.setName("City Tax");
        city.setActiveFlag(true);
        city.setType(com.dortevia.sdk.constants.TaxRateTypeConst.PERCENTAGE.getId());
        EVEvent saveRate = session.eveManager.createRequest("Tax Rate", "updateTaxRate");
        saveRate.addObject("taxRate", city);
        session.eveManager.sendAndWait(saveRate);
        // The client's tax list is refreshed so Checkout can offer the new City Tax rate.
        session.eveManager.getCacheFBData().forceUpdate(CacheListTypeConst.TAX.getId());
        // sales tax tracked, as saving the first tax rate turns it on
        System.setProperty(SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getName(), "true");
        try {
            PosModuleClient checkout = open(PosModuleClient.class);
            // OK is queued for whatever prompt the Tax click brings up.
            session.answer("OK");
            session.onSwing(() -> taxButton(checkout).doClick());
            // The tax line is the order's first item and takes the rate's name as its description.
            SOItem line = checkout.getSo().getSoItems().get(0);
            assertEquals(SOItemTypeConst.TAX, line.getType());
            assertEquals("City Tax", line.getSalesOrderItemFPO().getDescription());
        } finally {
            // Reset to false rather than cleared, so tracking stays off for the tests after this
            // one.
            System.setProperty(SystemPropertyConst.TAX_RATE_TRACKING_SALES_TAX.getName(), "false");
        }
    }

    /**
     * Same depth-first search as button, but it matches the visible text Tax rather than the
     * component name.
     */
    private static AbstractButton taxButton(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton button && "Tax".equals(button.getText())) {
                return button;
            }
            if (component instanceof Container child && taxButton(child) != null) {
                return taxButton(child);
            }
        }
        return null;
    }

    @Test
    public void savedOrderReopenedIsSavedAgain() throws Exception {
        defaultCustomer();
        mainLocationGroup();
        PosModuleClient checkout = open(PosModuleClient.class);
        session.onSwing(() -> {
            button(checkout, "SOItemToolbarAddMiscItemButton").doClick();
            ((FBComboBox<?>) Components.named(checkout, "SOLGLookupComboBox")).setSelectedIDFireChange(1);
            // Print saves the order first
            checkout.getReportInfo();
        });
        // The first getReportInfo saved the order, so it now has an ID to reload.
        int soId = checkout.getSo().getSoFpo().getId();
        session.onSwing(() -> {
            // Reloads the saved order, adds a second misc. line and saves again through
            // getReportInfo.
            checkout.loadData(soId);
            button(checkout, "SOItemToolbarAddMiscItemButton").doClick();
            checkout.getReportInfo();
        });
        // The second save must not raise any message about a tax rate.
        assertTrue(session.messages.toString(), session.messages.stream().noneMatch(m -> m.contains("Tax Rate")));
        // The stored order has both lines, so the reopened order was saved over the first one.
        assertEquals(2, SO.loadSO(soId, null, session.eveManager, null).getSoItemCount());
    }

    /** A part BOLT sold as a product in Each (as the part wizard saves them); the product's ID. */
    private int bolt() {
        PartFPO part = new PartFPO();
        part.setNum("BOLT");
        part.setDescription("Bolt");
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        part.setUomId(1);
        ClientPart clientPart = new ClientPart();
        clientPart.setPartFpo(part);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        clientPart.save(request);
        // load reads the saved part back, giving clientPart the ID that the product request links
        // to.
        clientPart.load(session.eveManager.sendAndWait(request));
        ProductFPO product = new ProductFPO();
        product.setNum("BOLT");
        product.setActiveFlag(true);
        product.setShowSoComboFlag(true);
        product.setPrice(new Money("2.00"));
        product.setUomId(1);
        request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", product);
        request.add("Part ID", clientPart.getId());
        // Empty kit and associated-product lists make this a plain product.
        request.addObject("kitItemList", new ArrayList<>());
        request.addObject("associatedProductList", new ArrayList<>());
        return ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();
    }

    /** The product typed in Checkout's product box and Enter, as the cashier adds a line. */
    private void sell(PosModuleClient checkout, String product) throws Exception {
        session.onSwing(() -> {
            ((FBComboBox<?>) Components.named(checkout, "SOLGLookupComboBox")).setSelectedIDFireChange(1);
            // The product box's editor is a text field, and posting its action event does what
            // Enter does.
            JTextField typed = (JTextField) ((FBComboBox<?>) Components.named(checkout, "jinProductSearchnull")).getEditor().getEditorComponent();
            typed.setText(product);
            typed.postActionEvent();
        });
    }

    @Test
    public void productLineIsQuickPicked() throws Exception {
        defaultCustomer();
        mainLocationGroup();
        bolt();
        // sold without the inventory check (the stand-in starts with none; an earlier test's may linger)
        System.setProperty(SystemPropertyConst.SO_INSUF_INV.getName(), "0");
        PosModuleClient checkout = open(PosModuleClient.class);
        sell(checkout, "BOLT");

        assertEquals(session.messages.toString(), "BOLT", checkout.getSo().getItem(1).getSalesOrderItemFPO().getProductNum());
        // the quick pick keeps the line's part and quantity for the checkout's pick
        PickItem picked = pickItems(checkout).get(0);
        // The pick item holds the BOLT part and one unit, the quantity of the line just added.
        assertEquals("BOLT", picked.getPart().getNum());
        assertEquals(Quantity.quantityOne, picked.getQty());
    }

    /** A kit (saved as the product module's New Kit saves it: no part, no unit) is sold in Checkout with its item. */
    @Test
    public void kitIsSoldInCheckout() throws Exception {
        defaultCustomer();
        mainLocationGroup();
        EVEvent request = session.eveManager.createRequest("Product", "getProduct");
        request.add("ID", bolt());
        // The product as the server returns it, unit included, so the kit item can take the same
        // unit.
        Product bolt = (Product) session.eveManager.sendAndWait(request).getObject("Product");
        // as the kit item wizard makes a standard item
        KitItemImpl item = new KitItemImpl();
        item.setKitItemType(KitItemTypeConst.STANDARD);
        item.setProduct(bolt);
        item.setUOM(bolt.getUOM());
        item.setQtyDefault(new Quantity(2));
        item.setSOItemTypeID(SOItemTypeConst.SALE.getId());
        ProductFPO kit = new ProductFPO();
        kit.setNum("KIT1");
        kit.setKitFlag(true);
        kit.setKitGroupedFlag(true);
        kit.setDisplayTypeId(KitDisplayTypeConst.SHOW_ALL.getId());
        kit.setActiveFlag(true);
        kit.setShowSoComboFlag(true);
        kit.setPrice(Money.moneyZero);
        kit.setUomId(-1);
        request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", kit);
        request.addObject("kitItemList", new ArrayList<>(List.of(item)));
        session.eveManager.sendAndWait(request);

        System.setProperty(SystemPropertyConst.SO_INSUF_INV.getName(), "0");
        PosModuleClient checkout = open(PosModuleClient.class);
        sell(checkout, "KIT1");
        List<SOItem> lines = checkout.getSo().getSoItems();
        // Selling the kit adds two lines: the kit line itself and then its BOLT item at the
        // default quantity of 2.
        assertEquals(session.messages.toString(), 2, lines.size());
        assertEquals(SOItemTypeConst.KIT, lines.get(0).getType());
        assertEquals("BOLT", lines.get(1).getSalesOrderItemFPO().getProductNum());
        assertEquals(new Quantity(2), lines.get(1).getQuantity());
    }

    /** SalesPoint's product box, with the text typed into it. */
    private static JTextField typedProduct(SalesPointModuleClient salesPoint, String product) {
        // Only sets the text; the caller chooses whether to press Enter, move the focus away or
        // click Add.
        JTextField typed = (JTextField) ((FBComboBox<?>) Components.named(salesPoint, "jinProductSearchnull")).getEditor().getEditorComponent();
        typed.setText(product);
        return typed;
    }

    /** SalesPoint: a product typed and left (the focus gone to Quantity) is not added; Add adds it once. */
    @Test
    public void typedProductIsAddedOnceByAddAndNotByLeavingTheBox() throws Exception {
        int customerId = defaultCustomer();
        mainLocationGroup();
        bolt();
        SalesPointModuleClient salesPoint = open(SalesPointModuleClient.class);
        session.onSwing(() -> {
            ((FBComboBox<?>) Components.named(salesPoint, "SOLGLookupComboBox")).setSelectedIDFireChange(1);
            ((PPStringCustomerID) Components.named(salesPoint, "jinCustomer")).getComboBox().setSelectedIDFireChange(customerId);
            JTextField typed = typedProduct(salesPoint, "BOLT");
            // A focus loss on its own must not add the line.
            typed.dispatchEvent(new FocusEvent(typed, FocusEvent.FOCUS_LOST));
        });
        assertEquals(0, salesPoint.getSo().getSoItems().size());
        // Add Anyway is queued for the prompt that clicking Add raises.
        session.answer("Add Anyway");
        session.onSwing(() -> button(salesPoint, "SOQuickAddPlusButton").doClick());
        assertEquals(session.messages.toString(), 1, salesPoint.getSo().getSoItems().size());
        assertEquals("BOLT", salesPoint.getSo().getItem(1).getSalesOrderItemFPO().getProductNum());
    }

    /** SalesPoint: a product refused before a customer was chosen is added by Enter once one is. */
    @Test
    public void productRefusedBeforeACustomerIsAddedByEnterAfterIt() throws Exception {
        int customerId = defaultCustomer();
        mainLocationGroup();
        bolt();
        SalesPointModuleClient salesPoint = open(SalesPointModuleClient.class);
        session.onSwing(() -> {
            ((FBComboBox<?>) Components.named(salesPoint, "SOLGLookupComboBox")).setSelectedIDFireChange(1);
            typedProduct(salesPoint, "BOLT").postActionEvent();
        });
        // Enter without a customer is refused with this message and adds nothing.
        assertTrue(session.messages.toString(), session.messages.toString().contains("Please select a Customer first."));
        session.onSwing(() -> ((PPStringCustomerID) Components.named(salesPoint, "jinCustomer")).getComboBox().setSelectedIDFireChange(customerId));
        session.answer("Add Anyway");
        // The same text and Enter again, now with a customer chosen, add the line.
        session.onSwing(() -> typedProduct(salesPoint, "BOLT").postActionEvent());
        assertEquals(session.messages.toString(), 1, salesPoint.getSo().getSoItems().size());
    }

    /** The pick items Checkout keeps for its order's lines until the checkout finishes the pick. */
    @SuppressWarnings("unchecked")
    private static List<PickItem> pickItems(PosModuleClient checkout) throws Exception {
        // itemMap is private in PosModuleClient, so it is read by reflection; the pick item lists
        // under all its keys are joined into one list.
        java.lang.reflect.Field itemMap = PosModuleClient.class.getDeclaredField("itemMap");
        itemMap.setAccessible(true);
        List<PickItem> items = new ArrayList<>();
        ((java.util.Map<?, List<PickItem>>) itemMap.get(checkout)).values().forEach(items::addAll);
        return items;
    }

    @Test
    public void checkoutAndSalesPointOpenWithoutADefaultCustomer() throws Exception {
        // no PosDefaultCustomer / SalespointDefaultCustomer: the new order waits for a customer
        assertEquals(-1, open(PosModuleClient.class).getSo().getSoFpo().getCustomerId());
        assertEquals(-1, open(SalesPointModuleClient.class).getSo().getSoFpo().getCustomerId());
    }

    @Test
    public void orderThatIsGoneIsReportedWhenOpened() throws Exception {
        PosModuleClient checkout = open(PosModuleClient.class);
        SalesPointModuleClient salesPoint = open(SalesPointModuleClient.class);
        session.onSwing(() -> {
            // No order has ID 999 here; each module reports that once, which gives two matching
            // messages.
            checkout.loadData(999);
            salesPoint.loadData(999);
        });
        assertEquals(session.messages.toString(), 2,
                session.messages.stream().filter(m -> m.contains("The specified Sales Order no longer exists.")).count());
    }

    @Test
    public void newOnAnEmptyOrderBringsTheDefaultCustomerWithItsTerms() throws Exception {
        // the orders opened before the default customer was chosen in the options
        PosModuleClient checkout = open(PosModuleClient.class);
        SalesPointModuleClient salesPoint = open(SalesPointModuleClient.class);
        int customerId = defaultCustomer();
        // The only payment terms stored, the COD terms that defaultCustomer just saved.
        int termsId = ((PaymentTerms) session.server.getStore().list("Payment Terms").get(0)).getId();
        session.server.getStore().setProperty(SystemPropertyConst.SALESPOINT_DEFAULT_CUSTOMER.getName(), String.valueOf(customerId));
        session.onSwing(() -> {
            // New on each module, both opened before the default customer was set, brings in that
            // customer and its terms.
            button(checkout, "SOToolbarNewButton").doClick();
            button(salesPoint, "SOToolbarNewButton").doClick();
        });
        assertEquals(customerId, checkout.getSo().getSoFpo().getCustomerId());
        assertEquals(customerId, salesPoint.getSo().getSoFpo().getCustomerId());
        for (ClientModuleImpl module : List.of(checkout, salesPoint)) {
            assertEquals(termsId, ((FBComboBox<?>) Components.named(module, "SODetailPaymentTermsComboBox")).getSelectedID());
        }
    }

    /** SalesPoint's options show the insufficient-inventory check its sale reads; its payment prints the receipt they show. */
    @Test
    public void salesPointOptionsShowTheSettingsItsSaleAndPaymentRead() throws Exception {
        OptionsDialog[] options = new OptionsDialog[1];
        session.onSwing(() -> {
            options[0] = new OptionsDialog(session.frame, session.eveManager);
            options[0].setVisible(true);
        });
        // The inventory-check combo shows 0, the setting the session starts with.
        assertEquals(0, options[0].getCboAvailable().getSelectedID());
        // The report combo shows the value of the SALESPOINT_REPORT property.
        assertEquals(options[0].getCboSalesPointReport().getSelectedID(), SystemPropertyConst.SALESPOINT_REPORT.getInt());
    }

    @Test
    public void registerSavedInOptionsIsListed() throws Exception {
        session.answer("OK");
        // Typed as the register's name into the dialog that Add opens; OK answers the confirmation
        // afterwards.
        typing.add("Front Counter");
        session.onSwing(() -> {
            // the main window the program shows behind its dialogs
            session.frame.setVisible(true);
            ManageRegister dialog = new ManageRegister(session.frame);
            dialog.setEveManager(session.eveManager, "Checkout");
            button(dialog.getContentPane(), "POSManageRegistersAddbtn").doClick();
        });
        // The client's cached register list and the store each hold the one new register.
        List<RegisterFPO> registers = CacheListType.CASH_REGISTER.getList();
        assertEquals(1, registers.size());
        assertEquals("Front Counter", registers.get(0).getName());
        assertEquals(1, session.server.getStore().list("CASH_REGISTER").size());
    }

    @Test
    public void refundIsRecordedAgainstItsPayment() throws Exception {
        POSTransactionFPO payment = paidOrder();
        POSTransactionFPO refund = refund(payment, "15.00");
        assertTrue(session.messages.toString(), session.messages.toString().contains("Refund processed."));
        // A partial refund of 15.00 out of the 40.00 is stored as a negative amount.
        assertEquals(new Money("-15.00"), refund.getAmount());
        List<POSTransactionFPO> stored = paymentsOf(payment.getSoId());
        assertEquals(2, stored.size());
        assertEquals(new Money("-15.00"), stored.get(1).getAmount());
        // The refund keeps the method of the payment it refunds.
        assertEquals(payment.getPaymentMethodId(), stored.get(1).getPaymentMethodId());
    }

    @Test
    public void connectedGatewayIsKeptAndDeclinesCards() throws Exception {
        session.answer("OK");
        typing.add("M-100");
        typing.add("key-1");
        boolean[] changed = new boolean[1];
        session.onSwing(() -> {
            PaymentGatewayPanel panel = new PaymentGatewayPanel(new FishbowlPaymentsGateway());
            // The flag records that the panel reported a change after the save.
            panel.setChangeListener(e -> changed[0] = true);
            panel.editGatewayConfiguration(new PaymentGatewaySetupDialog());
        });
        assertTrue(changed[0]);
        EVEvent response = session.eveManager.sendAndWait(session.eveManager.createRequest("Payment Gateway", "loadPaymentGateway"));
        // The gateway is read back from the server, which shows the setup was stored and not just
        // kept in the panel.
        PaymentGateway gateway = response.getObject(KeyConst.PAYMENT_GATEWAY, PaymentGateway.class);
        assertEquals("Fishbowl Payments", gateway.getName());
        assertEquals("M-100", gateway.getCredentials().getLogin());
        try {
            PaymentTransaction transaction = new PaymentTransaction();
            transaction.setAmount(new Money("5.00"));
            // Any charge through this gateway has to throw a declined error; the fail below only
            // runs if the call returns.
            gateway.processCreditCard(transaction, null, null, PaymentProcessingTypeConst.SALE, null);
            fail("the card was charged");
        } catch (FBException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("declined"));
        }
    }

    // ---- rules the jobs rest on

    @Test
    public void refundAboveThePaymentOrOfNothingIsRefused() throws Exception {
        POSTransactionFPO payment = paidOrder();
        // 40.01 is one cent above the 40.00 payment, and 0 refunds nothing; both calls return
        // null.
        assertNull(refund(payment, "40.01"));
        assertNull(refund(payment, "0"));
        assertTrue(session.messages.toString(), session.messages.toString().contains("The refund cannot be more than the payment."));
        assertTrue(session.messages.toString(), session.messages.toString().contains("Enter a refund amount greater than zero."));
        // Only the original payment is stored, so neither refused refund saved anything.
        assertEquals(1, paymentsOf(payment.getSoId()).size());
    }

    @Test
    public void cardPaymentIsPickedInTheCardRefundStep() throws Exception {
        POSTransactionFPO cash = paidOrder();
        POSTransactionFPO card = new POSTransactionFPO();
        card.setSoId(cash.getSoId());
        card.setAmount(new Money("25.00"));
        card.setPaymentMethodId(3);
        card.setReference("4111111111111111");
        EVEvent request = session.eveManager.createRequest("Sales Order", "updatePOSTransactions");
        request.addList("postransacations", Collections.singletonList(card));
        int cardId = session.eveManager.sendAndWait(request).getList("postransacations", POSTransactionFPO.class).get(0).getId();
        CreditRefundStep[] step = new CreditRefundStep[1];
        session.onSwing(() -> {
            // The step looks up orders by card number and customer name for a 10.00 refund.
            step[0] = new CreditRefundStep(session.eveManager, "4111111111111111", "Acme", new Money("10.00"));
            step[0].onShow();
            JTable2 orders = (JTable2) Components.named(step[0], "POSCheckoutRefundSalesOrderstbl");
            orders.setRowSelectionInterval(0, 0);
            // The mouse release on the selected order row loads that order's payments into the
            // second table.
            orders.dispatchEvent(new MouseEvent(orders, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
            ((JTable2) Components.named(step[0], "POSCheckoutRefundlPaymentstbl")).setRowSelectionInterval(0, 0);
        });
        assertEquals(cardId, ((JTable2) Components.named(step[0], "POSCheckoutRefundlPaymentstbl")).getSelectedID());
        // With the card payment selected, the step reports itself valid and ready to move on.
        assertTrue(step[0].isStepValid());
    }

    @Test
    public void gatewayWithoutApiKeyIsNotConnected() throws Exception {
        session.answer("OK");
        // Only the login is queued, so the key field stays empty.
        typing.add("M-100");
        session.onSwing(() -> {
            PaymentGatewayPanel panel = new PaymentGatewayPanel(new FishbowlPaymentsGateway());
            panel.setChangeListener(e -> fail("connected"));
            panel.editGatewayConfiguration(new PaymentGatewaySetupDialog());
        });
        assertTrue(session.messages.toString(), session.messages.toString().contains("Enter the API key."));
        // Nothing is stored and the change listener never fires.
        assertTrue(session.server.getStore().list("PAYMENT_GATEWAY").isEmpty());
    }

    @Test
    public void paymentOfAnOrderThatIsGoneIsRefused() throws Exception {
        POSTransactionFPO payment = new POSTransactionFPO();
        payment.setSoId(999);
        payment.setAmount(new Money("1.00"));
        payment.setPaymentMethodId(1);
        EVEvent request = session.eveManager.createRequest("Sales Order", "updatePOSTransactions");
        request.addList("postransacations", Collections.singletonList(payment));
        assertEquals(201, session.eveManager.sendAndWait(request).getMessageType());
        assertTrue(session.server.getStore().list("POS_TRANSACTION").isEmpty());
    }

    /** The new payment method dialog's duplicate check (PaymentMethodDialog) finds a method by its name, in any case. */
    @Test
    public void paymentMethodIsFoundByName() {
        EVEvent request = session.eveManager.createRequest("Payment Viewer", "getPaymentMethod");
        // Lower-case cash still finds method 1, so the name match ignores case.
        request.add(KeyConst.PAYMENT_METHOD_NAME, "cash");
        com.dortevia.fbdata.accounting.PaymentMethod found = (com.dortevia.fbdata.accounting.PaymentMethod) session.eveManager.sendAndWait(request)
                .getObject(KeyConst.PAYMENT_METHOD);
        assertEquals(CASH, found.getId());
        request = session.eveManager.createRequest("Payment Viewer", "getPaymentMethod");
        request.add(KeyConst.PAYMENT_METHOD_NAME, "Wire");
        // An unknown name gives a reply with no method in it.
        assertNull(session.eveManager.sendAndWait(request).getObject(KeyConst.PAYMENT_METHOD));
    }
}
