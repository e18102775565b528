/*
 * Holds one tab per open chat, keyed by the buddy's display name. openChat selects an existing tab
 * with that name, or creates a chat pane for the buddy, adds it as a tab and selects it. setup
 * must supply the connection before the first new chat is opened.
 */
package com.peldatec.client.chat;

import com.dortevia.chat.ChatConnection;
import com.dortevia.gui.misc.FBTabbedPane;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;

import org.jivesoftware.smack.RosterEntry;

public class PnlChatFrame extends JPanel
{
    //FIELDS
    private ChatConnection chatConnection;

    //COMPONENTS
    private FBTabbedPane tabChats;

    //CONSTRUCTORS
    public PnlChatFrame()
    {
        initComponents();
    }

    public void setup(ChatConnection chatConnection)
    {
        this.chatConnection = chatConnection;
    }

    public void openChat(RosterEntry buddy)
    {
        // Tabs are found by title, so two buddies with the same display name share one tab.
        int tabIndex = tabChats.indexOfTab(buddy.getName());

        if (tabIndex >= 0)
        {
            tabChats.setSelectedIndex(tabIndex);
            return;
        }

        PnlChat pnlChat = new PnlChat(buddy, chatConnection);
        tabChats.addTab(buddy.getName(), pnlChat);
        // The index is looked up again by title after adding, rather than assumed to be the last
        // position.
        tabIndex = tabChats.indexOfTab(buddy.getName());
        tabChats.setSelectedIndex(tabIndex);
    }

    //GENERATED CODE HERE
    private void initComponents() 
    {
        tabChats = new FBTabbedPane();

        setName("this");
        setLayout(new BorderLayout());

        // the selected tab shows the tab font in bold (no selected-tab font is set before this)
        tabChats.setSelectedTabFont(tabChats.getFont().deriveFont(tabChats.getFont().getStyle() | Font.BOLD));
        tabChats.setName("tabChats");

        add(tabChats, BorderLayout.CENTER);
    }
}
