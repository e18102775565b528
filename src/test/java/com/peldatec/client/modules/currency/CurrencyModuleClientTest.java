package com.peldatec.client.modules.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.setup.Currency;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.setup.CurrencySymbolConst;
import com.peldatec.client.modules.currency.panels.CurrencySearchPanel;

import java.lang.reflect.Field;

import javax.swing.JButton;

import org.junit.Test;

import standin.server.StandInSession;

/** The currency module's jobs against the stand-in server: new and save, search, open, delete. */
public class CurrencyModuleClientTest {

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void newCurrency(CurrencyModuleClient module, String name, String code) throws Exception {
        ((JButton) field(module, "btnNew")).doClick();
        ((FBComboBox<?>) field(module, "cboCurrencySymbol")).setSelectedID(CurrencySymbolConst.UNITED_STATES.getId());
        ((FBTextField) field(module, "txtName")).setText(name);
        ((FBTextField) field(module, "txtCode")).setText(code);
        ((JButton) field(module, "btnSave")).doClick();
    }

    private static int rows(CurrencyModuleClient module) throws Exception {
        return ((CurrencySearchPanel) field(module, "pnlSearch")).getPnlCurrencyPagedSearch().getTable().getRowCount();
    }

    @Test
    public void savesSearchesOpensAndDeletes() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            CurrencyModuleClient module = session.module(CurrencyModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                try {
                    newCurrency(module, "Euro", "EUR");
                    newCurrency(module, "Pound", "GBP");
                    assertEquals(session.messages.toString(), "GBP", module.getCurrency().getCode());
                    assertEquals(2, rows(module));
                    ((FBTextField) field((CurrencySearchPanel) field(module, "pnlSearch"), "txtName")).setText("eur");
                    ((CurrencySearchPanel) field(module, "pnlSearch")).executeSearch();
                    assertEquals(1, rows(module));
                    module.loadData(1);
                    assertEquals("Euro", ((FBTextField) field(module, "txtName")).getText());
                    session.answer("Yes");
                    module.btnDeleteActionPerformed();
                    ((CurrencySearchPanel) field(module, "pnlSearch")).executeSearch();
                    assertEquals(0, rows(module));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Test
    public void refusesEmptyFieldsAndDeletingTheHomeCurrency() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            CurrencyModuleClient module = session.module(CurrencyModuleClient.class);
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                try {
                    newCurrency(module, "", "");
                    assertTrue(session.messages.toString(), session.messages.toString().contains("Please enter a name."));
                    assertTrue(session.messages.toString().contains("Please enter a code containing only alphabetic characters."));
                    Currency home = new Currency();
                    home.setId(1);
                    home.setHomeCurrency(true);
                    module.setCurrency(home);
                    module.btnDeleteActionPerformed();
                    assertTrue(session.messages.toString().contains("You cannot delete the home currency"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }
}
