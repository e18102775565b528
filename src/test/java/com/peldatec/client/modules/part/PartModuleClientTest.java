package com.peldatec.client.modules.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.sdk.constants.PartTypeConst;
import com.peldatec.client.modules.Components;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.swing.part.panels.PartSearchPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;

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
 * vendor part, a tracking and a custom field value kept.
 */
public class PartModuleClientTest {

    private StandInSession session;
    private PartModuleClient module;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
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
        assertEquals(2, search.getPagedSearchPanel().getTblModel().getRowCount());

        int bolt = id("BOLT-10");
        session.onSwing(() -> module.loadData(bolt));
        assertEquals("BOLT-10", field("PartGeneralPartNumbertxt").getText());
        assertTrue(session.messages.toString(), session.messages.isEmpty());
        session.onSwing(() -> field("PartGeneralDescriptiontxt").setText("Hex bolt"));
        click("PartToolbarSavebtn");
        assertEquals(session.messages.toString(), "Hex bolt", record("BOLT-10").getDescription());

        session.answer("Yes");
        click("PartToolbarDuplicatebtn");
        assertTrue(session.messages.toString(), session.messages.toString().contains("The following part was created"));
        assertEquals(3, parts().size());

        session.answer("Yes");
        click("PartToolbarDeletebtn");
        assertEquals(session.messages.toString(), 2, parts().size());
    }

    @Test
    public void refusesAPartWithoutDescription() throws Exception {
        int nut = id("NUT-10");
        session.onSwing(() -> module.loadData(nut));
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
        EVEvent request = session.eveManager.createRequest("Custom Field", "update");
        request.addObject("customFieldRecord", field);
        session.eveManager.sendAndWait(request);

        int bolt = id("BOLT-10");
        session.onSwing(() -> module.loadData(bolt));
        JTextComponent bin = Components.named(Components.named(module, "customFieldPanel"), "txt");
        session.onSwing(() -> bin.setText("A-4"));
        click("PartToolbarSavebtn");
        session.onSwing(() -> module.loadData(bolt));
        assertEquals(session.messages.toString(), "A-4",
                ((JTextComponent) Components.named(Components.named(module, "customFieldPanel"), "txt")).getText());
    }

    private void save(String num) {
        PartFPO record = new PartFPO();
        record.setNum(num);
        record.setDescription(num + " description");
        record.setTypeId(PartTypeConst.INVENTORY.getId());
        record.setUomId(1);
        record.setStdCost(new Money("1.25"));
        ClientPart part = new ClientPart();
        part.setPartFpo(record);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart", "Part", "Edit");
        part.save(request);
        session.eveManager.sendAndWait(request);
    }

    private List<Serializable> parts() {
        return session.server.getStore().list("PART_DETAILS");
    }

    private PartFPO record(String num) {
        ClientPart part = new ClientPart();
        part.load(id(num));
        return part.getPartFpo();
    }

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
        return Components.named(Components.named(module, "mainTabbedPane"), name);
    }

    private void click(String name) throws Exception {
        try {
            session.onSwing(() -> ((AbstractButton) Components.named(module.getToolBar(), name)).doClick());
        } catch (InvocationTargetException e) {
            // the error dialog has shown (see session.messages)
        }
    }
}
