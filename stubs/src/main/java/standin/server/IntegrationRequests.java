// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The requests of the accounting setup and export, the Dropbox module and the "Integration"
// sign-ins for outside services (USPS, QuickBooks Online, Xero, Dropbox), and the portal's; no
// outside service is called.
package standin.server;

import com.dortevia.util.PropertyConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.accounting.ProgressInfoRowData;
import com.peldatec.common.data.accounting.SelectASManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The accounting setup is kept whole in the store (the last one saved); its default accounts are
 * read back from it. The accounting systems, Dropbox and USPS are outside services and sign-in
 * services: connecting and signing in are refused with "not connected", so the client shows its
 * own not-connected paths. The Dropbox module associations (which modules keep files) are kept in
 * the store's properties. The export posts the saved sales orders, purchase orders and receipts:
 * the store keeps when each was posted; a standard export (and mark as posted) takes those not
 * yet posted, a repost also those posted in its date range; a sales order's save asks whether it
 * was posted (hasSomethingBeenPosted).
 */
public final class IntegrationRequests {

    static final String SETUP_KIND = "AccountingSetup";
    static final String DROPBOX_ASSOCIATION = "DropboxModuleAssociation.";
    static final String POSTED_KIND = "AccountingPosted";
    private static final String[][] POSTED_RECORDS = {
            {SalesOrderRequests.KIND, "Sales Orders"}, {PORequests.KIND, "Purchase Orders"}, {ReceivingRequests.KIND, "Receipts"}};

    private ArrayList<ProgressInfoRowData> lastExport = new ArrayList<>();

    private final Store store;

    public IntegrationRequests(Store store) {
        this.store = store;
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Accounting", "saveAccountingSetup", this::saveAccountingSetup);
        dispatcher.register("Accounting", "getDefaultAccounts", this::getDefaultAccounts);
        dispatcher.register(MethodConst.ACCOUNTING_CONFIG_BEFORE, this::configuredBefore);
        dispatcher.register("Accounting", "accountingSystemConnect",
                (request, connection) -> refuse(request, "The accounting system is not connected."));
        dispatcher.register(MethodConst.ACCOUNTING_CLEAR_ACCOUNTS, this::clearAccounts);
        dispatcher.register("Accounting", "countExportLines", this::countExportLines);
        dispatcher.register("Accounting", "markAllAsPosted", this::markAllAsPosted);
        dispatcher.register("Accounting", "exportAll", this::exportAll);
        dispatcher.register("Accounting", "getCurExportNumbers", this::getCurExportNumbers);
        dispatcher.register("Sales Order", "hasSomethingBeenPosted", this::hasSomethingBeenPosted);
        dispatcher.register("Accounting", "killQuickBooks",
                (request, connection) -> refuse(request, "The accounting system is not connected."));
        dispatcher.register("Accounting", "testConnection",
                (request, connection) -> refuse(request, "The accounting system is not connected."));
        dispatcher.register("Integration", "validateUspsAddress",
                (request, connection) -> refuse(request, "USPS address validation is not connected."));
        for (String handler : new String[] {"qboCreateRequestToken", "qboCreateAccessToken"}) {
            dispatcher.register("Integration", handler,
                    (request, connection) -> refuse(request, "QuickBooks Online is not connected: its sign-in cannot be reached."));
        }
        for (String handler : new String[] {"xeroCreateRequestToken", "xeroCreateAccessToken"}) {
            dispatcher.register("Integration", handler,
                    (request, connection) -> refuse(request, "Xero is not connected: its sign-in cannot be reached."));
        }
        dispatcher.register("Dropbox", "getAuthorizeUrl",
                (request, connection) -> refuse(request, "Dropbox is not connected: its sign-in cannot be reached."));
        // refused the way the code dialog reads a refusal (an ExceptionMain, shown by sendAndWait)
        dispatcher.register("Dropbox", "authorize", (request, connection) -> EVEventUtil.exceptionEvent(request,
                new ExceptionMainFree("Dropbox is not connected: its sign-in cannot be reached.")));
        dispatcher.register("Dropbox", "getModuleAssociation", this::getModuleAssociation);
        dispatcher.register("Dropbox", "getModuleAssociations", this::getModuleAssociations);
        dispatcher.register("Dropbox", "saveModuleAssociations", this::saveModuleAssociations);
        dispatcher.register(MethodConst.GET_SERVER_SETTINGS, this::getServerSettings);
        // The accounting module reads only that the answer came (its accounting type and file name
        // come with the system properties at login).
        dispatcher.register("Accounting", "getAccountingInfo",
                (request, connection) -> EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE));
        // The portal's refresh keeps the client's session alive; the stand-in logs no client off
        // for inactivity (ServerAdministrationRequests keeps that time only), so nothing is reset.
        dispatcher.register(MethodConst.TIMEOUT_REFRESH,
                (request, connection) -> EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE));
    }

    /** The server's system and frame charset, which the portal page shows. */
    private EVEvent getServerSettings(EVEvent request, ClientConnection connection) {
        java.util.Properties properties = new java.util.Properties();
        properties.setProperty(PropertyConst.OS.getName(), System.getProperty("os.name"));
        properties.setProperty(PropertyConst.ARCH.getName(), System.getProperty("os.arch"));
        properties.setProperty(PropertyConst.EVENT_ENCODE.getName(), connection.getEncoding());
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.PROPERTIES, properties);
        return reply;
    }

    private static EVEvent refuse(EVEvent request, String message) {
        return EVEventUtil.exceptionEvent(request, message);
    }

    private EVEvent saveAccountingSetup(EVEvent request, ClientConnection connection) {
        SelectASManager setup = request.getObject("accountSetup", SelectASManager.class);
        if (setup == null) {
            return refuse(request, "No accounting setup was sent.");
        }
        store.put(SETUP_KIND, 1, setup);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** Disconnecting (or switching systems) resets the default accounts: the setup is dropped. */
    private EVEvent clearAccounts(EVEvent request, ClientConnection connection) {
        store.delete(SETUP_KIND, 1);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent configuredBefore(EVEvent request, ClientConnection connection) {
        if (store.get(SETUP_KIND, 1) == null) {
            return refuse(request, "Accounting has not been set up.");
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent getDefaultAccounts(EVEvent request, ClientConnection connection) {
        SelectASManager setup = (SelectASManager) store.get(SETUP_KIND, 1);
        if (setup == null) {
            return refuse(request, "Accounting has not been set up.");
        }
        HashMap<String, Integer> defaults = new HashMap<>();
        for (SelectASManager.AccountType type : SelectASManager.AccountType.values()) {
            defaults.put(type.name(), setup.getAccountID(type));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addMap("defaultAccounts", defaults);
        return reply;
    }

    /** When each saved record was posted ("kind:id" to the time), as kept in the store. */
    @SuppressWarnings("unchecked")
    private HashMap<String, Long> posted() {
        HashMap<String, Long> posted = (HashMap<String, Long>) store.get(POSTED_KIND, 1);
        return posted == null ? new HashMap<>() : posted;
    }

    /**
     * Posts, kind by kind, the saved records not yet posted and (with a from date) those posted
     * from that date to the to date (no end when none); returns what it posted of each kind.
     */
    private synchronized ArrayList<ProgressInfoRowData> post(Date from, Date to) {
        HashMap<String, Long> posted = posted();
        long now = System.currentTimeMillis();
        ArrayList<ProgressInfoRowData> counts = new ArrayList<>();
        for (String[] kind : POSTED_RECORDS) {
            int count = 0;
            for (int id : store.ids(kind[0])) {
                Long when = posted.get(kind[0] + ":" + id);
                if (when == null || (from != null && when >= from.getTime() && (to == null || when <= to.getTime()))) {
                    posted.put(kind[0] + ":" + id, now);
                    count++;
                }
            }
            ProgressInfoRowData row = new ProgressInfoRowData(kind[1], count, count, true, false);
            row.setStatus("Done");
            counts.add(row);
        }
        store.put(POSTED_KIND, 1, posted);
        return counts;
    }

    private EVEvent countExportLines(EVEvent request, ClientConnection connection) {
        HashMap<String, Long> posted = posted();
        int count = 0;
        for (String[] kind : POSTED_RECORDS) {
            for (int id : store.ids(kind[0])) {
                if (!posted.containsKey(kind[0] + ":" + id)) {
                    count++;
                }
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("countExportLines", count);
        return reply;
    }

    private EVEvent markAllAsPosted(EVEvent request, ClientConnection connection) {
        post(null, null);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent exportAll(EVEvent request, ClientConnection connection) {
        lastExport = post(request.getDate("dateFrom"), request.getDate("dateTo"));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** Whether the sales order "soID" has been posted (postStatus), as the export's marks keep it. */
    private EVEvent hasSomethingBeenPosted(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("postStatus", posted().containsKey(SalesOrderRequests.KIND + ":" + request.getInt("soID")));
        return reply;
    }

    private EVEvent getCurExportNumbers(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList("exportDataList", lastExport);
        return reply;
    }

    private EVEvent getModuleAssociation(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("moduleAssociation", Boolean.parseBoolean(store.getProperty(DROPBOX_ASSOCIATION + request.getString("moduleName"))));
        return reply;
    }

    private EVEvent getModuleAssociations(EVEvent request, ClientConnection connection) {
        HashMap<String, Boolean> associations = new HashMap<>();
        store.getProperties().forEach((name, value) -> {
            if (name.startsWith(DROPBOX_ASSOCIATION)) {
                associations.put(name.substring(DROPBOX_ASSOCIATION.length()), Boolean.parseBoolean(value));
            }
        });
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addMap("moduleAssociations", associations);
        return reply;
    }

    @SuppressWarnings("unchecked")
    private EVEvent saveModuleAssociations(EVEvent request, ClientConnection connection) {
        java.util.Map<String, Boolean> associations = request.getMap("moduleAssociations", String.class, Boolean.class);
        if (associations != null) {
            associations.forEach((module, on) -> store.setProperty(DROPBOX_ASSOCIATION + module, String.valueOf(on)));
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
