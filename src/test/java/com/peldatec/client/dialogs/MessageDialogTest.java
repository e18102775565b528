/*
 * Drives the message dialog while a second client is logged in as the configured clerk. The dialog
 * is filled from the server's connected-user list and first refuses an empty message. Once text is
 * typed it accepts, and the test itself builds and sends the SEND_MESSAGE request from the
 * dialog's chosen connection and text. OtherClient records whatever the server shows it, and the
 * test polls that list for the message.
 */
package com.peldatec.client.dialogs;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldatec.client.modules.OtherClient;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.ConnectionRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import standin.server.Settings;
import standin.server.StandInSession;

/**
 * The main window's "Send a message": a connected user picked in the message dialog gets the
 * message (sent as Client's toolbar button sends it, with the one connection); an empty message
 * is not sent.
 */
public class MessageDialogTest {

    @Test
    public void theChosenUserGetsTheMessage() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            Settings.User user = session.settings.getUser("clerk");
            // The clerk stays connected for the whole test, so it is in the connected-users list
            // and can receive the message; closing it disconnects.
            try (OtherClient clerk = new OtherClient(session, user.name(), user.password())) {
                EVEvent users = session.eveManager.sendAndWait(session.eveManager.createRequest(MethodConst.GET_CONNECTED_USERS));
                List<ConnectionRowData> connections = users.getList(KeyConst.CONNECTION_LIST, ConnectionRowData.class);
                MessageDialog[] dialog = new MessageDialog[1];
                session.onSwing(() -> {
                    dialog[0] = new MessageDialog(connections);
                    JComboBox<?> cboUser = named(dialog[0], "cboUser");
                    cboUser.setSelectedIndex(1);
                    ((AbstractButton) named(dialog[0], "btnSend")).doClick();
                });
                // An empty Swing task waits until everything the click queued on the event thread
                // has run, before the assertions read the dialog.
                session.onSwing(() -> { });
                // With no text typed, send() is false and the dialog's prompt lands in
                // session.messages.
                assertFalse(dialog[0].send());
                assertTrue(session.messages.toString(), session.messages.toString().contains("Type the message to send."));

                session.onSwing(() -> {
                    ((JTextComponent) named(dialog[0], "txtMessage")).setText("Meeting at 3");
                    ((AbstractButton) named(dialog[0], "btnSend")).doClick();
                });
                assertTrue(dialog[0].send());
                // The dialog does not send anything itself; the request is built from its chosen
                // connection and its text, then sent without waiting for a reply.
                EVEvent message = session.eveManager.createRequest(MethodConst.SEND_MESSAGE);
                message.addObject(KeyConst.CONNECTION, dialog[0].getUser());
                message.add(KeyConst.MESSAGE, dialog[0].getMessage());
                session.eveManager.send(message);
                // The message reaches the clerk asynchronously, so this polls up to 50 times at
                // 100 ms, about five seconds, and stops as soon as anything arrives.
                for (int i = 0; i < 50 && clerk.messages.isEmpty(); i++) {
                    Thread.sleep(100);
                }
                assertTrue(clerk.messages.toString(), clerk.messages.toString().contains("Meeting at 3"));
            }
        }
    }
}
