// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Transfer Order" module's requests, and the addresses of the location groups.
package standin.server;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbdata.warehouse.TOSearch;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.orders.TransferOrderImpl;
import com.dortevia.fbo.impl.orders.TransferOrderItemImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOItemTypeConst;
import com.dortevia.sdk.constants.to.TOStatusConst;
import com.dortevia.sdk.constants.to.TOTypeConst;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.partreorder.PartReorder;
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

/**
 * Transfer orders ("TO", the whole TransferOrderImpl), searched by number, status (All Open, or 5
 * as the dashboard's gadget sends it: any not fulfilled), type and the from and to location
 * groups and the custom field values sent (CustomFieldRequests.keepHolding); each answered row is a TOSearch. A save needs a number no other
 * order has (an order saved without one takes the ToAutoNumber setting's, which then counts up,
 * as it does when the number saved is the one it holds; a new order with an older auto number,
 * read before the setting counted up, takes the setting's); new lines get IDs and the Entered
 * status, and an order that becomes issued gets its issue date and its pick (PickRequests, picked
 * in the from location group; shipping and receiving it move the quantity to the to group and
 * fulfil the order; an issued order saved with lines the module fulfilled is partial, or fulfilled
 * once every line is). Unissue takes an issued order with nothing picked back to entered (its pick
 * goes); void ends an order that has not shipped, close short one not fulfilled (what shipped
 * stays): its open lines with it, and its picks' unfinished items (a pick left with none goes);
 * only entered or requested orders are deleted. The addresses of the
 * location groups are the company's addresses: those set for a group, and those set for none in
 * every group (the configured company address while none is saved). The Putaway wizard's lines are
 * the inventory of its From location, one line a part; the Replenish wizard's are the parts whose
 * quantity on hand in the To group is at or below their reorder point there (a point of 0 only
 * when asked), each for what brings it up to its order-up-to level.
 */
public final class TORequests {

    static final String KIND = "TO";

    private final Settings settings;
    private final Store store;
    private final InventoryStock stock;
    private final PickRequests picking;
    private final Records<TransferOrderImpl> orders;

    public TORequests(Settings settings, Store store, InventoryStock stock, PickRequests picking) {
        this.settings = settings;
        this.store = store;
        this.stock = stock;
        this.picking = picking;
        this.orders = new Records<>(store, KIND, TransferOrderImpl::getID, TransferOrderImpl::setID)
                .field("TONumber", TransferOrderImpl::getTransferOrderNum)
                .field("TOType", TransferOrderImpl::getTypeID)
                .field("TOFromLocationGroup", to -> to.getShipFromLG() == null ? null : to.getShipFromLG().getId())
                .field("TOToLocationGroup", to -> to.getShipToLG() == null ? null : to.getShipToLG().getId());
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Transfer Order", "getTOSearchList", this::search);
        dispatcher.register("Transfer Order", "getTO", this::getTO);
        dispatcher.register("Transfer Order", "saveTO", this::saveTO);
        dispatcher.register("Transfer Order", "unissueTO", this::unissueTO);
        dispatcher.register("Transfer Order", "voidTO", (request, connection) -> end(request, TOStatusConst.VOID));
        dispatcher.register("Transfer Order", "closeShortTO", (request, connection) -> end(request, TOStatusConst.CLOSED_SHORT));
        dispatcher.register("Transfer Order", "deleteTO", this::deleteTO);
        dispatcher.register("Transfer Order", "populateTO", this::populateTO);
        dispatcher.register("Company", "getLGAddresses", this::getLGAddresses);
        // one group's addresses, as the consignment transfer order wizard lists them
        dispatcher.register("Location Group", "getAddressByLocationGroup", (request, connection) -> {
            HashMap<?, ?> byGroup = (HashMap<?, ?>) getLGAddresses(request, connection).getObject(KeyConst.ADDRESS);
            EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
            Object list = byGroup.get(request.getInt("locationGroupID"));
            reply.addObject(KeyConst.ADDRESS_LIST, list == null ? new ArrayList<Address>() : (ArrayList<?>) list);
            return reply;
        });
    }

    private static String groupName(com.dortevia.fbo.LocationGroup group) {
        return group == null ? "" : group.getName();
    }

    private EVEvent search(EVEvent request, ClientConnection connection) {
        List<TransferOrderImpl> found = orders.find(request);
        // "TOStatus": the status's ID; All (-1, or none) any status; All Open (5, as the search
        // and the dashboard's Open Transfer Orders gadget send it) any below fulfilled
        int status = request.contains("TOStatus") ? request.getInt("TOStatus") : TOStatusConst.ALL.getId();
        found.removeIf(to -> status != TOStatusConst.ALL.getId() && status != to.getStatusID()
                && !(status == TOStatusConst.ALL_OPEN.getId() && to.getStatusID() < TOStatusConst.FULFILLED.getId()));
        CustomFieldRequests.keepHolding(request, found, to -> CustomFieldRequests.values(to.getCustomFieldList()));
        ArrayList<TOSearch> rows = new ArrayList<>();
        for (TransferOrderImpl to : Records.page(request, found)) {
            TOTypeConst type = null;
            for (TOTypeConst t : TOTypeConst.values()) {
                if (t.getId() == to.getTypeID()) {
                    type = t;
                }
            }
            rows.add(new TOSearch(to.getID(), to.getTransferOrderNum(), to.getStatus(), type == null ? "" : type.getName(),
                    groupName(to.getShipFromLG()), groupName(to.getShipToLG()), to.getDateIssued(), to.getDateScheduled()));
        }
        return Records.pageReply(request, found, rows);
    }

    /** The order by "TOID", or by its number under "TONumber". */
    private TransferOrderImpl load(EVEvent request) {
        if (request.contains("TONumber")) {
            Object number = request.getObject("TONumber");
            for (TransferOrderImpl to : orders.list()) {
                if (String.valueOf(number).equalsIgnoreCase(to.getTransferOrderNum())) {
                    return to;
                }
            }
            return null;
        }
        return orders.load(request.getInt("TOID"));
    }

    private static EVEvent reply(EVEvent request, TransferOrderImpl to) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("TO", to);
        return reply;
    }

    private EVEvent getTO(EVEvent request, ClientConnection connection) {
        TransferOrderImpl to = load(request);
        return to == null ? EVEventUtil.exceptionEvent(request, "The Transfer Order no longer exists.") : reply(request, to);
    }

    private EVEvent saveTO(EVEvent request, ClientConnection connection) throws IOException {
        TransferOrderImpl to = (TransferOrderImpl) request.getObject("TO");
        if (to == null) {
            return EVEventUtil.exceptionEvent(request, "No Transfer Order was sent.");
        }
        TransferOrderImpl stored = to.getID() > 0 ? orders.load(to.getID()) : null;
        if (to.getID() > 0 && stored == null) {
            return EVEventUtil.exceptionEvent(request, "The Transfer Order no longer exists.");
        }
        if (to.getItemsList() == null || to.getItemsList().isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Transfer Orders must have at least one item before they can be saved.");
        }
        String property = SystemPropertyConst.TO_AUTO_NUMBER.getName();
        if (to.getTransferOrderNum() == null || to.getTransferOrderNum().isBlank()) {
            to.setTransferOrderNum(store.getProperty(property) == null ? String.valueOf(orders.list().size() + 1) : store.getProperty(property));
        }
        String next = store.getProperty(property);
        // A new order with an auto number the client read before the setting counted up takes the
        // setting's number.
        if (to.getID() < 1 && numberUsed(to) && next != null && next.trim().matches("\\d+")
                && to.getTransferOrderNum().trim().matches("\\d+")
                && Long.parseLong(to.getTransferOrderNum().trim()) < Long.parseLong(next.trim())) {
            to.setTransferOrderNum(next.trim());
        }
        if (numberUsed(to)) {
            return EVEventUtil.exceptionEvent(request, "Transfer Order number " + to.getTransferOrderNum() + " is already used.");
        }
        if (next != null && next.trim().equals(to.getTransferOrderNum().trim()) && next.trim().matches("\\d+")) {
            PropertyRequests.setAndTell(store, request, connection, property, String.valueOf(Long.parseLong(next.trim()) + 1));
        }
        int lastItemId = 0;
        for (TransferOrderImpl each : orders.list()) {
            for (TransferOrderItem item : each.getItemsList()) {
                lastItemId = Math.max(lastItemId, item.getTransferOrderItemID());
            }
        }
        int line = 0;
        for (TransferOrderItem item : to.getItemsList()) {
            item.setLineItem(++line);
            if (item.getTransferOrderItemID() < 1) {
                item.setTransferOrderItemID(++lastItemId);
                if (item.getStatus() == null) {
                    item.setStatus(TOItemStatusConst.ENTERED);
                }
            }
        }
        boolean issuedNow = to.getStatusID() == TOStatusConst.ISSUED.getId()
                && (stored == null || stored.getStatusID() < TOStatusConst.ISSUED.getId());
        if (issuedNow) {
            to.setDateIssued(new Date());
        }
        if (to.getDateCreated() == null) {
            to.setDateCreated(new Date());
        }
        // lines the module fulfilled (misc and shipping lines): the order is partly fulfilled, or
        // fulfilled once every line is
        int done = 0;
        for (TransferOrderItem item : to.getItemsList()) {
            done += item.getStatusID() >= TOItemStatusConst.FULFILLED.getId() ? 1 : 0;
        }
        if (done == to.getItemsList().size() && to.getStatusID() >= TOStatusConst.ISSUED.getId() && to.getStatusID() < TOStatusConst.FULFILLED.getId()) {
            to.setStatusID(TOStatusConst.FULFILLED.getId());
            to.setDateFinished(new Date());
        } else if (done > 0 && to.getStatusID() == TOStatusConst.ISSUED.getId()) {
            to.setStatusID(TOStatusConst.PARTIAL.getId());
        }
        orders.save(to);
        if (issuedNow) {
            // as a sales order's issue does, issuing makes the order's pick (its lines go to picking)
            picking.forTransferOrder(to);
            orders.save(to);
        }
        return reply(request, to);
    }

    private boolean numberUsed(TransferOrderImpl to) {
        for (TransferOrderImpl other : orders.list()) {
            if (other.getID() != to.getID() && to.getTransferOrderNum().equalsIgnoreCase(other.getTransferOrderNum())) {
                return true;
            }
        }
        return false;
    }

    private EVEvent unissueTO(EVEvent request, ClientConnection connection) {
        TransferOrderImpl to = load(request);
        if (to == null) {
            return EVEventUtil.exceptionEvent(request, "The Transfer Order no longer exists.");
        }
        if (to.getStatusID() != TOStatusConst.ISSUED.getId()) {
            return EVEventUtil.exceptionEvent(request, "Only issued Transfer Orders can be unissued.");
        }
        for (TransferOrderItem item : to.getItemsList()) {
            if (item.getQuantityPicked() != null && item.getQuantityPicked().doubleValue() > 0) {
                return EVEventUtil.exceptionEvent(request, "Items of this Transfer Order have been picked; it cannot be unissued.");
            }
        }
        if (!picking.withdrawOrder(OrderTypeConst.TO, to.getID())) {
            return EVEventUtil.exceptionEvent(request, "This Transfer Order's pick has started; it cannot be unissued.");
        }
        for (TransferOrderItem item : to.getItemsList()) {
            if (item.getStatusID() == TOItemStatusConst.PICKING.getId()) {
                item.setStatus(TOItemStatusConst.ENTERED);
            }
        }
        to.setStatusID(TOStatusConst.ENTERED.getId());
        to.setDateIssued(null);
        orders.save(to);
        return reply(request, to);
    }

    /** Void or close short: the order and its lines not yet fulfilled take the status; its picks' unfinished items go. */
    private EVEvent end(EVEvent request, TOStatusConst status) {
        TransferOrderImpl to = load(request);
        if (to == null) {
            return EVEventUtil.exceptionEvent(request, "The Transfer Order no longer exists.");
        }
        // what is shipped in part stays, the rest closed short
        if (to.getStatusID() >= (status == TOStatusConst.VOID ? TOStatusConst.SHIPPED : TOStatusConst.FULFILLED).getId()) {
            return EVEventUtil.exceptionEvent(request, "A Transfer Order that is " + to.getStatus() + " cannot be " + status.getName().toLowerCase() + "ed.");
        }
        picking.closeOrder(OrderTypeConst.TO, to.getID());
        TOItemStatusConst itemStatus = status == TOStatusConst.VOID ? TOItemStatusConst.VOID : TOItemStatusConst.CLOSED_SHORT;
        for (TransferOrderItem item : to.getItemsList()) {
            if (item.getStatusID() < TOItemStatusConst.FULFILLED.getId()) {
                item.setStatus(itemStatus);
            }
        }
        to.setStatusID(status.getId());
        to.setDateFinished(new Date());
        orders.save(to);
        return reply(request, to);
    }

    private EVEvent deleteTO(EVEvent request, ClientConnection connection) {
        TransferOrderImpl to = load(request);
        if (to == null) {
            return EVEventUtil.exceptionEvent(request, "The Transfer Order no longer exists.");
        }
        if (to.getStatusID() > TOStatusConst.REQUESTED.getId()) {
            return EVEventUtil.exceptionEvent(request, "Only entered Transfer Orders can be deleted.");
        }
        orders.delete(to.getID());
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** A new line (Entered) for the part and quantity, in the part's unit. */
    private TransferOrderItemImpl line(PartSearchImpl row, Quantity quantity, int number) {
        UOMImpl uom = new UOMImpl();
        uom.setUomId(row.getUOMId());
        UOMFPO unit = (UOMFPO) store.get(CacheListType.UOM.name(), row.getUOMId());
        uom.setCode(unit != null ? unit.getCode() : row.getUOMCode());
        uom.setName(unit != null ? unit.getName() : row.getUOMCode());
        PartImpl part = new PartImpl();
        part.setID(row.getId());
        part.setNum(row.getNumber());
        part.setDescription(row.getDescription());
        part.setTypeID(row.getTypeID());
        part.setUOM(uom);
        TransferOrderItemImpl item = new TransferOrderItemImpl();
        item.setTransferOrderItemID(-number);
        item.setLineItem(number);
        item.setPart(part);
        item.setLineNumber(row.getNumber());
        item.setLineDescription(row.getDescription());
        item.setUOM(uom);
        item.setQuantityToFulfill(quantity);
        item.setStatus(TOItemStatusConst.ENTERED);
        item.setTypeID(TOItemTypeConst.SEND.getId());
        item.setDateScheduled(new Date());
        return item;
    }

    private EVEvent populateTO(EVEvent request, ClientConnection connection) {
        ArrayList<TransferOrderItem> items = new ArrayList<>();
        if (request.getInt("TOType") == TOTypeConst.PUTAWAY.getId()) {
            int location = request.getInt("TOLocation");
            HashMap<Integer, Quantity> byPart = new HashMap<>();
            for (TagImpl tag : stock.tags()) {
                if (tag.getLocation() != null && tag.getLocation().getLocationID() == location && tag.getQuantity().isPositive()) {
                    byPart.merge(tag.getPartID(), tag.getQuantity(), Quantity::add);
                }
            }
            for (java.util.Map.Entry<Integer, Quantity> part : byPart.entrySet()) {
                PartSearchImpl row = stock.part(part.getKey());
                if (row != null) {
                    items.add(line(row, part.getValue(), items.size() + 1));
                }
            }
        } else {
            int group = request.getInt("TOToLocationGroup");
            boolean zeroPoints = request.contains("showZeroROPs") && request.getBoolean("showZeroROPs");
            for (Serializable stored : store.list(PartRequests.DETAILS_KIND)) {
                PartRequests.PartRecord record = (PartRequests.PartRecord) stored;
                for (PartReorder.PartReorderLevel level : record.reorder.getLevels()) {
                    Quantity point = level.getPartReorderFPO().getReorderPoint();
                    Quantity upTo = level.getPartReorderFPO().getOrderUpToLevel();
                    if (level.getPartReorderFPO().getLocationGroupId() != group || point == null || upTo == null
                            || (point.isZero() && !zeroPoints)) {
                        continue;
                    }
                    Quantity onHand = stock.onHand(record.getId(), group);
                    PartSearchImpl row = stock.part(record.getId());
                    if (row != null && onHand.compareTo(point) <= 0 && upTo.subtract(onHand).isPositive()) {
                        items.add(line(row, upTo.subtract(onHand), items.size() + 1));
                    }
                }
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("TOItems", items);
        return reply;
    }

    @SuppressWarnings("unchecked")
    private EVEvent getLGAddresses(EVEvent request, ClientConnection connection) {
        Serializable saved = store.get(CompanyModuleRequests.ADDRESSES, CompanyModuleRequests.ID);
        List<Address> addresses = saved instanceof List ? (List<Address>) saved : new ArrayList<>();
        if (addresses.isEmpty()) {
            addresses = List.of(CompanyModuleRequests.settingsAddress(settings, store));
        }
        HashMap<Integer, ArrayList<Address>> byGroup = new HashMap<>();
        for (Serializable stored : store.list(LocationRequests.GROUP_KIND)) {
            int group = ((LocationGroup) stored).getId();
            ArrayList<Address> list = new ArrayList<>();
            for (Address address : addresses) {
                Integer of = address.getLocationGroupId();
                if (of == null || of <= 0 || of == group) {
                    list.add(address);
                }
            }
            if (list.isEmpty()) {
                // a group with no address of its own has the company's default main address
                addresses.stream().filter(address -> address.isDefaultFlag() && address.getType() == AddressTypeConst.MAIN_OFFICE)
                        .forEach(list::add);
            }
            byGroup.put(group, list);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.ADDRESS, byGroup);
        return reply;
    }
}
