// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Inventory" module's requests.
package standin.server;

import com.dortevia.fbdata.inventory.InventoryQuantities;
import com.dortevia.fbdata.inventory.InventorySearch;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.part.PartCostFPO;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.part.PartReorderFPO;
import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.orders.TransferOrderImpl;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.importexport.impl.IEUtil;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOStatusConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.util.DateRange;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.data.user.UserToLGItem;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.StringRowData;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.TableRowData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The inventory of parts by location and tracking (InventoryStock): the inventory list (parts
 * with their quantity on hand, where the search looks), a part's details, quantities and cost,
 * and the jobs that change quantities: move, scrap, cycle count, add (the average cost follows
 * what is added) and edit tracking, and edit the average cost of goods; the same jobs on one tag
 * (the inventory dialogs and wizards other modules open). A quantity never goes below zero. The
 * auto PO list: the Inventory parts whose quantity available in a location group is below the reorder point
 * saved with the part (a company-wide level: in the company, listed in the group asked), each
 * with what brings it up to its order-up-to level, from its default vendor (or the vendor asked
 * for). A serial number a pick item not finished holds is committed.
 */
public final class InventoryRequests {

    private final Store store;
    private final InventoryStock stock;

    public InventoryRequests(Store store, InventoryStock stock) {
        this.store = store;
        this.stock = stock;
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Inventory", "getInventoryPartList", this::getInventoryPartList);
        dispatcher.register("Inventory", "getAutoPO", this::getAutoPO);
        dispatcher.register("Inventory", "changeCostingMethod", this::changeCostingMethod);
        dispatcher.register("Part", "importPartInfo", this::importPartInfo);
        dispatcher.register("Inventory", "updateNextValue", this::updateNextValue);
        dispatcher.register("Inventory", "userHasAccess", this::userHasAccess);
        dispatcher.register("Inventory", "getInventoryDetails", this::getInventoryDetails);
        dispatcher.register("Inventory", "getQtyInfoByLocation", this::getQtyInfoByLocation);
        dispatcher.register("Inventory", "getQtyInfo", this::getQtyInfo);
        dispatcher.register("Inventory", "getInventoryNumbers", this::getInventoryNumbers);
        dispatcher.register("Inventory", "getPartCost", this::getPartCost);
        dispatcher.register("Inventory", "getCostingDetails", this::getCostingDetails);
        dispatcher.register("Inventory", "getPartCOGS", this::getPartCOGS);
        dispatcher.register("Inventory", "savePartCOGS", this::savePartCOGS);
        dispatcher.register("Inventory", "moveInventory", this::moveInventory);
        dispatcher.register("Inventory", "scrapInventory", this::scrapInventory);
        dispatcher.register("Inventory", "cycleByLocation", this::cycleByLocation);
        dispatcher.register("Inventory", "modifyTracking", this::modifyTracking);
        dispatcher.register("Inventory", "getLocationTagObject", this::getLocationTagObject);
        dispatcher.register("Inventory", "getPartAllTags", this::getPartAllTags);
        dispatcher.register("Inventory", "moveTag", this::moveTag);
        dispatcher.register("Inventory", "cycleTag", this::cycleTag);
        dispatcher.register("Inventory", "addInventoryTag", this::addInventoryTag);
        dispatcher.register("Inventory", "scrapTag", this::scrapTag);
        dispatcher.register("Inventory", "checkForCommittedSerialNumber", this::checkForCommittedSerialNumber);
    }

    private static EVEvent ok(EVEvent request) {
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private static String text(EVEvent request, String key) {
        return request.contains(key) ? request.getString(key).trim().toLowerCase() : "";
    }

    /** The part's quantity on hand in the location (when given), else the group (0: everywhere). */
    private Quantity onHand(int partID, int locationID, int groupID) {
        if (locationID <= 0) {
            return stock.onHand(partID, groupID);
        }
        Quantity sum = Quantity.quantityZero;
        for (TagImpl tag : stock.tagsOfPart(partID, 0)) {
            if (tag.getLocationID() == locationID) {
                sum = sum.add(tag.getQuantity());
            }
        }
        return sum;
    }

    private EVEvent getInventoryPartList(EVEvent request, ClientConnection connection) {
        String number = text(request, "Part Num");
        String description = text(request, "Part Description");
        int locationID = request.contains("LocationID") ? request.getInt("LocationID") : 0;
        int groupID = request.contains("LocationGroupID") ? request.getInt("LocationGroupID") : 0;
        boolean zeros = request.contains(KeyConst.SHOW_ZERO_QUANTITIES) && request.getBoolean(KeyConst.SHOW_ZERO_QUANTITIES);
        boolean activeOnly = request.contains(KeyConst.SHOW_ACTIVE) && request.getBoolean(KeyConst.SHOW_ACTIVE);
        boolean inactiveOnly = request.contains(KeyConst.SHOW_INACTIVE) && request.getBoolean(KeyConst.SHOW_INACTIVE);
        List<TrackingItem> tracking = request.getList("tracking", TrackingItem.class);
        List<InventorySearch> found = new ArrayList<>();
        for (Object record : store.list(CacheListType.PART.name())) {
            PartSearchImpl part = (PartSearchImpl) record;
            if (!String.valueOf(part.getNumber()).toLowerCase().contains(number)
                    || !String.valueOf(part.getDescription()).toLowerCase().contains(description)
                    || (activeOnly && !part.isActive()) || (inactiveOnly && part.isActive())
                    || !tracking.isEmpty() && !tracked(part.getId(), locationID, groupID, tracking)) {
                continue;
            }
            Quantity qty = onHand(part.getId(), locationID, groupID);
            if (zeros || qty.isPositive()) {
                found.add(new InventorySearch(part.getId(), part.getNumber(), part.getDescription(), qty));
            }
        }
        // the part custom field values sent
        CustomFieldRequests.keepHolding(request, found, row -> ((PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, row.getId())).customValues);
        return Records.pageReply(request, found);
    }

    /**
     * Whether a tag of the part (in the location when given, else the group) holds every tracking
     * value of the advanced search's Tracking tab: a text one holding the text, a date one in
     * the date range, another (check box, count, money, quantity) the same value, and a unit with
     * each serial number typed.
     */
    private boolean tracked(int partID, int locationID, int groupID, List<TrackingItem> wanted) {
        for (TagImpl tag : stock.tagsOfPart(partID, groupID)) {
            boolean holds = locationID <= 0 || tag.getLocationID() == locationID;
            for (TrackingItem item : wanted) {
                holds &= item.getPartTracking().getTrackingType() == PartTrackingTypeConst.SERIAL_NUM
                        ? holdsSerials(tag.getTracking(), item.getSerialList().get(0))
                        : holds(tag.getTracking().getTrackingItem(item.getPartTrackingID()), item.getTracking());
            }
            if (holds) {
                return true;
            }
        }
        return false;
    }

    private static boolean holds(TrackingItem held, Object wanted) {
        Object value = held == null ? null : held.getTracking();
        if (wanted instanceof DateRange range) {
            return value instanceof Date date && (range.getFromDate() == null || !date.before(range.getFromDate()))
                    && (range.getToDate() == null || !date.after(range.getToDate()));
        }
        return wanted instanceof String text ? value != null && value.toString().toLowerCase().contains(text.toLowerCase())
                : value != null && value.equals(wanted);
    }

    /** Whether a unit of the tracking holds each serial number of the search's box (of its serial type). */
    private static boolean holdsSerials(Tracking tracking, SerialBox wanted) {
        for (SerialBox unit : tracking.getSerialList()) {
            boolean holds = true;
            for (SerialNum serial : wanted.getSerialList()) {
                holds &= unit.getSerialList().stream().anyMatch(number -> number.getPartTrackingID() == serial.getPartTrackingID()
                        && number.getSerialNum() != null && number.getSerialNum().toLowerCase().contains(serial.getSerialNum().toLowerCase()));
            }
            if (holds) {
                return true;
            }
        }
        return false;
    }

    private EVEvent getInventoryDetails(EVEvent request, ClientConnection connection) {
        PartSearchImpl part = stock.part(request.getInt(KeyConst.PART_ID));
        if (part == null) {
            return EVEventUtil.exceptionEvent(request, "There is no such part.");
        }
        PartRequests.PartRecord saved = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, part.getId());
        PartFPO record = saved == null ? null : saved.part;
        if (record == null) {
            record = new PartFPO();
            record.setId(part.getId());
            record.setNum(part.getNumber());
            record.setDescription(part.getDescription());
            record.setTypeId(part.getTypeID());
            record.setUomId(part.getUOMId());
            record.setUpc(part.getUPC());
            record.setSerializedFlag(part.isSerialized());
        }
        EVEvent reply = ok(request);
        reply.addObject(KeyConst.PART, record);
        reply.addObject(KeyConst.PART_TRACKING_LIST, saved == null ? new ArrayList<>() : saved.tracking);
        Money average = stock.averageCost(part.getId());
        reply.add("avgCost", average);
        reply.add("totalCost", average.multiply(stock.onHand(part.getId(), 0)));
        long tagID = request.contains("TagID") ? request.getLong("TagID") : 0L;
        if (tagID > 0 && stock.tag(tagID) != null) {
            reply.addObject("Tag", stock.tag(tagID));
        }
        return reply;
    }

    /** The part as the client's Part, with its UOM. */
    static Part asPart(PartSearchImpl record) {
        PartImpl part = new PartImpl();
        part.setID(record.getId());
        part.setNum(record.getNumber());
        part.setDescription(record.getDescription());
        part.setTypeID(record.getTypeID());
        part.setUPC(record.getUPC());
        part.setActive(record.isActive());
        part.setConfigurable(record.isConfigurable());
        part.setHasBOM(record.hasBOM());
        UOMImpl uom = new UOMImpl();
        uom.setUOMID(record.getUOMId());
        uom.setCode(record.getUOMCode());
        uom.setIntegral(record.isUOMIntegral());
        part.setUOM(uom);
        return part;
    }

    /** A tag's quantities as the client's InvQty row. */
    private static final class TagQty implements InvQty {
        private static final long serialVersionUID = 1L;

        private final Part part;
        private final TagImpl tag;

        TagQty(Part part, TagImpl tag) {
            this.part = part;
            this.tag = tag;
        }

        @Override
        public Part getPart() {
            return part;
        }

        @Override
        public Location getLocation() {
            return tag.getLocation();
        }

        @Override
        public Quantity getQtyOnHand() {
            return tag.getQuantity();
        }

        @Override
        public Quantity getQtyCommitted() {
            return tag.getQuantityCommitted();
        }

        @Override
        public Quantity getQtyAvailable() {
            return tag.getQuantityAvailable();
        }

        @Override
        public Tracking getTracking() {
            return tag.getTracking();
        }

        @Override
        public Date getDateCreated() {
            return tag.getDateCreated();
        }

        @Override
        public int getWoId() {
            return tag.getWOID();
        }

        @Override
        public String getWoNum() {
            return tag.getWONum();
        }
    }

    private EVEvent getQtyInfoByLocation(EVEvent request, ClientConnection connection) {
        int partID = request.getInt("Part ID");
        int locationID = request.contains("LocationID") ? request.getInt("LocationID") : 0;
        PartSearchImpl record = stock.part(partID);
        ArrayList<InvQty> rows = new ArrayList<>();
        if (record != null) {
            Part part = asPart(record);
            // with the unit's conversions (the module's Display UOM converts the rows by them)
            ((UOMImpl) part.getUOM()).setConversionList(UOMRequests.conversionsOf(store, record.getUOMId()));
            for (TagImpl tag : stock.tagsOfPart(partID, 0)) {
                if (locationID <= 0 || tag.getLocationID() == locationID) {
                    TagImpl shown = tag.clone();
                    shown.setQuantityCommitted(stock.committed(tag));
                    rows.add(new TagQty(part, shown));
                }
            }
        }
        EVEvent reply = ok(request);
        reply.addObject("InventoryQtys", rows);
        return reply;
    }

    /**
     * The import wizard's rows (the header line first) of the type chosen, by its ID in the import
     * type list: ImportPartCost sets the average cost of each part named (columns PartNumber and
     * Cost). A row naming no part or giving no number is refused with its line, and nothing is
     * saved.
     */
    private EVEvent importPartInfo(EVEvent request, ClientConnection connection) {
        String type = IEUtil.getIEBeanNameByTypeID(request.getInt(KeyConst.IMPORT_TYPE),
                IEUtil.getImportExportList("Import", false, false));
        if (!"ImportPartCost".equals(type)) {
            return EVEventUtil.exceptionEvent(request, "The import type " + type + " is not known to the server.");
        }
        List<StringRowData> rows = request.getList(KeyConst.EXPORT_DATA, StringRowData.class);
        if (rows == null || rows.size() < 2) {
            return EVEventUtil.exceptionEvent(request, "The file holds no line to import.");
        }
        int numberColumn = rows.get(0).getStrings().indexOf("PartNumber");
        int costColumn = rows.get(0).getStrings().indexOf("Cost");
        if (numberColumn < 0 || costColumn < 0) {
            return EVEventUtil.exceptionEvent(request, "The first line must name the columns PartNumber and Cost.");
        }
        List<Object[]> costs = new ArrayList<>();
        for (int line = 1; line < rows.size(); line++) {
            StringRowData row = rows.get(line);
            String number = row.size() > numberColumn ? row.get(numberColumn).trim() : "";
            PartSearchImpl part = null;
            for (Object record : store.list(CacheListType.PART.name())) {
                if (((PartSearchImpl) record).getNumber().equalsIgnoreCase(number)) {
                    part = (PartSearchImpl) record;
                }
            }
            if (part == null) {
                return EVEventUtil.exceptionEvent(request, "Line " + (line + 1) + ": there is no part with the number \"" + number + "\".");
            }
            try {
                costs.add(new Object[] {part.getId(), new Money(row.size() > costColumn ? row.get(costColumn) : "")});
            } catch (NumberFormatException e) {
                return EVEventUtil.exceptionEvent(request, "Line " + (line + 1) + ": the cost of " + number + " is not a number.");
            }
        }
        for (Object[] cost : costs) {
            stock.setAverageCost((Integer) cost[0], (Money) cost[1]);
        }
        return ok(request);
    }

    /**
     * The next value of a tracking type (the auto-number a tracking panel has just used up) is
     * kept with the type and with the parts that track it.
     */
    private EVEvent updateNextValue(EVEvent request, ClientConnection connection) {
        PartTracking sent = (PartTracking) request.getObject("tracking");
        if (sent == null || store.get(PartRequests.TRACKING_KIND, sent.getID()) == null) {
            return EVEventUtil.exceptionEvent(request, "There is no such tracking type.");
        }
        ((PartTracking) store.get(PartRequests.TRACKING_KIND, sent.getID())).setNextValue(sent.getNextValue());
        for (Object record : store.list(PartRequests.DETAILS_KIND)) {
            for (PartTracking tracking : ((PartRequests.PartRecord) record).tracking) {
                if (tracking.getID() == sent.getID()) {
                    tracking.setNextValue(sent.getNextValue());
                }
            }
        }
        return ok(request);
    }

    /**
     * Whether the user may work in the location group ("LocationGroupID"): user 1 in every one,
     * others in the groups they are assigned to (as the location lists show them).
     */
    private EVEvent userHasAccess(EVEvent request, ClientConnection connection) {
        int userId = connection.getUser() == null ? 0 : connection.getUser().id();
        boolean assigned = false;
        for (UserToLGItem item : LocationRequests.assigned(store, userId)) {
            assigned |= item.getLgId() == request.getInt("LocationGroupID");
        }
        EVEvent reply = ok(request);
        reply.add("hasAccess", userId == 1 || assigned);
        return reply;
    }

    /** The company's costing method (the accounting options' choice) becomes the system property. */
    private EVEvent changeCostingMethod(EVEvent request, ClientConnection connection) {
        Object method = request.getObject(KeyConst.COST_METHOD);
        if (method == null) {
            return EVEventUtil.exceptionEvent(request, "No costing method was sent.");
        }
        store.setProperty(SystemPropertyConst.ACCOUNTING_COSTING_METHOD.getName(), method.toString());
        return ok(request);
    }

    /**
     * The rows of the auto PO wizard (Inventory parts only), sorted by vendor and location group: vendor name, part
     * number and description, on hand, on order, allocated, order-up-to level, quantity needed,
     * its UOM, quantity to order, its UOM, vendor ID, part ID, the two UOM IDs, location group,
     * two unused columns, unit cost (the vendor's last cost), location group (the group asked or the
     * level's, else the user's default group), PO number and the vendor name the wizard uses (none). What is needed is reorderNeeds' of the orders due from
     * "Begin Date" to "EndDate", counting what is on order; with "showZeros" also the parts short
     * without a level.
     */
    private EVEvent getAutoPO(EVEvent request, ClientConnection connection) {
        Object vendorFilter = request.get(KeyConst.VENDOR_ID.getString());
        int vendorID = vendorFilter instanceof Number ? ((Number) vendorFilter).intValue() : 0;
        boolean anyVendorOfPart = request.getBoolean("matchVendor");
        Object groupFilter = request.get("locationGroupID");
        int groupID = groupFilter instanceof Number ? ((Number) groupFilter).intValue() : 0;
        Object start = request.get("Begin Date");
        Object end = request.get("EndDate");
        boolean noLevel = request.contains("showZeros") && request.getBoolean("showZeros");
        ArrayList<Object[]> rows = new ArrayList<>();
        for (Object record : store.list(CacheListType.PART.name())) {
            PartSearchImpl part = (PartSearchImpl) record;
            PartRequests.PartRecord saved = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, part.getId());
            if (saved == null || !stock.inventory(part.getId())) {
                continue;
            }
            VendorPartHelper vendor = vendorOf(saved, vendorID, anyVendorOfPart);
            if (vendorID > 0 && vendor == null) {
                continue;
            }
            for (Object[] need : reorderNeeds(part.getId(), saved.reorder, groupID, start instanceof Date ? (Date) start : null,
                    end instanceof Date ? (Date) end : null, true, noLevel)) {
                @SuppressWarnings("unchecked")
                Map<String, Quantity> in = (Map<String, Quantity>) need[1];
                // a company-wide figure for no group asked is ordered for the user's default group
                int group = (Integer) need[0] > 0 ? (Integer) need[0]
                        : LocationRequests.defaultGroup(store, LocationRequests.userId(connection));
                Quantity needed = (Quantity) need[3];
                rows.add(new Object[] {vendor == null ? "" : vendor.getVendorName(), part.getNumber(), part.getDescription(),
                        in.get("QuantityOnHand"), in.get("QuantityOnOrder"), in.get("QuantityAllocated"), need[2], needed, part.getUOMCode(),
                        needed, part.getUOMCode(), vendor == null ? 0 : vendor.getVendorID(), part.getId(), part.getUOMId(), part.getUOMId(), group, "", "",
                        vendor == null || vendor.getLastCost() == null ? stock.averageCost(part.getId()) : vendor.getLastCost(),
                        group, "", ""}); // the PO number to come, the vendor of an open PO it updates (none)
            }
        }
        rows.sort(Comparator.comparingInt((Object[] row) -> (Integer) row[11]).thenComparingInt(row -> (Integer) row[19]));
        EVEvent reply = ok(request);
        reply.addTable("reportData", rows);
        return reply;
    }

    /**
     * What Auto PO and Auto MO reorder of the part for the location group asked for (0: for each
     * group a level is saved for): a row {group, figures, order-up-to level, quantity needed} for
     * each of its reorder levels with a reorder point (a company-wide level serving any group
     * asked, with the company's figures) whose quantity left is below that point, needing what
     * brings it up to the order-up-to level (the point when there is none); with noLevel, when it
     * has no such level, a row with what the quantity left is short (in the group asked, else in
     * all). The quantity left is on hand less what the orders due from start to end allocate, plus
     * with onOrder what they have on order (the figures of those orders).
     */
    List<Object[]> reorderNeeds(int partID, PartReorder reorder, int groupID, Date start, Date end, boolean onOrder, boolean noLevel) {
        List<Object[]> needs = new ArrayList<>();
        boolean leveled = false;
        for (PartReorder.PartReorderLevel level : reorder == null ? List.<PartReorder.PartReorderLevel>of() : reorder.getLevels()) {
            PartReorderFPO fpo = level.getPartReorderFPO();
            int group = fpo.getLocationGroupId();
            if (fpo.getReorderPoint() == null || (groupID > 0 && group != groupID && group != 0)) {
                continue;
            }
            leveled = true;
            Map<String, Quantity> in = figures(partID, group, start, end);
            Quantity left = left(in, onOrder);
            if (left.lessThan(fpo.getReorderPoint())) {
                Quantity upTo = fpo.getOrderUpToLevel() != null ? fpo.getOrderUpToLevel() : fpo.getReorderPoint();
                needs.add(new Object[] {group == 0 ? Math.max(groupID, 0) : group, in, upTo, upTo.subtract(left)});
            }
        }
        if (noLevel && !leveled) {
            int group = Math.max(groupID, 0);
            Map<String, Quantity> in = figures(partID, group, start, end);
            Quantity left = left(in, onOrder);
            if (left.isNegative()) {
                needs.add(new Object[] {group, in, Quantity.quantityZero, left.abs()});
            }
        }
        return needs;
    }

    /** On hand less allocated of the figures, plus on order with onOrder. */
    private static Quantity left(Map<String, Quantity> figures, boolean onOrder) {
        Quantity left = figures.get("QuantityOnHand").subtract(figures.get("QuantityAllocated"));
        return onOrder ? left.add(figures.get("QuantityOnOrder")) : left;
    }

    /** The part's vendor part of that vendor (any of the part's with anyVendorOfPart, else its default), or its default one. */
    @SuppressWarnings("unchecked")
    private static VendorPartHelper vendorOf(PartRequests.PartRecord saved, int vendorID, boolean anyVendorOfPart) {
        if (!(saved.vendorParts instanceof List)) {
            return null;
        }
        for (VendorPartHelper vendorPart : (List<VendorPartHelper>) saved.vendorParts) {
            boolean candidate = anyVendorOfPart ? vendorPart.getVendorID() == vendorID : vendorPart.isDefaultFlag();
            if (vendorID <= 0 ? vendorPart.isDefaultFlag() : candidate && vendorPart.getVendorID() == vendorID) {
                return vendorPart;
            }
        }
        return null;
    }

    /**
     * The part's (or the product's part's) quantities, as the quantity panels read them; with "Get
     * Group Details", a row for each location group by name ("QuantityLGList") with the panel's
     * columns: group, on hand, allocated, not available, available for sale, on order, committed,
     * available to pick, short.
     */
    private EVEvent getQtyInfo(EVEvent request, ClientConnection connection) {
        int partID = request.contains("Part ID") ? request.getInt("Part ID") : 0;
        if (partID <= 0 && request.contains("Product ID")) {
            // a product's quantities are its part's
            ProductRequests.ProductRecord product = (ProductRequests.ProductRecord) store.get(ProductRequests.DETAILS_KIND,
                    request.getInt("Product ID"));
            partID = product == null ? 0 : product.product.getPartId();
        }
        EVEvent reply = ok(request);
        figures(partID, 0).forEach(reply::add);
        if (request.contains("Get Group Details") && request.getBoolean("Get Group Details")) {
            List<Object> groups = new ArrayList<>(store.list(LocationRequests.GROUP_KIND));
            groups.sort(Comparator.comparing(group -> ((LocationGroup) group).getName().toLowerCase()));
            ArrayList<TableRowData> rows = new ArrayList<>();
            for (Object group : groups) {
                Map<String, Quantity> in = figures(partID, ((LocationGroup) group).getId());
                Quantity available = in.get("QuantityAvailable");
                Quantity toPick = availableToPick(in);
                rows.add(new DefaultTableRowArray(new Object[] {((LocationGroup) group).getName(), number(in.get("QuantityOnHand")),
                        number(in.get("QuantityAllocated")), number(in.get("QuantityNotAvailable")),
                        number(available.isNegative() ? Quantity.quantityZero : available), number(in.get("QuantityOnOrder")),
                        number(in.get("QuantityCommitted")), number(toPick), number(available.isNegative() ? available.abs() : Quantity.quantityZero)}));
            }
            reply.addList("QuantityLGList", rows);
        }
        return reply;
    }

    private static BigDecimal number(Quantity qty) {
        return new BigDecimal(qty.toString());
    }

    /**
     * The part's quantities (in its unit) in the location group (0: in all), by the keys of
     * Inventory/getQtyInfo. Allocated is what the open orders' lines still take out of stock: a
     * sales order's sale lines less what was fulfilled or taken by its finished picks, a purchase
     * order's credit returns, an open work order's raw goods, a transfer order's lines from the
     * group less what was picked; on order what they still bring in: purchases, a sales order's
     * credit returns, an open work order's finished goods, a transfer order's lines to the group
     * less what was received. Not available is what locations not available for sale hold
     * uncommitted, not available to pick what locations that are not pickable hold; available is on
     * hand less allocated and not available (negative when short).
     */
    Map<String, Quantity> figures(int partID, int groupID) {
        return figures(partID, groupID, null, null);
    }

    /**
     * The figures of the orders due from start to end (either open when null): a line by its
     * fulfilment date (else its order's first ship date), a work order by its scheduled date (else
     * its MO's), a transfer order by its scheduled date; an order without a date is always counted.
     */
    Map<String, Quantity> figures(int partID, int groupID, Date start, Date end) {
        Map<String, Quantity> sums = new LinkedHashMap<>();
        for (String key : new String[] {"QuantityNotAvailableToPick", "QuantityAllocatedSO", "QuantityAllocatedPO",
                "QuantityAllocatedWO", "QuantityAllocatedTO", "QuantityNotAvailable", "QuantityExtraAvailable",
                "QuantityOnPurchaseOrder", "QuantityOnSalesOrder", "QuantityOnWorkOrder", "QuantityOnTransferOrder"}) {
            sums.put(key, Quantity.quantityZero);
        }
        for (TagImpl tag : stock.tagsOfPart(partID, groupID)) {
            Object record = store.get(LocationRequests.DETAILS_KIND, tag.getLocationID());
            LocationFPO location = record == null ? null : ((LocationRequests.LocationRecord) record).location;
            if (location != null && !location.isCountedAsAvailable()) {
                tally(sums, partID, "QuantityNotAvailable", 0, tag.getQuantity().subtract(stock.committed(tag)));
            }
            if (location != null && !location.isPickable()) {
                tally(sums, partID, "QuantityNotAvailableToPick", 0, tag.getQuantity());
            }
        }
        Map<Integer, Quantity> picked = PickRequests.pickedSalesLines(store);
        for (Object record : store.list(SalesOrderRequests.DETAILS_KIND)) {
            SO so = (SO) record;
            if ((so.getStatus() == SOStatusConst.ISSUED.getId() || so.getStatus() == SOStatusConst.IN_PROGRESS.getId())
                    && (groupID <= 0 || so.getSoFpo().getLocationGroupId() == groupID)) {
                for (SOItem soItem : so.getSoItems()) {
                    SalesOrderItemFPO line = soItem.getSalesOrderItemFPO();
                    Object product = store.get(ProductRequests.DETAILS_KIND, line.getProductId());
                    if (product == null || ((ProductRequests.ProductRecord) product).product.getPartId() != partID
                            || line.getStatusId() >= SOItemStatusConst.FULFILLED.getId()
                            || !due(line.getDateScheduledFulfillment() != null ? line.getDateScheduledFulfillment() : so.getSoFpo().getDateFirstShip(), start, end)) {
                        continue;
                    }
                    Quantity done = line.getQtyFulfilled() == null ? Quantity.quantityZero : line.getQtyFulfilled();
                    Quantity taken = picked.getOrDefault(line.getId(), Quantity.quantityZero);
                    if (line.getTypeId() == SOItemTypeConst.SALE.getId()) {
                        tally(sums, partID, "QuantityAllocatedSO", line.getUomId(), ShipRequests.ordered(line).subtract(taken.greaterThan(done) ? taken : done));
                    } else if (line.getTypeId() == SOItemTypeConst.CREDIT_RETURN.getId()) {
                        tally(sums, partID, "QuantityOnSalesOrder", line.getUomId(), ShipRequests.ordered(line).subtract(done));
                    }
                }
            }
        }
        for (Object record : store.list(PORequests.KIND)) {
            PO po = (PO) record;
            if (po.getStatusID() >= POStatusConst.ISSUED.getId() && po.getStatusID() < POStatusConst.FULFILLED.getId()
                    && (groupID <= 0 || po.getPoFpo().getLocationGroupId() == groupID)) {
                for (POItem poItem : po.getPoItems()) {
                    PurchaseOrderItemFPO line = poItem.getPoItemFPO();
                    if (line.getPartId() == partID && line.getStatusId() < POItemStatusConst.FULFILLED.getId()
                            && due(line.getDateScheduledFulfillment() != null ? line.getDateScheduledFulfillment() : po.getPoFpo().getDateFirstShip(), start, end)) {
                        tally(sums, partID, line.getTypeId() == POItemTypeConst.PURCHASE.getId() ? "QuantityOnPurchaseOrder"
                                : line.getTypeId() == POItemTypeConst.CREDIT_RETURN.getId() ? "QuantityAllocatedPO" : null, line.getUomId(), PORequests.left(line));
                    }
                }
            }
        }
        for (Object record : store.list(TORequests.KIND)) {
            TransferOrderImpl to = (TransferOrderImpl) record;
            if (to.getStatusID() < TOStatusConst.ISSUED.getId() || to.getStatusID() >= TOStatusConst.FULFILLED.getId()
                    || !due(to.getDateScheduled(), start, end)) {
                continue;
            }
            for (TransferOrderItem line : to.getItemsList()) {
                if (line.getPart() == null || line.getPart().getID() != partID || line.getStatusID() >= TOItemStatusConst.FULFILLED.getId()) {
                    continue;
                }
                int uomID = line.getUOM() == null ? 0 : line.getUOM().getUOMID();
                if (groupID <= 0 || to.getShipFromLG() != null && to.getShipFromLG().getId() == groupID) {
                    tally(sums, partID, "QuantityAllocatedTO", uomID, line.getQuantityToFulfill().subtract(orNone(line.getQuantityPicked())));
                }
                if (groupID <= 0 || to.getShipToLG() != null && to.getShipToLG().getId() == groupID) {
                    tally(sums, partID, "QuantityOnTransferOrder", uomID, line.getQuantityToFulfill().subtract(orNone(line.getQuantityFulfilled())));
                }
            }
        }
        for (Object record : store.list("MO")) {
            MO mo = (MO) record;
            if (mo.getStatus().getId() < MOStatusConst.ISSUED.getId() || mo.getStatus().getId() >= MOStatusConst.FULFILLED.getId()
                    || groupID > 0 && (mo.getLocGroup() == null || mo.getLocGroup().getId() != groupID)) {
                continue;
            }
            for (WO wo : mo.getWorkOrders()) {
                for (WOItem item : wo.getItems()) {
                    if (item.getPartId() == partID && !wo.getStatus().isFulfilled()
                            && due(wo.getDateScheduled() != null ? wo.getDateScheduled() : mo.getDateScheduled(), start, end)) {
                        tally(sums, partID, item.isRawGood() ? "QuantityAllocatedWO" : item.isFinishedGood() ? "QuantityOnWorkOrder" : null,
                                item.getUOM() == null ? 0 : item.getUOM().getUOMID(), item.getQtyToFulfill());
                    }
                }
            }
        }
        Quantity onHand = stock.onHand(partID, groupID);
        Quantity allocated = sums.get("QuantityAllocatedSO").add(sums.get("QuantityAllocatedPO")).add(sums.get("QuantityAllocatedWO"))
                .add(sums.get("QuantityAllocatedTO"));
        sums.put("QuantityOnHand", onHand);
        sums.put("QuantityCommitted", stock.committed(partID, groupID));
        sums.put("QuantityAllocated", allocated);
        sums.put("QuantityOnOrder", sums.get("QuantityOnPurchaseOrder").add(sums.get("QuantityOnSalesOrder"))
                .add(sums.get("QuantityOnWorkOrder")).add(sums.get("QuantityOnTransferOrder")));
        sums.put("QuantityAvailable", onHand.subtract(allocated).subtract(sums.get("QuantityNotAvailable")).add(sums.get("QuantityExtraAvailable")));
        return sums;
    }

    /** Available To Pick of the figures, as the quantity panel works it out: on hand less committed and not available to pick. */
    static Quantity availableToPick(Map<String, Quantity> figures) {
        return figures.get("QuantityOnHand").subtract(figures.get("QuantityCommitted")).subtract(figures.get("QuantityNotAvailableToPick"));
    }

    /** Whether an order of that date is due from start to end (either open when null); one without a date always is. */
    private static boolean due(Date date, Date start, Date end) {
        return date == null || (start == null || !date.before(start)) && (end == null || !date.after(end));
    }

    private static Quantity orNone(Quantity qty) {
        return qty == null ? Quantity.quantityZero : qty;
    }

    /** Adds what is left of an order line (when positive), in the unit with that ID, to the figure named (null: none). */
    private void tally(Map<String, Quantity> sums, int partID, String key, int uomID, Quantity qty) {
        if (key != null && qty != null && qty.isPositive()) {
            sums.merge(key, stock.inUnit(uomID, qty, partID), Quantity::add);
        }
    }

    /** The quantity available of each part of the list "Parts". */
    private EVEvent getInventoryNumbers(EVEvent request, ClientConnection connection) {
        ArrayList<InventoryQuantities> numbers = new ArrayList<>();
        for (Object partID : request.getList("Parts", Object.class)) {
            int id = ((Number) partID).intValue();
            numbers.add(new InventoryQuantities(id, stock.available(id, 0)));
        }
        EVEvent reply = ok(request);
        reply.addList("InventoryQtys", numbers);
        return reply;
    }

    private EVEvent getPartCost(EVEvent request, ClientConnection connection) {
        EVEvent reply = ok(request);
        reply.add("Part Cost Value", stock.averageCost(request.getInt("Part ID")));
        return reply;
    }

    private EVEvent getCostingDetails(EVEvent request, ClientConnection connection) {
        int partID = request.getInt("Part ID");
        Quantity onHand = stock.onHand(partID, 0);
        Money average = stock.averageCost(partID);
        EVEvent reply = ok(request);
        reply.add("QuantityOnHand", onHand);
        reply.add("avgCost", average);
        reply.add("totalCost", average.multiply(onHand));
        reply.add("stdCost", Money.moneyZero);
        reply.addTable("costLayers", new ArrayList<>());
        return reply;
    }

    private EVEvent getPartCOGS(EVEvent request, ClientConnection connection) {
        int partID = request.getInt("Part ID");
        Quantity onHand = stock.onHand(partID, 0);
        EVEvent reply = ok(request);
        reply.addObject("partCogsRecord", new PartCostFPO(partID, onHand, stock.averageCost(partID).multiply(onHand)));
        return reply;
    }

    private EVEvent savePartCOGS(EVEvent request, ClientConnection connection) {
        PartCostFPO cost = (PartCostFPO) request.getObject("partCogsRecord");
        if (cost.getTotalCost().lessThan(0)) {
            return EVEventUtil.exceptionEvent(request, "Values must be positive.");
        }
        Quantity onHand = stock.onHand(cost.getPartID(), 0);
        if (onHand.isPositive()) {
            stock.setAverageCost(cost.getPartID(), cost.getTotalCost().divide(onHand));
        }
        return ok(request);
    }

    /** Refused with the client's code for a serial number the part already holds (the number its message's parameter). */
    static EVEvent serialHeld(EVEvent request, String serial) {
        EVEvent error = EVEventUtil.exceptionEvent(request, "Serial number " + serial + " already exists for this part.");
        error.add("errorCode", -16631491);
        error.add("errorParams", new String[] {serial});
        return error;
    }

    private static String error(Object result) {
        return result instanceof String ? (String) result : null;
    }

    private EVEvent moveInventory(EVEvent request, ClientConnection connection) {
        Part part = (Part) request.getObject("Part");
        Location source = (Location) request.getObject("sourceLocation");
        int destination = request.getInt("destinationLocation");
        Quantity qty = request.getQuantity("Quantity");
        Tracking tracking = (Tracking) request.getObject("tracking");
        if (destination == source.getLocationID()) {
            return EVEventUtil.exceptionEvent(request, "The end location must be different than the starting location.");
        }
        if (stock.location(destination) == null) {
            return EVEventUtil.exceptionEvent(request, "Select the ending location.");
        }
        String refused = stock.remove(stock.find(part.getID(), source.getLocationID(), tracking), qty, tracking);
        if (refused == null) {
            refused = error(stock.add(part.getID(), destination, tracking, qty, null));
        }
        return refused == null ? ok(request) : EVEventUtil.exceptionEvent(request, refused);
    }

    private EVEvent scrapInventory(EVEvent request, ClientConnection connection) {
        Part part = (Part) request.getObject("Part");
        Location location = (Location) request.getObject("Location");
        Tracking tracking = (Tracking) request.getObject("tracking");
        String refused = stock.remove(stock.find(part.getID(), location.getLocationID(), tracking),
                request.getQuantity("Quantity"), tracking);
        return refused == null ? ok(request) : EVEventUtil.exceptionEvent(request, refused);
    }

    /** A cycle count sets the quantity; with a cost (add inventory) the quantity is added at that unit cost. */
    private EVEvent cycleByLocation(EVEvent request, ClientConnection connection) {
        int partID = request.getInt("Part ID");
        int locationID = request.getInt("LocationID");
        Quantity qty = request.getQuantity("Quantity");
        Tracking tracking = (Tracking) request.getObject("tracking");
        String refused;
        // an add refuses a serial number the part holds anywhere, a count one that a tag other than the counted one holds
        String held = request.contains("Cost") ? stock.heldSerial(partID, tracking)
                : stock.heldSerial(partID, tracking, stock.find(partID, locationID, tracking));
        if (held != null) {
            return serialHeld(request, held);
        }
        if (request.contains("Cost")) {
            Money cost = request.getMoney("Cost");
            refused = cost.lessThan(0) ? "The cost per unit cannot be negative."
                    : error(stock.add(partID, locationID, tracking, qty, cost));
        } else if (stock.part(partID) == null || stock.location(locationID) == null) {
            refused = "Select a part and a location.";
        } else {
            refused = stock.count(partID, locationID, tracking, qty);
        }
        return refused == null ? ok(request) : EVEventUtil.exceptionEvent(request, refused);
    }

    /**
     * Gives the uncommitted inventory of the part in the location with the old tracking the new
     * tracking (the committed part keeps the old one): the quantity comes off with the serial
     * numbers the tag holds and goes on with the new tracking's; a serial number another tag
     * holds is refused.
     */
    private EVEvent modifyTracking(EVEvent request, ClientConnection connection) {
        int partID = request.getInt("Part ID");
        int locationID = request.getInt("LocationID");
        Tracking oldTracking = (Tracking) request.getObject("oldTracking");
        Tracking tracking = (Tracking) request.getObject("tracking");
        TagImpl tag = stock.find(partID, locationID, oldTracking);
        if (tag == null || !tag.getQuantityAvailable().isPositive()) {
            return EVEventUtil.exceptionEvent(request, "That location no longer contains that part.");
        }
        String held = stock.heldSerial(partID, tracking, tag);
        if (held != null) {
            return serialHeld(request, held);
        }
        Quantity qty = tag.getQuantityAvailable();
        // the tag's own serial numbers come off (the old tracking sent shares its units with the one edited)
        String refused = stock.remove(tag, qty, tag.getTracking().clone());
        if (refused == null) {
            refused = error(stock.add(partID, locationID, tracking, qty, null));
        }
        return refused == null ? ok(request) : EVEventUtil.exceptionEvent(request, refused);
    }

    /** The tag asked for by "TagID", or the location's own tag by "LocationID". */
    private EVEvent getLocationTagObject(EVEvent request, ClientConnection connection) {
        TagImpl tag = request.contains("LocationID") ? stock.locationTag(request.getInt("LocationID")) : stock.tag(request.getLong("TagID"));
        if (tag == null) {
            return EVEventUtil.exceptionEvent(request, "There is no such tag.");
        }
        EVEvent reply = ok(request);
        reply.addObject("Tag", tag);
        return reply;
    }

    private EVEvent getPartAllTags(EVEvent request, ClientConnection connection) {
        String number = request.getString("Part Num");
        ArrayList<TagImpl> tags = new ArrayList<>();
        for (TagImpl tag : stock.tags()) {
            if (tag.getPartNumber().equals(number) && tag.getQuantity().isPositive()) {
                tags.add(tag);
            }
        }
        EVEvent reply = ok(request);
        reply.addObject("TagList", tags);
        return reply;
    }

    /**
     * Moves a quantity off the tag to a location: onto the destination tag when one is named, else
     * onto the part's tag there (a new one takes the tag number given). A transfer moves the whole
     * tag, number and all.
     */
    private EVEvent moveTag(EVEvent request, ClientConnection connection) {
        TagImpl source = stock.tag(request.getLong("TagID"));
        int destination = request.getInt("destinationLocation");
        if (source == null) {
            return EVEventUtil.exceptionEvent(request, "There is no such tag.");
        }
        if (destination == source.getLocationID() || stock.location(destination) == null) {
            return EVEventUtil.exceptionEvent(request, "The end location must be different than the starting location.");
        }
        if (request.getBoolean("Transfer")) {
            return error(stock.transfer(source, destination)) == null ? ok(request)
                    : EVEventUtil.exceptionEvent(request, "The tag has committed inventory.");
        }
        Quantity qty = request.getQuantity(KeyConst.QUANTITY);
        long dstTagID = request.contains("DestinationTagID") ? request.getLong("DestinationTagID") : 0L;
        TagImpl target = dstTagID > 0 ? stock.tag(dstTagID) : null;
        if (target != null && (target.getPartID() != source.getPartID() || target.getLocationID() != destination)) {
            return EVEventUtil.exceptionEvent(request, "The destination tag holds another part or location.");
        }
        String refused = stock.remove(source, qty);
        if (refused != null) {
            return EVEventUtil.exceptionEvent(request, refused);
        }
        if (target != null) {
            stock.addToTag(target, qty);
        } else {
            boolean exists = stock.find(source.getPartID(), destination, source.getTracking()) != null;
            TagImpl added = (TagImpl) stock.add(source.getPartID(), destination, source.getTracking(), qty, null);
            long number = request.contains("DestinationTagNum") ? request.getLong("DestinationTagNum") : 0L;
            if (!exists && number > 0) {
                added.setNum(number);
                stock.addToTag(added, Quantity.quantityZero);
            }
        }
        return ok(request);
    }

    /** Sets the tag's quantity to the count. */
    private EVEvent cycleTag(EVEvent request, ClientConnection connection) {
        com.dortevia.fbo.Tag tag = (com.dortevia.fbo.Tag) request.getObject("Tag");
        String refused = stock.count(tag.getPartID(), tag.getLocationID(), tag.getTracking(),
                request.getQuantity(KeyConst.QUANTITY));
        return refused == null ? ok(request) : EVEventUtil.exceptionEvent(request, refused);
    }

    /**
     * Adds the quantity to the tag's part and location (with its tracking) at the value sent for
     * it ("Part Cost Value", the unit cost times the quantity, as the new part wizard sends it).
     */
    private EVEvent addInventoryTag(EVEvent request, ClientConnection connection) {
        com.dortevia.fbo.Tag tag = (com.dortevia.fbo.Tag) request.getObject("Tag");
        Money value = request.contains("Part Cost Value") ? request.getMoney("Part Cost Value") : null;
        if (value != null && value.lessThan(0)) {
            return EVEventUtil.exceptionEvent(request, "The cost per unit cannot be negative.");
        }
        String held = stock.heldSerial(tag.getPartID(), tag.getTracking());
        if (held != null) {
            return serialHeld(request, held);
        }
        Quantity qty = request.getQuantity("Quantity");
        Money cost = value == null || !qty.isPositive() ? null : value.divide(qty);
        String refused = error(stock.add(tag.getPartID(), tag.getLocationID(), tag.getTracking(), qty, cost));
        return refused == null ? ok(request) : EVEventUtil.exceptionEvent(request, refused);
    }

    private EVEvent scrapTag(EVEvent request, ClientConnection connection) {
        String refused = stock.remove(stock.tag(request.getLong("TagID")), request.getQuantity(KeyConst.QUANTITY));
        return refused == null ? ok(request) : EVEventUtil.exceptionEvent(request, refused);
    }

    /**
     * Refused when a serial number of the tracking sent (of the part of "Tag") is held by a pick
     * item not finished that is on a tag: an order's pick that has been given that serial (as
     * consignment Create SO and Create TO give theirs).
     */
    private EVEvent checkForCommittedSerialNumber(EVEvent request, ClientConnection connection) {
        Tracking tracking = (Tracking) request.getObject("tracking");
        int partID = ((com.dortevia.fbo.Tag) request.getObject("Tag")).getPartID();
        for (Object record : store.list(PickRequests.KIND)) {
            for (PickItem item : ((Pick) record).getItemsList()) {
                if (item.getStatus() == PickItemStatusConst.FINISHED || item.getPart() == null || item.getPart().getID() != partID
                        || item.getTag() == null || item.getTag().getTagID() <= 0 || item.getTracking() == null) {
                    continue;
                }
                for (SerialBox held : item.getTracking().getSerialList()) {
                    for (SerialBox sent : tracking.getSerialList()) {
                        if (held.getSerialID() == sent.getSerialID()) {
                            return EVEventUtil.exceptionEvent(request, "Serial number " + sent + " is already committed to another order.");
                        }
                    }
                }
            }
        }
        return ok(request);
    }
}
