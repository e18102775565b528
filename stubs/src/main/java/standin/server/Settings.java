// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. Reads the stand-in's settings file (see standin.properties beside it).
package standin.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The stand-in's settings: port, web port, frame charset, server name, company address, users
 * (password, user ID, rights), the starting location group, the default FOB points and the starting
 * system properties.
 */
public final class Settings {

    public static final String RESOURCE = "/standin/server/standin.properties";
    public static final int DEFAULT_PORT = 28192;
    /** The port of the client's default WebServiceBaseUrl (http://localhost:8080). */
    public static final int DEFAULT_WEB_PORT = 8080;

    /** A configured user. */
    public record User(String name, String password, int id, List<String> rights) {
    }

    /** The company's address (state and country by their codes); a part not configured is null. */
    public record Address(String street, String city, String zip, String state, String country) {
    }

    private final int port;
    private final int webPort;
    private final String encoding;
    private final String serverName;
    private final Address companyAddress;
    private final String locationGroup;
    private final List<String> fobPoints = new ArrayList<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> properties = new LinkedHashMap<>();

    private Settings(Properties p) {
        port = Integer.parseInt(p.getProperty("port", Integer.toString(DEFAULT_PORT)).trim());
        encoding = p.getProperty("encoding", "UTF-8").trim();
        serverName = p.getProperty("server.name", "StandIn").trim();
        webPort = Integer.parseInt(p.getProperty("web.port", Integer.toString(DEFAULT_WEB_PORT)).trim());
        locationGroup = p.getProperty("location.group");
        for (String name : p.getProperty("fob.points", "").split(",")) {
            if (!name.isBlank()) {
                fobPoints.add(name.trim());
            }
        }
        companyAddress = new Address(p.getProperty("company.street"), p.getProperty("company.city"),
                p.getProperty("company.zip"), p.getProperty("company.state"), p.getProperty("company.country"));
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith("property.")) {
                properties.put(key.substring("property.".length()), p.getProperty(key));
            } else if (key.startsWith("user.") && key.endsWith(".password")) {
                String name = key.substring("user.".length(), key.length() - ".password".length());
                String prefix = "user." + name + ".";
                List<String> rights = new ArrayList<>();
                for (String right : p.getProperty(prefix + "rights", "").split(",")) {
                    if (!right.isBlank()) {
                        rights.add(right.trim());
                    }
                }
                int id = Integer.parseInt(p.getProperty(prefix + "id", "0").trim());
                users.put(name, new User(name, p.getProperty(key), id, Collections.unmodifiableList(rights)));
            }
        }
    }

    /** Reads the file at path, or the settings shipped beside the server when path is null. */
    public static Settings load(String path) throws IOException {
        Properties p = new Properties();
        try (InputStream in = path == null ? Settings.class.getResourceAsStream(RESOURCE) : new FileInputStream(path)) {
            if (in == null) {
                throw new IOException("Settings not found: " + RESOURCE);
            }
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return new Settings(p);
    }

    public int getPort() {
        return port;
    }

    public int getWebPort() {
        return webPort;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getServerName() {
        return serverName;
    }

    public Address getCompanyAddress() {
        return companyAddress;
    }

    /** The location group the server starts with when it has none, or null. */
    public String getLocationGroup() {
        return locationGroup;
    }

    /** The default FOB points the server starts with. */
    public List<String> getFobPoints() {
        return fobPoints;
    }

    /** The configured users. */
    public Collection<User> getUsers() {
        return users.values();
    }

    /** The configured user of that name, or null. */
    public User getUser(String name) {
        return name == null ? null : users.get(name);
    }

    /** The configured user with that user ID, or null. */
    public User getUser(int id) {
        for (User user : users.values()) {
            if (user.id() == id) {
                return user;
            }
        }
        return null;
    }

    /** The starting system properties (name to value). */
    public Map<String, String> getProperties() {
        return properties;
    }
}
