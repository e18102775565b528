/*
 * Drives the payment terms module's controls on the event thread, reading and writing its private
 * fields by name with field and, where needed, with Java reflection. newNetTerms stands in for the
 * new-terms wizard: it puts fresh NET terms into the module, fills in the form, marks it changed
 * and clicks Save, so each save passes through the module's own checks. The tests then check the
 * search panel's row count, the collected messages and the client's default terms ID. One test
 * checks the names PaymentString builds and needs no session.
 */
package com.peldatec.client.modules.terms;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static com.peldatec.client.modules.ModuleParts.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbo.impl.setup.PaymentTerms;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.PaymentTermsTypeConst;
import com.jdc.components.JLookupComboBox;
import com.peldatec.client.modules.terms.panels.TermsSearchPanel;
import com.peldatec.client.modules.terms.wizards.newterm.NewTermWizard;
import com.peldatec.client.modules.terms.wizards.newterm.TermTypeStep;
import com.peldatec.common.data.paymentterms.PaymentString;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.Percent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.junit.Test;

import standin.server.StandInSession;

/** The Payment Terms module's jobs against the stand-in server. */
public class PaymentTermsModuleClientTest {

    /** Saves net terms as the new-terms wizard hands them to the module. */
    private static void newNetTerms(PaymentTermsModuleClient module, String name, String netDays, String discount) throws Exception {
        // The private paymentTerms field is set by reflection, so the save works on a fresh record
        // and not on the one last loaded.
        Field terms = PaymentTermsModuleClient.class.getDeclaredField("paymentTerms");
        terms.setAccessible(true);
        PaymentTerms fresh = new PaymentTerms();
        fresh.setType(PaymentTermsTypeConst.NET);
        terms.set(module, fresh);
        // Controls are enabled before the form is filled.
        module.enableControls(true);
        ((JRadioButton) field(module, "netRadioButton")).setSelected(true);
        ((FBTextField) field(module, "nameField")).setText(name);
        ((FBTextField) field(module, "netDaysField")).setText(netDays);
        ((FBTextField) field(module, "discountField")).setText(discount);
        ((FBTextField) field(module, "discountDayField")).setText("10");
        // The form is marked changed, as typing into the module would do, before Save is clicked.
        module.getController().setModified(true);
        click(module, "saveButton");
    }

    private static int rows(PaymentTermsModuleClient module) {
        // Rows are counted on the table inside the paged search panel.
        return ((TermsSearchPanel) field(module, "termsSearchResults")).getPagedSearchPanel().getTable().getRowCount();
    }

    @Test
    public void savesSearchesOpensAndDeletes() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PaymentTermsModuleClient module = session.module(PaymentTermsModuleClient.class);
            session.onSwing(() -> show(session.frame, module));
            // The module is shown first and activated in a second onSwing call.
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                try {
                    newNetTerms(module, "Net 30", "30", "0");
                    // A 2% discount within 10 days at net 30, matching the name it is given.
                    newNetTerms(module, "2% 10 Net 30", "30", "2");
                    module.executeSearch();
                    assertEquals(session.messages.toString(), 2, rows(module));
                    TermsSearchPanel search = field(module, "termsSearchResults");
                    ((FBTextField) field(search, "nameSearchTextField")).setText("2%");
                    module.executeSearch();
                    // The "2%" filter leaves only the second terms.
                    assertEquals(1, rows(module));
                    // Record 1, the first terms saved here, is opened by ID while the filter shows
                    // only the other row.
                    module.loadData(1);
                    assertEquals("Net 30", ((FBTextField) field(module, "nameField")).getText());
                    // Yes is queued for the delete confirmation on Net 30.
                    session.answer("Yes");
                    click(module, "deleteButton");
                    ((FBTextField) field(search, "nameSearchTextField")).setText("");
                    module.executeSearch();
                    // With the filter cleared, only the 2% terms remain.
                    assertEquals(1, rows(module));
                    module.loadData(2);
                    ((JCheckBox) field(module, "defaultCheckBox")).setSelected(true);
                    module.getController().setModified(true);
                    click(module, "saveButton");
                    // After record 2 is saved with the default box ticked, the client reports 2 as
                    // its default terms ID.
                    assertEquals(2, ClientUtil.getDefaultPaymentTermsID());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Test
    public void refusesEmptyNamesDuplicatesAndDiscountsOver100() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PaymentTermsModuleClient module = session.module(PaymentTermsModuleClient.class);
            session.onSwing(() -> show(session.frame, module));
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                try {
                    // An empty name, a 150% discount, one valid save and "net 30" differing only
                    // in case are tried in turn; the duplicate message quotes the name as typed.
                    newNetTerms(module, "", "30", "0");
                    newNetTerms(module, "Net 30", "30", "150");
                    newNetTerms(module, "Net 30", "30", "0");
                    newNetTerms(module, "net 30", "45", "0");
                    String messages = session.messages.toString();
                    assertTrue(messages, messages.contains("Please enter a name for this Payment Term"));
                    assertTrue(messages, messages.contains("You cannot have a discount percentage of over 100%"));
                    assertTrue(messages, messages.contains("There are already payment terms named net 30."));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** Leaving the module with Yes to saving terms the server refuses keeps the user and his edits. */
    @Test
    public void leavingWithARefusedSaveStaysOnTheTerms() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PaymentTermsModuleClient module = session.module(PaymentTermsModuleClient.class);
            session.onSwing(() -> show(session.frame, module));
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                try {
                    newNetTerms(module, "Net 30", "30", "0");
                    newNetTerms(module, "net 30", "45", "0");
                    session.answer("Yes");
                    // Yes to saving refused terms must make checkForSave return false, so the
                    // module is not left.
                    assertFalse(session.messages.toString(), module.checkForSave());
                    // The refused name is still in the form.
                    assertEquals("net 30", ((FBTextField) field(module, "nameField")).getText());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Test
    public void namesTermsFromTheirConditions() {
        PaymentTerms terms = new PaymentTerms();
        terms.setType(PaymentTermsTypeConst.NET);
        terms.setNetDays(30);
        terms.setDiscount(new Percent("2"));
        terms.setDiscountDays(10);
        // Discount 2%, 10 discount days and net 30 days give "2% 10 Net 30".
        assertEquals("2% 10 Net 30", PaymentString.getPaymentTermsString(terms));
        terms.setType(PaymentTermsTypeConst.MONTH);
        terms.setNetDays(22);
        terms.setDiscount(Percent.percentZero);
        // MONTH terms with 22 net days and no discount give "Due on 22nd": the day of the month
        // with an ordinal suffix and no discount part.
        assertEquals("Due on 22nd", PaymentString.getPaymentTermsString(terms));
    }

    @Test
    public void theNewTermWizardOffersNetFirstAndTakesNone() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PaymentTermsModuleClient module = session.module(PaymentTermsModuleClient.class);
            session.onSwing(() -> show(session.frame, module));
            session.onSwing(module::activateModule);
            session.onSwing(() -> {
                try {
                    NewTermWizard wizard = new NewTermWizard(session.eveManager);
                    TermTypeStep typeStep = field(wizard, "firstStep");
                    // The first step is valid from the start, with NET preselected.
                    assertTrue(typeStep.isStepValid());
                    assertEquals(PaymentTermsTypeConst.NET, typeStep.getSelectedTermsType());

                    ((JLookupComboBox) field(typeStep, "termsTypeCombo")).setSelectedID(PaymentTermsTypeConst.NONE.getId());
                    assertTrue(typeStep.isStepValid());
                    // hidingStep applies the chosen type, which gives NONE terms the name "None".
                    wizard.hidingStep(typeStep);
                    assertEquals("None", wizard.getPaymentTerm().getName());
                    // the module shows and saves the wizard's term
                    Field terms = PaymentTermsModuleClient.class.getDeclaredField("paymentTerms");
                    terms.setAccessible(true);
                    terms.set(module, wizard.getPaymentTerm());
                    Method setData = PaymentTermsModuleClient.class.getDeclaredMethod("setData");
                    setData.setAccessible(true);
                    setData.invoke(module);
                    Method saveData = PaymentTermsModuleClient.class.getDeclaredMethod("saveData");
                    saveData.setAccessible(true);
                    saveData.invoke(module);
                    module.executeSearch();
                    // Exactly one terms row exists after the save.
                    assertEquals(session.messages.toString(), 1, rows(module));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }
}
