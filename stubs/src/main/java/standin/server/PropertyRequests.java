// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Property" module's requests.
package standin.server;

import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.InvalidTypeException;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * System properties (all of them after login, one by key, saving one or a map of them), each user's
 * GUI properties (saved and loaded back at the next login) and each user's own properties (by
 * category: saved as a map, read one by key or all of the category), all kept in the store.
 */
public final class PropertyRequests {

    static final String MODULE = "Property";
    static final String GET_ALL_SYS_PROPERTIES = "getAllSysProperties";
    /** The kind of a user's properties of one category, kept under the user's ID. */
    static final String USER_PROPERTIES_KIND = "USER_PROPERTIES_";

    private final Store store;

    public PropertyRequests(Store store) {
        this.store = store;
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MODULE, GET_ALL_SYS_PROPERTIES, this::getAllSysProperties);
        dispatcher.register(MethodConst.GET_PROPERTY, this::getProperty);
        dispatcher.register(MethodConst.SET_PROPERTIES, this::setProperties);
        dispatcher.register(MethodConst.SET_PROPERTY, this::setProperty);
        dispatcher.register(MethodConst.LOAD_GUI_PROPERTIES, this::loadGuiProperties);
        dispatcher.register(MethodConst.SAVE_GUI_PROPERTIES, this::saveGuiProperties);
        dispatcher.register(MethodConst.GET_USERPROPERTIES, this::getUserProperties);
        dispatcher.register(MethodConst.SET_USERPROPERTIES, this::setUserProperties);
    }

    /**
     * Sets the system property (an order number setting counted on by a save under it) and tells the
     * client that saved (its screens propose the number their copy of the setting holds).
     */
    static void setAndTell(Store store, EVEvent request, ClientConnection connection, String name, String value) throws IOException {
        store.setProperty(name, value);
        EVEvent update = new EVEventImpl(new EventLocation(request.getDestination().getPrimaryAddress(), "moduleCommander", "moduleCommander"),
                new EventLocation(connection.getConnectionName(), "moduleCommander", MesgConst.HANDLER_SYS_PROPERTIES), MesgConst.MSG_COMMAND, MesgConst.NORMAL);
        HashMap<String, String> changed = new HashMap<>();
        changed.put(name, value);
        update.addMap("propertyList", changed);
        connection.send(update);
    }

    private EVEvent getAllSysProperties(EVEvent request, ClientConnection connection) throws InvalidTypeException {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("propertyList", store.getProperties());
        return reply;
    }

    private EVEvent getProperty(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("value", store.getProperty(request.getString("key")));
        return reply;
    }

    private EVEvent setProperties(EVEvent request, ClientConnection connection) {
        Map<?, ?> properties = (Map<?, ?>) request.getObject("propertyList");
        if (properties == null) {
            return EVEventUtil.exceptionEvent(request, "No properties were sent.");
        }
        for (Map.Entry<?, ?> entry : properties.entrySet()) {
            if (entry.getKey() != null) {
                store.setProperty(entry.getKey().toString(), entry.getValue() == null ? null : entry.getValue().toString());
            }
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** One property by key, as the tax rate module and the accounting wizards send it. */
    private EVEvent setProperty(EVEvent request, ClientConnection connection) {
        store.setProperty(request.getString("key"), request.getString("value"));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent loadGuiProperties(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        Properties properties = store.getGuiProperties(connection.getUser().id());
        if (properties != null) {
            reply.addObject(KeyConst.GUI_PROPERTIES, properties);
        }
        return reply;
    }

    private EVEvent saveGuiProperties(EVEvent request, ClientConnection connection) {
        Properties properties = (Properties) request.getObject(KeyConst.GUI_PROPERTIES);
        if (properties == null) {
            return EVEventUtil.exceptionEvent(request, "No GUI properties were sent.");
        }
        store.setGuiProperties(connection.getUser().id(), properties);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The properties of the category the request names, of the user logged in on the connection. */
    @SuppressWarnings("unchecked")
    private HashMap<String, String> userProperties(EVEvent request, ClientConnection connection) {
        String kind = USER_PROPERTIES_KIND + (request.contains("categoryID") ? request.getInt("categoryID") : 0);
        HashMap<String, String> properties = (HashMap<String, String>) store.get(kind, connection.getUser().id());
        if (properties == null) {
            properties = new HashMap<>();
            store.put(kind, connection.getUser().id(), properties);
        }
        return properties;
    }

    private synchronized EVEvent getUserProperties(EVEvent request, ClientConnection connection) {
        HashMap<String, String> properties = userProperties(request, connection);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        if (request.contains("key")) {
            reply.add("value", properties.get(request.getString("key")));
        } else {
            reply.addMap("propertyList", new HashMap<>(properties));
        }
        return reply;
    }

    /** The map comes as an event map (addMap) or as an object (addRawMap). */
    private synchronized EVEvent setUserProperties(EVEvent request, ClientConnection connection) {
        Map<?, ?> sent = request.getMap("propertyList");
        if (sent == null && request.contains("propertyList")) {
            sent = request.getObject("propertyList", Map.class);
        }
        if (sent == null) {
            return EVEventUtil.exceptionEvent(request, "No properties were sent.");
        }
        HashMap<String, String> properties = userProperties(request, connection);
        for (Map.Entry<?, ?> entry : sent.entrySet()) {
            if (entry.getKey() != null) {
                properties.put(entry.getKey().toString(), entry.getValue() == null ? null : entry.getValue().toString());
            }
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
