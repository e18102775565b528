/*
 * Drives the sales order jobs end to end through an admin session: each test builds orders with SO
 * and SOItem, saves them, sends EVEvent requests by module and method name through
 * session.eveManager, and reads the results back with SO.loadSO or from the reply's keys. setUp
 * opens the session before each test and tearDown closes it after. The helpers newOrder, product
 * and kit build the shared data, and product leaves the new product's ID in the productId field,
 * which callers and kit read right after calling it. UI work runs inside session.onSwing, and
 * private fields and methods are reached through ModuleParts, Components and reflection. Tests
 * that change System properties set them before the module reads them and clear them in finally
 * blocks.
 */
package com.peldatec.client.modules.so;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortevia.fbdata.custom.CustomFieldFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.impl.product.AssociatedPriceImpl;
import com.dortevia.fbo.impl.product.KitItemImpl;
import com.dortevia.fbo.product.Product;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.sdk.constants.CustomFieldTypeConst;
import com.dortevia.sdk.constants.KitItemTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.client.modules.so.wizards.addsoitem.AddSOItemWizard;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.dortevia.fbdata.general.MemoFPO;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.impl.TaxRateImpl;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.so.SoToPoConst;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.vendor.wizards.newvendor.NewVendorManager;
import com.dortevia.fbdata.sales.OrdersNeededOnSearch;
import com.dortevia.fbdata.sales.SOSearch;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.peldatec.common.data.MemoBase;
import com.peldatec.client.modules.so.wizards.addsoitem.RawGoodStep;
import com.peldatec.client.modules.so.wizards.addsoitem.FinishedGoodStep;
import com.dortevia.fbo.wo.MOItem;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.salespoint.SalesPointModuleClient;
import com.peldatec.client.modules.so.data.OrdersNeededOnSearchRowData;
import com.peldatec.client.modules.so.data.SOLink;
import com.peldatec.client.modules.so.wizards.addsoitem.AddNoteStep;
import com.peldatec.common.swing.swingutil.gadgets.OpenSOGadget;
import com.peldatec.common.swing.swingutil.gadgets.OpenSOGadgetComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import com.peldatec.common.data.ql.QLInsertItemsRow;
import com.peldatec.common.data.so.QuickListRowData;
import com.peldatec.common.data.inventory.CheckInventoryManager;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardDialog;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.InventoryStock;
import standin.server.StandInSession;

/**
 * The sales order jobs through the order the module edits (SO), against the stand-in server: new
 * and save with the next number, open, search, issue and unissue, delete, void, close short and
 * the list's issue and expire, duplicate, quick lists; then the rules they rest on (numbers, customer PO numbers, what
 * each status allows).
 */
public class SalesOrderJobsTest {

    /**
     * The session every test works through: eveManager sends requests and fills the client cache,
     * server.getStore() is seeded and read directly, frame parents dialogs and wizards, messages
     * supplies the assertion text on failure, and onSwing runs the UI work.
     */
    private StandInSession session;

    /**
     * Each test gets its own admin session, so the user it runs as is admin (the duplicate test
     * relies on that). The tests compare order numbers only with orders they saved themselves, so
     * none needs a fixed starting number.
     */
    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
    }

    /**
     * JUnit runs this after every test, passed or failed, so the session is always closed.
     */
    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** A new order with its next number and a taxed misc. line and a 10.00 discount line. */
    private SO newOrder() throws Exception {
        // The true flag gives the new order its next number at once; numbersAreNeededAndTakenOnce
        // reads that number from new SO(session.eveManager, true).getNum() without saving.
        SO so = new SO(session.eveManager, true);
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.MISC_SALE);
        line.getSalesOrderItemFPO().setDescription("Service");
        // Worked case: 4 at 25.00 is 100.00 before tax; with the 0.05 rate and the taxable flag
        // set below, this line's tax is 5.00.
        line.setUnitPrice(new Money("25.00"));
        line.setQuantity(new Quantity(4));
        line.getSalesOrderItemFPO().setTaxRate(0.05);
        line.setTaxableFlag(true);
        so.addItem(line);
        SOItem discount = so.createSOItem();
        discount.setType(SOItemTypeConst.DISCOUNT_AMOUNT);
        // A negative unit price at quantity one makes this a -10.00 line, so the subtotal is
        // 100.00 - 10.00 = 90.00. It has no taxable flag, so the tax stays 5.00 and the total is
        // 95.00, the figures the first test reads back.
        discount.setUnitPrice(new Money("-10.00"));
        discount.setQuantity(Quantity.quantityOne);
        so.addItem(discount);
        // Returned unsaved. Callers choose save(true, ...) to issue the order or save(false, ...)
        // to keep it an estimate.
        return so;
    }

    @Test
    public void newOrderIsSavedWithItsNumberAndReadBackWithItsTotals() throws Exception {
        // Two saves in a row take consecutive numbers. The numbers are parsed as longs, so this
        // check needs numeric order numbers.
        SO first = newOrder().save(false, null, false);
        SO second = newOrder().save(false, null, false);
        assertEquals(Long.parseLong(first.getNum()) + 1, Long.parseLong(second.getNum()));

        // Loading by ID, with null for the number, reads the order as the server stored it, so the
        // totals checked below come from the saved record and not from the order in memory.
        SO loaded = SO.loadSO(first.getSoFpo().getId(), null, session.eveManager, null);
        assertEquals(first.getNum(), loaded.getNum());
        // save(false, ...) leaves a new order an estimate.
        assertEquals(SOStatusConst.ESTIMATE.getId(), loaded.getStatus());
        assertEquals(new Money("90.00"), loaded.getSubTotal());
        assertEquals(new Money("5.00"), loaded.getTotalTax());
        assertEquals(new Money("95.00"), loaded.getTotalPrice());
        // Saved lines get positive IDs, and no two lines share one.
        assertTrue(loaded.getSoItems().get(0).getID() > 0);
        assertNotEquals(loaded.getSoItems().get(0).getID(), loaded.getSoItems().get(1).getID());
        // A freshly saved order has an empty revision string; saving it again with a memo makes it
        // "1".
        assertEquals("", loaded.getRevisionString());
        MemoBase memos = new MemoBase();
        MemoFPO memo = new MemoFPO();
        memo.setMemo("Call before delivery");
        memos.addNewMemo(memo);
        assertEquals("1", loaded.save(false, memos, false).getRevisionString());
        // The memo is read back from the getSODetailItems reply for the order's ID, which
        // MemoBase.load parses into its memo list.
        EVEvent items = session.eveManager.createRequest("Sales Order", "getSODetailItems");
        items.add("soID", first.getSoFpo().getId());
        memos.load(session.eveManager.sendAndWait(items));
        assertEquals("Call before delivery", memos.getMemoList().get(0).getMemo());
        // Loading with ID 0 and a number finds the order by its number instead of its ID.
        assertEquals(second.getNum(), SO.loadSO(0, second.getNum(), session.eveManager, null).getNum());

        // getSOList filtered by num returns exactly one row, the second order, under
        // SEARCH_RESULTS.
        EVEvent request = session.eveManager.createRequest("Sales Order", "getSOList");
        request.add("num", second.getNum());
        List<SOSearch> rows = session.eveManager.sendAndWait(request).getList(KeyConst.SEARCH_RESULTS, SOSearch.class);
        assertEquals(1, rows.size());
        assertEquals(second.getSoFpo().getId(), rows.get(0).getId());
    }

    /** The Discount button's line: a discount record's line, counted in Each, saved and read back. */
    @Test
    public void discountLineIsAddedFromADiscountInEach() throws Exception {
        // registerList fills the client cache before the line is built; the tests that build lines
        // from discounts, wizards or editors call it first.
        session.eveManager.getCacheFBData().registerList();
        SO so = newOrder();
        // A discount record of the amount type for 10.00, built here and never saved; setDiscount
        // takes it as it is.
        DiscountFPO tenOff = new DiscountFPO();
        tenOff.setName("Ten off");
        tenOff.setTypeId(ItemAdjustTypeConst.AMOUNT.getId());
        tenOff.setAmount(new Money("10.00"));
        SOItem discount = so.createSOItem();
        // setDiscount turns the new line into the discount's line; the line's type and unit are
        // not set by hand, so the assertions below check what setDiscount chose.
        discount.setDiscount(0, tenOff);
        so.addItem(discount);
        SO loaded = SO.loadSO(so.save(false, null, false).getSoFpo().getId(), null, session.eveManager, null);
        // Index 2 is the added line, after newOrder's service and discount lines.
        assertEquals(SOItemTypeConst.DISCOUNT_AMOUNT, loaded.getSoItems().get(2).getType());
        assertEquals(UOMConst.EACH.getId(), loaded.getSoItems().get(2).getSalesOrderItemFPO().getUomId());
    }

    @Test
    public void issuedOrderIsUnissuedThenDeleted() throws Exception {
        // save(true, ...) issues the order.
        SO so = newOrder().save(true, null, false);
        assertEquals(SOStatusConst.ISSUED.getId(), so.getStatus());
        // Deleting an issued order with no item list and no close short flag is refused: the call
        // returns the status the order keeps, still issued, and the reload confirms it.
        assertEquals(SOStatusConst.ISSUED.getId(), so.deleteSO(null, false, session.eveManager));
        assertEquals(SOStatusConst.ISSUED.getId(), SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null).getStatus());

        // unissue returns the order as an estimate, which deleteSO then removes: the call returns
        // 0 and a later load by ID gives null.
        so = so.unissue();
        assertEquals(SOStatusConst.ESTIMATE.getId(), so.getStatus());
        assertEquals(0, so.deleteSO(null, false, session.eveManager));
        assertNull(SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null));
    }

    @Test
    public void issuedOrderIsVoidedAndThenItsItemsNotChanged() throws Exception {
        // voidSO returns the order's new status.
        SO so = newOrder().save(true, null, false);
        assertEquals(SOStatusConst.VOID.getId(), so.voidSO(null));
        SO loaded = SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null);
        // Voiding the order marks its lines void too, as the first line shows.
        assertEquals(SOItemStatusConst.VOID.getId(), loaded.getSoItems().get(0).getSalesOrderItemFPO().getStatusId());
        assertEquals(10, loaded.voidSO(null));
        // Header fields such as the note may still change and be saved on a void order; the
        // quantity change below must instead be refused with FBException.
        loaded.getSoFpo().setNote("Voided at the customer's request");
        assertEquals("Voided at the customer's request", loaded.save(false, null, false).getSoFpo().getNote());
        loaded.getSoItems().get(0).setQuantity(new Quantity(5));
        try {
            loaded.save(false, null, false);
            fail("the items of a void order were changed");
        } catch (FBException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("its items can not be changed"));
        }
        // A void order can not go back to an estimate either.
        try {
            loaded.unissue();
            fail("a void order was unissued");
        } catch (FBException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("can not be unissued"));
        }
    }

    @Test
    public void orderInProgressIsClosedShortByItemThenWhole() throws Exception {
        // A third line, Setup, keeps a line open once the first is fulfilled, so the order is in
        // progress and not fulfilled.
        SO so = newOrder();
        SOItem setup = so.createSOItem();
        setup.setType(SOItemTypeConst.MISC_SALE);
        setup.getSalesOrderItemFPO().setDescription("Setup");
        setup.setUnitPrice(new Money("5.00"));
        setup.setQuantity(Quantity.quantityOne);
        so.addItem(setup);
        so = so.save(true, null, false);
        // Fulfilling its first line from the order (Fulfill Item) and saving puts it in progress
        // (fulfilled once all its lines are).
        so.getSoItems().get(0).getSalesOrderItemFPO().setStatusId(SOItemStatusConst.FULFILLED.getId());
        so.getSoItems().get(0).getSalesOrderItemFPO().setQtyFulfilled(new Quantity(4));
        // With one line fulfilled and two still open, this save moves the order from issued to in
        // progress.
        so = so.save(false, null, false);
        assertEquals(SOStatusConst.IN_PROGRESS.getId(), so.getStatus());

        // Index 1 is newOrder's discount line.
        int discountId = so.getSoItems().get(1).getID();
        // deleteSO with an item list and the close short flag closes only the listed lines; with
        // Setup still open, the order stays in progress.
        assertEquals(SOStatusConst.IN_PROGRESS.getId(), so.deleteSO(Arrays.asList(discountId), true, session.eveManager));
        // With no list it closes short whatever is left: the order becomes closed short, the
        // fulfilled line keeps its status and the discount and Setup lines end closed short, as
        // the reload shows.
        assertEquals(SOStatusConst.CLOSED_SHORT.getId(), so.deleteSO(null, true, session.eveManager));
        SO loaded = SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null);
        assertEquals(SOItemStatusConst.FULFILLED.getId(), loaded.getSoItems().get(0).getSalesOrderItemFPO().getStatusId());
        assertEquals(SOItemStatusConst.CLOSED_SHORT.getId(), loaded.getSoItems().get(1).getSalesOrderItemFPO().getStatusId());
        assertEquals(SOItemStatusConst.CLOSED_SHORT.getId(), loaded.getSoItems().get(2).getSalesOrderItemFPO().getStatusId());
    }

    @Test
    public void listIssuesAndExpiresEstimates() throws Exception {
        // Both orders start as estimates.
        SO toIssue = newOrder().save(false, null, false);
        SO toExpire = newOrder().save(false, null, false);
        // issueOrders and expireOrders each take a list of order IDs under ORDER_IDS; the expire
        // request also names the order just issued.
        EVEvent issue = session.eveManager.createRequest("Sales Order", "issueOrders");
        issue.addList(KeyConst.ORDER_IDS, Arrays.asList(toIssue.getSoFpo().getId()));
        session.eveManager.sendAndWait(issue);
        EVEvent expire = session.eveManager.createRequest("Sales Order", "expireOrders");
        expire.addList(KeyConst.ORDER_IDS, Arrays.asList(toIssue.getSoFpo().getId(), toExpire.getSoFpo().getId()));
        session.eveManager.sendAndWait(expire);

        // The issued order stays issued, so expiring changes only the estimate. The expired order
        // can still be deleted, the call returning 0 as it does for an estimate.
        assertEquals(SOStatusConst.ISSUED.getId(), SO.loadSO(toIssue.getSoFpo().getId(), null, session.eveManager, null).getStatus());
        SO expired = SO.loadSO(toExpire.getSoFpo().getId(), null, session.eveManager, null);
        assertEquals(SOStatusConst.EXPIRED.getId(), expired.getStatus());
        assertEquals(0, expired.deleteSO(null, false, session.eveManager));
    }

    @Test
    public void listIssuesAnExpiredOrder() throws Exception {
        SO order = newOrder().save(false, null, false);
        // Expire first, then issue, each sent for the same one order.
        for (String method : Arrays.asList("expireOrders", "issueOrders")) {
            EVEvent request = session.eveManager.createRequest("Sales Order", method);
            request.addList(KeyConst.ORDER_IDS, Arrays.asList(order.getSoFpo().getId()));
            session.eveManager.sendAndWait(request);
        }

        // An expired order can be issued from the list.
        assertEquals(SOStatusConst.ISSUED.getId(), SO.loadSO(order.getSoFpo().getId(), null, session.eveManager, null).getStatus());
    }

    @Test
    public void duplicateIsANewEstimateWithTheNextNumber() throws Exception {
        SO original = newOrder();
        // The salesman set here differs from the session's user, so the copies' salesman shows
        // whether the clone keeps it.
        original.getSoFpo().setSalesman("jane");
        original = original.save(true, null, false);
        // clone takes the order's ID and replies with the copy's number, drawn from the same
        // counter as new orders: one past the original's.
        EVEvent request = session.eveManager.createRequest("Sales Order", "clone");
        request.add("soID", original.getSoFpo().getId());
        String num = session.eveManager.sendAndWait(request).getString("num");
        assertEquals(Long.parseLong(original.getNum()) + 1, Long.parseLong(num));

        SO copy = SO.loadSO(0, num, session.eveManager, null);
        // The copy of an issued order is an estimate with the same total, new line IDs and nothing
        // fulfilled on its first line.
        assertEquals(SOStatusConst.ESTIMATE.getId(), copy.getStatus());
        assertEquals(original.getTotalPrice(), copy.getTotalPrice());
        assertNotEquals(original.getSoItems().get(0).getID(), copy.getSoItems().get(0).getID());
        assertEquals(Quantity.quantityZero, copy.getSoItems().get(0).getSalesOrderItemFPO().getQtyFulfilled());
        // By default the copy's salesman is the session's user, admin, not the original's.
        assertEquals("admin", copy.getSoFpo().getSalesman());

        // With the SoDupRule store property set to 20, a second clone keeps the original's
        // salesman. The same request object is sent again, so only the property differs between
        // the two replies.
        session.server.getStore().setProperty("SoDupRule", "20");
        String kept = session.eveManager.sendAndWait(request).getString("num");
        assertEquals("jane", SO.loadSO(0, kept, session.eveManager, null).getSoFpo().getSalesman());
    }

    @Test
    public void quickListIsMadeFromOrderLinesThenListedAndEmptied() throws Exception {
        SO so = newOrder();
        SOItem line = so.getSoItems().get(0);
        // The first line is given product 7 and the number WIDGET without a lookup;
        // possibleQuickListItems then returns one row for the order's two lines.
        line.getSalesOrderItemFPO().setProductId(7);
        line.setProductNumNoLookup("WIDGET");
        List<QLInsertItemsRow> rows = so.possibleQuickListItems(0);
        assertEquals(1, rows.size());

        // A quick list is made for customer 3 under a name; the reply's list ID is what the append
        // names and what the loaded entries carry.
        EVEvent create = session.eveManager.createRequest("Sales Order", "createQuickList");
        create.add(KeyConst.CUSTOMER_ID, 3);
        create.add(KeyConst.QL_NAME, "Weekly");
        int listId = session.eveManager.sendAndWait(create).getInt(KeyConst.QL_LIST_ID);
        EVEvent append = session.eveManager.createRequest("Sales Order", "appendQuickList");
        append.add(KeyConst.QL_LIST_ID, listId);
        // getQuickListItem turns the candidate row into the entry that appendQuickList stores.
        append.addList(KeyConst.QL_ITEMS, Arrays.asList(so.getQuickListItem(rows.get(0))));
        session.eveManager.sendAndWait(append);

        EVEvent load = session.eveManager.createRequest("Sales Order", "loadAllQuickLists");
        load.add(KeyConst.CUSTOMER_ID, 3);
        // loadAllQuickLists replies with a list of lists for the customer; the first list's first
        // entry is the line added above, with product 7 and the line's quantity of 4.
        List<?> lists = (List<?>) session.eveManager.sendAndWait(load).getObject("qlAllListItems");
        QuickListRowData item = (QuickListRowData) ((List<?>) lists.get(0)).get(0);
        assertEquals(listId, item.getQlID());
        assertEquals(7, item.getProductID());
        assertEquals(new Quantity(4), item.getQuantity());

        // deleteQuickListItems removes entries by their own IDs and leaves the list: reloading
        // gives the first list back empty.
        EVEvent discard = session.eveManager.createRequest("Sales Order", "deleteQuickListItems");
        discard.addList("qlDeleteItems", Arrays.asList(item.getID()));
        session.eveManager.sendAndWait(discard);
        assertTrue(((List<?>) ((List<?>) session.eveManager.sendAndWait(load).getObject("qlAllListItems")).get(0)).isEmpty());
    }

    @Test
    public void numbersAreNeededAndTakenOnce() throws Exception {
        // The first order takes a number; the copy is then given the same number by hand.
        SO first = newOrder().save(false, null, false);
        SO copy = newOrder();
        copy.getSoFpo().setNum(first.getNum());
        try {
            copy.save(false, null, false);
            fail("a number was taken twice");
        } catch (FBException e) {
            // The refusal names the taken number in its message.
            assertEquals("Sales order number " + first.getNum() + " is already used.", e.getMessage());
        }
        // A single space is refused the same as no number.
        copy.getSoFpo().setNum(" ");
        try {
            copy.save(false, null, false);
            fail("an order without a number was saved");
        } catch (FBException e) {
            assertEquals("Please specify a sales order number.", e.getMessage());
        }
        // A number typed ahead of the counter is skipped by the next new order.
        copy.getSoFpo().setNum(String.valueOf(Long.parseLong(first.getNum()) + 1));
        // The copy's customer PO, PO-7, is what the duplicate check below finds.
        copy.getSoFpo().setCustomerPO("PO-7");
        copy = copy.save(false, null, false);
        // Worked case: if the first order is 100, the copy saves as 101, and a new order then
        // takes 102 instead of 101.
        assertEquals(String.valueOf(Long.parseLong(first.getNum()) + 2), new SO(session.eveManager, true).getNum());

        // isDuplicateNum is sent for the first order's ID with the lower-case po-7 under Order
        // Num; the reply has message type 201 and echoes po-7 as its first error parameter.
        EVEvent duplicate = session.eveManager.createRequest("Sales Order", "isDuplicateNum");
        duplicate.add("soID", first.getSoFpo().getId());
        duplicate.add("Order Num", "po-7");
        EVEvent reply = session.eveManager.sendAndWait(duplicate);
        assertEquals(201, reply.getMessageType());
        assertEquals("po-7", ((String[]) reply.get("errorParams"))[0]);

        // Issuing an order that has no lines is refused.
        SO empty = new SO(session.eveManager, true);
        try {
            empty.save(true, null, false);
            fail("an order without items was issued");
        } catch (FBException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("has no items to issue"));
        }
    }

    /** The add item wizard's note line (its type step, then its note step) is added in Each, saved and read back. */
    @Test
    public void noteLineOfTheAddItemWizardIsAddedInEach() throws Exception {
        session.eveManager.getCacheFBData().registerList();
        // session.module gives the module client whose checkKitItemQuantities result the add below
        // takes.
        SOModuleClient module = session.module(SOModuleClient.class);
        SO so = newOrder();
        SOItem note = so.createSOItem();
        note.setType(SOItemTypeConst.NOTE);
        // The add works on a list of lines, so the note goes in a list of one; the same list goes
        // to the quantity check.
        ArrayList<SOItem> lines = new ArrayList<>(List.of(note));
        // Set inside the Swing block and read after it, so it is held in a one-element array.
        boolean[] added = {false};
        session.onSwing(() -> {
            AddNoteStep step = new AddNoteStep(note);
            ((JTextArea) ModuleParts.field(step, "txtNote")).setText("Deliver to the back door");
            // onHide runs as the wizard runs it on leaving the step, after the note text has been
            // typed and before the line is added.
            step.onHide();
            // addKitItemToSO adds the listed lines to the order and returns whether it did; on
            // false the assertion reports the session's messages.
            added[0] = new LogicSalesClient().addKitItemToSO(note, true, lines, module.checkKitItemQuantities(lines), session.frame, so);
        });
        assertTrue(session.messages.toString(), added[0]);
        SO loaded = SO.loadSO(so.save(false, null, false).getSoFpo().getId(), null, session.eveManager, null);
        // Three lines: newOrder's two and the note at index 2.
        assertEquals(3, loaded.getSoItemCount());
        assertEquals("Deliver to the back door", loaded.getSoItems().get(2).getNote());
        assertEquals(UOMConst.EACH.getId(), loaded.getSoItems().get(2).getSalesOrderItemFPO().getUomId());
    }

    /**
     * The dashboard's Open Sales Orders gadget sends its status ("All Open") and type ("All") by
     * name: it lists the estimate and the issued order, not the void one.
     */
    @Test
    public void openOrdersGadgetListsTheOrdersNotYetFulfilled() throws Exception {
        // Three orders: an estimate, an issued one and one issued then voided.
        SO estimate = newOrder().save(false, null, false);
        SO issued = newOrder().save(true, null, false);
        newOrder().save(true, null, false).voidSO(null);
        SOModuleClient module = session.module(SOModuleClient.class);
        List<Integer> listed = new ArrayList<>();
        session.onSwing(() -> {
            // Building the gadget fills its paged search table at once, so the rows are read
            // straight after it is made.
            OpenSOGadgetComponent gadget = new OpenSOGadgetComponent(new OpenSOGadget(session.eveManager, module), session.eveManager, module);
            PnlPagedSearch<?, ?> search = ModuleParts.field(gadget, "pnlPagedSearch");
            for (int row = 0; row < search.getTable().getRowCount(); row++) {
                listed.add(search.getTblModel().getTableData().get(row).getID());
            }
        });
        // The list comparison also fixes the row order: the estimate first, then the issued order.
        assertEquals(List.of(estimate.getSoFpo().getId(), issued.getSoFpo().getId()), listed);

        // the module's own search sends them by ID
        EVEvent request = session.eveManager.createRequest("Sales Order", "getSOList");
        // Filtered by the void status's ID, getSOList finds the one void order that the gadget's
        // by-name filter leaves out.
        request.add("status", SOStatusConst.VOID.getId());
        assertEquals(1, ((List<?>) session.eveManager.sendAndWait(request).getObject(KeyConst.SEARCH_RESULTS)).size());
    }

    /**
     * Receiving's line asks which orders need its part: the issued order's open line of the part's
     * product, with what is left of it, as the row the client shows; not the estimate, nor an
     * order of another part.
     */
    @Test
    public void ordersNeededOnAPartAreTheIssuedOrdersSellingIt() throws Exception {
        // product returns the part's ID and leaves the product's in productId, so productId is
        // copied right after each call.
        int bolt = product("BOLT");
        int boltProduct = productId;
        product("NUT");
        int nutProduct = productId;
        session.eveManager.getCacheFBData().registerList();
        SO issued = null;
        // Each entry is {product ID, issue flag}: an issued BOLT order, a BOLT estimate and an
        // issued NUT order. Only the first saved, the issued BOLT order, is kept in issued.
        for (int[] order : new int[][] {{boltProduct, 1}, {boltProduct, 0}, {nutProduct, 1}}) {
            SO so = new SO(session.eveManager, true);
            SOItem line = so.createSOItem();
            line.setType(SOItemTypeConst.SALE);
            line.getSalesOrderItemFPO().setProductId(order[0]);
            line.setUomId(UOMConst.EACH.getId());
            line.setQuantity(new Quantity(3));
            line.setUnitPrice(new Money("2.00"));
            so.addItem(line);
            so = so.save(order[1] == 1, null, false);
            issued = issued == null ? so : issued;
        }
        // as PnlReceivingDetails asks for a receipt line of the part
        EVEvent request = session.eveManager.createRequest("Sales Order", "getOrdersNeededOn");
        request.add(KeyConst.PART_ID, bolt);
        // The reply lists its rows under the Orders Needed On key; only the issued BOLT order is
        // among them.
        List<OrdersNeededOnSearch> needed = session.eveManager.sendAndWait(request).getList("Orders Needed On", OrdersNeededOnSearch.class);
        assertEquals(1, needed.size());
        // The client's row data turns the search row into table cells: the kind of order, a link
        // showing its number, the 3 still needed (nothing is fulfilled) and the unit code.
        Object[] row = new OrdersNeededOnSearchRowData(needed.get(0), session.module(SOModuleClient.class)).getRow();
        assertEquals("Sales Order", row[0]);
        assertEquals(issued.getSoFpo().getId(), needed.get(0).getId());
        assertEquals(issued.getNum(), ((SOLink) row[1]).getText());
        assertEquals(new Quantity(3), row[2]);
        assertEquals("ea", row[3]);
    }

    /**
     * A saved order's sale line, sent without a tax rate (sales tax not tracked), has the no-tax
     * rate as the order, so its item editor takes it back (not "You must select a tax.").
     */
    @Test
    public void aSavedLineWithoutATaxRateIsTakenBackByItsEditor() throws Exception {
        product("BOLT");
        int bolt = productId;
        session.eveManager.getCacheFBData().registerList();
        SOModuleClient module = session.module(SOModuleClient.class);
        SO so = new SO(session.eveManager, true);
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.SALE);
        line.getSalesOrderItemFPO().setProductId(bolt);
        line.getSalesOrderItemFPO().setDescription("Hex bolt");
        line.setUomId(UOMConst.EACH.getId());
        line.setQuantity(new Quantity(2));
        line.setUnitPrice(new Money("2.50"));
        so.addItem(line);
        SO loaded = SO.loadSO(so.save(false, null, false).getSoFpo().getId(), null, session.eveManager, null);
        // as the module opens a line's editor: the line's product and part first
        EVEvent details = session.eveManager.createRequest("Sales Order", "getSOItemDetails");
        // getSOItemDetails takes the product ID under ID and replies with the product and its
        // part, which the module sets on the line before its editor opens.
        details.add("ID", bolt);
        details = session.eveManager.sendAndWait(details);
        SOItem saved = loaded.getSoItems().get(0);
        saved.setProductFPO((ProductFPO) details.getObject("Product"));
        saved.setPartFPO((PartFPO) details.getObject(KeyConst.PART));
        // counted in Each, as the part wizard makes them
        saved.getProductFPO().setUomId(UOMConst.EACH.getId());
        saved.getPartFPO().setUomId(UOMConst.EACH.getId());
        boolean[] taken = {false};
        session.onSwing(() -> {
            // The editor is built and filled inside the Swing block.
            com.peldatec.client.modules.so.dialogs.SOItemDialog editor = new com.peldatec.client.modules.so.dialogs.SOItemDialog(true, module);
            editor.setData(loaded, saved, 20, false);
            try {
                // getData is private, so it is reached by reflection; its Boolean result is
                // whether the editor's values were taken into the line.
                java.lang.reflect.Method getData = editor.getClass().getDeclaredMethod("getData");
                getData.setAccessible(true);
                taken[0] = (Boolean) getData.invoke(editor);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(session.messages.toString(), taken[0]);
        // Taking the values back also wrote tax ID 1 into the line.
        assertEquals(1, saved.getSalesOrderItemFPO().getTaxId());
    }

    /** A miscellaneous line's editor opens with what the module asks for it (a line of no product). */
    @Test
    public void aMiscellaneousLinesEditorOpens() throws Exception {
        session.eveManager.getCacheFBData().registerList();
        SOModuleClient module = session.module(SOModuleClient.class);
        SO so = new SO(session.eveManager, true);
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.MISC_SALE);
        line.getSalesOrderItemFPO().setDescription("Setup fee");
        line.setUomId(UOMConst.EACH.getId());
        line.setQuantity(new Quantity(1));
        line.setUnitPrice(new Money("25.00"));
        so.addItem(line);
        // as the module's Edit Item asks for the line's product (none) before opening the editor
        EVEvent details = session.eveManager.createRequest("Sales Order", "getSOItemDetails");
        // The misc. line's product ID is sent as it stands, since the line has no product.
        details.add("ID", line.getSalesOrderItemFPO().getProductId());
        details = session.eveManager.sendAndWait(details);
        line.setProductFPO((ProductFPO) details.getObject("Product"));
        line.setPartFPO((PartFPO) details.getObject(KeyConst.PART));
        // The test passes when setData completes without throwing.
        session.onSwing(() -> new com.peldatec.client.modules.so.dialogs.SOItemDialog(true, module).setData(so, line, 20, false));
    }

    /** A line's editor cancelled after its unit was changed leaves the line in its unit, at its markup cost. */
    @Test
    public void aLineKeepsItsUnitWhenItsEditorIsCancelledAfterAUnitChange() throws Exception {
        // A Case unit converting to Each, multiply 12 and factor 1, saved through updateUOM; its
        // new ID is read from the reply.
        com.dortevia.fbdata.misc.UOMFPO box = new com.dortevia.fbdata.misc.UOMFPO();
        box.setName("Case");
        box.setCode("cs");
        box.setActiveFlag(true);
        box.setUomType(1);
        com.dortevia.fbdata.misc.UOMConversionFPO twelve = new com.dortevia.fbdata.misc.UOMConversionFPO();
        twelve.setToUomId(UOMConst.EACH.getId());
        twelve.setMultiply(12);
        twelve.setFactor(1);
        EVEvent request = session.eveManager.createRequest("UOM", "updateUOM");
        request.addObject(com.peldatec.common.data.UOMBase.KEY_UOM, box);
        request.addList(com.peldatec.common.data.UOMBase.KEY_TO_CONVERSIONS, new ArrayList<>(List.of(twelve)));
        int caseId = session.eveManager.sendAndWait(request).getObject(com.peldatec.common.data.UOMBase.KEY_UOM, com.dortevia.fbdata.misc.UOMFPO.class).getId();
        // registerList runs after the unit is saved, so the editor's unit box can offer Case.
        session.eveManager.getCacheFBData().registerList();
        SOModuleClient module = session.module(SOModuleClient.class);
        SO so = new SO(session.eveManager, true);
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.MISC_SALE);
        line.getSalesOrderItemFPO().setDescription("Setup fee");
        line.setUomId(UOMConst.EACH.getId());
        line.setQuantity(new Quantity(1));
        line.setUnitPrice(new Money("25.00"));
        // A markup cost of 2.00 is set so the cancel can be checked against it.
        line.getSalesOrderItemFPO().setMarkupCost(new Money("2.00"));
        so.addItem(line);
        // as the module's Edit Item asks for the line's product (none) before opening the editor
        request = session.eveManager.createRequest("Sales Order", "getSOItemDetails");
        request.add("ID", line.getSalesOrderItemFPO().getProductId());
        request = session.eveManager.sendAndWait(request);
        line.setProductFPO((ProductFPO) request.getObject("Product"));
        line.setPartFPO((PartFPO) request.getObject(KeyConst.PART));
        // Inside the Swing block the unit box is switched to Case with its change events fired, as
        // a user's pick would, and then Cancel is pressed; both controls are found by their
        // component names.
        session.onSwing(() -> {
            com.peldatec.client.modules.so.dialogs.SOItemDialog editor = new com.peldatec.client.modules.so.dialogs.SOItemDialog(true, module);
            editor.setData(so, line, 20, false);
            ((com.dortevia.gui.combobox.FBComboBox<?>) com.peldatec.client.modules.Components.named(editor, "SOItemDetailDetailsUOMcbo")).setSelectedIDFireChange(caseId);
            ((javax.swing.AbstractButton) com.peldatec.client.modules.Components.named(editor, "SOItemDetailCancelbtn")).doClick();
        });
        // After the cancel the line is still in Each with its markup cost of 2.00.
        assertEquals(UOMConst.EACH.getId(), line.getSalesOrderItemFPO().getUomId());
        assertEquals(new Money("2.00"), line.getSalesOrderItemFPO().getMarkupCost());
    }

    /**
     * A new order at the default tax rate, the one the order screens preselect and save: its
     * taxable line, sent without a rate of its own, is taxed at the order's rate once saved.
     */
    @Test
    public void aLineSavedWithoutARateIsTaxedAtTheOrdersRate() throws Exception {
        // A default tax rate of 0.05 is saved through updateTaxRate, and the saved rate's ID from
        // the reply becomes the order's rate.
        TaxRateImpl state = new TaxRateImpl();
        state.setName("State");
        state.setRate(0.05);
        state.setDefaultFlag(true);
        EVEvent request = session.eveManager.createRequest("Tax Rate", "updateTaxRate");
        request.addObject("taxRate", state);
        SO so = new SO(session.eveManager, true);
        so.setTaxRateId(((TaxRate) session.eveManager.sendAndWait(request).getObject("taxRate")).getID());
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.MISC_SALE);
        // Worked case: 40.00 at quantity one and 0.05 gives 2.00 tax and a 42.00 total. The line
        // has no rate of its own, so these figures come out only if saving applies the order's
        // rate.
        line.setUnitPrice(new Money("40.00"));
        line.setQuantity(Quantity.quantityOne);
        line.setTaxableFlag(true);
        so.addItem(line);
        SO saved = SO.loadSO(so.save(false, null, false).getSoFpo().getId(), null, session.eveManager, null);
        assertEquals(new Money("2.00"), saved.getTotalTax());
        assertEquals(new Money("42.00"), saved.getSoFpo().getTotalPrice());
        // The order's rate reads back as exactly 0.05, compared with zero tolerance.
        assertEquals(0.05, saved.getSoFpo().getTaxRate(), 0);
    }

    /** A product's line is taxable as its product is (SalesPoint reads a kit line's flag so). */
    @Test
    public void aProductsLineIsTaxableAsItsProductIs() throws Exception {
        product("BOLT");
        SO so = new SO(session.eveManager, true);
        // addItem with a product ID builds the line from the product, which product() marks
        // taxable, so the line is taxable with no setTaxableFlag call.
        so.addItem(productId, Quantity.quantityOne);
        assertTrue(so.getSoItems().get(0).getSalesOrderItemFPO().isTaxableFlag());
    }

    /** A product's line carries its part's cost (the markup and margin columns and the footer's margin read it). */
    @Test
    public void aProductsLineCarriesItsPartsCost() throws Exception {
        // The part's average cost is set to 5.00 before the line is built, since the line takes
        // its cost when it is added.
        new InventoryStock(session.server.getStore()).setAverageCost(product("BOLT"), new Money("5.00"));
        SO so = new SO(session.eveManager, true);
        so.addItem(productId, new Quantity(2));
        SOItem line = so.getSoItems().get(0);
        line.setUnitPrice(new Money("8.00"));
        assertEquals(new Money("5.00"), line.getSalesOrderItemFPO().getMarkupCost());
        // Worked case: (8.00 - 5.00) x 2 = 6.00 total markup.
        assertEquals(new Money("6.00"), so.getTotalMarkup());
    }

    /** The associated price line (SalesPoint's Ctrl+Shift+P, the wizard's Associated Price) passes the quantity check in Each. */
    @Test
    public void anAssociatedPriceLineIsCountedInEach() throws Exception {
        session.eveManager.getCacheFBData().registerList();
        SO so = new SO(session.eveManager, true);
        SOItem line = so.createSOItem();
        // Setting an associated price type, 1 here, makes this an associated price line with no
        // quantity or unit set by hand; the static check passes it and addItem gives it Each.
        line.setAssocPriceType(1);
        assertTrue(SalesPointModuleClient.checkSOItemQtyAndUOM(line, null));
        so.addItem(line);
        assertEquals(UOMConst.EACH.getId(), so.getSoItems().get(0).getUOMID());
    }

    /** An associated price line takes its type's name and totals that type's prices of the products above it (a product without one: 0). */
    @Test
    public void anAssociatedPriceLineTotalsItsTypesPricesOfTheProductsAbove() throws Exception {
        session.eveManager.getCacheFBData().registerList();
        // A Deposit associated price type is saved first so the server gives it a type ID; the
        // returned object is then reused for BOLT's deposit price of 7.50.
        AssociatedPriceImpl deposit = new AssociatedPriceImpl();
        deposit.setAssocPriceTypeName("Deposit");
        EVEvent request = session.eveManager.createRequest("Pricing Rule", "saveAssocPriceType");
        request.addObject("assocPriceType", deposit);
        deposit = (AssociatedPriceImpl) session.eveManager.sendAndWait(request).getObject("assocPriceType");
        // Both products are in Each at the helper's 5.00 price.
        product("BOLT", UOMConst.EACH.getId());
        deposit.setProductID(productId);
        deposit.setPrice(new Money("7.50"));
        request = session.eveManager.createRequest("Pricing Rule", "saveAssocPrice");
        request.addObject("assocPrice", deposit);
        session.eveManager.sendAndWait(request);
        int bolt = productId;
        product("NUT", UOMConst.EACH.getId());
        SO so = new SO(session.eveManager, true);
        // Each product is added at 2 and followed by a deposit line, so the rows are 0 BOLT, 1
        // deposit, 2 NUT, 3 deposit.
        for (int id : new int[] {bolt, productId}) {
            so.addItem(id, new Quantity(2));
            SOItem line = so.createSOItem();
            line.setAssocPriceType(deposit.getAssocPriceTypeID());
            so.addItem(line);
        }
        SO loaded = SO.loadSO(so.save(false, null, false).getSoFpo().getId(), null, session.eveManager, null);
        assertEquals("Deposit", loaded.getSoItems().get(1).getDescription());
        // Row 1 is 2 x 7.50 = 15.00 for BOLT. Row 3 totals the products above it, BOLT's 15.00
        // plus 0 for NUT, which has no deposit price, so it is 15.00 too.
        assertEquals(new Money("15.00"), loaded.getSoItems().get(1).getTotalPrice());
        assertEquals(new Money("15.00"), loaded.getSoItems().get(3).getTotalPrice());
        // Worked case: 10.00 + 15.00 + 10.00 + 15.00 = 50.00, each product line being 2 x 5.00.
        assertEquals(new Money("50.00"), loaded.getSubTotal());
    }

    /** A kit's item names its kit by the kit's line number until the order is saved, then by the kit line's ID. */
    @Test
    public void aSavedKitsItemStillNamesItsKit() throws Exception {
        newOrder().save(false, null, false);
        SO so = new SO(session.eveManager, true);
        SOItem kit = so.createSOItem();
        kit.setType(SOItemTypeConst.KIT);
        kit.setUnitPrice(Money.moneyZero);
        kit.setQuantity(Quantity.quantityOne);
        so.addItem(kit);
        SOItem item = so.createSOItem();
        item.setUnitPrice(new Money("2.00"));
        item.setQuantity(Quantity.quantityOne);
        // setKitParentLinkRecord ties the item to the kit line before either is saved.
        item.setKitParentLinkRecord(kit);
        so.addItem(item);
        SO saved = so.save(false, null, false);
        // After the save the item's kit parent link, looked up with getItemByID, resolves to the
        // very kit line object in the saved order.
        assertSame(saved.getSoItems().get(0), saved.getItemByID(saved.getSoItems().get(1).getKitParentLink()));
    }

    /** A custom work order line's items: a header without a unit over the finished good in the product's. */
    @Test
    public void aCustomWorkOrderIsAHeaderOverItsFinishedGood() throws Exception {
        session.eveManager.getCacheFBData().registerList();
        SOItem item = new SOItem(new SO(session.eveManager, false));
        PartFPO part = new PartFPO();
        part.setNum("F100");
        ProductFPO product = new ProductFPO();
        product.setNum("F100");
        product.setDescription("Frame");
        product.setUomId(UOMConst.EACH.getId());
        item.setPartFPO(part);
        item.setProductFPO(product);
        List<MOItem> items = new ArrayList<>();
        // getMoItemList builds the work order's items from the step: the header first, then the
        // finished good.
        session.onSwing(() -> items.addAll(new FinishedGoodStep(item, session.eveManager, 0, false).getMoItemList()));
        assertEquals(2, items.size());
        assertEquals("F100 - Frame", items.get(0).getDescription());
        // The header has no unit; the finished good's description names the part number.
        assertNull(items.get(0).getUOM());
        assertEquals("Create F100", items.get(1).getDescription());
    }

    /** A part with its product, as the part and product modules save them; the product's ID. */
    private int product(String num) {
        // Unit 0 gives a part and product with no unit and no price.
        return product(num, 0);
    }

    /** A product of a part, both in the unit (none: 0), at 5.00 when in a unit; the part's ID (the product's in productId). */
    private int product(String num, int uomId) {
        PartFPO part = new PartFPO();
        part.setNum(num);
        part.setDescription(num);
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        part.setUomId(uomId);
        ClientPart clientPart = new ClientPart();
        // ClientPart writes itself into the updatePart request and loads the reply, so
        // clientPart.getId() then holds the new part's ID.
        clientPart.setPartFpo(part);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        clientPart.save(request);
        clientPart.load(session.eveManager.sendAndWait(request));
        ProductFPO product = new ProductFPO();
        product.setNum(num);
        product.setActiveFlag(true);
        product.setTaxableFlag(true);
        // Only with a unit does the product get that unit and a 5.00 price; with 0 it has neither.
        if (uomId > 0) {
            product.setUomId(uomId);
            product.setPrice(new Money("5.00"));
        }
        request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", product);
        // The product is tied to the part by Part ID, and empty kit item and associated product
        // lists are sent along with it.
        request.add("Part ID", clientPart.getId());
        request.addObject("kitItemList", new ArrayList<>());
        request.addObject("associatedProductList", new ArrayList<>());
        // The product's ID goes to productId while the part's is returned: callers pass the return
        // to part-level work (stock, average cost, vendor parts, getOrdersNeededOn) and productId
        // to order lines.
        productId = ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();
        return clientPart.getId();
    }

    /**
     * Set by each product call, so it holds the last product made.
     */
    private int productId;

    /** A kit (saved as the product module's New Kit saves it) of one item of the type, BOLT 1 to 4, 2 at first; its ID. */
    private int kit(String num, KitItemTypeConst type) {
        // The kit is built around whatever product productId last held, so a product call must
        // come first.
        EVEvent request = session.eveManager.createRequest("Product", "getProduct");
        request.add("ID", productId);
        Product bolt = (Product) session.eveManager.sendAndWait(request).getObject("Product");
        // as the kit item wizard makes it
        KitItemImpl item = new KitItemImpl();
        item.setKitItemType(type);
        item.setProduct(bolt);
        // The kit item takes the product's own unit.
        item.setUOM(bolt.getUOM());
        item.setQtyMin(Quantity.quantityOne);
        item.setQtyDefault(new Quantity(2));
        item.setQtyMax(new Quantity(4));
        item.setSOItemTypeID(SOItemTypeConst.SALE.getId());
        ProductFPO kit = new ProductFPO();
        kit.setNum(num);
        // Saved as a kit product at zero price, with no Part ID, unlike product().
        kit.setKitFlag(true);
        kit.setActiveFlag(true);
        kit.setPrice(Money.moneyZero);
        request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", kit);
        request.addObject("kitItemList", new ArrayList<>(List.of(item)));
        return ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();
    }

    /**
     * A kit added in Sales Order, Checkout or SalesPoint with one variable item shows that item's
     * step in the add item wizard; a kit of standard items only adds them without showing it.
     */
    @Test
    public void aKitWithOneVariableItemShowsItsStep() throws Exception {
        session.eveManager.getCacheFBData().registerList();
        product("BOLT", UOMConst.EACH.getId());
        // KIT-C's one item is variable and KIT-S's is standard.
        int variable = kit("KIT-C", KitItemTypeConst.VARIABLE);
        int standard = kit("KIT-S", KitItemTypeConst.STANDARD);
        SOModuleClient module = session.module(SOModuleClient.class);
        SO so = new SO(session.eveManager, true);
        List<Boolean> noteOnly = new ArrayList<>();
        session.onSwing(() -> {
            for (int kit : new int[] {variable, standard}) {
                // as the module hands a kit's line to the wizard
                SOItem line = so.createSOItem();
                line.setProductID(kit, 0);
                // isNoteStepTheOnlyOne is false for the variable kit, whose item has its own step,
                // and true for the standard kit, whose items are added without one.
                noteOnly.add(new AddSOItemWizard(so, line, Quantity.quantityOne, module, false).isNoteStepTheOnlyOne());
            }
        });
        assertEquals(List.of(false, true), noteOnly);
    }

    /**
     * A product added in the Sales Order module (Product > Module Options' core suffix and "Add
     * custom fields to SO Item" set) brings a line of its core product at its quantity, and its
     * line's custom fields take the product's values; a product without a core product brings none.
     */
    @Test
    public void aProductsLineBringsItsCoreProductAndItsCustomFieldValues() throws Exception {
        // A text custom field named Color is made for products and another of the same name for
        // order items.
        for (RecordTypeConst type : new RecordTypeConst[] {RecordTypeConst.PRODUCT, RecordTypeConst.SO_ITEM}) {
            CustomFieldFPO field = new CustomFieldFPO();
            field.setTableId(type.getId());
            field.setName("Color");
            field.setCustomFieldTypeId(CustomFieldTypeConst.CFT_TEXT.getId());
            field.setActiveFlag(true);
            EVEvent request = session.eveManager.createRequest("Custom Field", "update");
            request.addObject("customFieldRecord", field);
            session.eveManager.sendAndWait(request);
        }
        product("WIDGET", UOMConst.EACH.getId());
        int widget = productId;
        // The product's details list its custom fields; the first, Color, is set to Red and saved
        // back with the product.
        EVEvent details = session.eveManager.createRequest("Product", "getProductDetails");
        details.add("ID", widget);
        details = session.eveManager.sendAndWait(details);
        List<CustomField> fields = details.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
        fields.get(0).setInfo("Red");
        EVEvent save = session.eveManager.createRequest("Product", "updateProduct");
        save.addObject("Product", details.getObject("Product"));
        save.addObject(KeyConst.CUSTOM_FIELDS, new ArrayList<>(fields));
        session.eveManager.sendAndWait(save);
        // WIDGET-CORE matches WIDGET plus the -CORE suffix set below; GADGET has no such product.
        product("WIDGET-CORE", UOMConst.EACH.getId());
        product("GADGET", UOMConst.EACH.getId());
        int gadget = productId;
        // These System properties are set before registerList and the module are used; the finally
        // block clears the core suffix and the custom field switch.
        System.setProperty(SystemPropertyConst.PRODUCT_CORE_MASK.getName(), "-CORE");
        System.setProperty(SystemPropertyConst.CUSTOM_FIELD_PRODUCT_TO_SO_ITEM.getName(), "true");
        System.setProperty(SystemPropertyConst.SO_INSUF_INV.getName(), "0");
        try {
            session.eveManager.getCacheFBData().registerList();
            SOModuleClient module = session.module(SOModuleClient.class);
            session.onSwing(() -> {
                // The module is shown and activated, and New starts an order, before the quantity
                // and product boxes are used.
                ModuleParts.show(session.frame, module);
                module.activateModule();
                ModuleParts.click(module, "btnNew");
                ((FBTextFieldQuantity) ModuleParts.field(module, "quantityFormattedTextField")).setQuantity(new Quantity(3));
                // as a pick in the product box does
                ((PPStringProductNum) ModuleParts.field(module, "pnlQAProduct")).getComboBox().setSelectedIDFireChange(widget);
                ((PPStringProductNum) ModuleParts.field(module, "pnlQAProduct")).getComboBox().setSelectedIDFireChange(gadget);
            });
            // The module's private so field holds the order being built.
            List<SOItem> lines = ((SO) ModuleParts.field(module, "so")).getSoItems();
            List<String> sold = new ArrayList<>();
            for (SOItem line : lines) {
                // Each line reads as its product number and quantity, for example WIDGET x3.
                sold.add(line.getSalesOrderItemFPO().getProductNum() + " x" + line.getQuantity().intValue());
            }
            // WIDGET at the typed 3 brings WIDGET-CORE at 3 as well; GADGET, picked next, comes in
            // at 1 and brings no other line.
            assertEquals(session.messages.toString(), List.of("WIDGET x3", "WIDGET-CORE x3", "GADGET x1"), sold);
            // The WIDGET line's first custom field takes the product's Red.
            assertEquals("Red", lines.get(0).getCustomFieldList().get(0).getInfo());
        } finally {
            System.clearProperty(SystemPropertyConst.PRODUCT_CORE_MASK.getName());
            System.clearProperty(SystemPropertyConst.CUSTOM_FIELD_PRODUCT_TO_SO_ITEM.getName());
        }
    }

    @Test
    public void soToPoMakesAPurchaseOrderForThePartsWithAVendor() throws Exception {
        // The vendor is made through the new vendor manager, whose onFinish saves it and gives it
        // its ID.
        NewVendorManager vendor = new NewVendorManager(session.eveManager, session.frame);
        vendor.getVendor().setName("Zeta Supply");
        vendor.getVendor().setActiveFlag(true);
        vendor.onFinish();
        int boltPart = product("BOLT");
        int bolt = productId;
        product("NUT");
        int nut = productId;
        // Only BOLT's part gets a default vendor part for this vendor; NUT's part has none.
        VendorPartHelper vendorPart = new VendorPartHelper(0, vendor.getID(), boltPart);
        vendorPart.setDefaultFlag(true);
        // updateVendor is sent with the vendor as getVendorDetails returns it, plus the vendor
        // part list.
        EVEvent details = session.eveManager.createRequest("Vendor", "getVendorDetails");
        details.add("vendor ID", vendor.getID());
        EVEvent saveVendor = session.eveManager.createRequest("Vendor", "updateVendor");
        saveVendor.addObject("vendor", session.eveManager.sendAndWait(details).getObject("vendor"));
        saveVendor.addObject("vendor part list", new ArrayList<>(Arrays.asList(vendorPart)));
        session.eveManager.sendAndWait(saveVendor);

        SO so = new SO(session.eveManager, true);
        // Two issued lines of 3 at 2.00, BOLT and NUT.
        for (int product : new int[] {bolt, nut}) {
            SOItem line = so.createSOItem();
            line.setType(SOItemTypeConst.SALE);
            line.getSalesOrderItemFPO().setProductId(product);
            line.getSalesOrderItemFPO().setQtyOrdered(new Quantity(3));
            line.setQuantity(new Quantity(3));
            line.setUnitPrice(new Money("2.00"));
            so.addItem(line);
        }
        so = so.save(true, null, false);

        // as SOModuleClient's SO to PO button sends it
        EVEvent request = session.eveManager.createRequest("Sales Order", "so2po");
        request.add("soID", so.getSoFpo().getId());
        // With createAnywayFlag false the request is refused with error code 14, naming NUT, the
        // product with no vendor, as its first error parameter.
        request.add("createAnywayFlag", Boolean.FALSE);
        request.add("SO TO PO Option", SoToPoConst.ALL_ITEMS.getId());
        EVEvent refused = session.eveManager.sendAndWait(request);
        assertEquals(14, refused.getInt("errorCode"));
        assertEquals("NUT", ((String[]) refused.get("errorParams"))[0]);
        // The same request with createAnywayFlag true goes through and replies with the new PO's
        // number.
        request.add("createAnywayFlag", Boolean.TRUE);
        String num = session.eveManager.sendAndWait(request).getString("num");

        EVEvent po = session.eveManager.createRequest("Purchase Order", "getPOList");
        po.add("num", num);
        List<?> found = (List<?>) session.eveManager.sendAndWait(po).getObject(KeyConst.SEARCH_RESULTS);
        assertEquals(1, found.size());
        // The order's customer PO becomes the new PO's number.
        assertEquals(num, SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null).getCustomerPO());
        // The stored PO is for BOLT's vendor with one purchase line of 3; NUT's line is left off.
        PO made = (PO) session.server.getStore().list("PO").get(0);
        assertEquals(vendor.getID(), made.getPoFpo().getVendorId());
        assertEquals(1, made.getPoItems().size());
        assertEquals(new Quantity(3), made.getPoItems().get(0).getQuantity());
        assertEquals(com.dortevia.sdk.constants.POItemTypeConst.PURCHASE, made.getPoItems().get(0).getType());
    }

    /**
     * The Inventory button's check: the order's parts the stock does not cover; with a date range,
     * the stock less what another issued order due in it takes.
     */
    @Test
    public void checkInventoryListsWhatTheStockDoesNotCover() throws Exception {
        int boltPart = product("BOLT");
        // A location is put straight into the store's location list, and 5 BOLT are stocked at
        // location 1 at zero cost.
        session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock A", "", "Main", 1, 100, 0, 10, true, true));
        new InventoryStock(session.server.getStore()).add(boltPart, 1, null, new Quantity(5), Money.moneyZero);
        SO[] orders = new SO[2];
        // Two issued BOLT orders: order 0 for 4 - 0 = 4, order 1 for 4 - 1 = 3.
        for (int i = 0; i < 2; i++) {
            orders[i] = new SO(session.eveManager, true);
            SOItem line = orders[i].createSOItem();
            line.setType(SOItemTypeConst.SALE);
            line.getSalesOrderItemFPO().setProductId(productId);
            line.setQuantity(new Quantity(4 - i));
            orders[i].addItem(line);
            orders[i] = orders[i].save(true, null, false);
        }
        CheckInventoryManager check = new CheckInventoryManager(orders[0], session.eveManager);
        // Without a date range order 0's 4 is checked against the 5 in stock, so nothing is short.
        assertFalse(check.hasShort());
        // With a range of a day either side of now, order 1 falls in it and takes its 3: 5 - 3 = 2
        // left against the 4 wanted, so BOLT is short.
        check.setUseDateRange(true);
        check.setStartDate(new Date(System.currentTimeMillis() - 86400000L));
        check.setEndDate(new Date(System.currentTimeMillis() + 86400000L));
        // The short row holds BOLT twice, then 4 wanted and 2 left.
        assertArrayEquals(new Object[] {"BOLT", "BOLT", new BigDecimal("4"), new BigDecimal("2")}, check.getShortList().get(0));
    }

    /** A custom work order's raw goods page shows in the add item wizard; Enter in it presses no button. */
    @Test
    public void theRawGoodsPageShowsInTheWizard() throws Exception {
        session.onSwing(() -> {
            RawGoodStep rawGoods = new RawGoodStep(session.eveManager);
            // The controller does nothing on finish, cancel or step changes; it only hosts the one
            // step under a title.
            WizardController wizard = new WizardController() {
                @Override
                public void finish() {
                }

                @Override
                public void cancel() {
                }

                @Override
                public void hidingStep(WizardStep step) {
                }

                @Override
                public void showingStep(WizardStep step) {
                }

                @Override
                public String getWizardTitle() {
                    return "Add Item";
                }
            };
            wizard.addStep(rawGoods);
            WizardDialog dialog = new WizardDialog(session.frame, false, wizard);
            // Once shown, the raw goods step is current and the dialog has no default button, so
            // Enter presses none.
            dialog.showWizard();
            assertEquals(rawGoods, wizard.getCurrentStep());
            assertNull(dialog.getRootPane().getDefaultButton());
            WizardDialog.cleanupWizard(dialog);
        });
    }

    /**
     * The add item wizard opens at its step size: its first step's description, a wrapping text not
     * yet laid out, asks for no more height (the wizard opened 878 px high).
     */
    @Test
    public void theAddItemWizardOpensAtItsStepSize() throws Exception {
        SOModuleClient module = session.module(SOModuleClient.class);
        session.onSwing(() -> {
            AddSOItemWizard wizard = new AddSOItemWizard(new SO(session.eveManager, true), null, Quantity.quantityOne, module, false);
            WizardDialog dialog = new WizardDialog(session.frame, false, wizard);
            dialog.showWizard();
            // The step holder's preferred size is 500 by 450.
            assertEquals(new Dimension(500, 450), ((JPanel) ModuleParts.field(dialog, "stepHolder")).getPreferredSize());
            WizardDialog.cleanupWizard(dialog);
        });
    }

    /** A customer chosen on a new order brings its contact and phone (the bill-to's entries) to the order's details. */
    @Test
    public void aChosenCustomerBringsItsContact() throws Exception {
        com.peldatec.common.data.customer.NewCustomerManager customer = new com.peldatec.common.data.customer.NewCustomerManager(session.eveManager);
        customer.getCustomer().setName("Acme");
        // The contact's name and phone go in as the main, default entry of the customer's default
        // address.
        com.dortevia.fbdata.accounts.AddressInformation phone = new com.dortevia.fbdata.accounts.AddressInformation();
        phone.setName("Jane Buyer");
        phone.setData("555-0100");
        phone.setType(com.dortevia.sdk.constants.accounts.AddressInformationTypeConst.MAIN);
        phone.setDefaultFlag(true);
        customer.getDefaultAddress().getAddressInformationList().add(phone);
        // The name check runs before the customer is saved.
        customer.isNameUnique("Acme", "", 0);
        customer.onFinishInCustomer();
        session.eveManager.getCacheFBData().registerList();
        SOModuleClient module = session.module(SOModuleClient.class);
        session.onSwing(() -> {
            ModuleParts.show(session.frame, module);
            module.activateModule();
            // createSO starts a new order; addCustomerToSO is private, so it is reached by
            // reflection with the saved customer's ID.
            module.createSO();
            try {
                java.lang.reflect.Method choose = SOModuleClient.class.getDeclaredMethod("addCustomerToSO", int.class);
                choose.setAccessible(true);
                choose.invoke(module, customer.getID());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // The contact and phone boxes are filled from that main entry.
            assertEquals("Jane Buyer", ((javax.swing.JTextField) ModuleParts.field(module, "customerContactTextField")).getText());
            assertEquals("555-0100", ((javax.swing.JTextField) ModuleParts.field(module, "txtPhone")).getText());
        });
    }

    /** Sets the private field of the quick ship wizard. */
    private static void set(Object owner, String name, Object value) {
        try {
            // The field is looked up on QuickShipWizard itself rather than on owner's class, so it
            // is found on the anonymous subclass too; a missing field or access failure becomes
            // IllegalStateException.
            java.lang.reflect.Field f = com.peldatec.client.modules.so.wizards.quickship.QuickShipWizard.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A cash rounding line added as a quick ship finishes leaves the misc. line the user unticked
     * unfulfilled (the summary step is set, as the payment steps would add it).
     */
    @Test
    public void quickShipRoundingKeepsAnUntickedMiscLineOpen() throws Exception {
        session.eveManager.getCacheFBData().registerList();
        SO order = new SO(session.eveManager, true);
        // Two misc. lines in Each, 25.00 and 5.00, saved as an estimate.
        for (String price : new String[] {"25.00", "5.00"}) {
            SOItem line = order.createSOItem();
            line.setType(SOItemTypeConst.MISC_SALE);
            line.setUomId(UOMConst.EACH.getId());
            line.setUnitPrice(new Money(price));
            line.setQuantity(Quantity.quantityOne);
            order.addItem(line);
        }
        SO so = order.save(false, null, false);
        com.peldatec.client.modules.so.wizards.quickship.QuickShipWizard[] wizard = {null};
        session.onSwing(() -> {
            // The subclass always answers that a misc. item should be added, setting its private
            // price to 0.02 first through set.
            wizard[0] = new com.peldatec.client.modules.so.wizards.quickship.QuickShipWizard(so, null, null, null, session.frame, null, null, false) {
                @Override
                protected boolean shouldAddMiscItem() {
                    set(this, "miscItemPrice", new Money("0.02"));
                    return true;
                }
            };
            com.dortevia.gui.table.FBTableModel<com.dortevia.gui.rowdata.SelectRowData<?>> rows =
                    ModuleParts.field(ModuleParts.field(wizard[0], "stpMiscItems"), "mdlSoItems");
            // Row 0 of the misc. items step's table, the first line, is unticked.
            rows.getTableData().get(0).setSelected(false);
            set(wizard[0], "stpSummary", new com.peldatec.client.modules.so.wizards.quickship.QuickShipSummaryStep(
                    ModuleParts.field(wizard[0], "posTransaction"), null, session.eveManager, false));
            // With the summary step set by hand, finish runs without the payment steps and saves
            // the order.
            wizard[0].finish();
        });
        SO loaded = SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null);
        // Item 1, unticked, stays entered, while item 3 ends fulfilled.
        assertEquals(SOItemStatusConst.ENTERED, loaded.getItem(1).getStatus());
        assertEquals(SOItemStatusConst.FULFILLED, loaded.getItem(3).getStatus());
    }

    /**
     * Outside the US with cash rounded to five cents, 20.00 cash for a 10.03 checkout gives 9.95
     * change on the order rounded to 10.05, and the cash line is for 10.05.
     */
    @Test
    public void quickShipSummaryGivesChangeOnTheRoundedTotal() throws Exception {
        // The accounting version property set to CA, with cash rounding on at option 5, makes cash
        // totals round to five cents.
        System.setProperty(SystemPropertyConst.ACCOUNTING_QB_VERSION.getName(), "CA");
        System.setProperty(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getName(), "true");
        System.setProperty(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getName(), "5");
        try {
            SO so = new SO(session.eveManager, true);
            SOItem line = so.createSOItem();
            line.setType(SOItemTypeConst.MISC_SALE);
            line.setUnitPrice(new Money("10.03"));
            line.setQuantity(Quantity.quantityOne);
            so.addItem(line);
            com.peldatec.common.data.postransaction.POSTransaction transaction = new com.peldatec.common.data.postransaction.POSTransaction(false, so, false);
            com.dortevia.fbdata.accounting.PaymentMethod cash = new com.dortevia.fbdata.accounting.PaymentMethod();
            cash.setTypeId(com.dortevia.sdk.constants.PaymentTypeConst.CASH.getId());
            // The item titles map payment method ID 1 to a cash method, so the payment below, made
            // with method 1, counts as cash.
            transaction.setItemTitles(new Object[] {new com.jdc.components.DefaultListItem(1, cash)});
            com.dortevia.fbdata.sales.POSTransactionFPO payment = new com.dortevia.fbdata.sales.POSTransactionFPO();
            payment.setPaymentMethodId(1);
            payment.setAmount(new Money("20.00"));
            transaction.addTransaction(payment, 0);
            // isStepValid does the rounding: 10.03 rounds to 10.05, 20.00 - 10.05 = 9.95 goes into
            // the payment's private changeGiven, and the payment's amount is cut from 20.00 to
            // 10.05.
            session.onSwing(() -> assertTrue(new com.peldatec.client.modules.so.wizards.quickship.QuickShipSummaryStep(
                    transaction, null, session.eveManager, false).isStepValid()));
            assertEquals(new Money("9.95"), ModuleParts.field(payment, "changeGiven"));
            assertEquals(new Money("10.05"), payment.getAmount());
        } finally {
            // The three properties are cleared even when an assertion fails.
            System.clearProperty(SystemPropertyConst.ACCOUNTING_QB_VERSION.getName());
            System.clearProperty(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getName());
            System.clearProperty(SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getName());
        }
    }
}
