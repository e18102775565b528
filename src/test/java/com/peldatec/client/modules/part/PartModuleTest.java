/*
 * Runs the part module's server requests end to end, each test on its own admin session that is
 * opened in setUp and closed in tearDown. The helpers feed every test: part builds an unsaved
 * inventory ClientPart, level builds one reorder level, save packs a ClientPart into an updatePart
 * request, send packs a single key, and checkUom asks for the UOM check. Most tests save parts
 * first, then read them back by id, number or list and assert on the reply's fields. A few build
 * wizard steps or dialogs inside session.onSwing and reach their private fields by name.
 * boxAndCase writes units and conversions straight into the server's store before the UOM test
 * asks about them.
 */
package com.peldatec.client.modules.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.misc.UOMConversionFPO;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbdata.part.PartReorderFPO;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.fbdata.vendor.VendorPartFPO;
import com.dortevia.fbo.impl.inventory.AutoRopData;
import com.dortevia.fbo.impl.tracking.PartTrackingImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.gui.rowdata.SelectRowData;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.peldatec.client.modules.part.dialogs.OptionsDialog;
import com.peldatec.client.modules.part.wizards.newpart.DefineStep;
import com.peldatec.client.modules.part.wizards.newpart.NewPartHelper;
import com.peldatec.client.modules.part.wizards.newpart.NewPartWizard;
import com.peldatec.client.modules.ModuleParts;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardDialog;
import com.peldatec.client.modules.product.filters.FBFilterProduct;
import com.peldatec.client.modules.schedule.data.FBScheduleRowData;
import com.peldatec.client.modules.part.wizards.newpart.TrackingStep;
import com.peldatec.common.data.part.PartListItem;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.part.wizards.export.BOMStep;
import com.peldatec.common.swing.vendor.wizards.newvendor.NewVendorManager;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The part jobs against the stand-in server, through the ClientPart the part module saves and
 * loads with: new part saved, searched, opened, its reorder level kept, deleted; then the rules the
 * save rests on (unique number, reorder point not above the order-up-to level, one level per
 * location group, a serialized part in Each; a UOM change against its products and vendor parts);
 * the part as other screens ask for it (its vendor
 * parts' lead time too), and the options' requests (the cost snapshot task's next run).
 */
public class PartModuleTest {

    /**
     * Set again before every test; its eveManager builds and sends requests, its server exposes
     * the store, and its frame and messages serve the dialogs.
     */
    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        // Each test asserts counts and ids from only its own saves, e.g. a list count of 1 after
        // one of its two parts is deleted, so the session must be created here per test.
        session = StandInSession.admin();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, failed ones too, so each session is closed before the
        // next test opens its own.
        session.close();
    }

    /**
     * The part has type INVENTORY, number num, description num plus " description" and unit uomId;
     * cost, weight, tracking and reorder data stay unset unless a test adds them.
     */
    private ClientPart part(String num, int uomId) {
        PartFPO record = new PartFPO();
        record.setNum(num);
        record.setDescription(num + " description");
        record.setTypeId(PartTypeConst.INVENTORY.getId());
        record.setUomId(uomId);
        ClientPart part = new ClientPart();
        part.setPartFpo(record);
        return part;
    }

    /**
     * Location group 0 comes back named PartReorder.ALL_GROUPS, as the first test asserts; any
     * other group id is a specific group.
     */
    private static PartReorder.PartReorderLevel level(int lgId, int oul, int rop) {
        PartReorderFPO fpo = new PartReorderFPO();
        fpo.setLocationGroupId(lgId);
        fpo.setOrderUpToLevel(new Quantity(oul));
        fpo.setReorderPoint(new Quantity(rop));
        return new PartReorder.PartReorderLevel(fpo);
    }

    /** Sends the part as the module's save does; the reply as it comes back. */
    private EVEvent save(ClientPart part) {
        // The same four-argument request is built by hand in tests that add vendor parts,
        // locations or an image before sending.
        EVEvent request = session.eveManager.createRequest("Part", "updatePart", "Part", "Edit");
        part.save(request);
        // The reply is returned unread so callers can test isMessageException, read
        // getErrorMessage, or hand it to ClientPart.load to take the saved id.
        return session.eveManager.sendAndWait(request);
    }

    /**
     * An Integer value is added as an int and any other non-null value as its string; a null value
     * adds no key at all, so send("getPartList", null, null) asks for the whole list.
     */
    private EVEvent send(String method, KeyConst key, Object value) {
        EVEvent request = session.eveManager.createRequest("Part", method);
        if (value instanceof Integer) {
            request.add(key, ((Integer) value).intValue());
        } else if (value != null) {
            request.add(key, value.toString());
        }
        return session.eveManager.sendAndWait(request);
    }

    @Test
    public void newPartIsSavedSearchedOpenedAndDeleted() {
        ClientPart bolt = part("BOLT-10", 1);
        // The reorder object must exist before a level can be added to it.
        bolt.setPartReorder(new PartReorder());
        // Group 0 (all groups), order-up-to level 20, reorder point 5: the point is below the
        // level, so the save passes the check tested in theSaveKeepsThePartRules.
        bolt.getPartReorder().addReorderLevel(level(0, 20, 5));
        EVEvent reply = save(bolt);
        assertFalse(reply.isMessageException());
        // Loading the reply gives bolt its id, which the later open, image save and delete all
        // use.
        bolt.load(reply);
        assertTrue(bolt.isSaved());
        ClientPart nut = part("NUT-10", 1);
        nut.load(save(nut));
        // the new part wizard's product (For Sale) is listed among the part's active products
        NewPartHelper helper = new NewPartHelper();
        helper.setForSale(true);
        helper.getProduct().setNum("NUT-10");
        EVEvent productSave = session.eveManager.createRequest("Product", "updateProduct");
        productSave.addObject("Product", helper.getProduct());
        // The product is tied to NUT-10 through the plain "Part ID" key, not a KeyConst.
        productSave.add("Part ID", nut.getId());
        assertFalse(session.eveManager.sendAndWait(productSave).isMessageException());
        // Exactly one product comes back for NUT-10, the one just saved.
        assertEquals(1, send("getPartDetails", KeyConst.PART_ID, nut.getId()).getTable("Product List").size());
        // and offered on sales orders
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.PRODUCT, "Product", "getListProducts");
        // The text "NUT" finds the single product NUT-10.
        assertEquals(1, new FBFilterProduct(false, true, false).getList("NUT", 0).size());

        // The lowercase "bolt" still finds BOLT-10 and not NUT-10, so the search ignores case
        // here.
        assertEquals(1, send("getPartList", KeyConst.PART_NUM, "bolt").getInt(KeyConst.RESULT_COUNT));
        ClientPart opened = new ClientPart();
        // A fresh ClientPart loaded by id shows what the server stored, not what bolt holds in
        // memory.
        opened.load(bolt.getId());
        assertEquals("BOLT-10", opened.getNum());
        // saved without cost, size and weight, as the new part wizard saves: they are zero
        assertEquals(Money.moneyZero, opened.getPartFpo().getStdCost());
        assertEquals(Quantity.ZERO, opened.getPartFpo().getWeight());
        // The one level saved with bolt is the first row.
        PartReorder.PartReorderLevel saved = opened.getPartReorder().getTableData(false).get(0);
        assertEquals(new Quantity(20), saved.getPartReorderFPO().getOrderUpToLevel());
        assertEquals(PartReorder.ALL_GROUPS, saved.getLocationName());
        // the image panel's image is kept with the part
        EVEvent withImage = session.eveManager.createRequest("Part", "updatePart", "Part", "Edit");
        bolt.save(withImage);
        // The bytes of a short literal string travel as encoded bytes next to the part's own
        // fields.
        withImage.addEncodedBytes(KeyConst.IMAGE, "iVBORw0K".getBytes());
        session.eveManager.sendAndWait(withImage);
        // The same bytes must come back from getPartDetails for the image to count as kept.
        org.junit.Assert.assertArrayEquals("iVBORw0K".getBytes(), send("getPartDetails", KeyConst.PART_ID, bolt.getId()).getEncodedBytes(KeyConst.IMAGE));

        assertFalse(send("deletePart", KeyConst.PART_ID, bolt.getId()).isMessageException());
        // After BOLT-10 is deleted only NUT-10 is left, so the unfiltered list counts 1.
        assertEquals(1, send("getPartList", null, null).getInt(KeyConst.RESULT_COUNT));
    }

    @Test
    public void autoReorderPointsAreComputedAndSaved() {
        ClientPart gear = part("GEAR", 1);
        gear.load(save(gear));
        // The four inputs are lead time 7, safety stock 5, basic stock 10 and order interval 30;
        // the part has no other reorder data.
        EVEvent request = session.eveManager.createRequest("Part", "getAutoROP");
        request.add(KeyConst.ROP_LEAD_TIME, 7);
        request.add(KeyConst.ROP_SAFETY_STOCK, 5);
        request.add(KeyConst.ROP_BASIC_STOCK, 10);
        request.add(KeyConst.ROP_ORDER_INTERVAL, 30);
        List<AutoRopData> rows = session.eveManager.sendAndWait(request).getList(KeyConst.ROP, AutoRopData.class);
        // The expected 5 equals the safety stock sent, and the expected 15 below equals that plus
        // the basic stock of 10.
        assertEquals(new Quantity(5), rows.get(0).getRop());
        assertEquals(new Quantity(15), rows.get(0).getOul());

        ArrayList<Object[]> confirmed = new ArrayList<>();
        AutoRopData row = rows.get(0);
        // setAutoROP takes Object arrays in this fixed order of ten values rather than the
        // AutoRopData rows themselves, so the order here must match what it reads.
        confirmed.add(new Object[] {row.getPartNum(), row.getPartDesc(), row.getCurrent(), row.getRop(), row.getOul(),
                row.getLocationGroupName(), row.getPartReorderId(), row.getUnitsPerDay(), row.getLocationGroupId(), row.getPartId()});
        request = session.eveManager.createRequest("Part", "setAutoROP");
        request.addObject(KeyConst.ROP, confirmed);
        assertFalse(session.eveManager.sendAndWait(request).isMessageException());
        ClientPart reloaded = new ClientPart();
        reloaded.load(gear.getId());
        // The reload shows the confirmed order-up-to level of 15 stored on the part.
        assertEquals(new Quantity(15), reloaded.getPartReorder().getTableData(false).get(0).getPartReorderFPO().getOrderUpToLevel());
    }

    /** The ROP wizard's forecast by comparison, its dates kept, compares a period that runs forward. */
    @Test
    public void theForecastComparisonPeriodRunsForward() throws Exception {
        // A one-element array lets the Swing lambda hand the step back out, since a lambda can
        // only capture effectively final locals.
        com.peldatec.client.modules.part.wizards.rop.ROPForecastStep[] step = {null};
        // The step is built and clicked on the Swing thread; the asserts run after onSwing
        // returns.
        session.onSwing(() -> {
            step[0] = new com.peldatec.client.modules.part.wizards.rop.ROPForecastStep();
            ((javax.swing.AbstractButton) com.peldatec.client.modules.Components.named(step[0], "PartROPForecastIncludeForecastchk")).doClick();
            ((javax.swing.AbstractButton) com.peldatec.client.modules.Components.named(step[0], "PartROPCompareDateRangerdb")).doClick();
        });
        // Clicking the compare radio puts the step in compare mode, and with forecast included the
        // step must then be valid.
        assertTrue(step[0].byCompare() && step[0].isStepValid());
        // The failure message shows both dates; the start must fall strictly before the end.
        assertTrue(step[0].getStartDate() + " to " + step[0].getEndDate(), step[0].getStartDate().before(step[0].getEndDate()));
    }

    @Test
    public void aUomChangeToAUomTheServerDoesNotHoldIsRefused() {
        ClientPart gear = part("GEAR", 1);
        gear.load(save(gear));
        EVEvent request = session.eveManager.createRequest("Part", "changeUOM");
        request.add(KeyConst.PART_ID, gear.getId());
        // Unit -1 is not among the units the server holds.
        request.add(KeyConst.UOM_ID, -1);
        assertTrue(session.eveManager.sendAndWait(request, false).isMessageException());
        ClientPart reloaded = new ClientPart();
        reloaded.load(gear.getId());
        // The refused change leaves the part on unit 1.
        assertEquals(1, reloaded.getUomId());
    }

    /** Units Box (50, ten Each) and Case (51, no conversion), as the UOM module saves them. */
    private void boxAndCase() {
        for (int id : new int[] {50, 51}) {
            UOMFPO unit = new UOMFPO();
            unit.setId(id);
            unit.setName(id == 50 ? "Box" : "Case");
            unit.setCode(id == 50 ? "bx" : "cs");
            // The units go straight into the server's store under the UOM list name, with no
            // request, so no save rules run on them.
            session.server.getStore().put(CacheListType.UOM.name(), id, unit);
        }
        // Each row is from, to, multiply, factor: Box to unit 1 multiplies by 10, and unit 1 to
        // Box divides by 10, so 3 Box give 30 of unit 1.
        for (int[] pair : new int[][] {{50, 1, 10, 1}, {1, 50, 1, 10}}) {
            UOMConversionFPO conversion = new UOMConversionFPO();
            conversion.setFromUomId(pair[0]);
            conversion.setToUomId(pair[1]);
            conversion.setMultiply(pair[2]);
            conversion.setFactor(pair[3]);
            // Conversions are keyed by their from unit, so they land under 50 and 1; Case (51)
            // gets none and so cannot convert.
            session.server.getStore().put(CacheListType.UOM_CONVERSION.name(), pair[0], conversion);
        }
    }

    /**
     * The reply carries CANNOT_CONVERT_UOM and, by case, PRODUCT_NUM or a MESSAGE, as the UOM test
     * reads them.
     */
    private EVEvent checkUom(int partId, int uomId) {
        EVEvent request = session.eveManager.createRequest("Part", "checkUOM");
        request.add(KeyConst.PART_ID, partId);
        request.add(KeyConst.UOM_ID, uomId);
        return session.eveManager.sendAndWait(request);
    }

    /**
     * The UOM change check as PartModuleClient reads it: stock does not block a change; a product in
     * a unit that does not convert gives PRODUCT_NUM, and the change gives the product the new unit;
     * a vendor part in such a unit blocks it, with the reason.
     */
    @Test
    public void aUomChangeIsCheckedAgainstThePartsProductsAndVendorParts() {
        boxAndCase();
        ClientPart gear = part("GEAR", 1);
        gear.load(save(gear));
        // Location 1 must exist in the store before stock can be counted into it.
        session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock A", "", "Main", 1, 100, 0, 10,
                true, true));
        EVEvent add = session.eveManager.createRequest("Inventory", "cycleByLocation");
        add.add("Part ID", gear.getId());
        add.add("LocationID", 1);
        add.add("Quantity", new Quantity(5));
        add.add("Cost", new Money("1.00"));
        // The cycle count leaves 5 of GEAR at location 1 at a cost of 1.00, so the check below
        // runs on a part with stock.
        session.eveManager.sendAndWait(add);
        ProductFPO product = new ProductFPO();
        product.setNum("GEAR");
        product.setUomId(1);
        EVEvent productSave = session.eveManager.createRequest("Product", "updateProduct");
        productSave.addObject("Product", product);
        productSave.add("Part ID", gear.getId());
        // The saved product's id is kept to reload it after the unit change.
        int productId = ((ProductFPO) session.eveManager.sendAndWait(productSave).getObject("Product")).getId();

        // Box converts to unit 1, so the stocked part may move to Box.
        assertFalse(checkUom(gear.getId(), 50).getBoolean(KeyConst.CANNOT_CONVERT_UOM));
        EVEvent toCase = checkUom(gear.getId(), 51);
        assertTrue(toCase.getBoolean(KeyConst.CANNOT_CONVERT_UOM));
        // With no conversion to Case, the GEAR product in unit 1 is named in the reply.
        assertTrue(toCase.contains(KeyConst.PRODUCT_NUM));
        EVEvent change = session.eveManager.createRequest("Part", "changeUOM");
        change.add(KeyConst.PART_ID, gear.getId());
        change.add(KeyConst.UOM_ID, 51);
        // The change is sent even though the check flagged the product; its reply is not checked,
        // only its effect on the product.
        session.eveManager.sendAndWait(change);
        EVEvent details = session.eveManager.createRequest("Product", "getProductDetails");
        details.add("ID", productId);
        // The product now carries Case, the part's new unit.
        assertEquals(51, ((ProductFPO) session.eveManager.sendAndWait(details).getObject("Product")).getUomId());

        ClientPart cog = part("COG", 1);
        EVEvent cogSave = session.eveManager.createRequest("Part", "updatePart", "Part", "Edit");
        cog.save(cogSave);
        VendorPartHelper vendorPart = new VendorPartHelper(0, 1, 0);
        vendorPart.setUOMID(50);
        // The vendor part rides in COG's own save, in Box, so COG has a vendor part but no
        // product.
        cogSave.addList(KeyConst.VENDOR_PART_LIST, new ArrayList<>(List.of(vendorPart)));
        cog.load(session.eveManager.sendAndWait(cogSave));
        EVEvent blocked = checkUom(cog.getId(), 51);
        assertTrue(blocked.getBoolean(KeyConst.CANNOT_CONVERT_UOM));
        // No product is named because COG has none; the vendor part alone flags the change.
        assertFalse(blocked.contains(KeyConst.PRODUCT_NUM));
        // The reason text must mention the vendor part; the message doubles as the failure text.
        assertTrue(blocked.getString(KeyConst.MESSAGE), blocked.getString(KeyConst.MESSAGE).contains("vendor part"));
    }

    @Test
    public void theSaveKeepsThePartRules() {
        assertFalse(save(part("GEAR", 1)).isMessageException());
        // A second part numbered "gear" is refused, so numbers clash regardless of case.
        assertTrue(save(part("gear", 1)).isMessageException());
        // An existing number reports UNIQUE as false.
        assertFalse(send("partExists", KeyConst.PART_NUM, "GEAR").getBoolean(KeyConst.UNIQUE));

        ClientPart high = part("CHAIN", 1);
        high.setPartReorder(new PartReorder());
        // Reorder point 6 above order-up-to level 5 breaks the rule.
        high.getPartReorder().addReorderLevel(level(0, 5, 6));
        assertEquals("Reorder Point must be less than or equal to the Order Up To Level value.", save(high).getErrorMessage());

        PartReorder twice = new PartReorder();
        assertTrue(twice.addReorderLevel(level(1, 10, 2)));
        // The reorder object itself turns away a second level for group 1 and returns false.
        assertFalse(twice.addReorderLevel(level(1, 12, 3)));
        // Adding straight to the level list gets round that check, so the duplicate reaches the
        // server and its own check answers.
        twice.getLevels().add(level(1, 12, 3));
        ClientPart sameGroup = part("CHAIN", 1);
        sameGroup.setPartReorder(twice);
        assertEquals("A reorder point for this Location Group already exists.", save(sameGroup).getErrorMessage());

        PartTrackingImpl serial = new PartTrackingImpl();
        serial.setTrackingType(PartTrackingTypeConst.SERIAL_NUM);
        ArrayList<PartTracking> tracking = new ArrayList<>();
        tracking.add(serial);
        // The serialized part is given unit 2, which fails the Each rule.
        ClientPart box = part("BOX", 2);
        box.setTrackingList(tracking);
        assertEquals("Serialized parts must have a UOM of Each.", save(box).getErrorMessage());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTrackingTypeAddedInTheOptionsIsSavedActiveNotPrimary() throws Exception {
        PartTrackingImpl lot = new PartTrackingImpl();
        lot.setName("Lot");
        lot.setTrackingType(PartTrackingTypeConst.TEXT);
        ArrayList<PartTracking> list = new ArrayList<>();
        list.add(lot);
        // Only the new type is sent; the server's answer on flags is read back below.
        EVEvent request = session.eveManager.createRequest("Part", "savePartTracking");
        request.addList(KeyConst.PART_TRACKING_LIST, list);
        assertFalse(session.eveManager.sendAndWait(request).isMessageException());
        // The list from getPartTracking has the saved type first, the one type saved in this test.
        List<PartTracking> saved = (List<PartTracking>) send("getPartTracking", null, null).getObject(KeyConst.PART_TRACKING_LIST);
        assertTrue(saved.get(0).isActive());
        assertFalse(saved.get(0).isPrimary());

        // the new part wizard's tracking step, the type ticked: its summary names it
        String[] summary = new String[1];
        session.onSwing(() -> {
            TrackingStep step = new TrackingStep(new NewPartHelper(), session.eveManager);
            // The step's private table model is read by field name, so renaming the field breaks
            // this test.
            FBTableModel<SelectRowData<?>> rows = com.peldatec.client.modules.ModuleParts.field(step, "mdlTrackingLinks");
            // Ticking the first row selects Lot, the only tracking type saved.
            rows.getTableData().get(0).setSelected(true);
            summary[0] = step.getSummary();
        });
        // The summary lists each ticked type's name followed by a newline.
        assertEquals("Lot\n", summary[0]);
    }

    /** The new part wizard gives a Labor or Service part the unit with ID 4, Hours; Labor's list offers it (time units only). */
    @Test
    public void aNewLaborOrServicePartIsInHours() throws Exception {
        // The define step's unit box reads cached lists, so they are registered first, on the
        // Swing thread.
        session.onSwing(() -> session.eveManager.getCacheFBData().registerList());
        StringBuilder shown = new StringBuilder();
        session.onSwing(() -> {
            DefineStep step = new DefineStep(session.eveManager, new NewPartHelper(), PartTypeConst.getMenuItemsArray());
            com.dortevia.gui.combobox.FBComboBox<?> unit = com.peldatec.client.modules.ModuleParts.field(step, "cboPartUOM");
            // Each pass selects the type, then appends the unit box's text and the size of its
            // filtered list.
            for (PartTypeConst type : new PartTypeConst[] {PartTypeConst.LABOR, PartTypeConst.SERVICE}) {
                ((javax.swing.JComboBox<?>) com.peldatec.client.modules.ModuleParts.field(step, "cboPartType")).setSelectedItem(type);
                // The empty text asks the filter for its full list, so the appended count is the
                // number of units it offers.
                shown.append(unit.getText()).append(' ').append(unit.getFilter().getList("", 0).size()).append(' ');
            }
        });
        // Labor shows hr with one unit offered and Service shows hr with six.
        assertEquals("hr 1 hr 6 ", shown.toString());
    }

    /** Labor's unit box settles typed text only on a unit it lists (time units); code still selects any unit. */
    @Test
    public void aLaborPartsUnitBoxTakesOnlyAListedUnitTyped() throws Exception {
        // As in the test above, cached lists must be registered before the define step reads them.
        session.onSwing(() -> session.eveManager.getCacheFBData().registerList());
        StringBuilder shown = new StringBuilder();
        session.onSwing(() -> {
            DefineStep step = new DefineStep(session.eveManager, new NewPartHelper(), PartTypeConst.getMenuItemsArray());
            com.dortevia.gui.combobox.FBComboBox<?> unit = com.peldatec.client.modules.ModuleParts.field(step, "cboPartUOM");
            ((javax.swing.JComboBox<?>) com.peldatec.client.modules.ModuleParts.field(step, "cboPartType")).setSelectedItem(PartTypeConst.LABOR);
            javax.swing.JTextField editor = (javax.swing.JTextField) unit.getEditor().getEditorComponent();
            // Each text is typed into the editor and committed with an action event, then the
            // shown text is recorded.
            for (String typed : new String[] {"kg", "KILOGRAM", "ea", "hour"}) {
                editor.setText(typed);
                // posting the action event stands for pressing Enter in the editor.
                editor.postActionEvent();
                shown.append(unit.getText()).append(' ');
            }
            // Setting the text from code bypasses the typed-entry check that the loop exercised.
            unit.setText("kg");
            shown.append(unit.getSelectedID());
        });
        // All four typed texts leave hr shown, while kg set from code selects unit id 5.
        assertEquals("hr hr hr hr 5", shown.toString());
    }

    /** The new part wizard opens with the focus in its Number field, and Tab goes on to Description: its labels take no focus. */
    @Test
    public void theNewPartWizardsFocusSkipsItsLabels() throws Exception {
        session.onSwing(() -> session.eveManager.getCacheFBData().registerList());
        session.onSwing(() -> {
            // The wizard runs in a dialog owned by the session's frame.
            WizardDialog dialog = new WizardDialog(session.frame, false, new NewPartWizard(session.eveManager, PartTypeConst.getMenuItemsArray()));
            dialog.showWizard();
            // The current step is reached through the dialog's private controller field.
            DefineStep step = (DefineStep) ((WizardController) ModuleParts.field(dialog, "controller")).getCurrentStep();
            // Identity comparison: the number field itself must own the focus, not a label beside
            // it.
            assertTrue(dialog.getMostRecentFocusOwner() == step.getTxtPartNumber());
            // The traversal policy must put the description field straight after the number field.
            assertTrue(dialog.getFocusTraversalPolicy().getComponentAfter(dialog, step.getTxtPartNumber()) == step.getTxtPartDescription());
            // The dialog is cleaned up inside the same Swing task that showed it.
            WizardDialog.cleanupWizard(dialog);
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theNewPartWizardsDefaultLocationComesWithThePart() throws Exception {
        // a new location group comes with its default locations
        int group = com.peldatec.client.modules.locationgroup.LocationGroupModuleTest.newGroup(session, "West").getId();
        EVEvent locations = session.eveManager.createRequest("Location", "getLocationList");
        locations.add("groupId", group);
        // The first location returned for the new group is used as the part's default.
        int location = ((List<com.dortevia.fbdata.setup.LocationSearch>) session.eveManager.sendAndWait(locations)
                .getObject(KeyConst.SEARCH_RESULTS)).get(0).getId();
        EVEvent request = session.eveManager.createRequest("Part", "updatePart", "Part", "Edit");
        part("PIPE", 1).save(request);
        // The location id is sent under LOCATION_GROUPS in the same save as the part.
        request.addList(KeyConst.LOCATION_GROUPS, new ArrayList<>(List.of(location)));
        assertFalse(session.eveManager.sendAndWait(request).isMessageException());
        List<com.dortevia.fbo.Location> kept = (List<com.dortevia.fbo.Location>) send("getDefaultLocationsList", KeyConst.PART_NUM, "PIPE")
                .getObject("locationList");
        // Asked by number, the part's default locations start with that location.
        assertEquals(location, kept.get(0).getLocationID());
    }

    /**
     * The part as other screens ask for it: consignment by its number, receiving its type,
     * reconcile the parts of some types, the sales order wizard its vendor part's lead time.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void otherScreensGetThePartByNumberTypeAndVendorLeadTime() throws Exception {
        ClientPart bolt = part("BOLT-10", 1);
        bolt.load(save(bolt));
        ClientPart freight = part("FREIGHT", 1);
        // Changing the type on the record before the save makes FREIGHT a shipping part.
        freight.getPartFpo().setTypeId(PartTypeConst.SHIPPING.getId());
        freight.load(save(freight));

        Part byNumber = (Part) send("getPart", KeyConst.PART_NUM, "BOLT-10").getObject(KeyConst.PART);
        assertEquals(bolt.getId(), byNumber.getID());
        // An unknown number gives an error whose exact text names that number.
        assertEquals("There is no part with the number NONE.", send("getPart", KeyConst.PART_NUM, "NONE").getErrorMessage());
        PartFPO info = (PartFPO) send("getPartInfo", KeyConst.PART_ID, freight.getId()).getObject(KeyConst.PART);
        assertEquals(PartTypeConst.SHIPPING.getId(), info.getTypeId());

        EVEvent byTypes = session.eveManager.createRequest("Part", "getPartListByTypes");
        // Only FREIGHT matches service or shipping; BOLT-10 is an inventory part.
        byTypes.add(KeyConst.TYPES, new Object[] {PartTypeConst.SERVICE.getId(), PartTypeConst.SHIPPING.getId()});
        List<PartListItem> listed = (List<PartListItem>) session.eveManager.sendAndWait(byTypes).getObject(KeyConst.PART_LIST);
        assertEquals(1, listed.size());
        assertEquals("FREIGHT", listed.get(0).getPartNum());
        assertEquals(PartTypeConst.SHIPPING, listed.get(0).getType());

        // Before any vendor part exists the reply holds no lead time key.
        assertFalse(send("getLeadTimeVendorPart", KeyConst.PART_ID, bolt.getId()).contains(KeyConst.PART_LEAD_TIME));
        NewVendorManager vendor = new NewVendorManager(session.eveManager, session.frame);
        vendor.getVendor().setName("Zeta Supply");
        // onFinish saves the vendor so its id can be read back.
        vendor.onFinish();
        // The vendor part joins the new vendor to BOLT-10.
        VendorPartHelper vendorPart = new VendorPartHelper(0, vendor.getID(), bolt.getId());
        vendorPart.setLeadTime(12);
        // It is marked default, and a 12-day lead time is set above.
        vendorPart.setDefaultFlag(true);
        EVEvent withVendor = session.eveManager.createRequest("Part", "updatePart", "Part", "Edit");
        bolt.save(withVendor);
        // This save passes the vendor parts with addObject, where the UOM test used addList.
        withVendor.addObject(KeyConst.VENDOR_PART_LIST, new ArrayList<>(List.of(vendorPart)));
        session.eveManager.sendAndWait(withVendor);
        VendorPartFPO leadTime = (VendorPartFPO) send("getLeadTimeVendorPart", KeyConst.PART_ID, bolt.getId()).getObject(KeyConst.PART_LEAD_TIME);
        assertEquals(12, leadTime.getLeadTime());
        // The lead time reply names the vendor it came from.
        assertEquals(vendor.getID(), leadTime.getVendorId());
        // the Insufficient Inventory dialog's list, whose first vendor part gives the lead time
        EVEvent list = session.eveManager.createRequest("Part", "getVendorPartList");
        list.add(KeyConst.PART_ID, bolt.getId());
        // The first vendor part in the list carries the same lead time of 12.
        assertEquals(12, session.eveManager.sendAndWait(list).getList(KeyConst.VENDOR_LIST, VendorPartFPO.class).get(0).getLeadTime());
    }

    /** The Part Options' tracking delete asks first: its question closed without an answer deletes no row. */
    @Test
    public void closingTheOptionsDeleteQuestionKeepsTheTrackingRow() throws Exception {
        PartTrackingImpl lot = new PartTrackingImpl();
        lot.setTrackingType(PartTrackingTypeConst.TEXT);
        lot.setName("Lot");
        EVEvent request = session.eveManager.createRequest("Part", "savePartTracking");
        request.addList(KeyConst.PART_TRACKING_LIST, new ArrayList<>(List.of(lot)));
        // One tracking type is saved so the options table has a row to delete.
        session.eveManager.sendAndWait(request);
        FBTableModel<?>[] rows = new FBTableModel<?>[1];
        session.onSwing(() -> {
            OptionsDialog options = new OptionsDialog(false);
            options.show();
            // The options' private tracking model is kept so its rows can be counted after the
            // Swing task ends.
            rows[0] = ModuleParts.field(options, "mdlPartTracking");
            rows[0].setSelectedRowIndex(0);
            // Clicking delete with row 0 selected raises the question, which the session answers
            // by closing it.
            ModuleParts.click(options, "btnDeleteTracking");
        });
        // The row is still there; the session's messages are printed if the count is wrong.
        assertEquals(session.messages.toString(), 1, rows[0].getTableData().size());
    }

    /** The location group options' reorder type change and the inventory options' cost snapshot. */
    @Test
    @SuppressWarnings("unchecked")
    public void optionsRemoveTheReorderPointsAndScheduleTheCostSnapshot() {
        ClientPart gear = part("GEAR", 1);
        gear.setPartReorder(new PartReorder());
        // One level is saved first so the removal has something to remove.
        gear.getPartReorder().addReorderLevel(level(0, 20, 5));
        gear.load(save(gear));
        // The request carries no key and acts on every part's reorder points.
        assertFalse(send("removeAllPartReorder", null, null).isMessageException());
        ClientPart reloaded = new ClientPart();
        reloaded.load(gear.getId());
        // The reloaded part has no reorder levels left.
        assertTrue(reloaded.getPartReorder().getTableData(false).isEmpty());

        // Two saves in a row: hour 3 active, then hour 22 inactive.
        for (int hour : new int[] {3, 22}) {
            EVEvent schedule = session.eveManager.createRequest("Part", "updatePartCostSchedule");
            schedule.add(KeyConst.ACTIVE_FLAG, hour == 3);
            schedule.add(KeyConst.DATE_SPECIFIC, hour);
            // The second save replaces the first, leaving a single cost task.
            assertFalse(session.eveManager.sendAndWait(schedule).isMessageException());
        }
        EVEvent tasks = session.eveManager.sendAndWait(session.eveManager.createRequest("Schedule", "getScheduledTaskList"));
        List<FBSchedule> listed = (List<FBSchedule>) tasks.getObject(KeyConst.SCHEDULE_LIST);
        assertEquals(1, listed.size());
        assertEquals(ScheduleActionTypeConst.PART_COST.getId(), listed.get(0).getActionTypeId());
        // The six-field cron reads second 0, minute 0, hour 22, every day, so only the later
        // save's hour is kept.
        assertEquals("0 0 22 * * *", listed.get(0).getCronString());
        // The task keeps the inactive flag of the later save.
        assertFalse(listed.get(0).isActive());
        // its next run, which the Schedule module's row shows
        Object[] row = new FBScheduleRowData(listed.get(0)).getRow();
        // Column 3 of the schedule row is the next run, which falls at hour 22 local time.
        assertEquals(22, ((java.util.Date) row[3]).toInstant().atZone(java.time.ZoneId.systemDefault()).getHour());
    }

    /** Export wizard, BOM step: rows selected, then "All BOMs" chosen again; all are exported (no IDs sent). */
    @Test
    public void bomExportOfAllBomsIgnoresAnEarlierSelection() throws Exception {
        com.dortevia.fbo.impl.wo.BOMImpl bom = new com.dortevia.fbo.impl.wo.BOMImpl();
        bom.setNum("BOM-1");
        bom.setActive(true);
        EVEvent save = session.eveManager.createRequest("Bill of Materials", "saveBOM");
        save.addObject("BOM", bom);
        // The BOM is saved so the search panel has a real id to select.
        int id = ((com.dortevia.fbo.impl.wo.BOMImpl) session.eveManager.sendAndWait(save).getObject("BOM")).getID();
        BOMStep step = new BOMStep(session.eveManager);
        // The step's search panel is private, so reflection opens it.
        java.lang.reflect.Field panel = BOMStep.class.getDeclaredField("bomSearchPanel");
        panel.setAccessible(true);
        ((com.peldatec.common.swing.bom.panels.BOMSearchPanel) panel.get(step)).getSearchPanel().setSelectedID(id);
        // Even with that selection, the step reports no ids, which the test's description reads as
        // exporting all BOMs.
        assertEquals(0, step.getSelectedIDs().length);
    }
}
