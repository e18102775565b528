// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. Routes each request to the handler registered for its destination.
package standin.server;

import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Finds the handler of a request by its destination (module, handler). A request nobody handles
 * is logged with its keys and answered with an empty response to its source. Before login only
 * the requests registered as open (the login itself) are served.
 */
public final class Dispatcher {

    private static final Logger log = Logger.getLogger(Dispatcher.class.getName());

    private final Map<String, RequestHandler> handlers = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    public void register(String module, String handler, RequestHandler requestHandler) {
        handlers.put(module + "/" + handler, requestHandler);
    }

    /** Registers a request that is served before login too. */
    public void registerOpen(String module, String handler, RequestHandler requestHandler) {
        register(module, handler, requestHandler);
        open.add(module + "/" + handler);
    }

    public void register(MethodConst method, RequestHandler requestHandler) {
        register(method.getModuleName(), method.getMethodName(), requestHandler);
    }

    /** The handler registered for the request so far; null when there is none. */
    public RequestHandler handler(String module, String handler) {
        return handlers.get(module + "/" + handler);
    }

    /** The reply to a request or command from the client; null for anything else. */
    public EVEvent dispatch(EVEvent request, ClientConnection connection) {
        int type = request.getMessageType();
        EventLocation dest = request.getDestination();
        if ((type != MesgConst.MSG_REQUEST && type != MesgConst.MSG_COMMAND) || dest == null) {
            log.fine("Not a request, dropped: type " + type + " " + dest);
            return null;
        }
        String key = dest.getModule() + "/" + dest.getHandler();
        if (connection.getUser() == null && !open.contains(key)) {
            return withMessage(EVEventUtil.exceptionEvent(request, "You are not logged in."));
        }
        RequestHandler handler = handlers.get(key);
        log.fine("Request " + key + " from " + request.getSource());
        if (handler == null) {
            log.warning("Unknown request " + key + " (type " + type
                    + ", keys " + keys(request) + "): answered with an empty response");
            return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        }
        try {
            return withMessage(handler.handle(request, connection));
        } catch (Exception e) {
            log.log(Level.WARNING, "Request " + key + " failed", e);
            return withMessage(EVEventUtil.exceptionEvent(request, e));
        }
    }

    /**
     * A refusal (201) carries its text under the key the client reads it by (KeyConst.MESSAGE)
     * too, not only under the error event's "errorMessage".
     */
    private static EVEvent withMessage(EVEvent reply) {
        if (reply != null && reply.getMessageType() == MesgConst.MSG_EXCEPTION && !reply.contains(KeyConst.MESSAGE)
                && reply.getString("errorMessage") != null) {
            reply.add(KeyConst.MESSAGE, reply.getString("errorMessage"));
        }
        return reply;
    }

    private static List<Object> keys(EVEvent request) {
        List<Object> keys = new ArrayList<>();
        for (Iterator<?> it = request.getDataKeys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }
}
