// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "RMA" module's requests, and the sales orders its return and reship wizards
// make ("Sales Order" setSODetails, saveSOObject).
package standin.server;

import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbdata.sales.RMASearch;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbo.LocationGroup;
import com.dortevia.fbo.impl.orders.SalesOrderImpl;
import com.dortevia.fbo.impl.rma.RMAImpl;
import com.dortevia.fbo.orders.SalesOrder;
import com.dortevia.fbo.orders.SalesOrderItem;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.RMAStatusConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.TableRowData;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.util.CustomList;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RMAs (kind "RMA"): search by number, customer, status, location group and custom field values, details, save (a
 * customer and at least one item; a blank number takes the next one, a number is taken once, error code 11 for one in use; items
 * sent with a negative ID are removed, new ones get the next item ID) and delete (not once an item
 * has an order linked: a credit or reship sales order); for the new RMA wizard a customer's RMAs,
 * the customer's fulfilled sales order lines of a product, from the Sales Order module's orders
 * (kind "SO_DETAILS"), and a link's order number and status (a sales order, its line, or a purchase
 * order), which an RMA's links get as it is saved and loaded. The sales orders the RMA wizards
 * make are the Sales Order module's: setSODetails gives the new order the RMA's location group,
 * saveSOObject saves it (a customer and items needed) through that module's save and numbering.
 */
public final class RMARequests {

    private final Store store;
    private final Records<RMAImpl> rmas;
    private Dispatcher dispatcher;

    public RMARequests(Store store) {
        this.store = store;
        this.rmas = new Records<>(store, "RMA", RMAImpl::getID, RMAImpl::setID)
                .field("rmaNum", RMAImpl::getNumber);
    }

    public void register(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // The server's own custom lists the RMA search and wizard read (their items are the user's
        // to add): the first time one is asked for, it is made.
        RequestHandler customList = dispatcher.handler("Custom Field", "getCustomList");
        dispatcher.register("Custom Field", "getCustomList", (request, connection) -> {
            rmaList(request.getString("customListName"));
            return customList.handle(request, connection);
        });
        dispatcher.register("RMA", "getList", this::getList);
        dispatcher.register("RMA", "getDetails", this::getDetails);
        dispatcher.register("RMA", "saveRMA", this::saveRMA);
        dispatcher.register("RMA", "deleteRMA", this::deleteRMA);
        dispatcher.register("RMA", "getListByCustomer", this::listByCustomer);
        dispatcher.register("RMA", "getSOItemList", this::soItemList);
        dispatcher.register("RMA", "loadOrderData", this::loadOrderData);
        dispatcher.register("RMA", "getSOItem", this::getSOItem);
        dispatcher.register("RMA", "getTrackingData", this::getTrackingData);
        dispatcher.register("RMA", "getSOItemListByTracking", this::soItemListByTracking);
        dispatcher.register("Sales Order", "setSODetails", this::setSODetails);
        dispatcher.register("Sales Order", "saveSOObject", this::saveSOObject);
    }

    private EVEvent getList(EVEvent request, ClientConnection connection) {
        int status = request.contains("statusId") ? request.getInt("statusId") : RMAStatusConst.ALL.getId();
        String locationGroup = locationGroupName(request.contains("locationGroupID") ? request.getInt("locationGroupID") : 0);
        List<RMAImpl> found = new ArrayList<>();
        int customerId = request.contains("customerID") ? request.getInt("customerID") : 0;
        for (RMAImpl rma : rmas.find(request)) {
            if (customerId > 0 && rma.getCustomerID() != customerId) {
                continue;
            }
            boolean statusMatches = status <= 0 || (rma.getStatus() != null && rma.getStatus().getId() == status);
            boolean groupMatches = locationGroup == null || locationGroup.equals(rma.getLocationGroup());
            if (statusMatches && groupMatches) {
                found.add(rma);
            }
        }
        CustomFieldRequests.keepHolding(request, found, rma -> CustomFieldRequests.values(rma.getCustomFieldList()));
        ArrayList<RMASearch> rows = new ArrayList<>();
        for (RMAImpl rma : Records.page(request, found)) {
            RMASearch row = new RMASearch();
            row.setId(rma.getID());
            row.setNum(rma.getNumber());
            // the customer's name as the customer list has it (an RMA made from a sales order line carries none)
            Serializable customer = store.get(CacheListType.CUSTOMER.name(), rma.getCustomerID());
            row.setCustomer(customer instanceof CustomerSearchImpl ? ((CustomerSearchImpl) customer).getName() : rma.getCustomerName());
            row.setStatus(rma.getStatus() == null ? "" : rma.getStatus().getName());
            rows.add(row);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.SEARCH_RESULTS, rows);
        reply.add(KeyConst.RESULT_COUNT, found.size());
        return reply;
    }

    /** The name of the location group with that ID in the location group list; null for none. */
    private String locationGroupName(int id) {
        if (id <= 0) {
            return null;
        }
        Serializable group = store.get(CacheListType.LOCATION_GROUP.name(), id);
        return group instanceof LocationGroup ? ((LocationGroup) group).getName() : null;
    }

    private EVEvent getDetails(EVEvent request, ClientConnection connection) {
        RMAImpl rma = rmas.load(request.getInt("rmaID"));
        if (rma == null) {
            return EVEventUtil.exceptionEvent(request, "The RMA no longer exists.");
        }
        withOrderData(rma);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("rma", rma);
        return reply;
    }

    /** Fills each item link's order number and status from the order it names, as they are now. */
    private void withOrderData(RMAImpl rma) {
        for (RMAItem item : rma.getRMAItemList()) {
            for (RMAItemLink link : item.getRMALinksList()) {
                loadOrderData(link);
            }
        }
    }

    private EVEvent saveRMA(EVEvent request, ClientConnection connection) throws IOException {
        RMAImpl rma = (RMAImpl) request.getObject("rma");
        if (rma == null || rma.getCustomerID() <= 0) {
            return EVEventUtil.exceptionEvent(request, "The RMA needs a customer.");
        }
        for (Iterator<RMAItem> it = rma.getRMAItemList().iterator(); it.hasNext(); ) {
            if (it.next().getRMAItemID() < 0) {
                it.remove();
            }
        }
        if (rma.getRMAItemList().isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "The RMA needs at least one item.");
        }
        if (rma.getNumber() == null || rma.getNumber().isBlank()) {
            rma.setNumber(nextNumber());
        }
        for (RMAImpl other : rmas.list()) {
            if (other.getID() != rma.getID() && rma.getNumber().equalsIgnoreCase(other.getNumber())) {
                EVEvent error = EVEventUtil.exceptionEvent(request, "The RMA number " + rma.getNumber() + " is already in use.");
                error.add("errorCode", 11);
                return error;
            }
        }
        if (rma.getStatus() == null) {
            rma.setStatus(RMAStatusConst.OPEN);
        }
        int nextItemId = nextItemId();
        int line = 1;
        for (RMAItem item : rma.getRMAItemList()) {
            if (item.getRMAItemID() == 0) {
                item.setRMAItemID(nextItemId++);
            }
            item.setLineNum(line++);
        }
        withOrderData(rma);
        rmas.save(rma);
        // the number the RmaAutoNumber setting holds now in use: the setting counts on past the numbers in use
        String auto = store.getProperty(SystemPropertyConst.RMA_AUTO_NUMBER.getName());
        if (auto != null && !auto.isBlank() && numberInUse(auto.trim())) {
            String next = auto.trim();
            while (numberInUse(next)) {
                next = Util.incrementStr(next);
            }
            PropertyRequests.setAndTell(store, request, connection, SystemPropertyConst.RMA_AUTO_NUMBER.getName(), next);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("rma", rma);
        return reply;
    }

    /** Whether an RMA has the number (as the save's check reads it). */
    private boolean numberInUse(String number) {
        return rmas.list().stream().anyMatch(rma -> number.equalsIgnoreCase(rma.getNumber()));
    }

    /** One above the highest numeric RMA number (1001 for the first). */
    private String nextNumber() {
        long highest = 1000;
        for (RMAImpl rma : rmas.list()) {
            try {
                highest = Math.max(highest, Long.parseLong(rma.getNumber().trim()));
            } catch (NumberFormatException | NullPointerException e) {
                // not a numeric number: it does not count
            }
        }
        return String.valueOf(highest + 1);
    }

    private int nextItemId() {
        int highest = 0;
        for (RMAImpl rma : rmas.list()) {
            for (RMAItem item : rma.getRMAItemList()) {
                highest = Math.max(highest, item.getRMAItemID());
            }
        }
        return highest + 1;
    }

    private EVEvent deleteRMA(EVEvent request, ClientConnection connection) {
        RMAImpl rma = rmas.load(request.getInt("rmaID"));
        if (rma == null) {
            return EVEventUtil.exceptionEvent(request, "The RMA no longer exists.");
        }
        for (RMAItem item : rma.getRMAItemList()) {
            if (!item.getRMALinksList().isEmpty()) {
                return EVEventUtil.exceptionEvent(request, "The RMA cannot be deleted: an order has been made from its items.");
            }
        }
        rmas.delete(rma.getID());
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** A row of the new RMA wizard's table of RMAs: select, number, status, created, the RMA. */
    static final class RMARow implements TableRowData, Serializable {
        private static final long serialVersionUID = 1L;
        private final Object[] data;

        RMARow(RMAImpl rma) {
            data = new Object[] {Boolean.FALSE, rma.getNumber(),
                    rma.getStatus() == null ? "" : rma.getStatus().getName(), rma.getDateCreated(), rma};
        }

        @Override
        public int getID() {
            return ((RMAImpl) data[4]).getID();
        }

        @Override
        public Object[] getData() {
            return data;
        }

        @Override
        public Object[] getData(int view) {
            return data;
        }

        @Override
        public void setValueAt(int column, Object value) {
            data[column] = value;
        }
    }

    /** The customer's RMAs with the status asked for (statusId; all for 0 or less). */
    private EVEvent listByCustomer(EVEvent request, ClientConnection connection) {
        int customerId = request.getInt("customerID");
        int status = request.contains("statusId") ? request.getInt("statusId") : 0;
        ArrayList<TableRowData> rows = new ArrayList<>();
        for (RMAImpl rma : rmas.list()) {
            if (rma.getCustomerID() == customerId && (status <= 0 || (rma.getStatus() != null && rma.getStatus().getId() == status))) {
                rows.add(new RMARow(rma));
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("rmaList", rows);
        return reply;
    }

    /** The sales orders the Sales Order module keeps (kind "SO_DETAILS"). */
    private List<SO> salesOrdersOfCustomer(int customerId) {
        List<SO> found = new ArrayList<>();
        for (Serializable record : store.list("SO_DETAILS")) {
            if (record instanceof SO && (customerId <= 0 || ((SO) record).getSoFpo().getCustomerId() == customerId)) {
                found.add((SO) record);
            }
        }
        return found;
    }

    /**
     * The customer's sales order lines of the product that were fulfilled (sold, not credit
     * returns): select, customer, SO number, date fulfilled, quantity fulfilled, UOM, tracking
     * text, product ID, SO item ID, tracking, UOM ID.
     */
    private EVEvent soItemList(EVEvent request, ClientConnection connection) {
        ProductFPO product = (ProductFPO) request.getObject("productRecord");
        int customerId = request.getInt("customerID");
        ArrayList<Object[]> rows = new ArrayList<>();
        for (SO so : salesOrdersOfCustomer(customerId)) {
            Serializable customer = store.get(CacheListType.CUSTOMER.name(), so.getSoFpo().getCustomerId());
            String customerName = customer instanceof CustomerSearchImpl ? ((CustomerSearchImpl) customer).getName() : null;
            for (SOItem soItem : so.getSoItems()) {
                SalesOrderItemFPO item = soItem.getSalesOrderItemFPO();
                // a credit return's line (fulfilled once received back) was not sold
                if (product == null || item.getProductId() != product.getId() || item.getTypeId() == SOItemTypeConst.CREDIT_RETURN.getId()
                        || item.getQtyFulfilled() == null || !item.getQtyFulfilled().isPositive()) {
                    continue;
                }
                Serializable uom = store.get(CacheListType.UOM.name(), item.getUomId());
                rows.add(new Object[] {Boolean.FALSE, customerName, so.getSoFpo().getNum(), item.getDateLastFulfillment(),
                        item.getQtyFulfilled(), uom instanceof UOMFPO ? ((UOMFPO) uom).getCode() : null, null,
                        item.getProductId(), item.getId(), null, item.getUomId()});
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("soItemList", rows);
        return reply;
    }

    private void rmaList(String name) {
        if (!"RMA Resolution".equals(name) && !"RMA Issue".equals(name)) {
            return;
        }
        Records<CustomList> lists = new Records<>(store, CustomFieldRequests.LISTS, CustomList::getId,
                (list, id) -> list.getCustomListFpo().setId(id));
        if (lists.list().stream().noneMatch(list -> name.equalsIgnoreCase(list.getName()))) {
            CustomList list = new CustomList();
            list.setName(name);
            lists.save(list);
        }
    }

    /** The sales order line with that ID ("soItemID"), its order and its UOM; none when there is no such line. */
    private EVEvent getSOItem(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        int soItemId = request.getInt("soItemID");
        for (SO so : salesOrdersOfCustomer(0)) {
            for (SOItem soItem : so.getSoItems()) {
                SalesOrderItemFPO item = soItem.getSalesOrderItemFPO();
                if (item.getId() == soItemId) {
                    reply.addObject("soItemRecord", item);
                    reply.addObject("soRecord", so.getSoFpo());
                    Serializable uom = store.get(CacheListType.UOM.name(), item.getUomId());
                    if (uom instanceof UOMFPO) {
                        reply.addObject("uomRecord", UOMRequests.uomOf(store, (UOMFPO) uom));
                    }
                    return reply;
                }
            }
        }
        return EVEventUtil.exceptionEvent(request, "There is no sales order item with ID " + soItemId + ".");
    }

    /**
     * The tracking the sales order line was shipped with. The stand-in's sales order lines keep no
     * tracking of what was shipped, so the list is empty.
     */
    private EVEvent getTrackingData(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("tracking", new ArrayList<>());
        return reply;
    }

    /**
     * The fulfilled sales order lines shipped with the tracking given: none, as the stand-in's lines
     * keep no shipped tracking (the wizard then goes on with "not found").
     */
    private EVEvent soItemListByTracking(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("soItemList", new ArrayList<Object[]>());
        return reply;
    }

    /**
     * The link with the number and status of the order it names filled in: by its table, a sales
     * order line's order, a sales order or a purchase order; a link to another order, or to one
     * not found, keeps the number given.
     */
    private EVEvent loadOrderData(EVEvent request, ClientConnection connection) {
        RMAItemLink link = (RMAItemLink) request.getObject("rmaLink");
        loadOrderData(link);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("rmaLink", link);
        return reply;
    }

    private void loadOrderData(RMAItemLink link) {
        Integer record = link.getToRecord();
        for (SO so : salesOrdersOfCustomer(0)) {
            boolean linked = record != null && link.getToTable() == RecordTypeConst.SO.getId() && so.getSoFpo().getId() == record;
            for (SOItem soItem : so.getSoItems()) {
                linked |= record != null && link.getToTable() == RecordTypeConst.SO_ITEM.getId()
                        && soItem.getSalesOrderItemFPO().getId() == record;
            }
            if (linked) {
                link.setOrderNum(so.getSoFpo().getNum());
                SOStatusConst status = SOStatusConst.getConstant(so.getSoFpo().getStatusId());
                link.setOrderStatus(status == null ? "" : status.getName());
            }
        }
        Serializable po = record == null || link.getToTable() != RecordTypeConst.PO.getId() ? null : store.get(PORequests.KIND, record);
        if (po instanceof PO) {
            link.setOrderNum(((PO) po).getNumber());
            link.setOrderStatus(PORequests.statusName(((PO) po).getStatusID()));
        }
    }

    /** The new order with the RMA's location group; the number comes when it is saved. */
    private EVEvent setSODetails(EVEvent request, ClientConnection connection) {
        SalesOrderImpl salesOrder = (SalesOrderImpl) request.getObject(KeyConst.SO_RECORD);
        if (salesOrder == null) {
            return EVEventUtil.exceptionEvent(request, "No sales order was sent.");
        }
        if (request.contains("locationGroup")) {
            salesOrder.setLocationGroup(request.getString("locationGroup"));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.SO_RECORD, salesOrder);
        return reply;
    }

    /**
     * Saves the order as the Sales Order module's (its save, rules and numbering: "saveSO", issued
     * when the wizard asks): the customer with the customer's addresses, the user as salesperson,
     * the first FOB point, the RMA's location group and the lines with their product and part,
     * UOM, quantity, price and type. The order sent back carries the number, ID and line IDs the
     * module's order got.
     */
    private EVEvent saveSOObject(EVEvent request, ClientConnection connection) throws Exception {
        SalesOrderImpl salesOrder = (SalesOrderImpl) request.getObject(KeyConst.SO_RECORD);
        if (salesOrder == null || salesOrder.getCustomerID() <= 0) {
            return EVEventUtil.exceptionEvent(request, "The sales order needs a customer.");
        }
        if (salesOrder.getSalesOrderItems().isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "The sales order needs at least one item.");
        }
        SO so = new SO(null, false);
        Serializable customer = store.get(CustomerRequests.DETAILS_KIND, salesOrder.getCustomerID());
        if (customer instanceof CustomerRequests.CustomerRecord) {
            so.setCustomerID(((CustomerRequests.CustomerRecord) customer).customer, false, false, ((CustomerRequests.CustomerRecord) customer).addresses);
        }
        so.setCustomerId(salesOrder.getCustomerID());
        // the currency as the SO screen sets it: none (rate 1) in the home currency, else the
        // customer's rate or, without one, the currency's
        Serializable currency = store.get(CacheListType.CURRENCY.name(), so.getSoFpo().getCurrencyId());
        if (!(currency instanceof Currency) || ((Currency) currency).isHomeCurrency()) {
            so.getSoFpo().setCurrencyId(0);
            so.getSoFpo().setCurrencyRate(1);
        } else if (so.getSoFpo().getCurrencyRate() == 0 && ((Currency) currency).getRate() != null) {
            so.getSoFpo().setCurrencyRate(((Currency) currency).getRate());
        }
        so.getSoFpo().setSalesman(connection.getUser() == null ? null : connection.getUser().name());
        // the first active FOB point, as the module asks one of an order (Receiving shows it)
        so.getSoFpo().setFobPointId(PORequests.firstFobPoint(store));
        for (Serializable group : store.list(CacheListType.LOCATION_GROUP.name())) {
            if (group instanceof LocationGroup && ((LocationGroup) group).getName().equals(salesOrder.getLocationGroup())) {
                so.getSoFpo().setLocationGroupId(((LocationGroup) group).getId());
            }
        }
        if (salesOrder.getNumber() == null || salesOrder.getNumber().isBlank()) {
            request.add(KeyConst.KEY, SystemPropertyConst.SO_AUTO_NUMBER.getName());
            salesOrder.setNumber(dispatcher.handler("Sales Order", "getNextSoNumber").handle(request, connection).getString(KeyConst.NUMBER));
        }
        so.getSoFpo().setNum(salesOrder.getNumber());
        for (SalesOrderItem item : salesOrder.getSalesOrderItems()) {
            SOItem soItem = so.createSOItem();
            soItem.setProductNumNoLookup(item.getProductNumber());
            for (Serializable record : store.list(ProductRequests.DETAILS_KIND)) {
                ProductFPO product = ((ProductRequests.ProductRecord) record).product;
                if (product.getNum() != null && product.getNum().equalsIgnoreCase(item.getProductNumber())) {
                    soItem.setProductFPO(product);
                    soItem.getSalesOrderItemFPO().setDescription(product.getDescription());
                    Serializable part = store.get(PartRequests.DETAILS_KIND, product.getPartId());
                    soItem.setPartFPO(part instanceof PartRequests.PartRecord ? ((PartRequests.PartRecord) part).part : null);
                }
            }
            if (item.getDescription() != null) {
                soItem.getSalesOrderItemFPO().setDescription(item.getDescription());
            }
            for (Serializable uom : store.list(CacheListType.UOM.name())) {
                if (uom instanceof UOMFPO && ((UOMFPO) uom).getCode().equalsIgnoreCase(item.getUOMCode())) {
                    soItem.setUomId(((UOMFPO) uom).getId());
                }
            }
            soItem.setTypeID(item.getItemType());
            soItem.getSalesOrderItemFPO().setSoLineItem(item.getLineItem());
            soItem.getSalesOrderItemFPO().setQtyOrdered(item.getQuantity());
            soItem.setQuantity(item.getQuantity());
            soItem.setUnitPrice(item.getProductPrice() == null ? Money.moneyZero : item.getProductPrice());
            soItem.setTaxableFlag(item.isTaxable());
            soItem.setNote(item.getNote());
            so.getSoItems().add(soItem);
        }
        so.updateItems();
        request.addObject(KeyConst.SO_NEW, so);
        request.add("issue", salesOrder.isIssueFlag());
        EVEvent saved = dispatcher.handler("Sales Order", "saveSO").handle(request, connection);
        if (saved.isMessageException()) {
            return saved;
        }
        so = saved.getObject(KeyConst.SO_NEW, SO.class);
        salesOrder.setID(so.getSoFpo().getId());
        for (int i = 0; i < so.getSoItems().size(); i++) {
            salesOrder.getSalesOrderItems().get(i).setID(so.getSoItems().get(i).getID());
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.SO_RECORD, (SalesOrder) salesOrder);
        return reply;
    }
}
