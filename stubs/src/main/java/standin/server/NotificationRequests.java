// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Notification" module's requests.
package standin.server;

import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;

/**
 * The client's check for notifications after login. The stand-in has no notifications to push
 * (nothing in it creates one), so the check is answered with a plain response.
 */
public final class NotificationRequests {

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MethodConst.CHECK_FOR_NOTIFICATIONS, this::checkForNotifications);
    }

    private EVEvent checkForNotifications(EVEvent request, ClientConnection connection) {
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
