/*
 * Exercises consignment jobs through requests sent with the session's eveManager and through
 * wizard steps and panels, which are built on the Swing thread. setUp seeds the server store with
 * part ID 1 (P100), location 1 (Stock) and two consignment-type locations, 2 and 3. tearDown
 * closes the session. Helpers add stock or serial numbers to location 2 and read back its first
 * inventory row from Consignment getDetails; the tests read that row's columns by index (part
 * number, quantity, location, tag, part, UOM, tracking and active flag). Other helpers create a
 * part together with its product, or a customer. The tests cover search, inventory details, serial
 * checks, PO numbering and reorder, transfer order saving and receiving, and Create SO.
 */
package com.peldatec.client.modules.consignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.part.PartReorderFPO;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.impl.orders.TransferOrderImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.impl.tracking.PartTrackingImpl;
import com.dortevia.fbo.impl.tracking.SerialBoxImpl;
import com.dortevia.fbo.impl.tracking.SerialNumImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.impl.tracking.TrackingItemImpl;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.to.TOStatusConst;
import com.dortevia.fbo.impl.orders.TransferOrderItemImpl;
import com.dortevia.sdk.constants.LocationTypeConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.peldatec.common.CacheListType;
import com.peldatec.common.swing.po.wizards.autopo.AutoPOManager;
import com.peldatec.common.swing.consignment.panels.ConsignmentSearchPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;

import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.consignment.wizards.so.CreateSOManager;
import com.peldatec.client.modules.consignment.wizards.to.CustomerAddressSelectStep;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.InventoryStock;
import standin.server.StandInSession;

/**
 * The consignment jobs that stand on the stand-in: the search panel lists the consignment
 * locations only, and a location opens with the inventory on it; Create SO's order opens in
 * Sales Order, and its check of serial numbers other orders hold; Create PO by company-wide
 * reorder levels, and a part typed in its manual entry added once with "+" (Create TO's and Create
 * SO's too); Create TO's ship-from address.
 */
public class ConsignmentModuleTest {

    /**
     * Opened fresh in setUp and closed in tearDown, so no stored data carries from one test into
     * the next.
     */
    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        // Part ID 1, number P100, is the part the inventory, serial and transfer tests refer to by
        // ID.
        session.server.getStore().put(CacheListType.PART.name(), 1, new PartSearchImpl(1, "P100", "Bolt", 10, "ea", 1,
                true, false, "", false, false, false));
        session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock", "", "Main", 1,
                100, 0, 10, true, true));
        // Locations 2 and 3 get the consignment type, and the search test expects exactly two
        // rows, matching these two.
        for (int id = 2; id <= 3; id++) {
            session.server.getStore().put(CacheListType.LOCATION.name(), id, new LocationSearch(id, "Shop " + id,
                    "Customer shop", "Main", 1, 100 + id, 0, LocationTypeConst.CONSIGNMENT.getId(), true, false));
        }
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void searchListsConsignmentLocations() throws Exception {
        ConsignmentSearchPanel panel = new ConsignmentSearchPanel();
        session.onSwing(() -> {
            panel.init(session.eveManager, "Consignment");
            panel.executeSearch();
        });
        // Two rows are expected, for locations 2 and 3; Stock is not listed.
        assertEquals(2, panel.getPagedSearchPanel().getTable().getRowCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void openLocationShowsItsInventory() {
        // Cycles 6 units of part 1 into location 2 at a cost of 1.00. This gives location 2 the
        // single inventory row read back below.
        EVEvent add = session.eveManager.createRequest("Inventory", "cycleByLocation");
        add.add("Part ID", 1);
        add.add("LocationID", 2);
        add.add("Quantity", new Quantity(6));
        add.add("Cost", new Money("1.00"));
        session.eveManager.sendAndWait(add);
        EVEvent request = session.eveManager.createRequest("Consignment", "getDetails");
        request.add("lgID", 2);
        EVEvent reply = session.eveManager.sendAndWait(request);
        assertEquals("Shop 2", ((LocationFPO) reply.getObject("locationRecord")).getName());
        // Each inventory row is an Object array read by column index: index 2 holds the part
        // number and index 4 holds the quantity.
        ArrayList<Object[]> rows = (ArrayList<Object[]>) reply.getObject("inventory");
        assertEquals(1, rows.size());
        assertEquals("P100", rows.get(0)[2]);
        assertEquals(new Quantity(6), rows.get(0)[4]);
    }

    /** Adds the serial numbers (as the add wizard's serial panel types them) to location 2. */
    private void addSerials(String... numbers) {
        PartTrackingImpl serial = new PartTrackingImpl();
        serial.setName("Serial");
        serial.setTrackingType(PartTrackingTypeConst.SERIAL_NUM);
        ArrayList<SerialBox> boxes = new ArrayList<>();
        // Builds one serial box per number, each holding a single serial number tied to the same
        // tracking definition.
        for (String number : numbers) {
            SerialNumImpl serialNum = new SerialNumImpl();
            serialNum.setPartTracking(serial);
            serialNum.setSerialNum(number);
            SerialBoxImpl box = new SerialBoxImpl();
            box.setSerialID(-50001); // as the add wizard's serial panel numbers a typed one
            box.addSerialNum(serialNum);
            boxes.add(box);
        }
        TrackingItemImpl item = new TrackingItemImpl();
        item.setPartTracking(serial);
        // The serial list's quantity is the count of numbers, so two numbers give a quantity of 2
        // with two boxes; the cycle quantity below uses the same count.
        item.setSerialList(new Quantity(numbers.length), boxes);
        TrackingImpl tracking = new TrackingImpl();
        tracking.addTrackingItem(item);
        EVEvent add = session.eveManager.createRequest("Inventory", "cycleByLocation");
        add.add("Part ID", 1);
        add.add("LocationID", 2);
        add.add("Quantity", new Quantity(numbers.length));
        add.add("Cost", new Money("1.00"));
        add.addObject("tracking", tracking);
        session.eveManager.sendAndWait(add);
    }

    /** The first row of location 2 as the consignment module shows it. */
    @SuppressWarnings("unchecked")
    private Object[] firstRow() {
        // Returns only the first row. The tests that call this have put a single part into
        // location 2 beforehand.
        EVEvent request = session.eveManager.createRequest("Consignment", "getDetails");
        request.add("lgID", 2);
        return ((ArrayList<Object[]>) session.eveManager.sendAndWait(request).getObject("inventory")).get(0);
    }

    /** What the split of a row rests on: its serials can be picked by ID, its unit says if it is whole. */
    @Test
    public void aSplitRowsSerialsHaveTheirIDsAndItsUnitSaysItIsWhole() {
        ((PartSearchImpl) session.server.getStore().get(CacheListType.PART.name(), 1)).setUOMIntegral(true);
        // Both typed serials carry the same temporary ID, -50001. The check below shows that each
        // one came back with a positive ID of its own, in ascending order.
        addSerials("SN1", "SN2");
        Object[] row = firstRow();
        List<SerialBox> serials = ((Tracking) row[16]).getSerialList();
        // First serial ID positive and second larger than the first, combined into one boolean.
        assertEquals(true, serials.get(0).getSerialID() > 0 && serials.get(1).getSerialID() > serials.get(0).getSerialID());
        assertEquals("SN1", serials.get(0).toString());
        assertEquals(true, ((UOM) row[15]).isIntegral());
    }

    /** Create SO's check of a row's serials (as CreateSOManager sends it): the message type. */
    private int serialCheck(Object[] row) throws Exception {
        // Sends the row's tracking (column 16) and tag (column 12) and returns only the reply's
        // message type, which the tests compare against fixed values.
        EVEvent check = session.eveManager.createRequest("Inventory", "checkForCommittedSerialNumber");
        check.addObject("tracking", (Tracking) row[16]);
        check.addObject("Tag", (Tag) row[12]);
        return session.eveManager.sendAndWait(check).getMessageType();
    }

    /**
     * A serial number Create TO's order has given its pick (as CreateTOWizard gives the row's tag
     * and serials to the pick items) is refused by Create SO's check; before, it passes.
     */
    @Test
    public void aSerialOnAnotherOrdersPickIsRefusedByCreateSo() throws Exception {
        addSerials("SN1");
        Object[] row = firstRow();
        // Before any order holds the serial, the check returns 102.
        assertEquals(102, serialCheck(row));

        TransferOrderImpl order = new TransferOrderImpl();
        order.setTypeID(20);
        order.setStatusID(TOStatusConst.ISSUED.getId());
        // The order ships from group "Main", the group name setUp gives all three locations.
        order.setShipFromLG(new com.dortevia.fbo.impl.LocationGroupImpl(1, "Main", true, 0));
        TransferOrderItemImpl item = new TransferOrderItemImpl();
        item.setTransferOrderItemID(-1);
        item.setQuantityToFulfill(Quantity.quantityOne);
        // The line's part is the row's own part (column 13), so the pick built for the order is
        // for the serialized part.
        item.setPart((PartImpl) row[13]);
        order.setItemsList(new ArrayList<>(List.of(item)));
        EVEvent save = session.eveManager.createRequest("Consignment", "saveTO");
        save.addObject("TO", order);
        int id = ((TransferOrderImpl) session.eveManager.sendAndWait(save).getObject("TO")).getID();
        EVEvent get = session.eveManager.createRequest("Picking", "getPick");
        get.add("OrderNum", id);
        get.add("OrderType", OrderTypeConst.TO.getId());
        // Fetches the pick the server built for the saved order; its first item then gets the
        // row's tag and tracking, so the serial is recorded against this order.
        Pick pick = (Pick) session.eveManager.sendAndWait(get).getObject("Pick");
        pick.getItemsList().get(0).setTag((Tag) row[12]);
        pick.getItemsList().get(0).setTracking((Tracking) row[16]);
        EVEvent savePick = session.eveManager.createRequest("Picking", "savePick");
        savePick.addObject("Pick", pick);
        session.eveManager.sendAndWait(savePick);
        // Once the transfer order's pick holds the serial, the same check returns a different
        // type, 201.
        assertEquals(201, serialCheck(row));
    }

    /** Create PO (the auto PO wizard): the POs to make get free numbers, which a PO step accepts as new orders. */
    @Test
    public void createPoNumbersTheNewOrdersWithFreeNumbers() {
        // Asks for two free automatic PO numbers. With no POs stored, they come back as 1001 and
        // 1002.
        EVEvent request = session.eveManager.createRequest("Purchase Order", "getValidPONums");
        request.add("qty", 2);
        request.add(KeyConst.TYPE, SystemPropertyConst.PO_AUTO_NUMBER.getName());
        assertEquals(List.of("1001", "1002"), session.eveManager.sendAndWait(request).getList("num", String.class));
        // A free number has no vendor and gives an empty name, while an empty number gives null.
        assertEquals("", new AutoPOManager(session.eveManager).getVendorName("1001"));
        assertEquals(null, new AutoPOManager(session.eveManager).getVendorName(""));
    }

    /**
     * Create PO's Manually Enter Inventory: a part typed and "+" clicked is one line, with no
     * refusal (leaving the part box only selects the part, which "+" adds).
     */
    @Test
    public void aPartTypedAndAddedWithPlusIsOneLine() throws Exception {
        PartFPO record = new PartFPO();
        record.setNum("P300");
        record.setDescription("Nut");
        record.setTypeId(PartTypeConst.INVENTORY.getId());
        record.setUomId(1);
        ClientPart part = new ClientPart();
        part.setPartFpo(record);
        EVEvent save = session.eveManager.createRequest("Part", "updatePart");
        part.save(save);
        session.eveManager.sendAndWait(save);
        session.module(com.peldatec.client.modules.part.PartModuleClient.class);
        // A one-element array lets the lambda that runs on the Swing thread hand the step back for
        // the table check made afterwards.
        com.peldatec.client.modules.consignment.wizards.to.AddInventoryStep[] step = {null};
        session.onSwing(() -> {
            step[0] = new com.peldatec.client.modules.consignment.wizards.to.AddInventoryStep(session.eveManager, false);
            JTextField typed = (JTextField) ((com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum)
                    ModuleParts.field(step[0], "pnlPart")).getComboBox().getEditor().getEditorComponent();
            typed.setText("P300");
            // the box is left for "+", which takes the focus
            for (java.awt.event.FocusListener listener : typed.getFocusListeners()) {
                listener.focusLost(new java.awt.event.FocusEvent(typed, java.awt.event.FocusEvent.FOCUS_LOST));
            }
            ((javax.swing.AbstractButton) ModuleParts.field(step[0], "btnQAPartAdd")).doClick();
        });
        // An empty message list means no refusal dialog was shown.
        assertEquals(List.of(), session.messages);
        assertEquals(1, ((com.jdc.components.JTable2) ModuleParts.field(step[0], "tblItems")).getRowCount());
    }

    /**
     * Create TO's Manually Enter Inventory and Create SO's Add Items: a part (a product) typed and
     * "+" clicked is one line, with no refusal (leaving the box only selects, which "+" adds).
     */
    @Test
    public void aPartOrProductTypedAndAddedWithPlusIsOneLine() throws Exception {
        widgetForSale("W6");
        session.module(com.peldatec.client.modules.part.PartModuleClient.class);
        session.module(com.peldatec.client.modules.product.ProductModuleClient.class);
        session.eveManager.getCacheFBData().registerList();
        // The anonymous subclass sets the manager's so field in an instance initializer, giving
        // AddItemsStep an empty order to add lines to.
        CreateSOManager manager = new CreateSOManager(session.eveManager) {
            {
                so = new SO(session.eveManager);
            }
        };
        // Holds both steps so that the assertions after onSwing can read their tables.
        Object[] steps = new Object[2];
        session.onSwing(() -> {
            steps[0] = new com.peldatec.client.modules.consignment.wizards.to.AddInventoryJDCStep(session.eveManager, true);
            steps[1] = new com.peldatec.client.modules.consignment.wizards.so.AddItemsStep(session.eveManager, manager);
            typeAndLeave(((com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum)
                    ModuleParts.field(steps[0], "pnlPart")).getComboBox(), "W6");
            ((javax.swing.AbstractButton) ModuleParts.field(steps[0], "btnQAPartAdd")).doClick();
            typeAndLeave(((com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum)
                    ModuleParts.field(steps[1], "pnlProductSearch")).getComboBox(), "W6");
            ((javax.swing.AbstractButton) ModuleParts.field(steps[1], "addButton")).doClick();
        });
        assertEquals(List.of(), session.messages);
        assertEquals(1, ((com.jdc.components.JTable2) ModuleParts.field(steps[0], "tblItems")).getRowCount());
        assertEquals(1, ((com.jdc.components.JTable2) ModuleParts.field(steps[1], "soItemsTable")).getRowCount());
    }

    /** Types the text into the box, which is then left for "+", which takes the focus. */
    private static void typeAndLeave(javax.swing.JComboBox<?> box, String text) {
        JTextField typed = (JTextField) box.getEditor().getEditorComponent();
        typed.setText(text);
        for (java.awt.event.FocusListener listener : typed.getFocusListeners()) {
            listener.focusLost(new java.awt.event.FocusEvent(typed, java.awt.event.FocusEvent.FOCUS_LOST));
        }
    }

    /**
     * Create PO (auto replenish) asks for its location's group: a part below its company-wide
     * reorder point ("All Groups") is ordered there, as with a level of that group.
     */
    @Test
    public void createPoOrdersAPartBelowItsCompanyWideReorderPoint() {
        PartFPO record = new PartFPO();
        record.setNum("P200");
        record.setDescription("Bracket");
        record.setTypeId(PartTypeConst.INVENTORY.getId());
        record.setUomId(1);
        ClientPart part = new ClientPart();
        part.setPartFpo(record);
        part.setPartReorder(new PartReorder());
        // The level names no location group, and 3 units will be on hand, below its reorder point
        // of 5; its order-up-to level is 10.
        PartReorderFPO level = new PartReorderFPO();
        level.setOrderUpToLevel(new Quantity(10));
        level.setReorderPoint(new Quantity(5));
        part.getPartReorder().addReorderLevel(new PartReorder.PartReorderLevel(level));
        EVEvent save = session.eveManager.createRequest("Part", "updatePart", "Part", "Edit");
        part.save(save);
        // The reply is loaded back into the part, so part.getId() holds the saved ID used for the
        // stock below.
        part.load(session.eveManager.sendAndWait(save));
        // Puts 3 units at location 2, below the reorder point of 5.
        new InventoryStock(session.server.getStore()).add(part.getId(), 2, null, new Quantity(3), new Money("1.00"));

        AutoPOManager manager = new AutoPOManager(session.eveManager);
        // Filters by location group 1. The level carries no group, yet the part is still expected
        // to be listed.
        manager.setFilters(new HashMap<>(Map.of("locationGroupID", 1)));
        assertTrue(manager.getData());
        // One PO is expected, for the one part below its point.
        assertEquals(1, manager.getListOfPOs().size());
    }

    @Test
    public void theTransferOrderTheWizardMakesIsSavedAndReceived() {
        TransferOrderImpl order = new TransferOrderImpl();
        order.setTypeID(20);
        TransferOrderItemImpl item = new TransferOrderItemImpl();
        item.setTransferOrderItemID(-1);
        item.setLineItem(1);
        item.setQuantityToFulfill(new Quantity(2));
        item.setStatus(TOItemStatusConst.ENTERED);
        PartImpl bolt = new PartImpl();
        bolt.setID(1);
        item.setPart(bolt);
        order.setItemsList(new ArrayList<>(List.of(item)));
        // as CreateTOWizard saves the order made from the selection
        EVEvent request = session.eveManager.createRequest("Consignment", "saveTO");
        request.addObject("TO", order);
        TransferOrderImpl saved = (TransferOrderImpl) session.eveManager.sendAndWait(request).getObject("TO");
        // The number in the reply matches the one stored under "TO" for the same ID.
        assertEquals(saved.getTransferOrderNum(), ((TransferOrderImpl) session.server.getStore().get("TO", saved.getID())).getTransferOrderNum());

        // received at the consignment location once shipped, as the wizard goes on
        request = session.eveManager.createRequest("Receiving", "receiveOrder");
        request.add("OrderID", saved.getID());
        request.add("OrderType", OrderTypeConst.TO.getId());
        request.add("Location ID", 2);
        // Receiving at location 2 replies with 102. Afterwards onHand(1, 0) reports 2 units and
        // the order's status is FULFILLED.
        assertEquals(102, session.eveManager.sendAndWait(request).getMessageType());
        assertEquals(new Quantity(2), new InventoryStock(session.server.getStore()).onHand(1, 0));
        assertEquals(TOStatusConst.FULFILLED.getId(), ((TransferOrderImpl) session.server.getStore().get("TO", saved.getID())).getStatusID());

        // An order without items is refused with this exact text, so at least one line is a
        // precondition of saveTO.
        request = session.eveManager.createRequest("Consignment", "saveTO");
        request.addObject("TO", new TransferOrderImpl());
        assertEquals("Transfer Orders must have at least one item before they can be saved.",
                session.eveManager.sendAndWait(request).getErrorMessage());
    }

    /** The wizard's Select Location step (Auto fulfill) offers the active locations of the group the order goes to. */
    @Test
    public void theTransferOrderWizardOffersTheGroupsLocations() throws Exception {
        // Location 4 differs from Stock only in its first flag, and location 5 lies in group 2,
        // East. The test expects neither of them to be a valid choice for group 1.
        session.server.getStore().put(CacheListType.LOCATION.name(), 4, new LocationSearch(4, "Old bin", "", "Main", 1,
                104, 0, 10, false, true));
        session.server.getStore().put(CacheListType.LOCATION.name(), 5, new LocationSearch(5, "Dock", "", "East", 2,
                105, 0, 10, true, true));
        com.peldatec.client.modules.consignment.wizards.to.ReceiveLocationSelectStep[] step = {null};
        boolean[] valid = new boolean[3];
        session.onSwing(() -> {
            step[0] = new com.peldatec.client.modules.consignment.wizards.to.ReceiveLocationSelectStep(session.eveManager);
            // init(1, true) prepares the step for group 1 with the second argument set.
            step[0].init(1, true);
            com.jdc.components.JLookupComboBox box = (com.jdc.components.JLookupComboBox) ModuleParts.field(step[0], "locationLookupComboBox");
            for (int id : new int[] {1, 4, 5}) {
                box.setSelectedID(id);
                // Maps IDs 1, 4 and 5 to slots 0, 1 and 2, so the expected [true, false, false]
                // means only Stock is accepted.
                valid[id == 1 ? 0 : id == 4 ? 1 : 2] = step[0].isStepValid();
            }
        });
        assertEquals("[true, false, false]", java.util.Arrays.toString(valid));
    }

    @Test
    public void theTransferOrderWizardListsTheGroupsAddresses() throws Exception {
        com.dortevia.fbdata.setup.LocationGroup group = new com.dortevia.fbdata.setup.LocationGroup();
        group.setLocationGroupID(4);
        group.setLocationGroupName("East");
        // Group 4, East, is stored so the address step has that group to read when initialised
        // with it.
        session.server.getStore().put(CacheListType.LOCATION_GROUP.name(), 4, group);
        com.peldatec.client.modules.consignment.wizards.to.AddressSelectStep[] step = {null};
        session.onSwing(() -> {
            step[0] = new com.peldatec.client.modules.consignment.wizards.to.AddressSelectStep(session.eveManager);
            step[0].init(new com.dortevia.fbo.impl.LocationGroupImpl(4, "East", true, 0));
        });
        assertEquals(true, step[0].isStepValid());
    }

    /**
     * Create SO's order, made without a salesman (as CreateSOManager makes it), is saved with the
     * saving user as its salesman and opens in Sales Order.
     */
    @Test
    public void theOrderCreateSoMakesOpensInSalesOrder() throws Exception {
        // Creates a location group through the location group test's helper and uses its ID as the
        // order's group.
        int group = com.peldatec.client.modules.locationgroup.LocationGroupModuleTest.newGroup(session, "Consigned").getId();
        session.eveManager.getCacheFBData().registerList();
        SO order = new SO(session.eveManager);
        order.getSoFpo().setLocationGroupId(group);
        SOItem line = order.createSOItem();
        line.setType(SOItemTypeConst.MISC_SALE);
        line.getSalesOrderItemFPO().setDescription("Restock fee");
        line.setUomId(UOMConst.EACH.getId());
        line.setQuantity(Quantity.quantityOne);
        line.setUnitPrice(new Money("5.00"));
        order.addItem(line);
        // Sets the manager's so field in an instance initializer, so saveSO saves this prepared
        // order.
        CreateSOManager manager = new CreateSOManager(session.eveManager) {
            {
                so = order;
            }
        };
        // The order has no salesman when saved; the stored SO afterwards names admin, the
        // session's user.
        manager.saveSO();
        // Only this SO has been stored, so the first one listed is this order.
        int id = ((SalesOrderFPO) session.server.getStore().list("SO").get(0)).getId();
        assertEquals("admin", ((SalesOrderFPO) session.server.getStore().get("SO", id)).getSalesman());

        SOModuleClient module = session.module(SOModuleClient.class);
        session.onSwing(() -> {
            ModuleParts.show(session.frame, module);
            module.activateModule();
            module.loadData(id);
        });
        // The number shown in the module equals the one the order object holds after saveSO.
        assertEquals(order.getNum(), ((JTextField) ModuleParts.field(module, "soNumberTextField")).getText());
    }

    /**
     * Create SO's finish with an inactive row among the rows (as createSO leaves it off the
     * order): the order is saved and its pick committed, the inactive row skipped.
     */
    @Test
    public void createSoFinishesAnOrderWithAnInactiveRowLeftOff() throws Exception {
        ClientPart part = widgetForSale("W7");
        new InventoryStock(session.server.getStore()).add(part.getId(), 2, null, new Quantity(2), new Money("1.00"));
        int customer = customer("Acme Retail", "12 Oak St");
        session.eveManager.getCacheFBData().registerList();

        // Column 11 holds the row's location record; its default customer is set to the new
        // customer before createSO reads the row.
        Object[] row = firstRow();
        ((LocationFPO) row[11]).setDefaultCustomerId(customer);
        // The clone is shallow and shares the row's objects; only column 18, set to false,
        // differs, and that column is the active flag createSO checks.
        Object[] inactive = row.clone();
        inactive[18] = false;
        CreateSOManager manager = new CreateSOManager(session.eveManager);
        manager.createSO(new ArrayList<>(List.of(new com.jdc.components.DefaultTableRowArray(row),
                new com.jdc.components.DefaultTableRowArray(inactive))));
        manager.saveSO();
        manager.finishSO();
        // The inactive row's part number, W7, is listed, yet the order still succeeds on the
        // active row.
        assertEquals(List.of("W7"), manager.getInactiveList());
        assertTrue(manager.isSuccess());
    }

    /** An inventory part "Widget" with the number, sold as a product of that number at 5.00. */
    private ClientPart widgetForSale(String num) throws Exception {
        PartFPO record = new PartFPO();
        record.setNum(num);
        record.setDescription("Widget");
        record.setTypeId(PartTypeConst.INVENTORY.getId());
        record.setUomId(UOMConst.EACH.getId());
        ClientPart part = new ClientPart();
        part.setPartFpo(record);
        EVEvent save = session.eveManager.createRequest("Part", "updatePart");
        part.save(save);
        part.load(session.eveManager.sendAndWait(save));
        com.dortevia.fbdata.product.ProductFPO product = new com.dortevia.fbdata.product.ProductFPO();
        product.setNum(num);
        product.setActiveFlag(true);
        product.setUomId(UOMConst.EACH.getId());
        product.setPrice(new Money("5.00"));
        save = session.eveManager.createRequest("Product", "updateProduct");
        save.addObject("Product", product);
        save.add("Part ID", part.getId());
        // Empty kit and associated-product lists are sent along with the product.
        save.addObject("kitItemList", new ArrayList<>());
        save.addObject("associatedProductList", new ArrayList<>());
        session.eveManager.sendAndWait(save);
        return part;
    }

    private int customer(String name, String street) throws Exception {
        NewCustomerManager customer = new NewCustomerManager(session.eveManager);
        customer.getCustomer().setName(name);
        customer.getDefaultAddress().setId(Util.generateNewID());
        customer.getDefaultAddress().setStreet(street);
        customer.isNameUnique(name, "", 0);
        customer.onFinishInCustomer();
        return customer.getID();
    }

    /**
     * With a null ID no addressID is added, which is how the Move order case asks.
     */
    private EVEvent address(Integer addressId) {
        EVEvent request = session.eveManager.createRequest("Util Module", "getAddress");
        if (addressId != null) {
            request.add("addressID", addressId);
        }
        return session.eveManager.sendAndWait(request);
    }

    /** The street of the address the wizard's address step selects (its first) for the customer. */
    private String shipFromStreet(int customerId) throws Exception {
        int[] selected = new int[1];
        // The step is built on the Swing thread, and the array carries the selected address ID
        // back out.
        session.onSwing(() -> selected[0] = new CustomerAddressSelectStep(session.eveManager, customerId).getAddress());
        return ((Address) address(selected[0]).getObject(KeyConst.ADDRESS)).getStreet();
    }

    /**
     * The Create TO wizard's ship-from address: the customer's address its address step selects,
     * asked by ID as the wizard's finish asks it (a Ship order); a Move order asks without one.
     */
    @Test
    public void aShipOrderGetsTheSelectedCustomerAddress() throws Exception {
        int first = customer("Acme Retail", "12 Oak St");
        int second = customer("Birch Supply", "400 Birch Rd");
        assertEquals("12 Oak St", shipFromStreet(first));
        assertEquals("400 Birch Rd", shipFromStreet(second));
        // Without an ID, the reply still has message type 102 but carries no address object.
        EVEvent move = address(null);
        assertEquals(102, move.getMessageType());
        assertNull(move.getObject(KeyConst.ADDRESS));
    }
}
