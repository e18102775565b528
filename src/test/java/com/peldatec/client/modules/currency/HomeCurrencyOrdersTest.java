/*
 * Checks that a new purchase order picks up its vendor's currency and rate when multi-currency is
 * on. The test saves a EUR currency through a saveCurrency request, then creates a vendor tied to
 * that currency's server-assigned id with a rate of its own. Only after that does it set the
 * multi-currency system property, and the finally block clears it so later tests do not inherit
 * it. The purchase order module is then shown and driven inside session.onSwing through its new
 * button and vendor combo, and the order's currency id and rate are read back there.
 */
package com.peldatec.client.modules.currency;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static org.junit.Assert.assertEquals;

import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.setup.CurrencySymbolConst;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.po.POModuleClient;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.common.swing.vendor.wizards.newvendor.NewVendorManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * A new purchase order for a vendor in a foreign currency, with MultiCurrency on, on a fresh
 * stand-in: the order takes the vendor's currency and rate (the home currency the purchase order
 * module compares it with is the server's own).
 */
public class HomeCurrencyOrdersTest {

    @Test
    public void aNewOrderForAEuroVendorTakesTheVendorsCurrencyAndRate() throws Exception {
        // The property name is read once so the same key is both set and cleared.
        String multiCurrency = SystemPropertyConst.MULTI_CURRENCY.getName();
        try (StandInSession session = StandInSession.admin()) {
            Currency euro = new Currency();
            euro.setName("Euro");
            euro.setCode("EUR");
            euro.setSymbol(CurrencySymbolConst.EURO_AREA.getId());
            euro.setActiveFlag(true);
            euro.setRate(0.92);
            EVEvent request = session.eveManager.createRequest("Currency", "saveCurrency");
            request.addObject(KeyConst.CURRENCY, euro);
            // The id comes from the currency in the reply, not from the local object, so the
            // vendor below points at the record the server stored.
            int euroId = session.eveManager.sendAndWait(request).getObject(KeyConst.CURRENCY, Currency.class).getId();
            NewVendorManager vendor = new NewVendorManager(session.eveManager, session.frame);
            vendor.getVendor().setName("Euro Parts");
            vendor.getVendor().setActiveFlag(true);
            vendor.getVendor().setCurrencyId(euroId);
            // A vendor rate of 1.09 differs from the currency's own 0.92, so the final assertion
            // shows which of the two rates the order copied.
            vendor.getVendor().setCurrencyRate(1.09);
            vendor.getVendor().setNote("");
            Address address = new Address();
            address.setType(AddressTypeConst.MAIN_OFFICE);
            address.setStreet("1 Hafenstrasse");
            vendor.setAddress(address);
            vendor.onFinish();
            int vendorId = vendor.getID();
            session.eveManager.getCacheFBData().registerList();
            // The property is set inside the try, after the setup requests and before the module
            // is created, so the finally clears it even when an assertion fails.
            System.setProperty(multiCurrency, "true");
            POModuleClient module = session.module(POModuleClient.class);
            session.onSwing(() -> {
                ModuleParts.show(session.frame, module);
                module.activateModule();
                click(module, "btnNew");
                ((PPStringVendorID) field(module, "cboVendor")).getComboBox().setSelectedIDFireChange(vendorId);
                // The order is read from the module's po field after the vendor was selected with
                // setSelectedIDFireChange, which fires the combo's change listeners rather than
                // only setting the value.
                PO po = field(module, "po");
                assertEquals(euroId, po.getCurrencyId());
                // The 0.0001 tolerance absorbs floating-point error in the stored double rate.
                assertEquals(1.09, po.getCurrencyRate(), 0.0001);
            });
        } finally {
            System.clearProperty(multiCurrency);
        }
    }
}
