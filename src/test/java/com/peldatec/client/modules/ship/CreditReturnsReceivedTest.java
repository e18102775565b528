package com.peldatec.client.modules.ship;

import static org.junit.Assert.assertEquals;

import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.orders.SalesOrder;
import com.dortevia.fbo.orders.SalesOrderItem;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.gui.table.FBTableModel;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.receiving.ReceivingModuleClient;
import com.peldatec.common.data.so.SO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * A credit return made by the RMA return wizard (its "Sales Order" saveSOObject) is received in
 * Receiving: the issued order's credit-return line gets a receipt (listed under type Sales Order,
 * opened from the order as its To Receive button does), and receiving it puts the part back on
 * hand and fulfils the line and the order, whose returned line is then no sold line to return.
 * With a restocking fee line beside it, the order is fulfilled once the fee is fulfilled from the
 * order (Fulfill Item, then Save).
 */
public class CreditReturnsReceivedTest {

    @Test
    public void aCreditReturnIsReceivedBackIntoStock() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PickShipData data = new PickShipData(session);
            data.stock(10);
            SO sold = data.issuedOrder(2);
            data.finish(data.pickOf(sold));
            EVEvent ship = session.eveManager.createRequest("Shipping", "shipShipmentByOrder");
            ship.add("OrderID", sold.getSoFpo().getId());
            ship.add("OrderTypeID", OrderTypeConst.SO.getId());
            session.eveManager.sendAndWait(ship);
            assertEquals(new Quantity(8), data.onHand());

            // the return wizard's credit sales order: one credit return of BOLT, issued
            SalesOrder credit = FBObjectFactory.createSalesOrder();
            credit.setCustomerID(1);
            credit.setLocationGroup("Main");
            credit.setIssueFlag(true);
            SalesOrderItem line = FBObjectFactory.createSalesOrderItem();
            line.setProductNumber("BOLT");
            line.setQuantity(new Quantity(1));
            line.setItemType(SOItemTypeConst.CREDIT_RETURN.getId());
            line.setLineItem(1);
            credit.addSalesOrderItem(line);
            EVEvent save = session.eveManager.createRequest("Sales Order", "saveSOObject");
            save.addObject(KeyConst.SO_RECORD, credit);
            int creditId = ((SalesOrder) session.eveManager.sendAndWait(save).getObject(KeyConst.SO_RECORD)).getID();

            EVEvent list = session.eveManager.createRequest("Receiving", "getList");
            list.add("OrderType", OrderTypeConst.SO.getId());
            assertEquals(1, session.eveManager.sendAndWait(list).getInt(KeyConst.RESULT_COUNT));
            // the order's To Receive opens its receipt in Receiving (the order's FOB point shown)
            session.eveManager.getCacheFBData().registerList(CacheListTypeConst.FOB_POINT, "Setup", "getFobPointCache");
            session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP, "Location Group", "getUserLocationGroupList");
            ReceivingModuleClient receiving = session.module(ReceivingModuleClient.class);
            session.onSwing(() -> {
                receiving.activateModule();
                receiving.loadReceiptForSO(creditId);
            });
            FBTableModel<?> lines = ModuleParts.field(receiving.getPnlReceivingDetails(), "mdlLineItems");
            assertEquals(1, lines.getTableData().size());

            receive(session, creditId);

            assertEquals(new Quantity(9), data.onHand());
            SO returned = SO.loadSO(creditId, null, session.eveManager, null);
            assertEquals(SOStatusConst.FULFILLED.getId(), returned.getStatus());
            assertEquals(SOItemStatusConst.FULFILLED.getId(), returned.getSoItems().get(0).getSalesOrderItemFPO().getStatusId());

            // a new RMA item's order lines of the product: the sold line only
            ProductFPO product = new ProductFPO();
            product.setId(sold.getSoItems().get(0).getSalesOrderItemFPO().getProductId());
            EVEvent soldLines = session.eveManager.createRequest("RMA", "getSOItemList");
            soldLines.addObject("productRecord", product);
            soldLines.add("customerID", 0);
            assertEquals(1, ((List<?>) session.eveManager.sendAndWait(soldLines).getObject("soItemList")).size());
        }
    }

    /** Receives the credit return's first receipt line into location 100, as Receiving's Receive does. */
    @SuppressWarnings("unchecked")
    private static void receive(StandInSession session, int creditId) {
        EVEvent details = session.eveManager.createRequest("Receiving", "getReceiptDetails");
        details.add("Sales Order", creditId);
        ReceiveItem item = ((List<ReceiveItem>) session.eveManager.sendAndWait(details).getObject("ReceiptItemDetails")).get(0);
        ReceivedReceipt accepted = FBObjectFactory.createReceiveReceipt();
        accepted.setItemType(10);
        accepted.setLocationID(100);
        accepted.setQuantity(item.getQuantity());
        ReceivedReceipts received = FBObjectFactory.createReceiveReceipts();
        received.setReceivedReceipts(new ArrayList<>(List.of(accepted)));
        item.setReceivedReceipts(received);
        EVEvent receive = session.eveManager.createRequest("Receiving", "receiveItems");
        receive.addObject("ReceiptItemDetails", new ArrayList<>(List.of(item)));
        session.eveManager.sendAndWait(receive);
    }

    /** A credit return of 2 BOLT with a restocking fee of 2 x $1.00, as the RMA return wizard makes it. */
    @Test
    public void aCreditReturnWithARestockingFeeIsFulfilledOnceTheFeeIs() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PickShipData data = new PickShipData(session);
            data.stock(10);
            SalesOrder credit = FBObjectFactory.createSalesOrder();
            credit.setCustomerID(1);
            credit.setLocationGroup("Main");
            credit.setIssueFlag(true);
            SalesOrderItem line = FBObjectFactory.createSalesOrderItem();
            line.setProductNumber("BOLT");
            line.setQuantity(new Quantity(2));
            line.setItemType(SOItemTypeConst.CREDIT_RETURN.getId());
            line.setLineItem(1);
            credit.addSalesOrderItem(line);
            SalesOrderItem fee = FBObjectFactory.createSalesOrderItem();
            fee.setDescription("Restocking Fee");
            fee.setQuantity(new Quantity(2));
            fee.setProductPrice(new Money("1.00"));
            fee.setItemType(SOItemTypeConst.MISC_SALE.getId());
            fee.setLineItem(2);
            credit.addSalesOrderItem(fee);
            EVEvent save = session.eveManager.createRequest("Sales Order", "saveSOObject");
            save.addObject(KeyConst.SO_RECORD, credit);
            int creditId = ((SalesOrder) session.eveManager.sendAndWait(save).getObject(KeyConst.SO_RECORD)).getID();
            receive(session, creditId);
            SO returned = SO.loadSO(creditId, null, session.eveManager, null);
            assertEquals(SOStatusConst.IN_PROGRESS.getId(), returned.getStatus());

            // the fee line's Fulfill Item (SOModuleClient.btnFulfillItemActionPerformed), then Save
            SalesOrderItemFPO feeLine = returned.getSoItems().get(1).getSalesOrderItemFPO();
            returned.getSoItems().get(1).setStatus(SOItemStatusConst.FULFILLED);
            feeLine.setQtyFulfilled(feeLine.getQtyToFulfill());
            returned.save(false, null, false);
            assertEquals(SOStatusConst.FULFILLED.getId(), SO.loadSO(creditId, null, session.eveManager, null).getStatus());
        }
    }
}
