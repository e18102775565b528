// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "User Group" module's requests.
package standin.server;

import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.reports.ReportTree;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.fbdata.setup.UserGroupFPO;
import com.dortevia.fbdata.setup.UserGroupSearch;
import com.dortevia.gui.util.PropertyTableProperty;
import com.peldatec.common.AccessRights;
import com.peldatec.common.Module;
import com.peldatec.common.Troolean;
import com.peldatec.common.data.user.UserGroupItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * User groups: a name, the access rights the group grants (a right name to granted or not), the
 * report rights and the users who are members. A group's name is taken once. The rights offered
 * are, for every module of the client's Module list (and any other module the client names), its
 * "Full Rights" row, its View, Edit and Delete rights, its own rights (AccessRights) and the rights the
 * client checks by name (rights.txt beside the settings), after a "General" category of "All Rights"
 * and "View Only". The report rights are the reports the server keeps, granted or not, in their
 * folders. A member gets the group's granted rights at login, and the right of each report granted
 * ("Report-" and its name, Report.getReportRightName; see rightsOf).
 */
public final class UserGroupRequests {

    static final String MODULE = "User Group";
    static final String KIND = "USER_GROUP";

    /** A group as the stand-in keeps it. */
    static final class Group implements Serializable {
        private static final long serialVersionUID = 1L;
        UserGroupFPO group;
        HashMap<String, Boolean> rights = new HashMap<>();
        /** The reports granted or not, by report ID. */
        HashMap<Integer, Boolean> reportRights = new HashMap<>();
        LinkedHashSet<Integer> members = new LinkedHashSet<>();

        int getId() {
            return group.getId();
        }

        void setId(int id) {
            group.setId(id);
        }
    }

    /** The rights the client checks by name, from rights.txt beside the settings. */
    private static final List<String> NAMED = named();

    private final Records<Group> groups;
    private final Records<SysUserFpo> users;
    private final Records<Report> reports;
    private final Records<ReportTree> folders;

    public UserGroupRequests(Store store) {
        this.groups = new Records<>(store, KIND, Group::getId, Group::setId).field("Group Name", g -> g.group.getName());
        this.users = new Records<>(store, UserRequests.KIND, SysUserFpo::getId, SysUserFpo::setId);
        this.reports = new Records<>(store, ReportRequests.KIND, Report::getId, Report::setId);
        this.folders = new Records<>(store, ReportRequests.TREE_KIND, ReportTree::getId, ReportTree::setId);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MODULE, "getGroupList", this::getGroupList);
        dispatcher.register(MODULE, "getAllGroupRights", this::getAllGroupRights);
        dispatcher.register(MODULE, "getGroupDetails", this::getGroupDetails);
        dispatcher.register(MODULE, "getUserList", this::getUserList);
        dispatcher.register(MODULE, "updateGroup", this::updateGroup);
        dispatcher.register(MODULE, "deleteGroup", this::deleteGroup);
    }

    /** The rights granted to the user by the groups the user is a member of. */
    static Set<String> rightsOf(Store store, int userId) {
        Set<String> rights = new TreeSet<>();
        for (Serializable record : store.list(KIND)) {
            Group group = (Group) record;
            if (group.members.contains(userId)) {
                group.rights.forEach((right, granted) -> {
                    if (Boolean.TRUE.equals(granted)) {
                        rights.add(right);
                    }
                });
                group.reportRights.forEach((id, granted) -> {
                    if (Boolean.TRUE.equals(granted) && store.get(ReportRequests.KIND, id) instanceof Report report) {
                        rights.add(report.getReportRightName());
                    }
                });
            }
        }
        return rights;
    }

    /** The groups (id to name) the user is a member of. */
    static Map<Integer, String> groupsOf(Store store, int userId) {
        Map<Integer, String> found = new HashMap<>();
        for (Serializable record : store.list(KIND)) {
            Group group = (Group) record;
            if (group.members.contains(userId)) {
                found.put(group.getId(), group.group.getName());
            }
        }
        return found;
    }

    /** Makes the user a member of exactly the groups named by ID. */
    static void setGroupsOf(Store store, int userId, Set<Integer> groupIds) {
        for (Serializable record : store.list(KIND)) {
            Group group = (Group) record;
            if (groupIds.contains(group.getId())) {
                group.members.add(userId);
            } else {
                group.members.remove(userId);
            }
        }
    }

    private EVEvent getGroupList(EVEvent request, ClientConnection connection) {
        EVEvent reply = groups.search(request);
        ArrayList<UserGroupSearch> rows = new ArrayList<>();
        for (Object found : (List<?>) reply.getObject(KeyConst.SEARCH_RESULTS)) {
            Group group = (Group) found;
            rows.add(new UserGroupSearch(group.getId(), group.group.getName()));
        }
        reply.addObject(KeyConst.SEARCH_RESULTS, rows);
        return reply;
    }

    /** Every right offered for the modules the request names, with the group's values (false when none). */
    private static ArrayList<PropertyTableProperty> rights(EVEvent request, Map<String, Boolean> values) {
        // the Module list's modules first, so a new group (whose request names none) lists its
        // rights in the order a saved group is listed in; the others after them
        Set<String> modules = new LinkedHashSet<>();
        Map<String, String[]> own = new HashMap<>();
        for (Module module : Module.values()) {
            modules.add(module.getName());
            own.put(module.getName(), AccessRights.getAccessRightsList(module));
        }
        Object named = request.getObject("Module Names");
        if (named instanceof List<?> list) {
            for (Object name : list) {
                modules.add(String.valueOf(name));
            }
        }
        // the rows the client's rights table acts on by their names: "All Rights" first (the client
        // writes its all-rights result into the table's first right), "View Only", and a "Full
        // Rights" row in each module, ticked when all of the module's rights are granted
        ArrayList<PropertyTableProperty> rights = new ArrayList<>();
        rights.add(right("All Rights", "General", values));
        rights.add(right("View Only", "General", values));
        for (String module : modules) {
            Set<String> names = new LinkedHashSet<>(List.of(module + "-View", module + "-Edit", module + "-Delete"));
            names.addAll(List.of(own.getOrDefault(module, new String[0])));
            NAMED.stream().filter(name -> name.startsWith(module + "-")).forEach(names::add);
            boolean full = names.stream().allMatch(name -> Boolean.TRUE.equals(values.get(name)));
            rights.add(right("Full Rights", module, Map.of("Full Rights", full)));
            for (String name : names) {
                rights.add(right(name, module, values));
            }
        }
        return rights;
    }

    /** The right of that name in the category, named and described by its name, with the group's value. */
    private static PropertyTableProperty right(String name, String category, Map<String, Boolean> values) {
        PropertyTableProperty right = new PropertyTableProperty(name);
        right.setCategory(category);
        right.setDescription(name);
        right.setValue(Boolean.TRUE.equals(values.get(name)));
        return right;
    }

    private static List<String> named() {
        try (InputStream in = UserGroupRequests.class.getResourceAsStream("/standin/server/rights.txt")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines()
                    .filter(line -> !line.isBlank() && !line.startsWith("#")).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The report tree as the group's Report Rights tab lists it: each report, granted or not, and
     * each folder, TRUE when every report under it is granted, FALSE when none is, else UNSET.
     */
    private HashMap<Serializable, Troolean> reportRights(Group group) {
        HashMap<Serializable, Troolean> rights = new HashMap<>();
        List<Report> all = reports.list();
        for (Report report : all) {
            rights.put(report, Troolean.getTroolean(Boolean.TRUE.equals(group.reportRights.get(report.getId()))));
        }
        for (ReportTree folder : folders.list()) {
            Set<Troolean> values = new HashSet<>();
            for (Report report : all) {
                if (under(report.getReportTreeId(), folder.getId())) {
                    values.add(rights.get(report));
                }
            }
            rights.put(folder, values.size() == 1 ? values.iterator().next() : values.isEmpty() ? Troolean.FALSE : Troolean.UNSET);
        }
        return rights;
    }

    /** Whether the folder is the other one or under it. */
    private boolean under(Integer folderId, int otherId) {
        for (Integer id = folderId; id != null && id != 0; ) {
            if (id == otherId) {
                return true;
            }
            ReportTree folder = folders.load(id);
            id = folder == null ? null : folder.getParentId();
        }
        return false;
    }

    private ArrayList<UserGroupItem> userItems(Group group, boolean members) {
        ArrayList<UserGroupItem> items = new ArrayList<>();
        for (SysUserFpo user : users.list()) {
            if (group.members.contains(user.getId()) == members && !"admin".equalsIgnoreCase(user.getUserName())) {
                items.add(new UserGroupItem(user.getId(), group.getId(), user.getUserName()));
            }
        }
        return items;
    }

    private EVEvent getAllGroupRights(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("Rights List", rights(request, Map.of()));
        reply.addObject("Report Rights List", reportRights(new Group()));
        return reply;
    }

    private EVEvent details(EVEvent request, Group group) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("User Group", group.group);
        reply.addObject("Available Users", userItems(group, false));
        reply.addObject("Member Users", userItems(group, true));
        reply.addObject("Access Table", rights(request, group.rights));
        reply.addObject("Report Rights List", reportRights(group));
        return reply;
    }

    private EVEvent getGroupDetails(EVEvent request, ClientConnection connection) {
        Group group = groups.load(request.getInt("Group ID"));
        if (group == null) {
            return EVEventUtil.exceptionEvent(request, "That user group does not exist.");
        }
        return details(request, group);
    }

    private EVEvent getUserList(EVEvent request, ClientConnection connection) {
        Group none = new Group();
        none.group = new UserGroupFPO();
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("Available Users", userItems(none, false));
        return reply;
    }

    @SuppressWarnings("unchecked")
    private synchronized EVEvent updateGroup(EVEvent request, ClientConnection connection) {
        UserGroupFPO sent = (UserGroupFPO) request.getObject("User Group");
        String name = sent.getName() == null ? "" : sent.getName().trim();
        if (name.isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Enter your new group name.");
        }
        for (Group other : groups.list()) {
            if (other.getId() != sent.getId() && other.group.getName().equalsIgnoreCase(name)) {
                return EVEventUtil.exceptionEvent(request, "A user group named " + name + " already exists.");
            }
        }
        Group group = sent.getId() > 0 ? groups.load(sent.getId()) : null;
        if (sent.getId() > 0 && group == null) {
            return EVEventUtil.exceptionEvent(request, "That user group does not exist.");
        }
        if (group == null) {
            group = new Group();
        }
        saveGroup(request, group, sent, name);
        return details(request, group);
    }

    @SuppressWarnings("unchecked")
    private void saveGroup(EVEvent request, Group group, UserGroupFPO sent, String name) {
        sent.setName(name);
        group.group = sent;
        Map<String, Object> access = (Map<String, Object>) request.getObject("Access Table");
        group.rights.clear();
        if (access != null) {
            access.forEach((right, value) -> group.rights.put(right, Boolean.TRUE.equals(value)));
        }
        Map<Report, Boolean> granted = (Map<Report, Boolean>) request.getObject("Report Rights List");
        group.reportRights.clear();
        if (granted != null) {
            granted.forEach((report, value) -> group.reportRights.put(report.getId(), value));
        }
        groups.save(group);
        group.members.clear();
        List<?> members = (List<?>) request.getObject("Member Users");
        if (members != null) {
            for (Object member : members) {
                group.members.add(((UserGroupItem) member).getUserID());
            }
        }
    }

    private synchronized EVEvent deleteGroup(EVEvent request, ClientConnection connection) {
        if (!groups.delete(request.getInt("Group ID"))) {
            return EVEventUtil.exceptionEvent(request, "That user group does not exist.");
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
