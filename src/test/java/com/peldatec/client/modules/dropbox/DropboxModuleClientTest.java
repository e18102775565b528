/*
 * Exercises the Dropbox module on admin StandInSessions: a saveModuleAssociations request is read
 * back through LogicDropboxClient, the auth dialog's default button is pressed with a code, and
 * the account status is asked. The session's server has no Dropbox connection, so the connect and
 * status paths both end in an ExceptionMainFree saying so. The association round trip works
 * without a connection.
 */
package com.peldatec.client.modules.dropbox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.client.modules.Components;
import com.peldatec.client.modules.dropbox.dialogs.DropboxAuthDialog;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.eve.event.EVEvent;

import java.util.HashMap;

import javax.swing.JTextField;

import org.junit.Test;

import standin.server.StandInSession;

/** The Dropbox module's jobs against the stand-in server: status (not connected), associations. */
public class DropboxModuleClientTest {

    @Test
    public void opensAndSavesModuleAssociations() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            assertNotNull(session.module(DropboxModuleClient.class));
            // Part must start unassociated, so the true read later can only come from the save.
            assertFalse(LogicDropboxClient.isModuleAssociated(session.eveManager, "Part"));
            HashMap<String, Boolean> associations = new HashMap<>();
            associations.put("Part", true);
            // Customer is saved as false beside Part to show that an explicit false reads back as
            // not associated.
            associations.put("Customer", false);
            EVEvent request = session.eveManager.createRequest("Dropbox", "saveModuleAssociations");
            request.addMap("moduleAssociations", associations);
            session.eveManager.sendAndWait(request);
            assertTrue(LogicDropboxClient.isModuleAssociated(session.eveManager, "Part"));
            assertFalse(LogicDropboxClient.isModuleAssociated(session.eveManager, "Customer"));
        }
    }

    @Test
    public void connectShowsTheRefusedCodeAndStaysOpen() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // A one-element array carries the dialog out of the lambda run by onSwing, so the
            // assertions after it can check the same dialog.
            DropboxAuthDialog[] dialog = new DropboxAuthDialog[1];
            session.onSwing(() -> {
                dialog[0] = new DropboxAuthDialog(session.eveManager, LogicDropboxClient.getDropboxAuthUrl(session.eveManager));
                ((JTextField) Components.named(dialog[0].getContentPane(), "txtCode")).setText("abc123");
                try {
                    // The refusal escapes doClick as an ExceptionMainFree; if the click returned
                    // normally the code was accepted and fail is reached.
                    dialog[0].getRootPane().getDefaultButton().doClick();
                    fail("the code was taken");
                } catch (ExceptionMainFree refused) {
                    // shown by sendAndWait, then thrown out of the button's action
                }
            });
            assertTrue(session.messages.toString(), session.messages.toString().contains("Dropbox is not connected"));
            // The dialog must still be displayable, so the refused code did not dispose it.
            assertTrue(dialog[0].isDisplayable());
        }
    }

    @Test
    public void accountStatusIsNotConnected() {
        // Runs without opening any session; String.valueOf keeps the check from throwing when the
        // exception carries no message.
        try {
            LogicDropboxClient.getAccountInfo();
            fail("Dropbox answered");
        } catch (ExceptionMainFree e) {
            assertTrue(String.valueOf(e.getMessage()), String.valueOf(e.getMessage()).contains("not connected"));
        }
    }
}
