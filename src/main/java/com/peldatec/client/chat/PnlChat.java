/*
 * Provides the chat pane for one conversation with a single roster buddy: a read-only log above an
 * input area in a vertical split. The constructor opens the chat through the connection with a
 * listener that logs incoming messages under the buddy's name. Pressing Enter in the input sends
 * its text and, once the send succeeds, logs it prefixed with "me: ". Text in both directions goes
 * through postMessage, so all messages share its spacing.
 */
package com.peldatec.client.chat;

import com.dortevia.chat.ChatConnection;
import com.dortevia.gui.panel.FBScrollPane;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

public class PnlChat extends JPanel
{
    //FIELDS
    private Chat chat;

    //COMPONENTS
    private FBSplitPane splChat;
    private FBScrollPane scrLog;
    private FBTextArea txtLog;
    private FBScrollPane scrSend;
    private FBTextArea txtSend;

    //CONSTRUCTORS
    public PnlChat(final RosterEntry buddy, ChatConnection chatConnection)
    {
        // The chat and its listener are created before initComponents, and the listener writes
        // into txtLog through postMessage.
        chat = chatConnection.createChat(buddy, new MessageListener()
        {
            public void processMessage(Chat chat, Message message)
            {
                // Normal, headline and error messages are dropped, and only chat and group-chat
                // bodies reach the log.
                if (message.getType() == Message.Type.chat || message.getType() == Message.Type.groupchat)
                {
                    String otherMessage = buddy.getName() + ": " + message.getBody();
                    postMessage(otherMessage);
                }
            }
        });

        initComponents();

        txtSend.requestFocus();
    }

    //METHODS
    private void postMessage(String otherMessage)
    {
        // separate messages with a blank line, but don't start the log with one
        if ((txtLog.getText() != null) && (!txtLog.getText().isEmpty())) txtLog.append("\n\n");
        txtLog.append(otherMessage);
    }

    //EVENTS
    private void txtSendKeyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // Consuming Enter stops the text area from inserting a newline, so Enter acts purely
            // as send.
            e.consume();
            String msg = txtSend.getText();
            // The input is cleared before sending. An Enter on empty input then does nothing, but
            // whitespace-only text is still sent.
            txtSend.setText("");
            if (msg.isEmpty()) return;

            try
            {
                chat.sendMessage(msg);
            }
            catch (XMPPException | RuntimeException e1)
            {
                // not sent (a dropped connection throws IllegalStateException): the user is told
                // and the message stays in the input
                e1.printStackTrace();
                UtilGui.showErrorMessageDialog("Could not send the message: " + e1.getMessage(), "Chat");
                // Restoring the text after the dialog lets the user press Enter again to retry.
                txtSend.setText(msg);
                return;
            }
            // Reached only when sendMessage did not throw, so failed messages never appear in the
            // log.
            postMessage("me: " + msg);
        }
    }

    //GENERATED CODE
    private void initComponents() 
    {
        splChat = new FBSplitPane();
        scrLog = new FBScrollPane();
        txtLog = new FBTextArea();
        scrSend = new FBScrollPane();
        txtSend = new FBTextArea();

        setName("this");
        setLayout(new BorderLayout());

        splChat.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // The log gets 90% of any extra height when the split pane is resized.
        splChat.setResizeWeight(0.9);
        splChat.setName("splChat");

        scrLog.setName("scrLog");

        txtLog.setEditable(false);
        txtLog.setOpaque(false);
        txtLog.setName("txtLog");
        scrLog.setViewportView(txtLog);

        splChat.setTopComponent(scrLog);

        // With no horizontal scrollbar, long input can only scroll vertically.
        scrSend.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrSend.setName("scrSend");

        txtSend.setName("txtSend");
        txtSend.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                txtSendKeyPressed(e);
            }
        });
        scrSend.setViewportView(txtSend);

        splChat.setBottomComponent(scrSend);

        add(splChat, BorderLayout.CENTER);
    }
}
