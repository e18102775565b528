/*
 * Drives vendor requests through a fresh admin StandInSession per test and checks the replies.
 * Vendors are created through NewVendorManager's finish path, then searched, opened, deleted,
 * checked against the unique name rule and linked to parts. Two helpers carry most of the traffic:
 * newVendor fills the wizard's vendor and address and returns the saved ID, and send wraps one key
 * and value into a Vendor request and waits for the reply. The part and partVendors helpers let
 * the vendor parts test see the same links from the part's side, through a part save and a POItem
 * load.
 */
package com.peldatec.client.modules.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.vendor.VendorFPO;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.vendor.wizards.newvendor.NewVendorManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The vendor jobs against the stand-in server: the new vendor wizard's save, search, open and
 * delete; then the unique name rule; the vendor parts, one list for the vendor and the part; the
 * vendor's addresses in the address edit dialog.
 */
public class VendorModuleTest {

    /**
     * A new admin session is made for each test and closed after it. The counts the tests assert,
     * such as two vendors or one message, rely on it holding nothing from an earlier test.
     */
    private StandInSession session;

    /**
     * Registers the VENDOR cache list against Vendor.getListVendors, so the cache read in the
     * first test has a source to load from.
     */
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

    /**
     * Runs the new vendor wizard's finish with no dialog, setting only the name and a street built
     * from it ("Zeta Supply" gives "2 Zeta Supply Road", which the address test reads back).
     * Returns the manager's ID after finish; the unique name test expects 0 when the save is
     * refused.
     */
    private int newVendor(String name) {
        NewVendorManager manager = new NewVendorManager(session.eveManager, session.frame);
        manager.getVendor().setName(name);
        manager.getAddress().setStreet("2 " + name + " Road");
        manager.onFinish();
        return manager.getID();
    }

    /**
     * Builds one Vendor request with at most one parameter. An Integer value goes in as an int and
     * any other value as its toString. A null value sends the bare request, as the unfiltered
     * getVendorList does, and its key is then ignored.
     */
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
        // The test expects positive IDs that rise in creation order, so alpha, made second, has
        // the larger ID.
        assertTrue(zeta > 0 && alpha > zeta);

        // The lowercase "supply" is expected to match only "Zeta Supply", so the name filter
        // matches part of a name regardless of case.
        assertEquals(1, send("getVendorList", "name", "supply").getInt(KeyConst.RESULT_COUNT));
        // the search's default "Show Active" finds the wizard's vendors
        assertEquals(2, send("getVendorList", "Show Active", "true").getInt(KeyConst.RESULT_COUNT));
        EVEvent details = send("getVendorDetails", "vendor ID", alpha);
        assertEquals("alpha Parts", ((VendorFPO) details.getObject("vendor")).getName());

        // Expects "alpha Parts" first even though its ID is larger and, in plain String order,
        // uppercase 'Z' sorts before lowercase 'a'.
        List<VendorSearch> cached = session.eveManager.getCacheFBData().getList(CacheListTypeConst.VENDOR);
        cached.sort(null);
        assertEquals("alpha Parts", cached.get(0).getName());

        // isMessageException false means the delete reply carries no error. An unfiltered list
        // then counts only alpha.
        assertFalse(send("deleteVendor", "vendor ID", zeta).isMessageException());
        assertEquals(1, send("getVendorList", null, null).getInt(KeyConst.RESULT_COUNT));
    }

    @Test
    public void aVendorNameIsTakenOnce() {
        newVendor("Zeta Supply");
        NewVendorManager manager = new NewVendorManager(session.eveManager, session.frame);
        // The uniqueness check is expected to ignore case: "ZETA supply" clashes with "Zeta
        // Supply".
        assertFalse(manager.isNameUnique("ZETA supply"));
        assertTrue(manager.isNameUnique("Omega"));
        // A second save under the same name in other case is refused. The wizard's ID stays 0, and
        // exactly one message is recorded in session.messages.
        assertEquals(0, newVendor("zeta supply"));
        assertEquals(1, session.messages.size());
    }

    /** A save the server refuses, from the Vendor module's wizard, opens no vendor. */
    @Test
    public void aRefusedSaveInTheVendorModuleOpensNoVendor() throws Exception {
        // The module is loaded first so that its load exception can be read once the refused
        // save's replies have been handled.
        VendorModuleClient module = session.module(VendorModuleClient.class);
        newVendor("Zeta Supply");
        NewVendorManager manager = new NewVendorManager(session.eveManager, session.frame);
        manager.getVendor().setName("zeta supply");
        manager.getAddress().setStreet("2 zeta supply Road");
        session.onSwing(manager::onFinishInVendor);
        // the server answers in order, so a details reply would come before this one
        send("getVendorList", null, null);
        // This empty Swing task runs after any Swing work the earlier replies queued, so the check
        // below sees its outcome.
        session.onSwing(() -> { });
        assertEquals(null, module.getLoadException());
    }

    /** The address edit dialog's Vendor list: the vendor's addresses under ADDRESS_LIST. */
    @Test
    public void theAddressDialogListsAVendorsAddresses() {
        int zeta = newVendor("Zeta Supply");
        @SuppressWarnings("unchecked")
        List<com.dortevia.fbdata.accounts.Address> addresses = (List<com.dortevia.fbdata.accounts.Address>)
                send("getVendorAddressesObjects", "vendor ID", zeta).getObject(KeyConst.ADDRESS_LIST);
        // Reads back the street that newVendor built from the name.
        assertEquals("2 Zeta Supply Road", addresses.get(0).getStreet());
    }

    @Test
    public void thePartsTabAddAsksForABlankPart() {
        // VendorModuleClient.addItemToPartTab asks for part -1 and opens its dialog with the reply
        EVEvent request = session.eveManager.createRequest("Part", "getPartDetails");
        request.add(KeyConst.PART_ID, -1);
        EVEvent reply = session.eveManager.sendAndWait(request);
        // Part ID -1 is expected to return a PartFPO whose ID is also -1: a blank part, not an
        // error.
        assertEquals(-1, ((com.dortevia.fbdata.part.PartFPO) reply.getObject(KeyConst.PART)).getId());
    }

    /**
     * Creates an inventory part with UOM 1 through the Part module's updatePart request.
     * ClientPart writes its record into the request, then loads the reply, so getId returns the ID
     * the server gave it.
     */
    private int part(String num) {
        PartFPO record = new PartFPO();
        record.setNum(num);
        record.setDescription(num + " description");
        record.setTypeId(PartTypeConst.INVENTORY.getId());
        record.setUomId(1);
        ClientPart part = new ClientPart();
        part.setPartFpo(record);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart", "Part", "Edit");
        part.save(request);
        part.load(session.eveManager.sendAndWait(request));
        return part.getId();
    }

    @SuppressWarnings("unchecked")
    private List<VendorPartHelper> vendorParts(int vendor) {
        // The vendor details reply carries the vendor's part links under "vendor part list", next
        // to the vendor itself.
        return (List<VendorPartHelper>) send("getVendorDetails", "vendor ID", vendor).getObject("vendor part list");
    }

    /** The part's vendor parts as the PO item dialog's Vendors tab loads them. */
    private List<VendorPartHelper> partVendors(int part) {
        POItem item = new POItem(session.eveManager, null);
        item.setVendorPartList(part, null);
        return item.getVendorPartList();
    }

    @Test
    public void vendorPartsAreOneListForTheVendorAndThePart() {
        int zeta = newVendor("Zeta Supply");
        int alpha = newVendor("alpha Parts");
        int bolt = part("BOLT-10");

        // the vendor's Parts tab adds the part
        VendorPartHelper fromVendor = new VendorPartHelper(0, zeta, bolt);
        // UOM 1 is expected to show as "ea" in column 3 of the part vendors view checked below.
        fromVendor.setUOMID(1);
        fromVendor.setDefaultFlag(true);
        EVEvent saveVendor = session.eveManager.createRequest("Vendor", "updateVendor");
        saveVendor.addObject("vendor", send("getVendorDetails", "vendor ID", zeta).getObject("vendor"));
        saveVendor.addObject("vendor part list", new ArrayList<>(List.of(fromVendor)));
        session.eveManager.sendAndWait(saveVendor);
        assertEquals("Zeta Supply", partVendors(bolt).get(0).getVendorName());
        assertEquals("ea", partVendors(bolt).get(0).getData(VendorPartHelper.VIEW_PART_VENDORS)[3]);

        // the new part wizard's default vendor row (IDs only) comes with the part's save
        VendorPartHelper fromPart = new VendorPartHelper(0, alpha, bolt);
        fromPart.setUOMID(1);
        fromPart.setDefaultFlag(true);
        // Sends the part's full list: the existing Zeta row plus the new alpha row. The save is
        // then expected to keep Zeta's link and add alpha's, giving two rows.
        ArrayList<VendorPartHelper> rows = new ArrayList<>(partVendors(bolt));
        rows.add(fromPart);
        EVEvent savePart = session.eveManager.createRequest("Part", "updatePart", "Part", "Edit");
        ClientPart opened = new ClientPart();
        opened.load(bolt);
        opened.save(savePart);
        savePart.addObject(KeyConst.VENDOR_PART_LIST, rows);
        session.eveManager.sendAndWait(savePart);
        assertEquals("BOLT-10", vendorParts(alpha).get(0).getPartNum());
        assertEquals(2, partVendors(bolt).size());
        // the part has one default vendor: the last one made so
        assertFalse(vendorParts(zeta).get(0).isDefaultFlag());

        // the vendor's Parts tab deletes its row (sent flagged)
        VendorPartHelper deleted = vendorParts(zeta).get(0);
        // A row flagged for deletion travels in the normal updateVendor list. Afterwards only the
        // alpha link remains on the part.
        deleted.setShouldDelete(true);
        saveVendor = session.eveManager.createRequest("Vendor", "updateVendor");
        saveVendor.addObject("vendor", send("getVendorDetails", "vendor ID", zeta).getObject("vendor"));
        saveVendor.addObject("vendor part list", new ArrayList<>(List.of(deleted)));
        session.eveManager.sendAndWait(saveVendor);
        assertEquals(1, partVendors(bolt).size());
        assertEquals("alpha Parts", partVendors(bolt).get(0).getVendorName());
    }
}
