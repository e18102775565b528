package com.peldatec.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

/**
 * Constants looked up by their code: a known code gives its constant, an unknown one is refused.
 */
public class ConstantLookupTest {

    @Test
    public void messageCodesAreLookedUp() {
        assertEquals(FbiMessage.LOCATION_CUST_NOT_FOUND, FbiMessage.getFbiMessage(2603));
        assertEquals("The location Dock has no default customer.", UtilFbiMessage.formatMessage(2603, "Dock"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownMessageCodeIsRefused() {
        UtilFbiMessage.formatMessage(9999);
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownDateStyleIsRefused() {
        Util.format(new Date(), 5);
    }
}
