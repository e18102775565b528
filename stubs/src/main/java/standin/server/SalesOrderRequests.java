// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Sales Order" module's requests.
package standin.server;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.general.MemoFPO;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbdata.sales.OrdersNeededOnSearch;
import com.dortevia.fbdata.sales.QuickListFPO;
import com.dortevia.fbdata.sales.QuickListItemFPO;
import com.dortevia.fbdata.sales.SOSearch;
import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SOTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.so.SoDuplicationRulesConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.so.QuickListRowData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.logic.schedule.LogicSchedule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Sales orders, kept whole (the SO with its items, totals, discounts and taxes as the client
 * works them out) under "SO_DETAILS", and their records (SalesOrderFpo, what other modules read)
 * under "SO", by the same ID; the memos and custom field values saved with an order under
 * "SO_NOTES"; a customer's quick lists (named lists of products and quantities) under
 * "QUICK_LIST". Duplicating an order makes a new estimate of it with the next number, its
 * salesperson by the duplication rule (SoDupRule). The rules the client's jobs show: a number is needed and taken by
 * one order only (the next number is counted up once given); an order without a tax rate has the
 * no-tax rate (record 1); a new order is an estimate, issuing
 * makes it issued; only an estimate or an expired order is deleted, an issued one is voided or
 * unissued (not once something on it is fulfilled), its picks withdrawn (not once one has started);
 * an order in progress is closed short (the
 * items given, or all, not while one of them has quantity picked and not yet fulfilled; their items not finished come off its picks); the items of a fulfilled, closed short or void order are not changed (its
 * details, memos and custom fields are). Every item gets an
 * ID of its own when first saved (the items of a new kit, which name it by its line number, name its
 * ID), and a line without a tax rate the order's, which the order's totals then take; an order saved
 * without a salesman has the saving user. The
 * search (by number, status, type, customer name and customer PO; a status or type by ID or by
 * name, All Open the statuses before Fulfilled) answers SOSearch rows. An item's ship tracking is
 * the carrier and tracking number of each carton, not cancelled, that holds it. The orders that
 * need a part are the open sale lines of its products on issued and in progress orders. An issued
 * or in progress order's drop-ship lines are bought from their part's vendor on drop-ship purchase
 * orders that ship to the order's customer (dropShip; each line's order under "DROP_SHIP"), which
 * getDropShipDetails answers for the line.
 */
public final class SalesOrderRequests {

    /** The kind of the orders' records (SalesOrderFpo). */
    static final String KIND = "SO";
    /** The kind of the whole orders (SO). */
    static final String DETAILS_KIND = "SO_DETAILS";

    /** The kind of the drop-ship links: by a drop-ship line's ID, the IDs of its purchase order and of its line there. */
    static final String DROP_SHIP_KIND = "DROP_SHIP";

    /** The kind of the memos and custom field values of the orders. */
    static final String NOTES_KIND = "SO_NOTES";

    /** What is saved with an order besides the order. */
    static final class Notes implements Serializable {
        private static final long serialVersionUID = 1L;
        ArrayList<MemoFPO> memos = new ArrayList<>();
        ArrayList<Object> customFields = new ArrayList<>();
    }

    /** A customer's quick list and its items. */
    static final class QuickList implements Serializable {
        private static final long serialVersionUID = 1L;
        QuickListFPO list;
        int customerId;
        ArrayList<QuickListRowData> items = new ArrayList<>();

        int getId() {
            return list.getId();
        }

        void setId(int id) {
            list.setId(id);
        }
    }

    private final Store store;
    private final PickRequests picking;
    private final InventoryStock stock;
    /** The part quantities as Inventory/getQtyInfo gives them. */
    private final InventoryRequests figures;
    private Dispatcher dispatcher;
    private final Records<SO> orders;
    private final Records<QuickList> quickLists;

    public SalesOrderRequests(Store store, PickRequests picking) {
        this.store = store;
        this.picking = picking;
        this.stock = new InventoryStock(store);
        this.figures = new InventoryRequests(store, stock);
        orders = new Records<SO>(store, DETAILS_KIND, so -> so.getSoFpo().getId(), (so, id) -> so.getSoFpo().setId(id))
                .field("num", SO::getNum)
                .field("customerPO", SO::getCustomerPO)
                .field("customerName", this::customerName);
        quickLists = new Records<>(store, "QUICK_LIST", QuickList::getId, QuickList::setId);
    }

    public void register(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        dispatcher.register("Sales Order", "so2po", this::soToPo);
        dispatcher.register("Sales Order", "getNextSoNumber", this::nextNumber);
        dispatcher.register("Sales Order", "getNextNumber", this::nextNumber);
        dispatcher.register("Sales Order", "getSOList", this::search);
        dispatcher.register("Sales Order", "getSODetails", this::details);
        dispatcher.register("Sales Order", "getSODetailItems", this::detailItems);
        dispatcher.register("Sales Order", "getSOItemShipTrack", this::shipTracking);
        dispatcher.register("Sales Order", "getOrdersNeededOn", this::ordersNeededOn);
        dispatcher.register("Sales Order", "getDropShipDetails", this::dropShipDetails);
        // an item's editor: its product and the product's part (as the Product module answers
        // them) and the product's prices for the order's customer (as the Pricing Rule module does);
        // a line of no product (a miscellaneous sale or credit) a blank product and part
        dispatcher.register("Sales Order", "getSOItemDetails", (request, connection) -> {
            if (request.getInt("ID") <= 0) {
                EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
                reply.addObject("Product", new ProductFPO());
                reply.addObject(KeyConst.PART, new PartFPO());
                return reply;
            }
            EVEvent reply = dispatcher.handler("Product", "getProductDetails").handle(request, connection);
            if (reply.isMessageException()) {
                return reply;
            }
            reply.addObject(KeyConst.PART, reply.getObject("Part"));
            request.add("product", request.getInt("ID"));
            request.add("customer data", request.getInt(KeyConst.CUSTOMER_ID));
            EVEvent pricing = dispatcher.handler("Pricing Rule", "getPricingList").handle(request, connection);
            reply.addObject("pricing manager", pricing.isMessageException() ? null : pricing.getObject("pricing manager"));
            return reply;
        });
        dispatcher.register("Sales Order", "saveSO", this::save);
        dispatcher.register("Sales Order", "isDuplicateNum", this::duplicateCustomerPO);
        dispatcher.register("Sales Order", "deleteSO", this::delete);
        dispatcher.register("Sales Order", "unissueSO", this::unissue);
        dispatcher.register("Sales Order", "voidSO", this::voidOrder);
        dispatcher.register("Sales Order", "issueOrders", (request, connection) -> changeOrders(request, connection, true));
        dispatcher.register("Sales Order", "expireOrders", (request, connection) -> changeOrders(request, connection, false));
        dispatcher.register("Sales Order", "clone", this::duplicate);
        dispatcher.register("Sales Order", "createQuickList", this::createQuickList);
        dispatcher.register("Sales Order", "getAvailableQuickLists", this::availableQuickLists);
        dispatcher.register("Sales Order", "appendQuickList", this::appendQuickList);
        dispatcher.register("Sales Order", "loadAllQuickLists", this::allQuickLists);
        dispatcher.register("Sales Order", "deleteQuickList", this::deleteQuickList);
        dispatcher.register("Sales Order", "deleteQuickListItems", this::deleteQuickListItems);
        dispatcher.register("Inventory", "getQtyAvailableToSale", this::qtyAvailableToSale);
        dispatcher.register("Inventory", "getQtyAvailableToPick", this::qtyAvailableToPick);
        dispatcher.register("Inventory", "checkInventory", this::checkInventory);
        dispatcher.register("Schedule", "updateExpireSo", this::updateExpireSo);
    }

    /** What of the part can be picked: Available To Pick of its quantities (getQtyInfo) in the location group sent or in all. */
    private EVEvent qtyAvailableToPick(EVEvent request, ClientConnection connection) {
        int groupId = request.contains("LocationGroupID") ? request.getInt("LocationGroupID") : 0;
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("QuantityAvailable", InventoryRequests.availableToPick(figures.figures(request.getInt("Part ID"), groupId)));
        return reply;
    }

    /** What of the part can be sold: Available For Sale of its quantities (getQtyInfo) in the location group sent or in all. */
    private EVEvent qtyAvailableToSale(EVEvent request, ClientConnection connection) {
        int groupId = request.contains("LocationGroupID") ? request.getInt("LocationGroupID") : 0;
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("QuantityAvailable", figures.figures(request.getInt("Part ID"), groupId).get("QuantityAvailable"));
        return reply;
    }

    /**
     * The options' days to expire: the scheduled task that expires sales orders (made the first time,
     * daily at midnight), its next run the next time its schedule names, is active while the days are
     * more than 0; the Schedule module lists it.
     */
    private EVEvent updateExpireSo(EVEvent request, ClientConnection connection) {
        Records<FBSchedule> schedules = new Records<>(store, ScheduleRequests.KIND, FBSchedule::getId, FBSchedule::setId);
        FBSchedule task = null;
        for (FBSchedule schedule : schedules.list()) {
            if (schedule.getActionTypeId() == ScheduleActionTypeConst.EXPIRE_SO.getId()) {
                task = schedule;
            }
        }
        if (task == null) {
            task = new FBSchedule();
            task.setName(ScheduleActionTypeConst.EXPIRE_SO.getName());
            task.setActionTypeId(ScheduleActionTypeConst.EXPIRE_SO.getId());
            task.setCronString("0 0 0 * * *");
        }
        task.setActive(request.getBoolean(KeyConst.ACTIVE_FLAG));
        task.setDateNextScheduled(LogicSchedule.setupDateNextScheduled(task.getCronString()));
        schedules.save(task);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /**
     * The next order number: the value of the number property the request names (counted up for
     * the next order); when the property is not set, one more than the highest numeric order
     * number.
     */
    private EVEvent nextNumber(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.NUMBER, takeNumber(request.getString(KeyConst.KEY)));
        return reply;
    }

    private String takeNumber(String property) {
        String number = store.getProperty(property);
        if (number == null || !number.trim().matches("\\d+")) {
            long highest = 0;
            for (SO so : orders.list()) {
                if (so.getNum() != null && so.getNum().matches("\\d+")) {
                    highest = Math.max(highest, Long.parseLong(so.getNum()));
                }
            }
            number = String.valueOf(highest + 1);
        }
        number = number.trim();
        while (numberTaken(number, 0)) {
            number = String.valueOf(Long.parseLong(number) + 1);
        }
        store.setProperty(property, String.valueOf(Long.parseLong(number) + 1));
        return number;
    }

    /**
     * The search: a status and a type come as an ID or by
     * name (as the dashboard's gadget sends them saved); All (or none) is any, All Open any before
     * Fulfilled; the advanced search's custom field values (CustomFieldRequests.keepHolding).
     */
    private EVEvent search(EVEvent request, ClientConnection connection) {
        int status = choice(request, "status", SOStatusConst.values());
        int type = choice(request, "sotype", SOTypeConst.values());
        List<SO> found = new ArrayList<>();
        for (SO so : orders.find(request)) {
            if ((status == SOStatusConst.ALL_OPEN.getId() ? so.getStatus() < SOStatusConst.FULFILLED.getId() : status <= 0 || so.getStatus() == status)
                    && (type <= 0 || so.getSoFpo().getTypeId() == type)) {
                found.add(so);
            }
        }
        CustomFieldRequests.keepHolding(request, found, so -> CustomFieldRequests.values(store.get(NOTES_KIND, so.getSoFpo().getId()) instanceof Notes notes ? notes.customFields : null));
        ArrayList<SOSearch> page = new ArrayList<>();
        for (SO so : Records.page(request, found)) {
            SalesOrderFPO fpo = so.getSoFpo();
            page.add(new SOSearch(fpo.getId(), fpo.getNum(), customerName(so), fpo.getCustomerPO(), fpo.getStatusId(),
                    so.getStatusString(), fpo.getDateIssued(), fpo.getLocationGroupId()));
        }
        return Records.pageReply(request, found, page);
    }

    /** The ID of the choice the request sends under key, as an ID or by its name; 0 when none (or no known name) is sent. */
    static int choice(EVEvent request, String key, com.dortevia.sdk.constants.FBConst[] choices) {
        Object sent = request.get(key);
        if (sent instanceof Number) {
            return ((Number) sent).intValue();
        }
        for (com.dortevia.sdk.constants.FBConst each : choices) {
            if (sent != null && each.getName().equalsIgnoreCase(sent.toString().trim())) {
                return each.getId();
            }
        }
        return 0;
    }

    /**
     * The tracking of the sales order item "soItemId" (its dialog): a carrier name and tracking
     * number ("trackNumbers") for each carton of a shipment, not cancelled, that holds the item
     * and has a tracking number.
     */
    private EVEvent shipTracking(EVEvent request, ClientConnection connection) {
        int itemId = request.getInt(KeyConst.SO_ITEM_ID);
        ArrayList<String[]> tracking = new ArrayList<>();
        for (Serializable record : store.list(ShipRequests.KIND)) {
            com.dortevia.fbo.shipping.Shipment shipment = ((ShipRequests.ShipRecord) record).shipment;
            if (shipment.getStatus() == com.dortevia.sdk.constants.ShipStatusConst.CANCELLED.getId()) {
                continue;
            }
            for (com.dortevia.fbo.shipping.Carton carton : shipment.getCartons()) {
                if (carton.getTrackingNum() != null && !carton.getTrackingNum().trim().isEmpty()
                        && carton.getShippingItems().stream().anyMatch(item -> item.getSoItemId() == itemId)) {
                    tracking.add(new String[] {shipment.getCarrier(), carton.getTrackingNum().trim()});
                }
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("trackNumbers", tracking);
        return reply;
    }

    /**
     * The orders that need the part "partId" (receiving's line): a row for each sale line, not yet
     * fulfilled, of an issued or in progress order selling one of the part's products, with what
     * is left to fulfil in the line's UOM; the next 30 by scheduled date.
     */
    private EVEvent ordersNeededOn(EVEvent request, ClientConnection connection) {
        int partId = request.getInt(KeyConst.PART_ID);
        List<OrdersNeededOnSearch> needed = new ArrayList<>();
        for (SO so : orders.list()) {
            if (so.getStatus() != SOStatusConst.ISSUED.getId() && so.getStatus() != SOStatusConst.IN_PROGRESS.getId()) {
                continue;
            }
            for (SOItem soItem : so.getSoItems()) {
                SalesOrderItemFPO line = soItem.getSalesOrderItemFPO();
                if (partOf(line) != partId) {
                    continue;
                }
                Quantity left = left(line);
                if (left.isPositive()) {
                    Serializable uom = store.get(CacheListType.UOM.name(), line.getUomId());
                    needed.add(new OrdersNeededOnSearch(so.getSoFpo().getId(), so.getNum(), OrderTypeConst.SO.getName(), left,
                            line.getDateScheduledFulfillment(), uom instanceof UOMFPO ? ((UOMFPO) uom).getCode() : ""));
                }
            }
        }
        needed.sort(Comparator.comparing(OrdersNeededOnSearch::getScheduledDate, Comparator.nullsLast(Comparator.naturalOrder())));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList("Orders Needed On", new ArrayList<>(needed.subList(0, Math.min(30, needed.size()))));
        return reply;
    }

    /** The part of a sale line not yet fulfilled (its product's); 0 for any other line. */
    private int partOf(SalesOrderItemFPO line) {
        Serializable product = store.get(ProductRequests.DETAILS_KIND, line.getProductId());
        return line.getTypeId() != SOItemTypeConst.SALE.getId() || line.getStatusId() >= SOItemStatusConst.FULFILLED.getId()
                || product == null ? 0 : ((ProductRequests.ProductRecord) product).product.getPartId();
    }

    /** What is left to fulfil of the line, in its UOM. */
    private static Quantity left(SalesOrderItemFPO line) {
        return (line.getQtyToFulfill() != null ? line.getQtyToFulfill() : line.getQtyOrdered())
                .subtract(line.getQtyFulfilled() == null ? Quantity.quantityZero : line.getQtyFulfilled());
    }

    private static boolean within(Date date, Date start, Date end) {
        return date != null && (start == null || !date.before(start)) && (end == null || !date.after(end));
    }

    /**
     * The order's items short of inventory (Inventory/checkInventory, "soId"): a row for each part
     * its sale lines have left to fulfil that the quantity available in the order's location group
     * does not cover: part number, description, quantity needed, quantity short. With a date range
     * ("dateStart", "dateEnd") what is available is less what the open lines of the other issued
     * and in progress orders, and the raw goods of the open work orders, to be fulfilled in the
     * range (the order's fulfilment date, the work order's scheduled one) take.
     */
    private EVEvent checkInventory(EVEvent request, ClientConnection connection) {
        int soId = request.getInt(KeyConst.SO_ID);
        boolean range = request.contains(KeyConst.DATE_START) || request.contains(KeyConst.DATE_END);
        Date start = request.contains(KeyConst.DATE_START) ? request.getDate(KeyConst.DATE_START) : null;
        Date end = request.contains(KeyConst.DATE_END) ? request.getDate(KeyConst.DATE_END) : null;
        Map<Integer, Quantity> needed = new HashMap<>();
        Map<Integer, Quantity> taken = new HashMap<>();
        int groupId = 0;
        for (SO so : orders.list()) {
            boolean mine = so.getSoFpo().getId() == soId;
            if (mine) {
                groupId = so.getSoFpo().getLocationGroupId();
            }
            if (mine || range && (so.getStatus() == SOStatusConst.ISSUED.getId() || so.getStatus() == SOStatusConst.IN_PROGRESS.getId())
                    && within(so.getSoFpo().getDateFirstShip(), start, end)) {
                for (SOItem soItem : so.getSoItems()) {
                    int partId = partOf(soItem.getSalesOrderItemFPO());
                    if (partId > 0) {
                        (mine ? needed : taken).merge(partId, left(soItem.getSalesOrderItemFPO()), Quantity::add);
                    }
                }
            }
        }
        for (Serializable value : range ? store.list("MO") : List.<Serializable>of()) {
            MO mo = (MO) value;
            if (mo.getStatus().getId() < MOStatusConst.ISSUED.getId() || mo.getStatus() == MOStatusConst.VOID) {
                continue;
            }
            for (WO wo : mo.getWorkOrders()) {
                if (!wo.getStatus().isFulfilled() && within(wo.getDateScheduled(), start, end)) {
                    for (WOItem item : wo.getItemsRawGoods()) {
                        if (item.getQtyToFulfill() != null) {
                            taken.merge(item.getPartId(), item.getQtyToFulfill(), Quantity::add);
                        }
                    }
                }
            }
        }
        ArrayList<Object[]> shortList = new ArrayList<>();
        for (Map.Entry<Integer, Quantity> part : needed.entrySet()) {
            int partId = part.getKey();
            Quantity available = stock.available(partId, groupId).subtract(taken.getOrDefault(partId, Quantity.quantityZero));
            Quantity missing = part.getValue().subtract(available.isNegative() ? Quantity.quantityZero : available);
            if (missing.isPositive()) {
                PartSearchImpl record = stock.part(partId);
                shortList.add(new Object[] {record.getNumber(), record.getDescription(), new BigDecimal(part.getValue().toString()),
                        new BigDecimal(missing.toString())});
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("shortList", shortList);
        return reply;
    }

    /** The order by "soID", or when none is sent by "num". */
    private EVEvent details(EVEvent request, ClientConnection connection) {
        SO so = null;
        if (request.contains("soID")) {
            so = orders.load(request.getInt("soID"));
        } else if (request.contains("num")) {
            for (SO each : orders.list()) {
                if (each.getNum() != null && each.getNum().equalsIgnoreCase(request.getString("num"))) {
                    so = each;
                }
            }
        }
        if (so == null) {
            return EVEventUtil.exceptionEvent(request, "The sales order no longer exists.");
        }
        return reply(request, so);
    }

    private EVEvent save(EVEvent request, ClientConnection connection) {
        SO so = request.getObject(KeyConst.SO_NEW, SO.class);
        SalesOrderFPO fpo = so.getSoFpo();
        if (fpo.getNum() == null || fpo.getNum().trim().isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Please specify a sales order number.");
        }
        if (numberTaken(fpo.getNum(), fpo.getId())) {
            return EVEventUtil.exceptionEvent(request, "Sales order number " + fpo.getNum() + " is already used.");
        }
        SO stored = fpo.getId() > 0 ? orders.load(fpo.getId()) : null;
        if (stored != null) {
            if (stored.getStatus() >= SOStatusConst.FULFILLED.getId() && !sameItems(stored, so)) {
                return EVEventUtil.exceptionEvent(request, "Sales order " + stored.getNum() + " is "
                        + stored.getStatusString() + ": its items can not be changed.");
            }
            fpo.setRevisionNum(stored.getSoFpo().getRevisionNum() + 1);
            fpo.setStatusId(stored.getStatus());
        } else {
            fpo.setId(0);
            fpo.setStatusId(SOStatusConst.ESTIMATE.getId());
        }
        if (fpo.getDateCreated() == null) {
            fpo.setDateCreated(new Date());
        }
        // an order sent without a tax rate (0, as when sales tax is not tracked) has the server's no-tax rate, record 1
        if (fpo.getTaxRateId() <= 0) {
            fpo.setTaxRateId(1);
        }
        fpo.setUsername(connection.getUser() == null ? null : connection.getUser().name());
        // an order sent without a salesman (as Consignment's Create SO makes it) has the saving
        // user, as the module's new order has
        if (fpo.getSalesman() == null) {
            fpo.setSalesman(fpo.getUsername());
        }
        if (request.getBoolean("issue") && fpo.getStatusId() == SOStatusConst.ESTIMATE.getId()) {
            if (!so.isItemsIssueable()) {
                return EVEventUtil.exceptionEvent(request, "Sales order " + fpo.getNum() + " has no items to issue.");
            }
            fpo.setStatusId(SOStatusConst.ISSUED.getId());
            fpo.setDateIssued(new Date());
        }
        boolean issuing = fpo.getStatusId() == SOStatusConst.ISSUED.getId() && (stored == null || stored.getStatus() != SOStatusConst.ISSUED.getId());
        // the order's tax rate, as the client chose it
        TaxRateSearch orderRate = (TaxRateSearch) store.get(CacheListType.TAX.name(), fpo.getTaxRateId());
        if (orderRate != null) {
            fpo.setTaxRate(orderRate.getRate());
        }
        int id = keep(so);
        keepNotes(request, id);
        int lastItemId = highestItemId();
        // the new lines' IDs by line number, the link of a new kit's items until it is saved
        Map<Integer, Integer> newIds = new HashMap<>();
        for (SOItem soItem : so.getSoItems()) {
            SalesOrderItemFPO item = soItem.getSalesOrderItemFPO();
            item.setSoId(id);
            if (item.getId() <= 0) {
                item.setId(++lastItemId);
                newIds.put(item.getSoLineItem(), item.getId());
            }
            if (item.getStatusId() <= 0) {
                item.setStatusId(SOItemStatusConst.ENTERED.getId());
            }
            // a line sent without a tax rate has the order's (no tax when the order has none), as its editor selects it
            if (item.getTaxId() <= 0) {
                item.setTaxId(fpo.getTaxRateId());
                if (item.getTaxRate() == 0 && orderRate != null) {
                    soItem.setItemTaxRate(orderRate);
                }
            }
        }
        for (SOItem soItem : so.getSoItems()) {
            if (newIds.containsValue(soItem.getID()) && newIds.containsKey(soItem.getKitParentLink())) {
                soItem.setKitParentLink(newIds.get(soItem.getKitParentLink()));
            } else if (soItem.getKitParentLink() < 0 && so.getItem(-soItem.getKitParentLink()) != null) {
                // linked by its kit's line number, negated (as Substitute Products links a substitute)
                soItem.setKitParentLink(so.getItem(-soItem.getKitParentLink()).getID());
            }
        }
        // the totals the lines give at their rates
        so.updateItems();
        // an issued order with a line fulfilled from the order (Fulfill Item, then Save) moves as
        // shipping moves it: in progress, fulfilled once all its lines are
        if (!issuing && (fpo.getStatusId() == SOStatusConst.ISSUED.getId() || fpo.getStatusId() == SOStatusConst.IN_PROGRESS.getId())) {
            ShipRequests.settleOrder(store, so);
        }
        if (fpo.getStatusId() == SOStatusConst.ISSUED.getId() || fpo.getStatusId() == SOStatusConst.IN_PROGRESS.getId()) {
            // issuing picks the lines, and each later save while issued or in progress the lines added since
            picking.forOrder(so);
            if (issuing) {
                ManufacturingRequests.forSalesOrder(store, dispatcher, request, connection, so);
            }
            dropShip(request, connection, so);
        }
        return reply(request, so);
    }

    /** The memos and custom field values of the order "soID". */
    private EVEvent detailItems(EVEvent request, ClientConnection connection) {
        Notes notes = (Notes) store.get(NOTES_KIND, request.getInt("soID"));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        if (notes != null) {
            reply.addList(KeyConst.MEMO_LIST, new ArrayList<>(notes.memos));
            reply.addList(KeyConst.CUSTOM_FIELDS, new ArrayList<>(notes.customFields));
        }
        return reply;
    }

    /**
     * Keeps the custom field values the save sends, and its memo changes: new memos get an ID of
     * their own, changed ones replace those with their ID, deleted ones go.
     */
    @SuppressWarnings("unchecked")
    private void keepNotes(EVEvent request, int id) {
        Notes notes = (Notes) store.get(NOTES_KIND, id);
        if (notes == null) {
            notes = new Notes();
        }
        if (request.contains(KeyConst.CUSTOM_FIELDS)) {
            notes.customFields = new ArrayList<>(request.getList(KeyConst.CUSTOM_FIELDS, com.dortevia.fbo.CustomField.class));
        }
        Notes current = notes;
        Records.keepMemos(request, notes.memos, () -> {
            int highest = Records.highestMemoId(current.memos);
            for (Serializable each : store.list(NOTES_KIND)) {
                highest = Math.max(highest, Records.highestMemoId(((Notes) each).memos));
            }
            return highest + 1;
        });
        store.put(NOTES_KIND, id, notes);
    }

    /** 201 with the number as its parameter when another order has this customer PO number. */
    private EVEvent duplicateCustomerPO(EVEvent request, ClientConnection connection) {
        int id = request.getInt("soID");
        String customerPO = request.getString("Order Num");
        for (SO so : orders.list()) {
            if (so.getSoFpo().getId() != id && customerPO.equalsIgnoreCase(so.getCustomerPO())) {
                return EVEventUtil.exceptionEvent(request, 0, new String[] {customerPO});
            }
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /**
     * Deletes an estimate or expired order (the reply has no order); closes short the items whose
     * IDs are sent of an order in progress, or the whole order when none are; refused with error code
     * 50 while one of those lines has quantity picked and not yet fulfilled. Anything else is refused.
     */
    @SuppressWarnings("unchecked")
    private EVEvent delete(EVEvent request, ClientConnection connection) {
        SO so = orders.load(request.getInt(KeyConst.SO_ID));
        if (so == null) {
            return EVEventUtil.exceptionEvent(request, "The sales order no longer exists.");
        }
        int status = so.getStatus();
        if (status == SOStatusConst.ESTIMATE.getId() || status == SOStatusConst.EXPIRED.getId()) {
            orders.delete(so.getSoFpo().getId());
            store.delete(KIND, so.getSoFpo().getId());
            return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        }
        if (status != SOStatusConst.IN_PROGRESS.getId()) {
            return EVEventUtil.exceptionEvent(request, "Sales order " + so.getNum() + " can not be deleted because it is "
                    + so.getStatusString() + ".");
        }
        List<Integer> ids = request.contains(KeyConst.IDS) ? request.getList(KeyConst.IDS, Integer.class) : null;
        boolean open = false;
        List<Integer> closed = new ArrayList<>();
        picked(so);
        Predicate<SalesOrderItemFPO> toClose = item -> item.getStatusId() < SOItemStatusConst.FULFILLED.getId()
                && (ids == null || ids.isEmpty() || ids.contains(item.getId()));
        // a line with quantity picked and not yet fulfilled ships (or its pick is voided) first
        if (so.getSoItems().stream().anyMatch(soItem -> toClose.test(soItem.getSalesOrderItemFPO())
                && soItem.getSalesOrderItemFPO().getQtyPicked().isPositive())) {
            return EVEventUtil.exceptionEvent(request, 50);
        }
        for (SOItem soItem : so.getSoItems()) {
            SalesOrderItemFPO item = soItem.getSalesOrderItemFPO();
            boolean done = item.getStatusId() >= SOItemStatusConst.FULFILLED.getId();
            if (toClose.test(item)) {
                item.setStatusId(SOItemStatusConst.CLOSED_SHORT.getId());
                closed.add(item.getId());
            } else if (!done) {
                open = true;
            }
        }
        if (!open) {
            so.setStatus(SOStatusConst.CLOSED_SHORT.getId());
        }
        // the closed lines' items not finished come off the order's picks
        picking.closeOrder(OrderTypeConst.SO, so.getSoFpo().getId(), item -> closed.contains(item.getSoItemId()));
        keep(so);
        return reply(request, so);
    }

    private EVEvent unissue(EVEvent request, ClientConnection connection) {
        SO so = orders.load(request.getInt(KeyConst.SO_ID));
        if (so == null) {
            return EVEventUtil.exceptionEvent(request, "The sales order no longer exists.");
        }
        if (so.getStatus() != SOStatusConst.ISSUED.getId() || somethingFulfilled(so)) {
            return EVEventUtil.exceptionEvent(request, "Sales order " + so.getNum()
                    + " can not be unissued: only an issued order with nothing fulfilled can be.");
        }
        // its picks go with the issue, unless one has started
        if (!picking.withdrawOrder(OrderTypeConst.SO, so.getSoFpo().getId())) {
            return EVEventUtil.exceptionEvent(request, "Sales order " + so.getNum() + " can not be unissued: its pick has started.");
        }
        for (SOItem soItem : so.getSoItems()) {
            if (soItem.getSalesOrderItemFPO().getStatusId() == SOItemStatusConst.PICKING.getId()) {
                soItem.getSalesOrderItemFPO().setStatusId(SOItemStatusConst.ENTERED.getId());
            }
        }
        so.setStatus(SOStatusConst.ESTIMATE.getId());
        so.getSoFpo().setDateIssued(null);
        keep(so);
        return reply(request, so);
    }

    private EVEvent voidOrder(EVEvent request, ClientConnection connection) {
        SO so = orders.load(request.getInt(KeyConst.SO_ID));
        if (so == null) {
            return EVEventUtil.exceptionEvent(request, "The sales order no longer exists.");
        }
        // its picks go with it, as with unissue; a pick started is to be voided first
        if (so.getStatus() != SOStatusConst.ISSUED.getId() || somethingFulfilled(so)
                || !picking.withdrawOrder(OrderTypeConst.SO, so.getSoFpo().getId())) {
            return EVEventUtil.exceptionEvent(request, "Sales order " + so.getNum() + " can not be voided.");
        }
        so.setStatus(SOStatusConst.VOID.getId());
        for (SOItem soItem : so.getSoItems()) {
            soItem.getSalesOrderItemFPO().setStatusId(SOItemStatusConst.VOID.getId());
        }
        keep(so);
        return reply(request, so);
    }

    /** Issues the estimates and expired orders (issue) or expires the estimates (else) among the orders sent. */
    private EVEvent changeOrders(EVEvent request, ClientConnection connection, boolean issue) {
        for (Integer id : request.getList(KeyConst.ORDER_IDS, Integer.class)) {
            SO so = orders.load(id);
            if (so == null || so.getStatus() != SOStatusConst.ESTIMATE.getId() && !(issue && so.getStatus() == SOStatusConst.EXPIRED.getId())) {
                continue;
            }
            if (issue && so.isItemsIssueable()) {
                so.setStatus(SOStatusConst.ISSUED.getId());
                so.getSoFpo().setDateIssued(new Date());
                picking.forOrder(so);
                ManufacturingRequests.forSalesOrder(store, dispatcher, request, connection, so);
                dropShip(request, connection, so);
            } else if (!issue) {
                so.setStatus(SOStatusConst.EXPIRED.getId());
            }
            keep(so);
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** Saves the whole order and its record; returns its ID. */
    private int keep(SO so) {
        int id = orders.save(so);
        store.put(KIND, id, so.getSoFpo());
        return id;
    }

    /**
     * A new estimate with the order's customer, addresses and items (not fulfilled, without IDs)
     * under the next number, answered as "num": the salesperson is the user who asks, the
     * original one or the customer's default one, as the duplication rule says.
     */
    private EVEvent duplicate(EVEvent request, ClientConnection connection) throws IOException, ClassNotFoundException {
        SO original = orders.load(request.getInt("soID"));
        if (original == null) {
            return EVEventUtil.exceptionEvent(request, "The sales order no longer exists.");
        }
        SO copy = copy(original);
        SalesOrderFPO fpo = copy.getSoFpo();
        fpo.setId(0);
        fpo.setNum(takeNumber(SystemPropertyConst.SO_AUTO_NUMBER.getName()));
        fpo.setStatusId(SOStatusConst.ESTIMATE.getId());
        fpo.setDateCreated(new Date());
        fpo.setDateIssued(null);
        fpo.setRevisionNum(0);
        String rule = store.getProperty(SystemPropertyConst.SO_DUP_RULE.getName());
        if (String.valueOf(SoDuplicationRulesConst.CUSTOMER_SALESPERSON.getId()).equals(rule)) {
            Object customer = store.get(CacheListType.CUSTOMER.name(), copy.getCustomerID());
            Object user = customer instanceof CustomerSearchImpl
                    ? store.get(CacheListType.USER.name(), ((CustomerSearchImpl) customer).getDefaultSalespersonId()) : null;
            fpo.setSalesman(user instanceof SysUserFpo ? ((SysUserFpo) user).getUserName() : null);
        } else if (!String.valueOf(SoDuplicationRulesConst.KEEP_SALESPERSON.getId()).equals(rule)) {
            fpo.setSalesman(connection.getUser() == null ? null : connection.getUser().name());
        }
        int lastItemId = highestItemId();
        for (SOItem soItem : copy.getSoItems()) {
            SalesOrderItemFPO item = soItem.getSalesOrderItemFPO();
            item.setId(++lastItemId);
            item.setStatusId(SOItemStatusConst.ENTERED.getId());
            item.setQtyFulfilled(Quantity.quantityZero);
        }
        int id = keep(copy);
        for (SOItem soItem : copy.getSoItems()) {
            soItem.getSalesOrderItemFPO().setSoId(id);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("num", fpo.getNum());
        return reply;
    }

    private static SO copy(SO so) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(so);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (SO) in.readObject();
        }
    }

    /** A new, empty quick list of the customer by that name (the client then appends its items). */
    private EVEvent createQuickList(EVEvent request, ClientConnection connection) {
        String name = request.getString(KeyConst.QL_NAME);
        if (name == null || name.trim().isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "The quick list needs a name.");
        }
        QuickList quickList = new QuickList();
        quickList.list = new QuickListFPO(name.trim());
        quickList.customerId = request.getInt(KeyConst.CUSTOMER_ID);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.QL_LIST_ID, quickLists.save(quickList));
        return reply;
    }

    private EVEvent availableQuickLists(EVEvent request, ClientConnection connection) {
        ArrayList<QuickListFPO> names = new ArrayList<>();
        for (QuickList quickList : customerQuickLists(request.getInt(KeyConst.CUSTOMER_ID))) {
            names.add(quickList.list);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList("qlNameList", names);
        return reply;
    }

    /** Adds the items sent to the list, each with an ID of its own. */
    private EVEvent appendQuickList(EVEvent request, ClientConnection connection) {
        QuickList quickList = quickLists.load(request.getInt(KeyConst.QL_LIST_ID));
        if (quickList == null) {
            return EVEventUtil.exceptionEvent(request, "The quick list no longer exists.");
        }
        int highest = 0;
        for (QuickList each : quickLists.list()) {
            for (QuickListRowData item : each.items) {
                highest = Math.max(highest, item.getID());
            }
        }
        for (QuickListItemFPO item : request.getList(KeyConst.QL_ITEMS, QuickListItemFPO.class)) {
            quickList.items.add(new QuickListRowData(++highest, quickList.getId(), item.getProductId(), item.getQty(),
                    item.getDescription(), item.getProductNum(), item.getCustomerPartNum()));
        }
        quickLists.save(quickList);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The items of each of the customer's quick lists, a list of rows a quick list. */
    private EVEvent allQuickLists(EVEvent request, ClientConnection connection) {
        ArrayList<ArrayList<QuickListRowData>> all = new ArrayList<>();
        for (QuickList quickList : customerQuickLists(request.getInt(KeyConst.CUSTOMER_ID))) {
            all.add(new ArrayList<>(quickList.items));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("qlAllListItems", all);
        return reply;
    }

    private EVEvent deleteQuickList(EVEvent request, ClientConnection connection) {
        if (!quickLists.delete(request.getInt(KeyConst.QL_LIST_ID))) {
            return EVEventUtil.exceptionEvent(request, "The quick list no longer exists.");
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** Removes the items with the IDs sent, from whichever list holds them. */
    private EVEvent deleteQuickListItems(EVEvent request, ClientConnection connection) {
        List<Integer> ids = request.getList("qlDeleteItems", Integer.class);
        for (QuickList quickList : quickLists.list()) {
            if (quickList.items.removeIf(item -> ids.contains(item.getID()))) {
                quickLists.save(quickList);
            }
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private List<QuickList> customerQuickLists(int customerId) {
        List<QuickList> found = new ArrayList<>();
        for (QuickList quickList : quickLists.list()) {
            if (quickList.customerId == customerId) {
                found.add(quickList);
            }
        }
        return found;
    }

    private EVEvent reply(EVEvent request, SO so) {
        picked(so);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.SO_NEW, so);
        return reply;
    }

    /**
     * Gives each line of the order its quantity picked and not yet fulfilled: the picks' finished
     * items of it less what is fulfilled (the client offers Close Short on a partial line only while it is none).
     */
    private void picked(SO so) {
        Map<Integer, Quantity> picked = PickRequests.pickedSalesLines(store);
        for (SOItem soItem : so.getSoItems()) {
            SalesOrderItemFPO item = soItem.getSalesOrderItemFPO();
            Quantity left = picked.getOrDefault(item.getId(), Quantity.quantityZero)
                    .subtract(item.getQtyFulfilled() == null ? Quantity.quantityZero : item.getQtyFulfilled());
            item.setQtyPicked(left.isPositive() ? left : Quantity.quantityZero);
        }
    }

    private boolean numberTaken(String num, int exceptId) {
        for (SO so : orders.list()) {
            if (so.getSoFpo().getId() != exceptId && num.equalsIgnoreCase(so.getNum())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the orders have the same items (by ID) with the same quantities and prices. */
    private static boolean sameItems(SO stored, SO sent) {
        if (stored.getSoItemCount() != sent.getSoItemCount()) {
            return false;
        }
        for (SOItem soItem : sent.getSoItems()) {
            SOItem before = stored.getItemByID(soItem.getID());
            if (before == null || !Objects.equals(before.getQuantity(), soItem.getQuantity())
                    || !Objects.equals(before.getSalesOrderItemFPO().getUnitPrice(), soItem.getSalesOrderItemFPO().getUnitPrice())) {
                return false;
            }
        }
        return true;
    }

    private static boolean somethingFulfilled(SO so) {
        for (SOItem soItem : so.getSoItems()) {
            SalesOrderItemFPO item = soItem.getSalesOrderItemFPO();
            if (item.getQtyFulfilled() != null && item.getQtyFulfilled().greaterThan(0)) {
                return true;
            }
        }
        return false;
    }

    private int highestItemId() {
        int highest = 0;
        for (SO so : orders.list()) {
            for (SOItem soItem : so.getSoItems()) {
                highest = Math.max(highest, soItem.getSalesOrderItemFPO().getId());
            }
        }
        return highest;
    }

    /** The name of the order's customer as the customer list keeps it; empty when not there. */
    private String customerName(SO so) {
        Object customer = store.get(CacheListType.CUSTOMER.name(), so.getCustomerID());
        return customer instanceof CustomerSearchImpl ? ((CustomerSearchImpl) customer).getName() : "";
    }

    /**
     * SO to PO: a bid request purchase order for each vendor of the parts the order sells, saved
     * through the Purchase Order module's save (its numbering and rules). A part's vendor is the one
     * its vendor parts (saved with the vendor or with the part) mark default, else the first, an
     * active vendor. "SO TO PO Option" (SoToPoConst): all sale lines with what is left to fulfil,
     * or only lines whose part is short in the order's location group (on hand less committed),
     * with the short quantity or the line's. Parts without a vendor are named in error 14 unless
     * createAnywayFlag. Answers the numbers made ("num", none when nothing was placed); the
     * order's PO No. (customer PO, when empty) takes them.
     */
    private EVEvent soToPo(EVEvent request, ClientConnection connection) throws IOException {
        SO so = orders.load(request.getInt("soID"));
        if (so == null) {
            return EVEventUtil.exceptionEvent(request, "The sales order no longer exists.");
        }
        int option = request.getInt("SO TO PO Option");
        int groupId = so.getSoFpo().getLocationGroupId();
        java.util.LinkedHashMap<Integer, com.peldatec.common.data.po.PO> byVendor = new java.util.LinkedHashMap<>();
        List<String> noVendor = new ArrayList<>();
        for (SOItem soItem : so.getSoItems()) {
            SalesOrderItemFPO line = soItem.getSalesOrderItemFPO();
            ProductRequests.ProductRecord product = (ProductRequests.ProductRecord) store.get(ProductRequests.DETAILS_KIND, line.getProductId());
            com.dortevia.fbdata.inventory.PartSearchImpl part = product == null ? null : stock.part(product.product.getPartId());
            Quantity qty = line.getQtyToFulfill() != null ? line.getQtyToFulfill() : line.getQtyOrdered();
            if (line.getTypeId() != com.dortevia.sdk.constants.SOItemTypeConst.SALE.getId() || part == null || qty == null || !qty.isPositive()) {
                continue;
            }
            if (option != com.dortevia.sdk.constants.so.SoToPoConst.ALL_ITEMS.getId()) {
                Quantity short_ = qty.subtract(stock.available(part.getId(), groupId));
                if (!short_.isPositive()) {
                    continue;
                }
                if (option == com.dortevia.sdk.constants.so.SoToPoConst.SHORT_ITEMS_QTY_SHORT.getId()) {
                    qty = short_;
                }
            }
            com.peldatec.common.data.vendor.VendorPartHelper vendorPart = vendorPart(store, part.getId());
            if (vendorPart == null) {
                noVendor.add(part.getNumber());
                continue;
            }
            com.peldatec.common.data.po.PO po = byVendor.get(vendorPart.getVendorID());
            if (po == null) {
                po = PORequests.newPO(store, dispatcher, request, connection, vendorPart.getVendorID(), groupId);
                byVendor.put(vendorPart.getVendorID(), po);
            }
            com.peldatec.common.data.poitem.POItem item = new com.peldatec.common.data.poitem.POItem(null, po);
            item.getPoItemFPO().setPartId(part.getId());
            item.getPoItemFPO().setPartNum(part.getNumber());
            item.getPoItemFPO().setDescription(line.getDescription());
            item.getPoItemFPO().setVendorPartNum(vendorPart.getVendorPartNum());
            item.getPoItemFPO().setUomId(vendorPart.getUOMID() > 0 ? vendorPart.getUOMID() : line.getUomId());
            item.getPoItemFPO().setUnitCost(vendorPart.getLastCost());
            item.getPoItemFPO().setStatusId(com.dortevia.sdk.constants.POItemStatusConst.ENTERED.getId());
            item.getPoItemFPO().setTypeId(com.dortevia.sdk.constants.POItemTypeConst.PURCHASE.getId());
            item.setQuantity(qty);
            po.addItem(item);
        }
        if (!noVendor.isEmpty() && !request.getBoolean("createAnywayFlag")) {
            return EVEventUtil.exceptionEvent(request, 14, new String[] {String.join(", ", noVendor)});
        }
        List<String> made = new ArrayList<>();
        for (com.peldatec.common.data.po.PO po : byVendor.values()) {
            EVEvent save = new com.peldatec.eve.event.EVEventImpl(request.getSource(),
                    new com.peldatec.eve.event.EventLocation(request.getDestination().getPrimaryAddress(), "Purchase Order", "savePO"),
                    MesgConst.MSG_REQUEST, MesgConst.NORMAL);
            save.addObject("po", po);
            EVEvent saved = dispatcher.dispatch(save, connection);
            if (saved.getMessageType() != MesgConst.MSG_RESPONSE) {
                return saved;
            }
            made.add(((com.dortevia.fbdata.purchasing.PurchaseOrderFPO) saved.getObject("po")).getNum());
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        if (!made.isEmpty()) {
            if (so.getCustomerPO() == null || so.getCustomerPO().isEmpty()) {
                so.getSoFpo().setCustomerPO(String.join(", ", made));
                keep(so);
            }
            reply.add("num", String.join(", ", made));
        }
        return reply;
    }

    /**
     * The drop-ship purchase orders of an issued order. Each open drop-ship line of a part with a
     * vendor (vendorPart) and no purchase order yet goes on a drop-ship order of that vendor for
     * this sales order (customer SO number): one still a bid request, else a new one as the module
     * starts one for the vendor (newPO), shipping to the order's customer at its ship-to address.
     * The line is bought in its unit and quantity, with the vendor's number and last cost, for the
     * customer, by the line's date; the orders are saved through the Purchase Order save, issued
     * when PoAutoIssueDropShip is on. A line whose order is still a bid request keeps its quantity there.
     */
    private void dropShip(EVEvent request, ClientConnection connection, SO so) {
        java.util.LinkedHashMap<PO, List<Integer>> made = new java.util.LinkedHashMap<>();
        for (SOItem soItem : so.getSoItems()) {
            SalesOrderItemFPO line = soItem.getSalesOrderItemFPO();
            ProductRequests.ProductRecord product = (ProductRequests.ProductRecord) store.get(ProductRequests.DETAILS_KIND, line.getProductId());
            PartSearchImpl part = product == null ? null : stock.part(product.product.getPartId());
            if (line.getTypeId() != SOItemTypeConst.DROP_SHIP.getId() || line.getStatusId() >= SOItemStatusConst.FULFILLED.getId() || part == null) {
                continue;
            }
            int[] link = (int[]) store.get(DROP_SHIP_KIND, line.getId());
            PO linked = link == null ? null : (PO) store.get(PORequests.KIND, link[0]);
            if (linked != null) {
                for (POItem poItem : linked.getPoItems()) {
                    if (poItem.getPoItemFPO().getId() == link[1] && linked.getStatusID() == POStatusConst.BID_REQUEST.getId()) {
                        poItem.getPoItemFPO().setQtyToFulfill(line.getQtyToFulfill());
                        poItem.recalculateTotals();
                    }
                }
                continue;
            }
            VendorPartHelper vendorPart = vendorPart(store, part.getId());
            if (vendorPart == null) {
                continue;
            }
            PO po = made.keySet().stream().filter(each -> each.getVendorID() == vendorPart.getVendorID()).findFirst()
                    .orElseGet(() -> openDropShip(request, connection, so, vendorPart.getVendorID()));
            made.computeIfAbsent(po, each -> new ArrayList<>()).add(line.getId());
            POItem item = new POItem(null, po);
            PurchaseOrderItemFPO poLine = item.getPoItemFPO();
            poLine.setTypeId(POItemTypeConst.PURCHASE.getId());
            poLine.setStatusId(POItemStatusConst.ENTERED.getId());
            poLine.setPartId(part.getId());
            poLine.setPartNum(part.getNumber());
            poLine.setDescription(line.getDescription());
            poLine.setVendorPartNum(vendorPart.getVendorPartNum());
            poLine.setUomId(line.getUomId());
            poLine.setUnitCost(vendorPart.getLastCost());
            poLine.setQtyToFulfill(line.getQtyToFulfill());
            poLine.setCustomerId(so.getCustomerID());
            poLine.setNote(line.getNote());
            poLine.setDateScheduledFulfillment(line.getDateScheduledFulfillment());
            po.addItem(item);
        }
        boolean issue = Boolean.parseBoolean(store.getProperty(SystemPropertyConst.PO_AUTO_ISSUE_DROP_SHIP.getName()));
        for (Map.Entry<PO, List<Integer>> each : made.entrySet()) {
            int firstNew = each.getKey().getPoItemCount() - each.getValue().size();
            EVEvent save = new com.peldatec.eve.event.EVEventImpl(request.getSource(),
                    new com.peldatec.eve.event.EventLocation(request.getDestination().getPrimaryAddress(), "Purchase Order", "savePO"),
                    MesgConst.MSG_REQUEST, MesgConst.NORMAL);
            save.addObject("po", each.getKey());
            save.add("issue", issue);
            EVEvent saved = dispatcher.dispatch(save, connection);
            if (saved.getMessageType() != MesgConst.MSG_RESPONSE) {
                continue;
            }
            int poId = ((com.dortevia.fbdata.purchasing.PurchaseOrderFPO) saved.getObject("po")).getId();
            List<POItem> items = ((PO) store.get(PORequests.KIND, poId)).getPoItems();
            for (int i = 0; i < each.getValue().size(); i++) {
                store.put(DROP_SHIP_KIND, each.getValue().get(i), new int[] {poId, items.get(firstNew + i).getPoItemFPO().getId()});
            }
        }
    }

    /** The order's drop-ship purchase order of the vendor still a bid request, else a new one shipping to its customer. */
    private PO openDropShip(EVEvent request, ClientConnection connection, SO so, int vendorId) {
        for (Serializable each : store.list(PORequests.KIND)) {
            PO po = (PO) each;
            if (po.getType() == POTypeConst.DROP_SHIP.getId() && po.getVendorID() == vendorId
                    && so.getNum().equals(po.getPoFpo().getCustomerSO()) && po.getStatusID() == POStatusConst.BID_REQUEST.getId()) {
                return PORequests.deepCopy(po);
            }
        }
        PO po = PORequests.newPO(store, dispatcher, request, connection, vendorId, so.getSoFpo().getLocationGroupId());
        po.getPoFpo().setTypeId(POTypeConst.DROP_SHIP.getId());
        po.getPoFpo().setCustomerSO(so.getNum());
        String customer = customerName(so);
        com.dortevia.fbdata.accounts.Address shipTo = PORequests.deepCopy(so.getShipTo());
        shipTo.setType(com.dortevia.sdk.constants.accounts.AddressTypeConst.SHIPPING);
        po.setCustomerAddress(shipTo, customer);
        return po;
    }

    /**
     * The drop-ship purchase order of the line "soItemId" (the line's PO tab, the To PO button):
     * its number, ID, status, dates, the note of the line there, the vendor's name and remit-to
     * address; refused when the line has none.
     */
    private EVEvent dropShipDetails(EVEvent request, ClientConnection connection) {
        int[] link = (int[]) store.get(DROP_SHIP_KIND, request.getInt(KeyConst.SO_ITEM_ID));
        PO po = link == null ? null : (PO) store.get(PORequests.KIND, link[0]);
        if (po == null) {
            return EVEventUtil.exceptionEvent(request, "The item has no drop ship purchase order.");
        }
        com.dortevia.fbdata.purchasing.PurchaseOrderFpo fpo = po.getPoFpo();
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("num", fpo.getNum());
        reply.add("po ID", fpo.getId());
        reply.add("status", fpo.getStatusId());
        reply.add("dateIssued", fpo.getDateIssued());
        reply.add("dateScheduled", fpo.getDateFirstShip());
        reply.add("dateCompleted", fpo.getDateCompleted());
        for (POItem poItem : po.getPoItems()) {
            if (poItem.getPoItemFPO().getId() == link[1]) {
                reply.add("poItemNote", poItem.getPoItemFPO().getNote());
            }
        }
        VendorRequests.VendorRecord vendor = (VendorRequests.VendorRecord) store.get(VendorRequests.DETAILS_KIND, fpo.getVendorId());
        reply.add("vendorName", vendor == null ? "" : vendor.vendor.getName());
        reply.add("remitAddress", po.getVendorAddress() == null ? "" : po.getVendorAddress().toStringAddressFull());
        return reply;
    }

    /** The default vendor part of the part among the active vendors' and the part's own, else the first. */
    static com.peldatec.common.data.vendor.VendorPartHelper vendorPart(Store store, int partId) {
        List<Object> all = new ArrayList<>();
        for (Serializable record : store.list(VendorRequests.DETAILS_KIND)) {
            VendorRequests.VendorRecord vendor = (VendorRequests.VendorRecord) record;
            if (vendor.vendor.isActiveFlag() && vendor.parts instanceof List) {
                all.addAll((List<?>) vendor.parts);
            }
        }
        Serializable partRecord = store.get(PartRequests.DETAILS_KIND, partId);
        if (partRecord instanceof PartRequests.PartRecord && ((PartRequests.PartRecord) partRecord).vendorParts instanceof List) {
            all.addAll((List<?>) ((PartRequests.PartRecord) partRecord).vendorParts);
        }
        com.peldatec.common.data.vendor.VendorPartHelper first = null;
        for (Object each : all) {
            com.peldatec.common.data.vendor.VendorPartHelper vendorPart = (com.peldatec.common.data.vendor.VendorPartHelper) each;
            if (vendorPart.getPartID() != partId || !activeVendor(store, vendorPart.getVendorID())) {
                continue;
            }
            if (vendorPart.isDefaultFlag()) {
                return vendorPart;
            }
            if (first == null) {
                first = vendorPart;
            }
        }
        return first;
    }

    private static boolean activeVendor(Store store, int vendorId) {
        Serializable record = store.get(VendorRequests.DETAILS_KIND, vendorId);
        return record instanceof VendorRequests.VendorRecord && ((VendorRequests.VendorRecord) record).vendor.isActiveFlag();
    }

}
