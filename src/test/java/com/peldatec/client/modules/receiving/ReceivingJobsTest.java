package com.peldatec.client.modules.receiving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.impl.tracking.PartTrackingImpl;
import com.dortevia.fbo.receiving.ReceiveItem;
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

/** Receiving jobs against the stand-in server: what the receipt lines of an issued purchase order show. */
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
        }
    }
}
