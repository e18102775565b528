/*
 * Ties one roster entry to the chat frame so that clicking its buddy button opens, or brings
 * forward, that buddy's chat tab.
 */
package com.peldatec.client.chat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jivesoftware.smack.RosterEntry;

public class ChatBuddyActionListener implements ActionListener
{
    private RosterEntry buddy;
    private PnlChatFrame pnlChatFrame;

    public ChatBuddyActionListener(RosterEntry buddy, PnlChatFrame pnlChatFrame)
    {
        this.buddy = buddy;
        this.pnlChatFrame = pnlChatFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        pnlChatFrame.openChat(buddy);
    }
}
