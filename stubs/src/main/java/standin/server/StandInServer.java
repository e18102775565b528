// The stand-in server: a small replacement for the client's real server, which the tree does not
// hold. It is not that server: it keeps everything in memory and answers only what the client's
// start needs (and what later issues add), with the same wire protocol as the client.
package standin.server;

import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.parser.EventEncoder;
import com.peldatec.eve.parser.EventParser;
import com.peldatec.util.EncoderDecoder;
import com.peldatec.util.EncoderDecoderBase;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Listens on loopback (127.0.0.1) only, one thread per client connection; beside it the stand-in
 * for the client's web services (WebStandIn).
 * <p>
 * Start: {@code mvn compile exec:java -Dexec.mainClass=standin.server.StandInServer}, or
 * {@code java -cp <classes and dependencies> standin.server.StandInServer [port] [settings-file]}.
 * Settings: system properties {@code standin.port} and {@code standin.settings} (a settings file
 * in place of the shipped standin.properties), else the arguments, else the settings file; the
 * web stand-in's port: system property {@code standin.web.port}, else the settings file.
 */
public final class StandInServer implements Closeable {

    private static final Logger log = Logger.getLogger(StandInServer.class.getName());

    private final Settings settings;
    private final Dispatcher dispatcher = new Dispatcher();
    private final WebStandIn web = new WebStandIn();
    private final ServerSearchResponder search;
    /** The clients connected now. */
    private final Set<ClientConnection> connections = ConcurrentHashMap.newKeySet();
    private final Store store;
    private ServerSocket serverSocket;

    public StandInServer(Settings settings) {
        this.settings = settings;
        this.search = new ServerSearchResponder(settings.getServerName());
        this.store = new Store(settings.getProperties());
        new LoginRequests(settings, store, connections).register(dispatcher);
        new PropertyRequests(store).register(dispatcher);
        new CacheListRequests(store).register(dispatcher);
        new UserRequests(settings, store).register(dispatcher);
        new NotificationRequests().register(dispatcher);
        new CompanyRequests(settings, store).register(dispatcher);
        new AvalaraRequests(store).register(dispatcher);
        new SysPropertiesRequests(store).register(dispatcher);
        new ServerAdministrationRequests(settings, store, connections).register(dispatcher);
        new UserGroupRequests(store).register(dispatcher);
        new CustomFieldRequests(store).register(dispatcher);
        new SetupRequests(settings, store).register(dispatcher);
        new CompanyModuleRequests(settings, store).register(dispatcher);
        new CurrencyRequests(store).register(dispatcher);
        new CarrierRequests(store).register(dispatcher);
        new UOMRequests(store).register(dispatcher);
        new QBClassRequests(store).register(dispatcher);
        new PaymentTermsRequests(store).register(dispatcher);
        new DiscountRequests(store).register(dispatcher);
        new TaxRateRequests(store).register(dispatcher);
        new CustomerRequests(settings, store).register(dispatcher);
        new VendorRequests(store).register(dispatcher);
        new LocationRequests(settings, store).register(dispatcher);
        new AddressRequests(store).register(dispatcher);
        new EmailRequests(store).register(dispatcher);
        InventoryStock stock = new InventoryStock(store);
        new MonitorRequests(store, stock).register(dispatcher);
        new InventoryRequests(store, stock).register(dispatcher);
        new ImportExportRequests(store, stock).register(dispatcher);
        new PartRequests(store, stock).register(dispatcher);
        new ProductRequests(store).register(dispatcher);
        new ImageRequests(store).register(dispatcher);
        new PricingRuleRequests(store).register(dispatcher);
        new ConsignmentRequests(store, stock).register(dispatcher);
        SqlTables tables = new SqlTables(store);
        new DataRequests(store, tables).register(dispatcher);
        new ReportRequests(store, tables).register(dispatcher);
        new BiRequests(settings, store).register(dispatcher);
        ShipRequests shipRequests = new ShipRequests(store);
        shipRequests.register(dispatcher);
        new UpsRequests(store, shipRequests).register(dispatcher);
        PickRequests pickRequests = new PickRequests(store, stock, shipRequests);
        pickRequests.register(dispatcher);
        new SalesOrderRequests(store, pickRequests).register(dispatcher);
        new PosRequests(store).register(dispatcher);
        PORequests poRequests = new PORequests(store);
        poRequests.setPicking(pickRequests);
        poRequests.register(dispatcher);
        new ReceivingRequests(store, poRequests, stock).register(dispatcher);
        new RMARequests(store).register(dispatcher);
        new ManufacturingRequests(store, stock, pickRequests).register(dispatcher);
        new IntegrationRequests(store).register(dispatcher);
        new PluginRequests().register(dispatcher);
        new CalendarRequests(store).register(dispatcher);
        new ScheduleRequests(store).register(dispatcher);
        new TORequests(settings, store, stock, pickRequests).register(dispatcher);
    }

    /** The stand-in's data (a test puts there the records other modules' jobs save). */
    public Store getStore() {
        return store;
    }

    /**
     * Binds 127.0.0.1:port (0 = any free port) and starts accepting clients on a background
     * thread. Returns the bound port.
     */
    public int start(int port) throws IOException {
        // The client and this server must read each other's encoded objects the same way.
        EncoderDecoderBase encoder = new EncoderDecoder();
        EVEventImpl.setEncoder(encoder);
        EventEncoder.setEncoder(encoder);
        EventParser.setEncoder(encoder);

        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread acceptor = new Thread(this::acceptClients, "StandInServer-accept");
        acceptor.start();
        log.info("Stand-in server listening on " + serverSocket.getLocalSocketAddress());
        return serverSocket.getLocalPort();
    }

    /**
     * Starts the stand-in for the client's web services (see WebStandIn) on 127.0.0.1:port (0 =
     * any free port). Returns the bound port.
     */
    public int startWeb(int port) throws IOException {
        return web.start(port);
    }

    private void acceptClients() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                log.info("Client connected from " + socket.getRemoteSocketAddress());
                Thread t = new Thread(new ClientConnection(socket, dispatcher, settings.getEncoding(), connections),
                        "StandInServer-client-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    log.warning("Accept failed: " + e.getMessage());
                }
            }
        }
    }

    /** Answers the login dialog's server search on 127.0.0.1:port. */
    public void startSearch(int port) throws IOException {
        search.start(port);
    }

    /** Stops accepting clients and stops the web stand-in and the search answers. */
    public void close() throws IOException {
        web.close();
        search.close();
        if (serverSocket != null) {
            serverSocket.close();
        }
    }

    public static void main(String[] args) throws IOException {
        String path = System.getProperty("standin.settings", args.length > 1 ? args[1] : null);
        Settings settings = Settings.load(path);
        String port = System.getProperty("standin.port", args.length > 0 ? args[0] : null);
        StandInServer server = new StandInServer(settings);
        int bound = server.start(port == null ? settings.getPort() : Integer.parseInt(port.trim()));
        server.startSearch(bound);
        String webPort = System.getProperty("standin.web.port");
        server.startWeb(webPort == null ? settings.getWebPort() : Integer.parseInt(webPort.trim()));
    }
}
