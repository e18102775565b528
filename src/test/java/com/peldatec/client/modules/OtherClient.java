/*
 * Logs a second client in to the session's server through its own EVEManagerImpl and acts as that
 * manager's EVEManagerClient. showMessage adds every message to a list, while the other callbacks
 * do nothing and there is no frame or login dialog. The result of connect is kept in loggedIn, and
 * close asks the manager to disconnect.
 */
package com.peldatec.client.modules;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerClient;
import com.peldatec.client.common.EVEManagerImpl;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.security.UserCredentialsImpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import standin.server.StandInSession;

/**
 * Test helper: another client logging in to the session's stand-in; keeps the messages the
 * server sends it.
 */
public class OtherClient implements EVEManagerClient, AutoCloseable {

    /**
     * Filled by the synchronized showMessage; tests read it from their own thread while polling
     * for a message.
     */
    public final List<Object> messages = new ArrayList<>();
    public final EVEManagerImpl manager = new EVEManagerImpl(this);
    public final boolean loggedIn;

    public OtherClient(StandInSession session, String username, String password) {
        UserCredentialsImpl credentials = new UserCredentialsImpl();
        credentials.setUsername(username);
        credentials.setBasePassword(password);
        manager.setSourceName(username);
        loggedIn = manager.connect(session.settings.getServerName(), "127.0.0.1", session.port, credentials);
    }

    public void close() {
        manager.requestDisconnect();
    }

    public JFrame getRootFrame() {
        return null;
    }

    public boolean showLogin(EVEManager em, boolean autoLogin) {
        return false;
    }

    public synchronized void showMessage(Object message, String messageTitle, int messageType) {
        messages.add(message);
    }

    public void setConnectionStatus(int state) {
    }

    public void disconnect() {
    }

    public void logout() {
    }

    public void handleEvent(EVEvent event) {
    }
}
