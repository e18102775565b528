// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Location" and "Location Group" modules' requests.
package standin.server;

import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbdata.setup.LocationGroupFPO;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.fbo.PartDefaultLocation;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.LocationTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;
import com.jdc.components.NodeItem;
import com.peldatec.client.repository.FBDataCache;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.location.LocationRowData;
import com.peldatec.common.data.locationgroup.LocationGroupObject;
import com.peldatec.common.data.user.UserToLGItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.tree.DefaultTreeModel;

/**
 * Locations and location groups. A location is kept with its tag and its place in the sort order
 * under "LOCATION_DETAILS" and as a row of the location list (CacheListType.LOCATION); a group as
 * a row of the group list (CacheListType.LOCATION_GROUP, where the user requests keep the
 * starting group and the other requests look a group up), and the groups each user is
 * assigned to under "USER_LOCATION_GROUPS". Rules: a location's name is unique in its group and
 * its tag number among all locations; the default location of a group and type, and a location
 * that holds inventory (a tag of kind "TAG" with a quantity), cannot be made inactive or deleted;
 * an active location needs an active group (error 13 asks to activate it); a group with users
 * assigned cannot be made inactive (error 12); a new active group gets a default stock, receiving
 * and shipping location. A user sees only the groups assigned to them, and their locations, in
 * the location lists and searches; the administrator (user ID 1) sees all. A location's details
 * list what it holds (its Inventory tab).
 */
public final class LocationRequests {

    static final String KIND = CacheListType.LOCATION.name();
    static final String DETAILS_KIND = "LOCATION_DETAILS";
    static final String GROUP_KIND = CacheListType.LOCATION_GROUP.name();
    static final String MEMBERS_KIND = "USER_LOCATION_GROUPS";
    static final String TAG_KIND = "TAG";
    static final String PART_KIND = "PART";

    /** A location as saved. */
    static final class LocationRecord implements Serializable {
        private static final long serialVersionUID = 1L;
        LocationFPO location;
        Tag tag;
        int sortOrder;

        int getId() {
            return location.getId();
        }

        void setId(int id) {
            location.setId(id);
        }
    }

    private final Store store;
    private final Records<LocationRecord> locations;
    private final Records<LocationSearch> rows;
    private final Records<LocationGroup> groups;
    private Dispatcher dispatcher;

    public LocationRequests(Settings settings, Store store) {
        this.store = store;
        locations = new Records<>(store, DETAILS_KIND, LocationRecord::getId, LocationRecord::setId);
        rows = new Records<>(store, KIND, LocationSearch::getId, LocationSearch::setId)
                .field("name", LocationSearch::getName)
                .field("desc", LocationSearch::getDescription)
                .field("groupId", LocationSearch::getGroupID)
                .field("tag", row -> Long.toString(row.getTagNum()));
        groups = new Records<>(store, GROUP_KIND, LocationGroup::getId, LocationGroup::setLocationGroupID)
                .field("name", LocationGroup::getName);
    }

    public void register(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        dispatcher.register("Location", "getLocationList", this::searchLocations);
        dispatcher.register("Location", "getLocationListByGroup", this::groupList);
        dispatcher.register("Location", "getLocationDetails", this::locationDetails);
        dispatcher.register("Location", "updateLocation", this::updateLocation);
        dispatcher.register("Location", "deleteLocation", this::deleteLocation);
        dispatcher.register("Location", "getLastActiveLocationID", this::lastActiveLocation);
        dispatcher.register("Location", "getNextTagNum", this::nextTagNum);
        dispatcher.register("Location", "isTagNumUnique", this::tagNumUnique);
        dispatcher.register("Location", "autoCreateLocations", this::autoCreate);
        dispatcher.register("Location", "getSortTree", this::sortTree);
        dispatcher.register("Location", "saveSortTree", this::saveSortTree);
        dispatcher.register("Location", "getDefaultLocations", this::defaultLocations);
        dispatcher.register("Location", "getLocationRowData", this::groupLocations);
        dispatcher.register(CacheListType.LOCATION.getModuleName(), CacheListType.LOCATION.getMethodName(),
                (request, connection) -> wholeList(request, visibleRows(connection)));
        dispatcher.register("Location Group", "getLocationGroupSearchList", this::searchGroups);
        dispatcher.register("Location Group", "getLocationGroup", this::groupDetails);
        dispatcher.register("Location Group", "updateGroup", this::updateGroup);
        dispatcher.register("Location Group", "getOverLGLimit", this::overLimit);
        dispatcher.register(CacheListType.LOCATION_GROUP.getModuleName(), CacheListType.LOCATION_GROUP.getMethodName(),
                (request, connection) -> wholeList(request, visibleGroups(connection)));
        dispatcher.register(CacheListType.LOCATION_GROUP_ALL.getModuleName(), CacheListType.LOCATION_GROUP_ALL.getMethodName(),
                (request, connection) -> wholeList(request, groups.list()));
        dispatcher.register(CacheListType.LOCATION_GROUP_INCLUDE_READ_ONLY.getModuleName(),
                CacheListType.LOCATION_GROUP_INCLUDE_READ_ONLY.getMethodName(),
                (request, connection) -> wholeList(request, visibleGroups(connection)));
    }

    private static EVEvent wholeList(EVEvent request, List<? extends Serializable> list) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        List<Serializable> records = new ArrayList<>(list);
        reply.addZip(FBDataCache.KEY_WHOLE_LIST, records);
        return reply;
    }

    // ---- who sees what

    static int userId(ClientConnection connection) {
        return connection.getUser() == null ? 0 : connection.getUser().id();
    }

    /** The groups the user is assigned to, as the user requests keep them (UserToLGItem). */
    @SuppressWarnings("unchecked")
    static ArrayList<UserToLGItem> assigned(Store store, int userId) {
        ArrayList<UserToLGItem> items = (ArrayList<UserToLGItem>) store.get(MEMBERS_KIND, userId);
        return items == null ? new ArrayList<>() : items;
    }

    private static UserToLGItem assignment(Store store, int userId, int groupId) {
        for (UserToLGItem item : assigned(store, userId)) {
            if (item.getLgId() == groupId) {
                return item;
            }
        }
        return null;
    }

    private boolean sees(ClientConnection connection, int groupId) {
        int user = userId(connection);
        return user == 1 || assignment(store, user, groupId) != null;
    }

    /**
     * The groups the user sees, each a copy marked when it is the user's default (defaultGroup).
     */
    private List<LocationGroup> visibleGroups(ClientConnection connection) {
        List<LocationGroup> list = new ArrayList<>();
        int defaultGroup = defaultGroup(store, userId(connection));
        for (LocationGroup group : groups.list()) {
            if (sees(connection, group.getId())) {
                LocationGroup copy = copy(group);
                copy.setUserDefaultLG(copy.getId() == defaultGroup);
                list.add(copy);
            }
        }
        return list;
    }

    /**
     * The user's default location group: the assigned group marked default, else the first made
     * the user sees (for user 1 the group the server starts with), which groups made later leave
     * where it is; 0 when the user sees none.
     */
    static int defaultGroup(Store store, int userId) {
        int first = 0;
        for (Serializable record : store.list(GROUP_KIND)) {
            int groupId = ((LocationGroup) record).getId();
            UserToLGItem item = assignment(store, userId, groupId);
            if (item != null && item.isDefaultLG()) {
                return groupId;
            }
            if ((userId == 1 || item != null) && (first == 0 || groupId < first)) {
                first = groupId;
            }
        }
        return first;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Serializable> T copy(T record) {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
                out.writeObject(record);
            }
            try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<LocationSearch> visibleRows(ClientConnection connection) {
        List<LocationSearch> list = new ArrayList<>();
        for (LocationSearch row : rows.list()) {
            if (sees(connection, row.getGroupID())) {
                list.add(row);
            }
        }
        return list;
    }

    // ---- locations

    /** The paged search: name, description, group, tag number and status (1 active, 2 inactive). */
    private EVEvent searchLocations(EVEvent request, ClientConnection connection) {
        Object status = request.contains("activeFlag") ? request.getOddObject("activeFlag") : null;
        List<LocationSearch> found = new ArrayList<>();
        for (LocationSearch row : rows.find(request)) {
            boolean wanted = status == null
                    || (status instanceof Boolean && row.isActive() == (Boolean) status)
                    || (status instanceof Number && (((Number) status).intValue() == 0
                            || row.isActive() == (((Number) status).intValue() == 1)));
            if (wanted && sees(connection, row.getGroupID())) {
                found.add(row);
            }
        }
        found.sort(Comparator.comparing(row -> row.getName().toLowerCase(Locale.ROOT)));
        return Records.pageReply(request, found);
    }

    private EVEvent locationDetails(EVEvent request, ClientConnection connection) {
        LocationRecord record = locations.load(request.getInt("id"));
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no location with ID " + request.getInt("id") + ".");
        }
        return locationReply(request, connection, record);
    }

    /**
     * The location with its tag and what it holds ("invQtyList"): the rows Inventory shows of each
     * part the location holds (Inventory getQtyInfoByLocation), part after part.
     */
    private EVEvent locationReply(EVEvent request, ClientConnection connection, LocationRecord record) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("location", record.location);
        reply.addObject("tag", (Serializable) record.tag);
        ArrayList<Object> held = new ArrayList<>();
        List<Integer> parts = new ArrayList<>();
        for (Serializable stored : store.list(TAG_KIND)) {
            Tag tag = (Tag) stored;
            if (tag.getLocationID() == record.getId() && tag.getQuantity().isPositive() && !parts.contains(tag.getPartID())) {
                parts.add(tag.getPartID());
                EVEvent ask = new EVEventImpl(request.getSource(), new EventLocation(request.getDestination().getPrimaryAddress(),
                        "Inventory", "getQtyInfoByLocation"), MesgConst.MSG_REQUEST, MesgConst.NORMAL);
                ask.add("Part ID", tag.getPartID());
                ask.add("LocationID", record.getId());
                held.addAll((List<?>) dispatcher.dispatch(ask, connection).getObject("InventoryQtys"));
            }
        }
        reply.addObject("invQtyList", held);
        return reply;
    }

    /** The active locations (ID and name) of the group "locGroupID", of all groups without one, as the consignment transfer order wizard lists them. */
    private EVEvent groupList(EVEvent request, ClientConnection connection) {
        ArrayList<ListItem> list = new ArrayList<>();
        for (LocationSearch row : visibleRows(connection)) {
            if (row.isActive() && (!request.contains("locGroupID") || row.getGroupID() == request.getInt("locGroupID"))) {
                list.add(new DefaultListItem(row.getId(), row.getName()));
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("repositoryData", list);
        return reply;
    }

    private boolean holdsInventory(int locationId) {
        for (Serializable record : store.list(TAG_KIND)) {
            if (record instanceof Tag && ((Tag) record).getLocationID() == locationId
                    && ((Tag) record).getQuantity() != null && !((Tag) record).getQuantity().isZero()) {
                return true;
            }
        }
        return false;
    }

    private static EVEvent error(EVEvent request, int code, String message) {
        EVEvent error = EVEventUtil.exceptionEvent(request, message);
        error.add("errorCode", code);
        return error;
    }

    private EVEvent updateLocation(EVEvent request, ClientConnection connection) throws IOException {
        LocationFPO location = (LocationFPO) request.getObject("location");
        if (location == null || location.getName() == null || location.getName().trim().isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Please specify a name.");
        }
        LocationGroup group = groups.load(location.getLocationGroupId());
        if (group == null) {
            return EVEventUtil.exceptionEvent(request, "Please specify a location group.");
        }
        Tag tag = (Tag) request.getObject("tag");
        for (LocationRecord other : locations.list()) {
            if (other.getId() == location.getId()) {
                continue;
            }
            if (other.location.getLocationGroupId() == location.getLocationGroupId()
                    && other.location.getName().trim().equalsIgnoreCase(location.getName().trim())) {
                return EVEventUtil.exceptionEvent(request, "A location named " + location.getName().trim() + " already exists in " + group.getName() + ".");
            }
            if (tag != null && other.tag != null && tag.getNum() > 0 && other.tag.getNum() == tag.getNum()) {
                return EVEventUtil.exceptionEvent(request, "The tag number " + tag.getNum() + " is already used.");
            }
        }
        LocationRecord old = location.getId() > 0 ? locations.load(location.getId()) : null;
        if (!location.isActiveFlag()) {
            if (location.isDefaultFlag() || (old != null && old.location.isDefaultFlag())) {
                return EVEventUtil.exceptionEvent(request, "Cannot deactivate a default location.");
            }
            if (old != null && old.location.isActiveFlag() && holdsInventory(old.getId())) {
                return EVEventUtil.exceptionEvent(request, "Cannot deactivate a location that holds inventory.");
            }
        }
        if (location.isActiveFlag() && !group.isActive()) {
            if (!request.contains("cascadeActivationChange") || !request.getBoolean("cascadeActivationChange")) {
                return error(request, 13, "This location's group is not active.");
            }
            group.setActive(true);
            saveGroupRow(group, connection);
        }
        LocationRecord record = old == null ? new LocationRecord() : old;
        if (old == null) {
            location.setId(0);
            record.sortOrder = locations.list().size() + 1;
        }
        record.location = location;
        record.tag = tag == null ? record.tag : tag;
        if (record.tag != null && record.tag.getNum() <= 0) {
            record.tag.setNum(nextTag());
        }
        if (record.tag != null && record.tag.getTagID() < 1) {
            // a saved tag has its ID, which the location module reads as "not new" (no uniqueness check against itself)
            record.tag.setTagID(nextTagId());
        }
        locations.save(record);
        if (location.isDefaultFlag()) {
            // One default location for each group and type.
            for (LocationRecord other : locations.list()) {
                if (other.getId() != location.getId() && other.location.isDefaultFlag()
                        && other.location.getLocationGroupId() == location.getLocationGroupId()
                        && other.location.getTypeId() == location.getTypeId()) {
                    other.location.setDefaultFlag(false);
                    locations.save(other);
                }
            }
        }
        saveRow(record, connection);
        return locationReply(request, connection, record);
    }

    private void saveRow(LocationRecord record, ClientConnection connection) throws IOException {
        LocationFPO location = record.location;
        LocationGroup group = groups.load(location.getLocationGroupId());
        LocationSearch row = new LocationSearch();
        row.setId(location.getId());
        row.setName(location.getName());
        row.setDescription(location.getDescription());
        row.setGroupID(location.getLocationGroupId());
        row.setGroup(group == null ? "" : group.getName());
        row.setTypeID(location.getTypeId());
        row.setActive(location.isActiveFlag());
        row.setReceivable(location.isReceivable());
        if (record.tag != null) {
            row.setTagID(record.tag.getTagID());
            row.setTagNum(record.tag.getNum());
        }
        store.put(KIND, row.getId(), row);
        connection.send(FBDataCacheImpl.recordBroadcastUpdate("Location", CacheListTypeConst.LOCATION.getId(), row));
    }

    private EVEvent deleteLocation(EVEvent request, ClientConnection connection) throws IOException {
        int id = request.getInt("id");
        LocationRecord record = locations.load(id);
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no location with ID " + id + ".");
        }
        if (record.location.isDefaultFlag()) {
            return EVEventUtil.exceptionEvent(request, "Cannot delete " + record.location.getName() + ": it is a default location.");
        }
        if (holdsInventory(id)) {
            return EVEventUtil.exceptionEvent(request, "Cannot delete " + record.location.getName() + ": it holds inventory.");
        }
        locations.delete(id);
        rows.delete(id);
        connection.send(FBDataCacheImpl.recordBroadcastDelete("Location", CacheListTypeConst.LOCATION.getId(), id));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The ID of the only active location of that group and type, 0 when there are more or none. */
    private EVEvent lastActiveLocation(EVEvent request, ClientConnection connection) {
        int found = 0;
        int count = 0;
        for (LocationRecord record : locations.list()) {
            if (record.location.isActiveFlag() && record.location.getLocationGroupId() == request.getInt("locGroupID")
                    && record.location.getTypeId() == request.getInt("locTypeID")) {
                found = record.getId();
                count++;
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("id", count == 1 ? found : 0);
        return reply;
    }

    /** The tag numbers in use: the locations' and the inventory's tags (kind "TAG"). */
    private List<Long> tagNums() {
        List<Long> nums = new ArrayList<>();
        for (LocationRecord record : locations.list()) {
            if (record.tag != null) {
                nums.add(record.tag.getNum());
            }
        }
        for (Serializable record : store.list(TAG_KIND)) {
            if (record instanceof Tag) {
                nums.add(((Tag) record).getNum());
            }
        }
        return nums;
    }

    private long nextTag() {
        long highest = 0;
        for (long num : tagNums()) {
            highest = Math.max(highest, num);
        }
        return highest + 1;
    }

    /** An ID no location's tag nor inventory tag (kind "TAG") has. */
    private long nextTagId() {
        long highest = 0;
        for (LocationRecord record : locations.list()) {
            highest = record.tag == null ? highest : Math.max(highest, record.tag.getTagID());
        }
        for (int id : store.ids("TAG")) {
            highest = Math.max(highest, id);
        }
        return highest + 1;
    }

    private EVEvent nextTagNum(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.NUMBER, nextTag());
        return reply;
    }

    private EVEvent tagNumUnique(EVEvent request, ClientConnection connection) {
        boolean unique = !tagNums().contains(request.getLong(KeyConst.NUMBER));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.UNIQUE, unique);
        return reply;
    }

    /**
     * The locations of every combination of the levels' values (a level of N entries counts N
     * values up from its start, digits zero-padded to the width of its last value, else letters),
     * named by the values joined with the levels' delimiters (system properties); all are refused
     * when one of the names is taken in the group.
     */
    private EVEvent autoCreate(EVEvent request, ClientConnection connection) throws IOException {
        int groupId = request.getInt("location");
        if (groups.load(groupId) == null) {
            return EVEventUtil.exceptionEvent(request, "Please specify a location group.");
        }
        String[] delimiters = {
            store.getProperty(SystemPropertyConst.LOCATION_LEVEL_1_DELIMETER.getName()),
            store.getProperty(SystemPropertyConst.LOCATION_LEVEL_2_DELIMETER.getName()),
            store.getProperty(SystemPropertyConst.LOCATION_LEVEL_3_DELIMETER.getName()), null};
        List<String> names = null;
        String delimiter = "";
        for (int level = 1; level <= 4; level++) {
            int count = request.getInt("Level " + level + " Num");
            if (count <= 0) {
                continue;
            }
            List<String> values = levelValues(request.getString("Level " + level + " Start"), count);
            if (names == null) {
                names = values;
            } else {
                List<String> longer = new ArrayList<>();
                for (String name : names) {
                    for (String value : values) {
                        longer.add(name + delimiter + value);
                    }
                }
                names = longer;
            }
            // A level's delimiter stands between its value and the next level's.
            delimiter = delimiters[level - 1] == null ? "" : delimiters[level - 1];
        }
        if (names == null) {
            return EVEventUtil.exceptionEvent(request, "No level has any entries.");
        }
        for (LocationRecord record : locations.list()) {
            if (record.location.getLocationGroupId() == groupId && names.contains(record.location.getName())) {
                return EVEventUtil.exceptionEvent(request, "A location named " + record.location.getName() + " already exists.");
            }
        }
        for (String name : names) {
            LocationFPO location = new LocationFPO();
            location.setName(name);
            location.setDescription("");
            location.setLocationGroupId(groupId);
            location.setTypeId(request.getInt("Location Type"));
            location.setActiveFlag(true);
            location.setCountedAsAvailable(true);
            location.setPickable(true);
            location.setReceivable(true);
            addLocation(location, connection);
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private static List<String> levelValues(String start, int count) {
        List<String> values = new ArrayList<>();
        String first = start == null || start.trim().isEmpty() ? "1" : start.trim();
        if (first.chars().allMatch(Character::isDigit)) {
            int from = Integer.parseInt(first);
            int width = Math.max(first.length(), Integer.toString(from + count - 1).length());
            for (int i = 0; i < count; i++) {
                values.add(String.format("%0" + width + "d", from + i));
            }
        } else {
            char from = Character.toUpperCase(first.charAt(0));
            for (int i = 0; i < count; i++) {
                values.add(String.valueOf((char) (from + i)));
            }
        }
        return values;
    }

    private LocationRecord addLocation(LocationFPO location, ClientConnection connection) throws IOException {
        LocationRecord record = new LocationRecord();
        record.location = location;
        record.sortOrder = locations.list().size() + 1;
        locations.save(record);
        record.tag = new com.dortevia.fbo.impl.tracking.TagImpl();
        record.tag.setNum(nextTag());
        record.tag.setTagID(nextTagId());
        saveRow(record, connection);
        return record;
    }

    /** The user's groups, each with its locations in their sort order. */
    private EVEvent sortTree(EVEvent request, ClientConnection connection) {
        boolean activeOnly = request.contains("activeFlag") && request.getBoolean("activeFlag");
        NodeItem root = new NodeItem("Locations");
        List<LocationGroup> visible = visibleGroups(connection);
        visible.sort(null);
        for (LocationGroup group : visible) {
            LocationGroupFPO groupFPO = new LocationGroupFPO();
            groupFPO.setId(group.getId());
            groupFPO.setName(group.getName());
            NodeItem groupNode = new NodeItem(groupFPO);
            groupNode.setId(group.getId());
            groupNode.setText(group.getName());
            List<LocationRecord> inGroup = new ArrayList<>();
            for (LocationRecord record : locations.list()) {
                if (record.location.getLocationGroupId() == group.getId() && (!activeOnly || record.location.isActiveFlag())) {
                    inGroup.add(record);
                }
            }
            inGroup.sort(Comparator.comparingInt(record -> record.sortOrder));
            for (LocationRecord record : inGroup) {
                NodeItem node = new NodeItem(record.location);
                node.setId(record.getId());
                node.setText(record.location.getName());
                groupNode.add(node);
            }
            root.add(groupNode);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("SortTreeData", new DefaultTreeModel(root));
        return reply;
    }

    /** Keeps the order of the locations as the tree has them. */
    private EVEvent saveSortTree(EVEvent request, ClientConnection connection) {
        DefaultTreeModel model = (DefaultTreeModel) request.getObject("SortTreeData");
        NodeItem root = (NodeItem) model.getRoot();
        int order = 1;
        for (int g = 0; g < root.getChildCount(); g++) {
            NodeItem groupNode = (NodeItem) root.getChildAt(g);
            for (int l = 0; l < groupNode.getChildCount(); l++) {
                LocationRecord record = locations.load(((NodeItem) groupNode.getChildAt(l)).getId());
                if (record != null) {
                    record.sortOrder = order++;
                    locations.save(record);
                }
            }
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The parts whose default location is in the group: part number, description, location. */
    /** The active locations of the group "locGroupID" under "location", as the location boxes list them. */
    private EVEvent groupLocations(EVEvent request, ClientConnection connection) {
        ArrayList<LocationRowData> found = new ArrayList<>();
        for (LocationSearch row : rows.list()) {
            if (row.getGroupID() == request.getInt("locGroupID") && row.isActive()) {
                LocationRowData data = new LocationRowData();
                data.setID(row.getId());
                data.setLocationID(row.getId());
                data.setLocationName(row.getName());
                data.setLgID(row.getGroupID());
                data.setTagID(row.getTagNum());
                found.add(data);
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList("location", found);
        return reply;
    }

    private EVEvent defaultLocations(EVEvent request, ClientConnection connection) {
        int groupId = request.getInt("locationGroup");
        ArrayList<Object[]> list = new ArrayList<>();
        for (Serializable record : store.list(PART_KIND)) {
            if (record instanceof Part && ((Part) record).getDefaultLocations() != null) {
                for (PartDefaultLocation dl : ((Part) record).getDefaultLocations()) {
                    if (dl.getLocation() != null && dl.getLocation().getLocationGroupID() == groupId) {
                        list.add(new Object[] {((Part) record).getNum(), ((Part) record).getDescription(), dl.getLocation().getName()});
                    }
                }
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("locationList", list);
        return reply;
    }

    // ---- location groups

    private EVEvent searchGroups(EVEvent request, ClientConnection connection) {
        Object status = request.contains("activeFlag") ? request.getOddObject("activeFlag") : null;
        List<LocationGroupImpl> found = new ArrayList<>();
        for (LocationGroup group : groups.find(request)) {
            boolean wanted = status == null
                    || (status instanceof Boolean && group.isActive() == (Boolean) status)
                    || (status instanceof Number && (((Number) status).intValue() == 0
                            || group.isActive() == (((Number) status).intValue() == 1)));
            if (wanted) {
                LocationGroupImpl row = new LocationGroupImpl(group.getId(), group.getName(), group.isActive(), group.getDefaultQBClassID());
                found.add(row);
            }
        }
        found.sort(Comparator.comparing(row -> row.getName().toLowerCase(Locale.ROOT)));
        return Records.pageReply(request, found);
    }

    private LocationGroupObject groupObject(LocationGroup group) {
        LocationGroupObject lgo = new LocationGroupObject();
        lgo.setId(group.getId());
        lgo.setName(group.getName());
        lgo.setActive(group.isActive());
        lgo.setQBClassID(group.getDefaultQBClassID());
        List<LocationGroupObject.UserLocal> users = new ArrayList<>();
        for (Serializable record : store.list(UserRequests.KIND)) {
            SysUserFpo user = (SysUserFpo) record;
            LocationGroupObject.UserLocal local = new LocationGroupObject.UserLocal(user.getId(), user.getUserName());
            for (UserToLGItem item : assigned(store, user.getId())) {
                local.addLocGroup(item.getLgId());
            }
            users.add(local);
        }
        users.sort(null);
        lgo.setUsers(users);
        return lgo;
    }

    private EVEvent groupDetails(EVEvent request, ClientConnection connection) {
        LocationGroup group = groups.load(request.getInt("groupID"));
        if (group == null) {
            return EVEventUtil.exceptionEvent(request, "There is no location group with ID " + request.getInt("groupID") + ".");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("group", groupObject(group));
        return reply;
    }

    /** Over the limit when the system property LocationGroupLimit is set and reached. */
    private EVEvent overLimit(EVEvent request, ClientConnection connection) {
        String limit = store.getProperty("LocationGroupLimit");
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("lgLimit", limit != null && !limit.trim().isEmpty() && groups.list().size() >= Integer.parseInt(limit.trim()));
        return reply;
    }

    private EVEvent updateGroup(EVEvent request, ClientConnection connection) throws IOException {
        LocationGroupObject lgo = (LocationGroupObject) request.getObject("group");
        if (lgo == null || lgo.getName() == null || lgo.getName().trim().isEmpty()) {
            return error(request, 0, "Location Group name cannot be blank.");
        }
        for (LocationGroup other : groups.list()) {
            if (other.getId() != lgo.getId() && other.getName().trim().equalsIgnoreCase(lgo.getName().trim())) {
                return error(request, 0, "A location group named " + lgo.getName().trim() + " already exists.");
            }
        }
        int oldId = lgo.getId();
        boolean hasMembers = false;
        for (LocationGroupObject.UserLocal user : lgo.getUsers()) {
            hasMembers |= user.isInGroup(oldId);
        }
        LocationGroup group = oldId > 0 ? groups.load(oldId) : null;
        if (!lgo.isActive() && hasMembers && (group == null || group.isActive())) {
            return error(request, 12, "Cannot deactivate a location group with members.");
        }
        boolean activationChanged = group != null && group.isActive() != lgo.isActive();
        if (group == null) {
            group = new LocationGroup();
        }
        group.setLocationGroupName(lgo.getName().trim());
        group.setActive(lgo.isActive());
        group.setDefaultQBClassID(lgo.getQBClassID());
        groups.save(group);
        lgo.setId(group.getId());
        // The users' assignments as the module left them.
        for (LocationGroupObject.UserLocal user : lgo.getUsers()) {
            // The user's first group becomes their default one; user 1, who sees every group, keeps
            // the default he sees (the group the server starts with) until one is chosen for him.
            ArrayList<UserToLGItem> assigned = assigned(store, user.getUserID());
            UserToLGItem item = assignment(store, user.getUserID(), group.getId());
            if (user.isInGroup(oldId) && item == null) {
                assigned.add(new UserToLGItem(0, user.getUserID(), group.getId(), group.getName(), assigned.isEmpty() && user.getUserID() != 1));
            } else if (!user.isInGroup(oldId) && item != null) {
                assigned.remove(item);
            }
            store.put(MEMBERS_KIND, user.getUserID(), assigned);
        }
        if (activationChanged && request.contains("cascadeActivationChange") && request.getInt("cascadeActivationChange") == 1) {
            for (LocationRecord record : locations.list()) {
                if (record.location.getLocationGroupId() == group.getId() && !record.location.isDefaultFlag()) {
                    record.location.setActiveFlag(group.isActive());
                    locations.save(record);
                    saveRow(record, connection);
                }
            }
        }
        if (oldId <= 0 && request.contains("loc create") && request.getBoolean("loc create")) {
            for (LocationTypeConst type : new LocationTypeConst[] {LocationTypeConst.STOCK, LocationTypeConst.RECEIVING, LocationTypeConst.SHIPPING}) {
                LocationFPO location = new LocationFPO();
                location.setName(type.getName());
                location.setDescription("");
                location.setLocationGroupId(group.getId());
                location.setTypeId(type.getId());
                location.setActiveFlag(true);
                location.setDefaultFlag(true);
                location.setCountedAsAvailable(true);
                location.setPickable(type != LocationTypeConst.RECEIVING);
                location.setReceivable(type == LocationTypeConst.RECEIVING);
                addLocation(location, connection);
            }
        }
        saveGroupRow(group, connection);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("group", groupObject(group));
        return reply;
    }

    private void saveGroupRow(LocationGroup group, ClientConnection connection) throws IOException {
        groups.save(group);
        connection.send(FBDataCacheImpl.recordBroadcastUpdate("Location Group", CacheListTypeConst.LOCATION_GROUP_ALL.getId(), group));
        if (sees(connection, group.getId())) {
            connection.send(FBDataCacheImpl.recordBroadcastUpdate("Location Group", CacheListTypeConst.LOCATION_GROUP.getId(), group));
        }
        for (LocationRecord record : locations.list()) {
            if (record.location.getLocationGroupId() == group.getId()) {
                saveRow(record, connection);
            }
        }
    }
}
