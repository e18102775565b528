// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Bill of Materials", "Manufacture Order" and "Work Order" modules' requests.
package standin.server;

import com.dortevia.fbdata.general.MemoFPO;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.manufacture.AutoMOTable;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbdata.manufacture.MOSearch;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.fbdata.manufacturing.WoInstructionFpo;
import com.dortevia.fbdata.manufacturing.WorkOrderFpo;
import com.dortevia.fbdata.manufacturing.WorkOrderItemFpo;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.purchasing.PurchaseOrderFPO;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbdata.sales.SalesOrderFpo;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.User;
import com.dortevia.fbo.impl.orders.SalesOrderImpl;
import com.dortevia.fbo.orders.SalesOrder;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.fbo.impl.manufacturing.BOMType;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.wo.MOImpl;
import com.dortevia.fbo.impl.wo.MOItemImpl;
import com.dortevia.fbo.impl.wo.WOImpl;
import com.dortevia.fbo.impl.wo.WoDetails;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.impl.wo.BOMImpl;
import com.dortevia.fbo.impl.wo.BOMItemImpl;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.BOMItemGroup;
import com.dortevia.fbo.wo.ConsumeItem;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOItemStatusConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.peldatec.client.modules.mo.wizards.wosave.WOSaveWizard;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.modules.WOModule;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.DateUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The BOM types (CacheListType.BOM_TYPE: Manufacture, Disassembly, Maintenance, Custom, made when
 * there are none). Bills of materials (whole under "BOMDetails", their list rows BOMCache under
 * CacheListType.BOM, pushed to the client's cache on each change), manufacture orders (whole under
 * "MO", their work orders inside them; a work order with a raw good is marked complete) and what
 * the work order screen keeps beside a work order (its steps, custom field values and memos,
 * "WoExtras" by WO ID).
 * <p>
 * The rules a job shows: a saved bill's new items and option groups get IDs (its items follow their
 * groups' new IDs); issuing an MO makes a work order for each BOM item without one, and each work
 * order's pick of its raw goods (PickRequests.forWorkOrder; unissuing withdraws the picks unless one
 * has started, closing short those not picked; closed short, a work order not started goes, its item
 * closed short); an MO is answered with its Complete figure (withProgress); a saved MO's
 * new items and work orders get IDs, and its work orders the
 * numbers "MO number:n"; only the work orders of an issued (or later) MO are listed and can be
 * opened (an MO is found by any of its work orders). Finishing a work order takes each raw good's used quantity (what the finish wizard's
 * consume step sends from its pick) from the part's inventory in the order's location group (the
 * tags it was picked from first) and puts the finished goods into their location (else the order's)
 * at their cost; the MO is then partial, or fulfilled once all its work orders are. Reset takes a
 * started order back to entered. A work order started (by its wizard, the list's batch start or its
 * first step's quantity) starts its pick too (PickRequests.startOrder) when the start asks for it
 * (the wizard's "woPickStart", the batch's START_PICK) or the MO option MoStartPickOnWithWo is on.
 * Issuing a sales order makes the MO its custom work order line asks for (forSalesOrder).
 */
public final class ManufacturingRequests {

    /** The steps, custom field values and memos of one work order, as its screen saves them. */
    static final class WoExtras implements Serializable {
        private static final long serialVersionUID = 1L;
        ArrayList<WoInstructionFpo> steps = new ArrayList<>();
        HashMap<String, String> customFields = new HashMap<>();
        ArrayList<MemoFPO> memos = new ArrayList<>();
    }

    private final Store store;
    private final InventoryStock stock;
    private final PickRequests picking;
    private final Records<BOM> boms;
    private final Records<BOMCache> bomRows;
    private final Records<MO> mos;
    private Dispatcher dispatcher;

    public ManufacturingRequests(Store store, InventoryStock stock, PickRequests picking) {
        this.store = store;
        this.stock = stock;
        this.picking = picking;
        this.boms = new Records<>(store, PartRequests.BOM_KIND, BOM::getID, BOM::setID);
        this.bomRows = new Records<>(store, CacheListType.BOM.name(), BOMCache::getId, BOMCache::setId);
        this.mos = new Records<>(store, "MO", MO::getID, MO::setID);
        // the types a bill of materials (and an MO) can have, which a new server starts with
        if (store.list(CacheListType.BOM_TYPE.name()).isEmpty()) {
            String[] names = {"Manufacture", "Disassembly", "Maintenance", "Custom"};
            for (int i = 0; i < names.length; i++) {
                BOMType type = new BOMType();
                type.setId(10 * (i + 1));
                type.setName(names[i]);
                store.put(CacheListType.BOM_TYPE.name(), type.getId(), type);
            }
        }
    }

    public void register(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        dispatcher.register("Bill of Materials", "getBOMSearchList", this::getBOMSearchList);
        dispatcher.register("Bill of Materials", "getBOM", this::getBOM);
        dispatcher.register("Bill of Materials", "saveBOM", this::saveBOM);
        dispatcher.register("Bill of Materials", "deleteBOM", this::deleteBOM);
        dispatcher.register("Bill of Materials", "duplicateBOM", this::duplicateBOM);
        dispatcher.register("Bill of Materials", "getBOMStatistics", this::getBOMStatistics);
        dispatcher.register("Bill of Materials", "getBOMItemGroup", this::getBOMItemGroup);
        dispatcher.register("Manufacture Order", "getMOSearchList", this::getMOSearchList);
        dispatcher.register("Manufacture Order", "getMO", this::getMO);
        dispatcher.register("Manufacture Order", "saveMO", this::saveMO);
        dispatcher.register("Manufacture Order", "deleteMO", this::deleteMO);
        dispatcher.register("Manufacture Order", "duplicateMO", this::duplicateMO);
        dispatcher.register("Manufacture Order", "getLeadTime", this::getLeadTime);
        dispatcher.register("Manufacture Order", "getDefaultManufacturingLocationID", this::getDefaultLocation);
        dispatcher.register("Manufacture Order", "unlinkSO", this::unlinkSO);
        dispatcher.register("Manufacture Order", "unlinkSOItems", this::unlinkSOItems);
        dispatcher.register("Inventory", "isSerialValid", this::isSerialValid);
        dispatcher.register("Manufacture Order", "calculateProjectedCost", this::calculateProjectedCost);
        // where the finish wizard puts a finished good: the default location of the group
        dispatcher.register("Location", "getDefaultLocationIdByPartAndLg", (request, connection) -> {
            EVEvent reply = reply(request);
            reply.add(KeyConst.DEFAULT_LOCATION_ID, defaultLocation(request.getInt(KeyConst.LOCATION_GROUP_ID)));
            return reply;
        });
        dispatcher.register("Manufacture Order", "moToPo", this::moToPo);
        dispatcher.register("Manufacture Order", "getAutoMOList", this::getAutoMOList);
        dispatcher.register("Work Order", "getWOSearchList", this::getWOSearchList);
        dispatcher.register("Work Order", "getWoDetails", this::getWoDetails);
        dispatcher.register("Work Order", "getWO", this::getWO);
        dispatcher.register("Work Order", "saveWO", this::saveWO);
        dispatcher.register("Work Order", "voidWO", this::voidWO);
        dispatcher.register("Work Order", "startWorkOrders", this::startWorkOrders);
        dispatcher.register("Work Order", "saveAssignedUsers", this::saveAssignedUsers);
        dispatcher.register("Work Order", "getWOItemCosts", this::getWOItemCosts);
        dispatcher.register("Picking", "getConsumeItemCosts", this::getConsumeItemCosts);
    }

    private static EVEvent reply(EVEvent request) {
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private static boolean contains(String value, Object wanted) {
        return wanted == null || wanted.toString().isBlank()
                || (value != null && value.toLowerCase().contains(wanted.toString().trim().toLowerCase()));
    }

    /** The next number of a counter kept as a store property. */
    private int next(String counter) {
        String last = store.getProperty(counter);
        int id = (last == null ? 0 : Integer.parseInt(last)) + 1;
        store.setProperty(counter, Integer.toString(id));
        return id;
    }

    // ---------------------------------------------------------------- bills of materials

    /**
     * The bills whose number, description and last user contain the texts the BOM search sends, of
     * the type and active state sent ("BOMActive": "true" from the basic search, a yes/no from the
     * advanced one), with an item whose part number, description, part description and type match
     * those sent, if any are, holding the custom field values sent (CustomFieldRequests.keepHolding).
     */
    private EVEvent getBOMSearchList(EVEvent request, ClientConnection connection) {
        List<BOMCache> found = new ArrayList<>();
        for (BOM bom : boms.list()) {
            Object active = request.get("BOMActive");
            if (contains(bom.getNum(), request.get("BOMNumber")) && contains(bom.getDescription(), request.get("BOMDescription"))
                    && contains(bom.getUserName(), request.get("BOMUser"))
                    && (!request.contains("BOMType") || request.getInt("BOMType") == bom.getTypeID())
                    && (active == null || Boolean.parseBoolean(active.toString()) == bom.isActive()) && hasItem(bom, request)) {
                found.add(bomRows.load(bom.getID()));
            }
        }
        CustomFieldRequests.keepHolding(request, found, row -> CustomFieldRequests.values(boms.load(row.getId()).getCustomFieldList()));
        return Records.pageReply(request, found);
    }

    /** Whether an item of the bill matches the item filters of the advanced search (true when none is sent). */
    private boolean hasItem(BOM bom, EVEvent request) {
        if (!request.contains("BOMItemPartNum") && !request.contains("BOMItemDescription")
                && !request.contains("BOMItemPartDescription") && !request.contains("BOMItemType")) {
            return true;
        }
        for (BOMItem item : bom.getItems()) {
            PartSearchImpl part = item.getPart() == null ? null : stock.part(item.getPart().getID());
            if (contains(part == null ? null : part.getNumber(), request.get("BOMItemPartNum"))
                    && contains(item.getDescription(), request.get("BOMItemDescription"))
                    && contains(part == null ? null : part.getDescription(), request.get("BOMItemPartDescription"))
                    && (!request.contains("BOMItemType") || item.getType() != null && request.getInt("BOMItemType") == item.getType().getId())) {
                return true;
            }
        }
        return false;
    }

    private EVEvent getBOM(EVEvent request, ClientConnection connection) {
        BOM bom = null;
        if (request.contains("BOMID")) {
            // ID 0, the bill of a custom work order (it has none), is an empty one without an estimated
            // duration: the calendar reads one for each work order started after its scheduled finish
            bom = request.getInt("BOMID") == 0 ? new BOMImpl() : boms.load(request.getInt("BOMID"));
        } else {
            // the BOM module sends the number as an object, LookupClient.getBOM (a link to the bill) as text
            Object num = request.getObject("BOMNumber") instanceof String text ? text : request.getString("BOMNumber");
            for (BOM candidate : boms.list()) {
                if (candidate.getNum() != null && candidate.getNum().equals(num)) {
                    bom = candidate;
                }
            }
        }
        if (bom == null) {
            return EVEventUtil.exceptionEvent(request, "The Bill of Materials could not be found.");
        }
        return bomReply(request, bom);
    }

    /**
     * The bill answered: its items by type, each type's in their sort order; their parts as the part list holds them now (type, UOM, tracking),
     * their units as the UOM list holds them (ownUnit).
     */
    private EVEvent bomReply(EVEvent request, BOM bom) {
        bom.getItems().sort(Comparator.comparingInt((BOMItem item) -> item.getType() == null ? 0 : item.getType().getId())
                .thenComparingInt(BOMItem::getSortIDConfig));
        for (BOMItem item : bom.getItems()) {
            if (item.getPart() != null && stock.part(item.getPart().getID()) != null) {
                item.setPart(part(stock.part(item.getPart().getID())));
            }
            ownUnit(item);
        }
        EVEvent reply = reply(request);
        reply.addObject("BOM", bom);
        return reply;
    }

    /**
     * The item's unit as the UOM list holds that ID (whole numbers only or not, its conversions): the BOM
     * module sends it rebuilt without them, and the MO, work order, pick and consume items made from the item carry it on.
     */
    private void ownUnit(BOMItem item) {
        if (item.getUOM() != null && store.get(CacheListType.UOM.name(), item.getUOM().getUomId()) instanceof UOMFPO unit) {
            item.setUOM(UOMRequests.uomOf(store, unit));
        }
    }

    /**
     * The part as the part list holds it, with its tracking (which the MO and work order items made
     * from it carry: the finish wizard asks a serial-numbered finished good's serial numbers).
     */
    private Part part(PartSearchImpl record) {
        Part part = InventoryRequests.asPart(record);
        PartRequests.PartRecord saved = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, record.getId());
        part.setPartTrackingList(saved == null ? new ArrayList<>() : saved.tracking);
        return part;
    }

    /** New items get IDs; the number must be one no other bill of materials has. Answered as getBOM answers the bill. */
    private EVEvent saveBOM(EVEvent request, ClientConnection connection) throws IOException {
        BOM bom = request.getObject("BOM", BOM.class);
        for (BOM other : boms.list()) {
            if (other.getID() != bom.getID() && other.getNum().equalsIgnoreCase(bom.getNum())) {
                return EVEventUtil.exceptionEvent(request, "There is already a Bill of Materials numbered " + bom.getNum() + ".");
            }
        }
        Map<Integer, Integer> groupIds = new HashMap<>();
        for (BOMItemGroup group : bom.getItemGroups()) {
            if (group.getID() <= 0) {
                int id = next("standin.bomItemGroupId");
                groupIds.put(group.getID(), id);
                group.setID(id);
            }
        }
        List<Integer> finishedGoods = new ArrayList<>();
        for (BOMItem item : bom.getItems()) {
            if (item.getID() <= 0) {
                item.setID(next("standin.bomItemId"));
            }
            if (groupIds.containsKey(item.getGroupID())) {
                item.setGroupID(groupIds.get(item.getGroupID()));
            }
            if (item.getType() == BOMItemTypeConst.FINISHED_GOOD && item.getPart() != null) {
                finishedGoods.add(item.getPart().getID());
            }
        }
        // the user who saved it last (the BOM screen's last user, which the advanced search filters on)
        ((BOMImpl) bom).setUserName(connection.getUser() == null ? null : connection.getUser().name());
        int id = boms.save(bom);
        // each item belongs to the bill saved
        for (BOMItem item : bom.getItems()) {
            ((BOMItemImpl) item).setBomID(id);
        }
        BOMCache row = new BOMCache();
        row.setId(id);
        row.setNum(bom.getNum());
        row.setDesc(bom.getDescription());
        row.setTypeID(bom.getTypeID());
        BOMType type = (BOMType) store.get(CacheListType.BOM_TYPE.name(), bom.getTypeID());
        row.setType(type == null ? null : type.getName());
        row.setActive(bom.isActive());
        if (bom.getAutoCreateType() != null) {
            row.setAutoCreateTypeID(bom.getAutoCreateType().getId());
            row.setAutoCreateType(bom.getAutoCreateType().getName());
        }
        row.setFinishedGoodPartIDs(finishedGoods);
        bomRows.save(row);
        connection.send(FBDataCacheImpl.recordBroadcastUpdate("Bill of Materials", CacheListTypeConst.BOM.getId(), row));
        return bomReply(request, bom);
    }

    private EVEvent deleteBOM(EVEvent request, ClientConnection connection) throws IOException {
        int id = request.getInt("BOMID");
        if (!boms.delete(id)) {
            return EVEventUtil.exceptionEvent(request, "The Bill of Materials no longer exists.");
        }
        bomRows.delete(id);
        connection.send(FBDataCacheImpl.recordBroadcastDelete("Bill of Materials", CacheListTypeConst.BOM.getId(), id));
        return reply(request);
    }

    /** The first of "number-2", "number-3", ... that is not taken yet. */
    private static String copyNumber(String num, List<String> taken) {
        int n = 2;
        while (taken.contains((num + "-" + n).toLowerCase())) {
            n++;
        }
        return num + "-" + n;
    }

    /** A copy of the bill of materials, with new IDs and the next free "number-n". */
    private EVEvent duplicateBOM(EVEvent request, ClientConnection connection) throws IOException {
        BOM bom = boms.load(request.getInt("BOMID"));
        if (bom == null) {
            return EVEventUtil.exceptionEvent(request, "The Bill of Materials no longer exists.");
        }
        List<String> taken = new ArrayList<>();
        for (BOM other : boms.list()) {
            taken.add(other.getNum().toLowerCase());
        }
        BOM copy = (BOM) Util.cloneObject(bom);
        copy.setID(0);
        copy.setNum(copyNumber(bom.getNum(), taken));
        for (BOMItem item : copy.getItems()) {
            item.setID(0);
        }
        request.addObject("BOM", copy);
        return saveBOM(request, connection);
    }

    /**
     * How the bill of materials was built: the units its fulfilled work orders made (finished in
     * the date range when one is sent) and their best, worst and average time in seconds from start
     * to finish.
     */
    private EVEvent getBOMStatistics(EVEvent request, ClientConnection connection) {
        int bomId = request.getInt("BOMID");
        Date from = request.contains("BOMStatisticsFromDate") ? request.getDate("BOMStatisticsFromDate") : null;
        Date to = request.contains("BOMStatisticsToDate") ? request.getDate("BOMStatisticsToDate") : null;
        int built = 0;
        int best = 0;
        int worst = 0;
        long total = 0;
        int timed = 0;
        for (MO mo : mos.list()) {
            for (WO wo : mo.getWorkOrders()) {
                MOItem item = mo.getItem(wo.getMoItemID());
                Date finished = wo.getDateFinished();
                if (wo.getStatus() != WOStatusConst.FULFILLED || item == null || item.getBom() == null
                        || item.getBom().getID() != bomId || finished == null
                        || (from != null && finished.before(from)) || (to != null && finished.after(to))) {
                    continue;
                }
                built += wo.getQtyTarget();
                if (wo.getDateStarted() != null) {
                    int seconds = (int) ((finished.getTime() - wo.getDateStarted().getTime()) / 1000);
                    best = timed == 0 ? seconds : Math.min(best, seconds);
                    worst = Math.max(worst, seconds);
                    total += seconds;
                    timed++;
                }
            }
        }
        HashMap<String, Integer> stats = new HashMap<>();
        stats.put("BOMStatisticsBestTime", best);
        stats.put("BOMStatisticsWorstTime", worst);
        stats.put("BOMStatisticsAverageTime", timed == 0 ? 0 : (int) (total / timed));
        stats.put("BOMStatisticsTotalBuilt", built);
        EVEvent reply = reply(request);
        reply.addObject("BOMStatistics", stats);
        return reply;
    }

    /** The items of an option group, from the bill of materials that holds the group. */
    private EVEvent getBOMItemGroup(EVEvent request, ClientConnection connection) {
        int groupId = request.getInt("BOMItemGroupID");
        for (BOM bom : boms.list()) {
            if (bom.getItemGroup(groupId) != null) {
                bom.getGroupItems(groupId).forEach(this::ownUnit);
                EVEvent reply = reply(request);
                reply.addObject("BOMItems", bom.getGroupItems(groupId));
                return reply;
            }
        }
        return EVEventUtil.exceptionEvent(request, "The option group could not be found.");
    }

    // ---------------------------------------------------------------- manufacture orders

    private EVEvent getMOSearchList(EVEvent request, ClientConnection connection) {
        int status = request.contains("moStatus") ? request.getInt("moStatus") : 0;
        List<MO> found = new ArrayList<>();
        for (MO mo : mos.list()) {
            int moStatus = mo.getStatus().getId();
            boolean statusMatches = status <= 0 || status == moStatus
                    || (status == MOStatusConst.ALL_OPEN.getId() && moStatus < MOStatusConst.FULFILLED.getId());
            if (statusMatches && contains(mo.getNum(), request.get("moNum"))) {
                found.add(mo);
            }
        }
        CustomFieldRequests.keepHolding(request, found, mo -> CustomFieldRequests.values(mo.getCustomFieldList()));
        ArrayList<MOSearch> rows = new ArrayList<>();
        for (MO mo : Records.page(request, found)) {
            MOSearch row = new MOSearch();
            row.setSONumber(mo.getSO() == null ? null : mo.getSO().getNumber());
            row.setId(mo.getID());
            row.setNum(mo.getNum());
            row.setStatus(mo.getStatus().getName());
            row.setStatusID(mo.getStatus().getId());
            row.setDateScheduled(mo.getDateScheduled());
            for (MOItem item : mo.getItems()) {
                if (item.getBom() != null && row.getBomNum() == null) {
                    row.setBomNum(item.getBom().getNum());
                    row.setBomDesc(item.getBom().getDescription());
                }
            }
            rows.add(row);
        }
        return Records.pageReply(request, found, rows);
    }

    private EVEvent getMO(EVEvent request, ClientConnection connection) {
        // by a work order (its number's link) the MO holding it, whatever its status
        MO mo = request.contains("WOID") ? mos.list().stream().filter(held -> held.getWorkOrder(request.getInt("WOID")) != null)
                .findFirst().orElse(null) : mos.load(request.getInt("moID"));
        if (mo == null) {
            return EVEventUtil.exceptionEvent(request, "The Manufacture Order could not be found.");
        }
        // the sales order it was made for, as it is now
        if (mo.getSO() != null) {
            ((MOImpl) mo).setSO(salesOrder(store, mo.getSO().getID()));
        }
        EVEvent reply = reply(request);
        reply.addObject("mo", withProgress(mo));
        return reply;
    }

    /**
     * New items and work orders get IDs (the items' and work orders' links to the items follow), new work
     * orders the number "MO number:n" and the status entered; the MO's number must be its own.
     */
    private EVEvent saveMO(EVEvent request, ClientConnection connection) throws IOException {
        if (!request.contains("autoMOList")) {
            return saveMO(request, connection, request.getObject("mo", MO.class));
        }
        // the auto MO wizard's orders, each saved as the MO screen's; the wizard gives each the auto
        // number it read, so each after the first takes the number the setting has counted on to
        String auto = store.getProperty(SystemPropertyConst.MO_AUTO_NUMBER.getName());
        for (MO mo : request.getList("autoMOList", MO.class)) {
            if (auto != null && auto.trim().equals(mo.getNum())) {
                mo.setNum(store.getProperty(SystemPropertyConst.MO_AUTO_NUMBER.getName()).trim());
            }
            EVEvent saved = saveMO(request, connection, mo);
            if (saved.isMessageException()) {
                return saved;
            }
        }
        return reply(request);
    }

    private EVEvent saveMO(EVEvent request, ClientConnection connection, MO mo) throws IOException {
        String auto = store.getProperty(SystemPropertyConst.MO_AUTO_NUMBER.getName());
        auto = auto == null ? null : auto.trim();
        if (mo.getNum() == null || mo.getNum().isBlank()) {
            // an MO saved without a number (the BOM module's quick build) takes the next free of the
            // MoAutoNumber setting's (else the count of MOs + 1)
            auto = auto != null && !auto.isEmpty() ? auto : String.valueOf(mos.list().size() + 1);
            mo.setNum(auto);
            while (mos.list().stream().anyMatch(other -> other.getNum().equals(mo.getNum()))) {
                mo.setNum(Util.incrementStr(mo.getNum()));
            }
            auto = mo.getNum();
        }
        for (MO other : mos.list()) {
            if (other.getID() != mo.getID() && other.getNum().equalsIgnoreCase(mo.getNum())) {
                return EVEventUtil.exceptionEvent(request, "There is already a Manufacture Order numbered " + mo.getNum() + ".");
            }
        }
        MO stored = mo.getID() > 0 ? mos.load(mo.getID()) : null;
        if (stored != null && stored.getStatus() == MOStatusConst.ISSUED && mo.getStatus() == MOStatusConst.ENTERED) {
            // unissued: its work orders' picks go with the issue, unless one has started
            for (WO wo : mo.getWorkOrders()) {
                if (!picking.withdrawOrder(OrderTypeConst.WO, wo.getID())) {
                    return EVEventUtil.exceptionEvent(request, "Manufacture Order " + mo.getNum() + " can not be unissued: the pick of " + wo.getNum() + " has started.");
                }
            }
        }
        Map<Integer, Integer> itemIds = new HashMap<>();
        for (MOItem item : mo.getItems()) {
            if (item.getID() <= 0) {
                int id = next("standin.moItemId");
                itemIds.put(item.getID(), id);
                item.setID(id);
            }
        }
        for (MOItem item : mo.getItems()) {
            if (itemIds.containsKey(item.getParentItemID())) {
                item.setParentItemID(itemIds.get(item.getParentItemID()));
            }
        }
        for (WO wo : mo.getWorkOrders()) {
            if (itemIds.containsKey(wo.getMoItemID())) {
                wo.setMoItemID(itemIds.get(wo.getMoItemID()));
            }
        }
        if (mo.getStatus() != null && mo.getStatus().getId() >= MOStatusConst.ISSUED.getId() && mo.getStatus() != MOStatusConst.VOID
                && !addWorkOrders(mo)) {
            Object group = mo.getLocGroup() == null ? null : store.get(LocationRequests.GROUP_KIND, mo.getLocGroup().getId());
            return EVEventUtil.exceptionEvent(request, "Manufacture Order " + mo.getNum() + " can not be issued: its location group "
                    + (group instanceof LocationGroup found ? found.getName() + " " : "") + "has no location for its work orders.");
        }
        int woCount = 0;
        for (WO wo : mo.getWorkOrders()) {
            if (wo.getID() > 0) {
                woCount++;
            }
        }
        List<WO> closedShort = new ArrayList<>();
        for (WO wo : mo.getWorkOrders()) {
            for (WOItem woItem : wo.getItems()) {
                if (itemIds.containsKey(woItem.getMoItemID())) {
                    woItem.setMoItemID(itemIds.get(woItem.getMoItemID()));
                }
                if (woItem.getID() <= 0) {
                    woItem.setID(next("standin.woItemId"));
                }
            }
            if (wo.getID() <= 0) {
                wo.setID(next("standin.woId"));
                wo.setNum(mo.getNum() + ":" + (++woCount));
                wo.setDateCreated(new Date());
            }
            if (wo.getStatus() == null) {
                wo.setStatus(WOStatusConst.ENTERED);
            }
            markComplete(wo);
            if (mo.getStatus() == MOStatusConst.ISSUED && wo.getStatus() != WOStatusConst.FULFILLED && mo.getLocGroup() != null) {
                picking.forWorkOrder(wo, mo.getLocGroup().getId());
            } else if (mo.getStatus() == MOStatusConst.CLOSED_SHORT && wo.getStatus() == WOStatusConst.ENTERED
                    && picking.withdrawOrder(OrderTypeConst.WO, wo.getID())) {
                // closed short, a work order not started (its pick withdrawn) goes and its item is closed short; a started one keeps its pick
                closedShort.add(wo);
                if (mo.getItem(wo.getMoItemID()) instanceof MOItemImpl item) {
                    item.setStatus(MOItemStatusConst.CLOSED_SHORT);
                }
                store.delete("WoExtras", wo.getID());
            }
        }
        mo.setWorkOrders(new ArrayList<>(mo.getWorkOrders().stream().filter(wo -> !closedShort.contains(wo)).toList()));
        mos.save(mo);
        if (mo.getNum().equals(auto)) {
            PropertyRequests.setAndTell(store, request, connection, SystemPropertyConst.MO_AUTO_NUMBER.getName(), Util.incrementStr(auto));
        }
        EVEvent reply = reply(request);
        reply.addObject("mo", withProgress(mo));
        return reply;
    }

    /**
     * The MO with its Complete figure: the mean of its work orders' progress, a fulfilled one's 100, another's
     * as the Work Order module's bar shows it (its steps' quantities fulfilled over its quantity times its steps).
     */
    private MO withProgress(MO mo) {
        double sum = 0;
        for (WO wo : mo.getWorkOrders()) {
            List<WoInstructionFpo> steps = extras(wo).steps;
            int done = steps.stream().mapToInt(WoInstructionFpo::getQtyFulfilled).sum();
            sum += wo.getStatus() == WOStatusConst.FULFILLED ? 100 : wo.getQtyOrdered() <= 0 ? 0 : done * 100 / (wo.getQtyOrdered() * steps.size());
        }
        ((MOImpl) mo).setPercentComplete(mo.getWorkOrders().isEmpty() ? 0 : sum / mo.getWorkOrders().size());
        return mo;
    }

    /** A work order is complete once it has a raw good (or a repair item) to make from. */
    private static void markComplete(WO wo) {
        ((WOImpl) wo).setConfigurationValid(!wo.getItemsRawGoods().isEmpty() || !wo.getItemsRepairGoods().isEmpty());
    }

    /**
     * Issuing makes the work orders: one for each BOM item that has none, entered, for the item's
     * priority, quantity and dates (its start, else its scheduled date; due by the end of its scheduled day), at the default location of the MO's location group, with the items under it.
     * False, the MO left as it was, when a work order is due and the group has no location.
     */
    private boolean addWorkOrders(MO mo) {
        List<WO> workOrders = new ArrayList<>(mo.getWorkOrders());
        for (MOItem item : mo.getItems()) {
            if (item.getType() != BOMItemTypeConst.BOM || item.getStatus() == MOItemStatusConst.CLOSED_SHORT
                    || workOrders.stream().anyMatch(wo -> wo.getMoItemID() == item.getID())) {
                continue;
            }
            WOImpl wo = new WOImpl();
            wo.setMoItemID(item.getID());
            wo.setQtyOrdered(item.getQtyToFulfill().intValue());
            wo.setQtyTarget(item.getQtyToFulfill().intValue());
            wo.setDateScheduled(item.getDateScheduled() == null ? null : DateUtil.getEndOfDay(item.getDateScheduled()));
            wo.setDateScheduledToStart(item instanceof com.dortevia.fbo.impl.wo.MOItemImpl held && held.getDateScheduledToStart() != null
                    ? held.getDateScheduledToStart() : item.getDateScheduled());
            wo.setPriorityID(item.getPriorityID());
            wo.setLocation(mo.getLocGroup() == null ? null : stock.location(defaultLocation(mo.getLocGroup().getId())));
            if (wo.getLocation() == null) {
                return false;
            }
            List<WOItem> woItems = new ArrayList<>();
            for (MOItem child : mo.getItems()) {
                if (child.getParentItemID() == item.getID() && child.getType() != BOMItemTypeConst.BOM) {
                    woItems.add(WOModule.getWOItem(child, 0));
                }
            }
            wo.setItems(woItems);
            workOrders.add(wo);
        }
        mo.setWorkOrders(workOrders);
        return true;
    }

    /** A copy of the MO, entered (its items too), with new IDs for it, its items and work orders and the next free "number-n". */
    private EVEvent duplicateMO(EVEvent request, ClientConnection connection) throws IOException {
        MO mo = mos.load(request.getInt("moID"));
        if (mo == null) {
            return EVEventUtil.exceptionEvent(request, "The Manufacture Order no longer exists.");
        }
        List<String> taken = new ArrayList<>();
        for (MO other : mos.list()) {
            taken.add(other.getNum().toLowerCase());
        }
        MO copy = (MO) Util.cloneObject(mo);
        copy.setID(0);
        copy.setNum(copyNumber(mo.getNum(), taken));
        copy.setStatus(MOStatusConst.ENTERED);
        for (MOItem item : copy.getItems()) {
            item.setID(-item.getID());
            ((MOItemImpl) item).setStatus(MOItemStatusConst.ENTERED);
        }
        for (WO wo : copy.getWorkOrders()) {
            wo.setID(0);
            wo.setMoItemID(-wo.getMoItemID());
            wo.setStatus(null);
            wo.setDateStarted(null);
            wo.setDateFinished(null);
            for (WOItem woItem : wo.getItems()) {
                woItem.setID(0);
                woItem.setMoItemID(-woItem.getMoItemID());
                woItem.setQtyUsed(Quantity.ZERO);
            }
        }
        return saveMO(request, connection, copy);
    }

    /** Days to build the items: their bills' estimated durations (seconds) added up, rounded up to whole days. */
    private EVEvent getLeadTime(EVEvent request, ClientConnection connection) {
        long seconds = 0;
        for (MOItem item : request.getList("moItems", MOItem.class)) {
            if (item.getBom() != null) {
                seconds += item.getBom().getEstimatedDuration();
            }
        }
        EVEvent reply = reply(request);
        reply.add("leadTime", (int) ((seconds + 86399) / 86400));
        return reply;
    }

    /** The first location of the MO's location group, where its work orders are made (-1: none). */
    private EVEvent getDefaultLocation(EVEvent request, ClientConnection connection) {
        EVEvent reply = reply(request);
        reply.add("moLoc", defaultLocation(request.getInt("moLocGroup")));
        return reply;
    }

    /** The first location of the group; -1 when it has none. */
    private int defaultLocation(int group) {
        int found = -1;
        for (Object record : store.list(CacheListType.LOCATION.name())) {
            LocationSearch location = (LocationSearch) record;
            if (found < 0 && location.getLocationGroupId() == group) {
                found = location.getId();
            }
        }
        return found;
    }

    /**
     * The MO no longer belongs to its sales order: with an SO item ID only the items made for that
     * item lose their link, else all do and so does the MO.
     */
    private EVEvent unlinkSO(EVEvent request, ClientConnection connection) {
        MO mo = mos.load(request.getInt("moID"));
        if (mo == null) {
            return EVEventUtil.exceptionEvent(request, "The Manufacture Order no longer exists.");
        }
        int soItemId = request.contains(KeyConst.SO_ITEM_ID) ? request.getInt(KeyConst.SO_ITEM_ID) : 0;
        for (MOItem item : mo.getItems()) {
            if (soItemId <= 0 || ((MOItemImpl) item).getSoItemID() == soItemId) {
                ((MOItemImpl) item).setSoItemID(0);
            }
        }
        if (soItemId <= 0) {
            ((MOImpl) mo).setSO(null);
        }
        mos.save(mo);
        return reply(request);
    }

    /** A sales order line is substituted: the MO items made for it (of any MO) lose their link to it. */
    private EVEvent unlinkSOItems(EVEvent request, ClientConnection connection) {
        int soItemId = request.getInt(KeyConst.ORDER_ITEM_ID);
        for (MO mo : mos.list()) {
            boolean linked = false;
            for (MOItem item : mo.getItems()) {
                if (((MOItemImpl) item).getSoItemID() == soItemId) {
                    ((MOItemImpl) item).setSoItemID(0);
                    linked = true;
                }
            }
            if (linked) {
                mos.save(mo);
            }
        }
        return reply(request);
    }

    /**
     * The projected cost of the items a custom work order sends (its summary step): each raw good's
     * quantity at its part's unit cost (InventoryStock.unitCost); the items are answered with their parts as the part list
     * holds them, their current cost that one (the finished good comes with its part's ID
     * only, the raw goods with none).
     */
    private EVEvent calculateProjectedCost(EVEvent request, ClientConnection connection) {
        ArrayList<MOItem> items = new ArrayList<>(request.getList("moItems", MOItem.class));
        Money cost = Money.ZERO;
        for (MOItem item : items) {
            PartSearchImpl part = stock.part(item.getPart() != null ? item.getPart().getID() : item.getPartId());
            if (part != null) {
                item.setPart(part(part));
                ((PartImpl) item.getPart()).setCurrentCost(stock.unitCost(part.getId()));
                item.setPartId(part.getId());
            }
            if (item.getType() == BOMItemTypeConst.RAW_GOOD && item.getQtyToFulfill() != null) {
                cost = cost.add(stock.unitCost(item.getPartId()).multiply(item.getQtyToFulfill()));
            }
        }
        EVEvent reply = reply(request);
        reply.addObject(KeyConst.COST, cost);
        reply.addList("moItems", items);
        return reply;
    }

    /**
     * Issuing a sales order makes the MO each of its lines with MO items (a custom work order, or a
     * line of a part whose default bill builds) asks for, unless one was made for the line: its
     * items linked to the line, the MO to the order, in the order's location group, of the type of
     * the bill it builds, scheduled for the line's date (else the order's fulfillment date); issued
     * with the order when the MO option "Issue MO with SO" (IssueMOOnSOIssue) is on (and its group has a location), else entered.
     * Saved through the module's save.
     */
    static void forSalesOrder(Store store, Dispatcher dispatcher, EVEvent request, ClientConnection connection, SO so) {
        for (SOItem soItem : so.getSoItems()) {
            int soItemId = soItem.getSalesOrderItemFPO().getId();
            boolean made = store.list("MO").stream().anyMatch(mo -> ((MO) mo).getItems().stream().anyMatch(item -> ((MOItemImpl) item).getSoItemID() == soItemId));
            if (soItem.getMoItems() == null || soItem.getMoItems().isEmpty() || made) {
                continue;
            }
            MOImpl mo = new MOImpl();
            ArrayList<MOItem> items = (ArrayList<MOItem>) Util.cloneObject(soItem.getMoItems());
            for (MOItem item : items) {
                ((MOItemImpl) item).setSoItemID(soItemId);
            }
            mo.setItems(items);
            mo.setSO(salesOrder(store, so.getSoFpo().getId()));
            mo.setStatus(Boolean.parseBoolean(store.getProperty(SystemPropertyConst.MO_ISSUE_MO_ON_SO_ISSUE.getName()))
                    ? MOStatusConst.ISSUED : MOStatusConst.ENTERED);
            mo.setDateCreated(new Date());
            // of its bill's type (as the MO wizard gives a new MO); a line added without the item
            // wizard's note step has no date, and its MO is scheduled for the order's
            items.stream().filter(item -> item.getBom() != null).findFirst().ifPresent(item -> mo.setTypeID(item.getBom().getTypeID()));
            Date scheduled = soItem.getSalesOrderItemFPO().getDateScheduledFulfillment();
            mo.setDateScheduled(scheduled != null ? scheduled : so.getSoFpo().getDateFirstShip());
            Object group = store.get(LocationRequests.GROUP_KIND, so.getSoFpo().getLocationGroupId());
            if (group instanceof LocationGroup found) {
                mo.setLocGroup(found);
            }
            EVEvent save = new EVEventImpl(request.getSource(), new EventLocation(request.getDestination().getPrimaryAddress(),
                    "Manufacture Order", "saveMO"), MesgConst.MSG_REQUEST, MesgConst.NORMAL);
            save.addObject("mo", mo);
            // one that cannot be issued (its group has no location for its work orders) is made entered
            if (dispatcher.dispatch(save, connection).isMessageException() && mo.getStatus() == MOStatusConst.ISSUED) {
                mo.setStatus(MOStatusConst.ENTERED);
                save.addObject("mo", mo);
                dispatcher.dispatch(save, connection);
            }
        }
    }

    /** The sales order of that ID as an MO shows it: number, customer, note, status and first ship date; null when it is gone. */
    private static SalesOrder salesOrder(Store store, int soId) {
        SalesOrderFpo fpo = (SalesOrderFpo) store.get(SalesOrderRequests.KIND, soId);
        if (fpo == null) {
            return null;
        }
        Object customer = store.get(CacheListType.CUSTOMER.name(), fpo.getCustomerId());
        SalesOrderImpl order = new SalesOrderImpl();
        order.setNote(fpo.getNote());
        order.setStatus(fpo.getStatusId());
        order.setDateFirstShip(fpo.getDateFirstShip());
        order.setID(soId);
        order.setNumber(fpo.getNum());
        order.setCustomerID(fpo.getCustomerId());
        order.setCustomerName(customer instanceof CustomerSearchImpl found ? found.getName() : null);
        return order;
    }

    /** What the picks of the MO's work orders hold of the MO item's raw good (InventoryStock.held). */
    private Quantity heldByPicks(MO mo, MOItem moItem) {
        Quantity held = Quantity.ZERO;
        for (Object pick : store.list(PickRequests.KIND)) {
            for (PickItem item : ((Pick) pick).getItemsList()) {
                WO wo = item.getOrderTypeID() == OrderTypeConst.WO.getId() ? mo.getWorkOrder(item.getOrderID()) : null;
                WOItem woItem = wo == null ? null : wo.getItemByID(item.getWoItemId());
                if (woItem != null && woItem.getMoItemID() == moItem.getID()) {
                    held = held.add(stock.held(item, moItem.getPartId()));
                }
            }
        }
        return held;
    }

    /**
     * MO to PO: a bid request purchase order for each vendor of the MO's raw goods, saved through
     * the Purchase Order module's save (as SO to PO). "MO TO PO Option" 0: every raw good with its
     * quantity; 1: only those short in the MO's location group (on hand less committed, after what
     * the MO's own picks hold of them is taken off), with the short quantity. Parts without an active vendor are named in error 14 unless createAnywayFlag.
     * Answers the numbers made ("num", none when nothing was placed).
     */
    private EVEvent moToPo(EVEvent request, ClientConnection connection) throws IOException {
        MO mo = mos.load(request.getInt("moID"));
        if (mo == null) {
            return EVEventUtil.exceptionEvent(request, "The Manufacture Order no longer exists.");
        }
        boolean shortOnly = request.getInt("MO TO PO Option") == 1;
        int group = mo.getLocGroup() == null ? 0 : mo.getLocGroup().getLocationGroupID();
        Map<Integer, PO> byVendor = new LinkedHashMap<>();
        List<String> noVendor = new ArrayList<>();
        for (MOItem moItem : mo.getItems()) {
            PartSearchImpl part = stock.part(moItem.getPartId());
            Quantity qty = moItem.getQtyToFulfill();
            // what the fulfilled work orders were made from is not bought
            for (WO wo : mo.getWorkOrders()) {
                for (WOItem woItem : wo.getItems()) {
                    if (qty != null && wo.getStatus() == WOStatusConst.FULFILLED && woItem.getMoItemID() == moItem.getID() && woItem.getQtyToFulfill() != null) {
                        qty = qty.subtract(woItem.getQtyToFulfill());
                    }
                }
            }
            if (moItem.getType() != BOMItemTypeConst.RAW_GOOD || part == null || qty == null || !qty.isPositive()) {
                continue;
            }
            if (shortOnly) {
                // what this MO's own picks hold of it is committed already
                qty = qty.subtract(heldByPicks(mo, moItem)).subtract(stock.available(part.getId(), group));
                if (!qty.isPositive()) {
                    continue;
                }
            }
            VendorPartHelper vendorPart = SalesOrderRequests.vendorPart(store, part.getId());
            if (vendorPart == null) {
                noVendor.add(part.getNumber());
                continue;
            }
            PO po = byVendor.get(vendorPart.getVendorID());
            if (po == null) {
                po = PORequests.newPO(store, dispatcher, request, connection, vendorPart.getVendorID(), group);
                byVendor.put(vendorPart.getVendorID(), po);
            }
            POItem item = new POItem(null, po);
            item.getPoItemFPO().setPartId(part.getId());
            item.getPoItemFPO().setPartNum(part.getNumber());
            item.getPoItemFPO().setDescription(moItem.getDescription());
            item.getPoItemFPO().setVendorPartNum(vendorPart.getVendorPartNum());
            item.getPoItemFPO().setUomId(vendorPart.getUOMID() > 0 ? vendorPart.getUOMID() : part.getUOMId());
            item.getPoItemFPO().setUnitCost(vendorPart.getLastCost());
            item.getPoItemFPO().setStatusId(POItemStatusConst.ENTERED.getId());
            item.getPoItemFPO().setTypeId(POItemTypeConst.PURCHASE.getId());
            item.setQuantity(qty);
            po.addItem(item);
        }
        if (!noVendor.isEmpty() && !request.getBoolean("createAnywayFlag")) {
            return EVEventUtil.exceptionEvent(request, 14, new String[] {String.join(", ", noVendor)});
        }
        List<String> made = new ArrayList<>();
        for (PO po : byVendor.values()) {
            EVEvent save = new EVEventImpl(request.getSource(), new EventLocation(request.getDestination().getPrimaryAddress(),
                    "Purchase Order", "savePO"), MesgConst.MSG_REQUEST, MesgConst.NORMAL);
            save.addObject("po", po);
            EVEvent saved = dispatcher.dispatch(save, connection);
            if (saved.getMessageType() != MesgConst.MSG_RESPONSE) {
                return saved;
            }
            made.add(((PurchaseOrderFPO) saved.getObject("po")).getNum());
        }
        EVEvent reply = reply(request);
        if (!made.isEmpty()) {
            reply.add("num", String.join(", ", made));
        }
        return reply;
    }

    /**
     * The parts an active bill of materials makes (as a finished good), each once with the bill it is made by
     * (its default bill where that is one of them, else the first), with what Inventory's
     * reorderNeeds gives for the location group asked for ("autoMOLocGroup", else each): on hand
     * less what the orders due from "autoMODateStart" to "autoMODateEnd" allocate below a reorder
     * point saved with the part (a company-wide one serving any group), up to its order-up-to level;
     * with includeNoROP also what the parts without a reorder point there are short. Configurable
     * bills (option groups or variable quantities) only with includeConfigurable.
     */
    private EVEvent getAutoMOList(EVEvent request, ClientConnection connection) {
        boolean noRop = request.getBoolean("includeNoROP");
        boolean configurable = request.getBoolean("includeConfigurable");
        int groupFilter = request.contains("autoMOLocGroup") ? request.getInt("autoMOLocGroup") : 0;
        Object start = request.get("autoMODateStart");
        Object end = request.get("autoMODateEnd");
        InventoryRequests figures = new InventoryRequests(store, stock);
        // each part once, with the bill it is made by: its default bill among these, else the first
        Map<Integer, BOM> billOf = new LinkedHashMap<>();
        Map<Integer, BOMItem> itemOf = new HashMap<>();
        for (BOM bom : boms.list()) {
            boolean isConfigurable = !bom.getItemGroups().isEmpty();
            for (BOMItem item : bom.getItems()) {
                isConfigurable |= item.isVariableQty();
            }
            if (!bom.isActive() || (isConfigurable && !configurable)) {
                continue;
            }
            for (BOMItem item : bom.getItems()) {
                PartSearchImpl part = item.getPart() == null ? null : stock.part(item.getPart().getID());
                PartRequests.PartRecord saved = part == null ? null : (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, part.getId());
                if (item.getType() == BOMItemTypeConst.FINISHED_GOOD && part != null
                        && (!billOf.containsKey(part.getId()) || saved != null && saved.part.getDefaultBomId() == bom.getID())) {
                    billOf.put(part.getId(), bom);
                    itemOf.put(part.getId(), item);
                }
            }
        }
        ArrayList<AutoMOTable> rows = new ArrayList<>();
        for (Map.Entry<Integer, BOM> made : billOf.entrySet()) {
            BOM bom = made.getValue();
            BOMItem item = itemOf.get(made.getKey());
            PartSearchImpl part = stock.part(made.getKey());
            PartRequests.PartRecord saved = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, part.getId());
            for (Object[] need : figures.reorderNeeds(part.getId(), saved == null ? null : saved.reorder, groupFilter,
                    start instanceof Date ? (Date) start : null, end instanceof Date ? (Date) end : null, false, noRop)) {
                rows.add(new AutoMOTable(rows.size() + 1, part.getNumber(), part.getDescription(), (Quantity) need[3],
                        item.getQty() == null ? 1 : Math.max(1, item.getQty().intValue()), bom.getID()));
            }
        }
        EVEvent reply = reply(request);
        reply.addObject("autoMOList", rows);
        return reply;
    }

    private EVEvent deleteMO(EVEvent request, ClientConnection connection) {
        int id = request.getInt("moID");
        MO mo = mos.load(id);
        if (mo == null) {
            return EVEventUtil.exceptionEvent(request, "The Manufacture Order no longer exists.");
        }
        if (mo.getStatus().getId() >= MOStatusConst.ISSUED.getId()) {
            return EVEventUtil.exceptionEvent(request, "Only a Manufacture Order that is not issued can be deleted.");
        }
        mos.delete(id);
        for (WO wo : mo.getWorkOrders()) {
            store.delete("WoExtras", wo.getID());
        }
        return reply(request);
    }

    // ---------------------------------------------------------------- work orders

    /** The issued (or later) MO holding the work order; null when there is none. */
    private MO moOfWO(int woId) {
        for (MO mo : mos.list()) {
            if (mo.getStatus().getId() >= MOStatusConst.ISSUED.getId() && mo.getWorkOrder(woId) != null) {
                return mo;
            }
        }
        return null;
    }

    private List<WO> workOrders() {
        List<WO> found = new ArrayList<>();
        for (MO mo : mos.list()) {
            if (mo.getStatus().getId() >= MOStatusConst.ISSUED.getId() && mo.getStatus() != MOStatusConst.VOID) {
                found.addAll(mo.getWorkOrders());
            }
        }
        return found;
    }

    private EVEvent getWOSearchList(EVEvent request, ClientConnection connection) {
        int status = SalesOrderRequests.choice(request, "WOStatus", WOStatusConst.values());
        List<WO> found = new ArrayList<>();
        for (WO wo : workOrders()) {
            if ((status <= 0 || wo.getStatus().getId() == status || status == WOStatusConst.ALL_OPEN.getId() && !wo.getStatus().isFulfilled())
                    && contains(wo.getNum(), request.get("WONum"))) {
                found.add(wo);
            }
        }
        ArrayList<WOSearch> rows = new ArrayList<>();
        for (WO wo : Records.page(request, found)) {
            rows.add(woSearchRow(moOfWO(wo.getID()), wo));
        }
        return Records.pageReply(request, found, rows);
    }

    /** The search row of a work order of the MO (also the calendar's): its BOM number, a custom BOM item's description. */
    static WOSearch woSearchRow(MO mo, WO wo) {
        MOItem item = mo.getItem(wo.getMoItemID());
        WOSearch row = new WOSearch();
        row.setId(wo.getID());
        row.setWONum(wo.getNum());
        row.setMOID(mo.getID());
        row.setMONum(mo.getNum());
        row.setBOMNum(item != null && item.getBom() != null ? item.getBom().getNum() : item == null ? null : item.getDescription());
        row.setBOMID(item != null && item.getBom() != null ? item.getBom().getID() : 0);
        row.setStatus(wo.getStatus());
        row.setLocationId(wo.getLocationID());
        row.setDateScheduledToStart(wo.getDateScheduledToStart());
        row.setDateScheduledFulfillment(wo.getDateScheduled());
        row.setNote(wo.getNote());
        return row;
    }

    private WO workOrder(int id) {
        MO mo = moOfWO(id);
        return mo == null ? null : mo.getWorkOrder(id);
    }

    private WO workOrder(String num) {
        for (WO wo : workOrders()) {
            if (wo.getNum().equals(num)) {
                return wo;
            }
        }
        return null;
    }

    private EVEvent getWO(EVEvent request, ClientConnection connection) {
        WO wo = workOrder(request.getString("WONum"));
        if (wo == null) {
            return EVEventUtil.exceptionEvent(request, "The Work Order could not be found.");
        }
        EVEvent reply = reply(request);
        reply.addObject("WO", wo);
        return reply;
    }

    private EVEvent getWoDetails(EVEvent request, ClientConnection connection) {
        WO wo = request.contains(KeyConst.ID) ? workOrder(request.getInt(KeyConst.ID)) : workOrder(request.getString(KeyConst.NUMBER));
        if (wo == null) {
            return EVEventUtil.exceptionEvent(request, "The Work Order could not be found.");
        }
        EVEvent reply = reply(request);
        reply.addObject(KeyConst.WO, details(wo));
        reply.addList(KeyConst.MEMO_LIST, new ArrayList<>(extras(wo).memos));
        return reply;
    }

    /**
     * A work order's steps: those saved with it, else the start step (with the whole ordered
     * quantity ready) and the finish step.
     */
    private WoExtras extras(WO wo) {
        WoExtras extras = (WoExtras) store.get("WoExtras", wo.getID());
        if (extras == null) {
            extras = new WoExtras();
            extras.steps.add(step(1, "Start", wo.getQtyOrdered()));
            extras.steps.add(step(2, "Finish", 0));
        }
        return extras;
    }

    private WoInstructionFpo step(int sortOrder, String name, int qtyReady) {
        WoInstructionFpo step = new WoInstructionFpo();
        step.setLongId(next("standin.woStepId"));
        step.setSortOrder(sortOrder);
        step.setName(name);
        step.setQtyReady(qtyReady);
        return step;
    }

    private WoDetails details(WO wo) {
        MO mo = moOfWO(wo.getID());
        MOItem moItem = mo.getItem(wo.getMoItemID());
        WorkOrderFpo fpo = new WorkOrderFpo();
        fpo.setId(wo.getID());
        fpo.setNum(wo.getNum());
        fpo.setMoItemId(wo.getMoItemID());
        fpo.setStatusId(wo.getStatus().getId());
        fpo.setPriorityId(wo.getPriorityID());
        fpo.setLocationId(wo.getLocationID());
        fpo.setLocationGroupId(wo.getLocation() == null ? 0 : wo.getLocation().getLocationGroupID());
        fpo.setCalCategoryId(wo.getCalCategoryId());
        fpo.setCustomerId(wo.getCustomerID());
        fpo.setQbClassId(wo.getQbClassID());
        fpo.setQtyOrdered(wo.getQtyOrdered());
        fpo.setQtyTarget(wo.getQtyTarget());
        fpo.setQtyScrapped(wo.getQtyScrapped());
        fpo.setCost(wo.getCost() == null ? Money.ZERO : wo.getCost());
        fpo.setNote(wo.getNote());
        fpo.setDateScheduledToStart(wo.getDateScheduledToStart());
        fpo.setDateScheduled(wo.getDateScheduled());
        fpo.setDateStarted(wo.getDateStarted());
        fpo.setDateFinished(wo.getDateFinished());
        fpo.setDateLastModified(wo.getDateLastModified());
        WoExtras extras = extras(wo);
        fpo.setCustomFieldMap(new HashMap<>(extras.customFields));

        WoDetails details = new WoDetails();
        details.setWoFpo(fpo);
        details.setBomName(moItem != null && moItem.getBom() != null ? moItem.getBom().getNum() + " - " + moItem.getBom().getDescription()
                : moItem == null ? null : moItem.getDescription());
        details.setInstructionList(new ArrayList<>(extras.steps));
        details.setAssignedUserList(new ArrayList<>(wo.getAssignedUsers()));
        List<WorkOrderItemFpo> items = new ArrayList<>();
        for (WOItem woItem : wo.getItems()) {
            WorkOrderItemFpo item = new WorkOrderItemFpo();
            item.setId(woItem.getID());
            item.setMoItemId(woItem.getMoItemID());
            item.setTypeId(woItem.getType().getId());
            item.setPartId(woItem.getPartId());
            // without a UOM of its own an item is counted in its part's
            PartSearchImpl part = stock.part(woItem.getPartId());
            item.setUomId(woItem.getUOM() != null ? woItem.getUOM().getUomId() : part == null ? 0 : part.getUOMId());
            item.setSortId(woItem.getSortID());
            item.setDescription(woItem.getDescription());
            item.setOneTimeItem(woItem.isOneTimeItem());
            item.setQtyTarget(woItem.getQtyToFulfill());
            item.setQtyUsed(woItem.getQtyUsed() == null ? Quantity.ZERO : woItem.getQtyUsed());
            item.setQtyScrapped(woItem.getQtyScrapped() == null ? Quantity.ZERO : woItem.getQtyScrapped());
            item.setCost(woItem.getCost() == null ? Money.ZERO : woItem.getCost());
            items.add(item);
        }
        details.setWoItemFpoList(items);
        return details;
    }

    /**
     * From the work order screen (the details under "wo"): its header, steps (new ones get IDs),
     * assigned users and custom field values. From the start/finish wizard (the order under "WO",
     * or under "WOList" with the new order that takes the units not finished now): the orders as
     * the wizard leaves them; one that becomes fulfilled moves its inventory. Finished in part with
     * "Create new work order with remaining materials" ticked ("SplitWO"), the order is split as the
     * wizard splits one (remainder).
     */
    private EVEvent saveWO(EVEvent request, ClientConnection connection) {
        if (request.contains(KeyConst.WO)) {
            return saveWoDetails(request, connection);
        }
        List<WO> given = request.contains("WOList") ? request.getList("WOList", WO.class) : List.of(request.getObject("WO", WO.class));
        WO remainder = request.getBoolean("SplitWO") && given.size() == 1 ? remainder(given.get(0)) : null;
        if (remainder != null) {
            given = List.of(remainder, given.get(0));
        }
        // an order finished now takes its raw goods before any order is saved, so a refusal leaves the MO as it was
        for (WO wo : given) {
            MO mo = wo.getID() > 0 ? moOfWO(wo.getID()) : moOfWO(given.get(given.size() - 1).getID());
            if (mo == null) {
                return EVEventUtil.exceptionEvent(request, "The Work Order could not be found.");
            }
            WO stored = mo.getWorkOrder(wo.getID());
            // its items' parts with their tracking, as getBOM gives them (the work order screen sends only whether one is tracked)
            for (WOItem item : wo.getItems()) {
                if (item.getPartId() > 0 && stock.part(item.getPartId()) != null) {
                    item.setPart(part(stock.part(item.getPartId())));
                }
            }
            if (wo.getStatus() == WOStatusConst.FULFILLED && (stored == null || stored.getStatus() != WOStatusConst.FULFILLED)) {
                String error = finish(wo);
                if (error != null) {
                    return EVEventUtil.exceptionEvent(request, error);
                }
                finishSteps(wo);
            }
        }
        for (WO wo : given) {
            MO mo = wo.getID() > 0 ? moOfWO(wo.getID()) : moOfWO(given.get(given.size() - 1).getID());
            WO stored = mo.getWorkOrder(wo.getID());
            if (stored != null && stored.getStatus() == WOStatusConst.ENTERED && wo.getStatus() == WOStatusConst.STARTED) {
                startPick(wo.getID(), request.getBoolean("woPickStart"), connection);
            }
            List<WO> workOrders = new ArrayList<>(mo.getWorkOrders());
            if (stored == null) {
                wo.setID(next("standin.woId"));
                wo.setNum(mo.getNum() + ":" + (workOrders.size() + 1));
                for (WOItem woItem : wo.getItems()) {
                    woItem.setID(next("standin.woItemId"));
                }
                workOrders.add(wo);
                // the order split off for the units not finished now gets its own pick, as on issue
                if (mo.getLocGroup() != null) {
                    picking.forWorkOrder(wo, mo.getLocGroup().getId());
                }
            } else {
                workOrders.set(workOrders.indexOf(stored), wo);
            }
            wo.setDateLastModified(new Date());
            markComplete(wo);
            mo.setWorkOrders(workOrders);
            updateStatus(mo);
            mos.save(mo);
        }
        return reply(request);
    }

    /**
     * The units of a work order finished in part: its finished goods' quantities received over
     * those to fulfill, of the units ordered (as the receive steps scale them), rounded. The order keeps what
     * was built; the new entered order returned (WOSaveWizard.setWOQty) takes the rest with its
     * share of the items, nothing used yet. Null when nothing was built or all was.
     */
    private static WO remainder(WO wo) {
        Quantity received = Quantity.ZERO;
        Quantity toFulfill = Quantity.ZERO;
        for (WOItem item : wo.getItemsFinishedGoods()) {
            received = received.add(item.getQtyUsed() == null ? Quantity.ZERO : item.getQtyUsed());
            toFulfill = toFulfill.add(item.getQtyToFulfill() == null ? Quantity.ZERO : item.getQtyToFulfill());
        }
        int built = toFulfill.isPositive() ? received.multiply(wo.getQtyOrdered()).divide(toFulfill).round().intValue() : 0;
        WO remainder = built > 0 ? WOSaveWizard.setWOQty(wo, built) : null;
        if (remainder != null) {
            remainder.setDateStarted(null);
            remainder.setDateFinished(null);
            for (WOItem item : remainder.getItems()) {
                item.setQtyUsed(Quantity.ZERO);
                item.setConsumeItems(new ArrayList<>());
            }
        }
        return remainder;
    }

    /** Each step of a finished order holds its finished quantity, none left ready (a step not yet done then dated by the finish). */
    private void finishSteps(WO wo) {
        WoExtras extras = extras(wo);
        for (WoInstructionFpo step : extras.steps) {
            if (step.getQtyFulfilled() != wo.getQtyOrdered()) {
                step.setDateLastFulfilled(wo.getDateFinished());
            }
            step.setQtyReady(0);
            step.setQtyFulfilled(wo.getQtyOrdered());
        }
        store.put("WoExtras", wo.getID(), extras);
    }

    /** The MO is partial once one of its work orders is fulfilled, fulfilled once all are. */
    private static void updateStatus(MO mo) {
        int fulfilled = 0;
        for (WO wo : mo.getWorkOrders()) {
            if (wo.getStatus() == WOStatusConst.FULFILLED) {
                fulfilled++;
            }
        }
        if (fulfilled > 0 && mo.getStatus().getId() < MOStatusConst.FULFILLED.getId()) {
            mo.setStatus(fulfilled == mo.getWorkOrders().size() ? MOStatusConst.FULFILLED : MOStatusConst.PARTIAL);
        }
    }

    /**
     * Takes the raw goods used from the part's tags in the order's location group (a part that is no
     * inventory, labor, a service..., has none and is only costed), refused before anything is taken when
     * one cannot be had (rawGoods); and adds the finished goods at
     * their cost (else at an even share of the raw goods' cost). Null when done, else why not.
     */
    private String finish(WO wo) {
        Map<Long, Quantity> taking = new HashMap<>();
        String error = rawGoods(wo, taking);
        if (error != null) {
            return error;
        }
        Money rawCost = Money.ZERO;
        for (WOItem item : wo.getItemsRawGoods()) {
            if (item.getPartId() > 0 && item.getQtyUsed() != null && item.getQtyUsed().isPositive()) {
                rawCost = rawCost.add(stock.unitCost(item.getPartId()).multiply(item.getQtyUsed()));
            }
        }
        for (Map.Entry<Long, Quantity> taken : taking.entrySet()) {
            stock.remove(stock.tag(taken.getKey()), taken.getValue());
        }
        List<WOItem> finishedGoods = new ArrayList<>();
        for (WOItem item : wo.getItemsFinishedGoods()) {
            if (item.getPartId() > 0 && item.getQtyUsed() != null && item.getQtyUsed().isPositive()) {
                finishedGoods.add(item);
            }
        }
        for (WOItem item : finishedGoods) {
            Money cost = item.getCost() != null && item.getCost().isPositive() ? item.getCost() : rawCost.divide(finishedGoods.size());
            int location = item.getDestLocation() != null ? item.getDestLocation().getLocationID() : wo.getLocationID();
            Object added = stock.add(item.getPartId(), location, item.getTracking(), item.getQtyUsed(), cost.divide(item.getQtyUsed()));
            if (added instanceof String) {
                return (String) added;
            }
        }
        wo.setCost(rawCost);
        if (wo.getDateFinished() == null) {
            wo.setDateFinished(new Date());
        }
        return null;
    }

    /**
     * What the raw goods used take, by tag ID in the part's unit: each consume item's quantity from
     * its own tag, what that cannot give from what the other orders' picks leave free on the part's
     * tags in the order's location group (InventoryStock.committed, this order's own pick not counted). Null when all can be had, else why not.
     */
    private String rawGoods(WO wo, Map<Long, Quantity> taking) {
        int group = wo.getLocation() == null ? 0 : wo.getLocation().getLocationGroupID();
        for (WOItem item : wo.getItemsRawGoods()) {
            Quantity left = used(item);
            if (item.getPartId() <= 0 || !stock.inventory(item.getPartId()) || !left.isPositive()) {
                continue;
            }
            // each consume item's quantity from the tag it was picked to
            for (ConsumeItem consumed : item.getConsumeItems() == null ? List.<ConsumeItem>of() : item.getConsumeItems()) {
                var tag = consumed.getTag() == null ? null : stock.tag(consumed.getTag().getTagID());
                if (tag != null && tag.getPartID() == item.getPartId()) {
                    left = left.subtract(take(taking, tag, inPartUom(item.getPartId(), consumed.getUOMQuantity()), tag.getQuantity()));
                }
            }
            // the rest from the part's tags, what the other orders' picks leave free there
            for (var tag : stock.tagsOfPart(item.getPartId(), group)) {
                if (left.isPositive()) {
                    left = left.subtract(take(taking, tag, left, tag.getQuantity().subtract(stock.committed(tag, wo.getID()))));
                }
            }
            if (left.isPositive()) {
                return "There is not enough inventory of " + item.getDescription() + " to finish " + wo.getNum() + ".";
            }
        }
        return null;
    }

    /** Takes up to the quantity of what the tag can give (less what is already taken off it); answers what it takes. */
    private static Quantity take(Map<Long, Quantity> taking, Tag tag, Quantity qty, Quantity canGive) {
        Quantity taken = taking.getOrDefault(tag.getTagID(), Quantity.ZERO);
        Quantity free = canGive.subtract(taken);
        Quantity take = qty.greaterThan(free) ? free : qty;
        if (!take.isPositive()) {
            return Quantity.ZERO;
        }
        taking.put(tag.getTagID(), taken.add(take));
        return take;
    }

    /**
     * The finish wizard's check of a finished good's serial numbers ("Serial Numbers", the tracking's
     * serial boxes): answers under "Serial Numbers" those the part's inventory already holds (none:
     * all are new), under "errorCode" why it cannot tell.
     */
    private EVEvent isSerialValid(EVEvent request, ClientConnection connection) {
        int partId = request.getInt("Part ID");
        EVEvent reply = reply(request);
        if (stock.part(partId) == null) {
            reply.add("errorCode", "There is no part with ID " + partId + ".");
            return reply;
        }
        var tags = stock.tagsOfPart(partId, 0);
        ArrayList<SerialNum> held = new ArrayList<>();
        for (SerialBox sent : request.getList("Serial Numbers", SerialBox.class)) {
            for (SerialNum number : sent.getSerialList()) {
                for (var tag : tags) {
                    if (tag.getTracking().getSerialList().stream().anyMatch(box -> box.getSerialList().contains(number)) && !held.contains(number)) {
                        held.add(number);
                    }
                }
            }
        }
        reply.addObject("Serial Numbers", held);
        return reply;
    }

    /**
     * What a raw good used: what the finish wizard's consume step sends (its picked quantities, in
     * the part's UOM), else its quantity used. Kept as its quantity used.
     */
    private Quantity used(WOItem item) {
        if (item.getConsumeItems() == null || item.getConsumeItems().isEmpty()) {
            return item.getQtyUsed() == null ? Quantity.ZERO : item.getQtyUsed();
        }
        Quantity used = Quantity.ZERO;
        for (ConsumeItem consumed : item.getConsumeItems()) {
            used = used.add(inPartUom(item.getPartId(), consumed.getUOMQuantity()));
        }
        item.setQtyUsed(used);
        return used;
    }

    /** A consumed quantity in the part's UOM (else in its own base UOM). */
    private Quantity inPartUom(int partId, UOMQuantity qty) {
        PartSearchImpl part = stock.part(partId);
        Quantity inPartUom = part == null ? null : qty.getQuantity(part.getUOMId());
        return inPartUom != null ? inPartUom : qty.getQuantity(qty.getBaseUOM());
    }

    private EVEvent saveWoDetails(EVEvent request, ClientConnection connection) {
        WoDetails details = request.getObject(KeyConst.WO, WoDetails.class);
        WorkOrderFpo fpo = details.getWoFpo();
        MO mo = moOfWO(fpo.getId());
        if (mo == null) {
            return EVEventUtil.exceptionEvent(request, "The Work Order could not be found.");
        }
        WO wo = mo.getWorkOrder(fpo.getId());
        wo.setPriorityID(fpo.getPriorityId());
        wo.setLocation(stock.location(fpo.getLocationId()));
        wo.setDateScheduledToStart(fpo.getDateScheduledToStart());
        wo.setDateScheduled(fpo.getDateScheduled());
        wo.setCalCategoryId(fpo.getCalCategoryId());
        wo.setCustomerID(fpo.getCustomerId());
        wo.setQbClassID(fpo.getQbClassId());
        if (wo.getStatus() == WOStatusConst.ENTERED && fpo.getStatusId() == WOStatusConst.STARTED.getId()) {
            startPick(wo.getID(), false, connection);
        }
        wo.setStatus(WOStatusConst.getConst(fpo.getStatusId()));
        wo.setDateStarted(fpo.getDateStarted());
        wo.setDateLastModified(new Date());
        wo.setAssignedUsers(details.getAssignedUserList() == null ? new ArrayList<>() : details.getAssignedUserList());
        WoExtras extras = new WoExtras();
        extras.memos = extras(wo).memos;
        Records.keepMemos(request, extras.memos, () -> next("standin.woMemoId"));
        for (WoInstructionFpo step : details.getInstructionList()) {
            if (step.getLongId() <= 0) {
                step.setLongId(next("standin.woStepId"));
            }
            extras.steps.add(step);
        }
        if (fpo.getCustomFieldMap() != null) {
            extras.customFields.putAll(fpo.getCustomFieldMap());
        }
        store.put("WoExtras", wo.getID(), extras);
        mos.save(mo);
        EVEvent reply = reply(request);
        reply.addObject(KeyConst.WO, details(wo));
        reply.addList(KeyConst.MEMO_LIST, new ArrayList<>(extras.memos));
        return reply;
    }


    /**
     * Reset: a started order goes back to entered, keeping its steps, memos and custom fields; from
     * the MO module the orders under "WOList" (answered with the orders as they are now), from the
     * work order module the one with the ID.
     */
    private EVEvent voidWO(EVEvent request, ClientConnection connection) {
        if (request.contains("WOList")) {
            ArrayList<WO> reset = new ArrayList<>();
            for (WO given : request.getList("WOList", WO.class)) {
                MO mo = moOfWO(given.getID());
                if (mo == null) {
                    return EVEventUtil.exceptionEvent(request, "The Work Order " + given.getNum() + " could not be found.");
                }
                WO wo = mo.getWorkOrder(given.getID());
                if (wo.getStatus() == WOStatusConst.STARTED) {
                    wo.setStatus(WOStatusConst.ENTERED);
                    wo.setDateStarted(null);
                    mos.save(mo);
                }
                reset.add(wo);
            }
            EVEvent reply = reply(request);
            reply.addObject("WOList", reset);
            return reply;
        }
        MO mo = moOfWO(request.getInt(KeyConst.ID));
        if (mo == null) {
            return EVEventUtil.exceptionEvent(request, "The Work Order could not be found.");
        }
        WO wo = mo.getWorkOrder(request.getInt(KeyConst.ID));
        if (wo.getStatus() != WOStatusConst.STARTED) {
            return EVEventUtil.exceptionEvent(request, "Only a started Work Order can be reset.");
        }
        wo.setStatus(WOStatusConst.ENTERED);
        wo.setDateStarted(null);
        mos.save(mo);
        return reply(request);
    }

    private EVEvent startWorkOrders(EVEvent request, ClientConnection connection) {
        Date started = request.getDate(KeyConst.DATE_START);
        for (Integer id : request.getList(KeyConst.IDS, Integer.class)) {
            MO mo = moOfWO(id);
            WO wo = mo == null ? null : mo.getWorkOrder(id);
            if (wo != null && wo.getStatus() == WOStatusConst.ENTERED) {
                wo.setStatus(WOStatusConst.STARTED);
                wo.setDateStarted(started);
                mos.save(mo);
                startPick(id, request.getBoolean(KeyConst.START_PICK), connection);
            }
        }
        return reply(request);
    }

    /** A work order started: its pick too when the start asks for it or the MO option MoStartPickOnWithWo is on. */
    private void startPick(int woId, boolean asked, ClientConnection connection) {
        if (asked || Boolean.parseBoolean(store.getProperty(SystemPropertyConst.MO_START_PICK_ON_WITH_WO.getName()))) {
            picking.startOrder(OrderTypeConst.WO, woId, connection);
        }
    }

    private EVEvent saveAssignedUsers(EVEvent request, ClientConnection connection) {
        List<User> users = request.getList(KeyConst.USERS, User.class);
        for (Integer id : request.getList(KeyConst.IDS, Integer.class)) {
            MO mo = moOfWO(id);
            if (mo != null) {
                mo.getWorkOrder(id).setAssignedUsers(new ArrayList<>(users));
                mos.save(mo);
            }
        }
        return reply(request);
    }

    /** Each item with its cost: the part's unit cost (InventoryStock.unitCost) times the quantity to make or use. */
    private EVEvent getWOItemCosts(EVEvent request, ClientConnection connection) {
        ArrayList<Object[]> costs = new ArrayList<>();
        for (WOItem item : request.getList("WOItems", WOItem.class)) {
            Quantity qty = item.getQtyToFulfill() == null ? Quantity.ZERO : item.getQtyToFulfill();
            costs.add(new Object[] {item, stock.unitCost(item.getPartId()).multiply(qty)});
        }
        EVEvent reply = reply(request);
        reply.addList("WOItems", costs);
        return reply;
    }

    /**
     * Each consume item of the finish wizard with its cost: the part's unit cost (InventoryStock.unitCost) times the
     * quantity consumed (the wizard spreads the total over the finished goods).
     */
    private EVEvent getConsumeItemCosts(EVEvent request, ClientConnection connection) {
        ArrayList<Object[]> costs = new ArrayList<>();
        for (ConsumeItem item : request.getList("ConsumeItems", ConsumeItem.class)) {
            costs.add(new Object[] {item, stock.unitCost(item.getPart().getID()).multiply(inPartUom(item.getPart().getID(), item.getUOMQuantity()))});
        }
        EVEvent reply = reply(request);
        reply.addList("ConsumeItems", costs);
        return reply;
    }
}
