// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold.
package standin.server;

import com.peldatec.eve.event.EVEvent;

/** Answers one kind of request (a module and handler). */
@FunctionalInterface
public interface RequestHandler {

    /** The reply to send back, or null to send none. */
    EVEvent handle(EVEvent request, ClientConnection connection) throws Exception;
}
