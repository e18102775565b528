// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Shipping" module's requests.
package standin.server;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.integration.ShipUPSDetails;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbdata.setup.CarrierSearch;
import com.dortevia.fbdata.shipping.CartonTypeFPO;
import com.dortevia.fbdata.shipping.DeliveryConfirmation;
import com.dortevia.fbdata.shipping.PackageType;
import com.dortevia.fbdata.warehouse.ShipSearch;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.orders.TransferOrderImpl;
import com.dortevia.fbo.impl.picking.PickImpl;
import com.dortevia.fbo.impl.shipping.CartonImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.impl.shipping.ShipNowOrder;
import com.dortevia.fbo.impl.shipping.ShippingItemImpl;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.shipping.Carton;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.fbo.shipping.ShippingItem;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.dortevia.sdk.constants.integration.UPSPackageTypeConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOStatusConst;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shipments, kept with the pick they came from and their UPS details under "SHIPMENT"; carton
 * types under "CARTON_TYPE". Finishing a pick's items (all or some) makes a shipment of them
 * (forPick): one carton with an item for each picked item, entered. The rules the client's jobs show: saving packs an
 * entered shipment and keeps the client's cartons and carrier; a shipped or cancelled shipment is
 * not changed; shipping (the ship items wizard's "shipNow") ships packed or entered shipments: each
 * of their items counts as fulfilled on its sales order line, a line fulfilled in full is
 * fulfilled and an order whose lines all are is fulfilled (else in progress; its discount,
 * subtotal, tax, note, associated price and kit lines are fulfilled with it); voiding a shipped
 * shipment takes that back and, like voiding a packed one, leaves it entered. A customer on hold
 * (status 40 or 50) is shipped to only when the hold is overridden. A transfer order's shipment
 * (from its pick) ships its lines and the order (ReceivingRequests receives it). Quick Fulfill of an
 * order with no pick ("fulfillShippingItems") fulfils its lines, those of an inventory part taken off
 * inventory, and leaves those its misc step lists as the wizard left them.
 */
public final class ShipRequests {

    static final String KIND = "SHIPMENT";
    /** The system properties that name UPS's delivery confirmation types: DCIS_PROPERTY + code = description. */
    static final String DCIS_PROPERTY = "UpsDeliveryConfirmation.";

    /** A shipment with the pick it came from and its UPS details. */
    static final class ShipRecord implements Serializable {
        private static final long serialVersionUID = 1L;
        Shipment shipment;
        int pickId;
        ShipUPSDetails upsDetails;

        public int getId() {
            return shipment.getID();
        }

        /** The shipment's number, order, carrier and status, as the reports' SQL view reads them. */
        public String getShipNumber() {
            return shipment.getShipNumber();
        }

        public String getOrderNumber() {
            return shipment.getOrderNumber();
        }

        public String getCarrier() {
            return shipment.getCarrier();
        }

        public int getStatus() {
            return shipment.getStatus();
        }

        void setId(int id) {
            shipment.setID(id);
        }
    }

    private final Store store;
    private final Records<ShipRecord> shipments;
    private final Records<CartonTypeFPO> cartonTypes;
    private final Records<TransferOrderImpl> transferOrders;
    private final InventoryStock stock;

    public ShipRequests(Store store) {
        this.store = store;
        stock = new InventoryStock(store);
        transferOrders = new Records<>(store, TORequests.KIND, TransferOrderImpl::getID, TransferOrderImpl::setID);
        shipments = new Records<>(store, KIND, ShipRecord::getId, ShipRecord::setId);
        cartonTypes = new Records<>(store, "CARTON_TYPE", CartonTypeFPO::getId, CartonTypeFPO::setId);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Shipping", "getShipList", this::search);
        dispatcher.register("Shipping", "getShipDetails", (request, connection) -> reply(request, shipments.load(request.getInt("shipID"))));
        dispatcher.register("Shipping", "getShipDetailsForOrder", this::detailsForOrder);
        dispatcher.register("Shipping", "saveShipment", this::save);
        dispatcher.register("Shipping", "saveShipments", this::pack);
        dispatcher.register("Shipping", "voidShipment", this::voidShipment);
        dispatcher.register("Shipping", "getShipNowList", this::shipNowList);
        dispatcher.register("Shipping", "getShipNowEmails", this::shipNowEmails);
        dispatcher.register("Shipping", "shipNow", this::shipNow);
        dispatcher.register("Shipping", "shipShipmentByOrder", this::shipByOrder);
        dispatcher.register("Shipping", "fulfillShippingItems", this::fulfillWithoutPick);
        dispatcher.register("Shipping", "getCartonTypeList", (request, connection) -> {
            EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
            reply.addList(KeyConst.CARTON_TYPE_LIST, new ArrayList<>(cartonTypes.list()));
            return reply;
        });
        dispatcher.register("Shipping", "saveCartonType", this::saveCartonType);
        dispatcher.register("Shipping", "getShipFromAddress", (request, connection) -> {
            EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
            if (shipFrom() != null) {
                reply.addObject(KeyConst.ADDRESS, shipFrom());
            }
            return reply;
        });
        dispatcher.register("Shipping", "getCountryCode", (request, connection) -> {
            EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
            if (shipFrom() != null && shipFrom().getCountry() != null) {
                reply.add(KeyConst.COUNTRY_ID, shipFrom().getCountry().getCode());
            }
            return reply;
        });
        dispatcher.register("Shipping", "getPackageTypes", (request, connection) -> {
            EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
            reply.addList(KeyConst.PACKAGE_TYPES, packageTypes());
            return reply;
        });
        dispatcher.register("Shipping", "getSelectedPackageType", (request, connection) -> {
            EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
            for (PackageType type : packageTypes()) {
                if (type.getCode().equals(request.getString(KeyConst.PACKAGE_TYPE_CODE))) {
                    reply.addObject(KeyConst.PACKAGE_TYPE_FULL, type);
                }
            }
            return reply;
        });
        dispatcher.register("Shipping", "getDCISTypes", (request, connection) -> {
            ArrayList<DeliveryConfirmation> types = new ArrayList<>();
            for (java.util.Map.Entry<String, String> property : store.getProperties().entrySet()) {
                if (property.getKey().startsWith(DCIS_PROPERTY)) {
                    String code = property.getKey().substring(DCIS_PROPERTY.length());
                    types.add(new DeliveryConfirmation(Integer.parseInt(code), code, property.getValue()));
                }
            }
            EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
            reply.addList(KeyConst.DCIS_TYPES, types);
            return reply;
        });
        dispatcher.register("Shipping", "deleteCartonType", (request, connection) -> {
            cartonTypes.delete(request.getInt(KeyConst.ID));
            return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        });
    }

    /** Makes the shipment of the items finished of the pick (all or some of them), entered, in one carton. */
    void forPick(PickImpl pick, List<PickItem> items) {
        Object[] order = pick.getOrdersList().isEmpty() ? null : pick.getOrdersList().get(0);
        SO so = order == null || (Integer) order[0] != OrderTypeConst.SO.getId() ? null
                : (SO) store.get(SalesOrderRequests.DETAILS_KIND, (Integer) order[5]);
        Shipment shipment = new Shipment();
        shipment.setShipNumber(shipNumber(pick.getPickNum()));
        shipment.setStatus(ShipStatusConst.ENTERED.getId());
        shipment.setCreateDate(new Date());
        if (so != null) {
            shipment.setSoId(so.getSoFpo().getId());
            shipment.setOrderType(OrderTypeConst.SO.getName());
            shipment.setOrderNumber(so.getNum());
            shipment.setShipTo(so.getShipTo());
            shipment.setContact(so.getSoFpo().getCustomerContact());
            CarrierSearch carrier = (CarrierSearch) store.get(CacheListType.CARRIER.name(), so.getSoFpo().getCarrierId());
            shipment.setCarrierID(so.getSoFpo().getCarrierId());
            shipment.setCarrier(carrier == null ? null : carrier.getName());
            shipment.setCarrierServiceId(so.getSoFpo().getCarrierServiceId());
        }
        TransferOrderImpl to = order == null || (Integer) order[0] != OrderTypeConst.TO.getId() ? null
                : transferOrders.load((Integer) order[5]);
        if (to != null) {
            shipment.setXoId(to.getID());
            shipment.setOrderType(OrderTypeConst.TO.getName());
            shipment.setOrderNumber(to.getTransferOrderNum());
            shipment.setShipTo(to.getShipTo());
            shipment.setCarrierID(to.getCarrierID());
            CarrierSearch carrier = (CarrierSearch) store.get(CacheListType.CARRIER.name(), to.getCarrierID());
            shipment.setCarrier(carrier == null ? null : carrier.getName());
            shipment.setCarrierServiceId(to.getCarrierServiceId());
        }
        // as the ship module makes a new carton: a package, no cost or weight yet
        Carton carton = new CartonImpl();
        carton.setCartonNumber(1);
        carton.setDateCreated(new Date());
        carton.setFreightAmount(Money.moneyZero);
        carton.setPackageTypeID(UPSPackageTypeConst.PACKAGE.getId());
        carton.setFreightWeight(Quantity.quantityZero);
        carton.setFreightWeightUOM(UOMConst.POUND.getCode());
        for (PickItem item : items) {
            ShippingItemImpl shipItem = new ShippingItemImpl();
            shipItem.setProductNumber(item.getPart().getNum());
            shipItem.setProductDesc(item.getPart().getDescription());
            shipItem.setSoItemId(item.getSoItemId());
            shipItem.setXoItemId(item.getXoItemId());
            shipItem.setQuantityShipped(item.getQty());
            shipItem.setUOM(item.getUOM());
            shipItem.setTracking(item.getTracking());
            shipItem.setTagNum(item.getTag() == null ? 0 : item.getTag().getNum());
            // the part's weight a unit, in pounds when the part names no other weight unit
            PartRequests.PartRecord part = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, item.getPart().getID());
            UOMConst weightUom = UOMConst.POUND;
            for (UOMConst each : UOMConst.values()) {
                if (part != null && each.getId() == part.part.getWeightUomId()) {
                    weightUom = each;
                }
            }
            UOMImpl displayWeightUom = new UOMImpl();
            displayWeightUom.setUOMID(weightUom.getId());
            displayWeightUom.setCode(weightUom.getCode());
            displayWeightUom.setName(weightUom.getName());
            displayWeightUom.setType(UOMTypeConst.WEIGHT);
            shipItem.setDisplayWeight(part == null || part.part.getWeight() == null ? Quantity.quantityZero : part.part.getWeight());
            shipItem.setDisplayWeightUOM(displayWeightUom);
            shipItem.setWeight(shipItem.getDisplayWeight());
            shipItem.setWeightUOM(displayWeightUom);
            carton.addShippingItem(shipItem);
        }
        shipment.addCarton(carton);
        ShipRecord record = new ShipRecord();
        record.shipment = shipment;
        record.pickId = pick.getPickID();
        shipments.save(record);
        int itemId = 0;
        for (ShipRecord each : shipments.list()) {
            for (Carton c : each.shipment.getCartons()) {
                for (ShippingItem i : c.getShippingItems()) {
                    itemId = Math.max(itemId, i.getID());
                }
            }
        }
        carton.setID(shipment.getID() * 100 + 1);
        for (ShippingItem shipItem : carton.getShippingItems()) {
            shipItem.setID(++itemId);
            shipItem.setCartonID(carton.getID());
        }
    }

    /** The address shipments leave from: the company's first address. */
    private Address shipFrom() {
        @SuppressWarnings("unchecked")
        List<Address> addresses = (List<Address>) store.get(CompanyModuleRequests.ADDRESSES, CompanyModuleRequests.ID);
        return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
    }

    /** The UPS package types, by the code's list of them (UPS's code is the ID in two digits). */
    private static ArrayList<PackageType> packageTypes() {
        ArrayList<PackageType> types = new ArrayList<>();
        for (UPSPackageTypeConst type : UPSPackageTypeConst.values()) {
            types.add(new PackageType(type.getId(), String.format("%02d", type.getId()), type.getName()));
        }
        return types;
    }

    /** The shipment with that ID and what is kept with it, or null. */
    ShipRecord record(int id) {
        return shipments.load(id);
    }

    void keep(ShipRecord record) {
        shipments.save(record);
    }

    /** The number of the order's next shipment: the pick's number, then with "-2", "-3"... */
    private String shipNumber(String base) {
        String num = base;
        for (int n = 2; numberTaken(num); n++) {
            num = base + "-" + n;
        }
        return num;
    }

    private boolean numberTaken(String num) {
        for (ShipRecord record : shipments.list()) {
            if (num.equals(record.shipment.getShipNumber())) {
                return true;
            }
        }
        return false;
    }

    /** True when a shipment made from the pick has shipped. */
    boolean shippedFromPick(PickImpl pick) {
        for (ShipRecord record : shipments.list()) {
            if (record.pickId == pick.getPickID() && record.shipment.getStatus() == ShipStatusConst.SHIPPED.getId()) {
                return true;
            }
        }
        return false;
    }

    /** Removes the shipments (not shipped) made from the pick, whose items go back to it. */
    void withdraw(PickImpl pick) {
        for (ShipRecord record : shipments.list()) {
            if (record.pickId == pick.getPickID()) {
                shipments.delete(record.getId());
            }
        }
    }

    private EVEvent search(EVEvent request, ClientConnection connection) {
        List<ShipSearch> found = new ArrayList<>();
        for (ShipRecord record : shipments.list()) {
            Shipment s = record.shipment;
            if (matches(request, KeyConst.SHIP_NUM.getString(), s.getShipNumber())
                    && matches(request, KeyConst.ORDER_NUM.getString(), s.getOrderNumber())
                    && statusMatches(request.get("ShipStatus"), s.getStatus())
                    && (!request.contains("OrderTypeID") || OrderTypeConst.getConstant(request.getInt("OrderTypeID")).getName().equals(s.getOrderType()))) {
                found.add(new ShipSearch(s.getID(), s.getShipNumber(), ShipStatusConst.getConstant(s.getStatus()).getName(),
                        s.getOrderType(), s.getOrderNumber(), s.getShipTo() == null ? null : s.getShipTo().getName(),
                        s.getCarrier(), s.getCreateDate(), s.getDateShipped()));
            }
        }
        return Records.pageReply(request, found);
    }

    /**
     * Whether a shipment of that status is searched for: the status wanted by its ID, or by its
     * name as the dashboard's gadget sends it; All (or none) any status, All Open entered or packed.
     */
    private static boolean statusMatches(Object wanted, int statusId) {
        int status = wanted == null ? ShipStatusConst.ALL.getId()
                : wanted instanceof Number ? ((Number) wanted).intValue() : ShipStatusConst.getInt(wanted.toString());
        return status == ShipStatusConst.ALL.getId() || status == statusId
                || (status == ShipStatusConst.ALL_OPEN.getId() && statusId < ShipStatusConst.SHIPPED.getId());
    }

    private static boolean matches(EVEvent request, String key, String value) {
        String wanted = request.contains(key) ? request.getString(key) : null;
        return wanted == null || wanted.isEmpty() || (value != null && value.toLowerCase().contains(wanted.toLowerCase()));
    }

    private static EVEvent reply(EVEvent request, ShipRecord record) {
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "Shipment not found.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("shipment", record.shipment);
        if (record.upsDetails != null) {
            reply.addObject("ShipUPSDetails", record.upsDetails);
        }
        return reply;
    }

    /** The order's latest shipment. */
    private EVEvent detailsForOrder(EVEvent request, ClientConnection connection) {
        String type = OrderTypeConst.getConstant(request.getInt("OrderTypeID")).getName();
        ShipRecord found = null;
        for (ShipRecord record : shipments.list()) {
            Shipment s = record.shipment;
            int orderId = OrderTypeConst.PO.getName().equals(s.getOrderType()) ? s.getPoId()
                    : OrderTypeConst.TO.getName().equals(s.getOrderType()) ? s.getXoId() : s.getSoId();
            if (type.equals(s.getOrderType()) && orderId == request.getInt("OrderID")) {
                found = record;
            }
        }
        return reply(request, found);
    }

    private EVEvent save(EVEvent request, ClientConnection connection) {
        Shipment shipment = request.getObject("shipment", Shipment.class);
        ShipRecord record = shipments.load(shipment.getID());
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "Shipment not found.");
        }
        if (record.shipment.getStatus() >= ShipStatusConst.SHIPPED.getId()) {
            return EVEventUtil.exceptionEvent(request, "Shipment " + record.shipment.getShipNumber() + " is "
                    + ShipStatusConst.getConstant(record.shipment.getStatus()).getName() + ": it can not be changed.");
        }
        if (shipment.getStatus() == ShipStatusConst.ENTERED.getId()) {
            shipment.setStatus(ShipStatusConst.PACKED.getId());
        }
        record.shipment = shipment;
        if (request.contains("ShipUPSDetails")) {
            record.upsDetails = request.getObject("ShipUPSDetails", ShipUPSDetails.class);
        }
        shipments.save(record);
        return reply(request, record);
    }

    /** Packs the entered shipments sent ("shipID"). */
    private EVEvent pack(EVEvent request, ClientConnection connection) {
        for (Integer id : request.getList("shipID", Integer.class)) {
            ShipRecord record = shipments.load(id);
            if (record != null && record.shipment.getStatus() == ShipStatusConst.ENTERED.getId()) {
                record.shipment.setStatus(ShipStatusConst.PACKED.getId());
                shipments.save(record);
            }
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent voidShipment(EVEvent request, ClientConnection connection) {
        ShipRecord record = shipments.load(request.getInt("shipID"));
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "Shipment not found.");
        }
        Shipment shipment = record.shipment;
        if (shipment.getStatus() == ShipStatusConst.SHIPPED.getId()) {
            fulfil(shipment, false);
            shipment.setDateShipped(null);
            shipment.setShippedBy(null);
        } else if (shipment.getStatus() != ShipStatusConst.PACKED.getId()) {
            return EVEventUtil.exceptionEvent(request, "Only a packed or shipped shipment can be voided.");
        }
        shipment.setStatus(ShipStatusConst.ENTERED.getId());
        shipments.save(record);
        return reply(request, record);
    }

    /** The packed or entered shipments of the carriers sent, as the ship items wizard lists them. */
    @SuppressWarnings("unchecked")
    private EVEvent shipNowList(EVEvent request, ClientConnection connection) {
        List<Integer> carrierIds = (List<Integer>) request.getObject("carrierIDs");
        ArrayList<ShipNowOrder> rows = new ArrayList<>();
        for (ShipRecord record : shipments.list()) {
            Shipment s = record.shipment;
            if (s.getStatus() < ShipStatusConst.SHIPPED.getId() && carrierIds.contains(s.getCarrierID())) {
                rows.add(new ShipNowOrder(s.getID(), s.getShipNumber(), s.getStatus(), s.getOrderType(), s.getOrderNumber(),
                        s.getShipTo() == null ? null : s.getShipTo().getName(), s.getCartonCount(), s.getCarrier(), "No"));
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("shipments", rows);
        return reply;
    }

    /** An email row for each shipment sent: send, order type, order number, contact, email, ship ID. */
    @SuppressWarnings("unchecked")
    private EVEvent shipNowEmails(EVEvent request, ClientConnection connection) {
        ArrayList<Object[]> rows = new ArrayList<>();
        for (Integer id : (List<Integer>) request.getObject("shipmentIDs")) {
            ShipRecord record = shipments.load(id);
            if (record != null) {
                Shipment s = record.shipment;
                rows.add(new Object[] {Boolean.TRUE, s.getOrderType(), s.getOrderNumber(), s.getContact(), s.getEmail(), s.getID()});
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("emails", rows);
        return reply;
    }

    /** Ships the shipments sent on the ship date; a row for each: "Success" or why not, ship-to. */
    @SuppressWarnings("unchecked")
    private EVEvent shipNow(EVEvent request, ClientConnection connection) {
        Date shipDate = (Date) request.getObject("shipDate");
        ArrayList<Object[]> rows = new ArrayList<>();
        for (Integer id : (List<Integer>) request.getObject("shipmentIDs")) {
            ShipRecord record = shipments.load(id);
            if (record != null) {
                Shipment s = record.shipment;
                rows.add(new Object[] {ship(record, shipDate, request.getBoolean("overrideHold"), connection),
                        s.getShipTo() == null ? s.getShipNumber() : s.getShipTo().getName()});
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("results", rows);
        return reply;
    }

    /** Ships the order's shipments not yet shipped (Quick Fulfill); "ship items": ship ID to "Success" or why not. */
    private EVEvent shipByOrder(EVEvent request, ClientConnection connection) {
        String type = OrderTypeConst.getConstant(request.getInt("OrderTypeID")).getName();
        HashMap<Integer, String> results = new HashMap<>();
        for (ShipRecord record : shipments.list()) {
            Shipment s = record.shipment;
            int orderId = OrderTypeConst.TO.getName().equals(s.getOrderType()) ? s.getXoId() : s.getSoId();
            if (type.equals(s.getOrderType()) && orderId == request.getInt("OrderID")
                    && s.getStatus() < ShipStatusConst.SHIPPED.getId()) {
                results.put(s.getID(), ship(record, (Date) request.get("ShipDate"), true, connection));
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("ship items", results);
        return reply;
    }

    /**
     * Quick Fulfill of a sales order with no pick ("OrderID"): each open sale line of a product with
     * an inventory part takes what it has left to fulfil (in the part's unit) off the order's location group (the first tags that
     * hold it; refused, with nothing taken, when there is not enough), and the open lines are
     * fulfilled on "ShipDate" but those the wizard's misc step lists (SOItem.isFulfillableFromSO),
     * which stay as it left them; the order's status then follows its lines, as after a shipment.
     */
    private EVEvent fulfillWithoutPick(EVEvent request, ClientConnection connection) {
        SO so = (SO) store.get(SalesOrderRequests.DETAILS_KIND, request.getInt("OrderID"));
        if (so == null) {
            return EVEventUtil.exceptionEvent(request, "The sales order no longer exists.");
        }
        List<Object[]> taken = new ArrayList<>();
        for (SOItem soItem : so.getSoItems()) {
            SalesOrderItemFPO line = soItem.getSalesOrderItemFPO();
            ProductRequests.ProductRecord product = (ProductRequests.ProductRecord) store.get(ProductRequests.DETAILS_KIND,
                    line.getProductId());
            // in the part's unit, as its tags hold it
            Quantity left = product == null ? left(line) : stock.inUnit(line.getUomId(), left(line), product.product.getPartId());
            if (soItem.isQuickShippable() || line.getStatusId() >= SOItemStatusConst.FULFILLED.getId() || line.getTypeId() != SOItemTypeConst.SALE.getId()
                    || product == null || stock.part(product.product.getPartId()) == null || !left.isPositive()) {
                continue;
            }
            for (TagImpl tag : stock.tagsOfPart(product.product.getPartId(), so.getSoFpo().getLocationGroupId())) {
                Quantity off = left.greaterThan(tag.getQuantityAvailable()) ? tag.getQuantityAvailable() : left;
                if (off.isPositive() && stock.remove(tag, off) == null) {
                    taken.add(new Object[] {tag.getTagID(), off});
                    left = left.subtract(off);
                }
            }
            if (left.isPositive()) {
                for (Object[] done : taken) {
                    stock.addToTag(stock.tag((Long) done[0]), (Quantity) done[1]);
                }
                return EVEventUtil.exceptionEvent(request, "There is not enough of part " + stock.part(product.product.getPartId()).getNumber()
                        + " in the location group to fulfill " + left(line) + ".");
            }
        }
        Date date = request.contains("ShipDate") && request.get("ShipDate") != null ? (Date) request.get("ShipDate") : new Date();
        for (SOItem soItem : so.getSoItems()) {
            SalesOrderItemFPO line = soItem.getSalesOrderItemFPO();
            if (line.getStatusId() < SOItemStatusConst.FULFILLED.getId() && !soItem.isFulfillableFromSO()) {
                line.setQtyFulfilled(ordered(line));
                line.setDateLastFulfillment(date);
                line.setStatusId(SOItemStatusConst.FULFILLED.getId());
            }
        }
        settleOrder(store, so);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** What the line has still to fulfil. */
    private static Quantity left(SalesOrderItemFPO line) {
        return ordered(line) == null ? Quantity.quantityZero
                : ordered(line).subtract(line.getQtyFulfilled() == null ? Quantity.quantityZero : line.getQtyFulfilled());
    }

    /** Ships the shipment on the date (null: now); "Success", or why not. */
    private String ship(ShipRecord record, Date shipDate, boolean overrideHold, ClientConnection connection) {
        Shipment s = record.shipment;
        SO so = order(s);
        if (s.getStatus() >= ShipStatusConst.SHIPPED.getId()) {
            return "Shipment " + s.getShipNumber() + " has already shipped.";
        }
        CustomerRequests.CustomerRecord customer = so == null ? null
                : (CustomerRequests.CustomerRecord) store.get(CustomerRequests.DETAILS_KIND, so.getSoFpo().getCustomerId());
        if (!overrideHold && customer != null
                && (customer.customer.getStatusId() == 40 || customer.customer.getStatusId() == 50)) {
            return "The customer of order " + so.getNum() + " is on hold.";
        }
        s.setStatus(ShipStatusConst.SHIPPED.getId());
        s.setDateShipped(shipDate == null ? new Date() : shipDate);
        s.setShippedBy(connection.getUser() == null ? null : connection.getUser().name());
        fulfil(s, true);
        shipments.save(record);
        return "Success";
    }

    private SO order(Shipment shipment) {
        return OrderTypeConst.SO.getName().equals(shipment.getOrderType())
                ? (SO) store.get(SalesOrderRequests.DETAILS_KIND, shipment.getSoId()) : null;
    }

    /**
     * Counts the shipment's items as fulfilled on their order lines (their last fulfilment the
     * ship date) or, with fulfilled false, takes them back (a line left with nothing fulfilled has
     * no fulfilment date), and sets the lines' and the order's
     * status by what is fulfilled (a line with nothing fulfilled is picked while the finished picks cover it, else picking).
     */
    private void fulfil(Shipment shipment, boolean fulfilled) {
        TransferOrderImpl to = OrderTypeConst.TO.getName().equals(shipment.getOrderType()) ? transferOrders.load(shipment.getXoId()) : null;
        if (to != null) {
            shipped(to, shipment, fulfilled);
            return;
        }
        SO so = order(shipment);
        if (so == null) {
            return;
        }
        Map<Integer, Quantity> picked = PickRequests.pickedSalesLines(store);
        for (Carton carton : shipment.getCartons()) {
            for (ShippingItem shipItem : carton.getShippingItems()) {
                for (SOItem soItem : so.getSoItems()) {
                    SalesOrderItemFPO line = soItem.getSalesOrderItemFPO();
                    if (line.getId() == shipItem.getSoItemId()) {
                        Quantity done = line.getQtyFulfilled() == null ? Quantity.quantityZero : line.getQtyFulfilled();
                        done = fulfilled ? done.add(shipItem.getQuantityShipped()) : done.subtract(shipItem.getQuantityShipped());
                        line.setQtyFulfilled(done);
                        if (fulfilled) {
                            line.setDateLastFulfillment(shipment.getDateShipped());
                        } else if (!done.isPositive()) {
                            line.setDateLastFulfillment(null);
                        }
                        line.setStatusId(!done.lessThan(ordered(line)) ? SOItemStatusConst.FULFILLED.getId()
                                : done.isPositive() ? SOItemStatusConst.PARTIAL.getId()
                                : !picked.getOrDefault(line.getId(), Quantity.quantityZero).lessThan(ordered(line)) ? SOItemStatusConst.PICKED.getId()
                                : SOItemStatusConst.PICKING.getId());
                    }
                }
            }
        }
        settleOrder(store, so);
    }

    /**
     * Sets the order's status by what of its lines is fulfilled, and saves it: fulfilled once every
     * line is (the lines that follow others with it), closed short when some of them were closed
     * short instead (as closing the rest short leaves it), in progress once something of it is
     * fulfilled, else issued (as Receiving's returns and drop shipments move it too).
     */
    static void settleOrder(Store store, SO so) {
        boolean all = true;
        boolean some = false;
        boolean shortened = false;
        for (SOItem soItem : so.getSoItems()) {
            SalesOrderItemFPO line = soItem.getSalesOrderItemFPO();
            shortened |= line.getStatusId() == SOItemStatusConst.CLOSED_SHORT.getId();
            all &= follows(line) || line.getStatusId() == SOItemStatusConst.FULFILLED.getId() || line.getStatusId() == SOItemStatusConst.CLOSED_SHORT.getId();
            some |= line.getQtyFulfilled() != null && line.getQtyFulfilled().isPositive();
        }
        for (SOItem soItem : so.getSoItems()) {
            SalesOrderItemFPO line = soItem.getSalesOrderItemFPO();
            if (follows(line) && line.getStatusId() < SOItemStatusConst.CLOSED_SHORT.getId()) {
                line.setStatusId((all ? SOItemStatusConst.FULFILLED : SOItemStatusConst.ENTERED).getId());
            }
        }
        so.setStatus(all && shortened ? SOStatusConst.CLOSED_SHORT.getId() : all ? SOStatusConst.FULFILLED.getId() : some ? SOStatusConst.IN_PROGRESS.getId() : SOStatusConst.ISSUED.getId());
        store.put(SalesOrderRequests.DETAILS_KIND, so.getSoFpo().getId(), so);
        store.put(SalesOrderRequests.KIND, so.getSoFpo().getId(), so.getSoFpo());
    }

    /**
     * A transfer order's shipment shipped (or, with shipped false, taken back): its lines and the
     * order go to shipped (back to picked); the Receiving module then receives it (its receipt,
     * ReceivingRequests, puts it into the to location group and fulfils the order).
     */
    private void shipped(TransferOrderImpl to, Shipment shipment, boolean shipped) {
        for (Carton carton : shipment.getCartons()) {
            for (ShippingItem shipItem : carton.getShippingItems()) {
                for (TransferOrderItem line : to.getItemsList()) {
                    if (line.getTransferOrderItemID() == shipItem.getXoItemId()) {
                        line.setStatus(shipped ? TOItemStatusConst.SHIPPED : TOItemStatusConst.PICKED);
                    }
                }
            }
        }
        if (shipped && to.getStatusID() < TOStatusConst.SHIPPED.getId()) {
            to.setDateFirstShipped(shipment.getDateShipped());
        }
        // the order stays shipped while a line of another shipment is
        boolean any = false;
        for (TransferOrderItem line : to.getItemsList()) {
            any |= line.getStatusID() == TOItemStatusConst.SHIPPED.getId() || line.getStatusID() == TOItemStatusConst.FULFILLED.getId();
        }
        to.setStatusID((any ? TOStatusConst.SHIPPED : TOStatusConst.PICKED).getId());
        transferOrders.save(to);
    }

    /**
     * Whether the line is one nothing fulfils on its own (a discount, subtotal, tax, note, associated
     * price or kit line): it is fulfilled with the order's other lines.
     */
    private static boolean follows(SalesOrderItemFPO line) {
        int type = line.getTypeId();
        return type == SOItemTypeConst.DISCOUNT_PERCENTAGE.getId() || type == SOItemTypeConst.DISCOUNT_AMOUNT.getId()
                || type == SOItemTypeConst.SUBTOTAL.getId() || type == SOItemTypeConst.TAX.getId() || type == SOItemTypeConst.NOTE.getId()
                || type == SOItemTypeConst.ASSOC_PRICE.getId() || type == SOItemTypeConst.KIT.getId();
    }

    /** What the line orders (its quantity to fulfil; the ordered quantity when it has none). */
    static Quantity ordered(SalesOrderItemFPO line) {
        return line.getQtyToFulfill() != null ? line.getQtyToFulfill() : line.getQtyOrdered();
    }

    private EVEvent saveCartonType(EVEvent request, ClientConnection connection) {
        CartonTypeFPO cartonType = request.getObject(KeyConst.CARTON_TYPE, CartonTypeFPO.class);
        cartonTypes.save(cartonType);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.CARTON_TYPE, cartonType);
        return reply;
    }
}
