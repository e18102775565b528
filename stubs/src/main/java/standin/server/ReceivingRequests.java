// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Receiving" module's requests.
package standin.server;

import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbdata.inventory.XoFpo;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.receiving.ReceiptFpo;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbdata.warehouse.ReceivingSearch;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.impl.TaxRateImpl;
import com.dortevia.fbo.impl.orders.TransferOrderImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import com.dortevia.fbo.shipping.Carton;
import com.dortevia.fbo.shipping.ShippingItem;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.LocationTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.ReceiptItemStatusConst;
import com.dortevia.sdk.constants.ReceiptStatusConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOStatusConst;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.fb.receiving.Receiving;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Receipts of issued purchase orders (kind "RECEIPT"): an order's receipt is made when it is
 * issued (PORequests), a line a PO line with what is left to receive (its part with its tracking).
 * Search, details (by receipt, by order), receive (the accepted quantity goes into inventory
 * (InventoryStock) at the location received and counts against the PO line, whose status and the
 * order's move to partial or fulfilled; what is left of the PO line gets a line of its own), reconcile (refused for an item whose received quantity is no longer all in its
 * locations: it has been used; a received line's landed cost moves its part's average cost, a line reconciled before it is received when it is, a received line fulfilled when it is), fulfil and void (not a reconciled or used item; the received
 * quantity leaves inventory and the PO line again); fulfil receives (as receive does) and
 * reconciles at once. A shipped transfer order gets its receipt (receive only) when receipts are
 * listed or its receipt is asked for; receiving it puts the quantity into the location chosen in
 * the to location group (the pick took it from the from group) and fulfils the TO's lines and,
 * once all are, the order. An issued sales order's credit-return lines get a receipt the same way
 * (receive only): receiving them puts the items back on hand at the location chosen and fulfils
 * the lines and, once all are, the order. A drop-ship purchase order's lines go to the customer:
 * receiving one puts nothing in stock and fulfils (drop ships) the sales order line it is bought
 * for and, once all the order's lines are, the order.
 */
public final class ReceivingRequests {

    static final String KIND = "RECEIPT";

    /** A receipt: its header, the order's number and its lines. */
    static final class Receipt implements Serializable {
        private static final long serialVersionUID = 1L;
        final ReceiptFpo fpo = new ReceiptFpo();
        String orderNum;
        int vendorId;
        /** The transfer order received (0: a PO's receipt). */
        int xoId;
        /** The sales order whose credit returns are received (0: none). */
        int soId;
        final ArrayList<ReceiveItem> items = new ArrayList<>();

        /** The receipt's ID, order number and status, as the reports' SQL view reads them. */
        public int getId() {
            return fpo.getId();
        }

        public String getOrderNum() {
            return orderNum;
        }

        public int getStatusId() {
            return fpo.getStatusId();
        }
    }

    private final Store store;
    private final Records<Receipt> receipts;
    private final PORequests pos;
    private final InventoryStock stock;
    private final Records<TransferOrderImpl> transferOrders;
    private final Records<ShipRequests.ShipRecord> shipments;

    public ReceivingRequests(Store store, PORequests pos, InventoryStock stock) {
        this.store = store;
        this.pos = pos;
        this.stock = stock;
        this.transferOrders = new Records<>(store, TORequests.KIND, TransferOrderImpl::getID, TransferOrderImpl::setID);
        this.shipments = new Records<>(store, ShipRequests.KIND, ShipRequests.ShipRecord::getId, ShipRequests.ShipRecord::setId);
        this.receipts = new Records<Receipt>(store, KIND, receipt -> receipt.fpo.getId(), (receipt, id) -> receipt.fpo.setId(id))
                .field(KeyConst.ORDER_NUM.getString(), receipt -> receipt.orderNum);
        pos.setReceiving(this);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Receiving", "getList", this::getList);
        dispatcher.register("Receiving", "getReceiptDetails", this::getReceiptDetails);
        dispatcher.register("Receiving", "receiveItems", this::receiveItems);
        dispatcher.register("Receiving", "receiveOrder", this::receiveOrder);
        dispatcher.register("Receiving", "findConsumedItems", this::findConsumedItems);
        dispatcher.register("Receiving", "reconcileItems", this::reconcileItems);
        dispatcher.register("Receiving", "fulfillItems", this::fulfillItems);
        dispatcher.register("Receiving", "voidItems", this::voidItems);
        dispatcher.register("Receiving", "createNewReceipts", this::createNewReceipts);
        dispatcher.register("Receiving", "calculateLandedCost", this::calculateLandedCost);
    }

    private Receipt receiptOfPO(int poId) {
        for (Receipt receipt : receipts.list()) {
            if (receipt.fpo.getOrderTypeId() == OrderTypeConst.PO.getId() && receipt.fpo.getPoId() == poId) {
                return receipt;
            }
        }
        return null;
    }

    /**
     * Makes the issued order's receipt, or adds the lines it lacks: a line per part line, and for a
     * line received in part one for the rest (what its lines not received yet do not hold); a line
     * of a PO line taken off the order goes, if not received or reconciled.
     */
    void receiptForPO(PO po) {
        Receipt receipt = receiptOfPO(po.getID());
        if (receipt == null) {
            receipt = new Receipt();
            receipt.fpo.setOrderTypeId(OrderTypeConst.PO.getId());
            receipt.fpo.setPoId(po.getID());
            receipt.fpo.setTypeId(10);
            receipt.fpo.setStatusId(ReceiptStatusConst.ENTERED.getId());
        }
        receipt.orderNum = po.getNumber();
        receipt.vendorId = po.getPoFpo().getVendorId();
        // a line not received nor reconciled whose PO line the order no longer has comes off
        boolean changed = receipt.items.removeIf(item -> item.getDateReceived() == null && item.getDateReconciled() == null
                && po.getPoItems().stream().noneMatch(poItem -> poItem.getPoItemFPO().getId() == item.getPoItemId()));
        int nextId = nextItemId();
        for (POItem poItem : po.getPoItems()) {
            PurchaseOrderItemFPO line = poItem.getPoItemFPO();
            if (line.getPartId() <= 0 || line.getStatusId() >= POItemStatusConst.CLOSED_SHORT.getId()) {
                continue;
            }
            Quantity left = PORequests.left(line);
            if (itemOfPOLine(receipt, line.getId()) != null) {
                left = left.subtract(waiting(receipt, line.getId()));
                if (!left.isPositive()) {
                    continue;
                }
            }
            ReceiveItem item = FBObjectFactory.createReceiveItem();
            item.setID(nextId++);
            item.setLineNum(line.getPoLineItem());
            item.setItemNum(line.getPartNum());
            item.setDescription(line.getDescription());
            if (line.getVendorPartNum() != null && !line.getVendorPartNum().isBlank()) {
                item.setVendorPartNums(new ArrayList<>(List.of(line.getVendorPartNum())));
            }
            item.setPoItemId(line.getId());
            item.setOrderTypeId(OrderTypeConst.PO.getId());
            item.setOrderType(OrderTypeConst.PO.getName());
            item.setOrderNum(po.getNumber());
            item.setOrderItemType(line.getTypeId());
            item.setPart(part(line.getPartId(), line.getPartNum(), line.getDescription()));
            int partType = poItem.getPartFPO() == null ? PartTypeConst.INVENTORY.getId() : poItem.getPartFPO().getTypeId();
            item.setPartType(PartTypeConst.getConstant(partType));
            item.setQuantity(left);
            item.setQuantityToReceive(left);
            item.setUomId(line.getUomId());
            // the UOM's name, which the receiving screen shows and checks a quantity's conversion by
            Serializable uom = store.get(CacheListType.UOM.name(), line.getUomId());
            item.setUOMName(uom instanceof UOMFPO ? ((UOMFPO) uom).getName() : null);
            Money unitCost = line.getUnitCost() == null ? Money.moneyZero : line.getUnitCost();
            item.setBilledUnitCost(unitCost);
            item.setBilledTotalCost(unitCost.multiply(left).round());
            item.setLandedUnitCost(unitCost);
            item.setOriginalUnitCost(unitCost);
            // The line's tax: its rate on the unit cost, and on what is left to receive.
            TaxRateImpl tax = new TaxRateImpl();
            tax.setID(line.getTaxId());
            tax.setRate(line.getTaxRate());
            tax.setTaxCode(poItem.getTaxCode());
            item.setTaxRate(tax);
            item.setOriginalTaxRate(tax);
            item.setUnitTaxAmount(unitCost.multiply(line.getTaxRate()));
            item.setTotalTax(unitCost.multiply(left).multiply(line.getTaxRate()).round());
            item.setDateScheduled(line.getDateScheduledFulfillment());
            item.setItemStatus(ReceiptItemStatusConst.ENTERED.getId());
            item.setItemType(10);
            receipt.items.add(item);
            changed = true;
        }
        if (changed && receipt.fpo.getId() > 0) {
            updateStatus(receipt);
        }
        receipts.save(receipt);
        for (ReceiveItem item : receipt.items) {
            item.setReceiptId(receipt.fpo.getId());
        }
    }

    /** The part of a receipt line, with its tracking, which the receiving screen asks for. */
    private Part part(int partId, String num, String description) {
        Part part = FBObjectFactory.createPart();
        part.setID(partId);
        part.setNum(num);
        part.setDescription(description);
        if (store.get(PartRequests.DETAILS_KIND, partId) instanceof PartRequests.PartRecord record) {
            part.setPartTrackingList(record.tracking);
        }
        return part;
    }

    private int nextItemId() {
        int highest = 0;
        for (Receipt receipt : receipts.list()) {
            for (ReceiveItem item : receipt.items) {
                highest = Math.max(highest, item.getID());
            }
        }
        return highest + 1;
    }

    private static ReceiveItem itemOfPOLine(Receipt receipt, int poItemId) {
        for (ReceiveItem item : receipt.items) {
            if (item.getPoItemId() == poItemId) {
                return item;
            }
        }
        return null;
    }

    /** What the receipt's lines of the PO line that are not received yet hold. */
    private static Quantity waiting(Receipt receipt, int poItemId) {
        Quantity held = Quantity.quantityZero;
        for (ReceiveItem item : receipt.items) {
            if (item.getPoItemId() == poItemId && item.getDateReceived() == null) {
                held = held.add(item.getQuantity());
            }
        }
        return held;
    }

    /** Whether anything of the order's receipt has been received. */
    boolean anyReceived(int poId) {
        Receipt receipt = receiptOfPO(poId);
        if (receipt == null) {
            return false;
        }
        for (ReceiveItem item : receipt.items) {
            if (item.getDateReceived() != null) {
                return true;
            }
        }
        return false;
    }

    /** Takes the order's lines closed short or voided off its receipt, those not received or reconciled. */
    void dropClosedLines(PO po) {
        Receipt receipt = receiptOfPO(po.getID());
        if (receipt == null) {
            return;
        }
        for (POItem poItem : po.getPoItems()) {
            if (poItem.getPoItemFPO().getStatusId() >= POItemStatusConst.CLOSED_SHORT.getId()) {
                // every line of the PO line still to receive (its rest may be a line of its own)
                receipt.items.removeIf(item -> item.getPoItemId() == poItem.getPoItemFPO().getId()
                        && item.getDateReceived() == null && item.getDateReconciled() == null);
            }
        }
        updateStatus(receipt);
        receipts.save(receipt);
    }

    void deleteReceiptOfPO(int poId) {
        Receipt receipt = receiptOfPO(poId);
        if (receipt != null) {
            receipts.delete(receipt.fpo.getId());
        }
    }

    /**
     * Makes the receipt of each shipped transfer order that has none, or adds the lines it lacks:
     * a line per item of the order's shipped shipments, for what of it no line holds yet (a line
     * received in part leaves the rest of its shipment item to a new line); a fulfilled order line
     * keeps no line still to receive (a receipt left without lines goes). It is received only
     * (type 20), into a location of the order's to location group.
     */
    private void receiptsForTransferOrders() {
        for (TransferOrderImpl to : transferOrders.list()) {
            if (to.getStatusID() < TOStatusConst.SHIPPED.getId() || to.getStatusID() > TOStatusConst.FULFILLED.getId()) {
                continue;
            }
            Receipt receipt = receiptOfTO(to.getID());
            if (receipt == null) {
                receipt = new Receipt();
                receipt.fpo.setOrderTypeId(OrderTypeConst.TO.getId());
                receipt.fpo.setTypeId(20);
                receipt.fpo.setStatusId(ReceiptStatusConst.ENTERED.getId());
                receipt.xoId = to.getID();
                receipt.orderNum = to.getTransferOrderNum();
            }
            int nextId = nextItemId();
            boolean changed = false;
            for (TransferOrderItem line : to.getItemsList()) {
                if (line.getPart() == null) {
                    continue;
                }
                if (line.getStatusID() == TOItemStatusConst.FULFILLED.getId()) {
                    // fulfilled (also as receiveOrder fulfils a whole order): nothing of it is left to receive
                    changed |= receipt.items.removeIf(item -> item.getXoItemId() == line.getTransferOrderItemID() && item.getDateReceived() == null);
                    continue;
                }
                for (ShippingItem shipItem : shipItemsOfTOLine(to, line)) {
                    Quantity left = shipItem.getQuantityShipped().subtract(onReceipt(receipt, shipItem.getID()));
                    if (!left.isPositive()) {
                        continue;
                    }
                    ReceiveItem item = FBObjectFactory.createReceiveItem();
                    item.setID(nextId++);
                    item.setLineNum(line.getLineItem());
                    item.setItemNum(line.getPart().getNum());
                    item.setDescription(line.getLineDescription());
                    item.setXoItemId(line.getTransferOrderItemID());
                    item.setShipItemId(shipItem.getID());
                    item.setOrderTypeId(OrderTypeConst.TO.getId());
                    item.setOrderType(OrderTypeConst.TO.getName());
                    item.setOrderNum(to.getTransferOrderNum());
                    item.setPart(line.getPart());
                    item.setPartType(PartTypeConst.INVENTORY);
                    item.setQuantity(left);
                    item.setQuantityToReceive(left);
                    // the line's unit (else the part's) with its name, which receiving checks the quantity by
                    int uomId = line.getUOM() != null ? line.getUOM().getUomId() : stock.part(line.getPart().getID()).getUOMId();
                    Serializable uom = store.get(CacheListType.UOM.name(), uomId);
                    item.setUomId(uomId);
                    item.setUOMName(uom instanceof UOMFPO ? ((UOMFPO) uom).getName() : null);
                    item.setBilledUnitCost(Money.moneyZero);
                    item.setBilledTotalCost(Money.moneyZero);
                    item.setLandedUnitCost(Money.moneyZero);
                    item.setOriginalUnitCost(Money.moneyZero);
                    item.setDateScheduled(line.getDateScheduled());
                    item.setItemStatus(ReceiptItemStatusConst.ENTERED.getId());
                    item.setItemType(10);
                    receipt.items.add(item);
                    changed = true;
                }
            }
            if (changed && receipt.items.isEmpty()) {
                receipts.delete(receipt.fpo.getId());
            } else if (changed) {
                updateStatus(receipt);
                receipts.save(receipt);
                for (ReceiveItem item : receipt.items) {
                    item.setReceiptId(receipt.fpo.getId());
                }
                receipts.save(receipt);
            }
        }
    }

    /**
     * Makes the receipt of each issued or in progress sales order with credit-return lines, or
     * adds the lines it lacks: a line per credit-return line of a product with a part, for what of
     * it is left to return and no line holds yet. It is received only (type 20). A line no longer
     * to return (fulfilled, closed short or void, or its order no longer open) keeps no line still
     * to receive; a receipt left without lines goes.
     */
    private void receiptsForSalesOrders() {
        for (Serializable record : store.list(SalesOrderRequests.DETAILS_KIND)) {
            SO so = (SO) record;
            boolean open = so.getStatus() == SOStatusConst.ISSUED.getId() || so.getStatus() == SOStatusConst.IN_PROGRESS.getId();
            Receipt receipt = receiptOfSO(so.getSoFpo().getId());
            if (receipt == null) {
                if (!open) {
                    continue;
                }
                receipt = new Receipt();
                receipt.fpo.setOrderTypeId(OrderTypeConst.SO.getId());
                receipt.fpo.setTypeId(20);
                receipt.fpo.setStatusId(ReceiptStatusConst.ENTERED.getId());
                receipt.soId = so.getSoFpo().getId();
            }
            receipt.orderNum = so.getNum();
            int nextId = nextItemId();
            boolean changed = false;
            for (SOItem soItem : so.getSoItems()) {
                SalesOrderItemFPO line = soItem.getSalesOrderItemFPO();
                Serializable product = store.get(ProductRequests.DETAILS_KIND, line.getProductId());
                PartRequests.PartRecord partRecord = product == null ? null
                        : (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, ((ProductRequests.ProductRecord) product).product.getPartId());
                if (line.getTypeId() != SOItemTypeConst.CREDIT_RETURN.getId() || partRecord == null) {
                    continue;
                }
                if (!open || line.getStatusId() >= SOItemStatusConst.FULFILLED.getId()) {
                    changed |= receipt.items.removeIf(item -> item.getSoItemId() == line.getId() && item.getDateReceived() == null);
                    continue;
                }
                Quantity left = ShipRequests.ordered(line).subtract(line.getQtyFulfilled() == null ? Quantity.quantityZero : line.getQtyFulfilled());
                for (ReceiveItem item : receipt.items) {
                    if (item.getSoItemId() == line.getId() && item.getDateReceived() == null) {
                        left = left.subtract(item.getQuantity());
                    }
                }
                if (!left.isPositive()) {
                    continue;
                }
                ReceiveItem item = FBObjectFactory.createReceiveItem();
                item.setID(nextId++);
                item.setLineNum(line.getSoLineItem());
                item.setItemNum(partRecord.part.getNum());
                item.setDescription(line.getDescription());
                item.setSoItemId(line.getId());
                item.setOrderTypeId(OrderTypeConst.SO.getId());
                item.setOrderType(OrderTypeConst.SO.getName());
                item.setOrderNum(so.getNum());
                item.setOrderItemType(line.getTypeId());
                item.setPart(part(partRecord.part.getId(), partRecord.part.getNum(), partRecord.part.getDescription()));
                item.setPartType(PartTypeConst.getConstant(partRecord.part.getTypeId()));
                item.setQuantity(left);
                item.setQuantityToReceive(left);
                Serializable uom = store.get(CacheListType.UOM.name(), line.getUomId());
                item.setUomId(line.getUomId());
                item.setUOMName(uom instanceof UOMFPO ? ((UOMFPO) uom).getName() : null);
                Money unitPrice = line.getUnitPrice() == null ? Money.moneyZero : line.getUnitPrice();
                item.setBilledUnitCost(unitPrice);
                item.setBilledTotalCost(unitPrice.multiply(left).round());
                item.setLandedUnitCost(unitPrice);
                item.setOriginalUnitCost(unitPrice);
                item.setDateScheduled(line.getDateScheduledFulfillment());
                item.setItemStatus(ReceiptItemStatusConst.ENTERED.getId());
                item.setItemType(10);
                receipt.items.add(item);
                changed = true;
            }
            if (changed && receipt.items.isEmpty()) {
                receipts.delete(receipt.fpo.getId());
            } else if (changed) {
                updateStatus(receipt);
                receipts.save(receipt);
                for (ReceiveItem item : receipt.items) {
                    item.setReceiptId(receipt.fpo.getId());
                }
                receipts.save(receipt);
            }
        }
    }

    private Receipt receiptOfSO(int soId) {
        for (Receipt receipt : receipts.list()) {
            if (receipt.fpo.getOrderTypeId() == OrderTypeConst.SO.getId() && receipt.soId == soId) {
                return receipt;
            }
        }
        return null;
    }

    /** The receipt's vendor, or for a sales order's the customer, as their lists name them; null for none. */
    private String partyName(Receipt receipt) {
        if (receipt.soId > 0) {
            SO so = (SO) store.get(SalesOrderRequests.DETAILS_KIND, receipt.soId);
            Serializable customer = so == null ? null : store.get(CacheListType.CUSTOMER.name(), so.getCustomerID());
            return customer instanceof CustomerSearchImpl ? ((CustomerSearchImpl) customer).getName() : null;
        }
        return pos.vendorName(receipt.vendorId);
    }

    private Receipt receiptOfTO(int xoId) {
        for (Receipt receipt : receipts.list()) {
            if (receipt.fpo.getOrderTypeId() == OrderTypeConst.TO.getId() && receipt.xoId == xoId) {
                return receipt;
            }
        }
        return null;
    }

    /** The items of the order's shipped shipments that shipped this line of the order. */
    private List<ShippingItem> shipItemsOfTOLine(TransferOrderImpl to, TransferOrderItem line) {
        List<ShippingItem> found = new ArrayList<>();
        for (ShipRequests.ShipRecord record : shipments.list()) {
            if (record.shipment.getXoId() != to.getID() || !OrderTypeConst.TO.getName().equals(record.shipment.getOrderType())
                    || record.shipment.getStatus() < ShipStatusConst.SHIPPED.getId()) {
                continue;
            }
            for (Carton carton : record.shipment.getCartons()) {
                for (ShippingItem shipItem : carton.getShippingItems()) {
                    if (shipItem.getXoItemId() == line.getTransferOrderItemID()) {
                        found.add(shipItem);
                    }
                }
            }
        }
        return found;
    }

    /** The tracking the shipment item shipped, which a transfer order's line is received with; none for another line. */
    private Tracking shippedTracking(int shipItemId) {
        for (ShipRequests.ShipRecord record : shipments.list()) {
            for (Carton carton : record.shipment.getCartons()) {
                for (ShippingItem shipItem : carton.getShippingItems()) {
                    if (shipItemId > 0 && shipItem.getID() == shipItemId && shipItem.getTracking() != null) {
                        return shipItem.getTracking();
                    }
                }
            }
        }
        return FBObjectFactory.createTracking();
    }

    /** What of the shipment item the receipt's lines hold: a received line what it took in (accepted or rejected), another its quantity. */
    private static Quantity onReceipt(Receipt receipt, int shipItemId) {
        Quantity held = Quantity.quantityZero;
        for (ReceiveItem item : receipt.items) {
            if (item.getShipItemId() != shipItemId) {
                continue;
            }
            if (item.getDateReceived() == null) {
                held = held.add(item.getQuantity());
                continue;
            }
            for (ReceivedReceipt received : received(item)) {
                if (received.getQuantity() != null) {
                    held = held.add(received.getQuantity());
                }
            }
        }
        return held;
    }

    private EVEvent getList(EVEvent request, ClientConnection connection) {
        receiptsForTransferOrders();
        receiptsForSalesOrders();
        List<Receipt> found = new ArrayList<>();
        int status = request.contains("Receipt Status ID") ? request.getInt("Receipt Status ID") : ReceiptStatusConst.ALL.getId();
        // The order type: an ID of 0 or less (All) is no criterion.
        int orderType = request.contains("OrderType") ? request.getInt("OrderType") : 0;
        String vendor = request.contains("name") ? request.getString("name").toLowerCase() : "";
        // "Status" 1 (the Items to be Received gadget): only receipts with lines still to receive
        boolean receivable = request.contains("Status") && request.getInt("Status") == 1;
        for (Receipt receipt : receipts.find(request)) {
            String vendorName = partyName(receipt);
            if ((orderType > 0 && receipt.fpo.getOrderTypeId() != orderType)
                    || (!vendor.isEmpty() && (vendorName == null || !vendorName.toLowerCase().contains(vendor)))) {
                continue;
            }
            int receiptStatus = receipt.fpo.getStatusId();
            if (receivable && receiptStatus >= ReceiptStatusConst.RECEIVED.getId()) {
                continue;
            }
            if (status == ReceiptStatusConst.ALL.getId() || status == 0 || status == receiptStatus
                    || (status == ReceiptStatusConst.ALL_OPEN.getId() && receiptStatus < ReceiptStatusConst.FULFILLED.getId())) {
                found.add(receipt);
            }
        }
        ArrayList<ReceivingSearch> rows = new ArrayList<>();
        for (Receipt receipt : Records.page(request, found)) {
            ReceivingSearch row = new ReceivingSearch();
            row.setId(receipt.fpo.getId());
            row.setOrderNum(receipt.orderNum);
            OrderTypeConst type = OrderTypeConst.getConstant(receipt.fpo.getOrderTypeId());
            row.setOrderType(type == null ? "" : type.getName());
            row.setReceiptStatus(statusName(receipt.fpo.getStatusId()));
            row.setVendorName(partyName(receipt));
            rows.add(row);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.SEARCH_RESULTS, rows);
        reply.add(KeyConst.RESULT_COUNT, found.size());
        return reply;
    }

    private static String statusName(int statusId) {
        for (ReceiptStatusConst status : ReceiptStatusConst.values()) {
            if (status.getId() == statusId) {
                return status.getName();
            }
        }
        return "";
    }

    private EVEvent getReceiptDetails(EVEvent request, ClientConnection connection) {
        receiptsForTransferOrders();
        receiptsForSalesOrders();
        Receipt receipt = null;
        if (request.contains("ReceiptID")) {
            receipt = receipts.load(request.getInt("ReceiptID"));
        } else if (request.contains("Purchase Order")) {
            receipt = receiptOfPO(request.getInt("Purchase Order"));
        } else if (request.contains("TO")) {
            receipt = receiptOfTO(request.getInt("TO"));
        } else if (request.contains("Sales Order")) {
            receipt = receiptOfSO(request.getInt("Sales Order"));
        }
        if (receipt == null) {
            return EVEventUtil.exceptionEvent(request, "There is no receipt for this order.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("OrderType", receipt.fpo.getOrderTypeId());
        reply.addObject("Receipt", receipt.fpo);
        TransferOrderImpl to = receipt.xoId > 0 ? transferOrders.load(receipt.xoId) : null;
        if (to != null) {
            reply.addObject("TO", new XoFpo(to.getID(), to.getTransferOrderNum(), to.getShipToLG() == null ? 0 : to.getShipToLG().getId(),
                    to.getDateIssued(), to.getStatusID(), to.getNote()));
            reply.add("toLocationGroup", to.getShipToLG() == null ? "" : to.getShipToLG().getName());
            reply.add("fromLocationGroup", to.getShipFromLG() == null ? "" : to.getShipFromLG().getName());
        }
        PO po = pos.load(receipt.fpo.getPoId());
        if (po != null) {
            reply.addObject("Purchase Order", po.getPoFpo());
        }
        SO so = receipt.soId > 0 ? (SO) store.get(SalesOrderRequests.DETAILS_KIND, receipt.soId) : null;
        if (so != null) {
            reply.addObject("Sales Order", so.getSoFpo());
        }
        String vendorName = partyName(receipt);
        if (vendorName != null) {
            reply.add("Vendor Name", vendorName);
        }
        for (ReceiveItem item : receipt.items) {
            if (received(item).isEmpty()) {
                // a line not received yet comes with its acceptance of all that is left, which the
                // receiving screen shows and edits
                ReceivedReceipt accept = FBObjectFactory.createReceiveReceipt();
                accept.setItemType(10);
                accept.setQuantity(item.getQuantityToReceive());
                accept.setLocationID(defaultLocation(receipt, item));
                accept.setTracking(shippedTracking(item.getShipItemId()));
                ReceivedReceipts pending = FBObjectFactory.createReceiveReceipts();
                pending.setReceivedReceipts(new ArrayList<>(List.of(accept)));
                item.setReceivedReceipts(pending);
            }
        }
        reply.addObject("ReceiptItemDetails", receipt.items);
        return reply;
    }

    /** The stored receipt and line of an item the client sends; null when it is not known. */
    private Receipt receiptOf(ReceiveItem sent) {
        Receipt receipt = receipts.load(sent.getReceiptId());
        if (receipt == null) {
            for (Receipt each : receipts.list()) {
                if (itemById(each, sent.getID()) != null) {
                    return each;
                }
            }
        }
        return receipt;
    }

    private static ReceiveItem itemById(Receipt receipt, int id) {
        for (ReceiveItem item : receipt.items) {
            if (item.getID() == id) {
                return item;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<ReceiveItem> sentItems(EVEvent request) {
        Object items = request.getObject("ReceiptItemDetails");
        return items == null ? new ArrayList<>() : (List<ReceiveItem>) items;
    }

    /**
     * Receives a whole transfer order ("OrderID") at the location sent ("Location ID"), as the
     * consignment wizard does once it has shipped it: what each line has still to fulfil is added
     * there (its pick took it from the source; the average cost stays), and the lines and the
     * order are fulfilled.
     */
    private EVEvent receiveOrder(EVEvent request, ClientConnection connection) {
        if (request.getInt("OrderType") != OrderTypeConst.TO.getId()) {
            return EVEventUtil.exceptionEvent(request, "Only a transfer order is received as a whole order.");
        }
        TransferOrderImpl to = transferOrders.load(request.getInt("OrderID"));
        if (to == null) {
            return EVEventUtil.exceptionEvent(request, "The transfer order no longer exists.");
        }
        for (TransferOrderItem item : to.getItemsList()) {
            Quantity fulfilled = item.getQuantityFulfilled() == null ? Quantity.quantityZero : item.getQuantityFulfilled();
            Quantity open = item.getQuantityToFulfill().subtract(fulfilled);
            if (item.getPart() == null || !open.isPositive()) {
                continue;
            }
            Object added = stock.add(item.getPart().getID(), request.getInt("Location ID"), null, open, null);
            if (added instanceof String) {
                return EVEventUtil.exceptionEvent(request, (String) added);
            }
            item.setQuantityFulfilled(item.getQuantityToFulfill());
            item.setStatus(TOItemStatusConst.FULFILLED);
        }
        to.setStatusID(TOStatusConst.FULFILLED.getId());
        transferOrders.save(to);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent receiveItems(EVEvent request, ClientConnection connection) {
        List<ReceiveItem> sent = sentItems(request);
        for (ReceiveItem item : sent) {
            String refused = checkReceive(item);
            if (refused != null) {
                return EVEventUtil.exceptionEvent(request, refused);
            }
            EVEvent held = serialHeld(request, item);
            if (held != null) {
                return held;
            }
        }
        for (ReceiveItem item : sent) {
            applyReceive(item);
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** Refused (InventoryRequests.serialHeld) when the item sent receives a serial number its part already holds; null when not. */
    private EVEvent serialHeld(EVEvent request, ReceiveItem item) {
        ReceiveItem stored = itemById(receiptOf(item), item.getID());
        for (ReceivedReceipt received : received(item)) {
            String held = received.getItemType() == 10 ? stock.heldSerial(stored.getPart().getID(), received.getTracking()) : null;
            if (held != null) {
                return InventoryRequests.serialHeld(request, held);
            }
        }
        return null;
    }

    /** Why the item sent cannot be received as it is; null when it can. */
    private String checkReceive(ReceiveItem item) {
        Receipt receipt = receiptOf(item);
        ReceiveItem stored = receipt == null ? null : itemById(receipt, item.getID());
        if (stored == null) {
            return "Line " + item.getLineNum() + " is not on a receipt.";
        }
        if (stored.getDateReceived() != null) {
            return "Line " + item.getLineNum() + " has already been received.";
        }
        Quantity accepted = accepted(item);
        if (accepted.isNegative()) {
            return "Line " + item.getLineNum() + ": a quantity cannot be negative.";
        }
        for (ReceivedReceipt received : received(item)) {
            if (received.getItemType() == 10 && stock.location(received.getLocationID()) == null) {
                return "Line " + item.getLineNum() + " needs a location to receive into.";
            }
        }
        if (accepted.isPositive() && stock.part(stored.getPart().getID()) == null) {
            return "Line " + item.getLineNum() + ": there is no part " + stored.getItemNum() + ".";
        }
        return null;
    }

    /** Puts what the item sent accepts into inventory (an Inventory part's) and counts it against its PO line. */
    private void applyReceive(ReceiveItem item) {
        Receipt receipt = receiptOf(item);
        ReceiveItem stored = itemById(receipt, item.getID());
        // the line keeps what it is billed with (Ref No, Bill Date...); its billed total then follows what it takes in
        keepBilled(stored, item);
        Quantity accepted = accepted(item);
        for (ReceivedReceipt received : received(item)) {
            if (received.getItemType() == 10 && received.getQuantity() != null && received.getQuantity().isPositive() && !dropShip(receipt) && stock.inventory(stored.getPart().getID())) {
                // in the part's unit, at the cost of that unit (the line's cost over the converted quantity)
                Quantity qty = inPartUnit(stored, received.getQuantity());
                stock.add(stored.getPart().getID(), received.getLocationID(), received.getTracking(), qty,
                        receipt.fpo.getOrderTypeId() == OrderTypeConst.PO.getId() ? item.getBilledUnitCost().multiply(received.getQuantity()).divide(qty) : null);
            }
        }
        stored.setReceivedReceipts(item.getReceivedReceipts());
        stored.setQuantity(accepted);
        // the line holds what it took in (its billed total follows): the rest of its PO line is a line of its own
        stored.setQuantityToReceive(accepted);
        stored.setDateReceived(item.getDateReceived() == null ? new Date() : item.getDateReceived());
        stored.setBilledUnitCost(item.getBilledUnitCost());
        if (stored.getDateReconciled() != null) {
            // reconciled before it was received: its landed cost reaches the part's value now
            land(receipt, stored, stored.getLandedUnitCost());
        }
        stored.setItemStatus((stored.getDateReconciled() != null ? ReceiptItemStatusConst.FULFILLED
                : ReceiptItemStatusConst.RECEIVED).getId());
        movePOLine(receipt, stored, accepted);
        updateStatus(receipt);
        receipts.save(receipt);
        PO po = receipt.fpo.getOrderTypeId() == OrderTypeConst.PO.getId() ? pos.load(receipt.fpo.getPoId()) : null;
        if (po != null) {
            // what of the PO line is left gets a line of its own, which keeps the line's reconcile
            int firstNew = nextItemId();
            receiptForPO(po);
            if (stored.getDateReconciled() != null) {
                for (ReceiveItem rest : receipt.items) {
                    if (rest.getID() >= firstNew && rest.getPoItemId() == stored.getPoItemId()) {
                        keepBilled(rest, stored);
                        rest.setBilledTotalCost(rest.getBilledUnitCost().multiply(rest.getQuantity()).round());
                        rest.setDateReconciled(stored.getDateReconciled());
                        rest.setItemStatus(ReceiptItemStatusConst.RECONCILED.getId());
                    }
                }
                updateStatus(receipt);
                receipts.save(receipt);
            }
        }
    }

    private static List<ReceivedReceipt> received(ReceiveItem item) {
        return item.getReceivedReceipts() == null ? new ArrayList<>() : item.getReceivedReceipts().getReceivedReceipts();
    }

    /** The quantity accepted into inventory: the received (not rejected) quantities. */
    private static Quantity accepted(ReceiveItem item) {
        Quantity accepted = Quantity.quantityZero;
        for (ReceivedReceipt received : received(item)) {
            if (received.getItemType() == 10 && received.getQuantity() != null) {
                accepted = accepted.add(received.getQuantity());
            }
        }
        return accepted;
    }

    /** Counts the quantity (negative: takes it back) against the PO line and moves the order. */
    private void movePOLine(Receipt receipt, ReceiveItem item, Quantity quantity) {
        if (receipt.xoId > 0) {
            moveTOLine(receipt, item, quantity);
            return;
        }
        if (receipt.soId > 0) {
            moveSOLine(receipt.soId, item.getSoItemId(), quantity);
            return;
        }
        PO po = pos.load(receipt.fpo.getPoId());
        if (po == null) {
            return;
        }
        for (POItem poItem : po.getPoItems()) {
            PurchaseOrderItemFPO line = poItem.getPoItemFPO();
            if (line.getId() != item.getPoItemId()) {
                continue;
            }
            Quantity fulfilled = (line.getQtyFulfilled() == null ? Quantity.quantityZero : line.getQtyFulfilled()).add(quantity);
            line.setQtyFulfilled(fulfilled);
            line.setDateLastFulfillment(new Date());
            boolean complete = line.getQtyToFulfill() != null && fulfilled.greaterThanOrEqualTo(line.getQtyToFulfill());
            line.setStatusId((complete ? POItemStatusConst.FULFILLED
                    : fulfilled.isZero() ? POItemStatusConst.ENTERED : POItemStatusConst.PARTIAL).getId());
        }
        PORequests.updateStatus(po);
        pos.save(po);
        if (po.getType() == POTypeConst.DROP_SHIP.getId()) {
            dropShipped(po, item.getPoItemId(), quantity);
        }
    }

    /** Whether the receipt is a drop-ship purchase order's, whose lines go to the customer, not into stock. */
    private boolean dropShip(Receipt receipt) {
        PO po = receipt.fpo.getOrderTypeId() == OrderTypeConst.PO.getId() ? pos.load(receipt.fpo.getPoId()) : null;
        return po != null && po.getType() == POTypeConst.DROP_SHIP.getId();
    }

    /**
     * Counts the quantity (negative: takes it back) as drop shipped on the sales order line the
     * drop-ship order's line is bought for (SalesOrderRequests.dropShip), of the order its
     * customer SO number names.
     */
    private void dropShipped(PO po, int poItemId, Quantity quantity) {
        for (int soItemId : store.ids(SalesOrderRequests.DROP_SHIP_KIND)) {
            int[] link = (int[]) store.get(SalesOrderRequests.DROP_SHIP_KIND, soItemId);
            if (link[0] != po.getID() || link[1] != poItemId) {
                continue;
            }
            for (Serializable record : store.list(SalesOrderRequests.DETAILS_KIND)) {
                if (((SO) record).getNum().equals(po.getPoFpo().getCustomerSO())) {
                    moveSOLine(((SO) record).getSoFpo().getId(), soItemId, quantity);
                }
            }
        }
    }

    /**
     * Counts the quantity (negative: takes it back) as fulfilled on the transfer order line: a line
     * received in full is fulfilled, in part partial (it may then be closed short), else shipped;
     * the order is fulfilled once all its lines are (else shipped).
     */
    private void moveTOLine(Receipt receipt, ReceiveItem item, Quantity quantity) {
        TransferOrderImpl to = transferOrders.load(receipt.xoId);
        if (to == null) {
            return;
        }
        boolean allDone = true;
        for (TransferOrderItem line : to.getItemsList()) {
            if (line.getTransferOrderItemID() == item.getXoItemId()) {
                Quantity fulfilled = (line.getQuantityFulfilled() == null ? Quantity.quantityZero : line.getQuantityFulfilled()).add(quantity);
                line.setQuantityFulfilled(fulfilled);
                boolean complete = fulfilled.greaterThanOrEqualTo(line.getQuantityToFulfill());
                line.setStatus(complete ? TOItemStatusConst.FULFILLED : fulfilled.isPositive() ? TOItemStatusConst.PARTIAL : TOItemStatusConst.SHIPPED);
                line.setDateFinished(complete ? new Date() : null);
            }
            allDone &= line.getStatusID() >= TOItemStatusConst.FULFILLED.getId();
        }
        to.setStatusID((allDone ? TOStatusConst.FULFILLED : TOStatusConst.SHIPPED).getId());
        to.setDateFinished(allDone ? new Date() : null);
        transferOrders.save(to);
    }

    /**
     * Counts the quantity (negative: takes it back) as returned on the sales order's credit-return
     * line, or drop shipped on its drop-ship line: fulfilled once all of it is, else partial
     * (entered with nothing). The order moves as shipping moves it: fulfilled once every line is
     * (the lines that follow others, discounts, subtotals, taxes, notes, associated prices and
     * kits, with it), in progress once something of it is fulfilled, else issued.
     */
    private void moveSOLine(int soId, int soItemId, Quantity quantity) {
        SO so = (SO) store.get(SalesOrderRequests.DETAILS_KIND, soId);
        if (so == null) {
            return;
        }
        for (SOItem soItem : so.getSoItems()) {
            SalesOrderItemFPO line = soItem.getSalesOrderItemFPO();
            if (line.getId() == soItemId) {
                Quantity done = (line.getQtyFulfilled() == null ? Quantity.quantityZero : line.getQtyFulfilled()).add(quantity);
                line.setQtyFulfilled(done);
                line.setDateLastFulfillment(done.isPositive() ? new Date() : null);
                line.setStatusId((!done.lessThan(ShipRequests.ordered(line)) ? SOItemStatusConst.FULFILLED
                        : done.isPositive() ? SOItemStatusConst.PARTIAL : SOItemStatusConst.ENTERED).getId());
            }
        }
        ShipRequests.settleOrder(store, so);
    }

    private static void updateStatus(Receipt receipt) {
        boolean allReceived = true;
        boolean allReconciled = true;
        for (ReceiveItem item : receipt.items) {
            allReceived &= item.getDateReceived() != null;
            allReconciled &= item.getDateReconciled() != null;
        }
        // a receive-only receipt (type 20, a transfer order's) has nothing to reconcile
        ReceiptStatusConst status = allReceived && (allReconciled || receipt.fpo.getTypeId() == 20) ? ReceiptStatusConst.FULFILLED
                : allReceived ? ReceiptStatusConst.RECEIVED
                : allReconciled ? ReceiptStatusConst.RECONCILED : ReceiptStatusConst.ENTERED;
        receipt.fpo.setStatusId(status.getId());
    }

    /**
     * The IDs of the items whose received quantity has been used since: a location it was received
     * into holds less of the part (with that tracking) than was received there.
     */
    private EVEvent findConsumedItems(EVEvent request, ClientConnection connection) {
        HashSet<Integer> consumed = new HashSet<>();
        for (ReceiveItem item : sentItems(request)) {
            if (isConsumed(item)) {
                consumed.add(item.getID());
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.ITEMS, consumed);
        return reply;
    }

    private boolean isConsumed(ReceiveItem item) {
        Receipt receipt = receiptOf(item);
        ReceiveItem stored = receipt == null ? null : itemById(receipt, item.getID());
        if (stored == null || stored.getDateReceived() == null || dropShip(receipt) || !stock.inventory(stored.getPart().getID())) {
            return false;
        }
        for (ReceivedReceipt received : received(stored)) {
            if (received.getItemType() != 10 || received.getQuantity() == null) {
                continue;
            }
            TagImpl tag = stock.find(stored.getPart().getID(), received.getLocationID(), received.getTracking());
            if (tag == null || tag.getQuantity().lessThan(inPartUnit(stored, received.getQuantity()))) {
                return true;
            }
        }
        return false;
    }

    /** The quantity of the line, in the line's unit, in its part's unit (InventoryStock.inUnit). */
    private Quantity inPartUnit(ReceiveItem item, Quantity qty) {
        return stock.inUnit(item.getUomId(), qty, item.getPart().getID());
    }

    private EVEvent reconcileItems(EVEvent request, ClientConnection connection) {
        List<ReceiveItem> sent = sentItems(request);
        for (ReceiveItem item : sent) {
            if (isConsumed(item)) {
                return EVEventUtil.exceptionEvent(request, "At least one item on this Receipt has been used and cannot be reconciled.");
            }
            if (receiptOf(item) == null || itemById(receiptOf(item), item.getID()) == null) {
                return EVEventUtil.exceptionEvent(request, "Line " + item.getLineNum() + " is not on a receipt.");
            }
        }
        for (ReceiveItem item : sent) {
            Receipt receipt = receiptOf(item);
            ReceiveItem stored = itemById(receipt, item.getID());
            land(receipt, stored, item.getLandedUnitCost());
            keepBilled(stored, item);
            stored.setDateReconciled(new Date());
            stored.setItemStatus((stored.getDateReceived() != null ? ReceiptItemStatusConst.FULFILLED
                    : ReceiptItemStatusConst.RECONCILED).getId());
            updateStatus(receipt);
            receipts.save(receipt);
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** Keeps on the line what the item sent is billed (reconciled) with: costs, Ref No, Bill Date. */
    private static void keepBilled(ReceiveItem stored, ReceiveItem item) {
        stored.setBilledUnitCost(item.getBilledUnitCost());
        stored.setBilledTotalCost(item.getBilledTotalCost());
        stored.setLandedUnitCost(item.getLandedUnitCost());
        stored.setRefNo(item.getRefNo());
        stored.setBillDate(item.getBillDate());
    }

    /**
     * Adds to the part's value the difference between the landed unit cost and the cost the line
     * was received into stock at (its billed unit cost, both per the line's unit), for what of the
     * received quantity, in the part's unit, is still on hand: its average cost moves.
     */
    private void land(Receipt receipt, ReceiveItem stored, Money landedUnitCost) {
        int partID = stored.getPart().getID();
        if (stored.getDateReceived() == null || landedUnitCost == null || receipt.fpo.getOrderTypeId() != OrderTypeConst.PO.getId()
                || dropShip(receipt) || !stock.inventory(partID)) {
            return;
        }
        Quantity received = accepted(stored);
        Quantity inStock = inPartUnit(stored, received);
        Quantity onHand = stock.onHand(partID, 0);
        Quantity landed = inStock.lessThan(onHand) ? inStock : onHand;
        if (landed.isPositive()) {
            Money added = landedUnitCost.subtract(stored.getBilledUnitCost()).multiply(received).divide(inStock).multiply(landed);
            stock.setAverageCost(partID, stock.averageCost(partID).multiply(onHand).add(added).divide(onHand));
        }
    }

    /** Receives (with the quantities and locations sent) and reconciles the items at once. */
    private EVEvent fulfillItems(EVEvent request, ClientConnection connection) {
        List<ReceiveItem> sent = sentItems(request);
        for (ReceiveItem item : sent) {
            Receipt receipt = receiptOf(item);
            ReceiveItem stored = receipt == null ? null : itemById(receipt, item.getID());
            if (stored == null) {
                return EVEventUtil.exceptionEvent(request, "Line " + item.getLineNum() + " is not on a receipt.");
            }
            if (stored.getDateReceived() == null) {
                for (ReceivedReceipt received : received(item)) {
                    if (received.getItemType() == 10 && stock.location(received.getLocationID()) == null) {
                        received.setLocationID(defaultLocation(receipt, stored));
                    }
                }
                String refused = received(item).isEmpty()
                        ? "Line " + item.getLineNum() + " needs the quantity and location it is received with." : checkReceive(item);
                if (refused != null) {
                    return EVEventUtil.exceptionEvent(request, refused);
                }
                EVEvent held = serialHeld(request, item);
                if (held != null) {
                    return held;
                }
            }
        }
        for (ReceiveItem item : sent) {
            Receipt receipt = receiptOf(item);
            ReceiveItem stored = itemById(receipt, item.getID());
            if (stored.getDateReceived() == null) {
                applyReceive(item);
            } else {
                land(receipt, stored, item.getLandedUnitCost());
                keepBilled(stored, item);
            }
            if (stored.getDateReconciled() == null) {
                stored.setDateReconciled(new Date());
            }
            stored.setItemStatus(ReceiptItemStatusConst.FULFILLED.getId());
            updateStatus(receipt);
            receipts.save(receipt);
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /**
     * Where a line is received unless another location is chosen (a line still to receive comes
     * with it, a line fulfilled without one goes there): the part's default location in the order's
     * location group (a transfer order's to group), else the group's first receivable location (0: none);
     * with the option ReceivingUseDefReceivingLoc, the group's default receiving location first.
     */
    private int defaultLocation(Receipt receipt, ReceiveItem stored) {
        TransferOrderImpl to = receipt.xoId > 0 ? transferOrders.load(receipt.xoId) : null;
        SO so = receipt.soId > 0 ? (SO) store.get(SalesOrderRequests.DETAILS_KIND, receipt.soId) : null;
        PO po = pos.load(receipt.fpo.getPoId());
        int group = to != null ? (to.getShipToLG() == null ? -1 : to.getShipToLG().getId())
                : so != null ? so.getSoFpo().getLocationGroupId() : po == null ? -1 : po.getPoFpo().getLocationGroupId();
        PartRequests.PartRecord part = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, stored.getPart().getID());
        List<?> defaults = part != null && part.defaultLocations instanceof List ? (List<?>) part.defaultLocations : List.of();
        int chosen = 0;
        int chosenRank = -1;
        for (Serializable record : Boolean.parseBoolean(store.getProperty(SystemPropertyConst.RECEIVING_USE_DEF_RECEIVING_LOC.getName()))
                ? store.list(LocationRequests.DETAILS_KIND) : List.<Serializable>of()) {
            LocationFPO location = ((LocationRequests.LocationRecord) record).location;
            if (location.getLocationGroupId() == group && location.isActiveFlag() && location.isDefaultFlag()
                    && location.getTypeId() == LocationTypeConst.RECEIVING.getId()) {
                return location.getId();
            }
        }
        for (Serializable record : store.list(CacheListType.LOCATION.name())) {
            LocationSearch location = (LocationSearch) record;
            int rank = defaults.contains(location.getId()) ? 2 : location.isReceivable() ? 1 : -1;
            if (location.getLocationGroupId() == group && location.isActive() && rank > chosenRank) {
                chosen = location.getId();
                chosenRank = rank;
            }
        }
        return chosen;
    }

    /** Adds the reconcile wizard's new lines (charges, added parts) to their receipt. */
    @SuppressWarnings("unchecked")
    private EVEvent createNewReceipts(EVEvent request, ClientConnection connection) {
        ArrayList<ReceiveItem> items = (ArrayList<ReceiveItem>) request.getObject("itemList");
        int nextId = nextItemId();
        for (ReceiveItem item : items) {
            Receipt receipt = receipts.load(item.getReceiptId());
            if (receipt == null) {
                return EVEventUtil.exceptionEvent(request, "There is no receipt for the new line " + item.getItemNum() + ".");
            }
            item.setID(nextId++);
            item.setLineNum(receipt.items.size() + 1);
            // what it takes in has a tracking (an empty one), as the lines the server makes have
            for (ReceivedReceipt received : received(item)) {
                if (received.getTracking() == null) {
                    received.setTracking(FBObjectFactory.createTracking());
                }
            }
            item.setItemStatus(ReceiptItemStatusConst.ENTERED.getId());
            receipt.items.add(item);
            receipts.save(receipt);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("itemList", items);
        return reply;
    }

    /**
     * Spreads the total of a charge line over the chosen lines by their cost or quantity (in
     * their part's unit) (LandedCostType); answers each chosen line with its share per unit as its landed unit cost.
     */
    @SuppressWarnings("unchecked")
    private EVEvent calculateLandedCost(EVEvent request, ClientConnection connection) {
        ReceiveItem charge = (ReceiveItem) request.getObject("ReceiptItemDetails");
        List<ReceiveItem> lines = (List<ReceiveItem>) request.getObject("itemList");
        String type = request.getString("LandedCostType");
        boolean byCost = "Cost".equals(type);
        if (!byCost && !"Quantity".equals(type)) {
            return EVEventUtil.exceptionEvent(request, "The landed cost can be spread by cost or by quantity, not by " + type + ".");
        }
        if (lines == null || lines.isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Select the items the cost is landed on.");
        }
        double whole = 0;
        for (ReceiveItem line : lines) {
            whole += weight(line, byCost);
        }
        if (whole <= 0) {
            return EVEventUtil.exceptionEvent(request, "The items have no " + (byCost ? "cost" : "quantity") + " to spread the cost by.");
        }
        Money total = charge.getLandedUnitCost().multiply(charge.getQuantity());
        ArrayList<ReceiveItem> shares = new ArrayList<>();
        for (ReceiveItem line : lines) {
            Money share = total.multiply(weight(line, byCost) / whole);
            line.setLandedUnitCost(share.divide(line.getQuantity()));
            shares.add(line);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("itemList", shares);
        return reply;
    }

    private double weight(ReceiveItem line, boolean byCost) {
        if (byCost) {
            return line.getBilledTotalCost() == null ? 0 : line.getBilledTotalCost().doubleValue();
        }
        return line.getQuantity() == null ? 0 : inPartUnit(line, line.getQuantity()).doubleValue();
    }

    /** Takes items back to not received; answers a Receiving code under "Void Result". */
    @SuppressWarnings("unchecked")
    private EVEvent voidItems(EVEvent request, ClientConnection connection) {
        List<Integer> ids = (List<Integer>) request.getObject("ReceiptItemDetails");
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        for (Receipt receipt : receipts.list()) {
            for (ReceiveItem item : receipt.items) {
                if (!ids.contains(item.getID())) {
                    continue;
                }
                if (item.getDateReconciled() != null) {
                    reply.add("Void Result", Receiving.VOID_RECONCILED);
                    return reply;
                }
                if (item.getDateReceived() == null) {
                    reply.add("Void Result", Receiving.VOID_NOT_RECEIVED);
                    return reply;
                }
                if (isConsumed(item)) {
                    reply.add("Void Result", Receiving.VOID_CONSUMED);
                    return reply;
                }
            }
        }
        for (Receipt receipt : receipts.list()) {
            for (ReceiveItem item : receipt.items) {
                if (ids.contains(item.getID())) {
                    Quantity received = item.getQuantity() == null ? Quantity.quantityZero : item.getQuantity();
                    for (ReceivedReceipt into : received(item)) {
                        if (into.getItemType() == 10 && into.getQuantity() != null && into.getQuantity().isPositive() && !dropShip(receipt) && stock.inventory(item.getPart().getID())) {
                            stock.remove(stock.find(item.getPart().getID(), into.getLocationID(), into.getTracking()), inPartUnit(item, into.getQuantity()));
                        }
                    }
                    movePOLine(receipt, item, Quantity.quantityZero.subtract(received));
                    // the line keeps what it held: a new line holds the rest of its PO line or shipment item
                    item.setQuantityToReceive(received);
                    item.setDateReceived(null);
                    item.setReceivedReceipts(null);
                    item.setItemStatus(ReceiptItemStatusConst.ENTERED.getId());
                }
            }
            updateStatus(receipt);
            receipts.save(receipt);
        }
        reply.add("Void Result", Receiving.VOID_OK);
        return reply;
    }
}
