// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. One client's socket: reads its frames, answers them, and keeps its login.
package standin.server;

import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.parser.EventEncoder;
import com.peldatec.eve.parser.EventParser;
import com.peldatec.eve.parser.InvalidEventException;
import com.peldatec.eve.parser.InvalidXMLException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.Date;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A frame is a 4-byte big-endian length and that many bytes of event XML, both ways. Each frame
 * is parsed with the tree's EventParser, answered through the Dispatcher, and the reply written
 * with the tree's EventEncoder. The connection ends when the client closes it.
 */
public final class ClientConnection implements Runnable {

    private static final Logger log = Logger.getLogger(ClientConnection.class.getName());

    private final Socket socket;
    private final Dispatcher dispatcher;
    private final String encoding;
    private final Set<ClientConnection> open;
    private final EventParser parser = new EventParser();
    private final EventEncoder encoder = new EventEncoder();
    private DataOutputStream out;
    private Settings.User user;
    private String connectionName;
    private String clientName;
    private Date loginTime;

    /**
     * @param open the server's open connections, which this one is among while it runs
     */
    public ClientConnection(Socket socket, Dispatcher dispatcher, String encoding, Set<ClientConnection> open) {
        this.socket = socket;
        this.dispatcher = dispatcher;
        this.encoding = encoding;
        this.open = open;
        encoder.setEncodingType(encoding);
    }

    public void run() {
        open.add(this);
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] bytes;
                try {
                    int size = in.readInt();
                    if (size < 0) {
                        throw new IOException("Invalid frame length: " + size);
                    }
                    bytes = new byte[size];
                    in.readFully(bytes);
                } catch (EOFException e) {
                    break;
                }
                EVEvent request;
                try {
                    request = parser.parseMessage(new ByteArrayInputStream(bytes));
                } catch (InvalidXMLException e) {
                    log.log(Level.WARNING, "Unreadable frame from " + s.getRemoteSocketAddress(), e);
                    continue;
                }
                EVEvent reply = dispatcher.dispatch(request, this);
                if (reply != null) {
                    send(reply);
                }
            }
        } catch (IOException e) {
            log.log(Level.INFO, "Connection ended: " + e.getMessage());
        } finally {
            open.remove(this);
        }
        log.info("Client disconnected" + (user == null ? "" : ": " + user.name()));
    }

    /** Writes one event to the client. */
    public synchronized void send(EVEvent event) throws IOException {
        byte[] bytes;
        try {
            bytes = encoder.encodeEvent(event).getBytes(encoding);
        } catch (InvalidEventException e) {
            throw new IOException("Could not encode the reply: " + e.getMessage(), e);
        }
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    /** The user logged in on this connection, or null before login. */
    public Settings.User getUser() {
        return user;
    }

    /** The connection's name given at login (user@number), or null before login. */
    /** The charset of this connection's frames. */
    public String getEncoding() {
        return encoding;
    }

    public String getConnectionName() {
        return connectionName;
    }

    /** The name the client gave as the source of its login (its source address). */
    public String getClientName() {
        return clientName;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    /** The client's network address. */
    public String getAddress() {
        return socket.getInetAddress().getHostAddress();
    }

    /** Ends the connection (the client sees it lost). */
    public void close() throws IOException {
        socket.close();
    }

    void login(Settings.User user, String connectionName, String clientName) {
        this.user = user;
        this.connectionName = connectionName;
        this.clientName = clientName;
        this.loginTime = new Date();
    }
}
