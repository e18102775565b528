// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Custom Field" module's requests.
package standin.server;

import com.dortevia.fbdata.RecordTypeSearch;
import com.dortevia.fbdata.custom.CustomFieldFPO;
import com.dortevia.fbdata.custom.CustomListItemFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.sdk.constants.CustomFieldTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.util.CustomList;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Custom fields of each record type (its table ID): listed in their sort order, found by name,
 * saved (a name is taken once per record type; a new field goes last), moved up or down and
 * deleted (not while the company holds a value in it); and custom lists with their items (a name is taken once; a list a field uses cannot be
 * deleted). A record type's active fields are what its records show (getCustomFields), with the
 * record's values (withValues; values gives them from a record's save; getCustomFieldValues those of
 * a product, part or customer by its ID); a module's search keeps the
 * records holding the custom field values it sends (keepHolding). The fields
 * are kept under the kind of the custom field list, the lists under a kind of their own.
 */
public final class CustomFieldRequests {

    static final String MODULE = "Custom Field";
    static final String LISTS = "CUSTOM_LIST";

    private final Records<CustomFieldFPO> fields;
    private final Records<CustomList> lists;
    private final Store store;

    public CustomFieldRequests(Store store) {
        this.store = store;
        this.fields = new Records<>(store, CacheListType.CUSTOM_FIELD.name(), CustomFieldFPO::getId, CustomFieldFPO::setId);
        this.lists = new Records<>(store, LISTS, CustomList::getId,
                (list, id) -> list.getCustomListFpo().setId(id));
        this.fields.field(KeyConst.NAME.getString(), CustomFieldFPO::getName)
                .field(KeyConst.DESCRIPTION.getString(), CustomFieldFPO::getDescription)
                .field(KeyConst.ACTIVE_FLAG.getString(), CustomFieldFPO::isActiveFlag)
                .field(KeyConst.REQUIRED_FLAG.getString(), CustomFieldFPO::isRequired);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MODULE, "getCustomFieldsDTO", this::getCustomFieldsDTO);
        dispatcher.register(MODULE, "getCustomField", this::getCustomField);
        dispatcher.register(MODULE, "update", this::update);
        dispatcher.register(MODULE, "adjustSortOrder", this::adjustSortOrder);
        dispatcher.register(MODULE, "delete", this::delete);
        dispatcher.register(MODULE, "getCustomFields", this::getCustomFields);
        dispatcher.register(MODULE, "getCustomFieldValues", this::getCustomFieldValues);
        dispatcher.register(MODULE, "getCustomLists", this::getCustomLists);
        dispatcher.register(MODULE, "getCustomfieldSearchList", this::getCustomfieldSearchList);
        dispatcher.register(MODULE, "getCustomList", this::getCustomList);
        dispatcher.register(MODULE, "saveCustomList", this::saveCustomList);
        dispatcher.register(MODULE, "deleteCustomList", this::deleteCustomList);
    }

    /** The fields of the record type in their sort order. */
    private ArrayList<CustomFieldFPO> fieldsOf(int tableId) {
        ArrayList<CustomFieldFPO> found = new ArrayList<>();
        for (CustomFieldFPO field : fields.list()) {
            if (field.getTableId() == tableId) {
                found.add(field);
            }
        }
        found.sort(Comparator.comparingInt(CustomFieldFPO::getSortOrder));
        return found;
    }

    private EVEvent definitions(EVEvent request, int tableId) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("customFieldDefs", fieldsOf(tableId));
        return reply;
    }

    private EVEvent getCustomFieldsDTO(EVEvent request, ClientConnection connection) {
        return definitions(request, request.getInt("tableID"));
    }

    private EVEvent getCustomField(EVEvent request, ClientConnection connection) {
        String name = request.getString("customFieldName").trim();
        for (CustomFieldFPO field : fieldsOf(request.getInt("tableID"))) {
            if (field.getName().equalsIgnoreCase(name)) {
                EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
                reply.addObject("customFieldDefs", field);
                return reply;
            }
        }
        return EVEventUtil.exceptionEvent(request, "There is no custom field named " + name + ".");
    }

    private synchronized EVEvent update(EVEvent request, ClientConnection connection) {
        CustomFieldFPO sent = (CustomFieldFPO) request.getObject("customFieldRecord");
        String name = sent.getName() == null ? "" : sent.getName().trim();
        if (name.isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "The custom field must have a name.");
        }
        List<CustomFieldFPO> others = fieldsOf(sent.getTableId());
        for (CustomFieldFPO other : others) {
            if (other.getId() != sent.getId() && other.getName().equalsIgnoreCase(name)) {
                return EVEventUtil.exceptionEvent(request, "The custom field name must be unique.");
            }
        }
        if (sent.getId() <= 0) {
            sent.setSortOrder(others.isEmpty() ? 1 : others.get(others.size() - 1).getSortOrder() + 1);
        }
        sent.setName(name);
        fields.save(sent);
        return definitions(request, sent.getTableId());
    }

    /** Swaps the field with its neighbour adjustAmount places away (up when negative). */
    private synchronized EVEvent adjustSortOrder(EVEvent request, ClientConnection connection) {
        CustomFieldFPO sent = (CustomFieldFPO) request.getObject("customFieldRecord");
        List<CustomFieldFPO> ordered = fieldsOf(sent.getTableId());
        int from = -1;
        for (int i = 0; i < ordered.size(); i++) {
            if (ordered.get(i).getId() == sent.getId()) {
                from = i;
            }
        }
        int to = from + request.getInt("adjustAmount");
        if (from < 0 || to < 0 || to >= ordered.size()) {
            return EVEventUtil.exceptionEvent(request, "The custom field cannot be moved there.");
        }
        CustomFieldFPO moved = ordered.get(from);
        CustomFieldFPO other = ordered.get(to);
        int order = moved.getSortOrder();
        moved.setSortOrder(other.getSortOrder());
        other.setSortOrder(order);
        return definitions(request, sent.getTableId());
    }

    private synchronized EVEvent delete(EVEvent request, ClientConnection connection) {
        CustomFieldFPO sent = (CustomFieldFPO) request.getObject("customFieldRecord");
        String value = sent.getTableId() == RecordTypeConst.COMPANY.getId()
                ? CompanyModuleRequests.customValues(store).get(sent.getName()) : null;
        if (value != null && !value.isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "The custom field " + sent.getName() + " contains data.");
        }
        if (!fields.delete(sent.getId())) {
            return EVEventUtil.exceptionEvent(request, "There is no such custom field.");
        }
        return definitions(request, sent.getTableId());
    }

    private EVEvent getCustomFields(EVEvent request, ClientConnection connection) {
        RecordTypeConst recordType = (RecordTypeConst) request.getObject(KeyConst.TABLE_ID);
        boolean activeOnly = request.contains("activeOnlyFlag") && request.getBoolean("activeOnlyFlag");
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.CUSTOM_FIELDS, recordType == null ? new ArrayList<>() : shownOn(store, recordType.getId(), activeOnly));
        return reply;
    }

    /** The record's (KeyConst.RecordID) active custom fields of its type (KeyConst.TABLE_ID), with its values. */
    private EVEvent getCustomFieldValues(EVEvent request, ClientConnection connection) {
        RecordTypeConst recordType = (RecordTypeConst) request.getObject(KeyConst.TABLE_ID);
        int id = request.getInt(KeyConst.RecordID);
        Map<String, String> values = new HashMap<>();
        if (recordType == RecordTypeConst.PRODUCT && store.get(ProductRequests.DETAILS_KIND, id) != null) {
            values = ((ProductRequests.ProductRecord) store.get(ProductRequests.DETAILS_KIND, id)).customValues;
        } else if (recordType == RecordTypeConst.PART && store.get(PartRequests.DETAILS_KIND, id) != null) {
            values = ((PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, id)).customValues;
        } else if (recordType == RecordTypeConst.CUSTOMER && store.get(CustomerRequests.DETAILS_KIND, id) != null) {
            values = ((CustomerRequests.CustomerRecord) store.get(CustomerRequests.DETAILS_KIND, id)).customValues;
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.CUSTOM_FIELDS, recordType == null ? new ArrayList<>() : withValues(store, recordType.getId(), values));
        return reply;
    }

    /** The custom fields a record of the type (table ID) shows: its active ones, or all of them. */
    static ArrayList<RecordCustomField> shownOn(Store store, int tableId, boolean activeOnly) {
        CustomFieldRequests requests = new CustomFieldRequests(store);
        ArrayList<RecordCustomField> shown = new ArrayList<>();
        for (CustomFieldFPO field : requests.fieldsOf(tableId)) {
            if (field.isActiveFlag() || !activeOnly) {
                shown.add(new RecordCustomField(field, field.getListId() > 0 ? requests.lists.load(field.getListId()) : null));
            }
        }
        return shown;
    }

    /** The record type's active custom fields, each with the record's value of its name. */
    static ArrayList<RecordCustomField> withValues(Store store, int tableId, Map<String, String> values) {
        ArrayList<RecordCustomField> shown = shownOn(store, tableId, true);
        for (RecordCustomField field : shown) {
            field.setInfo(values.get(field.getName()));
        }
        return shown;
    }

    /** The custom field values a record's save sends (KeyConst.CUSTOM_FIELDS), by field name. */
    static HashMap<String, String> values(EVEvent request) {
        return values(request.getList(KeyConst.CUSTOM_FIELDS, CustomField.class));
    }

    /** The values of a record's custom fields (CustomField objects; none for null), by field name. */
    static HashMap<String, String> values(List<?> fields) {
        HashMap<String, String> values = new HashMap<>();
        for (Object field : fields == null ? List.of() : fields) {
            values.put(((CustomField) field).getName(), ((CustomField) field).getInfo());
        }
        return values;
    }

    /**
     * Keeps of found the records (held giving each one's custom field values by field name) that
     * hold every value the search's custom fields send (KeyConst.CUSTOM_FIELDS; a field left empty
     * or a checkbox left unticked, "0", asks for none): a text field's value is held by one that
     * contains it, ignoring case (as Store.search matches texts), any other field's by an equal one.
     */
    static <T> void keepHolding(EVEvent request, List<T> found, Function<T, Map<String, String>> held) {
        for (CustomField field : request.getList(KeyConst.CUSTOM_FIELDS, CustomField.class)) {
            String wanted = field.getInfo() == null ? "" : field.getInfo().trim().toLowerCase(Locale.ROOT);
            boolean text = field.getType() == CustomFieldTypeConst.CFT_TEXT || field.getType() == CustomFieldTypeConst.CFT_LONG_TEXT;
            if (wanted.isEmpty() || field.getType() == CustomFieldTypeConst.CFT_CHECKBOX && wanted.equals("0")) {
                continue;
            }
            found.removeIf(record -> {
                String value = held.apply(record).get(field.getName());
                value = value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
                return text ? !value.contains(wanted) : !value.equals(wanted);
            });
        }
    }

    /**
     * The custom fields (of every record type) matching the search's name, description, active
     * and required values and, when one is chosen (an ID above 0), its type and list; a page of
     * them by ID and name.
     */
    private EVEvent getCustomfieldSearchList(EVEvent request, ClientConnection connection) {
        int type = request.contains(KeyConst.TYPE) ? request.getInt(KeyConst.TYPE) : 0;
        int list = request.contains(KeyConst.LIST) ? request.getInt(KeyConst.LIST) : 0;
        List<CustomFieldFPO> found = new ArrayList<>();
        for (CustomFieldFPO field : fields.find(request)) {
            if ((type <= 0 || field.getCustomFieldTypeId() == type) && (list <= 0 || field.getListId() == list)) {
                found.add(field);
            }
        }
        ArrayList<RecordTypeSearch> rows = new ArrayList<>();
        for (CustomFieldFPO field : Records.page(request, found)) {
            rows.add(new RecordTypeSearch(field.getId(), field.getName()));
        }
        return Records.pageReply(request, found, rows);
    }

    private EVEvent getCustomLists(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("customLists", new ArrayList<>(lists.list()));
        return reply;
    }

    private EVEvent getCustomList(EVEvent request, ClientConnection connection) {
        CustomList found = null;
        if (request.contains("customListID")) {
            found = lists.load(request.getInt("customListID"));
        } else {
            for (CustomList list : lists.list()) {
                if (list.getName().equalsIgnoreCase(request.getString("customListName"))) {
                    found = list;
                }
            }
        }
        if (found == null) {
            return EVEventUtil.exceptionEvent(request, "There is no such custom list.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("customList", found);
        return reply;
    }

    private synchronized EVEvent saveCustomList(EVEvent request, ClientConnection connection) {
        CustomList sent = (CustomList) request.getObject("customList");
        String name = sent.getName() == null ? "" : sent.getName().trim();
        if (name.isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "The list must have a name.");
        }
        for (CustomList other : lists.list()) {
            if (other.getId() != sent.getId() && other.getName().equalsIgnoreCase(name)) {
                return EVEventUtil.exceptionEvent(request, "A list named " + name + " already exists.");
            }
        }
        int next = 0;
        for (CustomList list : lists.list()) {
            for (CustomListItemFPO item : list.getCustomListItems()) {
                next = Math.max(next, item.getId());
            }
        }
        for (CustomListItemFPO item : sent.getCustomListItems()) {
            if (item.getId() <= 0) {
                item.setId(++next);
            }
        }
        sent.setName(name);
        lists.save(sent);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("customList", sent);
        return reply;
    }

    private synchronized EVEvent deleteCustomList(EVEvent request, ClientConnection connection) {
        int id = request.getInt("customListID");
        for (CustomFieldFPO field : fields.list()) {
            if (field.getListId() == id) {
                return EVEventUtil.exceptionEvent(request, "The list is in use by the custom field " + field.getName()
                        + " and cannot be deleted.");
            }
        }
        if (!lists.delete(id)) {
            return EVEventUtil.exceptionEvent(request, "There is no such custom list.");
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
