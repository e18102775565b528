/*
 * Saves one issued manufacture order per test and keeps its first work order in wo. The order is
 * built on two parts, one location in group Main, and 10 units of part 1 at location 1 costed at
 * 2.00. Tests then act on that work order in one of two ways: by direct Work Order, Picking,
 * Manufacture Order and User requests, or by opening WoModuleClient on the Swing thread and
 * clicking its toolbar buttons by name. Results are read back through stored(), which reloads the
 * order by number. Messages shown to the user are collected in session.messages, so an empty list
 * means the module raised nothing.
 */
package com.peldatec.client.modules.wo;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbo.User;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.wo.MOImpl;
import com.dortevia.fbo.impl.wo.MOItemImpl;
import com.dortevia.fbo.impl.wo.WOImpl;
import com.dortevia.fbo.impl.wo.WOItemImpl;
import com.dortevia.fbo.impl.wo.WoDetails;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.util.UtilXML;
import com.peldatec.eve.modules.logic.manufacturing.LogicWorkOrder;
import com.dortevia.fbo.wo.ConsumeItem;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.peldatec.client.modules.bom.BOMModuleClient;
import com.peldatec.client.modules.mo.wizards.wosave.WOSaveConsumeStep;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.modules.MOModule;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JProgressBar;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.InventoryStock;
import standin.server.StandInSession;

/**
 * Work order jobs through the work order module against the stand-in: an issued MO's work order
 * opens, saves (a missing priority refused), and is reset after a start.
 */
public class WorkOrderJobsTest {

    /**
     * A new admin session per test, closed in tearDown; the inventory, parts and MO below are put
     * into its server's store.
     */
    private StandInSession session;
    /**
     * The work order that saveMO returned in setUp. Most tests use its ID and number, and one test
     * replaces it with the work order of its own MO.
     */
    private WO wo;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        // Part 1 (P100) is the order's raw good and part 2 (FG1) its finished good; both go into
        // the PART list under their IDs.
        session.server.getStore().put(CacheListType.PART.name(), 1, new PartSearchImpl(1, "P100", "Bolt", 10, "ea", 1,
                true, false, "", false, false, false));
        session.server.getStore().put(CacheListType.PART.name(), 2, new PartSearchImpl(2, "FG1", "Bracket", 10, "ea", 1,
                true, false, "", false, false, false));
        session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock A", "", "Main", 1,
                100, 0, 10, true, true));
        // Group 1, "Main", which location 1 and both MOs name as their group.
        LocationGroup main = new LocationGroup();
        main.setLocationGroupID(1);
        main.setLocationGroupName("Main");
        main.setActive(true);
        session.server.getStore().put(CacheListType.LOCATION_GROUP_ALL.name(), 1, main);
        // InventoryStock writes stock into the same store. These 10 units of part 1 at location 1
        // are what the consume tests draw on: 10 - 1 picked from tag A leaves 9, and 10 - 4 used
        // leaves 6.
        InventoryStock stock = new InventoryStock(session.server.getStore());
        stock.add(1, 1, null, new Quantity(10), new Money("2.00"));

        // One unit at normal priority and location 1, using 4 of part 1 to make 2 of part 2.
        // setMoItemID(-1) matches the product MO item below, whose ID is also -1.
        WO order = new WOImpl();
        order.setQtyOrdered(1);
        order.setQtyTarget(1);
        order.setMoItemID(-1);
        order.setDateScheduledToStart(new Date());
        order.setDateScheduled(new Date());
        order.setPriorityID(PriorityConst.NORMAL.getId());
        order.setLocation(stock.location(1));
        order.setItems(List.of(item(BOMItemTypeConst.RAW_GOOD, 1, 4), item(BOMItemTypeConst.FINISHED_GOOD, 2, 2)));
        MOItem product = new MOItemImpl();
        product.setID(-1);
        product.setType(BOMItemTypeConst.FINISHED_GOOD);
        product.setPartId(2);
        product.setDescription("Bracket");
        product.setQtyToFulfill(new Quantity(2));
        // The MO is saved already ISSUED, with type 10 and the Main group. The saveMO reply
        // carries the MO with its work orders, and the first one becomes wo.
        MO mo = new MOImpl();
        mo.setNum("MO20");
        mo.setStatus(MOStatusConst.ISSUED);
        mo.setTypeID(10);
        mo.setDateScheduled(new Date());
        mo.setLocGroup(new LocationGroupImpl(1, "Main", true, 0));
        mo.setItems(new ArrayList<>(List.of(product)));
        mo.setWorkOrders(List.of(order));
        EVEvent save = session.eveManager.createRequest("Manufacture Order", "saveMO");
        save.addObject("mo", mo);
        wo = ((MO) session.eveManager.sendAndWait(save).getObject("mo")).getWorkOrders().get(0);
        // The cache lists are registered after the save. Each one pairs a list type with the
        // module and method that serve it, mostly taken from CacheListType.
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP, "Location Group", "getUserLocationGroupList");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP_ALL, "Location Group", "getEntireLocationGroupList");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION, CacheListType.LOCATION.getModuleName(), CacheListType.LOCATION.getMethodName());
        // the lists the client's other modules register (Client.loadModules creates them all)
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.QB_CLASS, CacheListType.QB_CLASS.getModuleName(), CacheListType.QB_CLASS.getMethodName());
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.PART, CacheListType.PART.getModuleName(), CacheListType.PART.getMethodName());
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.UOM, CacheListType.UOM.getModuleName(), CacheListType.UOM.getMethodName());
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.UOM_CONVERSION, CacheListType.UOM_CONVERSION.getModuleName(), CacheListType.UOM_CONVERSION.getMethodName());
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private static WOItem item(BOMItemTypeConst type, int partId, int qty) {
        WOItem item = new WOItemImpl();
        item.setType(type);
        item.setPartId(partId);
        item.setDescription("part " + partId);
        item.setQtyToFulfill(new Quantity(qty));
        item.setQtyUsed(new Quantity(qty));
        return item;
    }

    /**
     * Loads the BOM module before the work order module. Then, in one Swing task, it activates the
     * work order module and loads wo by ID, and returns the module once that task has run.
     */
    private WoModuleClient open() throws Exception {
        session.module(BOMModuleClient.class);
        WoModuleClient module = session.module(WoModuleClient.class);
        session.onSwing(() -> {
            module.activateModule();
            module.loadData(wo.getID());
        });
        return module;
    }

    /**
     * Finds the toolbar button by its component name and clicks it on the Swing thread.
     */
    private void click(WoModuleClient module, String name) throws Exception {
        AbstractButton button = named(module.getToolBar(), name);
        session.onSwing(button::doClick);
    }

    /** An order just opened (its priority and dates filled in) is no change: opening another asks nothing. */
    @Test
    public void openSaveAndAMissingPriorityIsRefused() throws Exception {
        WoModuleClient module = open();
        // Opening must raise no message. Passing the messages as the assert text shows what was
        // raised if this fails.
        assertTrue(session.messages.toString(), session.messages.isEmpty());
        assertEquals(wo.getID(), module.getObjectId());
        // Following a hyperlink to another order would prompt if the just-loaded order counted as
        // changed; the list staying empty shows that it does not.
        session.onSwing(() -> module.handleHyperLink(wo.getNum()));
        assertTrue(session.messages.toString(), session.messages.isEmpty());

        FBConstComboBox<PriorityConst> priority = named(module, "cboPriority");
        // ID -1 selects no priority, and setModified(true) marks the order changed, as an edit on
        // screen would.
        session.onSwing(() -> {
            priority.setSelectedID(-1);
            module.getController().setModified(true);
        });
        click(module, "btnSave");
        assertTrue(session.messages.toString(), session.messages.get(0).contains("Priority is required."));

        session.onSwing(() -> {
            priority.setSelectedID(PriorityConst.HIGH.getId());
            module.getController().setModified(true);
        });
        click(module, "btnSave");
        // The second save adds no message, so the count stays at the one from the refused save,
        // and the stored order now has priority HIGH.
        assertEquals(session.messages.toString(), 1, session.messages.size());
        assertEquals(PriorityConst.HIGH.getId(), stored().getPriorityID());
    }

    /**
     * Reloads the work order by its number through getWO, so asserts see what the server holds
     * rather than the client's copy.
     */
    private WO stored() {
        EVEvent reload = session.eveManager.createRequest("Work Order", "getWO");
        reload.add("WONum", wo.getNum());
        return (WO) session.eveManager.sendAndWait(reload).getObject("WO");
    }

    /**
     * A work order the start wizard starts on its scheduled day (its scheduled start then the start,
     * as WOSaveWizard sets it) saves from the module without its dates moved: the MO "+" wizard
     * schedules the items at the day's start.
     */
    @Test
    public void aWorkOrderStartedOnItsScheduledDaySaves() throws Exception {
        // Builds MO21 from a BOM stage item (-2) and a raw good of part 1 (-3) whose parent is
        // that stage. updateMOItemDateScheduled gives the items today's scheduled dates before the
        // save, and the reply's first work order replaces wo for this test.
        MOItem stage = new MOItemImpl();
        stage.setID(-2);
        stage.setType(BOMItemTypeConst.BOM);
        stage.setPriorityID(PriorityConst.NORMAL.getId());
        stage.setQtyToFulfill(new Quantity(1));
        MOItem raw = new MOItemImpl();
        raw.setID(-3);
        raw.setParentItemID(-2);
        raw.setType(BOMItemTypeConst.RAW_GOOD);
        raw.setPartId(1);
        raw.setQtyToFulfill(new Quantity(1));
        ArrayList<MOItem> items = new ArrayList<>(List.of(stage, raw));
        MOModule.updateMOItemDateScheduled(items, new Date());
        MO mo = new MOImpl();
        mo.setNum("MO21");
        mo.setStatus(MOStatusConst.ISSUED);
        mo.setTypeID(10);
        mo.setLocGroup(new LocationGroupImpl(1, "Main", true, 0));
        mo.setItems(items);
        EVEvent save = session.eveManager.createRequest("Manufacture Order", "saveMO");
        save.addObject("mo", mo);
        wo = ((MO) session.eveManager.sendAndWait(save).getObject("mo")).getWorkOrders().get(0);
        // Starts the order by saveWO with the scheduled start set to the exact start time. The
        // module save that follows must raise no message about the dates.
        wo.setStatus(WOStatusConst.STARTED);
        wo.setDateStarted(new Date());
        wo.setDateScheduledToStart(wo.getDateStarted());
        EVEvent start = session.eveManager.createRequest("Work Order", "saveWO");
        start.addObject("WO", wo);
        session.eveManager.sendAndWait(start);

        WoModuleClient module = open();
        FBConstComboBox<PriorityConst> priority = named(module, "cboPriority");
        session.onSwing(() -> {
            priority.setSelectedID(PriorityConst.HIGH.getId());
            module.getController().setModified(true);
        });
        click(module, "btnSave");
        assertTrue(session.messages.toString(), session.messages.isEmpty());
        assertEquals(PriorityConst.HIGH.getId(), stored().getPriorityID());
    }

    /** Start's step completed and saved, then the finish wizard: the Finish step holds the finished quantity, the order 100% complete. */
    @Test
    public void aWorkOrderFinishedByTheWizardHasItsLastStepCompleted() throws Exception {
        // Loads the detailed work order to reach its instructions. The first step is completed (1
        // fulfilled, none ready) and the second gets 1 ready, before the save.
        EVEvent load = session.eveManager.createRequest("Work Order", "getWoDetails");
        load.add(KeyConst.ID, wo.getID());
        WoDetails details = (WoDetails) session.eveManager.sendAndWait(load).getObject(KeyConst.WO);
        details.getInstructionList().get(0).setQtyReady(0);
        details.getInstructionList().get(0).setQtyFulfilled(1);
        details.getInstructionList().get(1).setQtyReady(1);
        EVEvent save = session.eveManager.createRequest("Work Order", "saveWO");
        save.addObject(KeyConst.WO, details);
        session.eveManager.sendAndWait(save);
        // The stored order is saved again as FULFILLED, and the module's progress bar then has to
        // read 100% Completed.
        WO finished = stored();
        finished.setStatus(WOStatusConst.FULFILLED);
        EVEvent finish = session.eveManager.createRequest("Work Order", "saveWO");
        finish.addObject("WO", finished);
        session.eveManager.sendAndWait(finish);

        WoModuleClient module = open();
        assertEquals("100% Completed", ((JProgressBar) named(module, "barProgress")).getString());
    }

    /** Finished by the wizard with no step completed on screen (Quick Build, or Start then Finish): each step holds the finished quantity, the order 100% complete. */
    @Test
    public void aWorkOrderFinishedWithoutItsStepsCompletedShowsAllStepsDone() throws Exception {
        // No instruction is touched before the FULFILLED save here, so the 100% shown has to come
        // from the finish itself.
        WO finished = stored();
        finished.setStatus(WOStatusConst.FULFILLED);
        EVEvent finish = session.eveManager.createRequest("Work Order", "saveWO");
        finish.addObject("WO", finished);
        session.eveManager.sendAndWait(finish);

        WoModuleClient module = open();
        assertEquals("100% Completed", ((JProgressBar) named(module, "barProgress")).getString());
    }

    @Test
    public void aStartedWorkOrderIsResetFromTheModule() throws Exception {
        // Starts the order through startWorkOrders with today's date, no pick, and a list holding
        // only wo's ID, then checks that it is stored as STARTED.
        EVEvent start = session.eveManager.createRequest("Work Order", "startWorkOrders");
        start.add(KeyConst.DATE_START, new Date());
        start.add(KeyConst.START_PICK, false);
        start.addList(KeyConst.IDS, List.of(wo.getID()));
        session.eveManager.sendAndWait(start);
        assertEquals(WOStatusConst.STARTED, stored().getStatus());

        WoModuleClient module = open();
        // Sets "Yes" as the answer before the click, so the prompt that btnReset raises is
        // answered; the order then goes back to ENTERED.
        session.answer("Yes");
        click(module, "btnReset");
        assertEquals(WOStatusConst.ENTERED, stored().getStatus());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void usersPickedInTheAssignDialogAreAssignedToTheWorkOrder() throws Exception {
        // as AssignedUsersPanel asks for the users picked in its search dialog
        EVEvent lookUp = session.eveManager.createRequest("User", "getUserObjects");
        // Users 1 and 2 are expected to come back as admin and clerk, in the order of the IDs.
        lookUp.addObject("userIDs", new int[] {1, 2});
        List<User> users = (List<User>) session.eveManager.sendAndWait(lookUp).getObject("users");
        assertEquals(List.of("admin", "clerk"), users.stream().map(User::getUserName).toList());
        lookUp.addObject("userIDs", new int[] {99});
        // An unknown ID is answered with an error message, which is read from the reply returned
        // by the two-argument sendAndWait.
        assertEquals("There is no user with ID 99.", session.eveManager.sendAndWait(lookUp, false).getErrorMessage());

        // the work order list's Assign Users, once the dialog is closed with OK
        EVEvent assign = session.eveManager.createRequest(MethodConst.SAVE_ASSIGNED_USERS);
        assign.addList(KeyConst.USERS, users);
        assign.addList(KeyConst.IDS, List.of(wo.getID()));
        session.eveManager.sendAndWait(assign);
        assertEquals(List.of("admin", "clerk"), stored().getAssignedUsers().stream().map(User::getUserName).toList());
        // the work order screen lists them on its Assigned Users button
        WoModuleClient module = open();
        // The button's tooltip is expected to show each user name in parentheses.
        String shown = ((AbstractButton) named(module, "btnAssignedUsers")).getToolTipText();
        assertTrue(shown, shown.contains("(admin)") && shown.contains("(clerk)"));
    }

    /** A work order saved alone (as the module's Quick Build sends it, unflagged) counts as complete with its raw goods, so its MO saves. */
    @Test
    public void aWorkOrderSavedAloneIsCompleteWithItsRawGoods() {
        // Sends the work order with its configuration flag cleared. The MO loaded by WOID is
        // expected to have the flag set again.
        WO sent = stored();
        ((WOImpl) sent).setConfigurationValid(false);
        EVEvent save = session.eveManager.createRequest("Work Order", "saveWO");
        save.addObject("WO", sent);
        session.eveManager.sendAndWait(save);
        EVEvent load = session.eveManager.createRequest("Manufacture Order", "getMO");
        load.add("WOID", wo.getID());
        assertTrue(((MO) session.eveManager.sendAndWait(load).getObject("mo")).getWorkOrder(wo.getID()).isConfigurationValid());
    }

    /** A work order picked from two tags consumes each tag's quantity from that tag. */
    @Test
    public void aWorkOrderPickedFromTwoTagsConsumesEachFromItsTag() {
        // Adds location 2 (Stock B) in group Main. Tag A is part 1's existing tag at location 1
        // holding 10; tag B is a new tag at location 2 holding 3.
        InventoryStock stock = new InventoryStock(session.server.getStore());
        session.server.getStore().put(CacheListType.LOCATION.name(), 2, new LocationSearch(2, "Stock B", "", "Main", 1,
                101, 0, 10, true, true));
        TagImpl tagA = stock.find(1, 1, null);
        TagImpl tagB = (TagImpl) stock.add(1, 2, null, new Quantity(3), new Money("2.00"));
        // its pick takes 1 from Stock A and 3 from Stock B, and is finished
        EVEvent load = session.eveManager.createRequest("Picking", "getPick");
        load.add("OrderNum", wo.getID());
        load.add("OrderType", OrderTypeConst.WO.getId());
        Pick pick = (Pick) session.eveManager.sendAndWait(load).getObject("Pick");
        // The second pick row is a copy of the first, made by a round trip through its XML, with
        // its ID set to -1. The copy takes 3 from tag B and the original takes 1 from tag A: 4 in
        // all, the raw good's quantity.
        PickItem fromB = (PickItem) UtilXML.getObject(pick.getItemsList().get(0).getXml(), PickItemImpl.class);
        fromB.setPickItemID(-1);
        fromB.setQty(new Quantity(3));
        fromB.setTag(tagB);
        pick.getItemsList().get(0).setQty(new Quantity(1));
        pick.getItemsList().get(0).setTag(tagA);
        pick.getItemsList().add(fromB);
        pick.setStatusID(PickStatusConst.FINISHED.getId());
        EVEvent savePick = session.eveManager.createRequest("Picking", "savePick");
        savePick.addObject("Pick", (java.io.Serializable) pick);
        // The saved pick replaces the local one, so the consume items below are built from what
        // the server stored.
        pick = (Pick) session.eveManager.sendAndWait(savePick).getObject("Pick");

        // the finish wizard's consume step sends what the pick holds
        WOItem raw = wo.getItemsRawGoods().get(0);
        // With the used quantity cleared, the consume items built from the pick rows are the only
        // quantities sent for the raw good.
        raw.setQtyUsed(null);
        raw.setConsumeItems(LogicWorkOrder.getConsumeItems(wo, pick.getItemsList()));
        wo.setStatus(WOStatusConst.FULFILLED);
        EVEvent finish = session.eveManager.createRequest("Work Order", "saveWO");
        finish.addObject("WO", wo);
        // The finish reply is expected to have message type 102. Tag A then holds 10 - 1 = 9 and
        // tag B 3 - 3 = 0.
        assertEquals(102, session.eveManager.sendAndWait(finish).getMessageType());
        assertEquals(new Quantity(9), stock.tag(tagA.getTagID()).getQuantity());
        assertEquals(Quantity.ZERO, stock.tag(tagB.getTagID()).getQuantity());
    }

    /**
     * Quick Build of a work order whose raw good is not picked yet (its pick item on an empty tag):
     * the consume step shows the row with no location, and the order finishes from the part's stock.
     */
    @Test
    public void aRawGoodNotYetPickedIsConsumedFromNoLocation() throws Exception {
        EVEvent load = session.eveManager.createRequest("Picking", "getPick");
        load.add("OrderNum", wo.getID());
        load.add("OrderType", OrderTypeConst.WO.getId());
        Pick pick = (Pick) session.eveManager.sendAndWait(load).getObject("Pick");
        // Builds the consume items from the unpicked pick. The step shows them in tblConsume once
        // lazyInitialize has built it, and the row's Location cell is expected to be empty.
        List<ConsumeItem> consumed = LogicWorkOrder.getConsumeItems(wo, pick.getItemsList());
        WOSaveConsumeStep step = new WOSaveConsumeStep("", session.eveManager);
        session.onSwing(() -> {
            step.lazyInitialize();
            step.setData(consumed, 1, wo);
        });
        JTable table = named(step, "tblConsume");
        assertEquals("", table.getValueAt(0, table.getColumnModel().getColumnIndex("Location")));

        WOItem raw = wo.getItemsRawGoods().get(0);
        raw.setConsumeItems(consumed);
        wo.setStatus(WOStatusConst.FULFILLED);
        EVEvent finish = session.eveManager.createRequest("Work Order", "saveWO");
        finish.addObject("WO", wo);
        assertEquals(102, session.eveManager.sendAndWait(finish).getMessageType());
        // With no location given, the 4 used come from part 1's stock: 10 - 4 = 6 on hand at
        // location 1.
        assertEquals(new Quantity(6), new InventoryStock(session.server.getStore()).onHand(1, 1));
    }

    @Test
    public void quickBuildOpensTheFinishWizard() throws Exception {
        WoModuleClient module = open();
        click(module, "btnQuickBuild");
        // The finish wizard is expected to show as the first message, starting with its title and
        // the order number.
        assertTrue(session.messages.toString(), session.messages.get(0).startsWith("Finish Work Order " + wo.getNum()));
    }
}
