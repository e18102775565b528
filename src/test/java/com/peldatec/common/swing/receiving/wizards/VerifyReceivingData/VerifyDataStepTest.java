/*
 * Checks the messages the receiving verify step gives for the quantities entered on a receipt
 * line. Before each test, a purchase order for 4 of one part is saved, the receiving module's
 * receipt details for it are loaded, and the first receive item is kept in a field. The step
 * helper attaches a fresh receipt with a given accepted quantity to that item, wraps it in a
 * receive-only row and builds the step on the Swing thread. Each test then reads isStepNeeded and
 * getStepInstructions.
 */
package com.peldatec.common.swing.receiving.wizards.VerifyReceivingData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import com.peldatec.client.modules.inventory.InventoryModuleTest;
import com.peldatec.client.modules.receiving.data.ReceiveItemRowData;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The receive step's checks on the quantities entered for a line of an issued PO's receipt (the
 * validation messages of the receiving job).
 */
public class VerifyDataStepTest {

    private StandInSession session;
    /**
     * The saved order's only receipt line; each call to step replaces its received receipts, so
     * calls within one test do not pile up.
     */
    private ReceiveItem item;

    @Before
    @SuppressWarnings("unchecked")
    public void receiptOfAnIssuedOrder() throws Exception {
        session = StandInSession.admin();
        PO po = new PO(session.eveManager);
        po.getPoFpo().setVendorId(1);
        POItem line = new POItem(po);
        line.getPoItemFPO().setPartId(1);
        line.getPoItemFPO().setPartNum("P1");
        line.getPoItemFPO().setUnitCost(new Money("2.00"));
        line.setQuantity(new Quantity(4));
        po.addItem(line);
        // The order must be saved first, because its receipt details are requested by its ID.
        PO.save(po, true, null, null, session.eveManager);
        EVEvent request = session.eveManager.createRequest("Receiving", "getReceiptDetails");
        request.add("Purchase Order", po.getID());
        // The reply's item list is cast unchecked, which the method's SuppressWarnings covers;
        // index 0 is the order's only line.
        item = ((List<ReceiveItem>) session.eveManager.sendAndWait(request).getObject("ReceiptItemDetails")).get(0);
    }

    @After
    public void logout() throws Exception {
        session.close();
    }

    /** The step for the line with this quantity entered as accepted. */
    private VerifyDataStep step(String accepted, boolean wholeNumbers) throws Exception {
        ReceivedReceipt receipt = FBObjectFactory.createReceiveReceipt();
        receipt.setItemType(10);
        receipt.setLocationID(1);
        receipt.setQuantity(new Quantity(accepted));
        receipt.setTracking(FBObjectFactory.createTracking());
        ReceivedReceipts receipts = FBObjectFactory.createReceiveReceipts();
        // There is a single receipt, so its accepted quantity is the only amount the step checks.
        receipts.setReceivedReceipts(new ArrayList<>(List.of(receipt)));
        item.setReceivedReceipts(receipts);
        // This is the unit's whole-number flag; when it is false, a fractional quantity such as
        // 1.5 is allowed.
        item.setUOMIntegral(wholeNumbers);
        ReceiveItemRowData row = new ReceiveItemRowData(item, ReceiveItemRowData.ReceivingRowDataType.RECEIVE_ONLY, null);
        VerifyDataStep[] made = new VerifyDataStep[1];
        // The step is built on the Swing thread, and the array carries it back to the test thread.
        session.onSwing(() -> made[0] = new VerifyDataStep(session.eveManager, row));
        return made[0];
    }

    @Test
    public void quantityRules() throws Exception {
        VerifyDataStep ok = step("4", true);
        // Accepting 4 matches the 4 ordered, so no step is needed.
        assertFalse(ok.isStepNeeded());

        // Each message ends with a newline, so the whole text is compared.
        assertEquals("You cannot enter a negative amount to receive.\n", step("-1", true).getStepInstructions());
        assertEquals("The quantity to receive must be a whole number.\n", step("1.5", true).getStepInstructions());
        // The same 1.5 on a unit that allows fractions needs no step.
        assertFalse(step("1.5", false).isStepNeeded());
        // A quantity of 0 counts as no amount entered.
        assertEquals("You must enter an amount to receive.\n", step("0", true).getStepInstructions());

        // Accepting 5 exceeds the 4 ordered, so the step is needed; only the start of the message
        // is checked, since the text goes on after the ordered amount.
        VerifyDataStep over = step("5", true);
        assertTrue(over.isStepNeeded());
        assertTrue(over.getStepInstructions().startsWith("You are trying to receive more than was ordered. Ordered : 4"));
    }

    /** A serial number typed in both the Accept and Reject panels keeps the step, quietly. */
    @Test
    public void aSerialBothAcceptedAndRejectedKeepsTheStep() throws Exception {
        // A serial tracking taken from the inventory test's fixture becomes the part's only
        // tracking.
        com.dortevia.fbo.tracking.PartTracking serial = InventoryModuleTest.serials().getTrackingItemList().get(0).getPartTracking();
        item.getPart().setPartTrackingList(new ArrayList<>(List.of(serial)));
        ReceivedReceipts receipts = FBObjectFactory.createReceiveReceipts();
        ArrayList<ReceivedReceipt> both = new ArrayList<>();
        // This makes two receipts of 1 each, of types 10 and 20, both carrying serial S-1.
        for (int type : new int[] {10, 20}) {
            ReceivedReceipt receipt = FBObjectFactory.createReceiveReceipt();
            receipt.setItemType(type);
            receipt.setLocationID(1);
            receipt.setQuantity(new Quantity(1));
            receipt.setTracking(InventoryModuleTest.serials("S-1"));
            both.add(receipt);
        }
        receipts.setReceivedReceipts(both);
        item.setReceivedReceipts(receipts);
        ReceiveItemRowData row = new ReceiveItemRowData(item, ReceiveItemRowData.ReceivingRowDataType.RECEIVE_ONLY, null);
        VerifyDataStep[] made = new VerifyDataStep[1];
        session.onSwing(() -> made[0] = new VerifyDataStep(session.eveManager, row));
        // The step stays needed, yet session.messages stays empty, so no message is shown for the
        // repeated serial.
        assertTrue(made[0].isStepNeeded());
        assertEquals(List.of(), session.messages);
    }
}
