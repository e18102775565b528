package com.peldatec.client.modules.customfield;

import static org.junit.Assert.assertEquals;

import com.dortevia.fbdata.custom.CustomFieldFPO;
import com.dortevia.fbdata.custom.CustomFieldFpo;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbo.CustomField;
import com.dortevia.sdk.constants.CustomFieldTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.Components;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.customer.CustomerModuleClient;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.client.modules.vendor.VendorModuleClient;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.vendor.wizards.newvendor.NewVendorManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.RecordCustomField;
import standin.server.StandInSession;

/**
 * Custom field values of vendors, customers and products against the stand-in server: a value
 * typed in the new vendor or customer wizard, or on a product's Custom tab, is on the record's
 * Custom tab when it is opened again; a customer search by a custom field value lists the customers holding it.
 */
public class RecordCustomFieldsTest {

    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void aVendorKeepsTheNewVendorWizardsCustomFieldValue() throws Exception {
        NewVendorManager manager = new NewVendorManager(session.eveManager, session.frame);
        manager.getVendor().setName("Acme Supply");
        manager.setCustomFields(typedInTheWizard(RecordTypeConst.VENDOR));
        manager.onFinish();
        VendorModuleClient module = session.module(VendorModuleClient.class);
        session.onSwing(() -> {
            ModuleParts.show(session.frame, module);
            module.activateModule();
            module.loadData(manager.getID());
        });
        assertEquals("West", region(module).getText());
    }

    @Test
    public void aCustomerKeepsTheNewCustomerWizardsCustomFieldValue() throws Exception {
        NewCustomerManager manager = newCustomer("Beta Retail", typedInTheWizard(RecordTypeConst.CUSTOMER));
        CustomerModuleClient module = session.module(CustomerModuleClient.class);
        session.onSwing(() -> {
            ModuleParts.show(session.frame, module);
            module.activateModule();
            module.loadData(manager.getID());
        });
        assertEquals("West", region(module).getText());
    }

    /** The customer search lists the customers holding the custom field value the advanced search sends, by a part of it. */
    @Test
    public void anAdvancedSearchListsTheCustomersHoldingTheCustomFieldValue() throws Exception {
        define(RecordTypeConst.CUSTOMER);
        newCustomer("Acme Retail", withRegion(RecordTypeConst.CUSTOMER, "North"));
        newCustomer("Bay Traders", withRegion(RecordTypeConst.CUSTOMER, "West Coast"));
        assertEquals(List.of("Bay Traders"), customersFound("west"));
        assertEquals(List.of(), customersFound("South"));
        assertEquals(List.of("Acme Retail", "Bay Traders"), customersFound(""));
    }

    private NewCustomerManager newCustomer(String name, List<CustomField> fields) throws Exception {
        NewCustomerManager manager = new NewCustomerManager(session.eveManager);
        manager.getCustomer().setName(name);
        manager.isNameUnique(name, "", 0);
        manager.setCustomFields(fields);
        manager.onFinishInCustomer();
        return manager;
    }

    /** The names the customer search lists for Region typed on the advanced search's Custom tab. */
    private List<String> customersFound(String region) {
        EVEvent request = session.eveManager.createRequest("Customer", "getCustomerList");
        request.addObject(KeyConst.CUSTOM_FIELDS, new ArrayList<>(withRegion(RecordTypeConst.CUSTOMER, region)));
        List<String> names = new ArrayList<>();
        for (CustomerSearchImpl row : session.eveManager.sendAndWait(request).getList(KeyConst.SEARCH_RESULTS, CustomerSearchImpl.class)) {
            names.add(row.getName());
        }
        return names;
    }

    @Test
    public void aProductKeepsItsCustomFieldValue() throws Exception {
        define(RecordTypeConst.PRODUCT);
        PartFPO part = new PartFPO();
        part.setNum("WID-1");
        part.setDescription("Widget");
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        part.setUomId(1);
        ClientPart clientPart = new ClientPart();
        clientPart.setPartFpo(part);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        clientPart.save(request);
        clientPart.load(session.eveManager.sendAndWait(request));
        ProductFPO product = new ProductFPO();
        product.setNum("WID-1");
        product.setDescription("Widget");
        product.setActiveFlag(true);
        product.setUomId(1);
        product.setPrice(new Money("5.00"));
        request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", product);
        request.add("Part ID", clientPart.getId());
        int id = ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();
        session.onSwing(() -> session.eveManager.getCacheFBData().registerList());
        ProductModuleClient module = session.module(ProductModuleClient.class);
        // the size of the client's window (the save refuses a details panel laid out narrower than nothing)
        session.frame.setSize(1200, 800);
        session.onSwing(() -> {
            ModuleParts.show(session.frame, module);
            module.activateModule();
            module.loadData(id);
            region(module).setText("West");
            ModuleParts.click(module, "saveButton");
            module.loadData(id);
        });
        assertEquals(session.messages.toString(), "West", region(module).getText());
    }

    /** An active text field "Region" of the record type, as the Custom Field module saves one. */
    /** A text and a check box field with one sort order: their values are shown without the panel calling itself without end. */
    @Test
    public void twoFieldsOfOneSortOrderAreShown() throws Exception {
        List<CustomField> fields = new ArrayList<>();
        for (CustomFieldTypeConst type : new CustomFieldTypeConst[] {CustomFieldTypeConst.CFT_TEXT, CustomFieldTypeConst.CFT_CHECKBOX}) {
            CustomFieldFpo definition = new CustomFieldFpo();
            definition.setName("Field " + type.getId());
            definition.setCustomFieldTypeId(type.getId());
            definition.setSortOrder(1);
            fields.add(new RecordCustomField(definition, null));
        }
        PnlCustomFields panel = new PnlCustomFields();
        session.onSwing(() -> panel.setCustomFields(fields));
    }

    private void define(RecordTypeConst recordType) {
        CustomFieldFPO field = new CustomFieldFPO();
        field.setTableId(recordType.getId());
        field.setName("Region");
        field.setCustomFieldTypeId(CustomFieldTypeConst.CFT_TEXT.getId());
        field.setActiveFlag(true);
        EVEvent request = session.eveManager.createRequest("Custom Field", "update");
        request.addObject("customFieldRecord", field);
        session.eveManager.sendAndWait(request);
    }

    /** The record type's fields (Region defined) as a wizard's custom field step lists them, "West" typed in Region. */
    private List<CustomField> typedInTheWizard(RecordTypeConst recordType) {
        define(recordType);
        return withRegion(recordType, "West");
    }

    /** The record type's active fields, value typed in Region (defined, the first). */
    private List<CustomField> withRegion(RecordTypeConst recordType, String value) {
        EVEvent request = session.eveManager.createRequest("Custom Field", "getCustomFields");
        request.addObject(KeyConst.TABLE_ID, recordType);
        request.add("activeOnlyFlag", true);
        List<CustomField> fields = session.eveManager.sendAndWait(request).getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
        fields.get(0).setInfo(value);
        return fields;
    }

    private static JTextComponent region(ClientModuleImpl module) {
        return Components.named((Container) ModuleParts.field(module, "customFieldPanel"), "txt");
    }
}
