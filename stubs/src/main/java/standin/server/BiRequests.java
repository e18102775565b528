// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "BI Editor" and "BI Report" modules' requests.
package standin.server;

import com.dortevia.fbdata.AuditRecord;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.bi.BiReportAccessFpo;
import com.dortevia.fbdata.bi.BiReportFpo;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.dortevia.fbdata.general.BiScriptSearch;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.common.CacheListType;
import com.peldatec.client.repository.FBDataCache;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.bi.BiScriptTypeConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BI scripts (BiScriptFpo, kind "BI_SCRIPT_FPO": pages, templates, styles, scripts, images) and
 * the BI reports a published page makes (BiReportFpo, kind "BI_REPORT", one per page, named and
 * described as the page). A script's name is required, holds no '_' and is unique among the
 * scripts of its type. A page's includes ({% Type name %}) are replaced by the included script
 * of that type and name, itself with its includes replaced; the BI report and dashboard pages
 * load a report's page so. Each save of a script keeps its former code in the script's history
 * (AuditRecord, kind "BI_SCRIPT_AUDIT"), newest first; the script list and search give
 * BiScriptSearch rows (include name = the script's name). A report keeps, under its ID
 * ("BI_REPORT_EXTRAS"), the access level of each user group (as published or saved; a group not
 * set has none) and the data its page saves (saveReportData); a user's level to a report is the
 * highest its groups were given, sent with its login (accessOf). A page's heading address
 * (getCompanyAddress) is the company's name and main address, as the company module keeps it
 * (until saved, the settings' address), with its country when asked for; a customer's parent name
 * (getParentName) is the name of the customer of that ID (none when there is no such customer);
 * the tracking of orders' items (getAllTrackingInfo: "tableName" SO, TO or WO, whose items picks
 * picked, or PO, whose items receipts received; "id" the orders' IDs, comma separated) is a JSON
 * array of rows, one for each tracking value of each picked or received item: orderId, orderNum,
 * itemId (the order line's ID), partNumber, quantity, trackingName and trackingValue (serial
 * numbers comma separated). The server's high value report (getHighValueReport) and its API
 * (runApiRequest, RequestProcessor processApiCall) are not rebuilt: they are refused.
 */
public final class BiRequests {

    static final String SCRIPT_KIND = "BI_SCRIPT_FPO";
    static final String REPORT_KIND = "BI_REPORT";
    static final String AUDIT_KIND = "BI_SCRIPT_AUDIT";
    private static final Pattern INCLUDE = Pattern.compile("\\{%\\s*(\\w+)\\s+([^%]+?)\\s*%\\}");

    private final Records<BiScriptFpo> scripts;
    private final Records<BiReportFpo> reports;
    private final Records<AuditRecord> audits;
    private final Records<ReportExtras> extras;
    private final Store store;
    private final Settings settings;

    /** What a BI report keeps besides its record: the groups' access levels, the page's data. */
    static final class ReportExtras implements Serializable {
        private static final long serialVersionUID = 1L;
        int id;
        ArrayList<BiReportAccessFpo> access = new ArrayList<>();
        String data;
    }

    public BiRequests(Settings settings, Store store) {
        this.settings = settings;
        this.store = store;
        this.extras = new Records<>(store, "BI_REPORT_EXTRAS", e -> e.id, (e, id) -> e.id = id);
        this.scripts = new Records<>(store, SCRIPT_KIND, BiScriptFpo::getId, BiScriptFpo::setId)
            .field(KeyConst.NAME.getString(), BiScriptFpo::getName)
            .field(KeyConst.DESCRIPTION.getString(), BiScriptFpo::getDescription)
            .field(KeyConst.CODE.getString(), BiScriptFpo::getData)
            .field(KeyConst.NOTE.getString(), BiScriptFpo::getNote)
            .field(KeyConst.ACTIVE_FLAG.getString(), BiScriptFpo::isActive);
        this.audits = new Records<>(store, AUDIT_KIND, AuditRecord::getId, AuditRecord::setId);
        this.reports = new Records<>(store, REPORT_KIND, BiReportFpo::getId, BiReportFpo::setId)
            .field(KeyConst.NAME.getString(), BiReportFpo::getName)
            .field(KeyConst.DESCRIPTION.getString(), BiReportFpo::getDescription);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MethodConst.SAVE_BI_SCRIPT, this::saveBiScript);
        dispatcher.register(MethodConst.GET_BI_SCRIPT, this::getBiScript);
        dispatcher.register(MethodConst.GET_BI_SCRIPT_SEARCH_LIST, this::searchBiScripts);
        dispatcher.register(CacheListType.BI_SCRIPT.getModuleName(), CacheListType.BI_SCRIPT.getMethodName(), this::biScriptList);
        dispatcher.register(MethodConst.GET_BI_SCRIPT_HISTORY, this::getBiScriptHistory);
        dispatcher.register(MethodConst.GET_BI_SCRIPT_EXPORT_DATA, this::getBiScriptExportData);
        dispatcher.register(MethodConst.DELETE_BI_SCRIPT, this::deleteBiScript);
        dispatcher.register(MethodConst.CLONE_BI_SCRIPT, this::cloneBiScript);
        dispatcher.register(MethodConst.REPLACE_INCLUDES_BI_SCRIPT, this::replaceIncludes);
        dispatcher.register(MethodConst.BI_REPORT_SEARCH_LIST, (request, connection) -> reports.search(request));
        dispatcher.register(MethodConst.BI_REPORT_LOAD, this::biReportLoad);
        dispatcher.register(MethodConst.BI_REPORT_SAVE, this::biReportSave);
        dispatcher.register(MethodConst.BI_REPORT_DELETE, this::biReportDelete);
        dispatcher.register(MethodConst.BI_REPORT_CLONE, this::biReportClone);
        dispatcher.register(MethodConst.BI_REPORT_SAVE_PARAMETERS, this::biReportSaveParameters);
        dispatcher.register(MethodConst.BI_REPORT_ACCESS_LIST, (request, connection) -> accessReply(request, 0));
        dispatcher.register(MethodConst.BI_REPORT_LOAD_DATA, this::biReportLoadData);
        dispatcher.register(MethodConst.BI_REPORT_SAVE_DATA, this::biReportSaveData);
        dispatcher.register(MethodConst.GET_COMPANY_REPORT_ADDRESS, this::companyReportAddress);
        dispatcher.register(MethodConst.GET_CUSTOMER_PARENT_NAME, this::customerParentName);
        dispatcher.register(MethodConst.GET_ALL_TRACKING_INFO, this::allTrackingInfo);
        dispatcher.register(MethodConst.GET_HIGH_VALUE_REPORT, (request, connection) ->
                EVEventUtil.exceptionEvent(request, "The stand-in server does not make the server's high value report."));
        dispatcher.register(MethodConst.REQUEST_PROCESSOR_API_CALL, (request, connection) ->
                EVEventUtil.exceptionEvent(request, "The stand-in server does not process the server's API calls."));
    }

    @SuppressWarnings("unchecked")
    private EVEvent companyReportAddress(EVEvent request, ClientConnection connection) {
        List<Address> saved = (List<Address>) store.get(CompanyModuleRequests.ADDRESSES, CompanyModuleRequests.ID);
        Address main = saved != null && !saved.isEmpty() ? saved.get(0) : CompanyModuleRequests.settingsAddress(settings, store);
        Address address = new Address();
        address.setStreet(main.getStreet());
        address.setCity(main.getCity());
        address.setZip(main.getZip());
        address.setState(main.getState());
        if (request.contains(KeyConst.SHOW_COUNTRY) && request.getBoolean(KeyConst.SHOW_COUNTRY)) {
            address.setCountry(main.getCountry());
        }
        String name = store.getProperty(SystemPropertyConst.PROPERTY_COMPANY_NAME.getName());
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.ADDRESS, (name == null ? "" : name + "\n") + address.toStringAddressOnly());
        return reply;
    }

    private EVEvent customerParentName(EVEvent request, ClientConnection connection) {
        CustomerSearchImpl customer = (CustomerSearchImpl) store.get(CustomerRequests.KIND, request.getInt(KeyConst.ID));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        if (customer != null) {
            reply.add(KeyConst.NAME, customer.getName());
        }
        return reply;
    }

    /** The tracking of the items of the orders of the type "tableName" and the IDs "id" (see the class). */
    private EVEvent allTrackingInfo(EVEvent request, ClientConnection connection) {
        String table = String.valueOf(request.getString(KeyConst.TableName)).trim().toUpperCase();
        if (!List.of("SO", "TO", "WO", "PO").contains(table)) {
            return EVEventUtil.exceptionEvent(request, "The tracking of " + table + " records is not kept.");
        }
        OrderTypeConst type = OrderTypeConst.valueOf(table);
        List<Integer> ids = new ArrayList<>();
        for (String id : String.valueOf(request.getString(KeyConst.ID)).split(",")) {
            if (!id.isBlank()) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        JSONArray rows = new JSONArray();
        for (Serializable pick : store.list(PickRequests.KIND)) {
            for (PickItem item : ((Pick) pick).getItemsList()) {
                if (item.getOrderTypeID() == type.getId() && ids.contains(item.getOrderID())) {
                    trackingRows(rows, item.getOrderID(), item.getOrderNum(), type == OrderTypeConst.SO ? item.getSoItemId()
                            : type == OrderTypeConst.TO ? item.getXoItemId() : item.getWoItemId(), item.getPart().getNum(), item.getQty(), item.getTracking());
                }
            }
        }
        for (Serializable each : type == OrderTypeConst.PO ? store.list(ReceivingRequests.KIND) : List.<Serializable>of()) {
            ReceivingRequests.Receipt receipt = (ReceivingRequests.Receipt) each;
            for (ReceiveItem item : receipt.xoId == 0 && ids.contains(receipt.fpo.getPoId()) ? receipt.items : List.<ReceiveItem>of()) {
                for (ReceivedReceipt received : item.getReceivedReceipts() == null ? List.<ReceivedReceipt>of() : item.getReceivedReceipts().getReceivedReceipts()) {
                    trackingRows(rows, receipt.fpo.getPoId(), receipt.orderNum, item.getPoItemId(), item.getPart().getNum(), received.getQuantity(), received.getTracking());
                }
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.TRACKING_DATA, rows.toString());
        return reply;
    }

    /** Adds a row for each tracking value of an order's item. */
    private static void trackingRows(JSONArray rows, int orderId, String orderNum, int itemId, String partNumber, Quantity quantity, Tracking tracking) {
        for (TrackingItem value : tracking == null ? List.<TrackingItem>of() : tracking.getTrackingItemList()) {
            rows.put(new JSONObject().put("orderId", orderId).put("orderNum", orderNum).put("itemId", itemId)
                    .put("partNumber", partNumber).put("quantity", quantity == null ? null : quantity.toStringStorageValue())
                    .put("trackingName", value.getPartTracking() == null ? "" : value.getPartTracking().getName())
                    .put("trackingValue", value.toString(false, false, Integer.MAX_VALUE)));
        }
    }

    /** Saves one script (BI_SCRIPT) or several (BI_SCRIPT_LIST, imported); PUBLISH publishes them. */
    @SuppressWarnings("unchecked")
    private EVEvent saveBiScript(EVEvent request, ClientConnection connection) {
        List<BiScriptFpo> sent = new ArrayList<>();
        if (request.contains(KeyConst.BI_SCRIPT_LIST)) {
            sent.addAll(request.getList(KeyConst.BI_SCRIPT_LIST, BiScriptFpo.class));
        } else if (request.contains(KeyConst.BI_SCRIPT)) {
            sent.add((BiScriptFpo) request.getObject(KeyConst.BI_SCRIPT));
        }
        for (BiScriptFpo script : sent) {
            String error = check(script);
            if (error != null) {
                return EVEventUtil.exceptionEvent(request, new ExceptionMainFree(error));
            }
        }
        for (BiScriptFpo script : sent) {
            if (request.contains(KeyConst.PUBLISH)) {
                script.setPublished(request.getBoolean(KeyConst.PUBLISH));
            }
            BiScriptFpo former = script.getId() > 0 ? scripts.load(script.getId()) : null;
            if (former != null && former.getData() != null && !former.getData().equals(script.getData())) {
                audits.save(new AuditRecord(0, script.getId(), new Date(), connection.getUser() == null ? "" : connection.getUser().name(), former.getData()));
            }
            scripts.save(script);
            publish(script);
            BiReportFpo report = reportOf(script.getId());
            if (report != null && request.contains(KeyConst.BI_REPORT_ACCESS)) {
                saveAccess(report.getId(), request);
            }
        }
        scriptsChanged(connection);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        if (sent.size() == 1) {
            reply.addObject(KeyConst.BI_SCRIPT, sent.get(0));
        }
        return reply;
    }

    /** The scripts matching the search (TYPE -1: of any type), as search rows. */
    private EVEvent searchBiScripts(EVEvent request, ClientConnection connection) {
        int type = request.contains(KeyConst.TYPE) ? request.getInt(KeyConst.TYPE) : -1;
        List<BiScriptSearch> rows = new ArrayList<>();
        for (BiScriptFpo script : scripts.find(request)) {
            if (type < 0 || script.getTypeId() == type) {
                rows.add(searchRow(script));
            }
        }
        return Records.pageReply(request, rows);
    }

    /** The client's cached list of all scripts (the include dialog picks from it). */
    private EVEvent biScriptList(EVEvent request, ClientConnection connection) {
        List<Serializable> rows = new ArrayList<>();
        for (BiScriptFpo script : scripts.list()) {
            rows.add(searchRow(script));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addZip(FBDataCache.KEY_WHOLE_LIST, rows);
        return reply;
    }

    /** Sends the client that changed the scripts their list anew, for its cache (the include dialog). */
    private void scriptsChanged(ClientConnection connection) {
        ArrayList<BiScriptSearch> rows = new ArrayList<>();
        for (BiScriptFpo script : scripts.list()) {
            rows.add(searchRow(script));
        }
        try {
            connection.send(FBDataCacheImpl.recordBroadcastRefresh("BI Editor", CacheListTypeConst.BI_SCRIPT.getId(), rows));
        } catch (IOException e) {
            // the client has gone; it reads the list again at its next login
        }
    }

    private static BiScriptSearch searchRow(BiScriptFpo script) {
        return new BiScriptSearch(script.getId(), script.getName(), script.getType(), script.isActive(), script.getName());
    }

    /** The former versions of a script, newest first. */
    private EVEvent getBiScriptHistory(EVEvent request, ClientConnection connection) {
        int id = request.getInt(KeyConst.ID);
        List<AuditRecord> history = new ArrayList<>();
        for (AuditRecord audit : audits.list()) {
            if (audit.getRecordId() == id) {
                history.add(0, audit);
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.AUDIT_LIST, history);
        return reply;
    }

    /** The script as stored with the scripts it includes, for saving to files. */
    private EVEvent getBiScriptExportData(EVEvent request, ClientConnection connection) {
        BiScriptFpo script = scripts.load(request.getInt(KeyConst.ID));
        if (script == null) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The script no longer exists."));
        }
        List<BiScriptFpo> export = new ArrayList<>();
        collectIncludes(script, export);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.BI_SCRIPT_LIST, export);
        return reply;
    }

    private void collectIncludes(BiScriptFpo script, List<BiScriptFpo> export) {
        if (script == null || export.stream().anyMatch(saved -> saved.getId() == script.getId())) {
            return;
        }
        export.add(script);
        Matcher include = INCLUDE.matcher(script.getData() == null ? "" : script.getData());
        while (include.find()) {
            collectIncludes(included(include.group(1), include.group(2)), export);
        }
    }

    private String check(BiScriptFpo script) {
        if (script == null || script.getName() == null || script.getName().isBlank()) {
            return "Name is required.";
        } else if (script.getName().contains("_")) {
            return "Name cannot contain '_'.";
        }
        for (BiScriptFpo other : scripts.list()) {
            if (other.getId() != script.getId() && other.getTypeId() == script.getTypeId()
                    && other.getName().equalsIgnoreCase(script.getName())) {
                return "A script of that type named " + other.getName() + " already exists.";
            }
        }
        return null;
    }

    /** A published page has its BI report (named and described as the page); unpublished, none. */
    private void publish(BiScriptFpo script) {
        BiReportFpo report = reportOf(script.getId());
        if (script.getType() != BiScriptTypeConst.PAGE || !script.isPublished()) {
            if (report != null) {
                reports.delete(report.getId());
            }
            return;
        }
        if (report == null) {
            report = new BiReportFpo();
            report.setBiScriptId(script.getId());
        }
        report.setName(script.getName());
        report.setDescription(script.getDescription());
        reports.save(report);
    }

    private BiReportFpo reportOf(int scriptId) {
        for (BiReportFpo report : reports.list()) {
            if (report.getBiScriptId() == scriptId) {
                return report;
            }
        }
        return null;
    }

    private EVEvent getBiScript(EVEvent request, ClientConnection connection) {
        BiScriptFpo script = scripts.load(request.getInt(KeyConst.ID));
        if (script == null) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The script no longer exists."));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.BI_SCRIPT, script);
        return reply;
    }

    private EVEvent deleteBiScript(EVEvent request, ClientConnection connection) {
        int id = request.getInt(KeyConst.ID);
        if (!scripts.delete(id)) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The script no longer exists."));
        }
        BiReportFpo report = reportOf(id);
        if (report != null) {
            reports.delete(report.getId());
        }
        scriptsChanged(connection);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** A copy of the script, unpublished, named "Copy of" and a number where that name is taken. */
    private EVEvent cloneBiScript(EVEvent request, ClientConnection connection) {
        BiScriptFpo script = scripts.load(request.getInt(KeyConst.ID));
        if (script == null) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("Unable to duplicate the script."));
        }
        BiScriptFpo copy = new BiScriptFpo();
        copy.setType(script.getType());
        copy.setData(script.getData());
        copy.setDescription(script.getDescription());
        copy.setNote(script.getNote());
        copy.setActive(true);
        copy.setName("Copy of " + script.getName());
        for (int n = 2; check(copy) != null; n++) {
            copy.setName("Copy of " + script.getName() + " " + n);
        }
        scripts.save(copy);
        scriptsChanged(connection);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.BI_SCRIPT, copy);
        return reply;
    }

    private EVEvent replaceIncludes(EVEvent request, ClientConnection connection) {
        BiScriptFpo script = (BiScriptFpo) request.getObject(KeyConst.BI_SCRIPT);
        BiScriptFpo merged = new BiScriptFpo();
        merged.setId(script.getId());
        merged.setName(script.getName());
        merged.setType(script.getType());
        merged.setData(withIncludes(script.getData(), 0));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.BI_SCRIPT, merged);
        return reply;
    }

    /** The text with each include replaced by the included script's (an unknown one by nothing). */
    private String withIncludes(String data, int depth) {
        if (data == null || depth > 10) {
            return data;
        }
        Matcher include = INCLUDE.matcher(data);
        StringBuilder merged = new StringBuilder();
        while (include.find()) {
            BiScriptFpo included = included(include.group(1), include.group(2));
            String text = included == null ? "" : withIncludes(included.getData(), depth + 1);
            include.appendReplacement(merged, Matcher.quoteReplacement(text == null ? "" : text));
        }
        include.appendTail(merged);
        return merged.toString();
    }

    /** The script of that type and name (case ignored), or null. */
    private BiScriptFpo included(String type, String name) {
        BiScriptFpo included = null;
        for (BiScriptFpo candidate : scripts.list()) {
            if (candidate.getType() != null && candidate.getType().getName().equalsIgnoreCase(type)
                    && candidate.getName().equalsIgnoreCase(name)) {
                included = candidate;
            }
        }
        return included;
    }

    /** A BI report with its page. */
    private EVEvent biReportLoad(EVEvent request, ClientConnection connection) {
        BiReportFpo report = reports.load(request.getInt(KeyConst.ID));
        if (report == null) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The BI report no longer exists."));
        }
        return reportReply(request, report);
    }

    /** The report with its page and the groups' access levels, as the BI report module loads it. */
    private EVEvent reportReply(EVEvent request, BiReportFpo report) {
        EVEvent reply = accessReply(request, report.getId());
        reply.addObject(KeyConst.BI_REPORT, report);
        BiScriptFpo page = scripts.load(report.getBiScriptId());
        if (page != null) {
            reply.addObject(KeyConst.BI_SCRIPT, page);
        }
        return reply;
    }

    /** Each user group's access level to the report (none where not set; report 0: a new one). */
    private EVEvent accessReply(EVEvent request, int reportId) {
        ReportExtras saved = extras.load(reportId);
        ArrayList<BiReportAccessFpo> access = new ArrayList<>();
        for (Serializable record : store.list(UserGroupRequests.KIND)) {
            UserGroupRequests.Group group = (UserGroupRequests.Group) record;
            BiReportAccessFpo level = new BiReportAccessFpo();
            level.setUserGroupId(group.getId());
            level.setUserGroupName(group.group.getName());
            for (BiReportAccessFpo set : saved == null ? new ArrayList<BiReportAccessFpo>() : saved.access) {
                if (set.getUserGroupId() == group.getId()) {
                    level.setAccessLevel(set.getAccessLevel());
                }
            }
            access.add(level);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.BI_REPORT_ACCESS, access);
        return reply;
    }

    /** The user's access level to each BI report (report ID to level ID): the highest of its groups'. */
    static HashMap<Integer, Integer> accessOf(Store store, int userId) {
        Set<Integer> groups = UserGroupRequests.groupsOf(store, userId).keySet();
        HashMap<Integer, Integer> levels = new HashMap<>();
        for (Serializable record : store.list("BI_REPORT_EXTRAS")) {
            ReportExtras saved = (ReportExtras) record;
            for (BiReportAccessFpo set : saved.access) {
                if (groups.contains(set.getUserGroupId())) {
                    levels.merge(saved.id, set.getAccessLevel().getId(), Math::max);
                }
            }
        }
        return levels;
    }

    private ReportExtras extrasOf(int reportId) {
        ReportExtras saved = extras.load(reportId);
        if (saved == null) {
            saved = new ReportExtras();
            saved.id = reportId;
        }
        return saved;
    }

    private void saveAccess(int reportId, EVEvent request) {
        ReportExtras saved = extrasOf(reportId);
        saved.access = new ArrayList<>(request.getList(KeyConst.BI_REPORT_ACCESS, BiReportAccessFpo.class));
        store.put("BI_REPORT_EXTRAS", reportId, saved);
    }

    private EVEvent biReportSave(EVEvent request, ClientConnection connection) {
        BiReportFpo report = (BiReportFpo) request.getObject(KeyConst.BI_REPORT);
        if (report == null || report.getName() == null || report.getName().isBlank()) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("Can't save without Report name."));
        } else if (report.getDescription() == null || report.getDescription().isBlank()) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("Can't save without Report description."));
        }
        reports.save(report);
        if (request.contains(KeyConst.BI_REPORT_ACCESS)) {
            saveAccess(report.getId(), request);
        }
        return reportReply(request, report);
    }

    /** A copy of the report on the same page, named "Copy of" the report. */
    private EVEvent biReportClone(EVEvent request, ClientConnection connection) {
        BiReportFpo report = reports.load(request.getInt(KeyConst.ID));
        if (report == null) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The BI report no longer exists."));
        }
        BiReportFpo copy = new BiReportFpo();
        copy.setBiScriptId(report.getBiScriptId());
        copy.setName("Copy of " + report.getName());
        copy.setDescription(report.getDescription());
        copy.setWidget(report.isWidget());
        copy.getParams().getMap().putAll(report.getParams().getMap());
        reports.save(copy);
        ReportExtras saved = extras.load(report.getId());
        if (saved != null) {
            ReportExtras copied = extrasOf(copy.getId());
            copied.access = new ArrayList<>(saved.access);
            store.put("BI_REPORT_EXTRAS", copy.getId(), copied);
        }
        return reportReply(request, copy);
    }

    /** The report's saved settings (its parameters' values) replaced by those sent; none: deleted. */
    private EVEvent biReportSaveParameters(EVEvent request, ClientConnection connection) {
        BiReportFpo report = reports.load(request.getInt(KeyConst.ID));
        if (report == null) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The BI report no longer exists."));
        }
        report.getParams().getMap().clear();
        if (request.contains(KeyConst.BI_REPORT_PARAMETERS)) {
            report.getParams().getMap().putAll(request.getMap(KeyConst.BI_REPORT_PARAMETERS, String.class, String.class));
        }
        reports.save(report);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent biReportLoadData(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        ReportExtras saved = extras.load(request.getInt(KeyConst.ID));
        if (saved != null && saved.data != null) {
            reply.add(KeyConst.BI_REPORT_DATA, saved.data);
        }
        return reply;
    }

    private EVEvent biReportSaveData(EVEvent request, ClientConnection connection) {
        int reportId = request.getInt(KeyConst.ID);
        if (reports.load(reportId) == null) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The BI report no longer exists."));
        }
        ReportExtras saved = extrasOf(reportId);
        saved.data = request.getString(KeyConst.BI_REPORT_DATA);
        store.put("BI_REPORT_EXTRAS", reportId, saved);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent biReportDelete(EVEvent request, ClientConnection connection) {
        BiReportFpo report = (BiReportFpo) request.getObject(KeyConst.BI_REPORT);
        if (report == null || !reports.delete(report.getId())) {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The BI report no longer exists."));
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
