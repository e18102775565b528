// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. Holds in memory what clients save; nothing is written to disk.
package standin.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.IntConsumer;

/**
 * The stand-in's data, shared by all connections and kept only while the server runs: the system
 * properties (started from the settings), each user's GUI properties, and records by kind and ID
 * (a kind names one sort of object, e.g. "CARRIER", the records of that cache list). Loads, lists
 * and searches are answered from here; a module's requests use the records through Records.
 */
public final class Store {

    private final Map<String, String> properties = new LinkedHashMap<>();
    private final Map<Integer, Properties> guiProperties = new HashMap<>();
    private final Map<String, Map<Integer, Serializable>> records = new HashMap<>();
    /** The highest ID each kind has had, so that a deleted record's ID is not given again. */
    private final Map<String, Integer> highestIds = new HashMap<>();

    /** A record's value of a field, null when it has none. */
    @FunctionalInterface
    public interface Fields {
        Object get(Serializable record, String field);
    }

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
        highestIds.merge(kind, id, Math::max);
    }

    /**
     * Saves the record under its ID. A new record (ID 0 or less) gets the next ID of its kind, one
     * above the highest it has had, which newId hands to the record before it is kept. Returns
     * the ID it is kept under.
     */
    public synchronized int save(String kind, int id, Serializable record, IntConsumer newId) {
        if (id <= 0) {
            id = highestIds.getOrDefault(kind, 0) + 1;
            newId.accept(id);
        }
        put(kind, id, record);
        return id;
    }

    /** Removes the record of that kind and ID; false when there is none. */
    public synchronized boolean delete(String kind, int id) {
        Map<Integer, Serializable> byId = records.get(kind);
        return byId != null && byId.remove(id) != null;
    }

    /**
     * The records of that kind (in the order they were first saved) that match every criterion
     * (field name to wanted value, read through fields): a text matches a value that holds it,
     * ignoring case; any other value an equal one (numbers by value). A null or empty wanted
     * value is no criterion.
     */
    public synchronized ArrayList<Serializable> search(String kind, Map<String, ?> criteria, Fields fields) {
        ArrayList<Serializable> found = new ArrayList<>();
        for (Serializable record : list(kind)) {
            boolean matches = true;
            for (Map.Entry<String, ?> criterion : criteria.entrySet()) {
                if (!matches(fields.get(record, criterion.getKey()), criterion.getValue())) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                found.add(record);
            }
        }
        return found;
    }

    private static boolean matches(Object value, Object wanted) {
        if (wanted == null || "".equals(wanted)) {
            return true;
        }
        if (value == null) {
            return false;
        }
        if (wanted instanceof String) {
            return value.toString().toLowerCase(Locale.ROOT).contains(((String) wanted).toLowerCase(Locale.ROOT));
        }
        if (wanted instanceof Number && value instanceof Number) {
            return new java.math.BigDecimal(wanted.toString()).compareTo(new java.math.BigDecimal(value.toString())) == 0;
        }
        return wanted.equals(value);
    }

    /** The record of that kind and ID, or null. */
    public synchronized Serializable get(String kind, int id) {
        Map<Integer, Serializable> byId = records.get(kind);
        return byId == null ? null : byId.get(id);
    }

    /** The kinds that hold records, sorted. */
    public synchronized ArrayList<String> kinds() {
        ArrayList<String> kinds = new ArrayList<>();
        for (Map.Entry<String, Map<Integer, Serializable>> kind : records.entrySet()) {
            if (!kind.getValue().isEmpty()) {
                kinds.add(kind.getKey());
            }
        }
        java.util.Collections.sort(kinds);
        return kinds;
    }

    /** The IDs of the records of that kind, in the order they were first saved. */
    public synchronized ArrayList<Integer> ids(String kind) {
        Map<Integer, Serializable> byId = records.get(kind);
        return byId == null ? new ArrayList<>() : new ArrayList<>(byId.keySet());
    }

    /** All records of that kind, in the order they were first saved. */
    public synchronized ArrayList<Serializable> list(String kind) {
        Map<Integer, Serializable> byId = records.get(kind);
        return byId == null ? new ArrayList<>() : new ArrayList<>(byId.values());
    }
}
