/*
 * Tests the drop-ship path in a single test that opens its own StandInSession and closes it with
 * try-with-resources. It creates a vendor, a customer and a part with its product, saves a
 * vendor-part association for them, and then saves an order with a drop-ship line, first unissued
 * and then issued, reading getDropShipDetails after each save. The purchase order that issuing
 * makes is loaded and checked, takes a quantity change from the line, and is then issued, received
 * and voided while the line's and order's statuses are checked at each step. partAndProduct and
 * dropShipDetails wrap the request plumbing used along the way.
 */
package com.peldatec.client.modules.so;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.vendor.VendorPartFPO;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.UOMConst;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.vendor.wizards.newvendor.NewVendorManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.receiving.Receiving;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * A drop-ship line against the stand-in server: the vendor association SODropShipChecker saves
 * for a part without a vendor; the drop-ship purchase order its order's issue makes, which the
 * line's PO tab and To PO read (getDropShipDetails) and the PO module opens; receiving that PO
 * drop ships the line.
 */
public class DropShipOrdersTest {

    /** A part with its product, as the new part wizard saves them: {part ID, product ID}. */
    private static int[] partAndProduct(StandInSession session, String num) {
        // The part is saved first: ClientPart.save fills the request, and load reads the reply so
        // clientPart then holds the server-assigned ID.
        PartFPO part = new PartFPO();
        part.setNum(num);
        part.setDescription(num);
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        part.setUomId(UOMConst.EACH.getId());
        ClientPart clientPart = new ClientPart();
        clientPart.setPartFpo(part);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        clientPart.save(request);
        clientPart.load(session.eveManager.sendAndWait(request));
        ProductFPO product = new ProductFPO();
        product.setNum(num);
        product.setActiveFlag(true);
        product.setUomId(UOMConst.EACH.getId());
        // The product request carries the new part's ID under "Part ID", linking the product to
        // it; its ID is read from the reply.
        request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", product);
        request.add("Part ID", clientPart.getId());
        return new int[] {clientPart.getId(), ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId()};
    }

    /**
     * Looks the line up by its saved ID, so the order must already be saved; an unsaved line has
     * no server ID to send.
     */
    private static EVEvent dropShipDetails(StandInSession session, SOItem line) {
        EVEvent request = session.eveManager.createRequest("Sales Order", "getDropShipDetails");
        request.add(KeyConst.SO_ITEM_ID, line.getSalesOrderItemFPO().getId());
        return session.eveManager.sendAndWait(request);
    }

    @Test
    public void aDropShipLineGetsItsVendorsPurchaseOrderWhenItsOrderIsIssued() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            NewVendorManager vendor = new NewVendorManager(session.eveManager, session.frame);
            vendor.getVendor().setName("Direct Supply");
            vendor.getAddress().setStreet("5 Supply Way");
            vendor.onFinish();
            NewCustomerManager customer = new NewCustomerManager(session.eveManager);
            customer.getCustomer().setName("Acme Retail");
            customer.getDefaultAddress().setStreet("12 Oak St");
            customer.onFinishInCustomer();
            // dsp[0] is the part ID and dsp[1] the product ID.
            int[] dsp = partAndProduct(session, "DSP");

            // "Create Vendor Association": the Vendor Part dialog's row, as SODropShipChecker saves it
            VendorPartHelper association = new VendorPartHelper(0, vendor.getID(), dsp[0]);
            association.setVendorPartNum("DS-100");
            // This last cost becomes the PO item's unit cost: 3 × 18.00 = 54.00 is checked further
            // down.
            association.setLastCost(new Money("18.00"));
            association.setUOMID(UOMConst.EACH.getId());
            association.setDefaultFlag(true);
            EVEvent save = session.eveManager.createRequest("Vendor", "saveVendorPart", "Sales Order", "SOItemDetails");
            save.add(KeyConst.PART_ID, dsp[0]);
            save.addObject("vendor", association);
            // The vendor part list below must then hold exactly this one association.
            assertEquals(102, session.eveManager.sendAndWait(save).getMessageType());
            EVEvent vendors = session.eveManager.createRequest("Part", "getVendorPartList");
            vendors.add(KeyConst.PART_ID, dsp[0]);
            assertEquals(1, session.eveManager.sendAndWait(vendors).getList(KeyConst.VENDOR_LIST, VendorPartFPO.class).size());

            // the lists the Sales Order module registers
            session.module(SOModuleClient.class);
            // The cache lists are registered after the module is created, so the order sees the
            // new customer and product.
            session.eveManager.getCacheFBData().registerList();
            SO so = new SO(session.eveManager, true);
            so.setCustomerId(customer.getID());
            Address shipTo = new Address();
            shipTo.setStreet("12 Oak St");
            // This ship-to street is what the drop-ship PO's customer address must carry.
            so.setShipTo(shipTo);
            SOItem line = so.createSOItem();
            line.setType(SOItemTypeConst.DROP_SHIP);
            line.getSalesOrderItemFPO().setProductId(dsp[1]);
            line.setUomId(UOMConst.EACH.getId());
            line.setQuantity(new Quantity(3));
            so.addItem(line);
            // The returned order replaces the local one so the later saves and lookups use the
            // saved lines and their IDs.
            so = so.save(false, null, false);
            // not issued: no purchase order, which hides the line's PO tab
            EVEvent none = dropShipDetails(session, so.getSoItems().get(0));
            // Without a PO the details request comes back as an exception with a non-empty
            // message.
            assertTrue(none.isMessageException());
            assertFalse(none.getString(KeyConst.MESSAGE).isEmpty());

            // Issuing is what makes the drop-ship purchase order.
            so = so.save(true, null, false);
            EVEvent details = dropShipDetails(session, so.getSoItems().get(0));
            assertEquals(POStatusConst.BID_REQUEST.getId(), details.getInt("status"));
            assertEquals("Direct Supply", details.getString("vendorName"));
            assertTrue(details.getString("remitAddress"), details.getString("remitAddress").contains("5 Supply Way"));
            // The PO is loaded by the number the details report, and its ID must match the "po ID"
            // they also return.
            PO po = PO.load(details.getString("num"), session.eveManager);
            assertEquals(details.getInt("po ID"), po.getID());
            assertEquals(POTypeConst.DROP_SHIP.getId(), po.getType());
            assertEquals(so.getNum(), po.getPoFpo().getCustomerSO());
            assertEquals("12 Oak St", po.getCustomerAddress().getStreet());
            assertEquals("DS-100", po.getItem(1).getPoItemFPO().getVendorPartNum());
            assertEquals(new Money("54.00"), po.getItem(1).getPoItemFPO().getTotalCost());
            EVEvent forCustomer = session.eveManager.createRequest("Purchase Order", "getCustomerFromDropShip");
            forCustomer.add(KeyConst.PO_ITEM_ID, po.getItem(1).getPoItemFPO().getId());
            assertEquals(customer.getID(), session.eveManager.sendAndWait(forCustomer).getInt(KeyConst.CUSTOMER_ID));

            // while its order is a bid request the line's quantity goes on it
            so.getSoItems().get(0).setQuantity(new Quantity(5));
            // Saved without issuing again; the PO, still a bid request, picks up the new quantity
            // of 5.
            so.save(false, null, false);
            assertEquals(new Quantity(5), PO.load(po.getNumber(), session.eveManager).getItem(1).getQuantity());

            // received in Receiving (its location chosen), the PO drop ships the line: nothing goes
            // into stock, the line and the order are fulfilled; voided, they are taken back
            po = PO.load(po.getNumber(), session.eveManager);
            PO.save(po, true, null, null, session.eveManager);
            // Location 1 is put into the store here so the receipt below has a location to name.
            session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock A", "", "Main", 1,
                    100, 0, 10, true, true));
            EVEvent lines = session.eveManager.createRequest("Receiving", "getReceiptDetails");
            lines.add("Purchase Order", po.getID());
            @SuppressWarnings("unchecked")
            ReceiveItem item = ((List<ReceiveItem>) session.eveManager.sendAndWait(lines).getObject("ReceiptItemDetails")).get(0);
            // The first pending receipt gets location 1; receiving needs a location chosen.
            item.getReceivedReceipts().getReceivedReceipts().get(0).setLocationID(1);
            EVEvent receive = session.eveManager.createRequest("Receiving", "receiveItems");
            receive.addObject("ReceiptItemDetails", new ArrayList<>(List.of(item)));
            // Receiving must succeed without an exception for the status checks below to mean
            // anything.
            assertFalse(session.eveManager.sendAndWait(receive, false).isMessageException());
            EVEvent onHand = session.eveManager.createRequest("Inventory", "getQtyInfoByLocation");
            onHand.add("Part ID", dsp[0]);
            // Receiving a drop-ship PO leaves no quantity at any location for the part.
            assertTrue(((List<?>) session.eveManager.sendAndWait(onHand).getObject("InventoryQtys")).isEmpty());
            SO shipped = SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null);
            assertEquals(SOItemStatusConst.FULFILLED.getId(), shipped.getSoItems().get(0).getSalesOrderItemFPO().getStatusId());
            assertEquals(SOStatusConst.FULFILLED.getId(), shipped.getStatus());
            EVEvent voidItems = session.eveManager.createRequest("Receiving", "voidItems");
            // Voiding names the receipt item by its ID.
            voidItems.addObject("ReceiptItemDetails", new ArrayList<>(List.of(item.getID())));
            assertEquals(Receiving.VOID_OK, session.eveManager.sendAndWait(voidItems).getInt("Void Result"));
            shipped = SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null);
            // After the void the line is back to entered and the order back to issued, undoing the
            // fulfilment.
            assertEquals(SOItemStatusConst.ENTERED.getId(), shipped.getSoItems().get(0).getSalesOrderItemFPO().getStatusId());
            assertEquals(SOStatusConst.ISSUED.getId(), shipped.getStatus());
        }
    }
}
