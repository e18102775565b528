/*
 * Runs two users of one company chatting through a chat server on localhost:5222, and skips every
 * test when nothing accepts a connection there. Each sign-in opens a connection, sets up a chat
 * frame and a one-buddy list on the event thread, and clicks the buddy to open the conversation.
 * Messages are sent by calling the input field's key listeners with Enter, and the frame's log
 * text is read back on the event thread. Every connection opened is recorded and disconnected
 * after each test.
 */
package com.peldatec.client.chat;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.dortevia.chat.ChatConnection;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Chat between two users of a company over the chat server of this machine (prosody, see the
 * README; skipped when none listens on localhost:5222): each has the other as a buddy, and what
 * one sends in the chat tab shows in the other's.
 */
public class ChatTest {

    /**
     * The nanosecond suffix gives each test instance its own company name, so users from earlier
     * runs are not mixed in.
     */
    private final String company = "Test Co " + System.nanoTime();
    private final List<ChatConnection> connections = new ArrayList<>();

    @Before
    public void chatServer() {
        try (Socket socket = new Socket()) {
            // A one-second connect attempt. On failure, assumeTrue(false) marks the test skipped,
            // not failed.
            socket.connect(new InetSocketAddress("localhost", 5222), 1000);
        } catch (Exception e) {
            assumeTrue("no chat server on localhost:5222", false);
        }
    }

    @After
    public void close() {
        connections.forEach(ChatConnection::disconnect);
    }

    private PnlChatFrame signIn(String user, String buddy) throws Exception {
        // The password is derived from the user name, "pw-jane" for jane.
        ChatConnection connection = new ChatConnection("localhost", 5222, "localhost", user, company, "pw-" + user);
        connections.add(connection);
        PnlChatFrame frame = new PnlChatFrame();
        PnlChatBuddyList buddies = new PnlChatBuddyList();
        SwingUtilities.invokeAndWait(() -> {
            frame.setup(connection);
            buddies.setup(connection, frame, company, new ArrayList<>(List.of(buddy)));
            AbstractButton button = findButton(buddies, buddy);
            // Clicking the buddy opens that buddy's conversation in the frame, which is where
            // typed messages go.
            button.doClick();
        });
        return frame;
    }

    /**
     * Depth-first search of the component tree for a button whose text equals the given text; null
     * when none matches.
     */
    private static AbstractButton findButton(java.awt.Container container, String text) {
        for (java.awt.Component component : container.getComponents()) {
            if (component instanceof AbstractButton button && text.equals(button.getText())) {
                return button;
            }
            if (component instanceof java.awt.Container child) {
                AbstractButton found = findButton(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String log(PnlChatFrame frame) throws Exception {
        // A one-element array carries the text out of the lambda, since a local variable can't be
        // assigned inside it.
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> text[0] = ((JTextComponent) named(frame, "txtLog")).getText());
        return text[0];
    }

    @Test
    public void whatOneUserSendsShowsInTheOthersChat() throws Exception {
        PnlChatFrame jane = signIn("jane", "john");
        PnlChatFrame john = signIn("john", "jane");

        SwingUtilities.invokeAndWait(() -> {
            JTextComponent send = named(jane, "txtSend");
            send.setText("Hello John");
            KeyEvent enter = new KeyEvent(send, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
            // Calling the listeners directly delivers Enter without needing keyboard focus on the
            // field.
            for (KeyListener listener : send.getKeyListeners()) {
                listener.keyPressed(enter);
            }
        });
        // The sender's own line shows at once, prefixed with "me".
        assertEquals("me: Hello John", log(jane));

        // The receiver's log fills asynchronously, so this polls for up to 5 seconds (50 × 100
        // ms).
        for (int i = 0; i < 50 && log(john).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(log(john), log(john).contains("jane: Hello John"));
    }

    /** A message the chat server did not get (the connection dropped) is not shown as sent and stays in the input. */
    @Test
    public void aMessageNotSentIsNotShownAsSent() throws Exception {
        PnlChatFrame jane = signIn("jane", "john");
        // Drops jane's connection, the first one recorded, before she sends.
        connections.get(0).disconnect();
        JTextComponent[] send = new JTextComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            send[0] = named(jane, "txtSend");
            send[0].setText("Hello John");
            // the user closes the error message
            javax.swing.Timer close = new javax.swing.Timer(200, e -> {
                for (java.awt.Window window : java.awt.Window.getWindows()) {
                    if (window instanceof javax.swing.JDialog && window.isShowing()) {
                        window.dispose();
                    }
                }
            });
            close.start();
            KeyEvent enter = new KeyEvent(send[0], KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
            for (KeyListener listener : send[0].getKeyListeners()) {
                listener.keyPressed(enter);
            }
            // Stopped once the handler returns, so later dialogs are not closed.
            close.stop();
        });
        // Nothing is logged as sent, and the text stays in the input so it can be sent again.
        assertEquals("", log(jane));
        assertEquals("Hello John", send[0].getText());
    }
}
