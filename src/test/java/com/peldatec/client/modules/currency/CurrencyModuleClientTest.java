/*
 * Drives the currency module through its Swing controls and its event manager inside an admin
 * session, then checks what the server stores and answers. Each test opens a session in
 * try-with-resources, gets the module from it, activates it in one onSwing call and runs all later
 * steps in a second onSwing call. newCurrency and rows work the form and search table through
 * controls found by field name. importItems and progress send Accounting requests and read the
 * progress rows back. Where a test needs server settings such as CurrencyRate.EUR, it puts them in
 * the session store before getting the module.
 */
package com.peldatec.client.modules.currency;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.setup.Currency;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.setup.CurrencySymbolConst;
import com.peldatec.client.modules.currency.panels.CurrencySearchPanel;
import com.peldatec.common.data.accounting.ProgressInfoRowData;

import com.dortevia.sdk.constants.AccountingImportTypes;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * The currency module's jobs against the stand-in server: new and save, search, open, delete; the
 * rate update, and what an accounting import of other kinds answers.
 */
public class CurrencyModuleClientTest {

    /**
     * Fills and saves a new currency as a user would: New first, then the symbol combo is set by
     * the United States id, and name and code are typed before Save. Callers read getCurrency()
     * right after to capture the saved record's id or code.
     */
    private static void newCurrency(CurrencyModuleClient module, String name, String code) {
        click(module, "btnNew");
        ((FBComboBox<?>) field(module, "cboCurrencySymbol")).setSelectedID(CurrencySymbolConst.UNITED_STATES.getId());
        ((FBTextField) field(module, "txtName")).setText(name);
        ((FBTextField) field(module, "txtCode")).setText(code);
        click(module, "btnSave");
    }

    /**
     * Reads the row count of the search panel's paged table as it currently stands, so the count
     * depends on whatever the table last loaded.
     */
    private static int rows(CurrencyModuleClient module) {
        return ((CurrencySearchPanel) field(module, "pnlSearch")).getPnlCurrencyPagedSearch().getTable().getRowCount();
    }

    @Test
    public void savesSearchesOpensAndDeletes() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            CurrencyModuleClient module = session.module(CurrencyModuleClient.class);
            // Activation runs in its own onSwing call before any control is touched.
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                newCurrency(module, "Euro", "EUR");
                int euro = module.getCurrency().getId();
                newCurrency(module, "Pound", "GBP");
                // The session's collected messages are the failure text, so a refused save shows
                // its reason.
                assertEquals(session.messages.toString(), "GBP", module.getCurrency().getCode());
                // with the server's home currency, US Dollar
                assertEquals(3, rows(module));
                // field is generic, so the panel is assigned here without a cast.
                CurrencySearchPanel search = field(module, "pnlSearch");
                ((FBTextField) field(search, "txtName")).setText("eur");
                search.executeSearch();
                assertEquals(1, rows(module));
                // The id captured after the first save reopens Euro even though the form last held
                // Pound.
                module.loadData(euro);
                assertEquals("Euro", ((FBTextField) field(module, "txtName")).getText());
                // The answer is queued before the delete, so the confirmation the delete asks gets
                // "Yes".
                session.answer("Yes");
                module.btnDeleteActionPerformed();
                // The same "eur" search run again must now find nothing.
                search.executeSearch();
                assertEquals(0, rows(module));
            });
        }
    }

    /** The country chosen gives the currency's name, code and symbol, which it keeps when opened again. */
    @Test
    public void aCurrencyOfTheEuroAreaIsShownWithTheEuroSign() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            CurrencyModuleClient module = session.module(CurrencyModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                click(module, "btnNew");
                FBComboBox<?> country = field(module, "cboCurrencySymbol");
                country.setSelectedByText("Euro Area");
                // The selected id is set again through the firing variant, so the module's change
                // handling runs and fills name, code and symbol from the chosen country.
                country.setSelectedIDFireChange(country.getSelectedID());
                click(module, "btnSave");
                assertEquals(session.messages.toString(), "EUR", module.getCurrency().getCode());
                // Reloading by id checks the values the record kept, not just what the form
                // showed.
                module.loadData(module.getCurrency().getId());
                assertEquals("Euro", ((FBTextField) field(module, "txtName")).getText());
                assertEquals("€", ((JLabel) field(module, "lblSymbol")).getText());
            });
        }
    }

    @Test
    public void refusesEmptyFieldsAndDeletingTheHomeCurrency() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            CurrencyModuleClient module = session.module(CurrencyModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                // Saving with empty name and code must be refused, with both validation messages
                // collected.
                newCurrency(module, "", "");
                assertTrue(session.messages.toString(), session.messages.toString().contains("Please enter a name."));
                assertTrue(session.messages.toString().contains("Please enter a code containing only alphabetic characters."));
                // The home currency is built locally and put straight into the module without
                // saving; the delete must stop on its home flag.
                Currency home = new Currency();
                home.setId(1);
                home.setHomeCurrency(true);
                module.setCurrency(home);
                module.btnDeleteActionPerformed();
                assertTrue(session.messages.toString().contains("You cannot delete the home currency"));
            });
        }
    }

    @Test
    public void updatesRatesFromTheServersSettings() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // The server store gets a rate for EUR only; JPY gets none.
            session.server.getStore().setProperty("CurrencyRate.EUR", "0.92");
            CurrencyModuleClient module = session.module(CurrencyModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                newCurrency(module, "Euro", "EUR");
                int euro = module.getCurrency().getId();
                // JPY has no rate property, and after the update its rate is expected to read 1.0.
                newCurrency(module, "Yen", "JPY");
                int yen = module.getCurrency().getId();
                // The request the Update button's import dialog sends.
                EVEvent request = module.getEveManager().createRequest("Accounting", "importAccountingItems");
                // The same request importItems builds, with Currencies mapped to -1.
                request.addMap(KeyConst.IMPORT_TYPE, new HashMap<>(Map.of(AccountingImportTypes.Currencies, -1)));
                // The reply's message type must be 102 before the rates are checked.
                assertEquals(102, module.getEveManager().sendAndWait(request).getMessageType());
                module.loadData(euro);
                assertEquals(0.92, module.getCurrency().getRate(), 0.0001);
                module.loadData(yen);
                assertEquals(1.0, module.getCurrency().getRate(), 0.0001);
            });
        }
    }

    /** An accounting import as Accounting > General sends it, and the progress its dialog then reads. */
    private static EVEvent importItems(CurrencyModuleClient module, AccountingImportTypes... types) {
        // Each kind maps to -1; a kind passed twice ends up as one key.
        Map<AccountingImportTypes, Integer> imports = new HashMap<>();
        for (AccountingImportTypes type : types) {
            imports.put(type, -1);
        }
        EVEvent request = module.getEveManager().createRequest("Accounting", "importAccountingItems");
        request.addMap(KeyConst.IMPORT_TYPE, imports);
        return module.getEveManager().sendAndWait(request);
    }

    private static String progress(CurrencyModuleClient module) {
        // A separate request; its reply holds the progress rows under importDataList.
        EVEvent reply = module.getEveManager().sendAndWait(module.getEveManager().createRequest("Accounting", "getCurImportNumbers"));
        StringBuilder rows = new StringBuilder();
        for (ProgressInfoRowData row : reply.getList("importDataList", ProgressInfoRowData.class)) {
            // Each row is label, space, success count, then " done;" or ";", e.g. a finished
            // currency import with one success gives "Currencies 1 done;".
            rows.append(row.getLabel()).append(' ').append(row.getNumSuccessful()).append(row.isDone() ? " done;" : ";");
        }
        return rows.toString();
    }

    @Test
    public void anImportNamesTheKindsItDidNotImportAndListsOnlyItsOwnProgress() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            session.server.getStore().setProperty("CurrencyRate.EUR", "0.92");
            CurrencyModuleClient module = session.module(CurrencyModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                newCurrency(module, "Euro", "EUR");
                int euro = module.getCurrency().getId();
                // Vendors with Currencies: the reply's error names Vendors, yet the currency rates
                // are still imported.
                EVEvent reply = importItems(module, AccountingImportTypes.Vendors, AccountingImportTypes.Currencies);
                assertEquals("Vendors not imported. The accounting system is not connected: only currency rates can be imported.", reply.getErrorMessage());
                // Vendors shows 0 and not done; Currencies shows 1, matching the one rate set, for
                // EUR.
                assertEquals("Vendors 0;Currencies 1 done;", progress(module));
                module.loadData(euro);
                assertEquals(0.92, module.getCurrency().getRate(), 0.0001);

                // Accounts alone is answered with an exception message.
                reply = importItems(module, AccountingImportTypes.Accounts);
                assertTrue(reply.isMessageException());
                // Only the Accounts row is listed, so rows from the earlier import are not carried
                // over.
                assertEquals("Accounts 0;", progress(module));
            });
        }
    }
}
