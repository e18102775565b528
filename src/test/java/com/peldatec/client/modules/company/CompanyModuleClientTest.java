package com.peldatec.client.modules.company;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static com.peldatec.client.modules.ModuleParts.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.peldatec.client.modules.carrier.CarrierModuleClient;

import java.util.List;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The company module against the stand-in: the company opens (its first address the main
 * office), is saved under a new name with a
 * default carrier (the name becomes the Company Name property), and a save without a name or a
 * carrier is refused.
 */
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
        module = session.module(CompanyModuleClient.class);
        session.onSwing(() -> {
            show(session.frame, module);
            module.activateModule();
        });
        // the company comes back on its own (Edit reply)
        for (int i = 0; i < 50 && !((AbstractButton) field(module, "saveButton")).isEnabled(); i++) {
            Thread.sleep(100);
            session.onSwing(() -> { });
        }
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
        session.onSwing(() -> {
            name().setText("Acme Two");
            ((FBComboBox<?>) field(module, "cboCarrier")).setSelectedID(1);
            click(module, "saveButton");
        });
        assertEquals(session.messages.toString(), "Acme Two", companyName());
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
}
