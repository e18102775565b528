/*
 * Each test starts its own StandInServer from Settings.load(null) on a port the system picks and
 * closes it afterwards, so no state, saved properties included, carries over between tests. Login
 * is exercised through EVEManagerImpl, with TestClient standing in for the main window. The
 * server's other rules are exercised through FrameClient, which writes and reads length-prefixed
 * XML frames itself. It must log in before its requests carry a registered connection name.
 */
package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerClient;
import com.peldatec.client.common.EVEManagerImpl;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.parser.EventEncoder;
import com.peldatec.eve.parser.EventParser;
import com.peldatec.eve.security.UserCredentials;
import com.peldatec.eve.security.UserCredentialsImpl;
import com.peldatec.util.KeyConst;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The stand-in server on loopback: the client's start (login) through EVEManagerImpl, and a few
 * of the server's rules through a plain frame client.
 */
public class StandInServerTest {

    private Settings settings;
    private StandInServer server;
    private int port;

    @Before
    public void startServer() throws Exception {
        settings = Settings.load(null);
        server = new StandInServer(settings);
        // Port 0 lets the system choose a free port; start returns the port that login and
        // FrameClient then connect to.
        port = server.start(0);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /** Stands in for the client's main window: keeps the last message instead of showing it. */
    private static class TestClient implements EVEManagerClient {
        /**
         * The last message the manager passed to showMessage; the refused-login test compares it
         * with LoginRequests.REFUSED.
         */
        Object message;

        public JFrame getRootFrame() {
            return null;
        }

        public boolean showLogin(EVEManager em, boolean autoLogin) {
            return false;
        }

        public void showMessage(Object message, String messageTitle, int messageType) {
            this.message = message;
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

    private static UserCredentialsImpl credentials(String username, String password) {
        UserCredentialsImpl credentials = new UserCredentialsImpl();
        credentials.setUsername(username);
        credentials.setBasePassword(password);
        return credentials;
    }

    /**
     * The source name is set to the username before connecting; connect dials loopback at this
     * test's port and returns whether the login succeeded, as both login tests assert.
     */
    private boolean login(EVEManagerImpl manager, String username, String password) {
        manager.setSourceName(username);
        return manager.connect(settings.getServerName(), "127.0.0.1", port, credentials(username, password));
    }

    @Test
    public void configuredUserGetsInWithItsRights() {
        // The clerk's name, password, ID and rights all come from the loaded settings, so the
        // server is checked against its own configuration.
        Settings.User clerk = settings.getUser("clerk");
        EVEManagerImpl manager = new EVEManagerImpl(new TestClient());
        try {
            assertTrue(login(manager, clerk.name(), clerk.password()));
            assertTrue(manager.isRegistered());
            assertEquals(clerk.id(), manager.getUserCredentials().getUserID());
            assertEquals(clerk.rights(), manager.getUserCredentials().getAccessRights());
            // the system properties the server holds arrive right after login
            assertEquals("true", System.getProperty("SetupDone"));
        } finally {
            // Disconnects even when an assertion fails, before the After method closes the server.
            manager.requestDisconnect();
        }
    }

    @Test
    public void wrongPasswordIsRefused() {
        TestClient client = new TestClient();
        EVEManagerImpl manager = new EVEManagerImpl(client);
        // A refused login returns false, leaves the manager unregistered and reports through
        // showMessage.
        assertFalse(login(manager, "clerk", "not-the-password"));
        assertFalse(manager.isRegistered());
        assertEquals(LoginRequests.REFUSED, client.message);
    }

    /** A client that writes and reads the frames directly. */
    private class FrameClient implements AutoCloseable {
        /**
         * The socket opens when a FrameClient is constructed, using the enclosing test's port, so
         * a FrameClient can only be made after startServer has run.
         */
        private final Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
        private final DataInputStream in = new DataInputStream(socket.getInputStream());
        private final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        /**
         * The source address of each request built by request(); replaced by the connection name
         * the server returns on login.
         */
        private String name = "not logged in";

        FrameClient() throws Exception {
        }

        /**
         * Sends a register-attempt command carrying the credentials, addressed from and to the
         * command module's register handler, and fails the test unless the reply reports success.
         */
        FrameClient login(String username, String password) throws Exception {
            EVEvent login = new EVEventImpl(new EventLocation(username, MesgConst.MODULE_COMMAND, MesgConst.HANDLER_REGISTER_ATTEMPT),
                    new EventLocation(settings.getServerName(), MesgConst.MODULE_COMMAND, MesgConst.HANDLER_REGISTER_ATTEMPT),
                    MesgConst.MSG_COMMAND, MesgConst.NORMAL);
            credentials(username, password).addCredentialsToEvent(login);
            EVEvent reply = call(login);
            assertTrue(reply.getBoolean(KeyConst.REGISTER_SUCCESSFUL));
            name = reply.getString(KeyConst.CONNECTION_NAME);
            return this;
        }

        EVEvent request(MethodConst method) {
            return request(method.getModuleName(), method.getMethodName());
        }

        EVEvent request(String module, String handler) {
            return new EVEventImpl(new EventLocation(name, "test", "wait"), new EventLocation(settings.getServerName(), module, handler),
                    MesgConst.MSG_REQUEST, MesgConst.NORMAL);
        }

        /**
         * Each frame is a four-byte big-endian length, as DataOutputStream.writeInt writes it,
         * then that many bytes of UTF-8 XML. The reply is read the same way, with readFully
         * blocking until the whole frame has arrived; exactly one reply frame is read per request.
         */
        EVEvent call(EVEvent request) throws Exception {
            byte[] bytes = new EventEncoder().encodeEvent(request).getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            return new EventParser().parseMessage(new ByteArrayInputStream(reply));
        }

        public void close() throws Exception {
            socket.close();
        }
    }

    private FrameClient clerk() throws Exception {
        return new FrameClient().login("clerk", settings.getUser("clerk").password());
    }

    @Test
    public void managerOverrideNeedsAUserHoldingTheRight() throws Exception {
        try (FrameClient client = clerk()) {
            EVEvent entered = client.request("test", "override");
            // Adding the clerk's credentials to a throwaway event yields the encrypted password
            // that the verify requests then carry.
            credentials("clerk", settings.getUser("clerk").password()).addCredentialsToEvent(entered);
            for (String right : new String[] {"Carrier-View", "Carrier-Delete"}) {
                EVEvent verify = client.request("User", "verifyUserOverride");
                verify.add("username", "clerk");
                verify.add("passwordEncrypted", entered.getString(UserCredentials.KEY_PASSWORD_ENCRYPTED));
                verify.add("SecurityKey", right);
                // The clerk should hold Carrier-View but not Carrier-Delete; the right serves as
                // the assertion message, so a failure names which check broke.
                assertEquals(right, right.equals("Carrier-View"), client.call(verify).getBoolean("HasSecurityAccess"));
            }
        }
    }

    @Test
    public void unknownRequestIsAnsweredToItsSource() throws Exception {
        try (FrameClient client = clerk()) {
            // An unknown module and method still get a reply.
            EVEvent reply = client.call(client.request("No Such Module", "noSuchMethod"));
            assertEquals(MesgConst.MSG_RESPONSE, reply.getMessageType());
            // The reply returns to the request's source: the connection name plus the "test"
            // module and "wait" handler that request() sets, and it carries no data.
            assertEquals(Arrays.asList(client.name), reply.getDestination().getAddress());
            assertEquals("test", reply.getDestination().getModule());
            assertEquals("wait", reply.getDestination().getHandler());
            assertFalse(reply.getDataKeys().hasNext());
        }
    }

    @Test
    public void savedPropertyLoadsBack() throws Exception {
        try (FrameClient client = clerk()) {
            EVEvent get = client.request(MethodConst.GET_PROPERTY);
            get.add("key", "Test Property");
            // Before the save the value is null; the server is fresh for this test, so no earlier
            // test could have set it.
            assertNull(client.call(get).get("value"));

            EVEvent set = client.request(MethodConst.SET_PROPERTIES);
            HashMap<String, String> properties = new HashMap<>();
            properties.put("Test Property", "saved");
            set.addObject("propertyList", properties);
            // The reply to the save is not checked; only the following get shows the property was
            // stored.
            client.call(set);

            assertEquals("saved", client.call(get).getString("value"));
        }
    }
}
