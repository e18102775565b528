package com.peldatec.client.modules.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.vendor.VendorFPO;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.common.swing.vendor.wizards.newvendor.NewVendorManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The vendor jobs against the stand-in server: the new vendor wizard's save, search, open and
 * delete; then the unique name rule.
 */
public class VendorModuleTest {

    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        // The list VendorModuleClient.registerSources registers.
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.VENDOR, "Vendor", "getListVendors");
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private int newVendor(String name) {
        NewVendorManager manager = new NewVendorManager(session.eveManager, session.frame);
        manager.getVendor().setName(name);
        manager.getAddress().setStreet("2 " + name + " Road");
        manager.onFinish();
        return manager.getID();
    }

    private EVEvent send(String method, String key, Object value) {
        EVEvent request = session.eveManager.createRequest("Vendor", method);
        if (value instanceof Integer) {
            request.add(key, ((Integer) value).intValue());
        } else if (value != null) {
            request.add(key, value.toString());
        }
        return session.eveManager.sendAndWait(request);
    }

    @Test
    public void newVendorIsSavedSearchedOpenedAndDeleted() {
        int zeta = newVendor("Zeta Supply");
        int alpha = newVendor("alpha Parts");
        assertTrue(zeta > 0 && alpha > zeta);

        assertEquals(1, send("getVendorList", "name", "supply").getInt(KeyConst.RESULT_COUNT));
        // the search's default "Show Active" finds the wizard's vendors
        assertEquals(2, send("getVendorList", "Show Active", "true").getInt(KeyConst.RESULT_COUNT));
        EVEvent details = send("getVendorDetails", "vendor ID", alpha);
        assertEquals("alpha Parts", ((VendorFPO) details.getObject("vendor")).getName());

        List<VendorSearch> cached = session.eveManager.getCacheFBData().getList(CacheListTypeConst.VENDOR);
        cached.sort(null);
        assertEquals("alpha Parts", cached.get(0).getName());

        assertFalse(send("deleteVendor", "vendor ID", zeta).isMessageException());
        assertEquals(1, send("getVendorList", null, null).getInt(KeyConst.RESULT_COUNT));
    }

    @Test
    public void aVendorNameIsTakenOnce() {
        newVendor("Zeta Supply");
        NewVendorManager manager = new NewVendorManager(session.eveManager, session.frame);
        assertFalse(manager.isNameUnique("ZETA supply"));
        assertTrue(manager.isNameUnique("Omega"));
        assertEquals(0, newVendor("zeta supply"));
        assertEquals(1, session.messages.size());
    }

    @Test
    public void thePartsTabAddAsksForABlankPart() {
        // VendorModuleClient.addItemToPartTab asks for part -1 and opens its dialog with the reply
        EVEvent request = session.eveManager.createRequest("Part", "getPartDetails");
        request.add(KeyConst.PART_ID, -1);
        EVEvent reply = session.eveManager.sendAndWait(request);
        assertEquals(-1, ((com.dortevia.fbdata.part.PartFPO) reply.getObject(KeyConst.PART)).getId());
    }
}
