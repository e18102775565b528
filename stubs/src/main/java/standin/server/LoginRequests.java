// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The moduleCommander requests: login and the company name.
package standin.server;

import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.security.UserCredentials;
import com.peldatec.util.KeyConst;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

/**
 * Login (moduleCommander/attemptRegistration): an active user (the configured ones and those
 * saved by the user module, see UserRequests) whose password matches gets in with its user ID,
 * its configured rights and its groups' rights, and its groups' access levels to the BI reports
 * (BiRequests.accessOf); anyone else is refused with a message. The
 * password is checked the way the client sends it: the client's UserCredentialsImpl turns the
 * typed password into the value sent as passwordEncrypted, the value the users are kept with. When the server administration allows one login per user, the user's older
 * connections are logged off.
 */
public final class LoginRequests {

    private static final Logger log = Logger.getLogger(LoginRequests.class.getName());
    static final String REFUSED = "The username or password is not valid.";

    private final Settings settings;
    private final Store store;
    private final Set<ClientConnection> open;
    private final AtomicInteger connections = new AtomicInteger();

    public LoginRequests(Settings settings, Store store, Set<ClientConnection> open) {
        this.settings = settings;
        this.store = store;
        this.open = open;
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.registerOpen(MesgConst.MODULE_COMMAND, MesgConst.HANDLER_REGISTER_ATTEMPT, this::attemptRegistration);
        dispatcher.registerOpen(MesgConst.MODULE_COMMAND, MesgConst.HANDLER_COMPANY_NAME, this::requestCompanyName);
        dispatcher.register("User", "verifyUserOverride", this::verifyUserOverride);
    }

    /**
     * A manager override: the name and encoded password entered log in as a user who holds the
     * right asked for (the user named "admin" holds every right, as on the client).
     */
    private EVEvent verifyUserOverride(EVEvent request, ClientConnection connection) {
        Settings.User manager = savedUser(request.getString("username"), request.getString("passwordEncrypted"));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("HasSecurityAccess", manager != null
                && (manager.name().equals("admin") || manager.rights().contains(request.getString("SecurityKey"))));
        return reply;
    }

    private EVEvent attemptRegistration(EVEvent request, ClientConnection connection) {
        // The client takes the reply by its source handler and routes it by its destination, both
        // "verifyRegistration".
        EVEvent reply = new EVEventImpl(
                new EventLocation(settings.getServerName(), MesgConst.MODULE_COMMAND, MesgConst.HANDLER_REGISTER_VERIFY),
                new EventLocation(request.getSource().getPrimaryAddress(), MesgConst.MODULE_COMMAND, MesgConst.HANDLER_REGISTER_VERIFY),
                MesgConst.MSG_COMMAND, MesgConst.NORMAL);
        String username = request.getString(UserCredentials.KEY_USERNAME);
        String password = request.getString(UserCredentials.KEY_PASSWORD_ENCRYPTED);
        Settings.User user = savedUser(username, password);
        if (user == null) {
            log.info("Login refused: " + username);
            reply.add(KeyConst.REGISTER_SUCCESSFUL, false);
            reply.add(KeyConst.MESSAGE, REFUSED);
            return reply;
        }
        int number = connections.incrementAndGet();
        String connectionName = user.name() + "@" + number;
        if (ServerAdministrationRequests.isSingleLogin(store)) {
            for (ClientConnection other : open) {
                if (other != connection && other.getUser() != null && other.getUser().name().equals(user.name())) {
                    ServerAdministrationRequests.logOff(settings, other, user.name() + " has logged in elsewhere.");
                }
            }
        }
        connection.login(user, connectionName, request.getSource().getPrimaryAddress());
        log.info("Login: " + user.name() + " as " + connectionName);
        reply.add(KeyConst.REGISTER_SUCCESSFUL, true);
        reply.add(UserCredentials.KEY_USERID, user.id());
        reply.add(UserCredentials.KEY_CONNECTION_ID, Integer.toString(number));
        reply.add(KeyConst.CONNECTION_NAME, connectionName);
        reply.add(KeyConst.MODULE_ACCESS, user.rights().toArray(new String[0]));
        reply.addMap(KeyConst.BI_REPORT_ACCESS, BiRequests.accessOf(store, user.id()));
        return reply;
    }

    /**
     * The user the name and encoded password log in as: the active saved user of that name whose
     * saved password it is, with the configured user's rights (when configured) and the rights of
     * the user's groups; null when there is none.
     */
    private Settings.User savedUser(String username, String password) {
        SysUserFpo saved = UserRequests.find(store, username);
        if (saved == null || !saved.isActiveFlag() || password == null || !password.equals(saved.getUserPwd())) {
            return null;
        }
        Settings.User configured = settings.getUser(saved.getId());
        Set<String> rights = new LinkedHashSet<>();
        if (configured != null) {
            rights.addAll(configured.rights());
        }
        rights.addAll(UserGroupRequests.rightsOf(store, saved.getId()));
        return new Settings.User(saved.getUserName(), saved.getUserPwd(), saved.getId(), List.copyOf(rights));
    }

    private EVEvent requestCompanyName(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.MESSAGE, store.getProperty(SystemPropertyConst.PROPERTY_COMPANY_NAME.getName()));
        return reply;
    }
}
