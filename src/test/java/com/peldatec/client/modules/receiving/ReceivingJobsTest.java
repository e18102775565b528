package com.peldatec.client.modules.receiving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.impl.tracking.PartTrackingImpl;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import com.dortevia.fbo.FBObjectFactory;
import com.peldatec.client.modules.inventory.InventoryModuleTest;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.peldatec.client.modules.receiving.data.ReceiveItemRowData;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.server.StandInSession;

/** Receiving jobs against the stand-in server: what the receipt lines of an issued purchase order show and keep. */
public class ReceivingJobsTest {

    /** A receipt line shows the vendor's part number its PO line carries, as the receive and reconcile tables list it. */
    @Test
    public void aReceiptLineShowsTheVendorPartNumber() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            session.server.getStore().put(CacheListType.PART.name(), 1, new PartSearchImpl(1, "P1", "Part 1",
                    10, "ea", 1, true, false, "", false, false, false));
            PO po = new PO(session.eveManager);
            po.getPoFpo().setVendorId(1);
            POItem line = new POItem(po);
            line.getPoItemFPO().setPartId(1);
            line.getPoItemFPO().setPartNum("P1");
            line.getPoItemFPO().setVendorPartNum("AC-100");
            line.getPoItemFPO().setUnitCost(new Money("2.50"));
            line.setQuantity(new Quantity(4));
            po.addItem(line);
            PO.save(po, true, null, null, session.eveManager);

            EVEvent request = session.eveManager.createRequest("Receiving", "getReceiptDetails");
            request.add("Purchase Order", po.getID());
            @SuppressWarnings("unchecked")
            List<ReceiveItem> items = (List<ReceiveItem>) session.eveManager.sendAndWait(request).getObject("ReceiptItemDetails");
            Object[] row = new ReceiveItemRowData(items.get(0), ReceiveItemRowData.ReceivingRowDataType.RECONCILABLE, null).getRow();
            assertTrue(Arrays.toString(row), Arrays.asList(row).contains("AC-100"));
        }
    }

    /** Close Short of a PO line received in part (twice) takes every line of it still to receive off the receipt. */
    @Test
    public void closingShortALineReceivedInPartLeavesNothingOfItToReceive() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            session.server.getStore().put(CacheListType.PART.name(), 1, new PartSearchImpl(1, "P1", "Part 1",
                    10, "ea", 1, true, false, "", false, false, false));
            session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock A", "", "Main", 1,
                    100, 0, 10, true, true));
            PO po = new PO(session.eveManager);
            po.getPoFpo().setVendorId(1);
            POItem line = new POItem(po);
            line.getPoItemFPO().setPartId(1);
            line.setQuantity(new Quantity(4));
            po.addItem(line);
            PO.save(po, true, null, null, session.eveManager);
            receiveOne(session, po);
            receiveOne(session, po);

            EVEvent closeShort = session.eveManager.createRequest("Purchase Order", "closeShort");
            closeShort.addObject("po", po.getPoFpo());
            session.eveManager.sendAndWait(closeShort);
            for (ReceiveItem item : receiptLines(session, po)) {
                assertTrue(item.getLineNum() + " " + item.getQuantity(), item.getDateReceived() != null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<ReceiveItem> receiptLines(StandInSession session, PO po) {
        EVEvent request = session.eveManager.createRequest("Receiving", "getReceiptDetails");
        request.add("Purchase Order", po.getID());
        return (List<ReceiveItem>) session.eveManager.sendAndWait(request).getObject("ReceiptItemDetails");
    }

    /** Receives 1 of the receipt's last line at location 1. */
    private static void receiveOne(StandInSession session, PO po) {
        List<ReceiveItem> items = receiptLines(session, po);
        ReceiveItem item = items.get(items.size() - 1);
        ReceivedReceipt accepted = FBObjectFactory.createReceiveReceipt();
        accepted.setItemType(10);
        accepted.setLocationID(1);
        accepted.setQuantity(new Quantity(1));
        ReceivedReceipts received = FBObjectFactory.createReceiveReceipts();
        received.setReceivedReceipts(new ArrayList<>(List.of(accepted)));
        item.setReceivedReceipts(received);
        EVEvent receive = session.eveManager.createRequest("Receiving", "receiveItems");
        receive.addObject("ReceiptItemDetails", new ArrayList<>(List.of(item)));
        assertTrue(!session.eveManager.sendAndWait(receive, false).isMessageException());
    }

    /** A receipt line of a tracked part carries the part's tracking, which the receiving screen asks for. */
    @Test
    public void aReceiptLineOfATrackedPartCarriesItsTracking() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PartFPO part = new PartFPO();
            part.setNum("LOT1");
            part.setDescription("Lot part");
            part.setUomId(1);
            PartTrackingImpl lot = new PartTrackingImpl();
            lot.setName("Lot");
            lot.setTrackingType(PartTrackingTypeConst.TEXT);
            EVEvent save = session.eveManager.createRequest("Part", "updatePart");
            save.addObject(KeyConst.PART, part);
            save.addObject(KeyConst.PART_TRACKING_LIST, new ArrayList<>(List.of(lot)));
            PO po = new PO(session.eveManager);
            po.getPoFpo().setVendorId(1);
            POItem line = new POItem(po);
            line.getPoItemFPO().setPartId(((PartFPO) session.eveManager.sendAndWait(save).getObject(KeyConst.PART)).getId());
            line.setQuantity(new Quantity(5));
            po.addItem(line);
            PO.save(po, true, null, null, session.eveManager);

            EVEvent request = session.eveManager.createRequest("Receiving", "getReceiptDetails");
            request.add("Purchase Order", po.getID());
            @SuppressWarnings("unchecked")
            List<ReceiveItem> items = (List<ReceiveItem>) session.eveManager.sendAndWait(request).getObject("ReceiptItemDetails");
            ReceiveItemRowData row = new ReceiveItemRowData(items.get(0), ReceiveItemRowData.ReceivingRowDataType.RECEIVE_ONLY, null);
            assertEquals("Lot", row.getPartTrackingList().get(0).getName());

            // a serial number the part already holds is refused, as adding it is
            session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock A", "", "Main", 1,
                    100, 0, 10, true, true));
            EVEvent add = session.eveManager.createRequest("Inventory", "cycleByLocation");
            add.add("Part ID", line.getPoItemFPO().getPartId());
            add.add("LocationID", 1);
            add.add("Quantity", new Quantity(1));
            add.add("Cost", new Money("1.00"));
            add.add("createNew", true);
            add.addObject("tracking", InventoryModuleTest.serials("P-1"));
            session.eveManager.sendAndWait(add);
            ReceivedReceipt accepted = FBObjectFactory.createReceiveReceipt();
            accepted.setItemType(10);
            accepted.setLocationID(1);
            accepted.setQuantity(new Quantity(1));
            accepted.setTracking(InventoryModuleTest.serials("P-1"));
            ReceivedReceipts received = FBObjectFactory.createReceiveReceipts();
            received.setReceivedReceipts(new ArrayList<>(List.of(accepted)));
            items.get(0).setReceivedReceipts(received);
            EVEvent receive = session.eveManager.createRequest("Receiving", "receiveItems");
            receive.addObject("ReceiptItemDetails", new ArrayList<>(items.subList(0, 1)));
            assertEquals(-16631491, session.eveManager.sendAndWait(receive, false).getInt("errorCode"));
        }
    }
}
