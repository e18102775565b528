// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. Holds in memory what clients save; nothing is written to disk.
package standin.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The stand-in's data, shared by all connections and kept only while the server runs: the system
 * properties (started from the settings), each user's GUI properties, and records by kind and ID
 * (a kind names one sort of object, e.g. "CARRIER", the records of that cache list). Loads, lists
 * and searches are answered from here.
 */
public final class Store {

    private final Map<String, String> properties = new LinkedHashMap<>();
    private final Map<Integer, Properties> guiProperties = new HashMap<>();
    private final Map<String, Map<Integer, Serializable>> records = new HashMap<>();

    public Store(Map<String, String> startProperties) {
        properties.putAll(startProperties);
    }

    public synchronized String getProperty(String name) {
        return properties.get(name);
    }

    public synchronized void setProperty(String name, String value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    /** A copy of all system properties. */
    public synchronized HashMap<String, String> getProperties() {
        return new HashMap<>(properties);
    }

    /** The GUI properties saved for that user, or null. */
    public synchronized Properties getGuiProperties(int userId) {
        return guiProperties.get(userId);
    }

    public synchronized void setGuiProperties(int userId, Properties value) {
        guiProperties.put(userId, value);
    }

    /** Keeps value as the record of that kind and ID (replacing the one there). */
    public synchronized void put(String kind, int id, Serializable value) {
        records.computeIfAbsent(kind, k -> new LinkedHashMap<>()).put(id, value);
    }

    /** The record of that kind and ID, or null. */
    public synchronized Serializable get(String kind, int id) {
        Map<Integer, Serializable> byId = records.get(kind);
        return byId == null ? null : byId.get(id);
    }

    /** All records of that kind, in the order they were first saved. */
    public synchronized ArrayList<Serializable> list(String kind) {
        Map<Integer, Serializable> byId = records.get(kind);
        return byId == null ? new ArrayList<>() : new ArrayList<>(byId.values());
    }
}
