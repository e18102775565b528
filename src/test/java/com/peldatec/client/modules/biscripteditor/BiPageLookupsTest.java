/*
 * Sends lookup requests through the session's eveManager and checks each reply. GET_IMAGE_FILE is
 * sent first for a temporary six-byte file, and its IMAGE bytes are compared with Util.encodeBytes
 * of the same bytes; it is sent again for a path never created. GET_ALL_TRACKING_INFO then reads a
 * pick put straight into the server store, and two further requests must come back as message
 * exceptions. send blocks on sendAndWait for each reply, so the checks run in order.
 */
package com.peldatec.client.modules.biscripteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.picking.PickImpl;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.impl.tracking.PartTrackingImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.impl.tracking.TrackingItemImpl;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The lookups a BI page makes through the client's browser bridge: an image file (its bytes as
 * the Base64 text a data: address takes), the tracking an order's items were picked with (JSON
 * rows), and the refusals of a file that is not there and of the server's own high value report
 * and API, which the bridge turns into the lookup's empty answer.
 */
public class BiPageLookupsTest {

    @Test
    public void pageLooksUpAnImageFileAndAnOrdersTrackingAndIsRefusedTheRest() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // The file is removed when the JVM exits, not when the test ends.
            File image = File.createTempFile("logo", ".png");
            image.deleteOnExit();
            // Six bytes are enough, because the assertion compares two encodings of the file, not
            // an image.
            Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 0, 1});
            EVEvent file = session.eveManager.createRequest(MethodConst.GET_IMAGE_FILE);
            file.add(KeyConst.FILE_PATH, image.getPath());
            // Both sides become UTF-8 strings, so assertEquals compares contents rather than array
            // identity.
            assertEquals(new String(Util.encodeBytes(Files.readAllBytes(image.toPath())), StandardCharsets.UTF_8),
                new String(send(session, file).getBytes(KeyConst.IMAGE), StandardCharsets.UTF_8));
            // The same request is sent again with FILE_PATH pointing to a file that was never
            // created.
            file.add(KeyConst.FILE_PATH, image.getPath() + ".gone");
            assertTrue(send(session, file).isMessageException());

            // The tracking chain is built here: a part tracking named "Lot" and a tracking item
            // with value "L7", wrapped in a TrackingImpl for the pick item.
            PartTrackingImpl lot = new PartTrackingImpl();
            lot.setName("Lot");
            TrackingItemImpl value = new TrackingItemImpl();
            value.setPartTracking(lot);
            value.setTracking("L7");
            TrackingImpl tracking = new TrackingImpl();
            tracking.addTrackingItem(value);
            PartImpl part = new PartImpl();
            part.setNum("BOLT");
            PickItemImpl item = new PickItemImpl();
            // One sales-order pick item: order 2, number SO-2, order item 5, part BOLT, quantity
            // 3, carrying the Lot/L7 tracking.
            item.setOrderTypeID(OrderTypeConst.SO.getId());
            item.setOrderID(2);
            item.setOrderNum("SO-2");
            item.setSoItemId(5);
            item.setPart(part);
            item.setQty(new Quantity("3"));
            item.setTracking(tracking);
            PickImpl pick = new PickImpl();
            pick.setPickID(1);
            pick.setItemsList(new ArrayList<>(List.of(item)));
            // The pick goes straight into the "PICK" table under key 1, with no save request.
            session.server.getStore().put("PICK", 1, pick);
            EVEvent trackingInfo = session.eveManager.createRequest(MethodConst.GET_ALL_TRACKING_INFO);
            trackingInfo.add(KeyConst.TableName, "SO");
            // The ID value is a comma-separated list of orders, "2,3". Only order 2 has a pick, so
            // one row is expected.
            trackingInfo.add(KeyConst.ID, "2,3");
            JSONArray rows = new JSONArray(send(session, trackingInfo).getStringForce(KeyConst.TRACKING_DATA));
            assertEquals(1, rows.length());
            JSONObject row = rows.getJSONObject(0);
            // The five fields are joined with spaces, so one assertion checks them all, e.g.
            // "SO-2" + " " + 5 + ... gives "SO-2 5 BOLT Lot L7".
            assertEquals("SO-2 5 BOLT Lot L7", row.getString("orderNum") + " " + row.getInt("itemId") + " "
                + row.getString("partNumber") + " " + row.getString("trackingName") + " " + row.getString("trackingValue"));

            // Both the high value report and the API call must come back as message exceptions.
            assertTrue(send(session, session.eveManager.createRequest(MethodConst.GET_HIGH_VALUE_REPORT)).isMessageException());
            assertTrue(send(session, session.eveManager.createRequest(MethodConst.REQUEST_PROCESSOR_API_CALL)).isMessageException());
        }
    }

    private static EVEvent send(StandInSession session, EVEvent request) {
        return session.eveManager.sendAndWait(request, false);
    }
}
