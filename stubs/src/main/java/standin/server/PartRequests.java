// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Part" module's requests.
package standin.server;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.fbdata.manufacture.PartBOMTable;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.part.PartReorderFPO;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.fbdata.vendor.VendorPartFPO;
import com.dortevia.fbo.LocationGroup;
import com.dortevia.fbo.impl.inventory.AutoAbcData;
import com.dortevia.fbo.impl.inventory.AutoRopData;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.BOMItemGroup;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.part.PartListItem;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.logic.schedule.LogicSchedule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Parts: each saved part is kept with its reorder levels, tracking, vendor parts (its rows of
 * the one vendor part list, VendorRequests), default locations and custom field values (by
 * field name; a part shows the Part record type's active fields with them) under
 * "PART_DETAILS", and as a row of the part list (CacheListType.PART; the saving client's list is
 * told of each change). Other screens ask for a part by its ID or its number. A part number is unique;
 * a reorder point is not above its order-up-to level and a location group has one reorder level;
 * a part tracked by serial number has the UOM Each (ID 1). The tracking types are kept under
 * "PART_TRACKING" (getPartTracking with a part's ID or number gives that part's). A part's details
 * list the bills of materials it is on as finished or raw good (KeyConst.BOM_LIST); its default BOM
 * is the one saved with it. A UOM change is checked against the units of the part's products, open
 * order lines, vendor parts and BOM items (UOMRequests.uses), and takes its products and open order
 * lines with it. Auto reorder points are computed from the part's committed quantity (its tags),
 * ABC codes from the issued sales orders of its products, else from the value of its stock. The
 * inventory options' cost snapshot is the schedule's Part Cost task.
 */
public final class PartRequests {

    static final String KIND = CacheListType.PART.name();
    static final String DETAILS_KIND = "PART_DETAILS";
    static final String TRACKING_KIND = "PART_TRACKING";
    static final String IMAGE = "PART_IMAGE";
    /** The bills of materials ManufacturingRequests keeps (whole, by ID). */
    static final String BOM_KIND = "BOMDetails";
    /** The UOM a serialized part must have. */
    static final int UOM_EACH = 1;

    /** A part as saved: the record and what is saved with it. */
    static final class PartRecord implements Serializable {
        private static final long serialVersionUID = 1L;
        PartFPO part;
        PartReorder reorder = new PartReorder();
        ArrayList<PartTracking> tracking = new ArrayList<>();
        Serializable vendorParts = new ArrayList<>();
        Serializable defaultLocations = new ArrayList<>();
        HashMap<String, String> customValues = new HashMap<>();

        int getId() {
            return part.getId();
        }

        void setId(int id) {
            part.setId(id);
        }

        boolean isSerialized() {
            for (PartTracking t : tracking) {
                if (t.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Store store;
    private final InventoryStock stock;
    private final Records<PartRecord> parts;
    private final Records<PartSearchImpl> rows;
    private final Records<PartTracking> trackings;

    public PartRequests(Store store, InventoryStock stock) {
        this.store = store;
        this.stock = stock;
        parts = new Records<>(store, DETAILS_KIND, PartRecord::getId, PartRecord::setId);
        rows = new Records<>(store, KIND, PartSearchImpl::getId, (row, id) -> { })
                .field(KeyConst.PART_NUM.getString(), PartSearchImpl::getNumber)
                .field(KeyConst.PART_DESCRIPTION.getString(), PartSearchImpl::getDescription)
                .field(KeyConst.TYPE.getString(), PartSearchImpl::getTypeID);
        trackings = new Records<>(store, TRACKING_KIND, PartTracking::getID, PartTracking::setID);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Part", "getPartList", this::search);
        dispatcher.register("Part", "getPartDetails", this::details);
        dispatcher.register("Part", "getPart", this::part);
        dispatcher.register("Part", "updatePart", this::update);
        dispatcher.register("Part", "deletePart", this::delete);
        dispatcher.register("Part", "partExists", this::exists);
        dispatcher.register("Part", "clone", this::copy);
        dispatcher.register("Part", "inactivateParts", this::inactivate);
        dispatcher.register("Part", "getProductList", this::productList);
        dispatcher.register("Part", "checkUOM", this::checkUom);
        dispatcher.register("Part", "changeUOM", this::changeUom);
        dispatcher.register("Part", "saveDefaultLocationsList", this::saveDefaultLocations);
        dispatcher.register("Part", "getDefaultLocationsList", this::defaultLocations);
        dispatcher.register("Part", "checkForPicking", this::checkForPicking);
        dispatcher.register("Part", "getPartTracking", this::getTracking);
        dispatcher.register("Part", "savePartTracking", this::saveTracking);
        dispatcher.register("Part", "checkTrackingDelete", this::checkTrackingDelete);
        dispatcher.register("Part", "getAutoROP", this::autoRop);
        dispatcher.register("Part", "setAutoROP", this::setAutoRop);
        dispatcher.register("Part", "getAutoABC", this::autoAbc);
        dispatcher.register("Part", "setAutoABC", this::setAutoAbc);
        dispatcher.register("Part", "removeAllPartReorder", this::removeAllReorder);
        dispatcher.register("Part", "getPartInfo", this::partInfo);
        dispatcher.register("Part", "getPartListByTypes", this::partListByTypes);
        dispatcher.register("Part", "getLeadTimeVendorPart", this::leadTimeVendorPart);
        dispatcher.register("Part", "getVendorPartList", this::vendorPartList);
        dispatcher.register("Part", "updatePartCostSchedule", this::updateCostSchedule);
    }

    /** The paged search: number, description typed, the Part Type chosen; "Show Active"/"Show Inactive"; the custom field values sent. */
    private EVEvent search(EVEvent request, ClientConnection connection) {
        boolean activeOnly = request.contains(KeyConst.SHOW_ACTIVE) && request.getBoolean(KeyConst.SHOW_ACTIVE);
        boolean inactiveOnly = request.contains(KeyConst.SHOW_INACTIVE) && request.getBoolean(KeyConst.SHOW_INACTIVE);
        List<PartSearchImpl> found = new ArrayList<>();
        for (PartSearchImpl row : rows.find(request)) {
            if ((!activeOnly && !inactiveOnly) || row.isActive() == activeOnly) {
                found.add(row);
            }
        }
        CustomFieldRequests.keepHolding(request, found, row -> parts.load(row.getId()).customValues);
        return Records.pageReply(request, found);
    }

    /** The part the request names by its ID, or without one by its number. */
    private PartRecord record(EVEvent request) {
        return request.contains(KeyConst.PART_ID) ? parts.load(request.getInt(KeyConst.PART_ID)) : byNumber(request.getString(KeyConst.PART_NUM));
    }

    private static String noPart(EVEvent request) {
        return request.contains(KeyConst.PART_ID) ? "There is no part with ID " + request.getInt(KeyConst.PART_ID) + "."
                : "There is no part with the number " + request.getString(KeyConst.PART_NUM) + ".";
    }

    private EVEvent details(EVEvent request, ClientConnection connection) {
        PartRecord record = record(request);
        if (record == null && request.getInt(KeyConst.PART_ID) == -1) {
            // ID -1 asks for a new, blank part (the vendor's Parts tab "Add" opens its dialog with it).
            PartFPO blank = new PartFPO();
            blank.setId(-1);
            EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
            reply.addObject(KeyConst.PART, blank);
            return reply;
        }
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, noPart(request));
        }
        boolean allProducts = request.contains("ShowAllProducts") && request.getBoolean("ShowAllProducts");
        return detailsReply(request, record, allProducts);
    }

    /** The part (by its ID or number) as the client's Part (with its UOM and tracking), for adding it to an order. */
    private EVEvent part(EVEvent request, ClientConnection connection) {
        PartRecord record = record(request);
        PartSearchImpl row = record == null ? null : rows.load(record.getId());
        if (row == null) {
            return EVEventUtil.exceptionEvent(request, noPart(request));
        }
        PartImpl part = (PartImpl) InventoryRequests.asPart(row);
        part.setPartTrackingList(record.tracking);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.PART, part);
        return reply;
    }

    /** The part's record (by its ID), which receiving reads the part's type from. */
    private EVEvent partInfo(EVEvent request, ClientConnection connection) {
        PartRecord record = record(request);
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, noPart(request));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.PART, record.part);
        return reply;
    }

    /** The active parts of the types sent (KeyConst.TYPES), by number, as the drop-down items of a part to add. */
    private EVEvent partListByTypes(EVEvent request, ClientConnection connection) {
        List<Integer> types = new ArrayList<>();
        for (Object type : (Object[]) request.getArray(KeyConst.TYPES)) {
            types.add(Integer.valueOf(type.toString()));
        }
        ArrayList<PartListItem> list = new ArrayList<>();
        for (PartRecord record : parts.list()) {
            PartFPO part = record.part;
            if (part.isActiveFlag() && types.contains(part.getTypeId())) {
                list.add(new PartListItem(part.getId(), part.getNum(), part.getDescription(), PartTypeConst.getConstant(part.getTypeId()),
                        part.getUomId(), part.getTaxId()));
            }
        }
        list.sort(Comparator.comparing(PartListItem::getPartNum, String.CASE_INSENSITIVE_ORDER));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.PART_LIST, list);
        return reply;
    }

    /** The part's vendor part whose lead time a backorder waits (its default, else its first); none without one. */
    private EVEvent leadTimeVendorPart(EVEvent request, ClientConnection connection) {
        VendorPartHelper held = SalesOrderRequests.vendorPart(store, request.getInt(KeyConst.PART_ID));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        if (held != null) {
            reply.addObject(KeyConst.PART_LEAD_TIME, vendorPart(held));
        }
        return reply;
    }

    private static VendorPartFPO vendorPart(VendorPartHelper held) {
        VendorPartFPO vendorPart = new VendorPartFPO();
        vendorPart.setVendorId(held.getVendorID());
        vendorPart.setVendorPartNumber(held.getVendorPartNum());
        vendorPart.setUomId(held.getUOMID());
        vendorPart.setLastCost(held.getLastCost());
        vendorPart.setLeadTime(held.getLeadTime());
        return vendorPart;
    }

    /**
     * The part's vendor parts of active vendors (the Insufficient Inventory dialog shows the first
     * one's lead time): its default first, as the record carries no default flag.
     */
    private EVEvent vendorPartList(EVEvent request, ClientConnection connection) {
        ArrayList<VendorPartFPO> list = new ArrayList<>();
        for (VendorPartHelper held : VendorRequests.vendorParts(store, 0, request.getInt(KeyConst.PART_ID))) {
            Serializable vendor = store.get(VendorRequests.DETAILS_KIND, held.getVendorID());
            if (vendor instanceof VendorRequests.VendorRecord && ((VendorRequests.VendorRecord) vendor).vendor.isActiveFlag()) {
                list.add(held.isDefaultFlag() ? 0 : list.size(), vendorPart(held));
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.VENDOR_LIST, list);
        return reply;
    }

    /** The location group options' change of reorder type: every part's reorder levels go. */
    private EVEvent removeAllReorder(EVEvent request, ClientConnection connection) {
        for (PartRecord record : parts.list()) {
            record.reorder = new PartReorder();
            parts.save(record);
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /**
     * The inventory options' cost snapshot: the scheduled task that records the part costs (made
     * the first time), daily at the hour chosen (KeyConst.DATE_SPECIFIC), its next run the next
     * such hour, active while the snapshot is on; the Schedule module lists it.
     */
    private EVEvent updateCostSchedule(EVEvent request, ClientConnection connection) {
        Records<FBSchedule> schedules = new Records<>(store, ScheduleRequests.KIND, FBSchedule::getId, FBSchedule::setId);
        FBSchedule task = null;
        for (FBSchedule schedule : schedules.list()) {
            if (schedule.getActionTypeId() == ScheduleActionTypeConst.PART_COST.getId()) {
                task = schedule;
            }
        }
        if (task == null) {
            task = new FBSchedule();
            task.setName(ScheduleActionTypeConst.PART_COST.getName());
            task.setActionTypeId(ScheduleActionTypeConst.PART_COST.getId());
        }
        task.setActive(request.getBoolean(KeyConst.ACTIVE_FLAG));
        task.setCronString("0 0 " + request.getInt(KeyConst.DATE_SPECIFIC) + " * * *");
        task.setDateNextScheduled(LogicSchedule.setupDateNextScheduled(task.getCronString()));
        schedules.save(task);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent detailsReply(EVEvent request, PartRecord record, boolean allProducts) {
        for (PartReorder.PartReorderLevel level : record.reorder.getLevels()) {
            int lgId = level.getPartReorderFPO().getLocationGroupId();
            level.setLocationName(lgId == 0 ? PartReorder.ALL_GROUPS : locationGroupName(lgId));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.PART, record.part);
        reply.addObject(KeyConst.PART_REORDER, record.reorder);
        reply.addObject(KeyConst.PART_TRACKING_LIST, record.tracking);
        reply.addObject(KeyConst.VENDOR_PART_LIST, VendorRequests.vendorParts(store, 0, record.getId()));
        reply.addTable("Product List", productRows(record.part.getNum(), allProducts));
        reply.addObject(KeyConst.BOM_LIST, bomRows(record));
        reply.addList(KeyConst.CUSTOM_FIELDS, CustomFieldRequests.withValues(store, RecordTypeConst.PART.getId(), record.customValues));
        if (store.get(IMAGE, record.getId()) != null) {
            reply.addEncodedBytes(KeyConst.IMAGE, (byte[]) store.get(IMAGE, record.getId()));
        }
        return reply;
    }

    private String locationGroupName(int id) {
        Serializable group = store.get(CacheListType.LOCATION_GROUP_ALL.name(), id);
        if (group == null) {
            group = store.get(CacheListType.LOCATION_GROUP.name(), id);
        }
        return group instanceof LocationGroup ? ((LocationGroup) group).getLocationGroupName() : "Location Group " + id;
    }

    /**
     * The part's items on bills of materials (as finished good or raw good), as its Bill of
     * Materials tab lists them: the BOM's ID, number, description and active flag, the item's ID,
     * description, option group, quantity, UOM and type, and whether the BOM is the part's default.
     */
    private ArrayList<PartBOMTable> bomRows(PartRecord record) {
        ArrayList<PartBOMTable> list = new ArrayList<>();
        for (Serializable value : store.list(BOM_KIND)) {
            BOM bom = (BOM) value;
            for (BOMItem item : bom.getItems()) {
                if (item.getPart() != null && item.getPart().getID() == record.getId()
                        && (item.getType() == BOMItemTypeConst.FINISHED_GOOD || item.getType() == BOMItemTypeConst.RAW_GOOD)) {
                    BOMItemGroup group = bom.getItemGroup(item.getGroupID());
                    list.add(new BomItemRow(bom, item, group == null ? "" : group.getName(),
                            item.getUOM() == null ? "" : uomCode(item.getUOM().getUomId()),
                            item.getType() == BOMItemTypeConst.FINISHED_GOOD && bom.getID() == record.part.getDefaultBomId()));
                }
            }
        }
        return list;
    }

    /** A BOM item of the part as the client's PartBOMTable row (which has no setters of its own). */
    private static final class BomItemRow extends PartBOMTable {
        private static final long serialVersionUID = 1L;
        private final int id;
        private final int bomID;
        private final String bomNum;
        private final String bomDesc;
        private final boolean activeBOM;
        private final String itemDesc;
        private final String itemGroup;
        private final Quantity itemQty;
        private final String itemUOM;
        private final BOMItemTypeConst itemType;

        BomItemRow(BOM bom, BOMItem item, String group, String uom, boolean partDefault) {
            id = item.getID();
            bomID = bom.getID();
            bomNum = bom.getNum();
            bomDesc = bom.getDescription();
            activeBOM = bom.isActive();
            itemDesc = item.getDescription();
            itemGroup = group;
            itemQty = item.getQty();
            itemUOM = uom;
            itemType = item.getType();
            setPartDefault(partDefault);
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public int getBomID() {
            return bomID;
        }

        @Override
        public String getBomNum() {
            return bomNum;
        }

        @Override
        public String getBomDesc() {
            return bomDesc;
        }

        @Override
        public boolean isActiveBOM() {
            return activeBOM;
        }

        @Override
        public String getItemDesc() {
            return itemDesc;
        }

        @Override
        public String getItemGroup() {
            return itemGroup;
        }

        @Override
        public Quantity getItemQty() {
            return itemQty;
        }

        @Override
        public String getItemUOM() {
            return itemUOM;
        }

        @Override
        public String getItemType() {
            return itemType.getName();
        }

        @Override
        public int getItemTypeID() {
            return itemType.getId();
        }
    }

    /** The part's products as rows of number, description, price, default, product ID. */
    private ArrayList<Object[]> productRows(String partNum, boolean allProducts) {
        ArrayList<Object[]> list = new ArrayList<>();
        PartRecord record = byNumber(partNum);
        for (Serializable value : store.list(CacheListType.PRODUCT.name())) {
            ProductSearchImpl product = (ProductSearchImpl) value;
            if (partNum != null && partNum.equals(product.getPartNum()) && (allProducts || product.isActive())) {
                boolean isDefault = record != null && record.part.getDefaultProductId() == product.getId();
                list.add(new Object[] {product.getProductNum(), product.getProductDesc(), product.getPrice(), isDefault, product.getId()});
            }
        }
        return list;
    }

    private PartRecord byNumber(String num) {
        for (PartRecord record : parts.list()) {
            if (num != null && num.trim().equalsIgnoreCase(record.part.getNum().trim())) {
                return record;
            }
        }
        return null;
    }

    /** Why the part cannot be saved as it is, or null. */
    private String invalid(PartRecord record, PartReorder reorder, ArrayList<PartTracking> tracking) {
        PartFPO part = record.part;
        if (part.getNum() == null || part.getNum().trim().isEmpty()) {
            return "Please specify a part number.";
        }
        if (part.getDescription() == null || part.getDescription().trim().isEmpty()) {
            return "Please enter a part description";
        }
        PartRecord other = byNumber(part.getNum());
        if (other != null && other.getId() != part.getId()) {
            return "A part with the number " + part.getNum().trim() + " already exists.";
        }
        for (PartTracking t : tracking) {
            if (t.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM && part.getUomId() != UOM_EACH) {
                return "Serialized parts must have a UOM of Each.";
            }
        }
        if (reorder != null) {
            List<Integer> groups = new ArrayList<>();
            for (PartReorder.PartReorderLevel level : reorder.getLevels()) {
                if (level.isDelete()) {
                    continue;
                }
                PartReorderFPO fpo = level.getPartReorderFPO();
                if (fpo.getOrderUpToLevel().lessThan(0) || fpo.getReorderPoint().lessThan(0)) {
                    return "Order Up To Level and Reorder Point must be zero or greater.";
                }
                if (!fpo.getReorderPoint().lessThanOrEqualTo(fpo.getOrderUpToLevel())) {
                    return "Reorder Point must be less than or equal to the Order Up To Level value.";
                }
                if (groups.contains(fpo.getLocationGroupId())) {
                    return "A reorder point for this Location Group already exists.";
                }
                groups.add(fpo.getLocationGroupId());
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private EVEvent update(EVEvent request, ClientConnection connection) throws IOException {
        PartFPO part = (PartFPO) request.getObject(KeyConst.PART);
        if (part == null) {
            return EVEventUtil.exceptionEvent(request, "Please specify a part number.");
        }
        PartRecord record = part.getId() > 0 ? parts.load(part.getId()) : null;
        PartRecord saved = new PartRecord();
        saved.part = part;
        if (record != null) {
            saved.reorder = record.reorder;
            saved.tracking = record.tracking;
            saved.vendorParts = record.vendorParts;
            saved.defaultLocations = record.defaultLocations;
            saved.customValues = record.customValues;
        }
        PartReorder reorder = request.contains(KeyConst.PART_REORDER) ? (PartReorder) request.getObject(KeyConst.PART_REORDER) : saved.reorder;
        ArrayList<PartTracking> tracking = request.contains(KeyConst.PART_TRACKING_LIST)
                ? (ArrayList<PartTracking>) request.getObject(KeyConst.PART_TRACKING_LIST) : saved.tracking;
        String error = invalid(saved, reorder, tracking);
        if (error != null) {
            return EVEventUtil.exceptionEvent(request, error);
        }
        // Levels the user deleted go; the others are kept for this part.
        PartReorder kept = new PartReorder();
        for (PartReorder.PartReorderLevel level : reorder.getLevels()) {
            if (!level.isDelete()) {
                level.getPartReorderFPO().setPartId(part.getId());
                kept.getLevels().add(level);
            }
        }
        saved.reorder = kept;
        saved.tracking = tracking;
        if (request.contains(KeyConst.CUSTOM_FIELDS)) {
            saved.customValues = CustomFieldRequests.values(request);
        }
        if (request.contains(KeyConst.LOCATION_GROUPS)) {
            // the new part wizard's default locations come with the part
            saved.defaultLocations = request.getObject(KeyConst.LOCATION_GROUPS);
        }
        if (record == null) {
            part.setId(0);
            part.setDateCreated(new Date());
        }
        // A part saved without a standard cost (the new part wizard asks for one only for labor
        // and overhead) or a size and weight (the wizard asks for none) has them zero.
        if (part.getStdCost() == null) {
            part.setStdCost(Money.moneyZero);
        }
        if (part.getWidth() == null) {
            part.setWidth(Quantity.ZERO);
            part.setHeight(Quantity.ZERO);
            part.setLen(Quantity.ZERO);
            part.setWeight(Quantity.ZERO);
        }
        part.setDateLastModified(new Date());
        part.setLastChangedUser(connection.getUser() == null ? null : connection.getUser().name());
        parts.save(saved);
        if (request.contains(KeyConst.VENDOR_PART_LIST)) {
            VendorRequests.keepVendorParts(store, request.getList(KeyConst.VENDOR_PART_LIST, VendorPartHelper.class), 0, part.getId());
        }
        if (request.contains(KeyConst.IMAGE)) {
            store.put(IMAGE, part.getId(), request.getEncodedBytes(KeyConst.IMAGE));
        }
        for (PartReorder.PartReorderLevel level : saved.reorder.getLevels()) {
            level.getPartReorderFPO().setPartId(part.getId());
        }
        saveRow(saved, connection);
        return detailsReply(request, saved, false);
    }

    /** The part's row in the part list, the list of the saving client told. */
    private void saveRow(PartRecord record, ClientConnection connection) throws IOException {
        PartFPO part = record.part;
        PartSearchImpl row = new PartSearchImpl(part.getId(), part.getNum(), part.getDescription(), part.getTypeId(),
                uomCode(part.getUomId()), part.getUomId(), part.isActiveFlag(), part.isConfigurable(), part.getUpc(),
                false, !record.tracking.isEmpty(), record.isSerialized());
        Serializable uom = store.get(CacheListType.UOM.name(), part.getUomId());
        row.setUOMIntegral(uom instanceof com.dortevia.fbdata.misc.UOMFPO && ((com.dortevia.fbdata.misc.UOMFPO) uom).isIntegral());
        store.put(KIND, row.getId(), row);
        connection.send(FBDataCacheImpl.recordBroadcastUpdate("Part", CacheListTypeConst.PART.getId(), row));
    }

    private String uomCode(int uomId) {
        Serializable uom = store.get(CacheListType.UOM.name(), uomId);
        return uom instanceof com.dortevia.fbdata.misc.UOMFPO ? ((com.dortevia.fbdata.misc.UOMFPO) uom).getCode() : "";
    }

    private EVEvent delete(EVEvent request, ClientConnection connection) throws IOException {
        PartRecord record = record(request);
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no part with ID " + request.getInt(KeyConst.PART_ID) + ".");
        }
        int id = record.getId();
        if (!stock.onHand(id, 0).isZero()) {
            return EVEventUtil.exceptionEvent(request, "Cannot delete " + record.part.getNum() + ": it has inventory.");
        }
        if (!stock.committed(id, 0).isZero()) {
            return EVEventUtil.exceptionEvent(request, "Cannot delete " + record.part.getNum() + ": it is used on active orders.");
        }
        if (!productRows(record.part.getNum(), true).isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Cannot delete " + record.part.getNum() + ": it has products.");
        }
        parts.delete(id);
        rows.delete(id);
        VendorRequests.removeVendorParts(store, 0, id);
        connection.send(FBDataCacheImpl.recordBroadcastDelete("Part", CacheListTypeConst.PART.getId(), id));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent exists(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.UNIQUE, byNumber(request.getString(KeyConst.PART_NUM)) == null);
        return reply;
    }

    /** A copy of the part under the first free number "NUM-n", with its reorder levels and tracking. */
    private EVEvent copy(EVEvent request, ClientConnection connection) throws IOException {
        PartRecord record = record(request);
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no part with ID " + request.getInt(KeyConst.PART_ID) + ".");
        }
        PartRecord copy = new PartRecord();
        copy.part = record.part.clone();
        int n = 1;
        while (byNumber(record.part.getNum() + "-" + n) != null) {
            n++;
        }
        copy.part.setNum(record.part.getNum() + "-" + n);
        copy.part.setId(0);
        copy.part.setDefaultProductId(0);
        copy.part.setDateCreated(new Date());
        copy.part.setDateLastModified(new Date());
        for (PartReorder.PartReorderLevel level : record.reorder.getLevels()) {
            PartReorderFPO fpo = new PartReorderFPO();
            fpo.setLocationGroupId(level.getPartReorderFPO().getLocationGroupId());
            fpo.setOrderUpToLevel(level.getPartReorderFPO().getOrderUpToLevel());
            fpo.setReorderPoint(level.getPartReorderFPO().getReorderPoint());
            copy.reorder.getLevels().add(new PartReorder.PartReorderLevel(fpo));
        }
        copy.tracking = new ArrayList<>(record.tracking);
        copy.vendorParts = new ArrayList<>();
        parts.save(copy);
        saveRow(copy, connection);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.PART_NUM, copy.part.getNum());
        reply.add(KeyConst.PART_ID, copy.getId());
        return reply;
    }

    @SuppressWarnings("unchecked")
    private EVEvent inactivate(EVEvent request, ClientConnection connection) throws IOException {
        List<Integer> ids = (List<Integer>) request.getObject(KeyConst.PART_IDS);
        boolean products = request.contains(KeyConst.UPDATE_PRODUCT) && request.getBoolean(KeyConst.UPDATE_PRODUCT);
        for (int id : ids) {
            PartRecord record = parts.load(id);
            if (record == null) {
                continue;
            }
            record.part.setActiveFlag(false);
            parts.save(record);
            saveRow(record, connection);
            if (products) {
                ProductRequests.inactivateProductsOfPart(store, record.part.getNum(), connection);
            }
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent productList(EVEvent request, ClientConnection connection) {
        PartRecord record = record(request);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        boolean allProducts = request.contains("ShowAllProducts") && request.getBoolean("ShowAllProducts");
        reply.addObject("Product List", productRows(record == null ? null : record.part.getNum(), allProducts));
        return reply;
    }

    /**
     * Whether the part can take the UOM (stock held does not block it: its quantities stay as they
     * are): CANNOT_CONVERT_UOM when a product, order line not yet fulfilled, vendor part or BOM item
     * of the part is in a unit that does not convert to it; with PRODUCT_NUM (what the first such
     * is) when only products and order lines are, whose unit the change then takes; else with a
     * message naming what blocks it.
     */
    private EVEvent checkUom(EVEvent request, ClientConnection connection) {
        PartRecord record = record(request);
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, noPart(request));
        }
        String blocking = null;
        String changing = null;
        for (UOMRequests.Use use : unconverted(record.getId(), request.getInt(KeyConst.UOM_ID))) {
            if (use.setter == null && blocking == null) {
                blocking = use.what;
            } else if (use.setter != null && changing == null) {
                changing = use.what;
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.CANNOT_CONVERT_UOM, blocking != null || changing != null);
        if (blocking != null) {
            reply.add(KeyConst.MESSAGE, "The part's UOM cannot be changed: " + blocking + " has a UOM that does not convert to the new one.");
        } else if (changing != null) {
            reply.add(KeyConst.PRODUCT_NUM, changing);
        }
        return reply;
    }

    /** The part's products, order lines (of orders not fulfilled), vendor parts and BOM items in a unit that does not convert to that one. */
    private List<UOMRequests.Use> unconverted(int partId, int uomId) {
        List<UOMRequests.Use> found = new ArrayList<>();
        for (UOMRequests.Use use : UOMRequests.uses(store)) {
            if (use.partId == partId && !use.closed && !UOMRequests.converts(store, use.uomId, uomId)) {
                found.add(use);
            }
        }
        return found;
    }

    private EVEvent changeUom(EVEvent request, ClientConnection connection) throws IOException {
        PartRecord record = record(request);
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no part with ID " + request.getInt(KeyConst.PART_ID) + ".");
        }
        int uomId = request.getInt(KeyConst.UOM_ID);
        if (store.get(CacheListType.UOM.name(), uomId) == null) {
            return EVEventUtil.exceptionEvent(request, "There is no UOM with ID " + uomId + ".");
        }
        if (record.isSerialized() && uomId != UOM_EACH) {
            return EVEventUtil.exceptionEvent(request, "Serialized parts must have a UOM of Each.");
        }
        // the part's products and open order lines in a unit that does not convert to it take it
        for (UOMRequests.Use use : unconverted(record.getId(), uomId)) {
            if (use.setter != null) {
                use.setter.set(uomId, connection);
            }
        }
        record.part.setUomId(uomId);
        parts.save(record);
        saveRow(record, connection);
        return detailsReply(request, record, false);
    }

    private EVEvent saveDefaultLocations(EVEvent request, ClientConnection connection) {
        PartRecord record = byNumber(request.getString(KeyConst.PART_NUM));
        if (record != null) {
            record.defaultLocations = request.getObject(KeyConst.LOCATION_GROUPS);
            parts.save(record);
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The part's saved default locations (one a location group), as the client's Locations. */
    private EVEvent defaultLocations(EVEvent request, ClientConnection connection) {
        PartRecord record = byNumber(request.getString(KeyConst.PART_NUM));
        ArrayList<com.dortevia.fbo.Location> list = new ArrayList<>();
        if (record != null && record.defaultLocations instanceof List) {
            for (Object id : (List<?>) record.defaultLocations) {
                com.dortevia.fbo.Location location = id instanceof Integer ? stock.location((Integer) id) : null;
                if (location != null) {
                    list.add(location);
                }
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("locationList", list);
        return reply;
    }

    /** Whether the part is held by an order (its committed quantity). */
    private EVEvent checkForPicking(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.HAS_PICKING, !stock.committed(request.getInt(KeyConst.PART_ID), 0).isZero());
        return reply;
    }

    private EVEvent getTracking(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        ArrayList<PartTracking> list = new ArrayList<>();
        if (request.contains(KeyConst.PART_ID) || request.contains(KeyConst.PART_NUM)) {
            // one part's types (by its ID or number)
            PartRecord record = request.contains(KeyConst.PART_ID) ? record(request) : byNumber(request.getString(KeyConst.PART_NUM));
            if (record != null) {
                list.addAll(record.tracking);
            }
            reply.addObject(KeyConst.PART_TRACKING_LIST, list);
            return reply;
        }
        for (PartTracking t : trackings.list()) {
            t.setUsageCount(usage(t));
            list.add(t);
        }
        reply.addObject(KeyConst.PART_TRACKING_LIST, list);
        return reply;
    }

    /** The number of parts that use the tracking type. */
    private int usage(PartTracking tracking) {
        int count = 0;
        for (PartRecord record : parts.list()) {
            for (PartTracking t : record.tracking) {
                if (t.getID() == tracking.getID()) {
                    count++;
                }
            }
        }
        return count;
    }

    private EVEvent saveTracking(EVEvent request, ClientConnection connection) {
        List<PartTracking> list = request.getList(KeyConst.PART_TRACKING_LIST, PartTracking.class);
        for (PartTracking t : list) {
            for (PartTracking other : list) {
                if (other != t && other.getName() != null && other.getName().equalsIgnoreCase(t.getName())) {
                    EVEvent reply = EVEventUtil.exceptionEvent(request, "A tracking type named " + t.getName() + " already exists.");
                    reply.add("errorMessage", "A tracking type named " + t.getName() + " already exists.");
                    return reply;
                }
            }
        }
        List<Integer> keep = new ArrayList<>();
        for (PartTracking t : list) {
            // a type the Options dialog adds comes without its flags: it is saved active, and not
            // primary (the new part wizard's summary reads the flag)
            if (t.isActive() == null) {
                t.setActive(true);
            }
            if (t.isPrimary() == null) {
                t.setPrimary(false);
            }
            trackings.save(t);
            keep.add(t.getID());
        }
        for (PartTracking t : trackings.list()) {
            if (!keep.contains(t.getID()) && usage(t) == 0) {
                trackings.delete(t.getID());
            }
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent checkTrackingDelete(EVEvent request, ClientConnection connection) {
        for (PartTracking t : request.getList(KeyConst.PART_TRACKING_LIST, PartTracking.class)) {
            if (usage(t) > 0) {
                return EVEventUtil.exceptionEvent(request, "The tracking " + t.getName() + " is in use and cannot be deleted.");
            }
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /**
     * For each inventory part (or those of ROP_PART_LIST) and each of its reorder levels, or each
     * location group of ROP_LOC_GROUP_LIST: the use per day is its committed quantity over the days
     * of the date range (raised by ROP_FORECAST_PERCENT percent), the reorder point that use over
     * the lead time plus the safety stock, the order-up-to level the reorder point plus the use
     * over the order interval plus the basic stock.
     */
    private EVEvent autoRop(EVEvent request, ClientConnection connection) {
        Date start = request.contains(KeyConst.DATE_START) ? request.getDate(KeyConst.DATE_START) : null;
        Date end = request.contains(KeyConst.DATE_END) ? request.getDate(KeyConst.DATE_END) : new Date();
        double days = start == null ? 1 : Math.max(1, (end.getTime() - start.getTime()) / 86_400_000.0);
        double leadTime = number(request, KeyConst.ROP_LEAD_TIME);
        double safety = number(request, KeyConst.ROP_SAFETY_STOCK);
        double basic = number(request, KeyConst.ROP_BASIC_STOCK);
        double interval = number(request, KeyConst.ROP_ORDER_INTERVAL);
        double forecast = 1 + number(request, KeyConst.ROP_FORECAST_PERCENT) / 100;
        List<Integer> partIds = null;
        if (request.contains(KeyConst.ROP_PART_LIST)) {
            partIds = new ArrayList<>();
            for (Object row : (List<?>) request.getObject(KeyConst.ROP_PART_LIST)) {
                partIds.add(((PartSearchImpl) row).getId());
            }
        }
        List<Integer> groupIds = null;
        if (request.contains(KeyConst.ROP_LOC_GROUP_LIST)) {
            groupIds = new ArrayList<>();
            for (Object group : (List<?>) request.getObject(KeyConst.ROP_LOC_GROUP_LIST)) {
                groupIds.add(group instanceof com.jdc.components.ListItem ? ((com.jdc.components.ListItem) group).getID()
                        : group instanceof LocationGroup ? ((LocationGroup) group).getLocationGroupID() : ((Number) group).intValue());
            }
        }
        ArrayList<AutoRopData> data = new ArrayList<>();
        for (PartRecord record : parts.list()) {
            if (record.part.getTypeId() != com.dortevia.sdk.constants.PartTypeConst.INVENTORY.getId()
                    || (partIds != null && !partIds.contains(record.getId()))) {
                continue;
            }
            List<PartReorder.PartReorderLevel> levels = new ArrayList<>();
            if (groupIds == null) {
                levels.addAll(record.reorder.getLevels());
                if (levels.isEmpty()) {
                    levels.add(new PartReorder.PartReorderLevel(new PartReorderFPO()));
                }
            } else {
                for (int groupId : groupIds) {
                    PartReorder.PartReorderLevel level = null;
                    for (PartReorder.PartReorderLevel held : record.reorder.getLevels()) {
                        if (held.getPartReorderFPO().getLocationGroupId() == groupId) {
                            level = held;
                        }
                    }
                    if (level == null) {
                        PartReorderFPO fpo = new PartReorderFPO();
                        fpo.setLocationGroupId(groupId);
                        level = new PartReorder.PartReorderLevel(fpo);
                    }
                    levels.add(level);
                }
            }
            for (PartReorder.PartReorderLevel level : levels) {
                PartReorderFPO fpo = level.getPartReorderFPO();
                int lgId = fpo.getLocationGroupId();
                double perDay = stock.committed(record.getId(), lgId).doubleValue() / days * forecast;
                double rop = Math.ceil(perDay * leadTime + safety);
                double oul = Math.ceil(rop + perDay * interval + basic);
                data.add(new AutoRopData(record.getId(), record.part.getNum(), record.part.getDescription(), fpo.getId(), lgId,
                        lgId == 0 ? PartReorder.ALL_GROUPS : locationGroupName(lgId), fpo.getReorderPoint().doubleValue(), perDay,
                        new Quantity(rop), new Quantity(oul)));
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.ROP, data);
        return reply;
    }

    private static double number(EVEvent request, KeyConst key) {
        if (!request.contains(key)) {
            return 0;
        }
        Object value = request.getOddObject(key);
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
    }

    /** Rows of the confirm step: number, description, current, ROP, OUL, LG name, reorder ID, per day, LG ID, part ID. */
    @SuppressWarnings("unchecked")
    private EVEvent setAutoRop(EVEvent request, ClientConnection connection) throws IOException {
        for (Object[] row : (List<Object[]>) request.getObject(KeyConst.ROP)) {
            PartRecord record = parts.load(((Number) row[9]).intValue());
            if (record == null || row[3] == null || row[4] == null) {
                continue;
            }
            int lgId = ((Number) row[8]).intValue();
            PartReorder.PartReorderLevel level = null;
            for (PartReorder.PartReorderLevel held : record.reorder.getLevels()) {
                if (held.getPartReorderFPO().getLocationGroupId() == lgId) {
                    level = held;
                }
            }
            if (level == null) {
                PartReorderFPO fpo = new PartReorderFPO();
                fpo.setLocationGroupId(lgId);
                fpo.setPartId(record.getId());
                level = new PartReorder.PartReorderLevel(fpo);
                record.reorder.getLevels().add(level);
            }
            Quantity rop = (Quantity) row[3];
            Quantity oul = (Quantity) row[4];
            if (!rop.lessThanOrEqualTo(oul)) {
                return EVEventUtil.exceptionEvent(request, "OUL must be Greater then the ROP for " + record.part.getNum() + ".");
            }
            level.getPartReorderFPO().setReorderPoint(rop);
            level.getPartReorderFPO().setOrderUpToLevel(oul);
            parts.save(record);
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /**
     * Each inventory part's share of the total value sold (PART_ABC_USE_SALES): the totals of the
     * issued sales orders' items of its products, issued within the dates sent; with no sales (or
     * sales not asked for), its share of the value held (on hand times standard cost). The parts
     * making the first 80% are A, the next 15% B, the rest C.
     */
    private EVEvent autoAbc(EVEvent request, ClientConnection connection) {
        boolean bySales = request.contains(KeyConst.PART_ABC_USE_SALES) && request.getBoolean(KeyConst.PART_ABC_USE_SALES);
        Date start = request.contains(KeyConst.DATE_START) ? request.getDate(KeyConst.DATE_START) : null;
        Date end = request.contains(KeyConst.DATE_END) ? request.getDate(KeyConst.DATE_END) : null;
        List<PartRecord> inventoryParts = new ArrayList<>();
        List<Double> values = new ArrayList<>();
        double total = 0;
        for (PartRecord record : parts.list()) {
            if (record.part.getTypeId() == com.dortevia.sdk.constants.PartTypeConst.INVENTORY.getId()) {
                inventoryParts.add(record);
                double value = bySales ? sales(record.getId(), start, end) : 0;
                values.add(value);
                total += value;
            }
        }
        if (total == 0) {
            for (int i = 0; i < inventoryParts.size(); i++) {
                PartRecord record = inventoryParts.get(i);
                Money cost = record.part.getStdCost() == null ? Money.moneyZero : record.part.getStdCost();
                values.set(i, stock.onHand(record.getId(), 0).doubleValue() * cost.doubleValue());
                total += values.get(i);
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            order.add(i);
        }
        order.sort((a, b) -> Double.compare(values.get(b), values.get(a)));
        ArrayList<AutoAbcData> data = new ArrayList<>();
        double running = 0;
        for (int i : order) {
            PartRecord record = inventoryParts.get(i);
            double share = total == 0 ? 0 : values.get(i) / total;
            String code = total == 0 ? "C" : running < 0.8 ? "A" : running < 0.95 ? "B" : "C";
            running += share;
            data.add(new AutoAbcData(record.getId(), record.part.getNum(), record.part.getDescription(), record.part.getAbcCode(), code, share));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.PART_ABC, data);
        return reply;
    }

    /** The total of the issued sales order items of the part's products, issued within the dates. */
    private double sales(int partId, Date start, Date end) {
        double total = 0;
        for (Serializable value : store.list(SalesOrderRequests.DETAILS_KIND)) {
            com.peldatec.common.data.so.SO so = (com.peldatec.common.data.so.SO) value;
            Date issued = so.getSoFpo().getDateIssued();
            if (issued == null || (start != null && issued.before(start)) || (end != null && issued.after(end))) {
                continue;
            }
            for (com.peldatec.common.data.soitem.SOItem item : so.getSoItems()) {
                Serializable product = store.get(ProductRequests.DETAILS_KIND, item.getSalesOrderItemFPO().getProductId());
                if (product != null && ((ProductRequests.ProductRecord) product).product.getPartId() == partId
                        && item.getSalesOrderItemFPO().getTotalPrice() != null) {
                    total += item.getSalesOrderItemFPO().getTotalPrice().doubleValue();
                }
            }
        }
        return total;
    }

    /** Rows of the confirm step: number, description, old code, new code, percent, part ID. */
    @SuppressWarnings("unchecked")
    private EVEvent setAutoAbc(EVEvent request, ClientConnection connection) {
        for (Object[] row : (List<Object[]>) request.getObject(KeyConst.PART_ABC)) {
            PartRecord record = parts.load(((Number) row[5]).intValue());
            if (record != null && row[3] != null) {
                record.part.setAbcCode(row[3].toString());
                parts.save(record);
            }
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

}
