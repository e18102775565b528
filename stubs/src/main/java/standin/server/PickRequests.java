// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Picking" module's requests.
package standin.server;

import com.dortevia.fbdata.general.MemoFPO;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.purchasing.PurchaseOrderFpo;
import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbdata.sales.SalesOrderFpo;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbdata.warehouse.PickSearch;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.orders.TransferOrderImpl;
import com.dortevia.fbo.impl.picking.PickImpl;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.sdk.constants.LocationTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.TagTypeConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.pick.PickItemTypeConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.sdk.constants.pick.PickTypeConst;
import com.dortevia.sdk.constants.to.TOTypeConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOStatusConst;
import com.dortevia.util.UtilXML;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Picks, kept whole under "PICK", and their memos under "PICK_NOTES". Issuing a sales order makes
 * its pick (forOrder, called by SalesOrderRequests): an item for each sale line of a product with an
 * inventory part, in the order's location group, in the line's unit. The rules the client's jobs show: a pick's status and its
 * items' follow what the client saves (a saved priority takes its name); finishing items (the whole
 * pick, or some of its items while others wait or are held) takes each item's quantity (in its
 * part's unit) off its tag
 * (the tag the client chose, unless the item was moved to another pick location, else the first
 * of the part in the location group that holds enough, in the item's pick location first; the item
 * then names the tag and its location) and hands those items to shipping
 * (ShipRequests.forPick), which makes a shipment of them; items finished short of inventory are
 * refused with what is missing. Voiding a pick puts what it took back on the tags and the pick
 * back to entered. The search answers PickSearch rows by pick number,
 * order number, order type and status (its ID, or its name as the dashboard's gadget sends it).
 * A work order's pick (forWorkOrder, made when its MO is issued) is picked on its tags without
 * taking anything off them, and makes no shipment: finishing the work order consumes what it picked.
 * A move or putaway transfer order's pick (a Move pick) puts the items it finishes at their
 * destination and fulfils the order instead of shipping. A pick made while the picking options'
 * Auto Commit is on for its kind of order is committed as the module's Commit does, each item on a
 * tag (and finished). A sales order's pick has
 * the customer as its order info, as a transfer order's has the to location group.
 */
public final class PickRequests {

    static final String KIND = "PICK";
    static final String NOTES_KIND = "PICK_NOTES";

    /** The memos of a pick. */
    static final class Notes implements Serializable {
        private static final long serialVersionUID = 1L;
        ArrayList<MemoFPO> memos = new ArrayList<>();
    }

    /** A location of the pick's location group with the tags of a part there. */
    static final class PickLocation implements LocationInfo {
        private static final long serialVersionUID = 1L;
        private final int locationID;
        private final String locationName;
        private final int locationGroupID;
        private final String locationGroupName;
        private final ArrayList<Tag> tags = new ArrayList<>();

        PickLocation(Tag tag) {
            locationID = tag.getLocation().getLocationID();
            locationName = tag.getLocation().getName();
            locationGroupID = tag.getLocation().getLocationGroupID();
            locationGroupName = tag.getLocation().getLocationGroupName();
        }

        @Override
        public int getLocationID() {
            return locationID;
        }

        @Override
        public String getLocationName() {
            return locationName;
        }

        @Override
        public int getLocationGroupID() {
            return locationGroupID;
        }

        @Override
        public String getLocationGroupName() {
            return locationGroupName;
        }

        @Override
        public int getSortOrder() {
            return 0;
        }

        @Override
        public long getTagID() {
            return tags.isEmpty() ? 0 : tags.get(0).getTagID();
        }

        @Override
        public ArrayList<Tag> getTagList() {
            return tags;
        }
    }

    private final Store store;
    private final InventoryStock stock;
    private final ShipRequests shipping;
    private final Records<PickImpl> picks;
    private final Records<TransferOrderImpl> transferOrders;

    public PickRequests(Store store, InventoryStock stock, ShipRequests shipping) {
        this.store = store;
        this.stock = stock;
        this.shipping = shipping;
        picks = new Records<>(store, KIND, PickImpl::getPickID, PickImpl::setPickID);
        transferOrders = new Records<>(store, TORequests.KIND, TransferOrderImpl::getID, TransferOrderImpl::setID);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Picking", "getPickSearchList", this::search);
        dispatcher.register("Picking", "getPick", this::getPick);
        dispatcher.register("Picking", "getLocationList", this::locationList);
        dispatcher.register("Picking", "savePick", this::savePick);
        dispatcher.register("Picking", "voidPick", this::voidPick);
        dispatcher.register("Picking", "saveMassPicks", this::saveMassPicks);
        dispatcher.register("Picking", "getMemoList", this::memos);
        dispatcher.register("Picking", "groupPicks", this::group);
        dispatcher.register("Picking", "ungroupPicks", this::ungroup);
        dispatcher.register("Picking", "voidPickItems", this::voidItems);
        dispatcher.register("Location", "getCompatibleTags", this::compatibleTags);
        dispatcher.register("Picking", "getPickPreferences", (request, connection) -> {
            EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
            reply.addObject("Preference", new HashMap<Integer, Boolean>());
            return reply;
        });
    }

    /**
     * Makes the pick of an issued sales order: one item for each sale line of a product that has
     * an inventory part (the client fulfils a line of another part on the order), still entered (not yet picked: all lines when the order is issued, the lines added to
     * it since when it is saved again), for what is left to fulfil. They join the order's pick while
     * it is entered and of that order only. Returns the pick, or null when no line is to be picked.
     */
    PickImpl forOrder(SO so) {
        SalesOrderFpo order = so.getSoFpo();
        ArrayList<PickItem> items = new ArrayList<>();
        for (SOItem soItem : so.getSoItems()) {
            SalesOrderItemFPO line = soItem.getSalesOrderItemFPO();
            ProductRequests.ProductRecord product = (ProductRequests.ProductRecord) store.get(ProductRequests.DETAILS_KIND,
                    line.getProductId());
            PartSearchImpl part = product == null ? null : stock.part(product.product.getPartId());
            Quantity qty = line.getQtyToFulfill() != null ? line.getQtyToFulfill() : line.getQtyOrdered();
            if (line.getTypeId() != SOItemTypeConst.SALE.getId() || line.getStatusId() != SOItemStatusConst.ENTERED.getId()
                    || part == null || part.getTypeID() != PartTypeConst.INVENTORY.getId() || qty == null || !qty.isPositive()) {
                continue;
            }
            PickItemImpl item = newItem(part, qty, OrderTypeConst.SO, order.getId(), order.getNum(), line.getNote(), items.size());
            // in the line's unit, as what reads it against the line counts (inPartUnit converts what it moves)
            item.setUOM(store.get(CacheListType.UOM.name(), line.getUomId()) instanceof UOMFPO unit ? UOMRequests.uomOf(store, unit) : item.getPart().getUOM());
            item.setSoItemId(line.getId());
            items.add(item);
            line.setStatusId(SOItemStatusConst.PICKING.getId());
        }
        if (items.isEmpty()) {
            return null;
        }
        for (PickImpl pick : picks.list()) {
            if (pick.getStatusID() == PickStatusConst.ENTERED.getId() && pick.getOrdersList().size() == 1
                    && (Integer) pick.getOrdersList().get(0)[0] == OrderTypeConst.SO.getId() && (Integer) pick.getOrdersList().get(0)[5] == order.getId()) {
                pick.getItemsList().addAll(items);
                picks.save(pick);
                return pick;
            }
        }
        // its order info the customer (as a transfer order's is its to location group), as the customer list names it
        Object customer = store.get(CacheListType.CUSTOMER.name(), order.getCustomerId());
        return savePick(items, PickTypeConst.PICK, order.getNum(), order.getLocationGroupId(), new Date(), new Object[] {OrderTypeConst.SO.getId(),
                OrderTypeConst.SO.getName(), order.getNum(), order.getNote(),
                customer instanceof CustomerSearchImpl ? ((CustomerSearchImpl) customer).getName() : null, order.getId(), order.getCustomerId()});
    }

    /**
     * Makes the pick of an issued purchase order, as forOrder does a sales order's: one item for
     * each credit-return or out-sourced line with a part (what goes out to the vendor), for what
     * is left to fulfil. Returns the pick, or null when no line is to be picked.
     */
    PickImpl forPurchaseOrder(PO po) {
        PurchaseOrderFpo order = po.getPoFpo();
        ArrayList<PickItem> items = new ArrayList<>();
        for (POItem poItem : po.getPoItems()) {
            PurchaseOrderItemFPO line = poItem.getPoItemFPO();
            PartSearchImpl part = stock.part(line.getPartId());
            Quantity qty = line.getQtyToFulfill();
            if ((line.getTypeId() != POItemTypeConst.CREDIT_RETURN.getId() && line.getTypeId() != POItemTypeConst.OUT_SOURCED.getId())
                    || part == null || qty == null || !qty.isPositive()) {
                continue;
            }
            PickItemImpl item = newItem(part, qty, OrderTypeConst.PO, order.getId(), order.getNum(), line.getNote(), items.size());
            item.setUOM(item.getPart().getUOM());
            item.setPoItemId(line.getId());
            items.add(item);
        }
        if (items.isEmpty()) {
            return null;
        }
        return savePick(items, PickTypeConst.PICK, order.getNum(), order.getLocationGroupId(), new Date(), new Object[] {OrderTypeConst.PO.getId(),
                OrderTypeConst.PO.getName(), order.getNum(), order.getNote(), null, order.getId(), order.getVendorId()});
    }

    /**
     * Makes the pick of an issued transfer order, as forOrder does a sales order's: one item for
     * each line with a part, for what is left to fulfil, picked in the order's from location
     * group. Returns the pick, or null when no line is to be picked.
     */
    PickImpl forTransferOrder(TransferOrderImpl to) {
        ArrayList<PickItem> items = new ArrayList<>();
        for (TransferOrderItem line : to.getItemsList()) {
            Quantity done = line.getQuantityFulfilled() == null ? Quantity.quantityZero : line.getQuantityFulfilled();
            Quantity qty = line.getQuantityToFulfill() == null ? null : line.getQuantityToFulfill().subtract(done);
            if (line.getPart() == null || stock.part(line.getPart().getID()) == null || qty == null || !qty.isPositive()) {
                continue;
            }
            PickItemImpl item = newItem(stock.part(line.getPart().getID()), qty, OrderTypeConst.TO, to.getID(), to.getTransferOrderNum(),
                    line.getNote(), items.size());
            item.setUOM(line.getUOM() != null ? line.getUOM() : item.getPart().getUOM());
            item.setXoItemId(line.getTransferOrderItemID());
            // a move or putaway order moves its items to a tag the picker may name, a putaway order's from its location
            item.setDestinationTag(to.getTypeID() == TOTypeConst.SHIP.getId() ? null : destination(to, line.getPart().getID()));
            if (to.getTypeID() == TOTypeConst.PUTAWAY.getId() && to.getMainLocationTag() != null) {
                item.setSourceLocation(stock.location(to.getMainLocationTag().getLocationID()));
            }
            items.add(item);
            line.setStatus(TOItemStatusConst.PICKING);
        }
        if (items.isEmpty() || to.getShipFromLG() == null) {
            return null;
        }
        return savePick(items, to.getTypeID() == TOTypeConst.SHIP.getId() ? PickTypeConst.PICK : PickTypeConst.MOVE, to.getTransferOrderNum(), to.getShipFromLG().getId(),
                to.getDateScheduled() == null ? new Date() : to.getDateScheduled(), new Object[] {OrderTypeConst.TO.getId(),
                OrderTypeConst.TO.getName(), to.getTransferOrderNum(), to.getNote(),
                to.getShipToLG() == null ? null : to.getShipToLG().getName(), to.getID(), 0});
    }

    /**
     * The destination a move or putaway order's item of the part starts with: the location tag of
     * the part's default location in the to group, else of the group's default stock location, else
     * of its first active location, naming no tag of the part (a new one); a location without an ID
     * when the group has none.
     */
    private Tag destination(TransferOrderImpl to, int partId) {
        int group = to.getShipToLG() == null ? 0 : to.getShipToLG().getId();
        PartRequests.PartRecord part = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, partId);
        List<?> defaults = part != null && part.defaultLocations instanceof List ? (List<?>) part.defaultLocations : List.of();
        LocationFPO chosen = null;
        int chosenRank = -1;
        for (Serializable record : store.list(LocationRequests.DETAILS_KIND)) {
            LocationFPO location = ((LocationRequests.LocationRecord) record).location;
            int rank = defaults.contains(location.getId()) ? 2
                    : location.isDefaultFlag() && location.getTypeId() == LocationTypeConst.STOCK.getId() ? 1 : 0;
            if (location.getLocationGroupId() == group && location.isActiveFlag() && rank > chosenRank) {
                chosen = location;
                chosenRank = rank;
            }
        }
        TagImpl tag = chosen == null ? null : stock.locationTag(chosen.getId());
        if (tag == null) {
            tag = new TagImpl();
            LocationImpl none = new LocationImpl();
            none.setDefaultValues();
            tag.setLocation(none);
        }
        tag.setType(TagTypeConst.LOCATION);
        return tag;
    }

    /**
     * Makes the pick of a work order of an issued MO (ManufacturingRequests): one item for each raw
     * good of an inventory part, for its quantity, in the location group the order is made in.
     * Returns the pick, or null when the order has one already or nothing is to be picked.
     */
    PickImpl forWorkOrder(WO wo, int locationGroupId) {
        ArrayList<PickItem> items = new ArrayList<>();
        for (WOItem woItem : wo.getItemsRawGoods()) {
            PartSearchImpl part = stock.part(woItem.getPartId());
            Quantity qty = woItem.getQtyToFulfill();
            if (part == null || part.getTypeID() != PartTypeConst.INVENTORY.getId() || qty == null || !qty.isPositive()) {
                continue;
            }
            PickItemImpl item = newItem(part, qty, OrderTypeConst.WO, wo.getID(), wo.getNum(), woItem.getDescription(), items.size());
            item.setUOM(woItem.getUOM() != null ? woItem.getUOM() : item.getPart().getUOM());
            item.setWoItemId(woItem.getID());
            items.add(item);
        }
        if (items.isEmpty() || ofOrder(OrderTypeConst.WO, wo.getID())) {
            return null;
        }
        return savePick(items, PickTypeConst.PICK, wo.getNum(), locationGroupId, wo.getDateScheduledToStart() == null ? new Date() : wo.getDateScheduledToStart(),
                new Object[] {OrderTypeConst.WO.getId(), OrderTypeConst.WO.getName(), wo.getNum(), wo.getNote(), null, wo.getID(), 0});
    }

    /** Whether a pick holds the order (type, ID). */
    private boolean ofOrder(OrderTypeConst type, int orderId) {
        for (PickImpl pick : picks.list()) {
            for (Object[] order : pick.getOrdersList()) {
                if ((Integer) order[0] == type.getId() && (Integer) order[5] == orderId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** An entered item of an order's pick: the part's quantity, its pick item ID the next free one after index others. */
    private PickItemImpl newItem(PartSearchImpl part, Quantity qty, OrderTypeConst type, int orderId, String orderNum, String note,
            int index) {
        PickItemImpl item = new PickItemImpl();
        item.setPart(InventoryRequests.asPart(part));
        // with its tracking (the finish wizards ask for the serial numbers of a serialized part)
        PartRequests.PartRecord saved = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, part.getId());
        ((PartImpl) item.getPart()).setPartTrackingList(saved == null ? new ArrayList<>() : saved.tracking);
        item.setQty(qty);
        item.setOrderID(orderId);
        item.setOrderNum(orderNum);
        item.setOrderTypeID(type.getId());
        item.setOrderType(type.getName());
        item.setPickItemType(PickItemTypeConst.NORMAL);
        item.setTag(new TagImpl());
        // no tracking chosen yet (the items panel shows an item's tracking)
        item.setTracking(new TrackingImpl());
        item.setNote(note);
        item.setStatus(PickItemStatusConst.ENTERED);
        item.setPickItemID(nextItemId() + index);
        return item;
    }

    /**
     * Saves an entered, normal-priority pick of the type, of the one order (its row of the pick's
     * orders list) with the items, numbered as the order unless another pick has that number
     * (pickNumber). While the picking options' Auto Commit is on for the order's kind (sales,
     * transfer or work orders), the pick is committed as the module's commit does,
     * and finished when "Finish auto committed orders" is on too (committed only, when that is refused).
     */
    private PickImpl savePick(ArrayList<PickItem> items, PickTypeConst type, String num, int locationGroupId, Date scheduled, Object[] order) {
        PickImpl pick = new PickImpl();
        pick.setItemsList(items);
        pick.setPickNum(pickNumber(num));
        pick.setLocationGroupID(locationGroupId);
        pick.setDateCreated(new Date());
        pick.setDateScheduled(scheduled);
        pick.setTypeID(type.getId());
        pick.setTypeName(type.getName());
        pick.setPriorityID(PriorityConst.NORMAL.getId());
        pick.setPriorityName(PriorityConst.NORMAL.getName());
        setStatus(pick, PickStatusConst.ENTERED);
        ArrayList<Object[]> orders = new ArrayList<>();
        orders.add(order);
        pick.setOrdersList(orders);
        picks.save(pick);
        int kind = (Integer) order[0];
        SystemPropertyConst autoCommit = kind == OrderTypeConst.SO.getId() ? SystemPropertyConst.PICK_AUTO_COMMIT_SO
                : kind == OrderTypeConst.TO.getId() ? SystemPropertyConst.PICK_AUTO_COMMIT_TO
                : kind == OrderTypeConst.WO.getId() ? SystemPropertyConst.PICK_AUTO_COMMIT_WO : null;
        if (autoCommit != null && Boolean.parseBoolean(store.getProperty(autoCommit.getName()))) {
            save(pick, PickStatusConst.COMMITTED, null);
            if (Boolean.parseBoolean(store.getProperty(SystemPropertyConst.PICK_AUTO_FULFILL_ORDERS.getName()))) {
                save(pick, PickStatusConst.FINISHED, null);
            }
        }
        return pick;
    }

    /**
     * Takes the order's items not finished off its picks (the order is closed short or voided): a
     * pick left with none goes, one left with finished items only is finished.
     */
    void closeOrder(OrderTypeConst type, int orderId) {
        closeOrder(type, orderId, item -> true);
    }

    /** As closeOrder, for the order's items that closed picks (a sales order's lines closed short). */
    void closeOrder(OrderTypeConst type, int orderId, Predicate<PickItem> closed) {
        for (PickImpl pick : picks.list()) {
            if (!pick.getItemsList().removeIf(item -> item.getOrderTypeID() == type.getId() && item.getOrderID() == orderId
                    && item.getStatusID() != PickItemStatusConst.FINISHED.getId() && closed.test(item))) {
                continue;
            }
            if (pick.getItemsList().isEmpty()) {
                picks.delete(pick.getPickID());
                continue;
            }
            if (pick.getItemsList().stream().allMatch(item -> item.getStatusID() == PickItemStatusConst.FINISHED.getId())) {
                pick.setDateFinished(new Date());
                setStatus(pick, PickStatusConst.FINISHED);
            }
            picks.save(pick);
        }
    }

    /**
     * Takes the order's (type, ID) items and its row of the orders off its picks when none of its
     * items is past entered (false, and nothing taken, when one is): a pick left with no items goes.
     */
    boolean withdrawOrder(OrderTypeConst type, int orderId) {
        Predicate<PickItem> ofOrder = item -> item.getOrderTypeID() == type.getId() && item.getOrderID() == orderId;
        Predicate<Object[]> isOrder = order -> (Integer) order[0] == type.getId() && (Integer) order[5] == orderId;
        List<PickImpl> withOrder = new ArrayList<>();
        for (PickImpl pick : picks.list()) {
            if (pick.getOrdersList().stream().anyMatch(isOrder)) {
                if (pick.getItemsList().stream().anyMatch(item -> ofOrder.test(item) && item.getStatusID() != PickItemStatusConst.ENTERED.getId())) {
                    return false;
                }
                withOrder.add(pick);
            }
        }
        for (PickImpl pick : withOrder) {
            pick.getItemsList().removeIf(ofOrder);
            pick.getOrdersList().removeIf(isOrder);
            if (pick.getItemsList().isEmpty()) {
                picks.delete(pick.getPickID());
            } else {
                picks.save(pick);
            }
        }
        return true;
    }

    /** Starts the entered picks of the order (type, ID), as the module's start of the picks does (a work order started with its pick). */
    void startOrder(OrderTypeConst type, int orderId, ClientConnection connection) {
        for (PickImpl pick : picks.list()) {
            if (pick.getStatusID() == PickStatusConst.ENTERED.getId()
                    && pick.getOrdersList().stream().anyMatch(order -> (Integer) order[0] == type.getId() && (Integer) order[5] == orderId)) {
                save(pick, PickStatusConst.STARTED, connection);
            }
        }
    }

    private int nextItemId() {
        int max = 0;
        for (PickImpl pick : picks.list()) {
            for (PickItem item : pick.getItemsList()) {
                max = Math.max(max, item.getPickItemID());
            }
        }
        return max + 1;
    }

    private static void setStatus(PickImpl pick, PickStatusConst status) {
        pick.setStatusID(status.getId());
        pick.setStatusName(status.getName());
    }

    private EVEvent search(EVEvent request, ClientConnection connection) {
        List<PickSearch> found = new ArrayList<>();
        for (PickImpl pick : picks.list()) {
            if (matches(request, "PickNum", pick.getPickNum()) && matches(request, "OrderNum", orderNum(pick))
                    && statusMatches(request.get("PickStatus"), pick.getStatusID())
                    && (!request.contains("OrderType") || Integer.parseInt(request.get("OrderType").toString()) <= 0
                            || Integer.parseInt(request.get("OrderType").toString()) == orderTypeId(pick))) {
                Object[] order = pick.getOrdersList().isEmpty() ? null : pick.getOrdersList().get(0);
                found.add(new PickSearch(pick.getPickID(), pick.getPickNum(), pick.getStatusName(), pick.getPriorityName(),
                        orderNum(pick), order == null ? null : (String) order[4], pick.getDateScheduled(), null));
            }
        }
        return Records.pageReply(request, found);
    }

    /**
     * Whether a pick of that status is searched for: the status wanted by its ID, or by its name as
     * the dashboard's gadget sends it; All (or none) any status, All Open any but finished.
     */
    private static boolean statusMatches(Object wanted, int statusId) {
        PickStatusConst status = wanted == null ? PickStatusConst.ALL : wanted instanceof Number
                ? PickStatusConst.getConstant(((Number) wanted).intValue()) : PickStatusConst.getConstant(wanted.toString());
        return status == PickStatusConst.ALL || (status == PickStatusConst.ALL_OPEN && statusId < PickStatusConst.FINISHED.getId())
                || (status != null && status.getId() == statusId);
    }

    private static boolean matches(EVEvent request, String key, String value) {
        String wanted = request.contains(key) ? request.getString(key) : null;
        return wanted == null || wanted.isEmpty() || (value != null && value.toLowerCase().contains(wanted.toLowerCase()));
    }

    /** The numbers of the pick's orders, joined by ", " as the search list's Group and Ungroup read them. */
    private static String orderNum(Pick pick) {
        List<String> numbers = new ArrayList<>();
        for (Object[] order : pick.getOrdersList()) {
            numbers.add((String) order[2]);
        }
        return numbers.isEmpty() ? null : String.join(", ", numbers);
    }

    private static int orderTypeId(Pick pick) {
        return pick.getOrdersList().isEmpty() ? 0 : (Integer) pick.getOrdersList().get(0)[0];
    }

    /**
     * The pick "PickID"; or the pick of the order "OrderNum" (its ID) of type "OrderType": none
     * when it has none, refused when it has more than one unless "getFirstPick" asks for the first.
     */
    private EVEvent getPick(EVEvent request, ClientConnection connection) {
        if (!request.contains("PickID") && request.contains("OrderNum")) {
            List<PickImpl> ofOrder = new ArrayList<>();
            for (PickImpl pick : picks.list()) {
                for (Object[] order : pick.getOrdersList()) {
                    if ((Integer) order[5] == request.getInt("OrderNum") && (Integer) order[0] == request.getInt("OrderType")) {
                        ofOrder.add(pick);
                        break;
                    }
                }
            }
            if (ofOrder.isEmpty()) {
                return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
            }
            if (ofOrder.size() > 1 && !(request.contains("getFirstPick") && request.getBoolean("getFirstPick"))) {
                return EVEventUtil.exceptionEvent(request, "The order has more than one pick.");
            }
            return reply(request, ofOrder.get(0));
        }
        PickImpl pick = picks.load(request.getInt("PickID"));
        if (pick == null) {
            return EVEventUtil.exceptionEvent(request, "The pick no longer exists.");
        }
        return reply(request, pick);
    }

    /**
     * The pick with the location maps the client reads with it: by part number, the locations of
     * the pick's location group that hold the part, with their tags (no preferred or default
     * locations are kept).
     */
    private EVEvent reply(EVEvent request, Pick pick) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("Pick", pick);
        reply.addObject("Location List", locations(pick.getItemsList(), pick.getLocationGroupID()));
        reply.addObject("Default Location HashMap", new HashMap<String, HashMap<Integer, Integer>>());
        reply.addObject("ListPreferredTags", new HashMap<String, ArrayList<Object>>());
        return reply;
    }

    /**
     * The point of sale's pick of a line before its order is saved: the locations of the order's
     * location group ("Location List", one ID) that hold the parts of the items "allPicks".
     */
    private EVEvent locationList(EVEvent request, ClientConnection connection) {
        List<PickItem> items = (List<PickItem>) request.getObject("allPicks");
        Integer[] groups = (Integer[]) request.getObject("Location List");
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("Location List", locations(items, groups == null || groups.length == 0 ? 0 : groups[0]));
        return reply;
    }

    /**
     * By part number, the locations of the location group that hold the items' parts, with their
     * tags; a tag's committed quantity is what the picks hold on it (InventoryStock.committed).
     */
    private HashMap<String, ArrayList<LocationInfo>> locations(List<PickItem> items, int locationGroupID) {
        HashMap<String, ArrayList<LocationInfo>> locations = new HashMap<>();
        for (PickItem item : items) {
            ArrayList<LocationInfo> ofPart = new ArrayList<>();
            for (TagImpl tag : stock.tagsOfPart(item.getPart().getID(), locationGroupID)) {
                PickLocation location = null;
                for (LocationInfo each : ofPart) {
                    if (each.getLocationID() == tag.getLocation().getLocationID()) {
                        location = (PickLocation) each;
                    }
                }
                if (location == null) {
                    location = new PickLocation(tag);
                    ofPart.add(location);
                }
                TagImpl shown = tag.clone();
                shown.setQuantityCommitted(stock.committed(tag));
                location.tags.add(shown);
            }
            locations.put(item.getPart().getNum(), ofPart);
        }
        return locations;
    }

    private EVEvent savePick(EVEvent request, ClientConnection connection) {
        PickImpl pick = request.getObject("Pick", PickImpl.class);
        PickImpl stored = picks.load(pick.getPickID());
        if (stored == null) {
            return EVEventUtil.exceptionEvent(request, "The pick no longer exists.");
        }
        if (stored.getStatusID() == PickStatusConst.FINISHED.getId() && pick.getStatusID() == PickStatusConst.FINISHED.getId()) {
            // finished again (Checkout finishes the pick, then its fulfilment saves it finished): nothing changes
            return reply(request, stored);
        }
        if (stored.getStatusID() == PickStatusConst.FINISHED.getId()) {
            return EVEventUtil.exceptionEvent(request, "Pick " + stored.getPickNum() + " is finished: it can not be changed.");
        }
        // the client sends the priority chosen by its ID: the pick takes that priority's name
        for (PriorityConst priority : PriorityConst.getDefaultList()) {
            if (priority.getId() == pick.getPriorityID()) {
                pick.setPriorityName(priority.getName());
            }
        }
        String refused = save(pick, PickStatusConst.getConstant(pick.getStatusID()), connection);
        if (refused != null) {
            return EVEventUtil.exceptionEvent(request, refused);
        }
        keepMemos(request, pick.getPickID());
        return reply(request, pick);
    }

    /**
     * Keeps the pick in that status, its items started, committed or finished with it (finishing
     * the pick finishes all its items but those held or short). The items finished now (the
     * finish wizard finishes items, all or some) are taken off inventory and go to shipping, a shipment of their own; once all
     * items are finished, so is the pick (with some, it is at least started). A new item (split off
     * by the wizard) gets an ID. Null when done, else why not.
     */
    private String save(PickImpl pick, PickStatusConst status, ClientConnection connection) {
        int nextId = nextItemId();
        for (PickItem item : pick.getItemsList()) {
            if (item.getPickItemID() <= 0) {
                item.setPickItemID(nextId++);
            }
        }
        List<Integer> finishedBefore = new ArrayList<>();
        PickImpl stored = picks.load(pick.getPickID());
        for (PickItem item : stored.getItemsList()) {
            if (item.getStatusID() == PickItemStatusConst.FINISHED.getId()) {
                finishedBefore.add(item.getPickItemID());
            }
        }
        List<Integer> statusBefore = new ArrayList<>();
        for (PickItem item : pick.getItemsList()) {
            statusBefore.add(item.getStatusID());
            // put on another tag (the wizards' tracking step names no location): picked where that tag is
            long tagID = item.getTag() == null ? 0 : item.getTag().getTagID();
            if (tagID > 0 && item.getTag().getLocation() != null && stored.getItemsList().stream().noneMatch(
                    was -> was.getPickItemID() == item.getPickItemID() && was.getTag() != null && was.getTag().getTagID() == tagID)) {
                item.setSourceLocation(item.getTag().getLocation());
            }
        }
        if (status != PickStatusConst.ENTERED) {
            PickItemStatusConst itemStatus = status == PickStatusConst.FINISHED ? PickItemStatusConst.FINISHED
                    : PickItemStatusConst.getConst(status.getId());
            for (PickItem item : pick.getItemsList()) {
                if (item.getStatusID() < itemStatus.getId() && !item.getStatus().isHoldOrShort()
                        && (itemStatus != PickItemStatusConst.COMMITTED || tagged(item, pick.getLocationGroupID()))) {
                    item.setStatus(itemStatus);
                }
            }
        }
        List<PickItem> finishedNow = new ArrayList<>();
        boolean allFinished = true;
        for (PickItem item : pick.getItemsList()) {
            boolean finished = item.getStatusID() == PickItemStatusConst.FINISHED.getId();
            allFinished &= finished;
            if (finished && !finishedBefore.contains(item.getPickItemID())) {
                finishedNow.add(item);
            }
        }
        boolean move = pick.getTypeID() == PickTypeConst.MOVE.getId();
        String refused = move ? unplaced(finishedNow) : null;
        refused = refused != null ? refused : take(finishedNow, pick.getLocationGroupID());
        if (refused != null) {
            for (int i = 0; i < statusBefore.size(); i++) {
                ((PickItemImpl) pick.getItemsList().get(i)).setStatusID(statusBefore.get(i));
            }
            return refused;
        }
        if (status == PickStatusConst.STARTED && pick.getDateStarted() == null) {
            pick.setDateStarted(new Date());
        }
        if (connection != null && connection.getUser() != null && pick.getUserId() <= 0) {
            pick.setUserId(connection.getUser().id());
        }
        if (allFinished) {
            pick.setDateFinished(new Date());
            setStatus(pick, PickStatusConst.FINISHED);
        } else {
            // saved finished, only held or short items are left open: the pick module's updateStatus makes such a pick entered
            PickStatusConst kept = status == PickStatusConst.FINISHED ? PickStatusConst.ENTERED : status;
            boolean someFinished = !finishedBefore.isEmpty() || !finishedNow.isEmpty();
            setStatus(pick, someFinished && kept == PickStatusConst.ENTERED ? PickStatusConst.STARTED : kept);
        }
        picks.save(pick);
        if (!finishedNow.isEmpty()) {
            for (PickItem item : move ? finishedNow : List.<PickItem>of()) {
                put(item);
            }
            picked(pick, finishedNow, true);
            if (orderTypeId(pick) != OrderTypeConst.WO.getId() && !move) {
                shipping.forPick(pick, finishedNow);
            }
        }
        return null;
    }

    /**
     * Whether the item has a tag, given it when it has none, as the module's commit gives it: the
     * first of its part in the location group that holds its quantity (tagFor), and its location.
     */
    private boolean tagged(PickItem item, int locationGroupID) {
        TagImpl tag = item.getTag() != null && item.getTag().getTagID() > 0 ? null : tagFor(item, locationGroupID);
        if (tag != null) {
            item.setTag(tag);
            item.setSourceLocation(tag.getLocation());
        }
        return item.getTag() != null && item.getTag().getTagID() > 0;
    }

    /** The first of the move items that names no destination location, as a refusal; null when all do. */
    private String unplaced(List<PickItem> items) {
        for (PickItem item : items) {
            Tag destination = item.getDestinationTag();
            if (destination == null || destination.getLocation() == null || stock.location(destination.getLocation().getLocationID()) == null) {
                return "Choose the destination location of part " + item.getPart().getNum() + ".";
            }
        }
        return null;
    }

    /**
     * Puts a finished move item, taken off its tag, at its destination with its tracking (the
     * tracking it was picked with, else its tag's): on the part's tag there whose number the
     * destination names, else on the part's tag there with that tracking, a new one when there is none.
     */
    private void put(PickItem item) {
        Tag destination = item.getDestinationTag();
        int locationID = destination.getLocation().getLocationID();
        Tracking picked = item.getTracking() != null && item.getTracking().isTrackingSomething() ? item.getTracking() : item.getTag().getTracking();
        Tracking tracking = (Tracking) UtilXML.getObject(picked.getXml(), TrackingImpl.class);
        for (TagImpl tag : stock.tags()) {
            if (tag.getNum() == destination.getNum() && tag.getPartID() == item.getPart().getID() && tag.getLocationID() == locationID) {
                stock.addToTag(tag, inPartUnit(item), tracking);
                return;
            }
        }
        stock.add(item.getPart().getID(), locationID, tracking, inPartUnit(item), null);
    }

    /**
     * Counts the pick's finished items as picked on their transfer order lines (or, with picked
     * false, takes them back): a line picked in full is picked, else picking; the order is picked
     * once all its lines are (else picking, or issued with nothing picked), and stays shipped
     * while some of it is. A move pick's items, put at their destination, are fulfilled on their
     * lines: a line fulfilled in full is fulfilled, else partial, the order fulfilled once all its
     * lines are, else partial. A sales order's lines move on by what the picks hold (salesLinesPicked).
     */
    private void picked(PickImpl pick, List<PickItem> items, boolean picked) {
        for (Object[] order : pick.getOrdersList()) {
            if ((Integer) order[0] == OrderTypeConst.SO.getId() && store.get(SalesOrderRequests.DETAILS_KIND, (Integer) order[5]) instanceof SO so) {
                salesLinesPicked(so);
            }
            TransferOrderImpl to = (Integer) order[0] == OrderTypeConst.TO.getId() ? transferOrders.load((Integer) order[5]) : null;
            if (to == null) {
                continue;
            }
            boolean all = true;
            boolean some = false;
            for (TransferOrderItem line : to.getItemsList()) {
                for (PickItem item : items) {
                    if (item.getXoItemId() == line.getTransferOrderItemID()) {
                        Quantity before = line.getQuantityPicked() == null ? Quantity.quantityZero : line.getQuantityPicked();
                        line.setQuantityPicked(picked ? before.add(item.getQty()) : before.subtract(item.getQty()));
                        line.setStatus(line.getQuantityPicked().lessThan(line.getQuantityToFulfill()) ? TOItemStatusConst.PICKING
                                : TOItemStatusConst.PICKED);
                        if (pick.getTypeID() == PickTypeConst.MOVE.getId()) {
                            line.setQuantityFulfilled(line.getQuantityPicked());
                            boolean complete = !line.getQuantityPicked().lessThan(line.getQuantityToFulfill());
                            line.setStatus(complete ? TOItemStatusConst.FULFILLED : TOItemStatusConst.PARTIAL);
                            line.setDateFinished(complete ? new Date() : null);
                        }
                    }
                }
                all &= line.getStatusID() >= TOItemStatusConst.PICKED.getId();
                some |= line.getQuantityPicked() != null && line.getQuantityPicked().isPositive();
            }
            if (pick.getTypeID() == PickTypeConst.MOVE.getId()) {
                to.setStatusID((all ? TOStatusConst.FULFILLED : TOStatusConst.PARTIAL).getId());
                to.setDateFinished(all ? new Date() : null);
            } else if (to.getStatusID() < TOStatusConst.SHIPPED.getId()) {
                to.setStatusID((all ? TOStatusConst.PICKED : some ? TOStatusConst.PICKING : TOStatusConst.ISSUED).getId());
            }
            transferOrders.save(to);
        }
    }

    /** What the picks' finished items of sales order lines hold, by line ID. */
    static Map<Integer, Quantity> pickedSalesLines(Store store) {
        Map<Integer, Quantity> picked = new HashMap<>();
        for (Object pick : store.list(KIND)) {
            for (PickItem item : ((Pick) pick).getItemsList()) {
                if (item.getStatus() == PickItemStatusConst.FINISHED && item.getOrderTypeID() == OrderTypeConst.SO.getId()) {
                    picked.merge(item.getSoItemId(), item.getQty(), Quantity::add);
                }
            }
        }
        return picked;
    }

    /**
     * The sales order's lines being picked (picking, partial or picked) are picked once the picks'
     * finished items of each cover what it is to fulfil, else picking, or partial while some of
     * it is fulfilled.
     */
    private void salesLinesPicked(SO so) {
        Map<Integer, Quantity> picked = pickedSalesLines(store);
        for (SOItem soItem : so.getSoItems()) {
            SalesOrderItemFPO line = soItem.getSalesOrderItemFPO();
            if (line.getStatusId() < SOItemStatusConst.PICKING.getId() || line.getStatusId() > SOItemStatusConst.PICKED.getId()) {
                continue;
            }
            boolean some = line.getQtyFulfilled() != null && line.getQtyFulfilled().isPositive();
            line.setStatusId((!picked.getOrDefault(line.getId(), Quantity.quantityZero).lessThan(ShipRequests.ordered(line)) ? SOItemStatusConst.PICKED
                    : some ? SOItemStatusConst.PARTIAL : SOItemStatusConst.PICKING).getId());
        }
        store.put(SalesOrderRequests.DETAILS_KIND, so.getSoFpo().getId(), so);
    }

    /**
     * Takes each item's quantity off its tag (all or none), or off the first tag that holds it in
     * the location the item is picked from when its tag is elsewhere; a work order's item stays on its tag
     * (finishing the work order consumes it). Null when done, else what is missing.
     */
    private String take(List<PickItem> items, int locationGroupID) {
        List<Object[]> taken = new ArrayList<>();
        for (PickItem item : items) {
            // the item's tag, unless the item was moved to another location to pick from
            int source = item.getSourceLocation() == null ? 0 : item.getSourceLocation().getLocationID();
            Tag tag = item.getTag() != null && item.getTag().getTagID() > 0 && (source <= 0 || item.getTag().getLocationID() == source)
                    ? item.getTag() : tagFor(item, locationGroupID);
            String missing = tag == null ? "There is not enough of part " + item.getPart().getNum() + " in the location group to pick "
                    + item.getQty() + "." : item.getOrderTypeID() == OrderTypeConst.WO.getId() ? null : stock.remove(tag, inPartUnit(item), item.getTracking());
            if (missing != null) {
                for (Object[] done : taken) {
                    stock.addToTag(stock.tag(((Tag) done[0]).getTagID()), (Quantity) done[1], (Tracking) done[2]);
                }
                return missing;
            }
            item.setTag(stock.tag(tag.getTagID()));
            // picked from the tag's location, as the items panel shows an item with a tag
            item.setSourceLocation(item.getTag().getLocation());
            if (item.getOrderTypeID() != OrderTypeConst.WO.getId()) {
                taken.add(new Object[] {tag, inPartUnit(item), item.getTracking()});
            }
        }
        return null;
    }

    /** The item's quantity, in its unit, in its part's unit (InventoryStock.inUnit): what it moves on the tags. */
    private Quantity inPartUnit(PickItem item) {
        return stock.inUnit(item.getUOM() == null ? 0 : item.getUOM().getUOMID(), item.getQty(), item.getPart().getID());
    }

    /**
     * The first tag of the item's part in the location group that holds its quantity besides what
     * the picks hold on it (InventoryStock.committed), one in the
     * location it is to be picked from (a putaway order's) before others; null when none does.
     */
    private TagImpl tagFor(PickItem item, int locationGroupID) {
        int source = item.getSourceLocation() == null ? 0 : item.getSourceLocation().getLocationID();
        TagImpl found = null;
        for (TagImpl tag : stock.tagsOfPart(item.getPart().getID(), locationGroupID)) {
            if (!inPartUnit(item).greaterThan(tag.getQuantity().subtract(stock.committed(tag)))
                    && (found == null || (tag.getLocationID() == source && found.getLocationID() != source))) {
                found = tag;
            }
        }
        return found;
    }

    /** Puts what the pick took back on its tags; the pick goes back to entered. */
    private EVEvent voidPick(EVEvent request, ClientConnection connection) {
        PickImpl pick = picks.load(request.getInt("PickID"));
        if (pick == null) {
            return EVEventUtil.exceptionEvent(request, "The pick no longer exists.");
        }
        if (shipping.shippedFromPick(pick)) {
            return EVEventUtil.exceptionEvent(request, "Pick " + pick.getPickNum() + " can not be voided: its shipment has shipped.");
        }
        List<PickItem> finished = new ArrayList<>();
        for (PickItem item : pick.getItemsList()) {
            TagImpl tag = stock.tag(item.getTag().getTagID());
            if (item.getStatusID() == PickItemStatusConst.FINISHED.getId()) {
                finished.add(item);
            }
            if (tag != null && item.getStatusID() == PickItemStatusConst.FINISHED.getId() && item.getOrderTypeID() != OrderTypeConst.WO.getId()) {
                stock.addToTag(tag, inPartUnit(item), item.getTracking());
            }
        }
        shipping.withdraw(pick);
        for (PickItem item : pick.getItemsList()) {
            item.setStatus(PickItemStatusConst.ENTERED);
            item.setTag(new TagImpl());
            item.setSourceLocation(null);
        }
        pick.setDateStarted(null);
        pick.setDateFinished(null);
        setStatus(pick, PickStatusConst.ENTERED);
        picks.save(pick);
        picked(pick, finished, false);
        return reply(request, pick);
    }

    /**
     * The destination tag dialog of a move pick's item: the tag ("tags", its ID and number) of the
     * part of the tag it picks from ("tag") with that tag's tracking, holding some of it at the
     * location "location", that the item may be put on; none when there is none.
     */
    private EVEvent compatibleTags(EVEvent request, ClientConnection connection) {
        TagImpl picked = stock.tag(request.getInt("tag"));
        TagImpl there = picked == null ? null : stock.find(picked.getPartID(), request.getInt("location"), picked.getTracking());
        ArrayList<ListItem> tags = new ArrayList<>();
        if (there != null && there.getTagID() != picked.getTagID() && there.getQuantity().isPositive()) {
            tags.add(new DefaultListItem((int) there.getTagID(), String.valueOf(there.getNum())));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("tags", tags);
        return reply;
    }

    /** Starts, commits or finishes the picks sent; answers the numbers of those started ("ListPickNums"). */
    @SuppressWarnings("unchecked")
    private EVEvent saveMassPicks(EVEvent request, ClientConnection connection) {
        PickStatusConst status = PickStatusConst.getConstant(request.getInt("PickStatus"));
        ArrayList<String> numbers = new ArrayList<>();
        for (Integer id : (List<Integer>) request.getObject("ListPickIDs")) {
            PickImpl pick = picks.load(id);
            if (pick == null || pick.getStatusID() >= status.getId()) {
                continue;
            }
            String refused = save(pick, status, connection);
            if (refused != null) {
                return EVEventUtil.exceptionEvent(request, "Pick " + pick.getPickNum() + ": " + refused);
            }
            numbers.add(pick.getPickNum());
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("ListPickNums", numbers);
        return reply;
    }

    /**
     * Groups entered picks as the group dialog asks: those sent ("ListPickIDs"), else those
     * scheduled between "DateScheduled1" and "DateScheduled2", with "Group Picks By" 0 (single item
     * orders) only those each of whose orders has one item. The picks go in turn into groups of at
     * most "PickDefaultPickOrders" orders, each into the first of its picks (their items and orders
     * join it, the others go). Answers the first group's "PickID", 0 when no two picks could be grouped.
     */
    @SuppressWarnings("unchecked")
    private EVEvent group(EVEvent request, ClientConnection connection) {
        List<PickImpl> grouped = new ArrayList<>();
        if (request.contains("ListPickIDs")) {
            for (Integer id : (List<Integer>) request.getObject("ListPickIDs")) {
                PickImpl pick = picks.load(id);
                if (pick != null && pick.getStatusID() == PickStatusConst.ENTERED.getId()) {
                    grouped.add(pick);
                }
            }
        } else {
            Date from = (Date) request.get("DateScheduled1");
            Date to = (Date) request.get("DateScheduled2");
            for (PickImpl pick : picks.list()) {
                Date scheduled = pick.getDateScheduled();
                if (pick.getStatusID() == PickStatusConst.ENTERED.getId() && scheduled != null
                        && (from == null || !scheduled.before(from)) && (to == null || !scheduled.after(to))) {
                    grouped.add(pick);
                }
            }
        }
        if (request.contains("Group Picks By") && request.getInt("Group Picks By") == 0) {
            grouped.removeIf(pick -> pick.getOrdersList().stream().anyMatch(order -> pick.getItemsList().stream()
                    .filter(item -> item.getOrderTypeID() == (Integer) order[0] && item.getOrderID() == (Integer) order[5]).count() > 1));
        }
        String size = SystemPropertyConst.PICK_DEFAULT_PICK_ORDERS.getName();
        int orders = request.contains(size) ? request.getInt(size) : Integer.MAX_VALUE;
        List<List<PickImpl>> groups = new ArrayList<>();
        int taken = 0;
        for (PickImpl pick : grouped) {
            if (groups.isEmpty() || taken + pick.getOrdersList().size() > orders) {
                groups.add(new ArrayList<>());
                taken = 0;
            }
            groups.get(groups.size() - 1).add(pick);
            taken += pick.getOrdersList().size();
        }
        int first = 0;
        for (List<PickImpl> each : groups) {
            if (each.size() < 2) {
                continue;
            }
            PickImpl group = each.get(0);
            for (PickImpl pick : each.subList(1, each.size())) {
                group.getItemsList().addAll(pick.getItemsList());
                group.getOrdersList().addAll(pick.getOrdersList());
                picks.delete(pick.getPickID());
            }
            picks.save(group);
            first = first == 0 ? group.getPickID() : first;
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("PickID", first);
        return reply;
    }

    /**
     * Splits each unfinished pick sent into picks as the ungroup dialog asks: its items are parted
     * by what they differ in among "By Order", "By Item Fulfillment Date" (the day their order line
     * is to be fulfilled), "By Location Group" and "By Location Type" (of the tag they are picked
     * from) and "By Item Status" ticked, or "By Item" (an item a pick); the search's Ungroup sends
     * the picking option "PickPickCreation" (1 by order, 2 by item fulfillment date, 3 by item;
     * unset, by order) instead. The first part keeps the pick; each other is a new pick of the
     * orders its items belong to, numbered as its first order (2, 2-2...), entered when all its
     * items are, else as the pick.
     */
    @SuppressWarnings("unchecked")
    private EVEvent ungroup(EVEvent request, ClientConnection connection) {
        String creation = SystemPropertyConst.PICK_PICK_CREATION.getName();
        int by = request.contains(creation) ? request.getInt(creation) : 0;
        // the option unset (0) or out of range is By Order, as the options dialog shows it
        by = request.contains(creation) && (by < 1 || by > 3) ? 1 : by;
        boolean byOrder = by == 1 || (request.contains("By Order") && request.getBoolean("By Order"));
        boolean byDate = by == 2 || (request.contains("By Item Fulfillment Date") && request.getBoolean("By Item Fulfillment Date"));
        boolean byGroup = request.contains("By Location Group") && request.getBoolean("By Location Group");
        boolean byType = request.contains("By Location Type") && request.getBoolean("By Location Type");
        boolean byStatus = request.contains("By Item Status") && request.getBoolean("By Item Status");
        boolean byItem = by == 3 || (request.contains("By Item") && request.getBoolean("By Item"));
        for (Integer id : (List<Integer>) request.getObject("ListPickIDs")) {
            PickImpl pick = picks.load(id);
            if (pick == null || pick.getStatusID() == PickStatusConst.FINISHED.getId()) {
                continue;
            }
            LinkedHashMap<String, ArrayList<PickItem>> parts = new LinkedHashMap<>();
            for (PickItem item : pick.getItemsList()) {
                Location from = item.getTag() != null && item.getTag().getTagID() > 0 ? item.getTag().getLocation() : null;
                String key = (byOrder ? item.getOrderTypeID() + ":" + item.getOrderID() : "") + "|"
                        + (byDate ? String.format("%tF", fulfilledBy(pick, item)) : "") + "|"
                        + (byGroup && from != null ? from.getLocationGroupID() : "") + "|"
                        + (byType && from != null ? from.getTypeID() : "") + "|"
                        + (byStatus ? item.getStatusID() : "") + "|" + (byItem ? item.getPickItemID() : "");
                parts.computeIfAbsent(key, k -> new ArrayList<>()).add(item);
            }
            List<ArrayList<PickItem>> others = new ArrayList<>(parts.values());
            for (ArrayList<PickItem> items : others.subList(1, others.size())) {
                PickImpl part = new PickImpl();
                pick.getItemsList().removeAll(items);
                part.setItemsList(items);
                part.setOrdersList(ordersOf(pick, items));
                part.setPickNum(pickNumber((String) part.getOrdersList().get(0)[2]));
                part.setLocationGroupID(pick.getLocationGroupID());
                part.setDateCreated(pick.getDateCreated());
                part.setDateScheduled(pick.getDateScheduled());
                part.setDateStarted(pick.getDateStarted());
                part.setTypeID(pick.getTypeID());
                part.setTypeName(pick.getTypeName());
                part.setPriorityID(pick.getPriorityID());
                part.setPriorityName(pick.getPriorityName());
                part.setUserId(pick.getUserId());
                boolean entered = items.stream().allMatch(item -> item.getStatusID() <= PickItemStatusConst.ENTERED.getId());
                setStatus(part, entered ? PickStatusConst.ENTERED : PickStatusConst.getConstant(pick.getStatusID()));
                picks.save(part);
            }
            pick.setOrdersList(ordersOf(pick, pick.getItemsList()));
            picks.save(pick);
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The order number as a new pick's number, with "-2", "-3"... while another pick has it (as shipments are numbered). */
    private String pickNumber(String base) {
        String num = base;
        for (int n = 2; numberTaken(num); n++) {
            num = base + "-" + n;
        }
        return num;
    }

    private boolean numberTaken(String num) {
        for (PickImpl pick : picks.list()) {
            if (num.equals(pick.getPickNum())) {
                return true;
            }
        }
        return false;
    }

    /** The rows of the pick's orders that some of the items belong to. */
    private static ArrayList<Object[]> ordersOf(PickImpl pick, List<PickItem> items) {
        ArrayList<Object[]> orders = new ArrayList<>();
        for (Object[] order : pick.getOrdersList()) {
            if (items.stream().anyMatch(item -> item.getOrderTypeID() == (Integer) order[0] && item.getOrderID() == (Integer) order[5])) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The date the item's order line is to be fulfilled by (a sales or transfer order line's), else the pick's scheduled date. */
    private Date fulfilledBy(PickImpl pick, PickItem item) {
        Date date = null;
        if (item.getOrderTypeID() == OrderTypeConst.SO.getId() && store.get(SalesOrderRequests.DETAILS_KIND, item.getOrderID()) instanceof SO so) {
            SOItem line = so.getItemById(item.getSoItemId());
            date = line == null ? null : line.getSalesOrderItemFPO().getDateScheduledFulfillment();
        } else if (item.getOrderTypeID() == OrderTypeConst.TO.getId() && transferOrders.load(item.getOrderID()) instanceof TransferOrderImpl to) {
            for (TransferOrderItem line : to.getItemsList()) {
                date = line.getTransferOrderItemID() == item.getXoItemId() ? line.getDateScheduled() : date;
            }
        }
        return date == null ? pick.getDateScheduled() : date;
    }

    /**
     * Puts the items sent ("PickItems") of an unfinished pick back to entered, without a tag (a
     * finished item stays: voiding the pick takes it back); their transfer order lines being picked
     * with nothing picked yet go back to entered.
     */
    @SuppressWarnings("unchecked")
    private EVEvent voidItems(EVEvent request, ClientConnection connection) {
        PickImpl pick = picks.load(request.getObject("Pick", PickImpl.class).getPickID());
        if (pick == null) {
            return EVEventUtil.exceptionEvent(request, "The pick no longer exists.");
        }
        if (pick.getStatusID() == PickStatusConst.FINISHED.getId()) {
            return EVEventUtil.exceptionEvent(request, "Pick " + pick.getPickNum() + " is finished: void the pick instead.");
        }
        List<Integer> ids = new ArrayList<>();
        for (PickItem item : (List<PickItem>) request.getObject("PickItems")) {
            ids.add(item.getPickItemID());
        }
        for (PickItem item : pick.getItemsList()) {
            if (ids.contains(item.getPickItemID()) && item.getStatusID() != PickItemStatusConst.FINISHED.getId()) {
                item.setStatus(PickItemStatusConst.ENTERED);
                item.setTag(new TagImpl());
                unpicked(item);
            }
        }
        picks.save(pick);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The item's transfer order line, being picked with nothing picked yet, goes back to entered (it may be closed short). */
    private void unpicked(PickItem item) {
        TransferOrderImpl to = item.getOrderTypeID() == OrderTypeConst.TO.getId() ? transferOrders.load(item.getOrderID()) : null;
        for (TransferOrderItem line : to == null ? List.<TransferOrderItem>of() : to.getItemsList()) {
            if (line.getTransferOrderItemID() == item.getXoItemId() && line.getStatusID() == TOItemStatusConst.PICKING.getId()
                    && (line.getQuantityPicked() == null || line.getQuantityPicked().isZero())) {
                line.setStatus(TOItemStatusConst.ENTERED);
                transferOrders.save(to);
            }
        }
    }

    private EVEvent memos(EVEvent request, ClientConnection connection) {
        Notes notes = (Notes) store.get(NOTES_KIND, request.getInt("PickID"));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.MEMO_LIST, notes == null ? new ArrayList<>() : new ArrayList<>(notes.memos));
        return reply;
    }

    /** Keeps the memo changes a save sends: new memos get an ID of their own, changed ones replace theirs, deleted ones go. */
    private void keepMemos(EVEvent request, int pickId) {
        Notes stored = (Notes) store.get(NOTES_KIND, pickId);
        Notes notes = stored == null ? new Notes() : stored;
        Records.keepMemos(request, notes.memos, () -> Records.highestMemoId(notes.memos) + 1);
        store.put(NOTES_KIND, pickId, notes);
    }
}
