package com.peldatec.client.modules.company;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static com.peldatec.client.modules.ModuleParts.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.custom.CustomFieldFPO;
import com.dortevia.fbdata.general.MemoFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.CountryConst;
import com.dortevia.sdk.constants.CustomFieldTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.peldatec.client.modules.Components;
import com.peldatec.client.modules.carrier.CarrierModuleClient;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.MemoBase;
import com.peldatec.common.swing.address.data.AddressRowDataFPO;
import com.peldatec.common.swing.address.data.StateRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The company module against the stand-in: the company opens (its first address the main
 * office, in the settings' country), is saved under a new name with a
 * default carrier (the name becomes the Company Name property), and a save without a name or a
 * carrier is refused; a custom field's value is kept, and the field then cannot be deleted; its
 * memos are kept, changed and deleted with its saves; an edit of its main address is kept; that
 * address shows the settings' state; an address added after a restart keeps the one saved before.
 */
@SuppressWarnings("unchecked")
public class CompanyModuleClientTest {

    private StandInSession session;
    private CompanyModuleClient module;

    @Before
    public void open() throws Exception {
        session = StandInSession.admin();
        CarrierModuleClient carriers = session.module(CarrierModuleClient.class);
        session.onSwing(() -> {
            carriers.activateModule();
            click(carriers, "newButton");
            ((FBTextField) field(carriers, "nameTextField")).setText("Fast Freight");
            click(carriers, "saveButton");
        });
        // the address screen's location group box lists the groups this module's list holds
        session.module(com.peldatec.client.modules.locationgroup.LocationGroupModuleClient.class);
        module = open(session);
    }

    /** Opens the company module as the main window shows it; the company comes back on its own (Edit reply). */
    public static CompanyModuleClient open(StandInSession session) throws Exception {
        CompanyModuleClient module = session.module(CompanyModuleClient.class);
        session.onSwing(() -> {
            show(session.frame, module);
            module.activateModule();
        });
        for (int i = 0; i < 50 && !((AbstractButton) field(module, "saveButton")).isEnabled(); i++) {
            Thread.sleep(100);
            session.onSwing(() -> { });
        }
        return module;
    }

    @After
    public void close() throws Exception {
        session.close();
    }

    private FBTextField name() {
        return field(module, "companyNameTextField");
    }

    private String companyName() {
        return session.server.getStore().getProperty(SystemPropertyConst.PROPERTY_COMPANY_NAME.getName());
    }

    @Test
    public void companyOpensAndIsSavedUnderItsNewName() throws Exception {
        assertEquals(companyName(), name().getText());
        List<Address> addresses = field(module, "addresses");
        assertEquals(AddressTypeConst.MAIN_OFFICE, addresses.get(0).getType());
        assertEquals(CountryConst.US.getId(), addresses.get(0).getCountryId());
        session.onSwing(() -> {
            name().setText("Acme Two");
            ((FBComboBox<?>) field(module, "cboCarrier")).setSelectedID(1);
            click(module, "saveButton");
        });
        assertEquals(session.messages.toString(), "Acme Two", companyName());
    }

    /** The company's main address, as the settings give it, is edited and saved: the edit is kept. */
    @Test
    public void anEditOfTheMainAddressIsKept() throws Exception {
        Object edit = field(module, "pnlAddressEdit");
        session.onSwing(() -> {
            ((FBTextField) field(field(edit, "pnlAddressText"), "txtCity")).setText("Ogden");
            ((FBComboBox<?>) field(module, "cboCarrier")).setSelectedID(1);
            click(module, "saveButton");
        });
        List<Address> saved = (List<Address>) session.server.getStore().get("COMPANY_ADDRESSES", 1);
        assertEquals(session.messages.toString(), "Ogden", saved.get(0).getCity());
    }

    /**
     * Two addresses, each added after a client start (whose temporary IDs count from the same
     * start again) and saved, come back under IDs of their own, so the address panel, which writes
     * an edit over the row of its ID, never writes one over the other.
     */
    @Test
    public void anAddressAddedAfterARestartKeepsTheOneSavedBefore() throws Exception {
        for (String name : List.of("West Depot", "South Yard")) {
            Util.generateNewIDInit(-50000);
            Address address = new Address(AddressTypeConst.SHIPPING);
            address.setName(name);
            address.setId(Util.generateNewID());
            session.onSwing(() -> {
                ((FBTableModel<AddressRowDataFPO>) field(field(module, "pnlAddressEdit"), "tbmAddressList")).addRow(new AddressRowDataFPO(address));
                ((FBComboBox<?>) field(module, "cboCarrier")).setSelectedID(1);
                click(module, "saveButton");
            });
        }
        List<Address> saved = field(module, "addresses");
        assertEquals(session.messages.toString(), List.of(companyName(), "West Depot", "South Yard"), saved.stream().map(Address::getName).toList());
        assertEquals(3, saved.stream().mapToInt(Address::getId).filter(id -> id > 0).distinct().count());
    }

    /** The main address's edit shows the settings' state (company.state, UT) in its State box. */
    @Test
    public void theMainAddressShowsTheSettingsState() throws Exception {
        FBComboBox<StateRowData> state = field(field(field(module, "pnlAddressEdit"), "pnlAddressText"), "cboState");
        assertEquals("UT", state.getSelectedData() == null ? null : state.getSelectedData().getValue());
    }

    /** With LDAP off, OK in the options keeps the LDAP server the server holds. */
    @Test
    public void optionsWithLdapOffKeepTheStoredLdapSettings() throws Exception {
        String key = SystemPropertyConst.COMPANY_LDAP_SERVER.getName();
        session.server.getStore().setProperty(key, "ldap.acme.test");
        System.setProperty(key, "ldap.acme.test");
        try {
            session.answer("OK");
            session.onSwing(module::showOptions);
            EVEvent get = session.eveManager.createRequest(MethodConst.GET_PROPERTY);
            get.add("key", key);
            assertEquals(session.messages.toString(), "ldap.acme.test", session.eveManager.sendAndWait(get).getString("value"));
        } finally {
            System.clearProperty(key);
        }
    }

    @Test
    public void aCompanyNeedsANameAndADefaultCarrier() throws Exception {
        String before = companyName();
        session.onSwing(() -> {
            name().setText("");
            click(module, "saveButton");
            name().setText("Acme Two");
            ((FBComboBox<?>) field(module, "cboCarrier")).setSelectedID(-1);
            click(module, "saveButton");
        });
        assertTrue(session.messages.toString(), session.messages.get(0).contains("Please specify a company name."));
        assertTrue(session.messages.toString(), session.messages.get(1).contains("Please specify a default carrier."));
        assertEquals(before, companyName());
    }

    @Test
    public void aCustomValueIsKeptAndItsFieldCannotThenBeDeleted() throws Exception {
        CustomFieldFPO field = new CustomFieldFPO();
        field.setTableId(RecordTypeConst.COMPANY.getId());
        field.setName("Region");
        field.setCustomFieldTypeId(CustomFieldTypeConst.CFT_TEXT.getId());
        field.setActiveFlag(true);
        EVEvent request = session.eveManager.createRequest("Custom Field", "update");
        request.addObject("customFieldRecord", field);
        field = ((List<CustomFieldFPO>) session.eveManager.sendAndWait(request).getObject("customFieldDefs")).get(0);
        session.onSwing(() -> module.loadData(1));
        session.onSwing(() -> {
            ((JTextField) Components.named(Components.named(module, "Region"), "txt")).setText("West");
            ((FBComboBox<?>) field(module, "cboCarrier")).setSelectedID(1);
            click(module, "saveButton");
        });
        EVEvent details = session.eveManager.sendAndWait(session.eveManager.createRequest("Company", "getCompanyDetails"));
        assertEquals("West", ((List<CustomField>) details.getObject(KeyConst.CUSTOM_FIELDS)).get(0).getInfo());
        request = session.eveManager.createRequest("Custom Field", "delete");
        request.addObject("customFieldRecord", field);
        assertTrue(session.eveManager.sendAndWait(request).isMessageException());
    }

    @Test
    public void aMemoIsKeptWithTheCompanyAndItsChangesToo() throws Exception {
        MemoBase memos = field(field(module, "memoPanel"), "base");
        MemoFPO first = new MemoFPO();
        first.setMemo("Closed on Fridays");
        MemoFPO second = new MemoFPO();
        second.setMemo("Dock at the back");
        session.onSwing(() -> {
            memos.addNewMemo(first);
            memos.addNewMemo(second);
            ((FBComboBox<?>) field(module, "cboCarrier")).setSelectedID(1);
            click(module, "saveButton");
        });
        session.onSwing(() -> module.loadData(1));
        assertEquals(session.messages.toString(), 2, memos.getMemoList().size());

        MemoFPO kept = memos.getMemoList().get(0);
        session.onSwing(() -> {
            kept.setMemo("Closed on Saturdays");
            memos.saveMemo(kept);
            memos.deleteMemo(memos.getMemoList().get(1));
            click(module, "saveButton");
        });
        session.onSwing(() -> module.loadData(1));
        assertEquals(1, memos.getMemoList().size());
        assertEquals("Closed on Saturdays", memos.getMemoList().get(0).getMemo());
    }
}
