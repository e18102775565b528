/*
 * Runs LogicAvalara against a StandInServer started on a free local port, through an
 * EVEManagerImpl logged in as admin. Each test gets its own server and connection from login and
 * releases both in logout. Properties sent through the set-properties request turn the tax service
 * on and set its order ID, after which address validation results are read back field by field.
 * With the service off, getTax throws an FbiException that carries the server's message.
 */
package com.peldatec.eve.modules.logic.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.fbdata.accounts.State;
import com.dortevia.fbo.impl.avalara.AvalaraAddress;
import com.dortevia.fbo.impl.avalara.DocType;
import com.dortevia.fbo.impl.avalara.GetTaxRequest;
import com.dortevia.fbo.impl.avalara.Line;
import com.dortevia.util.FbiException;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerClient;
import com.peldatec.client.common.EVEManagerImpl;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.security.UserCredentialsImpl;

import java.util.HashMap;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.Settings;
import standin.server.StandInServer;

/**
 * The tax service through the client's server (the stand-in): its answers are read from the
 * reply, an error reply is raised with the server's message.
 */
public class LogicAvalaraTest {

    private StandInServer server;
    private EVEManagerImpl manager;
    private LogicAvalara logicAvalara;

    /**
     * This client answers nothing: the login prompt returns false, and messages, status changes
     * and events are dropped, so the manager runs with a frame that is never shown.
     */
    private static class TestClient implements EVEManagerClient {
        private final JFrame frame = new JFrame();

        public JFrame getRootFrame() {
            return frame;
        }

        public boolean showLogin(EVEManager em, boolean autoLogin) {
            return false;
        }

        public void showMessage(Object message, String messageTitle, int messageType) {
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

    @Before
    public void login() throws Exception {
        // The loaded settings supply the server name and the admin user's password used for the
        // login below.
        Settings settings = Settings.load(null);
        server = new StandInServer(settings);
        // Port 0 lets the server choose a free port, which start returns for the connection below.
        int port = server.start(0);
        manager = new EVEManagerImpl(new TestClient());
        UserCredentialsImpl credentials = new UserCredentialsImpl();
        credentials.setUsername("admin");
        credentials.setBasePassword(settings.getUser("admin").password());
        manager.setSourceName("admin");
        // Connect must succeed; otherwise every later call would fail for reasons unrelated to
        // tax.
        assertTrue(manager.connect(settings.getServerName(), "127.0.0.1", port, credentials));
        logicAvalara = new LogicAvalara(manager);
    }

    @After
    public void logout() throws Exception {
        // The client is disconnected first, and the server is closed after that.
        manager.requestDisconnect();
        server.close();
    }

    /**
     * Sends a single property in a map under propertyList and waits for the reply, so the next
     * call sees the new value.
     */
    private void setProperty(String name, String value) {
        EVEvent request = manager.createRequest(MethodConst.SET_PROPERTIES);
        HashMap<String, String> properties = new HashMap<>();
        properties.put(name, value);
        request.addObject("propertyList", properties);
        manager.sendAndWait(request);
    }

    @Test
    public void serviceNotConnectedRefusesTaxWithServerMessage() {
        assertFalse(logicAvalara.isConnected());
        try {
            // A sales order tax request with no lines is refused while the service is not
            // connected.
            logicAvalara.getTax(new GetTaxRequest(DocType.SalesOrder, "10", null, null, new Line[0]));
            fail();
        } catch (FbiException e) {
            // The exception message is the server's text.
            assertEquals("Avalara is not connected.", e.getMessage());
        }
    }

    @Test
    public void connectedServiceValidatesBuiltAddress() throws Exception {
        // The order ID is sent as the text "7" and read back by getTaxOrderId as the int 7.
        setProperty("AvalaraConnected", "true");
        setProperty("AvalaraTaxOrderId", "7");
        assertTrue(logicAvalara.isConnected());
        assertEquals(7, logicAvalara.getTaxOrderId());

        Address address = new Address();
        address.setStreet("12 Oak Street");
        address.setCity("Provo");
        address.setZip("84604");
        State state = new State();
        state.setCode("UT");
        address.setState(state);
        Country country = new Country();
        country.setCode("US");
        address.setCountry(country);
        // buildAvalaraAddress maps the street, city, zip, state code and country code into the
        // service's address; the validated result returns them as address lines, city, postal
        // code, region and country.
        AvalaraAddress validated = logicAvalara.validateAddress(LogicAvalara.buildAvalaraAddress(address)).getAddress();
        assertEquals("12 Oak Street", validated.getAddressLines());
        assertEquals("Provo", validated.getCity());
        assertEquals("84604", validated.getPostalCode());
        assertEquals("UT", validated.getRegion());
        assertEquals("US", validated.getCountry());
    }
}
