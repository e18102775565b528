/*
 * Checks that the server's getSOItemShipTrack request reports a shipped sales order item's carrier
 * and carton tracking number, and reports nothing for an item whose order was never picked. Two
 * orders are issued against 5 in stock, but only the first is picked and shipped. The test then
 * sets a tracking number on its first carton and saves the shipment before asking for either
 * item's tracking.
 */
package com.peldatec.client.modules.ship;

import static org.junit.Assert.assertEquals;

import com.dortevia.fbo.shipping.Shipment;
import com.peldatec.common.data.so.SO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * A sales order item's ship tracking, as its dialog asks for it: the carrier and tracking number
 * of the carton of its shipment; an item not shipped has none.
 */
public class SalesOrderItemTrackingTest {

    @SuppressWarnings("unchecked")
    private static ArrayList<String[]> tracking(StandInSession session, int soItemId) {
        EVEvent request = session.eveManager.createRequest("Sales Order", "getSOItemShipTrack");
        request.add(KeyConst.SO_ITEM_ID, soItemId);
        // Each row is a String array read as carrier at index 0 and tracking number at index 1;
        // the cast is unchecked because getObject returns an untyped value.
        return (ArrayList<String[]>) session.eveManager.sendAndWait(request).getObject("trackNumbers");
    }

    @Test
    public void anItemsTrackingIsTheTrackingNumberOfItsCarton() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PickShipData data = new PickShipData(session);
            data.stock(5);
            SO shipped = data.issuedOrder(2);
            SO waiting = data.issuedOrder(1);
            data.finish(data.pickOf(shipped));
            Shipment shipment = data.shipment(shipped.getSoFpo().getId());
            // The number is set on the client's copy, so it reaches the server only through the
            // saveShipment request that follows.
            shipment.getCartons().get(0).setTrackingNum("1Z999AA10123456784");
            EVEvent save = session.eveManager.createRequest("Shipping", "saveShipment");
            save.addObject("shipment", shipment);
            session.eveManager.sendAndWait(save);

            ArrayList<String[]> tracks = tracking(session, shipped.getSoItems().get(0).getID());
            assertEquals(1, tracks.size());
            assertEquals("Will Call", tracks.get(0)[0]);
            assertEquals("1Z999AA10123456784", tracks.get(0)[1]);
            // The second order's pick was never finished, so its item has no shipment and gets an
            // empty list, not null.
            assertEquals(0, tracking(session, waiting.getSoItems().get(0).getID()).size());
        }
    }
}
