// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "User" module's requests.
package standin.server;

import com.dortevia.fbdata.setup.SysUserFpo;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;

/**
 * A user's details (SysUserFpo under "User"): the saved ones, else those of the configured user
 * (ID and name only, so the client asks for the contact details). Saved details are kept by
 * their user ID under the kind of the user list (CacheListType.USER), so that list, served by
 * CacheListRequests, holds the saved ones.
 */
public final class UserRequests {

    static final String KIND = CacheListType.USER.name();

    private final Settings settings;
    private final Records<SysUserFpo> users;

    public UserRequests(Settings settings, Store store) {
        this.settings = settings;
        this.users = new Records<>(store, KIND, SysUserFpo::getId, SysUserFpo::setId);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MethodConst.USER_GET_USER_DETAILS, this::getUserDetails);
        dispatcher.register("User", "setData", this::setData);
    }

    private EVEvent getUserDetails(EVEvent request, ClientConnection connection) {
        int id = request.getInt("User ID");
        SysUserFpo details = users.load(id);
        if (details == null) {
            Settings.User user = settings.getUser(id);
            if (user == null) {
                return EVEventUtil.exceptionEvent(request, "There is no user with ID " + id + ".");
            }
            details = new SysUserFpo();
            details.setId(user.id());
            details.setUserName(user.name());
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("User", details);
        return reply;
    }

    private EVEvent setData(EVEvent request, ClientConnection connection) {
        SysUserFpo details = (SysUserFpo) request.getObject("User");
        if (details == null || settings.getUser(details.getId()) == null) {
            return EVEventUtil.exceptionEvent(request, "The user details name no known user.");
        }
        users.save(details);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
