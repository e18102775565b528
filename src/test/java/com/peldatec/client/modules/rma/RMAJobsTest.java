/*
 * Drives the RMA module end to end through a logged-in admin session. Each test builds RMAs, sales
 * orders, purchase orders or customers and sends them as EVEvent requests through the session's
 * eveManager. It then checks the reply's objects, message type or error message. Screens and
 * dialogs (module screen, link and options dialogs, wizards, search panel) run inside
 * session.onSwing, and results come back out through one-slot arrays or lists because the lambdas
 * can only capture effectively final locals. session.messages gathers the messages those screens
 * show, and newRMA and save are the builders most tests start from.
 */
package com.peldatec.client.modules.rma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbdata.sales.RMASearch;
import com.dortevia.fbdata.sales.SOSearch;
import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Money;
import com.peldatec.fb.util.ClientUtil;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.orders.SalesOrder;
import com.dortevia.fbo.orders.SalesOrderItem;
import com.dortevia.fbo.rma.RMA;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.fbo.impl.rma.RMAItemLinkImpl;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.rma.data.RMAItemRowData;
import com.peldatec.client.modules.rma.dialogs.DlgRMALink;
import com.peldatec.client.modules.rma.dialogs.OptionsDialog;
import com.peldatec.common.swing.rma.wizards.newRMA.VerifyStep;
import com.dortevia.sdk.constants.RMAStatusConst;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.RMAModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;

import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.table.FBTableModel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.dortevia.sdk.constants.RMAItemTypeConst;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardDialog;
import com.peldatec.common.swing.rma.wizards.newReshipSO.NewReshipSOWizard;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * RMA jobs against the stand-in server, with the requests the RMA module and its return wizard
 * send: save and reopen, the return's credit sales order linked to the item, and the rules.
 */
public class RMAJobsTest {

    /**
     * One session per test, opened by login before each test and closed by logout after it; every
     * helper and request goes through its eveManager.
     */
    private StandInSession session;

    @Before
    public void login() throws Exception {
        session = StandInSession.admin();
    }

    @After
    public void logout() throws Exception {
        session.close();
    }

    /**
     * Builds an unsaved RMA for the given customer with `items` lines named PR0, PR1, … each of
     * quantity 1; for example, newRMA(1, 2) gives PR0 and PR1. A customer ID of 0 or zero items is
     * allowed here, which rules uses to get the server's refusals.
     */
    private RMA newRMA(int customerId, int items) {
        RMA rma = RMAModule.createNewRMA();
        rma.setCustomerID(customerId);
        rma.setCustomerName("Customer " + customerId);
        for (int i = 0; i < items; i++) {
            RMAItem item = RMAModule.createNewRMAItem();
            item.setProductNum("PR" + i);
            item.setQuantity(new Quantity(1));
            rma.getRMAItemList().add(item);
        }
        return rma;
    }

    /**
     * Sends a saveRMA request and blocks until the reply; callers read the saved RMA from its
     * "rma" object, or a refusal from getErrorMessage and getMessageType.
     */
    private EVEvent save(RMA rma) {
        EVEvent request = session.eveManager.createRequest("RMA", "saveRMA");
        request.addObject("rma", rma);
        return session.eveManager.sendAndWait(request);
    }

    @Test
    public void saveAndReopen() {
        // Two saves in a row get consecutive numbers, 1001 then 1002.
        RMA first = (RMA) save(newRMA(1, 2)).getObject("rma");
        RMA second = (RMA) save(newRMA(1, 1)).getObject("rma");
        assertEquals("1001", first.getNumber());
        assertEquals("1002", second.getNumber());
        assertEquals(RMAStatusConst.OPEN, first.getStatus());

        // getDetails by ID returns the stored RMA with both items in their saved order, so the
        // item at index 1 is PR1.
        EVEvent request = session.eveManager.createRequest("RMA", "getDetails");
        request.add("rmaID", first.getID());
        RMA reopened = (RMA) session.eveManager.sendAndWait(request).getObject("rma");
        assertEquals(2, reopened.getRMAItemListSize());
        assertEquals("PR1", reopened.getRMAItemList().get(1).getProductNum());

        // Searching by number with the ALL status id finds exactly the second RMA.
        EVEvent search = session.eveManager.createRequest("RMA", "getList");
        search.add("rmaNum", "1002");
        search.add("statusId", RMAStatusConst.ALL.getId());
        @SuppressWarnings("unchecked")
        List<RMASearch> rows = (List<RMASearch>) session.eveManager.sendAndWait(search).getObject(KeyConst.SEARCH_RESULTS);
        assertEquals(1, rows.size());
        assertEquals(second.getID(), rows.get(0).getId());

        // Both RMAs are open and belong to customer 1, so two rows come back; column 4 of each row
        // holds the RMA itself, and the first row is the first RMA.
        EVEvent byCustomer = session.eveManager.createRequest("RMA", "getListByCustomer");
        byCustomer.add("customerID", 1);
        byCustomer.add("statusId", RMAStatusConst.OPEN.getId());
        @SuppressWarnings("unchecked")
        List<TableRowData> open = (List<TableRowData>) session.eveManager.sendAndWait(byCustomer).getObject("rmaList");
        assertEquals(2, open.size());
        assertEquals(first.getID(), ((RMA) open.get(0).getData()[4]).getID());
    }

    @Test
    public void returnCreatesTheCreditSalesOrderAndKeepsTheRMA() {
        RMA rma = (RMA) save(newRMA(1, 1)).getObject("rma");
        RMAItem item = rma.getRMAItemList().get(0);

        // The order goes through setSODetails first, and the reply's order, not the local one,
        // gets the credit line and is saved.
        SalesOrder salesOrder = FBObjectFactory.createSalesOrder();
        salesOrder.setCustomerID(rma.getCustomerID());
        salesOrder.setIssueFlag(true);
        EVEvent details = session.eveManager.createRequest("Sales Order", "setSODetails");
        details.addObject(KeyConst.SO_RECORD, salesOrder);
        salesOrder = (SalesOrder) session.eveManager.sendAndWait(details).getObject(KeyConst.SO_RECORD);
        SalesOrderItem credit = FBObjectFactory.createSalesOrderItem();
        credit.setProductNumber(item.getProductNum());
        credit.setQuantity(item.getQuantity());
        credit.setLineItem(1);
        salesOrder.addSalesOrderItem(credit);
        EVEvent saveSO = session.eveManager.createRequest("Sales Order", "saveSOObject");
        saveSO.addObject(KeyConst.SO_RECORD, salesOrder);
        SalesOrder saved = (SalesOrder) session.eveManager.sendAndWait(saveSO).getObject(KeyConst.SO_RECORD);
        // A positive ID shows the credit line was stored as its own record.
        assertTrue(saved.getSalesOrderItems().get(0).getID() > 0);
        // the order is the Sales Order module's: its search finds it by number, with the credit line
        EVEvent search = session.eveManager.createRequest("Sales Order", "getSOList");
        search.add("num", saved.getNumber());
        List<SOSearch> rows = session.eveManager.sendAndWait(search).getList(KeyConst.SEARCH_RESULTS, SOSearch.class);
        assertEquals(saved.getID(), rows.get(0).getId());
        // Loading through SO.loadSO must give the same line ID as the save reply.
        SO opened = SO.loadSO(saved.getID(), null, session.eveManager, null);
        assertEquals(saved.getSalesOrderItems().get(0).getID(), opened.getSoItems().get(0).getID());

        // The link names the saved credit line by its ID and carries the order number. Marking the
        // item returned and saving again is expected to give message type 102, the same type the
        // plain delete in rules receives.
        RMAItemLink link = FBObjectFactory.createRMAItemLink();
        link.setToRecord(saved.getSalesOrderItems().get(0).getID());
        link.setOrderNum(saved.getNumber());
        item.addToRMALinksList(link);
        item.setReturned(true);
        assertEquals(102, save(rma).getMessageType());

        // Once an item links to an order, deleteRMA is refused with this message.
        EVEvent delete = session.eveManager.createRequest("RMA", "deleteRMA");
        delete.add("rmaID", rma.getID());
        EVEvent refused = session.eveManager.sendAndWait(delete);
        assertEquals("The RMA cannot be deleted: an order has been made from its items.", refused.getErrorMessage());
    }

    /** An order sent from an RMA for a customer in a foreign currency takes the currency's rate (the customer has none). */
    @Test
    public void orderSentForAForeignCurrencyCustomerTakesTheCurrencysRate() throws Exception {
        // A currency with rate 1.40 is saved first; the customer gets only its ID, so the order
        // can take its rate only from the currency.
        com.dortevia.fbdata.setup.Currency aud = new com.dortevia.fbdata.setup.Currency();
        aud.setName("Australian Dollar");
        aud.setCode("AUD");
        aud.setRate(1.40);
        aud.setActiveFlag(true);
        EVEvent saveCurrency = session.eveManager.createRequest("Currency", "saveCurrency");
        saveCurrency.addObject(KeyConst.CURRENCY, aud);
        aud = session.eveManager.sendAndWait(saveCurrency).getObject(KeyConst.CURRENCY, com.dortevia.fbdata.setup.Currency.class);
        // The customer is built through NewCustomerManager, with the name checked by isNameUnique
        // before onFinishInCustomer stores the record.
        com.peldatec.common.data.customer.NewCustomerManager customer = new com.peldatec.common.data.customer.NewCustomerManager(session.eveManager);
        customer.getCustomer().setName("Roo Supplies");
        customer.getCustomer().setCurrencyId(aud.getId());
        customer.getDefaultAddress().setStreet("1 Bay Rd");
        customer.isNameUnique("Roo Supplies", "", 0);
        customer.onFinishInCustomer();

        SalesOrder salesOrder = FBObjectFactory.createSalesOrder();
        salesOrder.setCustomerID(customer.getID());
        SalesOrderItem line = FBObjectFactory.createSalesOrderItem();
        line.setProductNumber("PR0");
        line.setQuantity(new Quantity(1));
        line.setProductPrice(new Money("14.00"));
        line.setLineItem(1);
        salesOrder.addSalesOrderItem(line);
        EVEvent saveSO = session.eveManager.createRequest("Sales Order", "saveSOObject");
        saveSO.addObject(KeyConst.SO_RECORD, salesOrder);
        SalesOrder saved = (SalesOrder) session.eveManager.sendAndWait(saveSO).getObject(KeyConst.SO_RECORD);
        SO opened = SO.loadSO(saved.getID(), null, session.eveManager, null);
        // The loaded order must carry the currency's 1.40 rate, and the asserted currency total of
        // 10.00 is the 14.00 line price divided by that rate.
        assertEquals(1.40, opened.getSoFpo().getCurrencyRate(), 0.0001);
        assertEquals(new Money("10.00"), opened.getTotalCurrencyPrice());
    }

    @Test
    public void rules() {
        // A customer ID of 0 and an RMA with no items are each refused with their own message.
        assertEquals("The RMA needs a customer.", save(newRMA(0, 1)).getErrorMessage());
        assertEquals("The RMA needs at least one item.", save(newRMA(1, 0)).getErrorMessage());
        RMA first = (RMA) save(newRMA(1, 1)).getObject("rma");
        // The duplicate number is refused even though this RMA is for a different customer, so
        // numbers must be unique across customers.
        RMA same = newRMA(2, 1);
        same.setNumber(first.getNumber());
        assertEquals("The RMA number " + first.getNumber() + " is already in use.", save(same).getErrorMessage());

        // An open RMA with no links to orders can be deleted, unlike the linked one in
        // returnCreatesTheCreditSalesOrderAndKeepsTheRMA.
        RMA open = (RMA) save(newRMA(3, 1)).getObject("rma");
        EVEvent delete = session.eveManager.createRequest("RMA", "deleteRMA");
        delete.add("rmaID", open.getID());
        assertEquals(102, session.eveManager.sendAndWait(delete).getMessageType());

        // A sales order with no customer set is refused.
        SalesOrder noCustomer = FBObjectFactory.createSalesOrder();
        EVEvent saveSO = session.eveManager.createRequest("Sales Order", "saveSOObject");
        saveSO.addObject(KeyConst.SO_RECORD, noCustomer);
        assertEquals("The sales order needs a customer.", session.eveManager.sendAndWait(saveSO).getErrorMessage());
    }

    @Test
    public void theReturnStepReadsTheSoldLine() throws Exception {
        // One misc. sale line of 4 at 25.00 is saved, so getSOItem has a real line to read.
        SO sold = new SO(session.eveManager, true);
        SOItem line = sold.createSOItem();
        line.setType(SOItemTypeConst.MISC_SALE);
        line.getSalesOrderItemFPO().setDescription("Service");
        line.setUnitPrice(new Money("25.00"));
        line.setQuantity(new Quantity(4));
        sold.addItem(line);
        sold = sold.save(false, null, false);

        // as SOItemStep (the credit step) and the item links ask for the line an RMA item came from
        EVEvent request = session.eveManager.createRequest("RMA", "getSOItem");
        // The reply holds the order under soRecord and the line under soItemRecord; the line's
        // unit price comes back as saved, 25.00.
        request.add("soItemID", sold.getSoItems().get(0).getID());
        EVEvent reply = session.eveManager.sendAndWait(request);
        assertEquals(sold.getNum(), ((SalesOrderFPO) reply.getObject("soRecord")).getNum());
        assertEquals(new Money("25.00"), ((SalesOrderItemFPO) reply.getObject("soItemRecord")).getUnitPrice());
        // An ID that was never saved, 999, gets an error message naming that ID.
        request = session.eveManager.createRequest("RMA", "getSOItem");
        request.add("soItemID", 999);
        assertEquals("There is no sales order item with ID 999.", session.eveManager.sendAndWait(request).getErrorMessage());
    }
    /** An RMA saved under a number in use is refused with error code 11, which the module shows as its own message. */
    @Test
    public void aNumberInUseShowsTheModulesMessage() throws Exception {
        // Saving a first RMA and copying its number onto an RMA for another customer makes the
        // second save be refused.
        RMA same = newRMA(2, 1);
        same.setNumber(((RMA) save(newRMA(1, 1)).getObject("rma")).getNumber());
        EVEvent refused = save(same);
        RMAModuleClient module = session.module(RMAModuleClient.class);
        // handleException runs on the Swing thread because it shows a message; the refused reply
        // is passed to it unchanged.
        session.onSwing(() -> module.handleException(refused));
        assertTrue(session.messages.toString(), session.messages.get(0).contains("The specified RMA Number already exists."));
    }

    /** An RMA saved after its save was refused (its number in use) holds its new item once, not twice. */
    @Test
    public void anRMASavedAfterARefusedSaveHoldsItsNewItemOnce() throws Exception {
        // The number of an RMA that is already saved; typing it into the screen later makes the
        // first screen save fail.
        String used = ((RMA) save(newRMA(1, 1)).getObject("rma")).getNumber();
        com.peldatec.common.data.customer.NewCustomerManager customer = new com.peldatec.common.data.customer.NewCustomerManager(session.eveManager);
        customer.getCustomer().setName("Bob Co");
        customer.getDefaultAddress().setStreet("1 Main St");
        customer.isNameUnique("Bob Co", "", 0);
        customer.onFinishInCustomer();
        RMAModuleClient module = session.module(RMAModuleClient.class);
        session.eveManager.getCacheFBData().registerList();
        session.onSwing(() -> {
            // All of this runs in one Swing task: the module is opened, a new RMA started, the new
            // customer chosen through the combo with change events fired, and the item table then
            // filled directly.
            module.activateModule();
            ModuleParts.click(module, "btnNew");
            ((PPStringCustomerID) ModuleParts.field(module, "pnlCustomer"))
                    .getComboBox().setSelectedIDFireChange(customer.getID());
            // The single item gets a line number, type and UOM before it is wrapped in a row for
            // the table model.
            RMAItem item = newRMA(1, 1).getRMAItemList().get(0);
            item.setLineNum(1);
            item.setRMAType(RMAItemTypeConst.REPAIR);
            item.setUOM(FBObjectFactory.createUOM());
            FBTableModel<RMAItemRowData> items = ModuleParts.field(module, "mdlRMAItems");
            // The table gets one row, held in a mutable ArrayList.
            items.setTableData(new ArrayList<>(List.of(new RMAItemRowData(item, module))));
            // The table data was set directly rather than typed, so the controller is told by hand
            // that the record is modified.
            module.getController().setModified(true);
            JTextField number = ModuleParts.field(module, "txtNum");
            // The first save, under the used number, is refused; the second, under the free R101,
            // goes ahead with the same screen state.
            number.setText(used);
            ModuleParts.click(module, "btnSave");
            number.setText("R101");
            ModuleParts.click(module, "btnSave");
        });
        assertTrue(session.messages.toString(), session.messages.get(0).contains("The specified RMA Number already exists."));
        // After the refused save and the accepted one, the module's RMA must hold one item, not
        // the row added twice.
        assertEquals(1, ((RMA) ModuleParts.field(module, "rma")).getRMAItemListSize());
    }

    /** A new item link (no order yet) opens in the link dialog; it needs an order number, then it is made. */
    @Test
    public void aNewItemLinkIsMadeWithItsOrderNumber() throws Exception {
        session.onSwing(() -> {
            // A link of type "RMA" with no order yet; saveData is tried on the dialog before and
            // after an order number is typed.
            RMAItemLink link = new RMAItemLinkImpl();
            link.setType("RMA");
            DlgRMALink dialog = new DlgRMALink(session.frame, session.eveManager, link);
            // Without an order number, saveData returns false and the message checked after the
            // block is shown.
            assertFalse(dialog.saveData());
            ((JTextField) ModuleParts.field(dialog, "txtOrderNum")).setText("1001");
            assertTrue(dialog.saveData());
            assertEquals("1001", dialog.getRMAItemLink().getOrderNum());
        });
        assertTrue(session.messages.toString(), session.messages.get(0).contains("Order Number must be specified."));
    }

    /** The RMA options open with the server's settings; an auto number needs a next number, then it is kept. */
    @Test
    public void optionsKeepTheNextRMANumber() throws Exception {
        // The dialog is built off the Swing thread; only its showing and the field changes run
        // inside onSwing.
        OptionsDialog dialog = new OptionsDialog(session.eveManager);
        // shown (the session closes it), which fills the fields from the settings
        session.onSwing(() -> dialog.setVisible(true));
        // The fields are changed in a second onSwing call, after setVisible has filled them from
        // the settings.
        session.onSwing(() -> {
            ((JCheckBox) ModuleParts.field(dialog, "chkAutoNumber")).setSelected(true);
            JTextField next = ModuleParts.field(dialog, "txtNextNumber");
            next.setText("");
            // Auto numbering with an empty next number is refused.
            assertFalse(dialog.saveData());
            // With a next number of R-100 and the first entry of cboLGData selected, the save
            // succeeds.
            next.setText("R-100");
            ((JComboBox<?>) ModuleParts.field(dialog, "cboLGData")).setSelectedIndex(0);
            assertTrue(dialog.saveData());
        });
        assertTrue(session.messages.toString(), session.messages.toString().contains("The Next RMA Number must be entered."));
        // A successful save is expected to leave the next number in the RmaAutoNumber system
        // property.
        assertEquals("R-100", System.getProperty("RmaAutoNumber"));
    }

    /** An RMA saved under the number the auto number setting holds counts it on: the next New proposes the next. */
    @Test
    public void anRMASavedUnderTheAutoNumberCountsItOn() {
        // The auto number R-100 is set both on the server, through setProperty, and in this JVM's
        // system properties.
        EVEvent set = session.eveManager.createRequest("Property", "setProperty");
        set.add("key", "RmaAutoNumber");
        set.add("value", "R-100");
        session.eveManager.sendAndWait(set);
        System.setProperty("RmaAutoNumber", "R-100");
        try {
            // Each pass asks ClientUtil for the next number and saves under it: the first save
            // takes R-100, the second R-101.
            for (String number : new String[] {"R-100", "R-101"}) {
                RMA rma = newRMA(1, 1);
                rma.setNumber(ClientUtil.getNextOrderNumber("RmaAutoNumber", true));
                assertEquals(number, ((RMA) save(rma).getObject("rma")).getNumber());
            }
        } finally {
            // System properties are JVM-wide, so the setting is cleared even when an assertion
            // fails, keeping it out of later tests.
            System.clearProperty("RmaAutoNumber");
        }
    }

    /** The auto number steps past a number typed by hand: with R-101 saved by hand, New proposes R-100, then R-102. */
    @Test
    public void theRMAAutoNumberStepsPastANumberInUse() {
        EVEvent set = session.eveManager.createRequest("Property", "setProperty");
        set.add("key", "RmaAutoNumber");
        set.add("value", "R-100");
        session.eveManager.sendAndWait(set);
        System.setProperty("RmaAutoNumber", "R-100");
        try {
            // R-101 is taken by hand before any auto number is used.
            RMA typed = newRMA(1, 1);
            typed.setNumber("R-101");
            assertEquals("R-101", ((RMA) save(typed).getObject("rma")).getNumber());
            // The first proposal, R-100, is free; the one after it would be R-101, which is in
            // use, so R-102 is expected.
            for (String number : new String[] {"R-100", "R-102"}) {
                RMA rma = newRMA(1, 1);
                rma.setNumber(ClientUtil.getNextOrderNumber("RmaAutoNumber", true));
                EVEvent saved = save(rma);
                // For a refused save, the error message is compared instead, so a failure reports
                // the server's reason rather than a cast or null error.
                assertEquals(number, saved.isMessageException() ? saved.getErrorMessage() : ((RMA) saved.getObject("rma")).getNumber());
            }
        } finally {
            System.clearProperty("RmaAutoNumber");
        }
    }

    /** A saved estimate of one misc. line. */
    private SO soldOrder() throws Exception {
        SO sold = new SO(session.eveManager, true);
        SOItem line = sold.createSOItem();
        line.setType(SOItemTypeConst.MISC_SALE);
        line.setQuantity(new Quantity(1));
        sold.addItem(line);
        // Callers take the saved line's ID from the returned SO.
        return sold.save(false, null, false);
    }

    /** The credit SO's item step, its credit taken as offered: the credit line has a negative price. */
    @Test
    public void aCreditTakenAsOfferedIsNegative() throws Exception {
        session.eveManager.getCacheFBData().registerList();
        SO sold = new SO(session.eveManager, true);
        SOItem line = sold.createSOItem();
        line.setType(SOItemTypeConst.MISC_SALE);
        line.setQuantity(new Quantity(1));
        // The sold line is 1 at 10.00 with UOM 1; the RMA item below gets the same UOM ID 1.
        line.setUnitPrice(new Money("10.00"));
        line.setUomId(1);
        sold.addItem(line);
        sold = sold.save(false, null, false);
        RMAItem item = newRMA(1, 1).getRMAItemList().get(0);
        item.setRMAType(RMAItemTypeConst.CREDIT);
        com.dortevia.fbo.UOM uom = FBObjectFactory.createUOM();
        uom.setUomId(1);
        item.setUOM(uom);
        // The link names the sold line by table SO_ITEM and its ID, so the step can read the price
        // the line was sold at.
        RMAItemLink link = new RMAItemLinkImpl();
        link.setDescription("Original Sales Order");
        link.setOrderType(com.dortevia.sdk.constants.OrderTypeConst.SO.getName());
        link.setToTable(RecordTypeConst.SO_ITEM.getId());
        link.setToRecord(sold.getSoItems().get(0).getID());
        item.addToRMALinksList(link);
        // Carries the price out of the Swing lambda.
        List<Money> price = new java.util.ArrayList<>();
        session.onSwing(() -> {
            com.peldatec.common.swing.rma.wizards.newCreditSO.SOItemStep step =
                    new com.peldatec.common.swing.rma.wizards.newCreditSO.SOItemStep(session.eveManager, item, false);
            // The step must be valid as built, with the offered credit taken unchanged.
            assertTrue(step.isStepValid());
            price.add(step.getSOItems().get(0).getProductPrice());
        });
        // The 10.00 sale becomes a credit line of -10.00.
        assertEquals(new Money("-10.00"), price.get(0));
    }

    /** A link to a purchase order (as the link dialog's PO search sets it) shows that order's number and status, not a sales order's. */
    @Test
    public void aLinkToAPurchaseOrderShowsItsNumber() throws Exception {
        // A sales order is saved first, so one exists alongside the PO.
        soldOrder();
        PO po = new PO(session.eveManager);
        po.getPoFpo().setVendorId(1);
        POItem poItem = new POItem(po);
        poItem.setQuantity(new Quantity(1));
        po.addItem(poItem);
        PO.save(po, true, null, null, session.eveManager);

        RMAItemLink link = new RMAItemLinkImpl();
        // The link starts with order number "9", so the assertion shows that loadOrderData
        // replaced it with the PO's own number.
        link.setOrderNum("9");
        link.setToTable(RecordTypeConst.PO.getId());
        link.setToRecord(po.getID());
        // loadOrderData fills the link from the record named by toTable and toRecord, here the PO.
        EVEvent request = session.eveManager.createRequest("RMA", "loadOrderData");
        request.addObject("rmaLink", link);
        RMAItemLink loaded = (RMAItemLink) session.eveManager.sendAndWait(request).getObject("rmaLink");
        assertEquals(po.getNumber(), loaded.getOrderNum());
        assertEquals("Issued", loaded.getOrderStatus());
    }

    /**
     * An RMA made from a sales order line (its link names only the line, as the order's "Add Item
     * to RMA..." makes it) is saved with the order's number and opens with the order's status as it
     * is then, and is listed with its customer.
     */
    @Test
    public void anRMAFromASalesOrderLineShowsTheOrder() throws Exception {
        SO sold = soldOrder();
        // Customer 1 is put straight into the server's CUSTOMER list under ID 1, with the name the
        // RMA list is expected to show.
        CustomerSearchImpl customer = new CustomerSearchImpl();
        customer.setId(1);
        customer.setName("Bob's Shop");
        session.server.getStore().put(CacheListType.CUSTOMER.name(), 1, customer);
        RMA rma = newRMA(1, 1);
        // The name is cleared, so "Bob's Shop" in the list can only come from that customer
        // record.
        rma.setCustomerName(null);
        // Only the table and record are set, with no order number; the save must fill the number
        // in from the line's order.
        RMAItemLink link = new RMAItemLinkImpl();
        link.setToTable(RecordTypeConst.SO_ITEM.getId());
        link.setToRecord(sold.getSoItems().get(0).getID());
        rma.getRMAItemList().get(0).addToRMALinksList(link);
        rma = (RMA) save(rma).getObject("rma");
        assertEquals(sold.getNum(), rma.getRMAItemList().get(0).getRMALinksList().get(0).getOrderNum());
        // The order is saved again with true after the RMA save; reopening the RMA then shows
        // "Issued", the status as it is now rather than at the RMA's save.
        sold.save(true, null, false);

        EVEvent request = session.eveManager.createRequest("RMA", "getDetails");
        request.add("rmaID", rma.getID());
        RMAItemLink reopened = ((RMA) session.eveManager.sendAndWait(request).getObject("rma")).getRMAItemList().get(0).getRMALinksList().get(0);
        assertEquals(sold.getNum(), reopened.getOrderNum());
        assertEquals("Issued", reopened.getOrderStatus());
        EVEvent search = session.eveManager.createRequest("RMA", "getList");
        // With no filters, the list holds this test's single RMA.
        List<RMASearch> rows = session.eveManager.sendAndWait(search).getList(KeyConst.SEARCH_RESULTS, RMASearch.class);
        assertEquals("Bob's Shop", rows.get(0).getCustomer());
    }

    /** An RMA whose item has a link without a description (as "Add Item to RMA..." makes it) opens with its item listed. */
    @Test
    public void anItemWithALinkWithoutADescriptionOpens() throws Exception {
        RMA rma = newRMA(1, 1);
        // A repair item with a UOM and a link that lacks a description.
        rma.getRMAItemList().get(0).setRMAType(RMAItemTypeConst.REPAIR);
        rma.getRMAItemList().get(0).setUOM(FBObjectFactory.createUOM());
        RMAItemLink link = new RMAItemLinkImpl();
        link.setToTable(RecordTypeConst.SO_ITEM.getId());
        link.setToRecord(soldOrder().getSoItems().get(0).getID());
        rma.getRMAItemList().get(0).addToRMALinksList(link);
        int id = ((RMA) save(rma).getObject("rma")).getID();
        // The RMA is loaded through the module on the Swing thread, after the module is activated.
        RMAModuleClient module = session.module(RMAModuleClient.class);
        session.onSwing(() -> {
            module.activateModule();
            module.loadRMA(id);
        });
        // Column 1 of the first item row holds the product number, PR0 from newRMA.
        assertEquals("PR0", ((FBTableModel<?>) ModuleParts.field(module, "mdlRMAItems")).getValueAt(0, 1));
    }

    /** The new RMA item wizard's verify step draws a sold line, its SO number under the column set as a date. */
    @Test
    public void theVerifyStepDrawsASoldLine() throws Exception {
        session.onSwing(() -> {
            // The step is built around a new RMA item and empty product and part records.
            VerifyStep step = new VerifyStep(session.eveManager, RMAModule.createNewRMAItem(), new ProductFPO(), new PartFPO(), 1, false);
            JTable2 table = ModuleParts.field(step, "tblVerify");
            // One row: a checked box, customer, SO number "1", a Date, a quantity of 2 and a UOM;
            // column 2 holds the SO number.
            table.setTableData(List.<Object[]>of(new Object[] {Boolean.TRUE, "Bob's Shop", "1", new Date(), new Quantity(2), "ea"}));
            // Rendering row 0, column 2 must give a label whose text is "1".
            assertEquals("1", ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2)).getText());
        });
    }

    /** RMA > New starts a record dated today, so it saves without a date typed. */
    @Test
    public void aNewRMAIsDatedToday() throws Exception {
        RMAModuleClient module = session.module(RMAModuleClient.class);
        session.onSwing(() -> {
            module.activateModule();
            ModuleParts.click(module, "btnNew");
            // A new record's date combo must already hold a date.
            assertNotNull(((FBDateComboBox) ModuleParts.field(module, "calDateCreated")).getDate());
        });
    }

    /**
     * RMA > Send's wizard keeps its width on the SO Item step, though the step's return product
     * field asks for more room than the wizard's step size (it fits at its smallest).
     */
    @Test
    public void theSendWizardKeepsItsWidthOnTheItemStep() throws Exception {
        // A repair item with a resolution is what the send wizard works on.
        RMA rma = newRMA(1, 1);
        RMAItem item = rma.getRMAItemList().get(0);
        item.setRMAType(RMAItemTypeConst.REPAIR);
        item.setResolution("Repaired");
        session.onSwing(() -> {
            WizardDialog dialog = new WizardDialog(session.frame, false, new NewReshipSOWizard(session.eveManager, rma));
            dialog.showWizard();
            // The width is taken right after the wizard is shown, before any step change.
            int width = dialog.getWidth();
            // The buttons are gathered once, then each one labelled "Next >" is clicked once,
            // moving the wizard to the SO Item step for PR0.
            for (AbstractButton button : buttons(dialog.getContentPane())) {
                if ("Next >".equals(button.getText())) {
                    button.doClick();
                }
            }
            assertEquals("SO Item - PR0", ((WizardController) ModuleParts.field(dialog, "controller")).getCurrentStep().getStepContentTitle());
            // The width after the move must equal the starting width.
            assertEquals(width, dialog.getWidth());
            WizardDialog.cleanupWizard(dialog);
        });
    }

    /** A wizard opens with the focus in its step's first field: no text outside its step (the instructions above it) takes the focus. */
    @Test
    public void aWizardOpensWithTheFocusInItsStep() throws Exception {
        RMA rma = newRMA(1, 1);
        rma.getRMAItemList().get(0).setResolution("Repaired");
        session.onSwing(() -> {
            WizardDialog dialog = new WizardDialog(session.frame, false, new NewReshipSOWizard(session.eveManager, rma));
            dialog.showWizard();
            // The step shown when the wizard opens.
            Component step = ((WizardController) ModuleParts.field(dialog, "controller")).getCurrentStep();
            List<Component> texts = new java.util.ArrayList<>();
            // Every text component under the content pane is collected; each must be inside the
            // step or unable to take focus.
            collect(dialog.getContentPane(), texts);
            for (Component text : texts) {
                assertTrue(SwingUtilities.isDescendingFrom(text, step) || !text.isFocusable());
            }
            // Fails if none were found, so the loop cannot pass by checking nothing.
            assertFalse(texts.isEmpty());
            WizardDialog.cleanupWizard(dialog);
        });
    }

    /**
     * A pressed Next that loses the focus before it is released (to the new part wizard the RMA item
     * wizard's product box opens as it is left for Next) does not go on: the click was never finished.
     */
    @Test
    public void aPressedNextThatLosesTheFocusDoesNotGoOn() throws Exception {
        RMA rma = newRMA(1, 1);
        rma.getRMAItemList().get(0).setRMAType(RMAItemTypeConst.REPAIR);
        rma.getRMAItemList().get(0).setResolution("Repaired");
        // One-slot array that carries the dialog out of the Swing lambda for the later checks.
        WizardDialog[] dialog = new WizardDialog[1];
        session.onSwing(() -> {
            dialog[0] = new WizardDialog(session.frame, false, new NewReshipSOWizard(session.eveManager, rma));
            dialog[0].showWizard();
            javax.swing.JButton next = ModuleParts.field(dialog[0], "btnNext");
            // Arming and pressing the model is like a mouse held down on Next; the focus-lost
            // event then arrives before any release.
            next.getModel().setArmed(true);
            next.getModel().setPressed(true);
            java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(next,
                    new java.awt.event.FocusEvent(next, java.awt.event.FocusEvent.FOCUS_LOST, true));
        });
        WizardController controller = ModuleParts.field(dialog[0], "controller");
        // The wizard stays on step 1.
        assertEquals(1, controller.getCurrentStepNum());
        // a finished click goes on
        session.onSwing(() -> ((javax.swing.JButton) ModuleParts.field(dialog[0], "btnNext")).doClick());
        // The finished click moves the wizard to step 2.
        assertEquals(2, controller.getCurrentStepNum());
        session.onSwing(() -> WizardDialog.cleanupWizard(dialog[0]));
    }

    /** After one advanced search confirmed with OK, closing the dialog with its window control next time searches nothing. */
    @Test
    public void advancedSearchClosedByTheWindowDoesNotSearch() throws Exception {
        // One RMA is saved before the first search.
        save(newRMA(1, 1));
        // One-slot array: the panel is built on the Swing thread and read afterwards.
        com.peldatec.common.swing.rma.panels.RMASearchPanel panel[] = new com.peldatec.common.swing.rma.panels.RMASearchPanel[1];
        session.onSwing(() -> {
            panel[0] = new com.peldatec.common.swing.rma.panels.RMASearchPanel();
            session.frame.setContentPane(panel[0]);
            panel[0].init(session.eveManager);
        });
        AbstractButton advanced = com.peldatec.client.modules.Components.named(panel[0], "RMASearchAdvSearchbtn");
        // The answer is set before the click that opens the advanced search.
        session.answer("OK");
        session.onSwing(advanced::doClick);
        // The search confirmed with OK finds the one RMA.
        assertEquals(1, panel[0].getPagedSearchPanel().getTblModel().getRowCount());

        // A second RMA is saved, so a new search would now find two rows.
        save(newRMA(1, 1));
        session.onSwing(() -> {
            // Queued before doClick, this task runs only once the click's handler lets the event
            // queue run again (a modal dialog's own event loop does so while it is shown); it then
            // sends WINDOW_CLOSING to each showing JDialog.
            SwingUtilities.invokeLater(() -> {
                for (java.awt.Window window : java.awt.Window.getWindows()) {
                    if (window.isShowing() && window instanceof javax.swing.JDialog) {
                        window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING));
                    }
                }
            });
            advanced.doClick();
        });
        // Still one row: closing by the window control left the table without a new search.
        assertEquals(1, panel[0].getPagedSearchPanel().getTblModel().getRowCount());
    }

    /**
     * Depth-first walk that adds every text component it meets; it looks inside other containers
     * but not inside a text component.
     */
    private static void collect(Container container, List<Component> texts) {
        for (Component component : container.getComponents()) {
            if (component instanceof JTextComponent) {
                texts.add(component);
            } else if (component instanceof Container child) {
                collect(child, texts);
            }
        }
    }

    /**
     * The same walk for buttons: each AbstractButton found is added and not searched inside, in
     * the order the containers list their children.
     */
    private static List<AbstractButton> buttons(Container container) {
        List<AbstractButton> found = new java.util.ArrayList<>();
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton button) {
                found.add(button);
            } else if (component instanceof Container child) {
                found.addAll(buttons(child));
            }
        }
        return found;
    }
}
