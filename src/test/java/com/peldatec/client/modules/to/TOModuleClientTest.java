/*
 * Drives the transfer order module through a session: helpers save a carrier, build unsaved orders
 * and register the cache lists the module's boxes read, then each test loads an order on the Swing
 * thread, clicks buttons found by field name, and checks the record the server's store keeps under
 * "TO" or the messages the session gathered. The assertions rely on store ids being given in save
 * order from 1, so stored(session, 1) is whichever order was saved first. session.answer is called
 * before the click whose confirmation it replies to. Tests that set JVM system properties clear
 * them in finally blocks.
 */
package com.peldatec.client.modules.to;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbo.impl.CarrierImpl;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.orders.TransferOrderImpl;
import com.dortevia.fbo.impl.orders.TransferOrderItemImpl;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOStatusConst;
import com.peldatec.client.modules.Components;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleTest;
import com.peldatec.common.data.location.LocationRowData;
import com.peldatec.common.data.locationgroup.LocationGroupObject;
import com.peldatec.common.swing.swingutil.DlgAddressEdit;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.TOModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Timer;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * The transfer order jobs against the stand-in server: a new order saved from the form, found,
 * issued, unissued, voided; an entered one duplicated and deleted; an order without items refused.
 */
public class TOModuleClientTest {

    /**
     * Saves an active carrier named Truck through the Carrier service's updateCarrier request and
     * returns the id the server assigned; orders need a real carrier id for their carrier field.
     */
    private static int carrier(StandInSession session) {
        CarrierImpl carrier = new CarrierImpl();
        carrier.setName("Truck");
        carrier.setActiveFlag(true);
        EVEvent request = session.eveManager.createRequest("Carrier", "updateCarrier");
        request.addObject(KeyConst.CARRIER, carrier);
        // The id is read from the carrier object in the reply, not from the local one, since only
        // the server assigns it.
        return session.eveManager.sendAndWait(request).getObject(KeyConst.CARRIER, CarrierImpl.class).getID();
    }

    /** A new order (as the New button makes it) from Main to East with one misc line. */
    private static TransferOrder order(StandInSession session, String num, LocationGroupObject from, LocationGroupObject to,
                                       int carrierId, boolean withItem) {
        // Starts from the module's own factory so the defaults match what New produces; the
        // auto-number test depends on this, reading the proposed number from the same call.
        TransferOrder order = TOModule.createNewTransferOrder(session.eveManager);
        order.setTransferOrderNum(num);
        // Only the id and name are taken from the group objects; the module matches groups by
        // these.
        order.setShipFromLG(new LocationGroupImpl(from.getId(), from.getName(), true, 0));
        order.setShipToLG(new LocationGroupImpl(to.getId(), to.getName(), true, 0));
        order.setCarrierID(carrierId);
        ArrayList<TransferOrderItem> items = new ArrayList<>();
        // With withItem false the list stays empty, which is how the refusal test reaches the save
        // check for an order without items.
        if (withItem) {
            TransferOrderItemImpl item = new TransferOrderItemImpl();
            // Tests that add a second line copy this one and give it -2 and line item 2, keeping
            // the two lines' ids and positions distinct.
            item.setTransferOrderItemID(-1);
            item.setLineItem(1);
            item.setLineNumber("Pallets");
            item.setLineDescription("Empty pallets");
            item.setQuantityToFulfill(new Quantity(4));
            item.setStatus(TOItemStatusConst.ENTERED);
            item.setTypeID(10);
            UOMImpl each = new UOMImpl();
            each.setUomId(1);
            each.setCode("ea");
            each.setName("Each");
            item.setUOM(each);
            items.add(item);
        }
        // Tests append further lines to the list returned by getItemsList after this call.
        order.setItemsList(items);
        return order;
    }

    /**
     * Reads the record straight from the server's store, bypassing the module, so assertions see
     * what a save actually wrote; a deleted order comes back null.
     */
    private static TransferOrderImpl stored(StandInSession session, int id) {
        return (TransferOrderImpl) session.server.getStore().get("TO", id);
    }

    /** Selects the line as a click on the items table does (the module reads the selection on release). */
    private static void selectLine(TOModuleClient module, int row) {
        // field reads the module's component by its field name.
        javax.swing.JTable items = field(module, "tblItems");
        // The row is selected first, then a button-1 release with one click at (5,5) is sent,
        // because the module reads the selection on release rather than on selection changes.
        items.setRowSelectionInterval(row, row);
        items.dispatchEvent(new java.awt.event.MouseEvent(items, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false,
                java.awt.event.MouseEvent.BUTTON1));
    }

    /**
     * Registers the four lists the module's combo boxes take from the cache (the user's location
     * groups, all groups, carriers and carrier services), each mapped to the request that fills
     * it.
     */
    private static StandInSession start() throws Exception {
        StandInSession session = StandInSession.admin();
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP, "Location Group", "getUserLocationGroupList");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP_ALL, "Location Group", "getEntireLocationGroupList");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.CARRIER, "Carrier", "getListCarrier");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.CARRIER_SERVICE, "Carrier", "getListCarrierService");
        return session;
    }

    @Test
    public void savesFindsIssuesUnissuesVoidsDuplicatesAndDeletesOrders() throws Exception {
        // The try-with-resources closes the session even when an assertion fails.
        try (StandInSession session = start()) {
            LocationGroupObject main = LocationGroupModuleTest.newGroup(session, "Main");
            LocationGroupObject east = LocationGroupModuleTest.newGroup(session, "East");
            // the from-location box lists the group's own locations (a new group's default three)
            EVEvent locations = session.eveManager.createRequest("Location", "getLocationRowData");
            // locGroupName false together with the group id asks for East's own location rows; a
            // new group is expected to have three.
            locations.add("locGroupID", east.getId());
            locations.add("locGroupName", false);
            assertEquals(3, session.eveManager.sendAndWait(locations).getList("location", LocationRowData.class).size());
            int truck = carrier(session);
            TOModuleClient module = session.module(TOModuleClient.class);
            // The module is activated in its own Swing task before any order is loaded into it.
            session.onSwing(module::activateModule);
            // Both saves run in one Swing task; each loadTO replaces the form's order, so T100
            // becomes id 1 and T101 id 2.
            session.onSwing(() -> {
                module.loadTO(order(session, "T100", main, east, truck, true));
                click(module, "btnSave");
                module.loadTO(order(session, "T101", east, main, truck, true));
                click(module, "btnSave");
            });
            // The gathered messages are the failure text, so any error dialog raised by a save
            // explains a wrong count.
            assertEquals(session.messages.toString(), 2, session.server.getStore().list("TO").size());
            assertEquals("T100", stored(session, 1).getTransferOrderNum());
            assertEquals("East", stored(session, 1).getShipToLG().getName());
            assertEquals(1, stored(session, 1).getItemsList().size());

            session.onSwing(() -> {
                ((FBTextField) field(field(module, "pnlTOSearch"), "txtNumber")).setText("T101");
                com.peldatec.common.swing.to.panels.TOSearchPanel search = field(module, "pnlTOSearch");
                search.executeSearch();
                assertEquals(1, ((com.peldatec.client.common.PnlPagedSearch) field(search, "pnlTOPagedSearch")).getTable().getRowCount());
                // loadTO(1) loads by store id, which is T100, not the T101 just found; the search
                // is only checked for its row count.
                module.loadTO(1);
                click(module, "btnIssue");
            });
            assertEquals(TOStatusConst.ISSUED.getId(), stored(session, 1).getStatusID());
            assertTrue(stored(session, 1).getDateIssued() != null);
            // Unissue needs no queued answer and returns the order to ENTERED.
            session.onSwing(() -> click(module, "btnUnIssue"));
            assertEquals(TOStatusConst.ENTERED.getId(), stored(session, 1).getStatusID());
            // Reissued first so there is an issued order to void; the void's confirmation is
            // answered Yes beforehand.
            session.onSwing(() -> click(module, "btnIssue"));
            session.answer("Yes");
            session.onSwing(() -> click(module, "btnVoid"));
            assertEquals(TOStatusConst.VOID.getId(), stored(session, 1).getStatusID());

            // Duplicating order 2 (T101) after a Yes answer saves a third record in ENTERED status
            // with its one line.
            session.answer("Yes");
            session.onSwing(() -> {
                module.loadTO(2);
                click(module, "btnDuplicate");
            });
            assertEquals(3, session.server.getStore().list("TO").size());
            assertEquals(TOStatusConst.ENTERED.getId(), stored(session, 3).getStatusID());
            assertEquals(1, stored(session, 3).getItemsList().size());

            // Deleting order 2 after a Yes answer removes it from the store, so stored returns
            // null.
            session.answer("Yes");
            session.onSwing(() -> {
                module.loadTO(2);
                click(module, "btnDelete");
            });
            assertNull(stored(session, 2));
        }
    }

    /**
     * An issued order is not modified by its form being filled: the From box, disabled for the
     * issued order, losing the focus changes nothing, so Unissue goes on without a Save.
     */
    @Test
    public void anIssuedOrderIsUnissuedWithoutASave() throws Exception {
        try (StandInSession session = start()) {
            LocationGroupObject main = LocationGroupModuleTest.newGroup(session, "Main");
            LocationGroupObject east = LocationGroupModuleTest.newGroup(session, "East");
            TransferOrder order = order(session, "T100", main, east, carrier(session), true);
            TOModuleClient module = session.module(TOModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                module.loadTO(order);
                click(module, "btnSave");
                click(module, "btnIssue");
                // focusLost is called directly on every focus listener of the From box's editor,
                // which triggers the module's focus-lost handling without needing real window
                // focus.
                java.awt.Component from = ((javax.swing.JComboBox<?>) field(module, "cboFromLG")).getEditor().getEditorComponent();
                for (java.awt.event.FocusListener listener : from.getFocusListeners()) {
                    listener.focusLost(new java.awt.event.FocusEvent(from, java.awt.event.FocusEvent.FOCUS_LOST));
                }
                // Unissue runs right after, with no Save; if the focus-lost handler had marked the
                // order changed the status would not be ENTERED and the messages would explain
                // why.
                click(module, "btnUnIssue");
            });
            assertEquals(session.messages.toString(), TOStatusConst.ENTERED.getId(), stored(session, 1).getStatusID());
        }
    }

    /** An order of two lines: the Delete Item button takes the selected line only. */
    @Test
    public void deletesTheSelectedLine() throws Exception {
        try (StandInSession session = start()) {
            LocationGroupObject main = LocationGroupModuleTest.newGroup(session, "Main");
            LocationGroupObject east = LocationGroupModuleTest.newGroup(session, "East");
            // the To box lists the whole group list as loaded at login
            session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP_ALL, "Location Group", "getEntireLocationGroupList");
            assertEquals(2, session.eveManager.getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP_ALL).size());
            TransferOrder order = order(session, "T100", main, east, carrier(session), true);
            TransferOrderItemImpl second = (TransferOrderItemImpl) order(session, "T100", main, east, 0, true).getItemsList().get(0);
            second.setTransferOrderItemID(-2);
            second.setLineItem(2);
            second.setLineNumber("Crates");
            order.getItemsList().add(second);
            TOModuleClient module = session.module(TOModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                module.loadTO(order);
                // Row 0 is the Pallets line, so after deleting it and saving only Crates should
                // remain in the stored order.
                selectLine(module, 0);
                click(module, "btnItemDelete");
                click(module, "btnSave");
            });
            assertEquals(session.messages.toString(), 1, stored(session, 1).getItemsList().size());
            assertEquals("Crates", stored(session, 1).getItemsList().get(0).getLineNumber());
        }
    }

    /** Ctrl+Shift+= on a selected line of a saved order raises its quantity and marks the order changed, so leaving it asks to save. */
    @Test
    public void theQuantityHotkeyMarksTheOrderChanged() throws Exception {
        try (StandInSession session = start()) {
            TOModuleClient module = session.module(TOModuleClient.class);
            TransferOrder order = order(session, "T100", LocationGroupModuleTest.newGroup(session, "Main"),
                    LocationGroupModuleTest.newGroup(session, "East"), carrier(session), true);
            session.onSwing(() -> {
                module.activateModule();
                module.loadTO(order);
                click(module, "btnSave");
                // The order is reloaded by id so the module works on the saved record, not on the
                // local object passed to the first loadTO.
                module.loadTO(1);
                selectLine(module, 0);
                javax.swing.JTable items = field(module, "tblItems");
                // The qtyItemUp action bound in the table's action map is invoked directly instead
                // of sending the key stroke; the check is then that the controller reports the
                // order modified.
                items.getActionMap().get("qtyItemUp").actionPerformed(new java.awt.event.ActionEvent(items, 0, null));
            });
            assertTrue(module.getController().isModified());
        }
    }

    /** Fulfilling an issued order's misc lines in the module: partial after one, fulfilled after both. */
    @Test
    public void fulfilledMiscLinesMakeTheOrderPartialThenFulfilled() throws Exception {
        try (StandInSession session = start()) {
            LocationGroupObject main = LocationGroupModuleTest.newGroup(session, "Main");
            LocationGroupObject east = LocationGroupModuleTest.newGroup(session, "East");
            TransferOrder order = order(session, "T100", main, east, carrier(session), true);
            // Both lines are Pallets copies; only the id and line item differ so the module treats
            // them as two lines.
            TransferOrderItemImpl second = (TransferOrderItemImpl) order(session, "T100", main, east, 0, true).getItemsList().get(0);
            second.setTransferOrderItemID(-2);
            second.setLineItem(2);
            order.getItemsList().add(second);
            TOModuleClient module = session.module(TOModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                module.loadTO(order);
                click(module, "btnSave");
                module.loadTO(1);
                click(module, "btnIssue");
            });
            // One pass per line: a Yes answer is queued, the row is fulfilled and the order saved;
            // row 0 should leave it PARTIAL and row 1 FULFILLED.
            for (int line = 0; line < 2; line++) {
                // row is a copy of the loop variable because the lambda needs an effectively final
                // value.
                int row = line;
                session.answer("Yes");
                session.onSwing(() -> {
                    selectLine(module, row);
                    click(module, "btnItemFulfill");
                    click(module, "btnSave");
                });
                assertEquals(session.messages.toString(), (row == 0 ? TOStatusConst.PARTIAL : TOStatusConst.FULFILLED).getId(),
                        stored(session, 1).getStatusID());
            }
        }
    }

    /** Editing a line not yet fulfilled (as the Add Item wizard makes it) opens its dialog; OK keeps the edited line. */
    @Test
    public void editsANewLine() throws Exception {
        try (StandInSession session = start()) {
            LocationGroupObject main = LocationGroupModuleTest.newGroup(session, "Main");
            LocationGroupObject east = LocationGroupModuleTest.newGroup(session, "East");
            TransferOrder order = order(session, "T100", main, east, carrier(session), true);
            // The line gets a scheduled date before it is loaded, as a line made by the Add Item
            // wizard has one.
            order.getItemsList().get(0).setDateScheduled(new java.util.Date());
            TOModuleClient module = session.module(TOModuleClient.class);
            session.onSwing(module::activateModule);
            // OK is queued so the item details dialog opened by Edit closes as accepted; its title
            // becomes the first gathered message.
            session.answer("OK");
            session.onSwing(() -> {
                module.loadTO(order);
                selectLine(module, 0);
                click(module, "btnItemEdit");
                // The order was never saved before, so this Save stores it as id 1 with the edited
                // line.
                click(module, "btnSave");
            });
            assertTrue(session.messages.toString(), session.messages.get(0).startsWith("Transfer Order Item Details"));
            assertEquals(session.messages.toString(), 1, stored(session, 1).getItemsList().size());
        }
    }

    @Test
    public void refusesAnOrderWithoutItems() throws Exception {
        try (StandInSession session = start()) {
            LocationGroupObject main = LocationGroupModuleTest.newGroup(session, "Main");
            LocationGroupObject east = LocationGroupModuleTest.newGroup(session, "East");
            int truck = carrier(session);
            TOModuleClient module = session.module(TOModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                module.loadTO(order(session, "T100", main, east, truck, false));
                click(module, "btnSave");
            });
            // The refusal text must appear among the messages and nothing must reach the store.
            assertTrue(session.messages.toString(),
                    session.messages.toString().contains("Transfer Orders must have at least one item before they can be saved."));
            assertTrue(session.server.getStore().list("TO").isEmpty());
        }
    }

    @Test
    public void replenishListsThePartsAtOrBelowTheirReorderPointInTheToGroup() throws Exception {
        try (StandInSession session = start()) {
            LocationGroupObject main = LocationGroupModuleTest.newGroup(session, "Main");
            LocationGroupObject east = LocationGroupModuleTest.newGroup(session, "East");
            // the location group options save "By Location Group" under the name the reorder levels read
            System.setProperty("locationGroupReordering", "true");
            try {
                assertTrue(com.dortevia.sdk.constants.SystemPropertyConst.LOCATION_GROUP_REORDER_LG.getBoolean());
            } finally {
                System.clearProperty("locationGroupReordering");
            }
            com.dortevia.fbdata.part.PartFPO part = new com.dortevia.fbdata.part.PartFPO();
            part.setNum("WIDGET");
            part.setDescription("Widget");
            part.setUomId(1);
            // A reorder level for East with a reorder point of 5 and an order-up-to level of 20;
            // the replenish order should bring the part up to 20.
            com.dortevia.fbdata.part.PartReorderFPO level = new com.dortevia.fbdata.part.PartReorderFPO();
            level.setLocationGroupId(east.getId());
            level.setReorderPoint(new Quantity(5));
            level.setOrderUpToLevel(new Quantity(20));
            com.peldatec.common.data.partreorder.PartReorder reorder = new com.peldatec.common.data.partreorder.PartReorder();
            reorder.getLevels().add(new com.peldatec.common.data.partreorder.PartReorder.PartReorderLevel(level));
            EVEvent request = session.eveManager.createRequest("Part", "updatePart");
            request.addObject(KeyConst.PART, part);
            request.addObject(KeyConst.PART_REORDER, reorder);
            // The part and its reorder levels are saved together in one updatePart request.
            session.eveManager.sendAndWait(request);
            // A one-element array holds the wizard so the Swing task can hand it back to the test
            // thread.
            com.peldatec.client.modules.to.wizards.Replenish.CreateReplenishTOWizard[] wizard = {null};
            session.onSwing(() -> {
                wizard[0] = new com.peldatec.client.modules.to.wizards.Replenish.CreateReplenishTOWizard(session.eveManager);
                ((com.dortevia.gui.combobox.FBComboBox<?>) field(field(wizard[0], "stpLG"), "cboFrom")).setSelectedID(main.getId());
                ((com.dortevia.gui.combobox.FBComboBox<?>) field(field(wizard[0], "stpLG"), "cboTo")).setSelectedID(east.getId());
                // finish builds the order from the chosen groups: Main as From, East as To, set by
                // id on the location group step's boxes.
                wizard[0].finish();
            });
            TransferOrder order = wizard[0].getCreatedTO();
            assertEquals(1, order.getItemsList().size());
            assertEquals("WIDGET", order.getItemsList().get(0).getPart().getNum());
            // The quantity expected is the order-up-to level of 20, not the reorder point.
            assertEquals(new Quantity(20), order.getItemsList().get(0).getQuantityToFulfill());
            assertEquals("East", order.getShipToLG().getName());
        }
    }

    /** With auto numbers on, New after a Save proposes the next number (as PO's and SO's do). */
    @Test
    public void newAfterASaveProposesTheNextAutoNumber() throws Exception {
        try (StandInSession session = start()) {
            LocationGroupObject main = LocationGroupModuleTest.newGroup(session, "Main");
            LocationGroupObject east = LocationGroupModuleTest.newGroup(session, "East");
            int truck = carrier(session);
            // The next number is set on the server through setProperty and also as JVM system
            // properties together with the enabled flag, both of which the test sets before the
            // module is used.
            EVEvent set = session.eveManager.createRequest("Property", "setProperty");
            set.add("key", SystemPropertyConst.TO_AUTO_NUMBER.getName());
            set.add("value", "7001");
            session.eveManager.sendAndWait(set);
            System.setProperty(SystemPropertyConst.TO_AUTO_NUMBER.getName(), "7001");
            System.setProperty(SystemPropertyConst.TO_AUTO_NUMBER_ENABLED.getName(), "true");
            try {
                TOModuleClient module = session.module(TOModuleClient.class);
                session.onSwing(module::activateModule);
                for (int i = 0; i < 2; i++) {
                    session.onSwing(() -> {
                        // Each pass takes the number the factory proposes at that moment, so the
                        // first save gets 7001 and the second 7002.
                        module.loadTO(order(session, TOModule.createNewTransferOrder(session.eveManager).getTransferOrderNum(), main, east, truck, true));
                        click(module, "btnSave");
                    });
                }
                assertEquals("7001", stored(session, 1).getTransferOrderNum());
                assertEquals("7002", stored(session, 2).getTransferOrderNum());
                // After two saves the factory proposes 7003, showing each save moved the counter
                // on by one.
                assertEquals("7003", TOModule.createNewTransferOrder(session.eveManager).getTransferOrderNum());
            } finally {
                System.clearProperty(SystemPropertyConst.TO_AUTO_NUMBER.getName());
                System.clearProperty(SystemPropertyConst.TO_AUTO_NUMBER_ENABLED.getName());
            }
        }
    }

    /** New proposes the user's default group (Main) From and To, not the first by name (a group made later). */
    @Test
    public void aNewOrderProposesTheUsersDefaultGroup() throws Exception {
        try (StandInSession session = start()) {
            LocationGroupObject main = LocationGroupModuleTest.newGroup(session, "Main");
            LocationGroupModuleTest.newGroup(session, "Annex");
            // Called with no arguments after Main and Annex both exist, before the module is
            // opened.
            session.eveManager.getCacheFBData().registerList();
            TOModuleClient module = session.module(TOModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> click(module, "btnNew"));
            // New must select Main's id in both boxes even though Annex sorts before it by name.
            assertEquals(main.getId(), ((com.dortevia.gui.combobox.FBComboBox<?>) field(module, "cboFromLG")).getSelectedID());
            assertEquals(main.getId(), ((com.dortevia.gui.combobox.FBComboBox<?>) field(module, "cboToLG")).getSelectedID());
        }
    }

    /**
     * A group without an address of its own (East) has the company's main address To and From,
     * not the default Ship To address of another group (West Depot of Main).
     */
    @Test
    public void aGroupWithoutAnAddressHasOnlyTheCompanysMainAddress() throws Exception {
        try (StandInSession session = start()) {
            LocationGroupObject main = LocationGroupModuleTest.newGroup(session, "Main");
            LocationGroupObject east = LocationGroupModuleTest.newGroup(session, "East");
            // A default Shipping address named West Depot, tied to Main, added under the Company
            // module.
            Address depot = new Address(AddressTypeConst.SHIPPING);
            depot.setName("West Depot");
            depot.setDefaultFlag(true);
            depot.setLocationGroupId(main.getId());
            EVEvent add = session.eveManager.createRequest("Address Module", "addAddress");
            add.add(KeyConst.MODULE_NAME, "Company");
            add.addObject(KeyConst.ADDRESS, depot);
            session.eveManager.sendAndWait(add);
            TOModuleClient module = session.module(TOModuleClient.class);
            session.onSwing(module::activateModule);
            // East is both From and To; East has no address of its own, so the only candidate the
            // order should get is the company's main office.
            TransferOrder order = order(session, "T100", east, east, carrier(session), true);
            session.onSwing(() -> module.loadTO(order));
            // The assertions read the local order object, so loadTO is expected to fill its Ship
            // To and Ship From addresses.
            assertEquals(AddressTypeConst.MAIN_OFFICE, order.getShipTo().getType());
            assertEquals(AddressTypeConst.MAIN_OFFICE, order.getShipFrom().getType());
        }
    }

    /** An order's address changed in its dialog and the dialog closed by its window's close button: nothing is taken. */
    @Test
    public void anAddressDialogClosedByItsWindowLeavesTheAddress() throws Exception {
        try (StandInSession session = start()) {
            Address address = new Address(AddressTypeConst.SHIPPING);
            address.setName("East Dock");
            int[] result = {-1};
            // A Swing timer polls every 100 ms; because the modal dialog's execute blocks the
            // Swing task while still dispatching events, the timer fires while the dialog is up.
            Timer user = new Timer(100, null);
            user.addActionListener(event -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof DlgAddressEdit dialog && dialog.isShowing()) {
                        // The timer stops as soon as the showing dialog is found, so the
                        // residential box is toggled and the close sent only once.
                        user.stop();
                        ((AbstractButton) Components.named(dialog, "chkResidential")).doClick();
                        // A WINDOW_CLOSING event acts as the window's close button after the
                        // change, instead of any dialog button.
                        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                    }
                }
            });
            session.onSwing(() -> {
                DlgAddressEdit dialog = new DlgAddressEdit(session.frame, true, session.eveManager);
                user.start();
                result[0] = dialog.execute(new ArrayList<>(), address);
            });
            // The test expects 2 from execute when the dialog is closed by its window.
            assertEquals(2, result[0]);
        }
    }
}
