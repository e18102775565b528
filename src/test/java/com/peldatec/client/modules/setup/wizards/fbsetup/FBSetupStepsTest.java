/*
 * Tests the first-run wizard's company, password and intro steps directly, with no wizard around
 * them, against a fresh test server admin session for each test. Each step is built with the
 * session's manager, its content is initialised on the Swing thread, and its fields are typed by
 * name before it is validated or sent. Validation is turned into the refusal message, or null when
 * accepted, through a small functional interface, so each check reads as a string assertion.
 * Server-side results are checked through the store's properties, the session's recorded messages,
 * or a fresh login with another client.
 */
package com.peldatec.client.modules.setup.wizards.fbsetup;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.peldatec.client.modules.OtherClient;

import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The first-run wizard's company and password steps against the stand-in: the company's name and
 * address saved, the admin's new password, and the checks of both steps; the intro step's welcome
 * page.
 */
public class FBSetupStepsTest {

    private StandInSession session;

    @Before
    public void open() throws Exception {
        session = StandInSession.admin();
    }

    @After
    public void close() throws Exception {
        session.close();
    }

    /**
     * Finds the named text component inside the step and sets its text on the Swing thread.
     */
    private void type(java.awt.Container step, String name, String text) throws Exception {
        session.onSwing(() -> ((JTextComponent) named(step, name)).setText(text));
    }

    /**
     * Returns null when the step accepts its input or the FbiException message when it refuses;
     * any other exception passes through to fail the test.
     */
    private static String refusal(FBSetupStepsTest.Step step) {
        try {
            step.validate();
            return null;
        } catch (FbiException e) {
            return e.getMessage();
        }
    }

    /**
     * Lets step::validateStep be passed as a method reference even though it throws the checked
     * FbiException.
     */
    private interface Step {
        void validate() throws FbiException;
    }

    @Test
    public void companyStepSavesTheNameAndNeedsOne() throws Exception {
        CompanyStep step = new CompanyStep(session.eveManager);
        session.onSwing(step::initContent);

        type(step, "txtAttn", "");
        // An empty attention field is refused with a message mentioning a name; String.valueOf
        // keeps a null result from throwing before the assertion can report it.
        String refused = refusal(step::validateStep);
        assertTrue(refused, String.valueOf(refused).toLowerCase().contains("name"));
        // the "Company Name" field, which the company is named from
        type(step, "txtAttn", "Main Office");
        // The address name field is the one whose value becomes the company name property on send.
        type(step, "txtAddressName", "");
        assertTrue(String.valueOf(refusal(step::validateStep)).contains("company's name"));

        type(step, "txtAddressName", "Acme Tools");
        session.onSwing(step::sendData);
        assertEquals("Acme Tools", session.server.getStore().getProperty(SystemPropertyConst.PROPERTY_COMPANY_NAME.getName()));
    }

    @Test
    public void companyStepTellsWhenTheServerRefusesTheSave() throws Exception {
        CompanyStep step = new CompanyStep(session.eveManager);
        session.onSwing(step::initContent);
        // sendData is called with an empty name and without validating first, so the refusal comes
        // from the server and is reported as a message rather than thrown.
        type(step, "txtAddressName", "");
        session.onSwing(step::sendData);
        assertTrue(session.messages.toString(), session.messages.toString().contains("unable to save the company information"));
    }

    @Test
    public void passwordStepTellsWhenTheServerRefusesThePassword() throws Exception {
        PasswordStep step = new PasswordStep(session.eveManager);
        session.onSwing(step::initContent);
        // Only the new password is typed, and sendData is called without validateStep; the
        // server's refusal shows up in the session's messages.
        type(step, "SetupPasswordNewPasswordpwf", "admin");
        session.onSwing(step::sendData);
        assertTrue(session.messages.toString(), session.messages.toString().contains("unable to set the admin password"));
    }

    @Test
    public void passwordStepSetsTheAdminsPasswordOtherThanAdmin() throws Exception {
        PasswordStep step = new PasswordStep(session.eveManager);
        session.onSwing(step::initContent);
        type(step, "SetupPasswordNewPasswordpwf", "admin");
        type(step, "SetupPasswordConfirmPasswordpwf", "admin");
        // A password of admin is refused by the step's own validation, before anything is sent.
        assertTrue(String.valueOf(refusal(step::validateStep)).contains("other than \"admin\""));

        type(step, "SetupPasswordNewPasswordpwf", "n3w-secret");
        type(step, "SetupPasswordConfirmPasswordpwf", "n3w-secret");
        assertEquals(null, refusal(step::validateStep));
        session.onSwing(step::sendData);
        // The new password must now log in while the old one is refused; each client is closed by
        // try-with-resources.
        try (OtherClient admin = new OtherClient(session, "admin", "n3w-secret")) {
            assertTrue(admin.loggedIn);
        }
        try (OtherClient old = new OtherClient(session, "admin", "admin")) {
            assertFalse(old.loggedIn);
        }
    }

    @Test
    public void introStepShowsTheWelcomePageOfItsDatabase() throws Exception {
        // Built once for the plain database and once for the example one, each expected to show
        // its own welcome text.
        for (boolean example : new boolean[] {false, true}) {
            IntroStep step = new IntroStep(example);
            session.onSwing(step::initContent);
            JTextComponent page = (JTextComponent) named(step, "introEditorPane");
            // A one-element array lets the Swing lambda hand the page text back. The text is read
            // up to 50 times at 100 ms until Getting Started appears, since the page loads on its
            // own.
            String[] text = new String[1];
            for (int i = 0; i < 50 && (text[0] == null || !text[0].contains("Getting Started")); i++) {
                Thread.sleep(100);
                session.onSwing(() -> text[0] = page.getText());
            }
            assertTrue(text[0], text[0].contains(example ? "example database" : "Admin Password"));
        }
    }
}
