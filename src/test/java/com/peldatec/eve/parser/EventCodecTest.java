/*
 * Round-trip tests of the event frame format: EventEncoder writes an event to an XML string, which
 * is turned into UTF-8 bytes and read back by EventParser. The EncoderDecoder installed once
 * before the tests is shared through static setters, so every roundTrip in the class depends on
 * that setup having run first.
 */
package com.peldatec.eve.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.security.UserCredentialsImpl;
import com.peldatec.util.EncoderDecoder;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The frames client and server exchange: an event written by EventEncoder reads back the same
 * through EventParser, with the encoder both sides install.
 */
public class EventCodecTest {

    /**
     * The same instance goes to the event, encoder and parser classes, matching what client and
     * server each install.
     */
    @BeforeClass
    public static void installEncoder() {
        EncoderDecoder encoder = new EncoderDecoder();
        EVEventImpl.setEncoder(encoder);
        EventEncoder.setEncoder(encoder);
        EventParser.setEncoder(encoder);
    }

    private static EVEvent roundTrip(EVEvent event) throws Exception {
        String xml = new EventEncoder().encodeEvent(event);
        return new EventParser().parseMessage(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static EVEvent request() {
        return new EVEventImpl(new EventLocation("conn-1", "Client", "wait"), new EventLocation("Server", "Property", "getProperty"),
                MesgConst.MSG_REQUEST, MesgConst.NORMAL);
    }

    @Test
    public void everyValueKindReadsBackTheSame() throws Exception {
        EVEvent event = request();
        Date when = new Date(1_700_000_000_000L);
        HashMap<String, String> properties = new HashMap<>();
        // The ampersand and angle brackets check that text containing XML markup characters comes
        // back unchanged.
        properties.put("Company Name", "Acme & Sons <Ltd>");
        event.add(KeyConst.NAME, "Home");
        event.add("count", 42);
        event.add("when", when);
        event.add("price", new Money("12.345"));
        event.add("qty", new Quantity("3.5"));
        event.add(KeyConst.MODULE_ACCESS, new String[] {"Home-View", "Carrier-Edit"});
        event.addObject("propertyList", properties);
        event.addZip("list", (List<String>) new ArrayList<>(Arrays.asList("a", "b")));
        UserCredentialsImpl user = new UserCredentialsImpl();
        user.setUsername("clerk");
        user.setBasePassword("secret");
        event.setUser(user);

        EVEvent read = roundTrip(event);

        assertEquals(MesgConst.MSG_REQUEST, read.getMessageType());
        assertEquals("conn-1", read.getSource().getPrimaryAddress());
        assertEquals("getProperty", read.getDestination().getHandler());
        assertEquals("Home", read.getString(KeyConst.NAME));
        assertEquals(42, read.getInt("count"));
        assertEquals(when, read.getDate("when"));
        assertEquals(new Money("12.345"), read.getMoney("price"));
        assertEquals(new Quantity("3.5"), read.getQuantity("qty"));
        assertArrayEquals(new String[] {"Home-View", "Carrier-Edit"}, (String[]) read.get(KeyConst.MODULE_ACCESS));
        assertEquals(properties, read.getObject("propertyList"));
        assertEquals(Arrays.asList("a", "b"), read.getZip("list"));
        assertEquals("clerk", read.getUser().getUsername());
        // The password is compared with what the sent user reports, not with the base password it
        // was set from.
        assertEquals(user.getPassword(), read.getUser().getPassword());
    }

    @Test
    public void tableOfStringRowsReadsBack() throws Exception {
        EVEvent event = request();
        event.addTable("rows", new ArrayList<Object>(Arrays.asList(new String[] {"a", "b"}, new String[] {"c", "d"})));

        ArrayList rows = roundTrip(event).getTable("rows");

        assertArrayEquals(new Object[] {"a", "b"}, (Object[]) rows.get(0));
        assertArrayEquals(new Object[] {"c", "d"}, (Object[]) rows.get(1));
    }

    @Test
    public void emptyEntryOfAStringArrayReadsBackAsNull() throws Exception {
        EVEvent event = request();
        event.add("names", new String[] {"a", ""});

        // An empty string inside a string array does not come back empty: it reads back as null,
        // so the two cannot be told apart after transfer.
        assertArrayEquals(new String[] {"a", null}, (String[]) roundTrip(event).get("names"));
    }

    @Test
    public void intArrayReadsBackThroughGetArray() throws Exception {
        EVEvent event = request();
        event.add("ids", new int[] {3, 4});

        // An int array is read back through getArray and keeps its primitive type, as the int[]
        // cast shows.
        assertArrayEquals(new int[] {3, 4}, (int[]) roundTrip(event).getArray("ids"));
    }

    @Test
    public void frameWithoutSourceIsRejected() throws Exception {
        // The regex empties the text of the src element but leaves the element itself, so only the
        // missing source value is tested.
        String xml = new EventEncoder().encodeEvent(request()).replaceAll("<src>[^<]*</src>", "<src></src>");
        try {
            new EventParser().parseMessage(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            // Reached only if the parser accepted the frame; an AssertionError is not an
            // InvalidXMLException, so it fails the test.
            throw new AssertionError("parsed a frame without a source");
        } catch (InvalidXMLException expected) {
            assertTrue(expected.getMessage() != null);
        }
    }

    @Test(expected = java.io.InvalidClassException.class)
    public void objectOfAClassTheProtocolDoesNotSendIsRefused() throws Exception {
        EncoderDecoder encoder = new EncoderDecoder();
        // A File is encoded and decoded through a fresh EncoderDecoder, and InvalidClassException
        // is expected from this pair, so a class the protocol does not send is not rebuilt from a
        // frame.
        encoder.decodeObject(encoder.encodeObject(new java.io.File("a.txt")));
    }
}
