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
 * file answers 404. The js-lint (URLConst.FB_JS_LINT_CHECK) parses the posted form parameter data
 * with Rhino and answers its syntax errors and warnings, one "Line n: message" a line (none: empty).
 * The plugin catalogue (the server's PluginManagerUrl setting, PLUGIN_MANAGER) lists the plugin jars
 * (name-version.jar) of the folder the system property standin.plugin.catalogue names (default:
 * plugin-catalogue in the working directory) and the plugins the client posts as installed; its
 * buttons call the functions the plugin module gives the page, and the jars are served below
 * PLUGIN_MANAGER + "files/". The maker's portal (the server's PortalUrl setting) is not rebuilt: a
 * plain stand-in page shows what the client posts and the server details the client gives the page.
 * The custom report catalogue (URLConst.FB_CUSTOM_REPORTS) lists the .jasper files below the folder
 * the system property standin.customreports.dir names (default: custom-reports in the working
 * directory) as JSON (path, modified); below URLConst.FB_CUSTOM_REPORT_PATH, after the company's
 * registered name, are those files.
 * The stand-in has none of the other services (feature check and data, updates,
 * account manager, sign-in ...), so every other address answers 404.
 */
public final class WebStandIn implements Closeable {

    private static final Logger log = Logger.getLogger(WebStandIn.class.getName());

    /** The path of URLConst.FB_CHECK_LICENSE_KEY. */
    static final String LICENSE_CHECK = "/license/check";
    /** The path of URLConst.FB_JS_LINT_CHECK. */
    static final String JS_LINT = "/tools/js-lint";
    /** A release's page below URLConst.FB_WHATS_NEW_PAGES. */
    static final Pattern WHATS_NEW_PAGE = Pattern.compile("/whats-new/(\\d{8}\\.html)");
    /** The plugin catalogue's address, the PluginManagerUrl setting's path (standin.properties). */
    static final String PLUGIN_MANAGER = "/plugin-manager/";
    /** The portal page's address, the PortalUrl setting's path (standin.properties). */
    static final String PORTAL = "/portal";

    /** The paths of URLConst.FB_CUSTOM_REPORTS and URLConst.FB_CUSTOM_REPORT_PATH. */
    static final String CUSTOM_REPORTS = "/reports/custom";
    static final String CUSTOM_REPORT_FILES = "/reports/custom/files";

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
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            if (JS_LINT.equals(path)) {
                answer(exchange, lint(formValue(request, "data")).getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
                return;
            }
            if ((PLUGIN_MANAGER + "plugins").equals(path)) {
                answer(exchange, pluginPage(formValue(request, "installed")).getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
                return;
            }
            String jar = path.startsWith(PLUGIN_MANAGER + "files/") ? path.substring(PLUGIN_MANAGER.length() + "files/".length()) : "";
            if (jar.endsWith(".jar") && Path.of(jar).getFileName().toString().equals(jar)) {
                answerPage(exchange, catalogue().resolve(jar));
                return;
            }
            if (PORTAL.equals(path)) {
                answer(exchange, portalPage(request).getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
                return;
            }
            Path customDir = Path.of(System.getProperty("standin.customreports.dir", "custom-reports")).toAbsolutePath().normalize();
            if (CUSTOM_REPORTS.equals(path)) {
                java.util.List<java.util.Map<String, Object>> list = new java.util.ArrayList<>();
                if (Files.isDirectory(customDir)) {
                    try (java.util.stream.Stream<Path> files = Files.walk(customDir)) {
                        for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".jasper"))::iterator) {
                            list.add(java.util.Map.of("path", customDir.relativize(file).toString().replace('\\', '/'),
                                    "modified", Files.getLastModifiedTime(file).toMillis()));
                        }
                    }
                }
                answer(exchange, new com.google.gson.Gson().toJson(list).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
                return;
            }
            if (path.startsWith(CUSTOM_REPORT_FILES)) {
                String rest = path.substring(CUSTOM_REPORT_FILES.length());
                Path file = customDir.resolve(rest.substring(rest.indexOf('/') + 1)).normalize();
                if (file.startsWith(customDir) && Files.isRegularFile(file)) {
                    answer(exchange, Files.readAllBytes(file), "application/octet-stream");
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                return;
            }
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
            log.info("No such file " + file);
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

    private static Path catalogue() {
        return Path.of(System.getProperty("standin.plugin.catalogue", "plugin-catalogue"));
    }

    /**
     * The catalogue: a row for each plugin jar of the catalogue folder and each installed plugin
     * ("{name-version,...,}" as the plugin module posts it), each name-version once. A row's button
     * is labelled by the module's getButton (no purchase field: the stand-in sells nothing) and
     * installs or updates; an installed plugin's row also removes it.
     */
    static String pluginPage(String installed) throws IOException {
        java.util.TreeSet<String> plugins = new java.util.TreeSet<>();
        java.util.Set<String> installedSet = new java.util.HashSet<>();
        for (String plugin : installed.replace("{", "").replace("}", "").split(",")) {
            if (!plugin.isBlank()) {
                installedSet.add(plugin.trim());
            }
        }
        plugins.addAll(installedSet);
        if (Files.isDirectory(catalogue())) {
            try (java.util.stream.Stream<Path> jars = Files.list(catalogue())) {
                jars.map(jar -> jar.getFileName().toString()).filter(name -> name.endsWith(".jar"))
                        .forEach(name -> plugins.add(name.substring(0, name.length() - ".jar".length())));
            }
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Plugins</title></head><body>")
                .append("<h2>Plugins</h2><p>Stand-in plugin catalogue: the plugin jars of the stand-in's catalogue folder")
                .append(" and the plugins installed on the server.</p><table id=\"plugins\">");
        for (String plugin : plugins) {
            int dash = plugin.lastIndexOf('-');
            String name = html(dash > 0 ? plugin.substring(0, dash) : plugin);
            String version = html(dash > 0 ? plugin.substring(dash + 1) : "");
            page.append("<tr><td>").append(name).append("</td><td>").append(version).append("</td><td><button class=\"act\" data-name=\"")
                    .append(name).append("\" data-version=\"").append(version).append("\"></button></td><td>");
            if (installedSet.contains(plugin)) {
                page.append("<button class=\"remove\" data-name=\"").append(name).append("\" data-version=\"").append(version)
                        .append("\">Remove</button>");
            }
            page.append("</td></tr>");
        }
        return page.append("</table><script>window.addEventListener('load', function () {")
                .append("document.querySelectorAll('button.act').forEach(function (b) {")
                .append("b.textContent = window.getButton(b.dataset.name, b.dataset.version, '');")
                .append("b.disabled = b.textContent != 'Install Now' && b.textContent != 'Update Now';")
                .append("b.onclick = function () { if (b.textContent == 'Install Now') window.downloadPlugin('files/', b.dataset.name, b.dataset.version);")
                .append(" else window.updatePlugin('files/', b.dataset.name, b.dataset.version); }; });")
                .append("document.querySelectorAll('button.remove').forEach(function (b) {")
                .append("b.onclick = function () { window.removePlugin(b.dataset.name, b.dataset.version); }; }); });")
                .append("</script></body></html>").toString();
    }

    /** The plain stand-in page of the maker's portal: the user the client posts and the server details it gives. */
    static String portalPage(String request) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Portal</title></head><body>"
                + "<h2>Portal stand-in</h2><p>A plain page of the stand-in server: the maker's customer portal is not rebuilt.</p>"
                + "<p id=\"user\">User: " + html(formValue(request, "fullname")) + ", " + html(formValue(request, "email")) + ", "
                + html(formValue(request, "phone")) + "</p><p id=\"server\"></p><script>window.addEventListener('load', function () {"
                + "document.getElementById('server').innerHTML = window.getServerDetails(); });</script></body></html>";
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** The syntax errors and warnings Rhino finds in script, one "Line n: message" a line ("" if none). */
    static String lint(String script) {
        StringBuilder found = new StringBuilder();
        org.mozilla.javascript.ErrorReporter reporter = new org.mozilla.javascript.ErrorReporter() {
            public void warning(String message, String source, int line, String lineSource, int offset) {
                found.append("Line ").append(line).append(": warning: ").append(message).append('\n');
            }

            public void error(String message, String source, int line, String lineSource, int offset) {
                found.append("Line ").append(line).append(": ").append(message).append('\n');
            }

            public org.mozilla.javascript.EvaluatorException runtimeError(String message, String source, int line,
                    String lineSource, int offset) {
                return new org.mozilla.javascript.EvaluatorException(message, source, line, lineSource, offset);
            }
        };
        try {
            new org.mozilla.javascript.Parser(new org.mozilla.javascript.CompilerEnvirons(), reporter).parse(script, "script", 1);
        } catch (org.mozilla.javascript.EvaluatorException e) {
            // thrown after the errors were reported
        }
        return found.toString().trim();
    }

    /** The decoded value of name in a form-encoded body ("" if absent). */
    private static String formValue(String body, String name) {
        for (String pair : body.split("&")) {
            if (pair.startsWith(name + "=")) {
                return java.net.URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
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
