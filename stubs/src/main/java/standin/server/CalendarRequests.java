// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Calendar" module's requests.
package standin.server;

import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.fbdata.misc.CalCategory;
import com.dortevia.fbdata.misc.CalCategoryFpo;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbdata.misc.CalEvent;
import com.dortevia.fbdata.misc.CalEventFpo;
import com.dortevia.fbdata.sales.SOSearch;
import com.dortevia.fbdata.sales.SalesOrderFpo;
import com.dortevia.sdk.constants.CalCategoryConst;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.WO;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.so.SO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.CalendarModule;
import com.peldatec.util.KeyConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Calendar events ("CalEvent") and categories ("CalCategory"). The categories of CalCategoryConst
 * are the server's own (read-only but for their colour, made at start when missing); company, order and work order are
 * top-level, sales and purchase orders sit under order and the work order statuses under work
 * order. An event needs a name and two dates at least a minute apart. The activities of a range
 * are the events touching it and, when asked, the work orders of issued manufacture orders (kept
 * by ManufacturingRequests, under "MO") whose scheduled days touch it and the sales orders (not
 * estimates, voided or cancelled) whose first ship date lies in it; moving an event saves it with
 * its new dates, moving an entered work order gives it its new scheduled start and end (as does
 * its calendar dialog, "Work Order" saveWOSearch, with its note and category), moving a sales
 * order not yet fulfilled gives it the new first ship date. Deleting a category moves its
 * events and sub-categories to its parent. User properties are kept per user and property
 * category (PropertyRequests); the calendar keeps its shown categories and its default category
 * under category 4, which its categories are answered with. Events and categories are kept and sent
 * as CalEventFpo and CalCategoryFpo, the types some callers read the lists as.
 */
public final class CalendarRequests {

    static final String EVENT_KIND = "CalEvent";
    static final String CATEGORY_KIND = "CalCategory";

    private final Store store;
    private final Records<CalEvent> events;
    private final Records<CalCategory> categories;

    public CalendarRequests(Store store) {
        this.store = store;
        this.events = new Records<>(store, EVENT_KIND, CalEvent::getId, CalEvent::setId);
        this.categories = new Records<>(store, CATEGORY_KIND, CalCategory::getId, CalCategory::setId);
        for (CalCategoryConst c : CalCategoryConst.values()) {
            if (categories.load(c.getId()) == null) {
                store.put(CATEGORY_KIND, c.getId(), new CalCategoryFpo(c.getId(), c.getName(), parentOf(c), true, "3399FF"));
            }
        }
    }

    private static Integer parentOf(CalCategoryConst c) {
        switch (c) {
            case SO:
            case PO:
                return CalCategoryConst.ORDER.getId();
            case WO_ENTERED:
            case WO_STARTED:
            case WO_FULFILLED:
                return CalCategoryConst.WO.getId();
            default:
                return 0;
        }
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MethodConst.GET_CALENDAR_CATEGORIES, this::getCalCategories);
        dispatcher.register(MethodConst.GET_CALENDAR_ACTIVITIES, this::getCalendarActivities);
        dispatcher.register(MethodConst.SEARCH_CALENDAR_EVENTS, this::searchCalendarEvents);
        dispatcher.register("Calendar", "getCalEvent", this::getCalEvent);
        dispatcher.register("Calendar", "saveCalEvent", this::saveCalEvent);
        dispatcher.register("Calendar", "moveEvents", this::moveEvents);
        dispatcher.register("Calendar", "deleteCalEventByID", this::deleteCalEvent);
        dispatcher.register("Calendar", "saveCategory", this::saveCategory);
        dispatcher.register("Calendar", "deleteCalCategoryByID", this::deleteCategory);
        dispatcher.register("Work Order", "saveWOSearch", this::saveWOSearch);
    }

    /** The user's calendar settings: the user properties of category 4 (see PropertyRequests). */
    @SuppressWarnings("unchecked")
    private HashMap<String, String> calendarProperties(ClientConnection connection) {
        Serializable saved = store.get(PropertyRequests.USER_PROPERTIES_KIND + 4, connection.getUser().id());
        return saved == null ? new HashMap<>() : new HashMap<>((HashMap<String, String>) saved);
    }

    // ----- categories

    private EVEvent getCalCategories(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList("calCategories", new ArrayList<>(categories.list()));
        reply.addMap("propertyList", calendarProperties(connection));
        return reply;
    }

    private EVEvent saveCategory(EVEvent request, ClientConnection connection) {
        CalCategory category = request.getObject(CalendarModule.KEY_CATEGORY, CalCategory.class);
        if (category == null || category.getName() == null || category.getName().isBlank()) {
            return EVEventUtil.exceptionEvent(request, "A category needs a name.");
        }
        CalCategory stored = categories.load(category.getId());
        if (stored != null && stored.isReadOnly()) {
            // the server's own categories keep their name and place; their colour changes
            category = new CalCategoryFpo(stored.getId(), stored.getName(), stored.getParentID(), true, category.getColor());
        } else {
            category = new CalCategoryFpo(stored == null ? 0 : category.getId(), category.getName(), category.getParentID(),
                    false, category.getColor());
        }
        categories.save(category);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(CalendarModule.KEY_CATEGORY, category);
        return reply;
    }

    private EVEvent deleteCategory(EVEvent request, ClientConnection connection) {
        int id = request.getInt("calEventID");
        CalCategory category = categories.load(id);
        if (category == null) {
            return EVEventUtil.exceptionEvent(request, "The category no longer exists.");
        }
        if (category.isReadOnly()) {
            return EVEventUtil.exceptionEvent(request, "The category " + category.getName() + " is read only and cannot be deleted.");
        }
        int parent = category.getParentID() == null ? 0 : category.getParentID();
        int moveTo = parent > 0 ? parent : CalCategoryConst.COMPANY.getId();
        for (CalEvent event : events.list()) {
            if (event.getCategoryID() == id) {
                event.setCategoryID(moveTo);
                events.save(event);
            }
        }
        for (CalCategory child : categories.list()) {
            if (child.getParentID() != null && child.getParentID() == id) {
                child.setParentID(parent);
                categories.save(child);
            }
        }
        categories.delete(id);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    // ----- events

    private static CalEventFpo fpo(CalEvent event) {
        CalEventFpo fpo = new CalEventFpo();
        fpo.setId(event.getId());
        fpo.setName(event.getName());
        fpo.setLocation(event.getLocation());
        fpo.setNote(event.getNote());
        fpo.setCategoryID(event.getCategoryID());
        fpo.setAllDay(event.isAllDay());
        fpo.setDateStart(event.getDateStart());
        fpo.setDateEnd(event.getDateEnd());
        return fpo;
    }

    private static Date date(EVEvent request, Object key) {
        Object value = request.getObject(key);
        return value instanceof Date ? (Date) value : request.getDate(key);
    }

    private EVEvent getCalEvent(EVEvent request, ClientConnection connection) {
        CalEvent event = events.load(((Number) request.getObject("calEventID")).intValue());
        if (event == null) {
            return EVEventUtil.exceptionEvent(request, "The calendar event no longer exists.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.CAL_EVENT, event);
        return reply;
    }

    /** The error of an event that cannot be saved, or null. */
    private String check(CalEvent event) {
        if (event == null || event.getName() == null || event.getName().trim().isEmpty()) {
            return "Calendar event requires an Event.";
        }
        if (event.getDateStart() == null || event.getDateEnd() == null) {
            return "Calendar event requires a Start Date and End Date.";
        }
        if (event.getDateEnd().getTime() == event.getDateStart().getTime()) { // the dialog's own rule
            return "Calendar event requires that Start Date and End Date must be at least one minute apart.";
        }
        return null;
    }

    private EVEvent saveCalEvent(EVEvent request, ClientConnection connection) {
        CalEvent event = request.getObject(KeyConst.CAL_EVENT, CalEvent.class);
        String error = check(event);
        if (error != null) {
            return EVEventUtil.exceptionEvent(request, error);
        }
        if (event.getId() > 0 && events.load(event.getId()) == null) {
            return EVEventUtil.exceptionEvent(request, "The calendar event no longer exists.");
        }
        event = fpo(event);
        events.save(event);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.CAL_EVENT, event);
        return reply;
    }

    /** An event, a sales order or a work order moved on the calendar, saved with its new dates. */
    private EVEvent moveEvents(EVEvent request, ClientConnection connection) {
        if (request.contains(KeyConst.CAL_EVENT)) {
            return saveCalEvent(request, connection);
        }
        if (request.contains(KeyConst.SO_ID)) {
            SO so = (SO) store.get(SalesOrderRequests.DETAILS_KIND, request.getInt(KeyConst.SO_ID));
            if (so == null) {
                return EVEventUtil.exceptionEvent(request, "The sales order no longer exists.");
            }
            SalesOrderFpo fpo = so.getSoFpo();
            if (fpo.getStatusId() >= SOStatusConst.FULFILLED.getId()) {
                return EVEventUtil.exceptionEvent(request, "Sales order " + fpo.getNum() + " is fulfilled; its dates cannot change.");
            }
            fpo.setDateFirstShip(date(request, KeyConst.DATE_START));
            store.put(SalesOrderRequests.DETAILS_KIND, fpo.getId(), so);
            store.put(SalesOrderRequests.KIND, fpo.getId(), fpo);
            return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        }
        MO mo = moOf(request.getInt("WOID"));
        if (mo == null) {
            return EVEventUtil.exceptionEvent(request, "The work order no longer exists.");
        }
        WO wo = workOrder(mo, request.getInt("WOID"));
        if (wo.getStatus() != WOStatusConst.ENTERED) {
            return EVEventUtil.exceptionEvent(request, "Work order " + wo.getNum() + " has started; its dates cannot change.");
        }
        wo.setDateScheduledToStart(date(request, "dateScheduled1"));
        wo.setDateScheduled(date(request, "dateScheduled2"));
        store.put("MO", mo.getID(), mo);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The issued (not voided) manufacture order holding the work order, or null. */
    private MO moOf(int woId) {
        for (Serializable stored : store.list("MO")) {
            MO mo = (MO) stored;
            if (mo.getStatus().getId() >= MOStatusConst.ISSUED.getId() && mo.getStatus() != MOStatusConst.VOID
                    && workOrder(mo, woId) != null) {
                return mo;
            }
        }
        return null;
    }

    private static WO workOrder(MO mo, int woId) {
        for (WO wo : mo.getWorkOrders()) {
            if (wo.getID() == woId) {
                return wo;
            }
        }
        return null;
    }

    /** The work order calendar dialog's save: the dates, note and category of the work order. */
    private EVEvent saveWOSearch(EVEvent request, ClientConnection connection) {
        WOSearch sent = request.getObject(KeyConst.WO, WOSearch.class);
        MO mo = sent == null ? null : moOf(sent.getId());
        if (mo == null) {
            return EVEventUtil.exceptionEvent(request, "The work order no longer exists.");
        }
        WO wo = workOrder(mo, sent.getId());
        wo.setDateScheduledToStart(sent.getDateScheduledToStart());
        wo.setDateScheduled(sent.getDateScheduledFulfillment());
        wo.setNote(sent.getNote());
        wo.setCalCategoryId(sent.getCalCategoryId() == null ? 0 : sent.getCalCategoryId());
        store.put("MO", mo.getID(), mo);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent deleteCalEvent(EVEvent request, ClientConnection connection) {
        if (!events.delete(request.getInt("calEventID"))) {
            return EVEventUtil.exceptionEvent(request, "The calendar event no longer exists.");
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent getCalendarActivities(EVEvent request, ClientConnection connection) {
        Date start = date(request, "dateStart");
        Date end = date(request, "dateEnd");
        ArrayList<CalEvent> found = new ArrayList<>();
        for (CalEvent event : events.list()) {
            if (!event.getDateEnd().before(start) && !event.getDateStart().after(end)) {
                found.add(event);
            }
        }
        ArrayList<SOSearch> orders = new ArrayList<>();
        if (request.contains("displaySO") && request.getBoolean("displaySO")) {
            for (Serializable stored : store.list(SalesOrderRequests.DETAILS_KIND)) {
                SO so = (SO) stored;
                SalesOrderFpo fpo = so.getSoFpo();
                Date ship = fpo.getDateFirstShip();
                int status = fpo.getStatusId();
                if (ship != null && !ship.before(start) && !ship.after(end) && status != SOStatusConst.ESTIMATE.getId()
                        && status != SOStatusConst.VOID.getId() && status != SOStatusConst.CANCELLED.getId()) {
                    // the customer's name as the customer list keeps it (SO.getCustomerName reads a client's cache)
                    String customer = store.get(CacheListType.CUSTOMER.name(), so.getCustomerID()) instanceof CustomerSearchImpl c ? c.getName() : "";
                    SOSearch row = new SOSearch(fpo.getId(), fpo.getNum(), customer, fpo.getCustomerPO(), status,
                            SOStatusConst.getConstant(status).getName(), fpo.getDateIssued(), fpo.getLocationGroupId());
                    row.setFulfillmentDate(ship);
                    orders.add(row);
                }
            }
        }
        ArrayList<WOSearch> workOrders = new ArrayList<>();
        if (request.contains("displayWO") && request.getBoolean("displayWO")) {
            for (Serializable stored : store.list("MO")) {
                MO mo = (MO) stored;
                if (mo.getStatus().getId() < MOStatusConst.ISSUED.getId() || mo.getStatus() == MOStatusConst.VOID) {
                    continue;
                }
                for (WO wo : mo.getWorkOrders()) {
                    Date from = wo.getDateScheduledToStart() != null ? wo.getDateScheduledToStart() : wo.getDateScheduled();
                    Date to = wo.getDateScheduled() != null ? wo.getDateScheduled() : from;
                    if (from == null || from.after(end) || to.before(start)) {
                        continue;
                    }
                    WOSearch row = ManufacturingRequests.woSearchRow(mo, wo);
                    row.setCalCategoryId(wo.getCalCategoryId());
                    workOrders.add(row);
                }
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList("calEvents", found);
        reply.addList("WOList", workOrders);
        reply.addList(KeyConst.SO_LIST, orders);
        reply.addList(KeyConst.PO_LIST, new ArrayList<>());
        return reply;
    }

    /**
     * Events whose name and location contain the texts sent (any case) that end on or after the
     * day sent (the search panel sends today by default), if one is.
     */
    private EVEvent searchCalendarEvents(EVEvent request, ClientConnection connection) {
        String name = request.contains(KeyConst.NAME) ? request.getString(KeyConst.NAME).toLowerCase() : "";
        String location = request.contains(KeyConst.LOCATION) ? request.getString(KeyConst.LOCATION).toLowerCase() : "";
        Date day = request.contains(KeyConst.DATE_SPECIFIC) ? date(request, KeyConst.DATE_SPECIFIC) : null;
        Date from = null;
        if (day != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(day);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            from = c.getTime();
        }
        ArrayList<CalEvent> found = new ArrayList<>();
        for (CalEvent event : events.list()) {
            if (String.valueOf(event.getName()).toLowerCase().contains(name)
                    && (location.isEmpty() || String.valueOf(event.getLocation()).toLowerCase().contains(location))
                    && (from == null || !event.getDateEnd().before(from))) {
                found.add(event);
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList("calEvents", found);
        return reply;
    }
}
