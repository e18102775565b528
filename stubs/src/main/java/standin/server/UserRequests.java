// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "User" module's requests.
package standin.server;

import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbdata.setup.SysUserFPO;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.fbdata.setup.UserSearch;
import com.dortevia.fbo.User;
import com.dortevia.fbo.impl.UserImpl;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.user.UserGroupItem;
import com.peldatec.common.data.user.UserToLGItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.security.UserCredentialsImpl;
import com.peldatec.util.KeyConst;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users (SysUserFPO under "User"), kept by their user ID under the kind of the user list
 * (CacheListType.USER), so that list, served by CacheListRequests, holds them. The configured
 * users are there from the start (with their configured password, encoded as the client sends
 * it, and empty first and last names); a user saved here logs in with the password it was saved
 * with (see LoginRequests). Search lists the active users; a user name is taken once; the admin
 * and the user logged in cannot be deleted. A user's groups are kept with the groups (UserGroupRequests), its location groups by
 * its ID; the location groups offered are those of the location group list, where the configured
 * default one is put when the list is empty. A user's multi-factor secret is kept by its ID; while
 * the system property UserMfaRequired is true, a user without one is told to set it up. The
 * client's user list is sent again after each save or delete.
 */
public final class UserRequests {

    static final String KIND = CacheListType.USER.name();
    static final String MFA_KIND = "MFA_SECRET";

    private final Store store;
    private final Records<SysUserFpo> users;
    private final Records<LocationGroup> locationGroups;

    public UserRequests(Settings settings, Store store) {
        this.store = store;
        this.users = new Records<>(store, KIND, SysUserFpo::getId, SysUserFpo::setId)
                .field("User Name", SysUserFpo::getUserName).field("Last Name", SysUserFpo::getLastName)
                .field("firstName", SysUserFpo::getFirstName).field("initials", SysUserFpo::getInitials);
        this.locationGroups = new Records<>(store, CacheListType.LOCATION_GROUP.name(), LocationGroup::getId,
                LocationGroup::setLocationGroupID);
        List<Settings.User> configured = new ArrayList<>(settings.getUsers());
        configured.sort((a, b) -> Integer.compare(a.id(), b.id()));
        for (Settings.User user : configured) {
            if (users.load(user.id()) == null) {
                SysUserFPO details = new SysUserFPO();
                details.setId(user.id());
                details.setUserName(user.name());
                // the settings give no names: empty, as for a user saved without them
                details.setFirstName("");
                details.setLastName("");
                details.setUserPwd(encode(user.password()));
                details.setActiveFlag(true);
                store.put(KIND, user.id(), details);
            }
        }
        if (locationGroups.list().isEmpty() && settings.getLocationGroup() != null) {
            LocationGroup main = new LocationGroup();
            main.setLocationGroupName(settings.getLocationGroup());
            main.setActive(true);
            locationGroups.save(main);
        }
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MethodConst.USER_GET_USER_DETAILS, this::getUserDetails);
        dispatcher.register("User", "setData", this::setData);
        dispatcher.register("User", "getUserList", this::getUserList);
        dispatcher.register("User", "getUserGroupList", this::getUserGroupList);
        dispatcher.register("User", "updateUser", this::updateUser);
        dispatcher.register("User", "deleteUser", this::deleteUser);
        dispatcher.register("User", "setPassword", this::setPassword);
        dispatcher.register("User", "setMfaSecret", this::setMfaSecret);
        dispatcher.register("User", "getUserObjects", this::getUserObjects);
    }

    /** The password as the client sends it (UserCredentialsImpl). */
    static String encode(String plain) {
        UserCredentialsImpl credentials = new UserCredentialsImpl();
        credentials.setBasePassword(plain);
        return credentials.getPassword();
    }

    /** The saved user of that name (case ignored), or null. */
    static SysUserFpo find(Store store, String name) {
        for (Serializable record : store.list(KIND)) {
            SysUserFpo user = (SysUserFpo) record;
            if (user.getUserName() != null && user.getUserName().equalsIgnoreCase(name)) {
                return user;
            }
        }
        return null;
    }

    /** The details as the user module reads them (SysUserFPO), from the details of either name. */
    private static SysUserFPO toFPO(SysUserFpo details) {
        if (details instanceof SysUserFPO fpo) {
            return fpo;
        }
        SysUserFPO fpo = new SysUserFPO();
        fpo.setId(details.getId());
        fpo.setUserName(details.getUserName());
        fpo.setFirstName(details.getFirstName());
        fpo.setLastName(details.getLastName());
        fpo.setInitials(details.getInitials());
        fpo.setEmail(details.getEmail());
        fpo.setPhone(details.getPhone());
        fpo.setUserPwd(details.getUserPwd());
        fpo.setActiveFlag(details.isActiveFlag());
        return fpo;
    }

    private EVEvent getUserList(EVEvent request, ClientConnection connection) {
        List<SysUserFpo> found = users.find(request);
        found.removeIf(user -> !user.isActiveFlag());
        ArrayList<UserSearch> rows = new ArrayList<>();
        for (SysUserFpo user : Records.page(request, found)) {
            rows.add(new UserSearch(user.getId(), user.getUserName(), user.getFirstName(), user.getLastName(),
                    user.getInitials()));
        }
        return Records.pageReply(request, found, rows);
    }

    /** The users of the IDs sent ("userIDs"), as work orders and calendar entries are assigned them. */
    private EVEvent getUserObjects(EVEvent request, ClientConnection connection) {
        ArrayList<User> found = new ArrayList<>();
        for (int id : (int[]) request.getObject("userIDs")) {
            SysUserFpo user = users.load(id);
            if (user == null) {
                return EVEventUtil.exceptionEvent(request, "There is no user with ID " + id + ".");
            }
            UserImpl assigned = new UserImpl();
            assigned.setID(user.getId());
            assigned.setUserName(user.getUserName());
            assigned.setFirstName(user.getFirstName());
            assigned.setLastName(user.getLastName());
            assigned.setInitials(user.getInitials());
            found.add(assigned);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("users", found);
        return reply;
    }

    private ArrayList<UserGroupItem> groupItems(int userId, boolean members) {
        Map<Integer, String> memberOf = UserGroupRequests.groupsOf(store, userId);
        ArrayList<UserGroupItem> items = new ArrayList<>();
        for (Serializable record : store.list(UserGroupRequests.KIND)) {
            UserGroupRequests.Group group = (UserGroupRequests.Group) record;
            if (memberOf.containsKey(group.getId()) == members) {
                items.add(new UserGroupItem(userId, group.getId(), group.group.getName()));
            }
        }
        return items;
    }


    private ArrayList<UserToLGItem> availableLGs(int userId) {
        Set<Integer> taken = new HashSet<>();
        for (UserToLGItem item : LocationRequests.assigned(store, userId)) {
            taken.add(item.getLgId());
        }
        ArrayList<UserToLGItem> available = new ArrayList<>();
        for (LocationGroup group : locationGroups.list()) {
            if (!taken.contains(group.getId())) {
                available.add(new UserToLGItem(userId, group.getId(), group.getName()));
            }
        }
        return available;
    }

    private EVEvent details(EVEvent request, SysUserFpo stored) {
        stored.setUserGroupRelationList(groupItems(stored.getId(), true));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("User", toFPO(stored));
        reply.addList(KeyConst.CUSTOM_FIELDS, new ArrayList<>());
        reply.addList("Available Groups", groupItems(stored.getId(), false));
        reply.addList("Member Groups", groupItems(stored.getId(), true));
        reply.addList("Available LGs", availableLGs(stored.getId()));
        reply.addList("Member LGs", LocationRequests.assigned(store, stored.getId()));
        reply.add("MFA Setup Required", Boolean.parseBoolean(store.getProperty(SystemPropertyConst.USER_MFA_REQUIRED.getName()))
                && store.get(MFA_KIND, stored.getId()) == null);
        return reply;
    }

    private EVEvent getUserDetails(EVEvent request, ClientConnection connection) {
        int id = request.getInt("User ID");
        SysUserFpo details = users.load(id);
        if (details == null) {
            return EVEventUtil.exceptionEvent(request, "There is no user with ID " + id + ".");
        }
        return details(request, details);
    }

    private EVEvent getUserGroupList(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("Available Groups", groupItems(0, false));
        if (request.contains("Available LGs") && request.getBoolean("Available LGs")) {
            reply.addObject("Available LGs", availableLGs(0));
        }
        return reply;
    }

    private synchronized EVEvent setData(EVEvent request, ClientConnection connection) throws IOException {
        SysUserFpo details = (SysUserFpo) request.getObject("User");
        if (details == null || users.load(details.getId()) == null) {
            return EVEventUtil.exceptionEvent(request, "The user details name no known user.");
        }
        users.save(toFPO(details));
        listChanged(connection);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    @SuppressWarnings("unchecked")
    private synchronized EVEvent updateUser(EVEvent request, ClientConnection connection) throws IOException {
        SysUserFPO sent = toFPO((SysUserFpo) request.getObject("User"));
        if (sent.getUserName() == null || sent.getUserName().isBlank()) {
            return EVEventUtil.exceptionEvent(request, "Please enter a username.");
        }
        SysUserFpo named = find(store, sent.getUserName());
        if (named != null && named.getId() != sent.getId()) {
            return EVEventUtil.exceptionEvent(request, "The username " + sent.getUserName() + " is already in use.");
        }
        if (sent.getId() > 0 && users.load(sent.getId()) == null) {
            return EVEventUtil.exceptionEvent(request, "There is no user with ID " + sent.getId() + ".");
        }
        users.save(sent);
        Set<Integer> groupIds = new HashSet<>();
        List<?> memberGroups = (List<?>) request.getObject("Member Groups");
        if (memberGroups != null && !"admin".equalsIgnoreCase(sent.getUserName())) {
            for (Object item : memberGroups) {
                groupIds.add(((UserGroupItem) item).getGroupID());
            }
        }
        UserGroupRequests.setGroupsOf(store, sent.getId(), groupIds);
        ArrayList<UserToLGItem> memberLGs = new ArrayList<>();
        List<?> sentLGs = (List<?>) request.getObject("Member LGs");
        if (sentLGs != null) {
            for (Object item : sentLGs) {
                UserToLGItem lg = (UserToLGItem) item;
                lg.setUserID(sent.getId());
                memberLGs.add(lg);
            }
        }
        store.put(LocationRequests.MEMBERS_KIND, sent.getId(), memberLGs);
        listChanged(connection);
        EVEvent reply = details(request, sent);
        reply.add("Groups Removed", 0);
        reply.add("Location Groups Removed", 0);
        return reply;
    }

    /** The first-run wizard's new password (sent encoded) for the user named. */
    private synchronized EVEvent setPassword(EVEvent request, ClientConnection connection) {
        SysUserFpo user = find(store, request.getString("User Name"));
        String password = request.getString("Data");
        if (user == null) {
            return EVEventUtil.exceptionEvent(request, "There is no user named " + request.getString("User Name") + ".");
        }
        if (password == null || password.isEmpty() || password.equals(encode("admin"))) {
            return EVEventUtil.exceptionEvent(request, "Please set the password to something other than \"admin\"");
        }
        user.setUserPwd(password);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private synchronized EVEvent setMfaSecret(EVEvent request, ClientConnection connection) {
        int id = request.getInt("User ID");
        String secret = request.getString("MFA Secret");
        if (users.load(id) == null) {
            return EVEventUtil.exceptionEvent(request, "There is no user with ID " + id + ".");
        }
        if (secret == null || secret.isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "The MFA secret is empty.");
        }
        store.put(MFA_KIND, id, secret);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private synchronized EVEvent deleteUser(EVEvent request, ClientConnection connection) throws IOException {
        int id = request.getInt("User ID");
        SysUserFpo user = users.load(id);
        if (user == null) {
            return EVEventUtil.exceptionEvent(request, "There is no user with ID " + id + ".");
        }
        if ("admin".equalsIgnoreCase(user.getUserName()) || id == connection.getUser().id()) {
            return EVEventUtil.exceptionEvent(request, "The user " + user.getUserName() + " cannot be deleted.");
        }
        UserGroupRequests.setGroupsOf(store, id, Set.of());
        store.delete(LocationRequests.MEMBERS_KIND, id);
        users.delete(id);
        listChanged(connection);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private void listChanged(ClientConnection connection) throws IOException {
        connection.send(FBDataCacheImpl.recordBroadcastRefresh("User", CacheListTypeConst.USER.getId(), new ArrayList<>(users.list())));
    }
}
