package com.peldatec.client.modules.ship;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static com.peldatec.client.modules.ModuleParts.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.integration.ups.RegisterRequest;
import com.dortevia.integration.ups.ShipperAccount;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.sdk.constants.to.TOStatusConst;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.wizard.WizardDialog;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.client.modules.report.ReportRunTest;
import com.peldatec.client.modules.ship.dialogs.OptionsDialog;
import com.peldatec.client.modules.ship.dialogs.ShippingModuleOptionsPanel;
import com.peldatec.client.modules.ship.wizards.shipitems.SendShipments;
import com.peldatec.common.Module;
import com.peldatec.client.modules.ups.UpsModuleClient;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.swing.pick.panels.PickSearchPanel;
import com.peldatec.common.swing.ship.panels.ShipSearchPanel;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.gadgets.OpenTOGadget;
import com.peldatec.common.swing.swingutil.gadgets.OpenTOGadgetComponent;
import com.peldatec.common.swing.swingutil.gadgets.PickItemGadget;
import com.peldatec.common.swing.swingutil.gadgets.PickItemGadgetComponent;
import com.peldatec.common.swing.swingutil.gadgets.ShipItemGadget;
import com.peldatec.common.swing.swingutil.gadgets.ShipItemGadgetComponent;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.extra.LogicReport;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import java.util.Collections;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/** The picking, shipping and UPS modules' jobs, as the client creates the modules, against the stand-in server. */
public class PickShipModulesTest {

    /**
     * One session per test, opened in setUp and closed in tearDown; the data helper and every
     * module client in the test share it.
     */
    private StandInSession session;
    private PickShipData data;

    /**
     * Runs before each test: the helper's constructor stores group Main, location 100, carrier 1
     * and part and product BOLT before the client's cache lists are registered.
     */
    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        data = new PickShipData(session);
        // the lists the client registers at its start (Client.registerCacheSources)
        session.eveManager.getCacheFBData().registerList();
    }

    /**
     * JUnit runs this after a failing test too, so each test's session is closed whatever the
     * outcome.
     */
    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** With the list sorted, a right click selects the pick shown under the pointer, which the menu acts on. */
    @Test
    public void aRightClickInTheSortedListSelectsThePickUnderThePointer() throws Exception {
        // Two issued orders give two picks, so sorting the list can put them in an order other
        // than the server's.
        data.stock(10);
        data.issuedOrder(1);
        data.issuedOrder(1);
        PickModuleClient module = session.module(PickModuleClient.class);
        session.onSwing(() -> show(session.frame, module));
        session.onSwing(module::activateModule);
        session.onSwing(() -> {
            module.executeSearch();
            PickSearchPanel search = field(module, "pnlPickSearch");
            JTable table = search.getPagedSearchPanel().getTable();
            // by pick number (model column 1), the other way from the order the server sent
            table.getRowSorter().setSortKeys(List.of(new RowSorter.SortKey(1, SortOrder.DESCENDING)));
            // With pick number (model column 1) sorted descending, view row 0 must be model row 1;
            // this checks the sort really reversed the rows before the click is tested.
            assertEquals(1, table.convertRowIndexToModel(0));

            // The cell rectangle is in view coordinates, so the click lands on whatever pick the
            // sorted view shows first.
            Rectangle cell = table.getCellRect(0, 1, true);
            // A single right-button click with the popup-trigger flag set, 5 pixels inside the
            // cell, as a user's right click would arrive.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
            // The selected row's pick must be the one displayed in view row 0; taking the view
            // index as a model index would select the other pick.
            assertEquals(table.getValueAt(0, table.convertColumnIndexToView(1)).toString(),
                    search.getSelectedRowsData().get(0).getPick().getPickNum());
        });
    }

    @Test
    public void pickIsSearchedStartedFinishedAndVoided() throws Exception {
        // Stock of 10 and orders of 3 and 2 give two picks for the search to list; only the first
        // order's pick is worked.
        data.stock(10);
        SO so = data.issuedOrder(3);
        data.issuedOrder(2);
        // pickOf asserts the search finds exactly one pick for the order's number before loading
        // it.
        int pickId = data.pickOf(so).getPickID();
        PickModuleClient module = session.module(PickModuleClient.class);
        assertEquals("the name Home's Pick tile opens", Module.PICK.getName(), module.getModuleName());
        session.onSwing(() -> show(session.frame, module));
        session.onSwing(module::activateModule);
        session.onSwing(() -> {
            module.executeSearch();
            PickSearchPanel search = field(module, "pnlPickSearch");
            assertEquals(session.messages.toString(), 2, search.getPagedSearchPanel().getTable().getRowCount());
            // The pick is loaded after the search so the toolbar acts on this pick, not on a
            // search row.
            module.loadPick(pickId);
            // an item chosen in the items table shows its place and tracking
            ((JTable) field(field(module, "pnlPickItems"), "tblPickItems")).setRowSelectionInterval(0, 0);
            // Start must come before Finish; the status assertion after it confirms the pick is
            // STARTED.
            click(module, "btnStart");
            assertEquals(session.messages.toString(), PickStatusConst.STARTED.getId(), module.getPick().getStatusID());

            // an untracked part asks nothing: the finish wizard puts the items on their tags and finishes them
            click(module, "btnFinish");
            assertEquals(session.messages.toString(), PickStatusConst.FINISHED.getId(), module.getPick().getStatusID());
        });
        // Finishing takes the 3 picked units out: 10 - 3 = 7 on hand, and the order gets a
        // shipment in ENTERED status.
        assertEquals(new Quantity(7), data.onHand());
        assertEquals(ShipStatusConst.ENTERED.getId(), data.shipment(so.getSoFpo().getId()).getStatus());

        // Voiding the finished pick puts it back to ENTERED and returns its 3 units, so on hand is
        // 10 again.
        session.onSwing(() -> click(module, "btnVoid"));
        assertEquals(PickStatusConst.ENTERED.getId(), data.pickOf(so).getStatusID());
        assertEquals(new Quantity(10), data.onHand());
    }

    /** A committed item chosen again in the items table shows its location and tag, and keeps its location. */
    @Test
    public void aCommittedItemChosenAgainKeepsItsLocationAndTag() throws Exception {
        // Two locations with 5 each, so the pick could be served from either one.
        data.location(1, "ShelfA");
        data.location(2, "ShelfB");
        data.stock(1, 5);
        data.stock(2, 5);
        SO so = data.issuedOrder(2);
        int pickId = data.pickOf(so).getPickID();
        // The pick is committed through the mass-save request rather than the module, so it
        // arrives in the module already committed.
        EVEvent commit = session.eveManager.createRequest("Picking", "saveMassPicks");
        commit.addObject("ListPickIDs", new java.util.ArrayList<>(List.of(pickId)));
        commit.add("PickStatus", PickStatusConst.COMMITTED.getId());
        session.eveManager.sendAndWait(commit);
        PickModuleClient module = session.module(PickModuleClient.class);
        session.onSwing(() -> show(session.frame, module));
        session.onSwing(module::activateModule);
        session.onSwing(() -> {
            module.loadPick(pickId);
            Object items = field(module, "pnlPickItems");
            ((JTable) field(items, "tblPickItems")).setRowSelectionInterval(0, 0);
            // Selecting the row again must show the committed item's location, ShelfA, and must
            // leave its source location at 1 rather than replacing it with another.
            assertEquals("ShelfA", ((JLookupComboBox) field(items, "cboPickLoc")).getText());
            assertEquals(1, module.getPick().getItemsList().get(0).getSourceLocation().getLocationID());
            // The tag combo shows the tag number as text, so the item's tag number is compared as
            // a string.
            assertEquals(String.valueOf(module.getPick().getItemsList().get(0).getTag().getNum()),
                    ((JLookupComboBox) field(items, "cboPickTag")).getText());
        });
    }

    /** An untagged item set to another pick location is finished from the toolbar with that location's stock. */
    @Test
    public void anUntaggedItemSetToAnotherLocationIsFinishedFromThere() throws Exception {
        // Both locations hold 5, so the quantities taken afterwards show which location the item
        // was finished from.
        data.location(1, "ShelfA");
        data.location(2, "ShelfB");
        data.stock(1, 5);
        data.stock(2, 5);
        SO so = data.issuedOrder(2);
        PickModuleClient module = session.module(PickModuleClient.class);
        session.onSwing(() -> show(session.frame, module));
        session.onSwing(module::activateModule);
        session.onSwing(() -> {
            module.loadPick(data.pickOf(so).getPickID());
            Object items = field(module, "pnlPickItems");
            ((JTable) field(items, "tblPickItems")).setRowSelectionInterval(0, 0);
            ((JLookupComboBox) field(items, "cboPickLoc")).setSelectedID(2);
            click(module, "btnFinish");
        });
        assertEquals(session.messages.toString(), PickStatusConst.FINISHED.getId(), data.pickOf(so).getStatusID());
        // Location 1 is untouched at 5, and location 2 drops by the 2 picked: 5 - 2 = 3.
        assertEquals(new Quantity(5), data.onHand(1));
        assertEquals(new Quantity(3), data.onHand(2));
    }

    /** A lot-tracked item is committed by the toolbar's Commit, its wizard starting in a location that holds it, and finished. */
    @Test
    public void aLotTrackedItemIsCommittedAndFinishedFromTheToolbar() throws Exception {
        // stockLot makes BOLT lot-tracked and counts 5 units of lot L100 into ShelfA, so
        // committing needs the tracking wizard.
        data.location(1, "ShelfA");
        data.stockLot(1, 5);
        SO so = data.issuedOrder(2);
        int pickId = data.pickOf(so).getPickID();
        PickModuleClient module = session.module(PickModuleClient.class);
        session.onSwing(() -> show(session.frame, module));
        session.onSwing(module::activateModule);
        // The answer is queued before the clicks, so a prompt raised while committing or finishing
        // receives "Finish".
        session.answer("Finish");
        session.onSwing(() -> {
            module.loadPick(pickId);
            click(module, "btnCommit");
        });
        // Commit and Finish are separate toolbar actions; the pick is reread from the server after
        // each one to check its stored status.
        assertEquals(session.messages.toString(), PickStatusConst.COMMITTED.getId(), data.pickOf(so).getStatusID());
        session.onSwing(() -> click(module, "btnFinish"));
        assertEquals(session.messages.toString(), PickStatusConst.FINISHED.getId(), data.pickOf(so).getStatusID());
        // The 2 lot units picked leave 5 - 2 = 3 in ShelfA.
        assertEquals(new Quantity(3), data.onHand(1));
    }

    /** A priority chosen for a pick and saved shows by its name in the pick and its list row. */
    @Test
    public void aSavedPriorityShowsByItsName() throws Exception {
        // No stock is needed here: only the pick's priority is chosen and saved.
        SO so = data.issuedOrder(1);
        int pickId = data.pickOf(so).getPickID();
        PickModuleClient module = session.module(PickModuleClient.class);
        session.onSwing(() -> show(session.frame, module));
        session.onSwing(module::activateModule);
        session.onSwing(() -> {
            module.loadPick(pickId);
            ((FBConstComboBox<?>) field(module, "cboPriority")).setSelectedItem(PriorityConst.HIGHEST);
            click(module, "btnSave");
            // The module's reloaded pick names the priority "1-Highest"; rereading it through
            // pickOf below checks the saved value as well.
            assertEquals(session.messages.toString(), "1-Highest", module.getPick().getPriorityName());
        });
        assertEquals("1-Highest", data.pickOf(so).getPriorityName());
    }

    /**
     * The dashboard's Items to be Picked, Items to be Shipped and Open Transfer Orders gadgets
     * (their status filters sent by name, or as the gadget's number) list the open pick, shipment
     * and transfer order, and not the finished pick or the fulfilled order.
     */
    @Test
    public void dashboardGadgetsListTheOpenPicksShipmentsAndTransferOrders() throws Exception {
        // The first order's pick is finished, giving one entered shipment, while the second
        // order's pick stays open.
        data.stock(10);
        data.finish(data.pickOf(data.issuedOrder(3)));
        data.issuedOrder(2);
        // Two transfer orders go straight into the store, with each ID equal to its status ID;
        // only the shipped one counts as open, the fulfilled one must be left out.
        for (int status : new int[] {TOStatusConst.SHIPPED.getId(), TOStatusConst.FULFILLED.getId()}) {
            com.dortevia.fbo.impl.orders.TransferOrderImpl order = new com.dortevia.fbo.impl.orders.TransferOrderImpl();
            order.setID(status);
            order.setStatusID(status);
            session.server.getStore().put("TO", status, order);
        }
        session.onSwing(() -> {
            // Building each gadget component fills its paged search at once; the inner search
            // panel is read by field name.
            PnlPagedSearch<?, ?> picks = field(new PickItemGadgetComponent(new PickItemGadget(session.eveManager, null),
                    session.eveManager, null), "pnlPagedSearch");
            PnlPagedSearch<?, ?> shipments = field(new ShipItemGadgetComponent(new ShipItemGadget(session.eveManager, null),
                    session.eveManager, null), "pnlPagedSearch");
            PnlPagedSearch<?, ?> orders = field(new OpenTOGadgetComponent(new OpenTOGadget(session.eveManager, null),
                    session.eveManager, null), "pnlPagedSearch");
            // One row each: the second order's open pick, the first order's entered shipment, and
            // the shipped transfer order.
            assertEquals(session.messages.toString(), 1, picks.getTable().getRowCount());
            assertEquals(session.messages.toString(), 1, shipments.getTable().getRowCount());
            assertEquals(session.messages.toString(), 1, orders.getTable().getRowCount());
        });
    }

    /** What one pick's committed item holds on a tag is not offered to another pick. */
    @Test
    @SuppressWarnings("unchecked")
    public void aCommittedItemHoldsItsTagFromOtherPicks() throws Exception {
        // Both orders draw on the same 10 units in location 100, so they compete for one tag.
        data.stock(10);
        com.dortevia.fbo.impl.picking.PickImpl first = data.pickOf(data.issuedOrder(3));
        SO second = data.issuedOrder(2);
        // The second pick's request is kept and sent again later to reread the tag after the first
        // pick is saved.
        EVEvent request = session.eveManager.createRequest("Picking", "getPick");
        request.add("PickID", data.pickOf(second).getPickID());
        // The location list is keyed by part number; its first location's first tag holds all 10
        // units.
        com.dortevia.fbo.Tag tag = ((java.util.Map<String, List<com.dortevia.fbo.LocationInfo>>) session.eveManager.sendAndWait(request)
                .getObject("Location List")).get("BOLT").get(0).getTagList().get(0);
        assertEquals(new Quantity(10), tag.getQuantityAvailable());
        // committed on the tag, as the items panel's Find or a chosen tag does, and saved
        first.getItemsList().get(0).setTag(tag);
        first.getItemsList().get(0).setStatus(com.dortevia.sdk.constants.pick.PickItemStatusConst.COMMITTED);
        EVEvent save = session.eveManager.createRequest("Picking", "savePick");
        save.addObject("Pick", first);
        session.eveManager.sendAndWait(save);
        tag = ((java.util.Map<String, List<com.dortevia.fbo.LocationInfo>>) session.eveManager.sendAndWait(request)
                .getObject("Location List")).get("BOLT").get(0).getTagList().get(0);
        // The tag now offers the second pick 10 - 3 = 7.
        assertEquals(new Quantity(7), tag.getQuantityAvailable());
    }

    /** A move transfer order's pick is a Move pick: its items' destination tag takes only a number. */
    @Test
    @SuppressWarnings("unchecked")
    public void aMovePickAsksForANumberedDestinationTag() throws Exception {
        // A move transfer order for 2 BOLT out of Main; saving it creates the pick that is found
        // below by the transfer order number.
        data.stock(10);
        com.dortevia.fbo.impl.orders.TransferOrderImpl order = new com.dortevia.fbo.impl.orders.TransferOrderImpl();
        order.setTypeID(com.dortevia.sdk.constants.to.TOTypeConst.MOVE.getId());
        order.setStatusID(com.dortevia.sdk.constants.to.TOStatusConst.ISSUED.getId());
        order.setShipFromLG(new com.dortevia.fbo.impl.LocationGroupImpl(data.locationGroupId, "Main", true, 0));
        com.dortevia.fbo.impl.orders.TransferOrderItemImpl line = new com.dortevia.fbo.impl.orders.TransferOrderItemImpl();
        line.setQuantityToFulfill(new Quantity(2));
        com.dortevia.fbo.impl.part.PartImpl part = new com.dortevia.fbo.impl.part.PartImpl();
        part.setID(data.partId);
        line.setPart(part);
        order.setItemsList(new java.util.ArrayList<>(List.of(line)));
        EVEvent request = session.eveManager.createRequest("Transfer Order", "saveTO");
        request.addObject("TO", order);
        String num = ((com.dortevia.fbo.impl.orders.TransferOrderImpl) session.eveManager.sendAndWait(request).getObject("TO")).getTransferOrderNum();
        EVEvent search = session.eveManager.createRequest("Picking", "getPickSearchList");
        search.add("OrderNum", num);
        // The pick search by that number is expected to return the move pick as its first row.
        int pickId = ((List<com.dortevia.fbdata.warehouse.PickSearch>) session.eveManager.sendAndWait(search).getObject(KeyConst.SEARCH_RESULTS)).get(0).getId();
        PickModuleClient module = session.module(PickModuleClient.class);
        session.onSwing(() -> show(session.frame, module));
        session.onSwing(module::activateModule);
        session.onSwing(() -> {
            module.loadPick(pickId);
            ((JTable) field(field(module, "pnlPickItems"), "tblPickItems")).setRowSelectionInterval(0, 0);
            // The destination tag field must be visible for a Move pick once an item row is
            // selected.
            JTextField destTag = field(field(module, "pnlPickItems"), "txtDestTag");
            assertTrue(destTag.isVisible());
            destTag.setText("abc");
            // The first key listener is called directly with a null event, so its check runs on
            // the text "abc" just as a typed key would trigger it.
            destTag.getKeyListeners()[0].keyReleased(null);
        });
        // The listener reports through session.messages, where the refusal of a non-numeric tag is
        // expected.
        assertTrue(session.messages.toString(), session.messages.toString().contains("Destination Tag must be a Number."));
    }

    /**
     * The ship items wizard (Ship) opens with the focus in the carrier list, where its first step's
     * onShow puts it; the carriers ticked, the next step lists their shipments.
     */
    @Test
    public void shipItemsWizardListsTheShipmentsOfTheCarriersTicked() throws Exception {
        // Finishing the pick of 3 leaves one entered shipment for carrier 1, the only carrier the
        // wizard can list.
        data.stock(10);
        SO so = data.issuedOrder(3);
        data.finish(data.pickOf(so));
        session.onSwing(() -> {
            SendShipments wizard = new SendShipments(session.eveManager, null);
            WizardDialog dialog = new WizardDialog(session.frame, false, wizard);
            dialog.showWizard();
            // The focus owner is compared by identity with the carrier table, the component the
            // first step's onShow focuses.
            assertTrue(dialog.getMostRecentFocusOwner() == field(field(wizard, "selectCarrier"), "carrierTable"));
            ((JButton) field(field(wizard, "selectCarrier"), "selectAllButton")).doClick();
            ((JButton) field(dialog, "btnNext")).doClick();
            FBTableModel<?> shipments = field(field(wizard, "selectShipments"), "mdlBatchShip");
            assertEquals(session.messages.toString(), 1, shipments.getTableData().size());
            // The dialog is disposed inside the same Swing task so it does not outlive the test.
            dialog.dispose();
        });
    }

    @Test
    public void shipmentIsPackedShippedAndVoided() throws Exception {
        // Finishing the pick creates the entered shipment that the module packs, ships and voids
        // in turn.
        data.stock(10);
        SO so = data.issuedOrder(3);
        data.finish(data.pickOf(so));
        int shipId = data.shipment(so.getSoFpo().getId()).getID();
        ShipModuleClient module = session.module(ShipModuleClient.class);
        assertEquals("the name Home's Shipping tile opens", Module.SHIP.getName(), module.getModuleName());
        session.onSwing(() -> show(session.frame, module));
        session.onSwing(module::activateModule);
        session.onSwing(() -> {
            module.executeSearch();
            ShipSearchPanel search = field(module, "pnlShipSearch");
            // The search must list exactly that one shipment before it is loaded by ID.
            assertEquals(session.messages.toString(), 1, search.getPagedSearchPanel().getTable().getRowCount());
            module.loadData(shipId);
            click(module, "btnPack");
        });
        Shipment packed = data.shipment(so.getSoFpo().getId());
        // Pack is checked on the server's copy of the shipment, not on the module's own state.
        assertEquals(session.messages.toString(), ShipStatusConst.PACKED.getId(), packed.getStatus());

        // A "Yes" answer is queued for the confirmation the ship action raises.
        session.answer("Yes");
        session.onSwing(() -> click(module, "btnShipOrder"));
        assertEquals(session.messages.toString(), ShipStatusConst.SHIPPED.getId(), data.shipment(so.getSoFpo().getId()).getStatus());
        // Shipping all 3 units fulfils the sales order.
        assertEquals(SOStatusConst.FULFILLED.getId(), data.soStatus(so));

        // The void through cancelButton also asks for confirmation, so another "Yes" is queued.
        session.answer("Yes");
        session.onSwing(() -> click(module, "cancelButton"));
        assertEquals(session.messages.toString(), ShipStatusConst.ENTERED.getId(), data.shipment(so.getSoFpo().getId()).getStatus());
        // Voiding the shipment returns it to ENTERED and the order to ISSUED.
        assertEquals(SOStatusConst.ISSUED.getId(), data.soStatus(so));
        // the line, left with nothing fulfilled, has no fulfilment date
        assertNull(SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null).getSoItems().get(0)
                .getSalesOrderItemFPO().getDateLastFulfillment());
    }

    /** A changed UPS contact phone, saved, replaces the one saved before with the shipment. */
    @Test
    public void aChangedContactPhoneReplacesTheSavedOne() throws Exception {
        // An order of 1 with a finished pick gives the shipment whose ship-to phone is edited.
        data.stock(10);
        SO so = data.issuedOrder(1);
        data.finish(data.pickOf(so));
        ShipModuleClient module = session.module(ShipModuleClient.class);
        session.onSwing(() -> {
            show(session.frame, module);
            module.activateModule();
            module.loadData(data.shipment(so.getSoFpo().getId()).getID());
            javax.swing.JTextField phone = field(module, "txtCustomerPhone");
            phone.setText("555-0100");
            click(module, "btnSave");
            // A second save with another phone must replace the stored entry rather than add a
            // second one.
            phone.setText("555-0199");
            click(module, "btnSave");
        });
        List<com.dortevia.fbdata.accounts.AddressInformation> infos = data.shipment(so.getSoFpo().getId()).getShipTo().getAddressInformationList();
        // Exactly one address information entry remains, and it holds the second phone.
        assertEquals(session.messages.toString(), 1, infos.size());
        assertEquals("555-0199", infos.get(0).getData());
    }

    /** The save question names the shipment's order by its number, the order link's text. */
    @Test
    public void theSaveQuestionNamesTheOrderByItsNumber() throws Exception {
        // A finished pick of 1 gives the shipment that the save question refers to.
        data.stock(10);
        SO so = data.issuedOrder(1);
        data.finish(data.pickOf(so));
        int shipId = data.shipment(so.getSoFpo().getId()).getID();
        ShipModuleClient module = session.module(ShipModuleClient.class);
        session.onSwing(() -> show(session.frame, module));
        session.onSwing(module::activateModule);
        // "No" is queued so the save question is answered without saving.
        session.answer("No");
        session.onSwing(() -> {
            module.loadData(shipId);
            // The controller is marked modified so checkForSave has something to ask about.
            module.getController().setModified(true);
            module.checkForSave();
        });
        // The question must name the order by its number, as its order link does.
        assertTrue(session.messages.toString(), session.messages.toString().contains("Shipment for Sales Order " + so.getSoFpo().getNum() + "?"));
    }

    @Test
    public void aPickWithoutLocationGroupAndAShipmentWithoutCarrierAreNotSaved() throws Exception {
        data.stock(10);
        // A pick of 1 whose location group is cleared below, so saving it must fail.
        int pickId = data.pickOf(data.issuedOrder(1)).getPickID();
        PickModuleClient picking = session.module(PickModuleClient.class);
        session.onSwing(() -> show(session.frame, picking));
        session.onSwing(picking::activateModule);
        session.onSwing(() -> {
            picking.loadPick(pickId);
            ((com.dortevia.gui.combobox.FBComboBox<?>) field(picking, "cboLocationGroup")).setSelectedID(-1);
            // With the group cleared by the selected ID -1, savePick returns false and reports the
            // missing group.
            assertTrue(!picking.savePick(picking.getPick(), true));
            assertTrue(session.messages.toString(), session.messages.toString().contains("Please specify a Location Group."));
        });

        // Carrier ID 0 stands for no carrier, so this order's shipment has none to pack with.
        SO noCarrier = data.issuedOrder(1, 0);
        data.finish(data.pickOf(noCarrier));
        int shipId = data.shipment(noCarrier.getSoFpo().getId()).getID();
        ShipModuleClient shipping = session.module(ShipModuleClient.class);
        session.onSwing(() -> show(session.frame, shipping));
        session.onSwing(shipping::activateModule);
        session.onSwing(() -> {
            shipping.loadData(shipId);
            // Packing without a carrier is refused with a message.
            click(shipping, "btnPack");
            assertTrue(session.messages.toString(), session.messages.toString().contains("Please select a carrier."));
        });
        // The refused pack leaves the stored shipment in ENTERED.
        assertEquals(ShipStatusConst.ENTERED.getId(), data.shipment(noCarrier.getSoFpo().getId()).getStatus());
    }

    @Test
    public void aUpsShipmentIsQuotedAndAccepted() throws Exception {
        // A second carrier, ID 2 named UPS, with service 7 "Ground" whose code is 03, is put
        // straight into the store.
        data.stock(10);
        com.dortevia.fbdata.setup.CarrierSearch ups = new com.dortevia.fbdata.setup.CarrierSearch();
        ups.setId(2);
        ups.setName("UPS");
        session.server.getStore().put("CARRIER", 2, ups);
        com.dortevia.fbdata.shipping.CarrierServiceFpo ground = new com.dortevia.fbdata.shipping.CarrierServiceFpo();
        ground.setId(7);
        ground.setCarrierId(2);
        ground.setName("Ground");
        ground.setCode("03");
        session.server.getStore().put("CARRIER_SERVICE", 7, ground);
        registerUps();
        // The cache lists are registered again so the client sees the new carrier and service
        // added after setUp.
        session.eveManager.getCacheFBData().registerList();
        // The order uses carrier 2, so its shipment is a UPS shipment.
        SO so = data.issuedOrder(2, 2);
        data.finish(data.pickOf(so));
        int shipId = data.shipment(so.getSoFpo().getId()).getID();
        ShipModuleClient module = session.module(ShipModuleClient.class);
        session.onSwing(() -> show(session.frame, module));
        session.onSwing(module::activateModule);
        session.answer("Yes");
        session.onSwing(() -> {
            module.loadData(shipId);
            ((com.dortevia.gui.combobox.FBComboBox<?>) field(module, "cboCarrierServices")).setSelectedID(7);
            Shipment shipment = field(module, "shipment");
            com.dortevia.fbdata.accounts.State utah = new com.dortevia.fbdata.accounts.State();
            utah.setCode("UT");
            // The ship-to state is set to UT before the quote is asked for.
            shipment.getShipTo().setState(utah);
            // The first carrier's freight weight of 4 is the weight priced in the quote.
            shipment.getCartons().get(0).setFreightWeight(new Quantity(4));
            click(module, "btnUPSQuote");
        });
        // 9.00 + 4 lb x 0.55 (the settings' Ground rate), accepted: the carton has its tracking number
        assertTrue(session.messages.toString(), session.messages.toString().contains("$11.20"));
        // After acceptance the stored carton must carry a tracking number.
        assertTrue(data.shipment(so.getSoFpo().getId()).getCartons().get(0).getTrackingNum() != null);
    }

    /**
     * Registers one UPS shipper account, then requests the access license, as the UPS tests expect
     * both to be done.
     */
    private void registerUps() {
        RegisterRequest registration = new RegisterRequest();
        ShipperAccount account = new ShipperAccount();
        account.setAccountNumber("A1B2C3");
        registration.setShipperAccount(account);
        EVEvent request = session.eveManager.createRequest("Integration", "registerWithUPS");
        request.addObject(KeyConst.UPS_REGISTER_REQUEST, registration);
        session.eveManager.sendAndWait(request);
        session.eveManager.sendAndWait(session.eveManager.createRequest("Integration", "getUPSAccessLicenseRequest"));
    }

    /**
     * The UPS wizard's address lists only UPS-served countries: those the UpsCountries setting names,
     * of the server's own (US, CA, AU) and those added.
     */
    @Test
    public void countriesUpsServesAreMarkedWhenAdded() throws Exception {
        // The country list is registered so additions made through the address module show in the
        // client's cache.
        session.eveManager.getCacheFBData().registerList(com.dortevia.sdk.constants.CacheListTypeConst.COUNTRY, "Address Module", "getCountryList");
        for (String code : new String[] {"MX", "NL"}) {
            com.dortevia.fbdata.accounts.Country country = new com.dortevia.fbdata.accounts.Country();
            country.setCode(code);
            country.setName(code + " land");
            EVEvent request = session.eveManager.createRequest("Address Module", "addCountry");
            request.addObject(KeyConst.COUNTRY_NEW, country);
            session.eveManager.sendAndWait(request);
        }
        List<com.dortevia.fbdata.accounts.Country> countries = session.eveManager.getCacheFBData().getList(com.dortevia.sdk.constants.CacheListTypeConst.COUNTRY);
        // The server's US, CA and AU plus the added MX and NL make 5 countries.
        assertEquals(5, countries.size());
        for (com.dortevia.fbdata.accounts.Country country : countries) {
            // Only US, CA and MX must carry the UPS flag; AU and NL must not, and each failure
            // names the country's code.
            assertEquals(country.getCode(), List.of("US", "CA", "MX").contains(country.getCode()), country.getUPS());
        }
    }

    @Test
    public void upsModuleListsTheRegisteredAccounts() throws Exception {
        // One registration, so the module's accounts table should show one row.
        registerUps();

        UpsModuleClient module = session.module(UpsModuleClient.class);
        session.onSwing(() -> show(session.frame, module));
        session.onSwing(module::activateModule);
        session.onSwing(() -> {
            FBTableModel<?> accounts = field(module, "mdlAccounts");
            assertEquals(session.messages.toString(), 1, accounts.getTableData().size());
        });
    }
    /** The shipping options open with the server's settings and save them; a dimensional factor of zero is refused. */
    @Test
    public void shipOptionsAreShownAndSaved() throws Exception {
        // The panel is read by field name from a new options dialog; loadData then setData fill it
        // from the server's settings.
        ShippingModuleOptionsPanel panel = field(new OptionsDialog(session.eveManager), "optionsPanel");
        session.onSwing(() -> {
            panel.loadData();
            panel.setData();
            JTextField factor = field(panel, "txtDimensionalFactor");
            factor.setText("0");
            // A factor of 0 is refused, so saveData returns false; 150 is then accepted and saved.
            assertFalse(panel.saveData());
            factor.setText("150");
            assertTrue(panel.saveData());
        });
        // The refusal must be the first message the session recorded.
        assertTrue(session.messages.toString(), session.messages.get(0).contains("The dimensional factor must be greater than zero."));
        // The saved factor is stored in the server's properties as the text "150".
        assertEquals("150", session.server.getStore().getProperty(SystemPropertyConst.SHIP_DIMENSIONAL_FACTOR.getName()));
        // opened again while the client runs, the options show what was saved
        ShippingModuleOptionsPanel reopened = field(new OptionsDialog(session.eveManager), "optionsPanel");
        session.onSwing(() -> {
            // A new dialog loads again from the server, so it must show the saved 150.
            reopened.loadData();
            reopened.setData();
            assertEquals("150", ((JTextField) field(reopened, "txtDimensionalFactor")).getText());
        });
    }

    /** The shipping module's report of the shipment it prints (by its ID): the shipment's status in words. */
    @Test
    public void aShipmentsStatusIsPrintedInWords() throws Exception {
        // Stock of 5 and an order of 2 whose pick is finished leave one shipment in ENTERED.
        data.stock(5);
        SO so = data.issuedOrder(2);
        data.finish(data.pickOf(so));
        Shipment shipment = data.shipment(so.getSoFpo().getId());
        // The Shipping module's report is run with shipID set to the shipment's ID followed by a
        // semicolon.
        String text = ReportRunTest.text(LogicReport.runReport(session.eveManager, LookupClient.getReportByModuleName(session.eveManager, "Shipping"),
                Collections.singletonMap("shipID", shipment.getID() + ";")));
        // The status is expected on its own line as the word "Entered", not as its numeric ID.
        assertTrue(text, text.contains("\nEntered\n"));
    }
}
