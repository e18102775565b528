// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Purchase Order" module's requests.
package standin.server;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.fbdata.inventory.OnOrderItemsSearch;
import com.dortevia.fbdata.purchases.POSearch;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.purchasing.PurchaseOrderFPO;
import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;
import com.dortevia.fbdata.sales.SalesOrderFpo;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.fbdata.shipping.FOBPointFPO;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.inventory.IReorderReportDTO;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.logic.accounts.UtilAddress;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Purchase orders, kept whole (the client's PO with its lines) under kind "PO": search, details,
 * save (a vendor is needed; a blank number takes the next one, a number is taken once; issuing
 * needs lines, sets the status Issued and makes the order's receipt; an issued order whose lines
 * are fulfilled on it, a misc. or service line, moves to partial or fulfilled, as receiving moves
 * it; a fulfilled, closed or void order is not changed), unissue and delete (not
 * once something was received), void, close short (the chosen lines, the order too when none is
 * left open), copy (saved with the next number), the orders the Auto PO wizard makes from reorder rows, the sales order a
 * customer SO number names, a drop-ship line's customer and a part's next orders (its open purchase lines). An order's custom field values are kept by
 * field name with its saves (PO_CUSTOM_VALUES), its details list the PO record type's active fields
 * with them, and the search keeps the orders holding those it sends. The orders SO to PO and MO to PO make
 * start as the module's new order for their vendor (newPO), as the client's new order asks for
 * it when it takes its vendor (request newPO). Receiving (ReceivingRequests) moves the order's lines and status.
 */
public final class PORequests {

    static final String KIND = "PO";
    /** The custom field values of each order (by field name), by the order's ID. */
    static final String CUSTOM_VALUES_KIND = "PO_CUSTOM_VALUES";

    private final Store store;
    private final Records<PO> pos;
    private ReceivingRequests receiving;
    private PickRequests picking;
    private Dispatcher dispatcher;

    public PORequests(Store store) {
        this.store = store;
        this.pos = new Records<>(store, KIND, PO::getID, (po, id) -> po.getPoFpo().setId(id))
                .field("num", PO::getNumber)
                .field("vendorSO", po -> po.getPoFpo().getVendorSO())
                .field("customerSO", po -> po.getPoFpo().getCustomerSO());
    }

    /** The receiving requests that keep the receipts of issued orders. */
    void setReceiving(ReceivingRequests receiving) {
        this.receiving = receiving;
    }

    /** The picking requests that make the pick of an issued order's lines going out to the vendor. */
    void setPicking(PickRequests picking) {
        this.picking = picking;
    }

    public void register(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        dispatcher.register("Purchase Order", "getPOList", this::getPOList);
        dispatcher.register("Purchase Order", "getPODetails", this::getPODetails);
        dispatcher.register("Purchase Order", "savePO", this::savePO);
        dispatcher.register("Purchase Order", "unissuePO", this::unissuePO);
        dispatcher.register("Purchase Order", "deletePO", this::deletePO);
        dispatcher.register("Purchase Order", "voidPO", this::voidPO);
        dispatcher.register("Purchase Order", "closeShort", this::closeShort);
        dispatcher.register("Purchase Order", "clone", this::copyPO);
        dispatcher.register("Purchase Order", "createPOs", this::createPOs);
        dispatcher.register("Purchase Order", "newPO", (request, connection) -> details(request, newPO(store, dispatcher, request,
                connection, request.getInt(KeyConst.VENDOR_ID), request.getInt(KeyConst.LOCATION_GROUP_ID))));
        dispatcher.register("Purchase Order", "getValidPONums", this::validNumbers);
        dispatcher.register("Purchase Order", "getPO", this::getPO);
        dispatcher.register("Purchase Order", "getVendorName", this::getVendorName);
        dispatcher.register("Purchase Order", "getSoFromCustomerSo", this::getSoFromCustomerSo);
        dispatcher.register("Purchase Order", "getCustomerFromDropShip", this::getCustomerFromDropShip);
        dispatcher.register("Purchase Order", "getNextPartOrder", this::nextPartOrders);
    }

    PO load(int id) {
        return pos.load(id);
    }

    void save(PO po) {
        pos.save(po);
    }

    /** The name of the vendor in the vendor list; null when it is not there. */
    String vendorName(int vendorId) {
        Serializable vendor = store.get(CacheListType.VENDOR.name(), vendorId);
        return vendor instanceof VendorSearch ? ((VendorSearch) vendor).getName() : null;
    }

    private EVEvent getPOList(EVEvent request, ClientConnection connection) {
        List<PO> found = new ArrayList<>();
        int status = request.contains("status") ? SalesOrderRequests.choice(request, "status", POStatusConst.values()) : POStatusConst.COMBO_ALL.getId();
        String vendorName = request.contains("vendorName") ? request.getString("vendorName").toLowerCase() : "";
        // Type and location group: an ID of 0 or less (All) is no criterion.
        int type = request.contains("type") ? request.getInt("type") : 0;
        int group = request.contains(KeyConst.LOCATION_GROUP_ID) ? request.getInt(KeyConst.LOCATION_GROUP_ID) : 0;
        for (PO po : pos.find(request)) {
            if ((type > 0 && po.getType() != type) || (group > 0 && po.getPoFpo().getLocationGroupId() != group)) {
                continue;
            }
            int poStatus = po.getStatusID();
            boolean statusMatches = status == POStatusConst.COMBO_ALL.getId() || status == 0
                    || (status == POStatusConst.COMBO_ALL_OPEN.getId() && poStatus < POStatusConst.FULFILLED.getId())
                    || status == poStatus;
            String name = vendorName(po.getPoFpo().getVendorId());
            boolean vendorMatches = vendorName.isEmpty() || (name != null && name.toLowerCase().contains(vendorName));
            if (statusMatches && vendorMatches) {
                found.add(po);
            }
        }
        CustomFieldRequests.keepHolding(request, found, po -> customValues(po.getID()));
        ArrayList<POSearch> rows = new ArrayList<>();
        for (PO po : Records.page(request, found)) {
            POSearch row = new POSearch();
            row.setId(po.getID());
            row.setNum(po.getNumber());
            row.setStatus(statusName(po.getStatusID()));
            row.setVendor(vendorName(po.getPoFpo().getVendorId()));
            row.setIssuedDate(po.getPoFpo().getDateIssued());
            row.setDateScheduled(po.getPoFpo().getDateFirstShip());
            rows.add(row);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.SEARCH_RESULTS, rows);
        reply.add(KeyConst.RESULT_COUNT, found.size());
        return reply;
    }

    /**
     * A new bid request order for the vendor in the location group, as the module starts one for
     * that vendor (SO to PO and MO to PO make theirs so): the group's class and the company's
     * shipping address for it (the user its contact), the user as buyer, the vendor's default
     * carrier, payment and shipping terms and its remit-to address (else its main office one; its
     * contact there, else the vendor's name) with that address's e-mail and phone, and the first of
     * the server's FOB points, which the module would ask the user for (orders made elsewhere are
     * saved and issued without it). The request newPO answers it (vendor and location group IDs).
     */
    static PO newPO(Store store, Dispatcher dispatcher, EVEvent request, ClientConnection connection, int vendorId, int groupId) {
        PO po = new PO(null);
        PurchaseOrderFPO fpo = po.getPoFpo();
        fpo.setVendorId(vendorId);
        fpo.setLocationGroupId(groupId);
        fpo.setStatusId(POStatusConst.BID_REQUEST.getId());
        if (store.get(LocationRequests.GROUP_KIND, groupId) instanceof LocationGroup group) {
            fpo.setQbClassId(group.getDefaultQBClassID());
        }
        EVEvent ask = new EVEventImpl(request.getSource(), new EventLocation(request.getDestination().getPrimaryAddress(),
                "Company", "getCompanyLGAddress"), MesgConst.MSG_REQUEST, MesgConst.NORMAL);
        ask.add("id", groupId);
        ask.add("addressType", AddressTypeConst.SHIPPING.getId());
        Address shipTo = (Address) dispatcher.dispatch(ask, connection).getObject(KeyConst.ADDRESS);
        String user = connection.getUser() == null ? null : connection.getUser().name();
        if (shipTo != null) {
            shipTo.setType(AddressTypeConst.SHIPPING);
            po.setCustomerAddress(shipTo, user);
        }
        if (connection.getUser() != null && store.get(UserRequests.KIND, connection.getUser().id()) instanceof SysUserFpo buyer) {
            fpo.setBuyer(buyer.getDisplayName(), buyer.getId());
        }
        VendorRequests.VendorRecord vendor = (VendorRequests.VendorRecord) store.get(VendorRequests.DETAILS_KIND, vendorId);
        fpo.setCarrierId(vendor.vendor.getDefaultCarrierId());
        fpo.setPaymentTermsId(vendor.vendor.getDefaultPaymentTermsId());
        fpo.setShipTermsId(vendor.vendor.getDefaultShipTermsId());
        fpo.setFobPointId(firstFobPoint(store));
        Address remitTo = UtilAddress.getDefaultAddressesByType(vendor.addresses, AddressTypeConst.REMIT, AddressTypeConst.MAIN_OFFICE);
        if (remitTo != null) {
            remitTo.setType(AddressTypeConst.REMIT);
            AddressInformation contact = UtilAddress.getContact(remitTo.getAddressInformationList());
            po.setVendorAddress(remitTo, contact == null ? vendor.vendor.getName() : contact.getName());
            AddressInformation email = UtilAddress.getDefaultAddressInformationByType(remitTo.getAddressInformationList(), AddressInformationTypeConst.EMAIL);
            AddressInformation phone = UtilAddress.getDefaultAddressInformationByType(remitTo.getAddressInformationList(), AddressInformationTypeConst.MAIN);
            fpo.setEmail(email == null ? "" : email.getData());
            fpo.setPhone(phone == null ? "" : phone.getData());
        }
        return po;
    }

    static String statusName(int statusId) {
        POStatusConst status = POStatusConst.getConstant(statusId);
        return status == null ? "" : status.getName();
    }

    private EVEvent getPODetails(EVEvent request, ClientConnection connection) {
        PO po = null;
        if (request.contains("po ID")) {
            po = pos.load(request.getInt("po ID"));
        } else if (request.contains("num")) {
            po = findByNumber(request.getString("num"));
        }
        if (po == null) {
            return EVEventUtil.exceptionEvent(request, "Purchase Order Reference not found");
        }
        return details(request, po);
    }

    /** The order's header and its lines' records. */
    private EVEvent getPO(EVEvent request, ClientConnection connection) {
        PO po = pos.load(request.getInt("po ID"));
        if (po == null) {
            return EVEventUtil.exceptionEvent(request, "Purchase Order Reference not found");
        }
        ArrayList<PurchaseOrderItemFPO> items = new ArrayList<>();
        for (POItem poItem : po.getPoItems()) {
            items.add(poItem.getPoItemFPO());
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.PO, po.getPoFpo());
        reply.addList(KeyConst.PO_ITEM_LIST, items);
        // the order's payment terms, which reconciling reads its due date from
        reply.addObject(KeyConst.PAYMENT_TERMS, store.get(CacheListType.PAYMENT_TERM.name(), po.getPoFpo().getPaymentTermsId()));
        return reply;
    }

    /**
     * The vendor of the order with that number (VENDOR_ID; 0 without a vendor or for a number no
     * order has yet, which a new order takes); an order past issued cannot be added to.
     */
    private EVEvent getVendorName(EVEvent request, ClientConnection connection) {
        // an emptied number field sends the "%" wildcard, which is no order number
        if (request.getString("num") == null || request.getString("num").isBlank() || "%".equals(request.getString("num"))) {
            return EVEventUtil.exceptionEvent(request, "A purchase order number is needed.");
        }
        PO po = findByNumber(request.getString("num"));
        if (po != null && po.getStatusID() > POStatusConst.ISSUED.getId()) {
            return EVEventUtil.exceptionEvent(request, "The purchase order " + request.getString("num") + " is " + statusName(po.getStatusID()) + ".");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.VENDOR_ID, po == null ? 0 : po.getPoFpo().getVendorId());
        return reply;
    }

    /** The sales order (of the Sales Order module, kind "SO") with the order's customer SO number. */
    private EVEvent getSoFromCustomerSo(EVEvent request, ClientConnection connection) {
        String num = request.contains(KeyConst.SO_NUM) ? request.getString(KeyConst.SO_NUM) : "";
        for (Serializable so : store.list("SO")) {
            if (so instanceof SalesOrderFpo && num.equalsIgnoreCase(((SalesOrderFpo) so).getNum())) {
                EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
                reply.add(KeyConst.SO_NUM, ((SalesOrderFpo) so).getNum());
                return reply;
            }
        }
        String message = "There is no sales order " + num + ".";
        EVEvent refused = EVEventUtil.exceptionEvent(request, message);
        refused.add(KeyConst.MESSAGE, message);
        return refused;
    }

    /** The customer a drop-ship order's line is bought for. */
    private EVEvent getCustomerFromDropShip(EVEvent request, ClientConnection connection) {
        int itemId = request.getInt(KeyConst.PO_ITEM_ID);
        for (PO po : pos.list()) {
            for (POItem poItem : po.getPoItems()) {
                if (poItem.getPoItemFPO().getId() == itemId) {
                    EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
                    reply.add(KeyConst.CUSTOMER_ID, poItem.getPoItemFPO().getCustomerId());
                    return reply;
                }
            }
        }
        return EVEventUtil.exceptionEvent(request, "There is no purchase order line " + itemId + ".");
    }

    /**
     * The inventory details' next orders of the part "partID": the open purchase lines of it on
     * issued orders not yet fulfilled, with what is left to receive, soonest first.
     */
    private EVEvent nextPartOrders(EVEvent request, ClientConnection connection) {
        List<OnOrderItemsSearch> found = new ArrayList<>();
        for (PO po : pos.list()) {
            for (POItem poItem : po.getPoItems()) {
                PurchaseOrderItemFPO line = poItem.getPoItemFPO();
                Quantity left = left(line);
                if (po.getStatusID() >= POStatusConst.ISSUED.getId() && po.getStatusID() < POStatusConst.FULFILLED.getId()
                        && line.getTypeId() == POItemTypeConst.PURCHASE.getId() && line.getPartId() == request.getInt("partID")
                        && line.getStatusId() < POItemStatusConst.FULFILLED.getId() && left.isPositive()) {
                    found.add(new OnOrderItemsSearch(po.getID(), po.getNumber(), OrderTypeConst.PO.getId(), left,
                            line.getDateScheduledFulfillment() == null ? po.getPoFpo().getDateFirstShip() : line.getDateScheduledFulfillment(),
                            line.getNote()));
                }
            }
        }
        found.sort(Comparator.comparing(OnOrderItemsSearch::getScheduledDate, Comparator.nullsLast(Comparator.naturalOrder())));
        return Records.pageReply(request, found);
    }

    /** What of the purchase line is still to receive (none without a quantity). */
    static Quantity left(PurchaseOrderItemFPO line) {
        return line.getQtyToFulfill() == null ? Quantity.quantityZero
                : line.getQtyToFulfill().subtract(line.getQtyFulfilled() == null ? Quantity.quantityZero : line.getQtyFulfilled());
    }

    private PO findByNumber(String num) {
        for (PO po : pos.list()) {
            if (num.equalsIgnoreCase(po.getNumber())) {
                return po;
            }
        }
        return null;
    }

    /** The order's custom field values by field name, as its saves sent them. */
    @SuppressWarnings("unchecked")
    private HashMap<String, String> customValues(int poId) {
        HashMap<String, String> values = (HashMap<String, String>) store.get(CUSTOM_VALUES_KIND, poId);
        return values == null ? new HashMap<>() : values;
    }

    /**
     * The reply PO.load reads: the order, its addresses, contact and lines, its vendor's cost
     * rules (as the vendor's details give them a new order); and the PO record
     * type's active custom fields with the order's values, which the module shows.
     */
    private EVEvent details(EVEvent request, PO po) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("po", po.getPoFpo());
        if (po.getVendorAddress() != null) {
            reply.addObject("vendorAddress", po.getVendorAddress());
        }
        if (po.getCustomerAddress() != null) {
            reply.addObject("customerAddress", po.getCustomerAddress());
        }
        if (po.getVendorContact() != null) {
            reply.addObject("vendorContact", po.getVendorContact());
        }
        reply.addObject("poItems", po.getPoItems());
        Object vendor = store.get(VendorRequests.DETAILS_KIND, po.getPoFpo().getVendorId());
        if (vendor instanceof VendorRequests.VendorRecord record) {
            reply.addObject("vendorCostRules", record.costRules);
        }
        reply.addList(KeyConst.CUSTOM_FIELDS, CustomFieldRequests.withValues(store, RecordTypeConst.PO.getId(), customValues(po.getID())));
        return reply;
    }

    private EVEvent savePO(EVEvent request, ClientConnection connection) {
        PO po = (PO) request.getObject("po");
        boolean issue = request.contains("issue") && request.getBoolean("issue");
        PurchaseOrderFPO fpo = po.getPoFpo();
        if (fpo.getVendorId() <= 0) {
            return EVEventUtil.exceptionEvent(request, "The purchase order needs a vendor.");
        }
        PO saved = fpo.getId() > 0 ? pos.load(fpo.getId()) : null;
        if (saved != null && saved.getStatusID() >= POStatusConst.FULFILLED.getId()) {
            return EVEventUtil.exceptionEvent(request, "The purchase order is " + statusName(saved.getStatusID())
                    + " and can no longer be changed.");
        }
        if (fpo.getNum() == null || fpo.getNum().isBlank()) {
            fpo.setNum(nextNumber());
        }
        PO sameNumber = findByNumber(fpo.getNum());
        if (sameNumber != null && sameNumber.getID() != fpo.getId()) {
            return EVEventUtil.exceptionEvent(request, "The order number " + fpo.getNum() + " is already in use.");
        }
        if (issue && po.getPoItems().isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "A purchase order without items cannot be issued.");
        }
        if (fpo.getStatusId() == 0) {
            fpo.setStatusId(POStatusConst.BID_REQUEST.getId());
        }
        if (fpo.getDateCreated() == null) {
            fpo.setDateCreated(new Date());
        }
        // an order saved without a fulfilment date is to be fulfilled from the day it was made
        if (fpo.getDateFirstShip() == null) {
            fpo.setDateFirstShip(fpo.getDateCreated());
        }
        boolean issuing = issue && fpo.getStatusId() < POStatusConst.ISSUED.getId();
        if (issuing) {
            fpo.setStatusId(POStatusConst.ISSUED.getId());
            fpo.setDateIssued(new Date());
        }
        int line = 1;
        int nextItemId = nextItemId();
        for (POItem poItem : po.getPoItems()) {
            PurchaseOrderItemFPO item = poItem.getPoItemFPO();
            item.setPoLineItem(line++);
            if (item.getId() <= 0) {
                item.setId(nextItemId++);
            }
            if (item.getStatusId() == 0) {
                item.setStatusId(POItemStatusConst.ENTERED.getId());
            }
            if (item.getQtyFulfilled() == null) {
                item.setQtyFulfilled(Quantity.quantityZero);
            }
            poItem.recalculateTotals();
        }
        // a line fulfilled on the order itself (a misc. or service line) moves an issued order
        if (fpo.getStatusId() == POStatusConst.ISSUED.getId() || fpo.getStatusId() == POStatusConst.PARTIAL.getId()) {
            updateStatus(po);
        }
        pos.save(po);
        for (POItem poItem : po.getPoItems()) {
            poItem.getPoItemFPO().setPoId(po.getID());
        }
        if (request.contains(KeyConst.CUSTOM_FIELDS)) {
            store.put(CUSTOM_VALUES_KIND, po.getID(), CustomFieldRequests.values(request));
        }
        if (fpo.getStatusId() >= POStatusConst.ISSUED.getId() && receiving != null) {
            receiving.receiptForPO(po);
        }
        if (issuing && picking != null) {
            picking.forPurchaseOrder(po);
        }
        return details(request, po);
    }

    /**
     * Moves the order by its lines: fulfilled once every line is fulfilled, closed short or void,
     * partial once something of a line is fulfilled, else issued.
     */
    static void updateStatus(PO po) {
        boolean allDone = true;
        boolean anyFulfilled = false;
        for (POItem poItem : po.getPoItems()) {
            PurchaseOrderItemFPO line = poItem.getPoItemFPO();
            allDone &= line.getStatusId() >= POItemStatusConst.FULFILLED.getId();
            anyFulfilled |= line.getQtyFulfilled() != null && line.getQtyFulfilled().greaterThan(0);
        }
        PurchaseOrderFPO fpo = po.getPoFpo();
        if (allDone) {
            fpo.setStatusId(POStatusConst.FULFILLED.getId());
            fpo.setDateCompleted(new Date());
        } else {
            fpo.setStatusId((anyFulfilled ? POStatusConst.PARTIAL : POStatusConst.ISSUED).getId());
            fpo.setDateCompleted(null);
        }
    }

    /**
     * As many free order numbers as asked for ("qty"), from the auto-number setting the request
     * names (else the next number), which is counted up past them.
     */
    private EVEvent validNumbers(EVEvent request, ClientConnection connection) {
        String property = request.getString(KeyConst.TYPE);
        String number = store.getProperty(property);
        long next = Long.parseLong(number == null || !number.trim().matches("\\d+") ? nextNumber() : number.trim());
        ArrayList<String> numbers = new ArrayList<>();
        for (; numbers.size() < request.getInt("qty"); next++) {
            if (findByNumber(String.valueOf(next)) == null) {
                numbers.add(String.valueOf(next));
            }
        }
        store.setProperty(property, String.valueOf(next));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList("num", numbers);
        return reply;
    }

    /** The next order number: one above the highest numeric one (1001 for the first). */
    private String nextNumber() {
        long highest = 1000;
        for (PO po : pos.list()) {
            try {
                highest = Math.max(highest, Long.parseLong(po.getNumber().trim()));
            } catch (NumberFormatException | NullPointerException e) {
                // not a numeric number: it does not count
            }
        }
        return String.valueOf(highest + 1);
    }

    private int nextItemId() {
        int highest = 0;
        for (PO po : pos.list()) {
            for (POItem poItem : po.getPoItems()) {
                highest = Math.max(highest, poItem.getPoItemFPO().getId());
            }
        }
        return highest + 1;
    }

    private static boolean anyReceived(PO po) {
        for (POItem poItem : po.getPoItems()) {
            Quantity fulfilled = poItem.getPoItemFPO().getQtyFulfilled();
            if (fulfilled != null && fulfilled.greaterThan(0)) {
                return true;
            }
        }
        return false;
    }

    private EVEvent unissuePO(EVEvent request, ClientConnection connection) {
        PO po = pos.load(request.getInt("po ID"));
        if (po == null) {
            return EVEventUtil.exceptionEvent(request, "Purchase Order Reference not found");
        }
        if (po.getStatusID() != POStatusConst.ISSUED.getId()) {
            return EVEventUtil.exceptionEvent(request, "Only an issued purchase order can be unissued.");
        }
        if (anyReceived(po) || (receiving != null && receiving.anyReceived(po.getID()))) {
            return EVEventUtil.exceptionEvent(request, "Items of this purchase order have been received; it cannot be unissued.");
        }
        po.getPoFpo().setStatusId(POStatusConst.BID_REQUEST.getId());
        po.getPoFpo().setDateIssued(null);
        pos.save(po);
        if (receiving != null) {
            receiving.deleteReceiptOfPO(po.getID());
        }
        return details(request, po);
    }

    private EVEvent deletePO(EVEvent request, ClientConnection connection) {
        PurchaseOrderFPO fpo = (PurchaseOrderFPO) request.getObject("po");
        PO po = fpo == null ? null : pos.load(fpo.getId());
        if (po == null) {
            return EVEventUtil.exceptionEvent(request, "Purchase Order Reference not found");
        }
        if (anyReceived(po) || (receiving != null && receiving.anyReceived(po.getID()))) {
            return EVEventUtil.exceptionEvent(request, "Items of this purchase order have been received; it cannot be deleted.");
        }
        pos.delete(po.getID());
        store.delete(CUSTOM_VALUES_KIND, po.getID());
        if (receiving != null) {
            receiving.deleteReceiptOfPO(po.getID());
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent voidPO(EVEvent request, ClientConnection connection) {
        PurchaseOrderFPO fpo = (PurchaseOrderFPO) request.getObject("po");
        PO po = fpo == null ? null : pos.load(fpo.getId());
        if (po == null) {
            return EVEventUtil.exceptionEvent(request, "Purchase Order Reference not found");
        }
        if (anyReceived(po) || (receiving != null && receiving.anyReceived(po.getID()))) {
            return EVEventUtil.exceptionEvent(request, "Items of this purchase order have been received; it cannot be voided.");
        }
        po.getPoFpo().setStatusId(POStatusConst.VOID.getId());
        for (POItem poItem : po.getPoItems()) {
            poItem.getPoItemFPO().setStatusId(POItemStatusConst.VOID.getId());
        }
        pos.save(po);
        if (receiving != null) {
            receiving.deleteReceiptOfPO(po.getID());
        }
        return details(request, po);
    }

    @SuppressWarnings("unchecked")
    private EVEvent closeShort(EVEvent request, ClientConnection connection) {
        PurchaseOrderFPO fpo = (PurchaseOrderFPO) request.getObject("po");
        PO po = fpo == null ? null : pos.load(fpo.getId());
        if (po == null) {
            return EVEventUtil.exceptionEvent(request, "Purchase Order Reference not found");
        }
        List<Integer> itemIds = request.contains(KeyConst.PO_ITEM_LIST)
                ? (List<Integer>) request.getObject(KeyConst.PO_ITEM_LIST) : null;
        boolean open = false;
        for (POItem poItem : po.getPoItems()) {
            PurchaseOrderItemFPO item = poItem.getPoItemFPO();
            if (item.getStatusId() < POItemStatusConst.FULFILLED.getId()
                    && (itemIds == null || itemIds.contains(item.getId()))) {
                item.setStatusId(POItemStatusConst.CLOSED_SHORT.getId());
            }
            if (item.getStatusId() < POItemStatusConst.FULFILLED.getId()) {
                open = true;
            }
        }
        if (!open) {
            po.getPoFpo().setStatusId(POStatusConst.CLOSED_SHORT.getId());
            po.getPoFpo().setDateCompleted(new Date());
        }
        pos.save(po);
        if (receiving != null) {
            receiving.dropClosedLines(po);
        }
        return details(request, po);
    }

    /**
     * Orders for the reorder rows, not saved: a row naming an open order (bid request or issued)
     * adds its line to that order, the others make one new order per vendor in the location group
     * (with the number the first of its rows names), of purchase lines with the vendor's number for
     * their part. A new order starts as the module's new order for its vendor (newPO).
     */
    @SuppressWarnings("unchecked")
    private EVEvent createPOs(EVEvent request, ClientConnection connection) {
        List<IReorderReportDTO> rows = (List<IReorderReportDTO>) request.getObject("reorderData");
        int locationGroupId = request.contains(KeyConst.LOCATION_GROUP_ID) ? request.getInt(KeyConst.LOCATION_GROUP_ID) : 0;
        ArrayList<PO> made = new ArrayList<>();
        for (IReorderReportDTO row : rows == null ? new ArrayList<IReorderReportDTO>() : rows) {
            PO po = null;
            if (row.getPoNumber() != null && !row.getPoNumber().isBlank()) {
                PO named = findByNumber(row.getPoNumber());
                if (named != null && named.getStatusID() <= POStatusConst.ISSUED.getId()) {
                    po = made.stream().filter(p -> p.getID() == named.getID()).findFirst().orElse(null);
                    if (po == null) {
                        po = named;
                        made.add(po);
                    }
                }
            }
            if (po == null) {
                po = made.stream().filter(p -> p.getID() == 0 && p.getPoFpo().getVendorId() == row.getVendorID())
                        .findFirst().orElse(null);
            }
            if (po == null) {
                po = newPO(store, dispatcher, request, connection, row.getVendorID(),
                        row.getLocationGroupID() > 0 ? row.getLocationGroupID() : locationGroupId);
                po.getPoFpo().setNum(row.getPoNumber());
                made.add(po);
            }
            POItem item = new POItem(null, po);
            item.getPoItemFPO().setPartId(row.getPartID());
            item.getPoItemFPO().setPartNum(row.getPartName());
            item.getPoItemFPO().setDescription(row.getPartDesc());
            for (VendorPartHelper vendorPart : VendorRequests.vendorParts(store, row.getVendorID(), 0)) {
                if (vendorPart.getPartID() == row.getPartID()) {
                    item.getPoItemFPO().setVendorPartNum(vendorPart.getVendorPartNum());
                    break;
                }
            }
            item.getPoItemFPO().setUomId(row.getReorderUOMID());
            item.getPoItemFPO().setUnitCost(row.getUnitCost());
            item.getPoItemFPO().setStatusId(POItemStatusConst.ENTERED.getId());
            item.getPoItemFPO().setTypeId(POItemTypeConst.PURCHASE.getId());
            item.setQuantity(row.getReorderQty());
            po.addItem(item);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.PO_LIST, made);
        return reply;
    }

    /** The ID of the first active FOB point; 0 when there is none. */
    static int firstFobPoint(Store store) {
        int first = 0;
        for (Serializable each : store.list(SetupRequests.FOB_KIND)) {
            FOBPointFPO fob = (FOBPointFPO) each;
            if (fob.isActiveFlag() && (first == 0 || fob.getId() < first)) {
                first = fob.getId();
            }
        }
        return first;
    }

    /**
     * Saves a copy of the order with the next number as a bid request, its lines open again;
     * answers the copy's number (num), which the client then loads.
     */
    private EVEvent copyPO(EVEvent request, ClientConnection connection) {
        PO po = pos.load(request.getInt("po ID"));
        if (po == null) {
            return EVEventUtil.exceptionEvent(request, "Purchase Order Reference not found");
        }
        PO copy = deepCopy(po);
        PurchaseOrderFPO fpo = copy.getPoFpo();
        fpo.setId(0);
        fpo.setNum(nextNumber());
        fpo.setStatusId(POStatusConst.BID_REQUEST.getId());
        fpo.setDateIssued(null);
        fpo.setDateCompleted(null);
        fpo.setDateCreated(new Date());
        for (POItem poItem : copy.getPoItems()) {
            PurchaseOrderItemFPO item = poItem.getPoItemFPO();
            item.setId(0);
            item.setPoId(0);
            item.setStatusId(POItemStatusConst.ENTERED.getId());
            item.setQtyFulfilled(Quantity.quantityZero);
            item.setDateLastFulfillment(null);
        }
        int nextItemId = nextItemId();
        for (POItem poItem : copy.getPoItems()) {
            poItem.getPoItemFPO().setId(nextItemId++);
        }
        pos.save(copy);
        for (POItem poItem : copy.getPoItems()) {
            poItem.getPoItemFPO().setPoId(copy.getID());
        }
        EVEvent reply = details(request, copy);
        reply.add("num", fpo.getNum());
        return reply;
    }

    @SuppressWarnings("unchecked")
    static <T extends Serializable> T deepCopy(T object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot copy " + object, e);
        }
    }
}
