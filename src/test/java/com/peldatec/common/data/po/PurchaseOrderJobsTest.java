/*
 * Drives purchase order and receiving jobs through PO and through requests sent on the session's
 * EVEManager, then checks numbers, statuses, receipts, stock, search rows and what dialogs and
 * panels show. Before each test an admin StandInSession is opened and its store is given parts 1
 * to 4 and location 1, Stock in group Main; after each test the session is closed. newPO builds
 * orders from those parts, receipt and receive read and receive an order's receipt lines, and
 * inventoryPart and partWithReorder save parts as the part module does. Swing work goes through
 * session.onSwing, and shown text is checked in session.messages.
 */
package com.peldatec.common.data.po;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.part.PartReorderFPO;
import com.dortevia.fbdata.purchases.POSearch;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.setup.PaymentTermsFPO;
import com.dortevia.fbdata.vendor.VendorFPO;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.receiving.ReceiptFpo;
import com.dortevia.fbdata.warehouse.ReceivingSearch;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.VendorCostRule;
import com.dortevia.fbo.impl.VendorCostRuleImpl;
import com.dortevia.fbo.impl.wo.MOImpl;
import com.dortevia.fbo.impl.wo.MOItemImpl;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.PaymentTermsTypeConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.sdk.constants.ReceiptStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.peldatec.client.modules.Components;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.po.dialogs.POItemDialog;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.common.data.inventory.IReorderReportDTO;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.vendor.wizards.newvendor.NewVendorManager;
import com.peldatec.common.swing.po.wizards.autopo.AutoPOManager;
import com.peldatec.common.swing.swingutil.gadgets.OpenPOGadget;
import com.peldatec.common.swing.swingutil.gadgets.OpenPOGadgetComponent;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.util.DTOProxyFactory;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.common.swing.receiving.wizards.reconcileOrder.ReconcileOrderWizard;
import com.peldatec.fb.receiving.Receiving;
import com.peldatec.util.DateUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.InventoryStock;
import standin.server.StandInSession;

/**
 * Purchase order and receiving jobs against the stand-in server, through PO (as the PO module
 * saves, issues and reloads orders) and the receiving requests the receiving module sends.
 */
public class PurchaseOrderJobsTest {

    /**
     * Opened in login and closed in logout, one session per test.
     */
    private StandInSession session;

    @Before
    public void login() throws Exception {
        session = StandInSession.admin();
        // Parts P1 to P4 go straight into the store's PART cache list with IDs 1 to 4, which
        // newPO's lines use.
        for (int id = 1; id <= 4; id++) {
            session.server.getStore().put(CacheListType.PART.name(), id, new PartSearchImpl(id, "P" + id, "Part " + id,
                    10, "ea", 1, true, false, "", false, false, false));
        }
        // Location 1 is the one that every receive in this class accepts into.
        session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock", "", "Main", 1,
                100, 0, 10, true, true));
    }

    @After
    public void logout() throws Exception {
        session.close();
    }

    private PO newPO(int vendorId, int lines) {
        PO po = new PO(session.eveManager);
        po.getPoFpo().setVendorId(vendorId);
        for (int i = 1; i <= lines; i++) {
            POItem item = new POItem(po);
            item.getPoItemFPO().setPartId(i);
            item.getPoItemFPO().setPartNum("P" + i);
            item.getPoItemFPO().setUnitCost(new Money("2.50"));
            item.setQuantity(new Quantity(4));
            po.addItem(item);
        }
        return po;
    }

    /** With the lines sorted by part number (A-100 line 2 first), a double click edits the line shown under the pointer. */
    @Test
    public void aDoubleClickInTheSortedLinesEditsTheLineUnderThePointer() throws Exception {
        // The client caches are registered on the Swing thread before lines are made from saved
        // parts.
        session.onSwing(() -> session.eveManager.getCacheFBData().registerList());
        PO po = newPO(1, 0);
        po.getPoFpo().setLocationGroupId(1);
        // Lines go in as C-300, A-100 and B-200, so A-100 is model row 1.
        for (String number : new String[] {"C-300", "A-100", "B-200"}) {
            POItem line = po.createPOItem(inventoryPart(number), session.eveManager);
            line.setQuantity(new Quantity(1));
            po.addItem(line);
        }
        // The order is saved first because the module loads it by ID.
        PO.save(po, false, null, null, session.eveManager);
        com.peldatec.client.modules.po.POModuleClient module = session.module(com.peldatec.client.modules.po.POModuleClient.class);
        session.onSwing(() -> {
            session.frame.setContentPane(module);
            session.frame.setSize(1200, 800);
            session.frame.setVisible(true);
            module.activateModule();
            // The frame is shown with the module as its content, so the table has real cell bounds
            // for the click below.
            module.loadData(po.getID());
        });
        session.onSwing(() -> {
            JTable table = Components.named(module, "poItemsTable");
            // Sorting column 1 ascending puts A-100 in view row 0, which the next line checks maps
            // to model row 1.
            table.getRowSorter().setSortKeys(List.of(new RowSorter.SortKey(1, SortOrder.ASCENDING)));
            assertEquals(1, table.convertRowIndexToModel(0));
            Rectangle cell = table.getCellRect(0, 2, true);
            // A press with click count 2 is dispatched straight to the table at a point inside
            // view row 0, column 2. Editing C-300, model row 0, would mean the view row was used
            // without conversion.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    cell.x + 5, cell.y + 5, 2, false, MouseEvent.BUTTON1));
        });
        // The line editor's text lands in session.messages; A-100 there shows the sorted row was
        // converted to the right line.
        assertTrue(session.messages.toString(), session.messages.toString().contains("A-100"));
    }

    /**
     * Asks for the order's receipt by the order's ID. The reply holds the Receipt and its
     * ReceiptItemDetails, and it is of type 201 when the order has no receipt, as after unissue.
     */
    private EVEvent receipt(PO po) {
        EVEvent request = session.eveManager.createRequest("Receiving", "getReceiptDetails");
        request.add("Purchase Order", po.getID());
        return session.eveManager.sendAndWait(request);
    }

    /** The PO e-mail's SalesOrder.csv: the export of the saved order's lines (as EmailClient asks it). */
    @Test
    public void exportAsSalesOrderWritesTheOrdersLines() throws Exception {
        PO po = newPO(1, 2);
        po.getItem(2).getPoItemFPO().setVendorPartNum("V-2");
        PO.save(po, false, null, null, session.eveManager);
        java.io.File file = java.io.File.createTempFile("SalesOrder", ".csv");
        file.deleteOnExit();
        com.peldatec.common.data.part.ExportManager manager = new com.peldatec.common.data.part.ExportManager(session.eveManager);
        // This is the PO e-mail's export type; it is given the saved order's ID and the temp file
        // to write.
        manager.setType("ExportPurchaseOrderAsSalesOrder");
        manager.setPoIds(new int[] {po.getID()});
        manager.setFilename(file.getPath());
        assertTrue(manager.getErrorMessage(), manager.execute());
        // Each line gives the order number 1001 as CustomerPO, the part or vendor number, quantity
        // 4 and price 2.50, with description and UOM left empty.
        assertEquals(List.of("CustomerPO,ProductNumber,Description,Quantity,UOM,UnitPrice", "1001,P1,,4,,2.50", "1001,V-2,,4,,2.50"),
                java.nio.file.Files.readAllLines(file.toPath()));
    }

    @SuppressWarnings("unchecked")
    private EVEvent receive(List<ReceiveItem> items, int quantity) {
        for (ReceiveItem item : items) {
            ReceivedReceipt accepted = FBObjectFactory.createReceiveReceipt();
            accepted.setItemType(10);
            accepted.setLocationID(1);
            accepted.setQuantity(new Quantity(quantity));
            ReceivedReceipts received = FBObjectFactory.createReceiveReceipts();
            received.setReceivedReceipts(new ArrayList<>(List.of(accepted)));
            item.setReceivedReceipts(received);
        }
        EVEvent request = session.eveManager.createRequest("Receiving", "receiveItems");
        request.addObject("ReceiptItemDetails", new ArrayList<>(items));
        return session.eveManager.sendAndWait(request);
    }

    @Test
    public void saveGivesNumbersAndReloads() {
        PO first = newPO(1, 2);
        // Numbers are given in save order starting from 1001, and an order saved without issuing
        // is a bid request.
        PO.save(first, false, null, null, session.eveManager);
        PO second = newPO(1, 1);
        PO.save(second, false, null, null, session.eveManager);

        assertEquals("1001", first.getNumber());
        assertEquals("1002", second.getNumber());
        assertEquals(POStatusConst.BID_REQUEST.getId(), first.getStatusID());
        // PO.loadPO reads an order by ID and PO.load reads one by number; the reload keeps both
        // lines in order, with P2 second.
        PO loaded = PO.loadPO(first.getID(), session.eveManager);
        assertEquals(2, loaded.getNumItems());
        assertEquals("P2", loaded.getItem(2).getPoItemFPO().getPartNum());
        assertEquals(second.getID(), PO.load("1002", session.eveManager).getID());

        // clone copies order 1001 to the next number, 1003, with both lines and again as a bid
        // request.
        EVEvent copy = session.eveManager.createRequest("Purchase Order", "clone");
        copy.add("po ID", first.getID());
        assertEquals("1003", session.eveManager.sendAndWait(copy).getString("num"));
        PO copied = PO.load("1003", session.eveManager);
        assertEquals(2, copied.getNumItems());
        assertEquals(POStatusConst.BID_REQUEST.getId(), copied.getStatusID());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void searchByNumberStatusAndVendor() {
        // Vendor names come from the store's VENDOR cache list, which is filled before the orders
        // are saved.
        session.server.getStore().put(CacheListType.VENDOR.name(), 1, vendor(1, "Acme Supply"));
        session.server.getStore().put(CacheListType.VENDOR.name(), 2, vendor(2, "Bolt Works"));
        PO.save(newPO(1, 1), false, null, null, session.eveManager);
        // Saving with true issues the order, so 1002 is listed as Issued.
        PO.save(newPO(2, 1), true, null, null, session.eveManager);

        EVEvent search = session.eveManager.createRequest("Purchase Order", "getPOList");
        search.add("status", POStatusConst.COMBO_ALL_OPEN.getId());
        // This asks for all open orders whose vendor name contains "bolt", regardless of case:
        // only order 1002 of Bolt Works matches.
        search.add("vendorName", "bolt");
        List<POSearch> rows = (List<POSearch>) session.eveManager.sendAndWait(search).getObject(KeyConst.SEARCH_RESULTS);
        assertEquals(1, rows.size());
        assertEquals("1002", rows.get(0).getNum());
        assertEquals("Bolt Works", rows.get(0).getVendor());
        assertEquals("Issued", rows.get(0).getStatus());

        // Issuing made a receipt, which is found by the order number and shows the same vendor
        // name.
        EVEvent receipts = session.eveManager.createRequest("Receiving", "getList");
        receipts.add(KeyConst.ORDER_NUM, "1002");
        List<ReceivingSearch> receiptRows = (List<ReceivingSearch>) session.eveManager.sendAndWait(receipts)
                .getObject(KeyConst.SEARCH_RESULTS);
        assertEquals(1, receiptRows.size());
        assertEquals("Bolt Works", receiptRows.get(0).getVendorName());
    }

    /** The PO record type's active fields with the value typed in Region, as the module's Custom Fields tab gives them. */
    private List<com.dortevia.fbo.CustomField> region(String value) {
        // Only Region is defined for PO records, so it is the first field of the reply.
        EVEvent request = session.eveManager.createRequest("Custom Field", "getCustomFields");
        request.addObject(KeyConst.TABLE_ID, com.dortevia.sdk.constants.RecordTypeConst.PO);
        request.add("activeOnlyFlag", true);
        List<com.dortevia.fbo.CustomField> fields = session.eveManager.sendAndWait(request).getList(KeyConst.CUSTOM_FIELDS, com.dortevia.fbo.CustomField.class);
        fields.get(0).setInfo(value);
        return fields;
    }

    /** An order's custom field values are kept with its save, come with its details and narrow the advanced search. */
    @SuppressWarnings("unchecked")
    @Test
    public void customFieldValuesAreKeptShownAndSearched() {
        com.dortevia.fbdata.custom.CustomFieldFPO field = new com.dortevia.fbdata.custom.CustomFieldFPO();
        field.setTableId(com.dortevia.sdk.constants.RecordTypeConst.PO.getId());
        field.setName("Region");
        field.setCustomFieldTypeId(com.dortevia.sdk.constants.CustomFieldTypeConst.CFT_TEXT.getId());
        field.setActiveFlag(true);
        // Region is saved as an active text field of PO records before either order, so both saves
        // carry it.
        EVEvent define = session.eveManager.createRequest("Custom Field", "update");
        define.addObject("customFieldRecord", field);
        session.eveManager.sendAndWait(define);
        PO east = newPO(1, 1);
        // The custom fields are PO.save's fourth argument: East on this order, West on the next.
        PO.save(east, false, null, region("East"), session.eveManager);
        PO.save(newPO(1, 1), false, null, region("West"), session.eveManager);

        EVEvent details = session.eveManager.createRequest("Purchase Order", "getPODetails");
        details.add("po ID", east.getID());
        assertEquals("East", session.eveManager.sendAndWait(details).getList(KeyConst.CUSTOM_FIELDS, com.dortevia.fbo.CustomField.class).get(0).getInfo());
        EVEvent search = session.eveManager.createRequest("Purchase Order", "getPOList");
        // Searching with "east" finds only the East order, so values match regardless of case.
        search.addList(KeyConst.CUSTOM_FIELDS, new ArrayList<>(region("east")));
        List<POSearch> rows = (List<POSearch>) session.eveManager.sendAndWait(search).getObject(KeyConst.SEARCH_RESULTS);
        assertEquals(1, rows.size());
        assertEquals(east.getNumber(), rows.get(0).getNum());
    }

    /** The dashboard's Open Purchase Orders gadget sends All Open by name: the issued order, not the fulfilled one. */
    @SuppressWarnings("unchecked")
    @Test
    public void openOrdersGadgetListsTheOrdersNotYetFulfilled() throws Exception {
        PO fulfilled = newPO(1, 1);
        PO.save(fulfilled, true, null, null, session.eveManager);
        // Receiving all 4 fulfils the first order; the second stays issued.
        receive((List<ReceiveItem>) receipt(fulfilled).getObject("ReceiptItemDetails"), 4);
        PO open = newPO(1, 1);
        PO.save(open, true, null, null, session.eveManager);
        List<Integer> listed = new ArrayList<>();
        session.onSwing(() -> {
            // The panel is built on the Swing thread and its pnlPagedSearch is read by
            // ModuleParts.field; the IDs are gathered there and checked afterwards.
            PnlPagedSearch<?, ?> search = ModuleParts.field(new OpenPOGadgetComponent(new OpenPOGadget(session.eveManager, null),
                    session.eveManager, null), "pnlPagedSearch");
            for (int row = 0; row < search.getTable().getRowCount(); row++) {
                listed.add(search.getTblModel().getTableData().get(row).getID());
            }
        });
        // Only the open order is listed, though both orders were issued.
        assertEquals(List.of(open.getID()), listed);
    }

    private static VendorSearch vendor(int id, String name) {
        VendorSearch vendor = new VendorSearch();
        vendor.setId(id);
        vendor.setName(name);
        return vendor;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void issueMakesReceiptAndReceivingMovesTheOrder() {
        PO po = newPO(1, 2);
        // Saving with issue sets the status to Issued and makes a receipt in the Entered status
        // with one line per PO line.
        PO.save(po, true, null, null, session.eveManager);
        assertEquals(POStatusConst.ISSUED.getId(), po.getStatusID());

        EVEvent details = receipt(po);
        ReceiptFpo receiptFpo = (ReceiptFpo) details.getObject("Receipt");
        List<ReceiveItem> items = (List<ReceiveItem>) details.getObject("ReceiptItemDetails");
        assertEquals(2, items.size());
        assertEquals(ReceiptStatusConst.ENTERED.getId(), receiptFpo.getStatusId());

        assertEquals(102, receive(items.subList(0, 1), 4).getMessageType());
        PO partial = PO.loadPO(po.getID(), session.eveManager);
        assertEquals(POStatusConst.PARTIAL.getId(), partial.getStatusID());
        assertEquals(POItemStatusConst.FULFILLED, partial.getItem(1).getStatus());

        assertEquals(102, receive(items.subList(1, 2), 4).getMessageType());
        assertEquals(POStatusConst.FULFILLED.getId(), PO.loadPO(po.getID(), session.eveManager).getStatusID());
        assertEquals(ReceiptStatusConst.RECEIVED.getId(), ((ReceiptFpo) receipt(po).getObject("Receipt")).getStatusId());
        assertEquals(new Quantity(4), new InventoryStock(session.server.getStore()).onHand(1, 0));
    }

    @Test
    public void anAddedLineIsPricedByTheVendorsCostRules() throws Exception {
        session.onSwing(() -> session.eveManager.getCacheFBData().registerList());
        PO po = newPO(1, 0);
        ArrayList<VendorCostRule> rules = new ArrayList<>();
        // The rules are 10 at 1.50 and 50 at 1.20.
        for (int qty : new int[] {10, 50}) {
            VendorCostRuleImpl rule = new VendorCostRuleImpl();
            rule.setQty(new Quantity(qty));
            rule.setUnitCost(new Money(qty == 10 ? "1.50" : "1.20"));
            rules.add(rule);
        }
        int partId = inventoryPart("P1");
        // The part ID is known only after inventoryPart saves the part, so the rules get it
        // afterwards.
        rules.forEach(rule -> rule.setPartId(partId));
        // The rules are set on the order before createPOItem, whose line is priced from them.
        po.setVendorCostRules(rules);
        POItem item = po.createPOItem(partId, session.eveManager);
        // A quantity of 12 reaches the rule at 10, so 12 x 1.50 = 18.00; at 50, the rule at 50
        // gives 1.20.
        item.setQuantity(new Quantity(12));
        assertEquals(new Money("18.00"), item.getPoItemFPO().getTotalCost());
        item.setQuantity(new Quantity(50));
        assertEquals(new Money("1.20"), item.getPoItemFPO().getUnitCost());
    }

    /** An inventory part of that number (its description too) in unit 1, as the part module saves it; its ID. */
    private int inventoryPart(String number) {
        PartFPO part = new PartFPO();
        part.setNum(number);
        part.setDescription(number);
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        part.setUomId(1);
        ClientPart clientPart = new ClientPart();
        clientPart.setPartFpo(part);
        // Uses the four-argument createRequest. clientPart.save fills the request before it is
        // sent, and the saved part's ID comes from the reply.
        EVEvent save = session.eveManager.createRequest("Part", "updatePart", "Part", "Edit");
        clientPart.save(save);
        return ((PartFPO) session.eveManager.sendAndWait(save).getObject(KeyConst.PART)).getId();
    }

    /**
     * A saved line's cost changed in its dialog (whose OK sets the unit cost only), saved again: the
     * dialog opened on the reloaded order shows the total at the new cost, 4 x $13.00.
     */
    @Test
    public void aSavedLinesDialogShowsItsTotalAtTheNewCost() throws Exception {
        session.onSwing(() -> session.eveManager.getCacheFBData().registerList());
        PO po = newPO(1, 0);
        POItem line = po.createPOItem(inventoryPart("EU-1"), session.eveManager);
        line.getPoItemFPO().setUnitCost(new Money("10.00"));
        line.setQuantity(new Quantity(4));
        po.addItem(line);
        PO.save(po, false, null, null, session.eveManager);
        // A one-element array lets the lambda run by onSwing hand the dialog back.
        POItemDialog[] dialog = new POItemDialog[1];
        session.onSwing(() -> {
            dialog[0] = new POItemDialog(session.frame, false, session.eveManager, null);
            dialog[0].setData(po, po.getItem(1), POItemDialog.MODE_EDIT);
        });
        FBTextFieldMoney cost = Components.named(dialog[0].getContentPane(), "POItemDetailsUnitCostTxt");
        AbstractButton ok = Components.named(dialog[0].getContentPane(), "POItemDetailsOKBtn");
        // Typing 13.00 and clicking OK change only the unit cost; the quantity stays 4, and the
        // order is then saved with the new cost.
        session.onSwing(() -> cost.setMoney(new Money("13.00")));
        session.onSwing(ok::doClick);
        PO.save(po, false, null, null, session.eveManager);
        PO reopened = PO.loadPO(po.getID(), session.eveManager);
        // The dialog is reused for the reloaded order, so the label must read 4 x 13.00 = 52.00
        // from the reloaded line, not the earlier 4 x 10.00 = 40.00.
        session.onSwing(() -> dialog[0].setData(reopened, reopened.getItem(1), POItemDialog.MODE_EDIT));
        JLabel total = Components.named(dialog[0].getContentPane(), "POItemDetailsTotalCostLbl");
        assertEquals(new Money("52.00").toString(), total.getText());
    }

    /** The cost rule hint for a line of 4 ea at $10.50 and a rule of 5 ea at $7.00, as the module opens it on Add. */
    @Test
    public void theCostRuleHintGivesTheDifferenceInQuantityAmountAndUnitCost() throws Exception {
        session.onSwing(() -> session.eveManager.getCacheFBData().registerList());
        PO po = newPO(1, 0);
        int partId = inventoryPart("P1");
        VendorCostRuleImpl rule = new VendorCostRuleImpl();
        rule.setPartId(partId);
        // The rule is 5 ea at 7.00, against the line's 4 ea at 10.50.
        rule.setQty(new Quantity(5));
        rule.setUnitCost(new Money("7.00"));
        po.setVendorCostRules(new ArrayList<>(List.of(rule)));
        POItem item = po.createPOItem(partId, session.eveManager);
        item.getPoItemFPO().setUnitCost(new Money("10.50"));
        item.setQuantity(new Quantity(4));
        com.peldatec.client.modules.po.POModuleClient module = session.module(com.peldatec.client.modules.po.POModuleClient.class);
        // The line totals 4 x 10.50 = 42.00 and the rule totals 5 x 7.00 = 35.00. One ea more
        // spends 42.00 - 35.00 = 7.00 less, and 10.50 - 7.00 = 3.50 less per ea, as the hint says.
        session.onSwing(() -> new com.peldatec.common.swing.po.dialogs.DlgVendorCostRule(null).setData(item, po.getVendorCostRules(), module, false));
        assertTrue(session.messages.toString(), session.messages.toString()
                .contains("If you purchase 1 ea more, You will spend 7.00 less, saving 3.50 per ea."));
    }

    @Test
    public void aRateTypedOnTheOrderBecomesTheVendorsRate() {
        VendorFPO vendor = new VendorFPO();
        vendor.setName("Euro Parts");
        vendor.setCurrencyId(2);
        // The vendor is saved in currency 2 at rate 0.9, so the request below must replace the
        // rate.
        vendor.setCurrencyRate(0.9);
        EVEvent save = session.eveManager.createRequest("Vendor", "updateVendor");
        save.addObject("vendor", vendor);
        int id = ((VendorFPO) session.eveManager.sendAndWait(save).getObject("vendor")).getId();
        // as POModuleClient.updateVendorCurrencies sends it
        EVEvent request = session.eveManager.createRequest("Vendor", "updateVendorCurrency");
        request.add("vendor ID", id);
        request.add(KeyConst.CURRENCY_ID, 2);
        // The new rate is 0.75 for the same currency; the details read afterwards give 0.75 within
        // 0.0001.
        request.add(KeyConst.CURRENCY_RATE, 0.75);
        assertEquals(102, session.eveManager.sendAndWait(request).getMessageType());
        EVEvent details = session.eveManager.createRequest("Vendor", "getVendorDetails");
        details.add("vendor ID", id);
        assertEquals(0.75, ((VendorFPO) session.eveManager.sendAndWait(details).getObject("vendor")).getCurrencyRate(), 0.0001);
    }

    @Test
    public void aNewOrderShipsToTheCompanysAddress() {
        // as POModuleClient.selectCompanyAddressFromLG asks for it
        EVEvent request = session.eveManager.createRequest("Company", "getCompanyLGAddress");
        request.add("id", 1);
        // Asks for location group 1's shipping address, which comes back flagged default and with
        // a street.
        request.add("addressType", AddressTypeConst.SHIPPING.getId());
        Address address = (Address) session.eveManager.sendAndWait(request).getObject(KeyConst.ADDRESS);
        assertTrue(address.isDefaultFlag());
        assertFalse(Util.isEmpty(address.getStreet()));
    }

    @Test
    public void issueMakesThePickOfTheCreditReturnLines() {
        PO po = newPO(1, 2);
        po.getItem(2).getPoItemFPO().setTypeId(POItemTypeConst.CREDIT_RETURN.getId());
        PO.save(po, true, null, null, session.eveManager);
        EVEvent request = session.eveManager.createRequest("Picking", "getPick");
        request.add("OrderNum", po.getID());
        request.add("OrderType", OrderTypeConst.PO.getId());
        request.add("getFirstPick", true);
        Pick pick = (Pick) session.eveManager.sendAndWait(request).getObject("Pick");
        assertEquals(1, pick.getItemsList().size());
        assertEquals("P2", pick.getItemsList().get(0).getPart().getNum());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void fulfilReceivesAndReconcilesTheLine() {
        PO po = newPO(1, 1);
        PO.save(po, true, null, null, session.eveManager);
        List<ReceiveItem> items = (List<ReceiveItem>) receipt(po).getObject("ReceiptItemDetails");
        EVEvent fulfil = session.eveManager.createRequest("Receiving", "fulfillItems");
        fulfil.addObject("ReceiptItemDetails", new ArrayList<>(items));
        assertEquals("Line 1 needs a location to receive into.",
                session.eveManager.sendAndWait(fulfil).getErrorMessage());

        ReceivedReceipt accepted = FBObjectFactory.createReceiveReceipt();
        accepted.setItemType(10);
        accepted.setLocationID(1);
        accepted.setQuantity(new Quantity(4));
        ReceivedReceipts received = FBObjectFactory.createReceiveReceipts();
        received.setReceivedReceipts(new ArrayList<>(List.of(accepted)));
        // With 4 accepted into location 1, fulfillItems receives the line in one request: 4 are on
        // hand, and both the receipt and the order are fulfilled.
        items.get(0).setReceivedReceipts(received);
        fulfil = session.eveManager.createRequest("Receiving", "fulfillItems");
        fulfil.addObject("ReceiptItemDetails", new ArrayList<>(items));
        assertEquals(102, session.eveManager.sendAndWait(fulfil).getMessageType());
        assertEquals(new Quantity(4), new InventoryStock(session.server.getStore()).onHand(1, 0));
        assertEquals(ReceiptStatusConst.FULFILLED.getId(), ((ReceiptFpo) receipt(po).getObject("Receipt")).getStatusId());
        assertEquals(POStatusConst.FULFILLED.getId(), PO.loadPO(po.getID(), session.eveManager).getStatusID());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void usedItemCannotBeReconciled() {
        PO po = newPO(1, 1);
        PO.save(po, true, null, null, session.eveManager);
        List<ReceiveItem> items = (List<ReceiveItem>) receipt(po).getObject("ReceiptItemDetails");
        receive(items, 4);
        EVEvent find = session.eveManager.createRequest("Receiving", "findConsumedItems");
        find.addObject("ReceiptItemDetails", new ArrayList<>(items));
        // Right after receiving all 4, findConsumedItems finds nothing used.
        assertTrue(((Set<Integer>) session.eveManager.sendAndWait(find).getObject(KeyConst.ITEMS)).isEmpty());

        // One of the four is used (counted away) before the receipt is reconciled.
        new InventoryStock(session.server.getStore()).count(1, 1, null, new Quantity(3));
        // With 3 left after the count, the item is reported as used by its ID, and reconcileItems
        // refuses the receipt with the message.
        assertEquals(Set.of(items.get(0).getID()), session.eveManager.sendAndWait(find).getObject(KeyConst.ITEMS));
        EVEvent reconcile = session.eveManager.createRequest("Receiving", "reconcileItems");
        reconcile.addObject("ReceiptItemDetails", new ArrayList<>(items));
        assertTrue(session.eveManager.sendAndWait(reconcile).getErrorMessage()
                .startsWith("At least one item on this Receipt has been used and cannot be reconciled."));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void voidTakesTheReceivedQuantityBackButNotOnceReconciled() {
        PO po = newPO(1, 2);
        PO.save(po, true, null, null, session.eveManager);
        List<ReceiveItem> items = (List<ReceiveItem>) receipt(po).getObject("ReceiptItemDetails");
        // Receiving 4 on both lines fulfils the order.
        receive(items, 4);
        assertEquals(POStatusConst.FULFILLED.getId(), PO.loadPO(po.getID(), session.eveManager).getStatusID());

        EVEvent voidFirst = session.eveManager.createRequest("Receiving", "voidItems");
        voidFirst.addObject("ReceiptItemDetails", new ArrayList<>(List.of(items.get(0).getID())));
        assertEquals(Receiving.VOID_OK, session.eveManager.sendAndWait(voidFirst).getInt("Void Result"));
        PO partial = PO.loadPO(po.getID(), session.eveManager);
        assertEquals(POStatusConst.PARTIAL.getId(), partial.getStatusID());
        assertTrue(partial.getItem(1).getPoItemFPO().getQtyFulfilled().isZero());

        EVEvent reconcile = session.eveManager.createRequest("Receiving", "reconcileItems");
        reconcile.addObject("ReceiptItemDetails", new ArrayList<>(items.subList(1, 2)));
        assertEquals(102, session.eveManager.sendAndWait(reconcile).getMessageType());
        EVEvent voidSecond = session.eveManager.createRequest("Receiving", "voidItems");
        voidSecond.addObject("ReceiptItemDetails", new ArrayList<>(List.of(items.get(1).getID())));
        assertEquals(Receiving.VOID_RECONCILED, session.eveManager.sendAndWait(voidSecond).getInt("Void Result"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theReconcileWizardShowsTheDueDateOfTheOrdersTerms() {
        // Term 7, Net 30 with 30 days, is put in the store's PAYMENT_TERM cache list and set on
        // the order before the order is issued.
        session.server.getStore().put(CacheListType.PAYMENT_TERM.name(), 7, new PaymentTermsFPO(7, "Net 30", 30,
                PaymentTermsTypeConst.NET.getId(), true));
        PO po = newPO(1, 1);
        po.getPoFpo().setPaymentTermsId(7);
        PO.save(po, true, null, null, session.eveManager);
        EVEvent details = receipt(po);
        List<ReceiveItem> items = (List<ReceiveItem>) details.getObject("ReceiptItemDetails");

        // The wizard is built from the receipt's items and the receipt object; its first step's
        // lblDue label should show the due date.
        ReconcileOrderWizard wizard = new ReconcileOrderWizard(session.eveManager, new ArrayList<>(items),
                (ReceiptFpo) details.getObject("Receipt"), null, Set.of());
        // The due date is the reloaded order's first ship date plus 30 days, formatted by
        // Util.format as the label is.
        Date due = DateUtil.add(PO.loadPO(po.getID(), session.eveManager).getPoFpo().getDateFirstShip(), Calendar.DATE, 30);
        JLabel dueDate = Components.named((Container) wizard.getSteps().get(0), "lblDue");
        assertEquals(Util.format(due), dueDate.getText());
    }

    @Test
    public void landedCostIsSpreadByCost() {
        // There is one freight item of 10.00, with quantity 1.
        ReceiveItem freight = FBObjectFactory.createReceiveItem();
        freight.setLandedUnitCost(new Money("10.00"));
        freight.setQuantity(new Quantity(1));
        ArrayList<ReceiveItem> lines = new ArrayList<>();
        for (String cost : List.of("30.00", "10.00")) {
            ReceiveItem line = FBObjectFactory.createReceiveItem();
            // Lines get IDs 1 and 2 from the list size, each with quantity 4, billed 30.00 and
            // 10.00.
            line.setID(lines.size() + 1);
            line.setQuantity(new Quantity(4));
            line.setBilledTotalCost(new Money(cost));
            lines.add(line);
        }
        EVEvent request = session.eveManager.createRequest("Receiving", "calculateLandedCost");
        request.addObject("ReceiptItemDetails", freight);
        request.addObject("itemList", lines);
        request.add("LandedCostType", "Cost");
        @SuppressWarnings("unchecked")
        List<ReceiveItem> shares = (List<ReceiveItem>) session.eveManager.sendAndWait(request).getObject("itemList");
        // By cost, 10.00 is split in the ratio 30.00 : 10.00, so 10.00 x 30/40 = 7.50 and 10.00 x
        // 10/40 = 2.50. Each share is the unit landed cost times 4, rounded.
        assertEquals(new Money("7.50"), shares.get(0).getLandedUnitCost().multiply(new Quantity(4)).round());
        assertEquals(new Money("2.50"), shares.get(1).getLandedUnitCost().multiply(new Quantity(4)).round());
        // The second returned line equals the second line sent, so the list comes back in order.
        assertEquals(lines.get(1), shares.get(1));
    }

    /**
     * A report row for 5 of the part at 1.00 from the vendor. A null poNumber asks for a new
     * order; otherwise the row goes to the order of that number.
     */
    private static IReorderReportDTO reorderRow(int vendorId, int partId, String poNumber) {
        IReorderReportDTO row = (IReorderReportDTO) DTOProxyFactory.createValueObject(IReorderReportDTO.class);
        row.setVendorID(vendorId);
        row.setPartID(partId);
        row.setPartName("P" + partId);
        row.setReorderQty(new Quantity(5));
        row.setUnitCost(new Money("1.00"));
        row.setPoNumber(poNumber);
        return row;
    }

    @Test
    public void autoPOMakesAnOrderPerVendorAndAddsToANamedOne() {
        // vendors 1 to 3, whose new orders start as the module's new order for them
        for (String name : List.of("V1", "V2", "V3")) {
            // Each vendor is saved through NewVendorManager, as the new vendor wizard does, and
            // their IDs are taken to be 1 to 3.
            NewVendorManager vendor = new NewVendorManager(session.eveManager, session.frame);
            vendor.getVendor().setName(name);
            vendor.getVendor().setActiveFlag(true);
            vendor.onFinish();
        }
        PO open = newPO(3, 1);
        PO.save(open, false, null, null, session.eveManager);
        // Vendor 1's two rows have no number and share one new order; vendor 2's row names AP-1;
        // vendor 3's row names the open order's number.
        ArrayList<IReorderReportDTO> rows = new ArrayList<>(List.of(reorderRow(1, 1, null), reorderRow(1, 2, null),
                reorderRow(2, 3, "AP-1"), reorderRow(3, 4, open.getNumber())));

        List<PO> pos = PO.createPOs(rows, session.eveManager, 1, 0);
        assertEquals(3, pos.size());
        // Vendor 1's order holds two lines and is not saved, so its ID is 0. Vendor 2's order
        // takes the number AP-1, and vendor 3's is the open order itself, now two lines with part
        // 4 added.
        assertEquals(2, pos.get(0).getNumItems());
        assertEquals(0, pos.get(0).getID());
        assertEquals("AP-1", pos.get(1).getNumber());
        assertEquals(open.getID(), pos.get(2).getID());
        assertEquals(2, pos.get(2).getNumItems());
    }

    @Test
    public void orderRules() {
        try {
            // Vendor 0 counts as no vendor, so save throws IllegalStateException.
            PO.save(newPO(0, 1), false, null, null, session.eveManager);
            fail("saved without a vendor");
        } catch (IllegalStateException e) {
            assertEquals("The purchase order needs a vendor.", e.getMessage());
        }
        try {
            // Issuing an order with no lines is refused the same way.
            PO.save(newPO(1, 0), true, null, null, session.eveManager);
            fail("issued without items");
        } catch (IllegalStateException e) {
            assertEquals("A purchase order without items cannot be issued.", e.getMessage());
        }
        PO first = newPO(1, 1);
        PO.save(first, false, null, null, session.eveManager);
        PO same = newPO(1, 1);
        // The second order takes the first order's number before saving, so the save is refused
        // with a message naming that number.
        same.getPoFpo().setNum(first.getNumber());
        try {
            PO.save(same, false, null, null, session.eveManager);
            fail("a number taken twice");
        } catch (IllegalStateException e) {
            assertEquals("The order number " + first.getNumber() + " is already in use.", e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void unissueOnlyBeforeReceiving() {
        PO po = newPO(1, 1);
        PO.save(po, true, null, null, session.eveManager);
        // unissue returns the order to a bid request and drops its receipt, so asking for the
        // receipt then gives type 201.
        PO unissued = po.unissue();
        assertEquals(POStatusConst.BID_REQUEST.getId(), unissued.getStatusID());
        assertEquals(201, receipt(po).getMessageType());

        // Once the order is reissued and 1 of 4 is received, it is partial and unissue is refused;
        // the line and its fulfilled quantity stay.
        PO.save(unissued, true, null, null, session.eveManager);
        receive((List<ReceiveItem>) receipt(po).getObject("ReceiptItemDetails"), 1);
        PO partial = PO.loadPO(po.getID(), session.eveManager);
        try {
            partial.unissue();
            fail("unissued after receiving");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().startsWith("Only an issued purchase order"));
        }
        assertNotNull(partial.getItem(1));
        assertFalse(partial.getItem(1).getPoItemFPO().getQtyFulfilled().isZero());
    }

    /** Saves a part as the part module does, with a reorder level in group 1 and one default vendor. */
    private int partWithReorder(String number, int reorderPoint, int upTo, int vendorId) {
        // The level is for group 1.
        return partWithReorder(number, 1, reorderPoint, upTo, vendorId);
    }

    /** As partWithReorder, its level for the location group (0: All Groups), with no vendor part for vendor 0. */
    private int partWithReorder(String number, int groupId, int reorderPoint, int upTo, int vendorId) {
        PartFPO part = new PartFPO();
        part.setNum(number);
        part.setDescription(number);
        part.setUomId(1);
        // One reorder level for the group, with its reorder point and order-up-to level.
        PartReorderFPO level = new PartReorderFPO();
        level.setLocationGroupId(groupId);
        level.setReorderPoint(new Quantity(reorderPoint));
        level.setOrderUpToLevel(new Quantity(upTo));
        PartReorder reorder = new PartReorder();
        reorder.getLevels().add(new PartReorder.PartReorderLevel(level));
        // The vendor part is V<vendorId>-<number> at last cost 3.00, as the default, and it is
        // sent only when vendorId > 0.
        VendorPartHelper vendor = new VendorPartHelper(0, vendorId, 0);
        vendor.setVendorName("V" + vendorId);
        vendor.setVendorPartNum("V" + vendorId + "-" + number);
        vendor.setLastCost(new Money("3.00"));
        vendor.setDefaultFlag(true);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        request.addObject(KeyConst.PART, part);
        request.addObject(KeyConst.PART_REORDER, reorder);
        request.addObject(KeyConst.VENDOR_PART_LIST, new ArrayList<>(vendorId > 0 ? List.of(vendor) : List.of()));
        return ((PartFPO) session.eveManager.sendAndWait(request).getObject(KeyConst.PART)).getId();
    }

    /**
     * An order MO to PO (as SO to PO) makes starts as the module's new order for its vendor: its
     * address, carrier and payment terms, the company's address, so Issue asks for none of them.
     */
    @Test
    public void anOrderMadeByMoToPoStartsAsANewOrderForItsVendor() {
        NewVendorManager vendor = new NewVendorManager(session.eveManager, session.frame);
        vendor.getVendor().setName("Zeta Supply");
        vendor.getVendor().setActiveFlag(true);
        vendor.getVendor().setDefaultCarrierId(3);
        // Defaults of carrier 3 and payment terms 2, with a main office address, for the order to
        // take.
        vendor.getVendor().setDefaultPaymentTermsId(2);
        Address address = new Address();
        address.setType(AddressTypeConst.MAIN_OFFICE);
        address.setStreet("1 Vendor Way");
        vendor.setAddress(address);
        vendor.onFinish();
        MOItemImpl raw = new MOItemImpl();
        raw.setType(BOMItemTypeConst.RAW_GOOD);
        // BOLT has reorder point 1 and order-up-to 5 in group 1, from this vendor; the MO needs 4
        // of it as a raw good.
        raw.setPartId(partWithReorder("BOLT", 1, 5, vendor.getID()));
        raw.setQtyToFulfill(new Quantity(4));
        MOImpl mo = new MOImpl();
        mo.setNum("MO1");
        mo.setStatus(MOStatusConst.ENTERED);
        mo.setItems(new ArrayList<>(List.of(raw)));
        EVEvent save = session.eveManager.createRequest("Manufacture Order", "saveMO");
        save.addObject("mo", mo);
        EVEvent request = session.eveManager.createRequest("Manufacture Order", "moToPo");
        // The MO is saved first, and its returned ID is sent to moToPo with option 0.
        request.add("moID", ((MOImpl) session.eveManager.sendAndWait(save).getObject("mo")).getID());
        request.add("MO TO PO Option", 0);

        // The reply gives the new order's number. The order carries the vendor's address, carrier
        // and terms, a company address as its customer address, and the vendor part number
        // V<id>-BOLT.
        PO po = PO.load(session.eveManager.sendAndWait(request).getString("num"), session.eveManager);
        assertEquals("1 Vendor Way", po.getVendorAddress().getStreet());
        assertFalse(Util.isEmpty(po.getCustomerAddress().getStreet()));
        assertEquals(3, po.getPoFpo().getCarrierId());
        assertEquals(2, po.getPoFpo().getPaymentTermsId());
        assertEquals("V" + vendor.getID() + "-BOLT", po.getItem(1).getPoItemFPO().getVendorPartNum());
    }

    @Test
    public void autoPOListsThePartsBelowTheirReorderPoint() {
        // LOW (point 5, up to 20) and ENOUGH (point 2, up to 10) come from vendor 7, and OTHER
        // (point 5, up to 10) from vendor 8, all in group 1.
        int low = partWithReorder("LOW", 5, 20, 7);
        partWithReorder("ENOUGH", 2, 10, 7);
        partWithReorder("OTHER", 5, 10, 8);
        InventoryStock stock = new InventoryStock(session.server.getStore());
        // 4 of LOW is below its point of 5. low + 1 is the ID of ENOUGH, saved next, and 3 is
        // above its point of 2; OTHER has no stock.
        stock.add(low, 1, null, new Quantity(4), new Money("1.00"));
        stock.add(low + 1, 1, null, new Quantity(3), new Money("1.00"));

        // as AutoPOManager.getData sends the filters of the reordering filters panel
        EVEvent request = session.eveManager.createRequest("Inventory", "getAutoPO");
        request.add(KeyConst.VENDOR_ID.getString(), 7);
        request.add("matchVendor", false);
        request.add("locationGroupID", 1);
        // With vendor 7 and group 1, only LOW is listed, ordered up to 20 - 4 = 16, with vendor 7
        // and last cost 3.00 in the row.
        ArrayList<?> rows = session.eveManager.sendAndWait(request).getTable("reportData");
        assertEquals(1, rows.size());
        Object[] row = (Object[]) rows.get(0);
        assertEquals("LOW", row[1]);
        assertEquals(new Quantity(16), row[7]);
        assertEquals(7, row[11]);
        assertEquals(new Money("3.00"), row[18]);

        request = session.eveManager.createRequest("Inventory", "getAutoPO");
        request.add("locationGroupID", 1);
        // With no vendor filter, LOW and OTHER are listed; OTHER, with none on hand, is below 5.
        assertEquals(2, session.eveManager.sendAndWait(request).getTable("reportData").size());
    }

    /** A part without a vendor below its company-wide reorder point, with no group asked, gets an order of the default group. */
    @Test
    public void autoPOWithNoGroupOrdersAVendorlessPartForTheDefaultGroup() {
        // Group 0, point 3, up to 6, with no vendor part.
        partWithReorder("NOVENDOR", 0, 3, 6, 0);
        AutoPOManager manager = new AutoPOManager(session.eveManager);
        manager.setFilters(new HashMap<>());
        // With empty filters getData finds the part, and one order list results whose row has 1,
        // the default group, in column 19.
        assertTrue(manager.getData());
        assertEquals(1, manager.getListOfPOs().size());
        Object[] row = (Object[]) ((List<?>) manager.getListOfPOs().get(0)).get(0);
        assertEquals("NOVENDOR", row[1]);
        assertEquals(1, row[19]);
    }

    /** With auto numbers on (the PO options), a new order takes the next free number, as the PO module's New makes it. */
    @Test
    public void aNewOrderTakesTheNextAutoNumber() {
        PO.save(newPO(1, 1), false, null, null, session.eveManager);
        // Order 1001 is already saved, so with the property set each new PO takes a number of its
        // own: 1002, then 1003.
        System.setProperty(SystemPropertyConst.PO_AUTO_NUMBER_ENABLED.getName(), "true");
        try {
            assertEquals("1002", new PO(session.eveManager).getNumber());
            assertEquals("1003", new PO(session.eveManager).getNumber());
        } finally {
            // The property is cleared in finally, so it is unset afterwards even if an assertion
            // fails.
            System.clearProperty(SystemPropertyConst.PO_AUTO_NUMBER_ENABLED.getName());
        }
        // With the property cleared, a new order has no number.
        assertNull(new PO(session.eveManager).getNumber());
    }

    /** The stand-in starts with PO auto numbers on, as its settings' PoAutoNumber has them: the module's New numbers a new order. */
    @Test
    public void aNewOrderOnAFreshServerTakesTheAutoNumber() {
        // Nothing is saved yet, so the first number is 1001.
        assertEquals("1001", new PO(session.eveManager).getNumber());
    }

    /** A part added to an order takes its vendor's number and last cost for it; from another vendor, neither. */
    @Test
    public void aPartLineTakesItsVendorsNumberAndLastCost() {
        int partId = partWithReorder("BOLT", 1, 5, 7);
        // BOLT's default vendor part is for vendor 7, so an order for vendor 7 gets V7-BOLT at
        // 3.00. An order for vendor 8 gets an empty vendor number and the part number BOLT.
        POItem item = newPO(7, 0).createPOItem(partId, session.eveManager);
        assertEquals("V7-BOLT", item.getPoItemFPO().getVendorPartNum());
        assertEquals(new Money("3.00"), item.getPoItemFPO().getUnitCost());
        POItem other = newPO(8, 0).createPOItem(partId, session.eveManager);
        assertEquals("", other.getPoItemFPO().getVendorPartNum());
        assertEquals("BOLT", other.getPoItemFPO().getPartNum());
    }

    /**
     * A misc. line fulfilled on an issued order (the PO module's Fulfill, then Save) makes it
     * partial, so its other line can be closed short: off the receipt, and the order is done.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void aLineFulfilledOnTheOrderLetsTheRestBeClosedShort() {
        PO po = newPO(1, 2);
        po.getItem(1).getPoItemFPO().setTypeId(POItemTypeConst.MISC_PURCHASE.getId());
        po.getItem(1).getPoItemFPO().setPartId(0);
        PO.save(po, true, null, null, session.eveManager);
        assertEquals(1, ((List<ReceiveItem>) receipt(po).getObject("ReceiptItemDetails")).size());
        po = PO.loadPO(po.getID(), session.eveManager);
        po.getItem(1).getPoItemFPO().setStatusId(POItemStatusConst.FULFILLED.getId());
        po.getItem(1).getPoItemFPO().setQtyFulfilled(new Quantity(4));
        PO.save(po, false, null, null, session.eveManager);
        assertEquals(POStatusConst.PARTIAL.getId(), PO.loadPO(po.getID(), session.eveManager).getStatusID());

        EVEvent closeShort = session.eveManager.createRequest("Purchase Order", "closeShort");
        closeShort.addObject("po", po.getPoFpo());
        closeShort.addList(KeyConst.PO_ITEM_LIST, new ArrayList<>(List.of(po.getItem(2).getPoItemFPO().getId())));
        assertEquals(102, session.eveManager.sendAndWait(closeShort).getMessageType());
        PO closed = PO.loadPO(po.getID(), session.eveManager);
        assertEquals(POStatusConst.CLOSED_SHORT.getId(), closed.getStatusID());
        assertEquals(POItemStatusConst.CLOSED_SHORT, closed.getItem(2).getStatus());
        assertTrue(((List<ReceiveItem>) receipt(po).getObject("ReceiptItemDetails")).isEmpty());
    }

    /** A line accepted in part leaves the rest a receipt line of its own: the receipt is not received until it is. */
    @SuppressWarnings("unchecked")
    @Test
    public void aLineReceivedInPartLeavesTheRestToReceive() {
        PO po = newPO(1, 1);
        PO.save(po, true, null, null, session.eveManager);
        // With 1 of 4 accepted, the receipt gains a second line for the other 3 and stays Entered.
        receive((List<ReceiveItem>) receipt(po).getObject("ReceiptItemDetails"), 1);
        EVEvent details = receipt(po);
        List<ReceiveItem> items = (List<ReceiveItem>) details.getObject("ReceiptItemDetails");
        assertEquals(2, items.size());
        assertEquals(new Quantity(3), items.get(1).getQuantityToReceive());
        assertEquals(ReceiptStatusConst.ENTERED.getId(), ((ReceiptFpo) details.getObject("Receipt")).getStatusId());

        // Receiving the 3 on that line fulfils the order and makes the receipt received.
        receive(items.subList(1, 2), 3);
        assertEquals(POStatusConst.FULFILLED.getId(), PO.loadPO(po.getID(), session.eveManager).getStatusID());
        assertEquals(ReceiptStatusConst.RECEIVED.getId(), ((ReceiptFpo) receipt(po).getObject("Receipt")).getStatusId());
    }

    /** A copy of a received order has its lines with nothing fulfilled, nor a date fulfilled. */
    @SuppressWarnings("unchecked")
    @Test
    public void aCopiedLineHasNoFulfilmentDate() {
        PO po = newPO(1, 1);
        PO.save(po, true, null, null, session.eveManager);
        // The copy is of a fully received order, yet its line has no last fulfilment date.
        receive((List<ReceiveItem>) receipt(po).getObject("ReceiptItemDetails"), 4);
        EVEvent copy = session.eveManager.createRequest("Purchase Order", "clone");
        copy.add("po ID", po.getID());
        PO copied = PO.load(session.eveManager.sendAndWait(copy).getString("num"), session.eveManager);
        assertNull(copied.getItem(1).getPoItemFPO().getDateLastFulfillment());
    }

    /**
     * The consignment wizard's orders: one it makes itself (manually entered inventory) starts as
     * the module's new order for its vendor once it takes it, as one createPOs makes; the lines of
     * both carry the vendor's number for their part.
     */
    @Test
    public void consignmentOrdersStartAsNewOrdersForTheirVendorWithItsNumbers() {
        NewVendorManager vendor = new NewVendorManager(session.eveManager, session.frame);
        vendor.getVendor().setName("Orchard");
        vendor.getVendor().setActiveFlag(true);
        vendor.getVendor().setDefaultPaymentTermsId(2);
        vendor.onFinish();
        int partId = partWithReorder("BOLT", 1, 5, vendor.getID());
        PO manual = new PO(session.eveManager);
        // Location group 1 is set and the line is made before the vendor is chosen.
        manual.setLocationGroupID(1);
        POItem line = manual.createPOItem(partId, session.eveManager);
        // Choosing the vendor fills in the order's terms 2 and an FOB point, and the line added
        // afterwards shows the vendor number V<id>-BOLT.
        manual.setVendorIdOnClientPo(vendor.getID());
        manual.addItem(line);
        assertEquals(2, manual.getPoFpo().getPaymentTermsId());
        assertTrue(manual.getPoFpo().getFobPointId() > 0);
        assertEquals("V" + vendor.getID() + "-BOLT", line.getPoItemFPO().getVendorPartNum());

        // createPOs for the same vendor and part gives a line with the same vendor number.
        PO auto = PO.createPOs(new ArrayList<>(List.of(reorderRow(vendor.getID(), partId, null))), session.eveManager, 1, 0).get(0);
        assertEquals("V" + vendor.getID() + "-BOLT", auto.getItem(1).getPoItemFPO().getVendorPartNum());
    }
}
