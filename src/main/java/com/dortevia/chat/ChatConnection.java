package com.dortevia.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The client's connection to the chat (XMPP) server, over Smack. A user of a company chats as
 * {@link #getLoginName(String, String)} on the server's domain; its buddy list is the roster of
 * that account. A chat account that does not exist yet is registered on the server at the first
 * connection. Messages a buddy sends go to the listener of the chat opened with that buddy.
 */
public class ChatConnection {

    private static String domain = "localhost";

    private final XMPPConnection connection;
    /** The listener of the chat opened with each buddy, by the buddy's bare address. */
    private final Map<String, MessageListener> listeners = new HashMap<>();

    /**
     * Connects to the chat server at host:port (its domain is the one getLoginName uses) and logs
     * in as that user of that company.
     */
    public ChatConnection(String host, int port, String serverDomain, String user, String companyName, String password) throws XMPPException {
        domain = serverDomain;
        ConnectionConfiguration config = new ConnectionConfiguration(host, port, serverDomain);
        // TLS is used whenever the server offers it; a server without TLS is still reached
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
        config.setSendPresence(true);
        connection = new XMPPConnection(config);
        connection.connect();
        String node = StringUtils.parseName(getLoginName(user, companyName));
        try {
            connection.login(node, password, "client");
        } catch (XMPPException e) {
            // a user's first chat: its account is made on a new connection, then used
            connection.disconnect();
            connection.connect();
            try {
                connection.getAccountManager().createAccount(node, password);
                connection.login(node, password, "client");
            } catch (XMPPException | RuntimeException e2) {
                connection.disconnect();
                throw e2;
            }
        }
        // buddies are the users one adds oneself (by their names); a request from another user adds none
        connection.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
        connection.getChatManager().addChatListener((chat, createdLocally) -> {
            if (!createdLocally) {
                chat.addMessageListener(this::deliver);
            }
        });
    }

    /** The bare chat address of a user of a company. */
    public static String getLoginName(String user, String companyName) {
        String node = (user + "." + companyName).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "");
        return node + "@" + domain;
    }

    /**
     * The buddies of the user logged in: the roster entries it added under a name. An entry the
     * server made for another user's request has no name until the user adds that buddy.
     */
    public List<RosterEntry> getBuddyList() {
        List<RosterEntry> buddies = new ArrayList<>();
        for (RosterEntry entry : connection.getRoster().getEntries()) {
            if (entry.getName() != null) {
                buddies.add(entry);
            }
        }
        return buddies;
    }

    /** Adds that user of the company to the buddy list, under the user's name. */
    public void addBuddyList(String user, String companyName) {
        String address = getLoginName(user, companyName);
        Roster roster = connection.getRoster();
        try {
            roster.createEntry(address, user, null);
            // the server's roster push that adds the entry may come after its reply
            for (int i = 0; i < 50 && (roster.getEntry(address) == null || roster.getEntry(address).getName() == null); i++) {
                Thread.sleep(100);
            }
        } catch (XMPPException e) {
            throw new IllegalStateException("Could not add " + user + " to the buddy list: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A chat with the buddy; what the buddy sends goes to the listener. */
    public Chat createChat(RosterEntry buddy, MessageListener listener) {
        synchronized (listeners) {
            listeners.put(buddy.getUser(), listener);
        }
        return connection.getChatManager().createChat(buddy.getUser(), listener);
    }

    private void deliver(Chat chat, Message message) {
        MessageListener listener;
        synchronized (listeners) {
            listener = listeners.get(StringUtils.parseBareAddress(chat.getParticipant()));
        }
        if (listener != null) {
            listener.processMessage(chat, message);
        }
    }

    public boolean isConnected() {
        return connection.isConnected() && connection.isAuthenticated();
    }

    public void disconnect() {
        connection.disconnect();
    }
}
