/*
 * Tests InvBusinessLogic's tag look-ups against a dynamic proxy of EVEManager instead of a server.
 * createRequest builds request events, and any other call is answered as a send: a reply of type
 * 102 to the request in the first argument, filled according to the request's handler name. The
 * replies describe one part, three tags in two locations, and a tag number check where only 101 is
 * taken.
 */
package com.peldatec.common.data.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.EncoderDecoder;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The tag look-ups the move and cycle wizards rest on, read from a server's part and tag replies:
 * tags of a location without the source tag, each location once, a taken tag number refused.
 */
public class InvBusinessLogicTest {

    /**
     * Every tag has number 100 + id, quantity 10 and 3 committed, in a location of group Main; so
     * tag 1 is number 101 with 7 available.
     */
    private static Tag tag(long id, int locationId, String locationName) {
        LocationImpl location = new LocationImpl();
        location.setLocationID(locationId);
        location.setName(locationName);
        location.setLocationGroupName("Main");
        Tag tag = new TagImpl();
        tag.setTagID(id);
        tag.setNum(100 + id);
        tag.setLocation(location);
        tag.setQuantity(new Quantity(10));
        tag.setQuantityCommitted(new Quantity(3));
        return tag;
    }

    /** A server holding one part whose tags are 1 and 2 in location 7 and 3 in location 8. */
    private static EVEManager server() {
        // The static encoder is set before the proxy builds any event.
        EVEventImpl.setEncoder(new EncoderDecoder());
        return (EVEManager) Proxy.newProxyInstance(EVEManager.class.getClassLoader(), new Class<?>[] {EVEManager.class},
            (proxy, method, args) -> {
                if (method.getName().equals("createRequest")) {
                    // createRequest comes either as a MethodConst holding module and handler, or
                    // as the module and handler strings in the first two arguments.
                    String module = args[0] instanceof MethodConst ? ((MethodConst) args[0]).getModuleName() : (String) args[0];
                    String handler = args[0] instanceof MethodConst ? ((MethodConst) args[0]).getMethodName() : (String) args[1];
                    return EVEventUtil.createEvent(new EventLocation("client", "test", "test"),
                        new EventLocation("server", module, handler), MesgConst.MSG_REQUEST, MesgConst.NORMAL);
                }
                // Every method other than createRequest is taken to be a send whose first argument
                // is the request; handlers not listed get an empty reply.
                EVEvent request = (EVEvent) args[0];
                EVEvent reply = EVEventUtil.createResponse(request, 102);
                switch (request.getDestination().getHandler()) {
                    case "getPartDetails":
                        PartFPO part = new PartFPO();
                        part.setNum("P-1");
                        reply.addObject(KeyConst.PART, part);
                        break;
                    case "getPartAllTags":
                        ArrayList<Tag> tags = new ArrayList<Tag>();
                        tags.add(tag(1, 7, "A"));
                        tags.add(tag(2, 7, "A"));
                        tags.add(tag(3, 8, "B"));
                        reply.addObject("TagList", tags);
                        break;
                    case "isTagNumUnique":
                        // Only the number 101, that of tag 1, is reported as taken.
                        reply.add(KeyConst.UNIQUE, request.getLong(KeyConst.NUMBER) != 101L);
                        break;
                    default:
                        break;
                }
                return reply;
            });
    }

    @Test
    public void tagLookUps() {
        InvBusinessLogic logic = new InvBusinessLogic(server());

        // Asks for part 5 in location 7 without tag 1: of tags 1 and 2 there, only tag 2 is left,
        // and the call returns the reply's type.
        assertEquals(102, logic.sendGetTags(5, 7, 1L));
        assertEquals(1, logic.getLocationTags().size());
        assertEquals(2L, logic.getLocationTags().get(0).getTagID());

        // Tags 1 and 2 share location 7, so three tags give two locations, in the order first
        // seen; toString joins group and name as "Main - B".
        ArrayList<PartLocationSearchItem> locations = logic.sendGetLocsForPart(5);
        assertEquals(2, locations.size());
        assertEquals(7, locations.get(0).getLocationID());
        assertEquals("Main - B", locations.get(1).toString());

        // 555 is free and returns 102; 101 is taken, so the call returns 201 and the response's
        // error message names the number.
        assertEquals(102, logic.sendCheckTagNum(555L));
        assertEquals(201, logic.sendCheckTagNum(101L));
        assertTrue(logic.getResponse().getErrorMessage().contains("101"));

        // Available is quantity less committed: 10 - 3 = 7.
        assertEquals(new Quantity(7), new TagRowData(tag(1, 7, "A")).getAvailable());
    }
}
