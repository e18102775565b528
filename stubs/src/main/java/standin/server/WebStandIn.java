// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. Stands in for the web services the client calls (URLConst), on loopback.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The addresses below the client's WebServiceBaseUrl setting. The licence check always refuses:
 * whatever is asked, it answers that the licence key is not valid (colour "black", no days left,
 * expired as of today). The What's New pages of the releases (URLConst.FB_WHATS_NEW_PAGES,
 * /whats-new/yyyyMMdd.html) are the files of that name in the folder the system property
 * standin.whatsnew.dir names (default: whats-new in the working directory); a release without a
 * file answers 404. The stand-in has none of the other services (feature check and data, updates,
 * account manager, portal pages, sign-in ...), so every other address answers 404.
 */
public final class WebStandIn implements Closeable {

    private static final Logger log = Logger.getLogger(WebStandIn.class.getName());

    /** The path of URLConst.FB_CHECK_LICENSE_KEY. */
    static final String LICENSE_CHECK = "/license/check";
    /** A release's page below URLConst.FB_WHATS_NEW_PAGES. */
    static final Pattern WHATS_NEW_PAGE = Pattern.compile("/whats-new/(\\d{8}\\.html)");

    private HttpServer server;

    /** Binds 127.0.0.1:port (0 = any free port) and starts answering. Returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        log.info("Web stand-in listening on " + server.getAddress());
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            Matcher page = WHATS_NEW_PAGE.matcher(path);
            if (page.matches()) {
                answerPage(exchange, Path.of(System.getProperty("standin.whatsnew.dir", "whats-new"), page.group(1)));
                return;
            }
            if (!LICENSE_CHECK.equals(path)) {
                log.info("No such service: " + exchange.getRequestMethod() + " " + path);
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            log.info("Licence check refused");
            byte[] body = ("{\"color\":\"black\",\"days\":0,\"dateExpired\":\"" + LocalDate.now() + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static void answerPage(HttpExchange exchange, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            log.info("No What's New page " + file);
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void close() {
        if (server != null) {
            server.stop(0);
        }
    }
}
