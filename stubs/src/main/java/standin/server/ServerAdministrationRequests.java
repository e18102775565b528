// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The server administration module's requests (modules "Server" and
// "moduleCommander").
package standin.server;

import com.peldatec.common.MethodConst;
import com.peldatec.eve.ConnectionRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * The server's own open connections (those logged in), a message to some of them, logging some
 * off (they are told, then their connection is closed), the connection settings (single login per
 * user, which LoginRequests applies; the client inactivity time, kept only) and the restart: after
 * the minutes asked every client is logged off, as a restart would; the stand-in keeps what it
 * holds in memory.
 */
public final class ServerAdministrationRequests {

    private static final Logger log = Logger.getLogger(ServerAdministrationRequests.class.getName());

    static final String KIND = "SERVER_ADMINISTRATION";
    static final int DEFAULT_INACTIVITY_MINUTES = 60;

    private final Settings settings;
    private final Store store;
    private final Set<ClientConnection> connections;

    public ServerAdministrationRequests(Settings settings, Store store, Set<ClientConnection> connections) {
        this.settings = settings;
        this.store = store;
        this.connections = connections;
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MethodConst.SERVER_ADMINISTRATION_DATA, this::getData);
        dispatcher.register(MethodConst.GET_CONNECTED_USERS, this::getConnectedUsers);
        dispatcher.register(MethodConst.SEND_MESSAGE, this::sendMessage);
        dispatcher.register(MethodConst.KICK_USER, this::kickUser);
        dispatcher.register(MethodConst.SAVE_SERVER_ADMINISTRATION, this::save);
        dispatcher.register(MethodConst.RESTART_SERVER, this::restart);
    }

    /** The saved connection settings (KeyConst key to value), defaults where none was saved. */
    @SuppressWarnings("unchecked")
    static HashMap<String, Object> loadSettings(Store store) {
        HashMap<String, Object> saved = (HashMap<String, Object>) store.get(KIND, 1);
        HashMap<String, Object> values = new HashMap<>();
        values.put(KeyConst.SINGLE_LOGIN_PER_USER.getString(), false);
        values.put(KeyConst.INACTIVITY_TIMEOUT.getString(), DEFAULT_INACTIVITY_MINUTES);
        if (saved != null) {
            values.putAll(saved);
        }
        return values;
    }

    /** Whether a user may be logged in once only (a new login logs the older ones off). */
    static boolean isSingleLogin(Store store) {
        return (Boolean) loadSettings(store).get(KeyConst.SINGLE_LOGIN_PER_USER.getString());
    }

    /** Tells the client it is logged off (with message, when not null) and closes its connection. */
    static void logOff(Settings settings, ClientConnection connection, String message) {
        EVEvent command = command(settings, connection, MesgConst.HANDLER_UNREGISTER);
        if (message != null) {
            command.add(KeyConst.MESSAGE, message);
        }
        try {
            connection.send(command);
        } catch (IOException e) {
            log.info("Could not tell " + connection.getConnectionName() + " it is logged off: " + e.getMessage());
        }
        try {
            connection.close();
        } catch (IOException e) {
            log.info("Could not close " + connection.getConnectionName() + ": " + e.getMessage());
        }
    }

    private static EVEvent command(Settings settings, ClientConnection connection, String handler) {
        return new EVEventImpl(new EventLocation(settings.getServerName(), MesgConst.MODULE_COMMAND, handler),
                new EventLocation(connection.getClientName(), MesgConst.MODULE_COMMAND, handler),
                MesgConst.MSG_COMMAND, MesgConst.NORMAL);
    }

    private ArrayList<ConnectionRowData> rows() {
        List<ClientConnection> loggedIn = new ArrayList<>();
        for (ClientConnection connection : connections) {
            if (connection.getUser() != null) {
                loggedIn.add(connection);
            }
        }
        loggedIn.sort((a, b) -> a.getLoginTime().compareTo(b.getLoginTime()));
        ArrayList<ConnectionRowData> rows = new ArrayList<>();
        for (ClientConnection connection : loggedIn) {
            rows.add(new ConnectionRowData(connection.getUser().name(), connection.getAddress(),
                    connection.getConnectionName(), connection.getLoginTime()));
        }
        return rows;
    }

    /** The open connections named in the request's connection list (or its one connection). */
    private List<ClientConnection> selected(EVEvent request) {
        Set<Object> names = new HashSet<>();
        for (ConnectionRowData row : request.getRawList(KeyConst.CONNECTION_LIST, ConnectionRowData.class)) {
            names.add(row.getValue());
        }
        if (request.contains(KeyConst.CONNECTION)) {
            names.add(request.getObject(KeyConst.CONNECTION, ConnectionRowData.class).getValue());
        }
        List<ClientConnection> found = new ArrayList<>();
        for (ClientConnection connection : connections) {
            if (connection.getConnectionName() != null && names.contains(connection.getConnectionName())) {
                found.add(connection);
            }
        }
        return found;
    }

    private EVEvent getData(EVEvent request, ClientConnection connection) {
        HashMap<String, Object> values = loadSettings(store);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addRawList(KeyConst.CONNECTION_LIST, rows());
        reply.add(KeyConst.SINGLE_LOGIN_PER_USER, (boolean) (Boolean) values.get(KeyConst.SINGLE_LOGIN_PER_USER.getString()));
        reply.add(KeyConst.INACTIVITY_TIMEOUT, (int) (Integer) values.get(KeyConst.INACTIVITY_TIMEOUT.getString()));
        return reply;
    }

    private EVEvent getConnectedUsers(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addRawList(KeyConst.CONNECTION_LIST, rows());
        return reply;
    }

    private EVEvent sendMessage(EVEvent request, ClientConnection connection) throws IOException {
        for (ClientConnection to : selected(request)) {
            EVEvent command = command(settings, to, MesgConst.HANDLER_MESSAGE);
            command.add(KeyConst.MESSAGE, request.getString(KeyConst.MESSAGE));
            to.send(command);
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent kickUser(EVEvent request, ClientConnection connection) {
        for (ClientConnection off : selected(request)) {
            logOff(settings, off, "You were logged off by " + connection.getUser().name() + ".");
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent save(EVEvent request, ClientConnection connection) {
        int minutes = request.getInt(KeyConst.INACTIVITY_TIMEOUT);
        if (minutes <= 0) {
            return EVEventUtil.exceptionEvent(request, "Client Inactivity Time limit must be greater than zero.");
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put(KeyConst.SINGLE_LOGIN_PER_USER.getString(), request.getBoolean(KeyConst.SINGLE_LOGIN_PER_USER));
        values.put(KeyConst.INACTIVITY_TIMEOUT.getString(), minutes);
        store.put(KIND, 1, values);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent restart(EVEvent request, ClientConnection connection) {
        int minutes = Math.max(0, request.getInt(KeyConst.RESTART_TIMER));
        log.info("Restart asked by " + connection.getUser().name() + ": in " + minutes + " minutes");
        Thread restart = new Thread(() -> {
            try {
                Thread.sleep(minutes * 60_000L + 500);
            } catch (InterruptedException e) {
                return;
            }
            for (ClientConnection open : new ArrayList<>(connections)) {
                logOff(settings, open, "The server is restarting.");
            }
        }, "StandInServer-restart");
        restart.setDaemon(true);
        restart.start();
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
