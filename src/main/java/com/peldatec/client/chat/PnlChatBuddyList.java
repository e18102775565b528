/*
 * Shows the chat roster as a vertical column of buttons, one per buddy, each opening that buddy's
 * chat through the chat frame. The constructor builds only the empty white scrollable panel. setup
 * must be called before the list shows anything. It stores the connection and frame, adds each
 * given user not yet in the roster, and then rebuilds the buttons from the roster the connection
 * returns.
 */
package com.peldatec.client.chat;

import com.dortevia.chat.ChatConnection;
import com.dortevia.gui.button.FBButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jivesoftware.smack.RosterEntry;

public class PnlChatBuddyList extends JPanel
{
    //FIELDS
    private ChatConnection chatConnection;
    private PnlChatFrame pnlChatFrame;

    //COMPONENTS
    private JPanel pnlMain;

    //CONSTRUCTORS
    public PnlChatBuddyList()
    {
        setLayout(new BorderLayout());
        Dimension size = new Dimension(175, 200);
        setMinimumSize(size);
        setPreferredSize(size);

        pnlMain = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        gbl.columnWidths = new int[] {0, 0};
        gbl.rowHeights = new int[] {0, 0, 0};
        // Column weight 1.0 lets buttons stretch to the full width, since their constraints fill
        // BOTH.
        gbl.columnWeights = new double[] {1.0, 0.0001};
        gbl.rowWeights = new double[] {0.0, 0.0, 0.0001};
        pnlMain.setLayout(gbl);
        pnlMain.setBackground(Color.WHITE);
        pnlMain.setOpaque(true);
        pnlMain.setBorder(new EmptyBorder(5, 5, 5, 5));

        JScrollPane scrMain = new JScrollPane(pnlMain);
        add(scrMain, BorderLayout.CENTER);
    }

    //METHODS
    public void setup(ChatConnection chatConnection, PnlChatFrame pnlChatFrame, String companyName, ArrayList<String> users)
    {
        this.chatConnection = chatConnection;
        this.pnlChatFrame = pnlChatFrame;
        // The missing users are added before the reload reads the roster again.
        checkBuddyList(companyName, users);
        reloadBuddyList();
    }

    private void checkBuddyList(String companyName, ArrayList<String> users)
    {
        List<RosterEntry> buddies = chatConnection.getBuddyList();

        for (String user : users)
        {
            // add the user to the buddy list only if not already present
            boolean exist = false;

            for (RosterEntry buddy : buddies)
                if (buddy.getUser().equals(ChatConnection.getLoginName(user, companyName))) exist = true;

            if (!exist) chatConnection.addBuddyList(user, companyName);
        }
    }

    private void reloadBuddyList()
    {
        // Clearing first stops a repeated setup from duplicating the buttons.
        pnlMain.removeAll();

        List<RosterEntry> buddies = chatConnection.getBuddyList();

        int buddyCount = 0;
        for (RosterEntry buddy : buddies)
        {
            FBButton btnChatBuddy = new FBButton();
            btnChatBuddy.setFocusable(false);
            btnChatBuddy.setText(buddy.getName());
            btnChatBuddy.setHorizontalAlignment(SwingConstants.LEADING);
            btnChatBuddy.addActionListener(new ChatBuddyActionListener(buddy, pnlChatFrame));
            // Post-increment gives rows 0, 1, 2 and so on. With three buddies, buddyCount ends at
            // 3 and the spacer takes row 3.
            pnlMain.add(btnChatBuddy, getConstraints(buddyCount++));
        }

        JPanel pnlSpacer = new JPanel();
        pnlSpacer.setOpaque(false);
        GridBagConstraints gbcSpacer = getConstraints(buddyCount);
        // The spacer absorbs all leftover height, so the buttons stay stacked at the top instead
        // of spreading out.
        gbcSpacer.weightx = 1.0;
        gbcSpacer.weighty = 1.0;
        pnlMain.add(pnlSpacer, gbcSpacer);
    }

    private GridBagConstraints getConstraints(int gridy)
    {
        // The 5-pixel bottom inset puts a gap between consecutive rows.
        return new GridBagConstraints(0, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0);
    }
}
