/*
 * Drives the part module's Swing screen against a session whose server store holds parts saved
 * through "updatePart" requests. setUp saves two inventory parts and a text tracking type,
 * registers the client list cache, then shows and activates the module in the session frame. Each
 * test loads a part with loadData, edits named components on the Swing thread, and presses toolbar
 * buttons through click. It checks the outcome in session.messages, in the table models, or by
 * reloading the part record from the server. Helpers look parts up by number, save parts and bills
 * of materials, and find components by name.
 */
package com.peldatec.client.modules.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.wo.BOMImpl;
import com.dortevia.fbo.impl.wo.BOMItemImpl;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.peldatec.client.modules.Components;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.bom.data.PartFGBOMRowData;
import com.peldatec.client.modules.bom.data.PartRGBOMRowData;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.swing.part.panels.PartSearchPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The part module's jobs against the stand-in server: two parts searched, one opened, its
 * description saved, duplicated and the copy deleted; then a part without a description; a
 * vendor part, a tracking and a custom field value kept; the part's bills of materials and its default.
 */
public class PartModuleClientTest {

    private StandInSession session;
    private PartModuleClient module;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        // Each part is saved with description "<num> description", so the later tests can compare
        // against "NUT-10 description".
        save("BOLT-10");
        save("NUT-10");
        // a tracking type, as the Part Options save one
        com.dortevia.fbo.impl.tracking.PartTrackingImpl lot = new com.dortevia.fbo.impl.tracking.PartTrackingImpl();
        lot.setName("Lot");
        lot.setTrackingType(com.dortevia.sdk.constants.tracking.PartTrackingTypeConst.TEXT);
        EVEvent request = session.eveManager.createRequest("Part", "savePartTracking");
        request.addList(KeyConst.PART_TRACKING_LIST, new java.util.ArrayList<>(List.of(lot)));
        session.eveManager.sendAndWait(request);
        // the client's list cache, as the client registers it after login
        session.onSwing(() -> session.eveManager.getCacheFBData().registerList());
        module = session.module(PartModuleClient.class);
        // The module is shown and activated on the Swing thread, where the tests then keep all
        // their component work.
        session.onSwing(() -> {
            session.frame.setContentPane(module);
            session.frame.pack();
            session.frame.setVisible(true);
            module.activateModule();
        });
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void searchesOpensSavesDuplicatesAndDeletesParts() throws Exception {
        PartSearchPanel search = Components.named(module, "partSearchPanel");
        session.onSwing(search::executeSearch);
        // Both parts saved in setUp match the empty search.
        assertEquals(2, search.getPagedSearchPanel().getTblModel().getRowCount());

        int bolt = id("BOLT-10");
        session.onSwing(() -> module.loadData(bolt));
        assertEquals("BOLT-10", field("PartGeneralPartNumbertxt").getText());
        // Passing the messages as the failure text shows any dialog that a failed load or save
        // raised.
        assertTrue(session.messages.toString(), session.messages.isEmpty());
        session.onSwing(() -> field("PartGeneralDescriptiontxt").setText("Hex bolt"));
        click("PartToolbarSavebtn");
        assertEquals(session.messages.toString(), "Hex bolt", record("BOLT-10").getDescription());

        // Queues "Yes" for the confirm prompt before the click, since the dialog appears inside
        // the click.
        session.answer("Yes");
        click("PartToolbarDuplicatebtn");
        assertTrue(session.messages.toString(), session.messages.toString().contains("The following part was created"));
        // parts() counts the server's part records directly, so the copy is seen even if the
        // module's list is not refreshed.
        assertEquals(3, parts().size());

        session.answer("Yes");
        click("PartToolbarDeletebtn");
        assertEquals(session.messages.toString(), 2, parts().size());
    }

    /** The quick search's Part Type chosen lists the parts of that type. */
    @Test
    public void thePartTypeChosenListsThePartsOfThatType() throws Exception {
        save("SVC1", PartTypeConst.SERVICE);
        PartSearchPanel search = Components.named(module, "partSearchPanel");
        javax.swing.JComboBox<?> type = Components.named(search, "PartSearchPartTypecbo");
        StringBuilder listed = new StringBuilder();
        // Setting the combo on the Swing thread runs the search, and the row count is read in the
        // same call: 1 for SERVICE (SVC1) and 2 for INVENTORY (the two parts from setUp).
        for (PartTypeConst chosen : new PartTypeConst[] {PartTypeConst.SERVICE, PartTypeConst.INVENTORY}) {
            session.onSwing(() -> {
                type.setSelectedItem(chosen);
                listed.append(search.getPagedSearchPanel().getTblModel().getRowCount()).append(' ');
            });
        }
        assertEquals("1 2 ", listed.toString());
    }

    @Test
    public void refusesAPartWithoutDescription() throws Exception {
        int nut = id("NUT-10");
        session.onSwing(() -> module.loadData(nut));
        // A description of only a space counts as missing, and the server keeps the description
        // saved in setUp.
        session.onSwing(() -> field("PartGeneralDescriptiontxt").setText(" "));
        click("PartToolbarSavebtn");
        assertTrue(session.messages.toString(), session.messages.toString().contains("Please enter a part description"));
        assertEquals("NUT-10 description", record("NUT-10").getDescription());
    }

    @Test
    public void keepsAVendorPartAddedOnTheVendorsTab() throws Exception {
        int bolt = id("BOLT-10");
        session.onSwing(() -> module.loadData(bolt));
        com.jdc.components.JTable2 vendors = Components.named(module, "PartVendorsVendortbl");
        // After the save, the vendor table must still hold this one row that was added before it.
        com.peldatec.common.data.vendor.VendorPartHelper vendorPart = new com.peldatec.common.data.vendor.VendorPartHelper(0, 1, bolt);
        vendorPart.setUOMID(1);
        session.onSwing(() -> vendors.addRow(vendorPart));
        click("PartToolbarSavebtn");
        assertEquals(session.messages.toString(), 1, vendors.getTableData().size());
    }

    @Test
    public void keepsATrackingTickedOnTheDetailsTab() throws Exception {
        int bolt = id("BOLT-10");
        session.onSwing(() -> module.loadData(bolt));
        javax.swing.JTable links = Components.named(module, "tblTrackingLinks");
        // Ticks the first column of the first tracking row; after the save the tick must still be
        // there.
        session.onSwing(() -> links.setValueAt(true, 0, 0));
        click("PartToolbarSavebtn");
        assertEquals(session.messages.toString(), true, links.getValueAt(0, 0));
    }

    /** The Custom tab lists the Part custom fields with the part's values; a value typed there is kept. */
    @Test
    public void theCustomTabKeepsThePartsCustomFieldValues() throws Exception {
        com.dortevia.fbdata.custom.CustomFieldFPO field = new com.dortevia.fbdata.custom.CustomFieldFPO();
        field.setTableId(com.dortevia.sdk.constants.RecordTypeConst.PART.getId());
        field.setName("Bin");
        field.setCustomFieldTypeId(com.dortevia.sdk.constants.CustomFieldTypeConst.CFT_TEXT.getId());
        field.setActiveFlag(true);
        // Defines an active text custom field for parts before the part is loaded, so the Custom
        // tab shows it.
        EVEvent request = session.eveManager.createRequest("Custom Field", "update");
        request.addObject("customFieldRecord", field);
        session.eveManager.sendAndWait(request);

        int bolt = id("BOLT-10");
        session.onSwing(() -> module.loadData(bolt));
        JTextComponent bin = Components.named(Components.named(module, "customFieldPanel"), "txt");
        session.onSwing(() -> bin.setText("A-4"));
        click("PartToolbarSavebtn");
        // Reloads the part and finds the field again, so the value checked is the one the reload
        // filled in.
        session.onSwing(() -> module.loadData(bolt));
        assertEquals(session.messages.toString(), "A-4",
                ((JTextComponent) Components.named(Components.named(module, "customFieldPanel"), "txt")).getText());
    }

    /** A required custom field left empty stops the save on the Custom tab, whatever tabs the part hides. */
    @Test
    public void anEmptyRequiredCustomFieldShowsTheCustomTab() throws Exception {
        com.dortevia.fbdata.custom.CustomFieldFPO required = new com.dortevia.fbdata.custom.CustomFieldFPO();
        required.setRequired(true);
        required.setName("Bin");
        required.setActiveFlag(true);
        required.setTableId(com.dortevia.sdk.constants.RecordTypeConst.PART.getId());
        required.setCustomFieldTypeId(com.dortevia.sdk.constants.CustomFieldTypeConst.CFT_TEXT.getId());
        EVEvent define = session.eveManager.createRequest("Custom Field", "update");
        define.addObject("customFieldRecord", required);
        session.eveManager.sendAndWait(define);

        int nut = id("NUT-10");
        session.onSwing(() -> module.loadData(nut));
        // A valid description leaves the empty required field as the only reason the save is
        // refused.
        session.onSwing(() -> field("PartGeneralDescriptiontxt").setText("Hex nut"));
        click("PartToolbarSavebtn");
        javax.swing.JTabbedPane tabs = Components.named(module, "mainTabbedPane");
        // The refused save switches to the Custom tab, and the server copy of the part keeps its
        // first description.
        assertEquals(session.messages.toString(), "Custom", tabs.getTitleAt(tabs.getSelectedIndex()));
        assertEquals("NUT-10 description", record("NUT-10").getDescription());
    }

    /** The Bill of Materials tab lists the part's BOMs; the default ticked there is the part's. */
    @Test
    public void theBillOfMaterialsTabListsThePartsBomsAndKeepsTheDefault() throws Exception {
        int bolt = id("BOLT-10");
        int nut = id("NUT-10");
        bom("B1", bolt, nut);
        // Both BOMs make BOLT-10 from two NUT-10; only the second one's ID is kept, to be picked
        // as the default.
        int second = bom("B2", bolt, nut);
        session.onSwing(() -> module.loadData(bolt));
        FBTableModel<PartFGBOMRowData> finished = ModuleParts.field(module, "tblBOMFinishedGoodModel");
        assertEquals(2, finished.getTableData().size());
        // Row order is not assumed: the row whose BOM ID matches the second BOM is the one ticked.
        PartFGBOMRowData b2 = finished.getTableData().get(0).getBom().getBomID() == second ? finished.getTableData().get(0)
                : finished.getTableData().get(1);
        // Ticking column 0 marks the default BOM, which the save writes as the part's default BOM
        // ID.
        session.onSwing(() -> b2.setValueAt(0, true));
        click("PartToolbarSavebtn");
        assertEquals(session.messages.toString(), second, record("BOLT-10").getDefaultBomId());

        session.onSwing(() -> module.loadData(nut));
        FBTableModel<PartRGBOMRowData> raw = ModuleParts.field(module, "tblBOMRawGoodModel");
        assertEquals(2, raw.getTableData().size());
        // The nut's raw goods table shows B1 first, with quantity 2 in UOM "ea" and the item type
        // "Raw Good".
        Object[] row = raw.getTableData().get(0).getRow();
        assertEquals("B1", row[1]);
        assertEquals(new Quantity(2), row[4]);
        assertEquals("ea", row[5]);
        assertEquals("Raw Good", row[6]);
    }

    /** A bill of materials making the part from two of the other, as the BOM module saves one; its ID. */
    private int bom(String num, int finishedGood, int rawGood) {
        BOMImpl bom = new BOMImpl();
        bom.setNum(num);
        bom.setDescription(num);
        bom.setActive(true);
        bom.setAutoCreateType(BOMAutoCreateTypeConst.NEVER);
        // The finished good gets quantity 1 and the raw good 2, both in UOM 1; each part object
        // carries only its ID.
        for (int partId : new int[] {finishedGood, rawGood}) {
            PartImpl part = new PartImpl();
            part.setID(partId);
            UOMImpl each = new UOMImpl();
            each.setUomId(1);
            BOMItemImpl item = new BOMItemImpl();
            item.setType(partId == finishedGood ? BOMItemTypeConst.FINISHED_GOOD : BOMItemTypeConst.RAW_GOOD);
            item.setPart(part);
            item.setDescription("part " + partId);
            item.setQty(new Quantity(partId == finishedGood ? 1 : 2));
            item.setUOM(each);
            bom.getItems().add(item);
        }
        EVEvent request = session.eveManager.createRequest("Bill of Materials", "saveBOM");
        request.addObject("BOM", bom);
        // The BOM's ID is read from the server's reply, not from the object sent.
        return ((BOMImpl) session.eveManager.sendAndWait(request).getObject("BOM")).getID();
    }

    private void save(String num) {
        save(num, PartTypeConst.INVENTORY);
    }

    /**
     * Wraps a PartFPO in a ClientPart, which writes it into the "updatePart" request; every part
     * costs 1.25 in UOM 1.
     */
    private void save(String num, PartTypeConst type) {
        PartFPO record = new PartFPO();
        record.setNum(num);
        record.setDescription(num + " description");
        record.setTypeId(type.getId());
        record.setUomId(1);
        record.setStdCost(new Money("1.25"));
        ClientPart part = new ClientPart();
        part.setPartFpo(record);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart", "Part", "Edit");
        part.save(request);
        session.eveManager.sendAndWait(request);
    }

    private List<Serializable> parts() {
        // Reads the store's "PART_DETAILS" list, one entry per part saved on the server.
        return session.server.getStore().list("PART_DETAILS");
    }

    /**
     * Loads the part from the server afresh, so edits that were never saved do not show.
     */
    private PartFPO record(String num) {
        ClientPart part = new ClientPart();
        part.load(id(num));
        return part.getPartFpo();
    }

    /**
     * The search by number can return several rows, so only a row whose number matches exactly is
     * taken; with no such row the test fails.
     */
    private int id(String num) {
        EVEvent request = session.eveManager.createRequest("Part", "getPartList");
        request.add(KeyConst.PART_NUM, num);
        for (Object row : session.eveManager.sendAndWait(request).getList(KeyConst.SEARCH_RESULTS, PartSearchImpl.class)) {
            if (((PartSearchImpl) row).getNumber().equals(num)) {
                return ((PartSearchImpl) row).getId();
            }
        }
        throw new AssertionError("no part " + num);
    }

    private JTextComponent field(String name) {
        // Looks only inside the main tabbed pane, where the text fields of the tabs are found.
        return Components.named(Components.named(module, "mainTabbedPane"), name);
    }

    /**
     * Clicks the toolbar button on the Swing thread. An exception thrown from the click is
     * swallowed, so the callers check session.messages or the server record for the outcome.
     */
    private void click(String name) throws Exception {
        try {
            session.onSwing(() -> ((AbstractButton) Components.named(module.getToolBar(), name)).doClick());
        } catch (InvocationTargetException e) {
            // the error dialog has shown (see session.messages)
        }
    }
}
