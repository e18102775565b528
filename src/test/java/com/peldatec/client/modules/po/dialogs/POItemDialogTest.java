/*
 * Exercises POItemDialog, which edits one purchase order line, through its named fields and OK
 * button on the Swing thread. The first test builds an unsaved PO with a 2.50 line of four units,
 * clears the unit cost and clicks OK, expecting a refusal message. It then enters 3.25 and expects
 * that value written back to the line. The second test saves a part, a vendor with a cost rule of
 * 3.00 from quantity 10, and a PO for four units at 5.00. It then reloads the PO and raises the
 * quantity to 12 through the dialog.
 */
package com.peldatec.client.modules.po.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.vendor.VendorFPO;
import com.dortevia.fbo.impl.VendorCostRuleImpl;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.peldatec.client.modules.Components;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The PO module's line edit: the item dialog keeps an edited cost and refuses an empty one; on a
 * reopened order a new quantity takes the vendor's cost rule it reaches.
 */
public class POItemDialogTest {

    private StandInSession session;

    @Before
    public void login() throws Exception {
        session = StandInSession.admin();
        // The cached data lists are registered on the Swing thread before any dialog reads them.
        session.onSwing(() -> session.eveManager.getCacheFBData().registerList());
    }

    @After
    public void logout() throws Exception {
        session.close();
    }

    @Test
    public void editsTheCostAndRefusesAnEmptyOne() throws Exception {
        PO po = new PO(session.eveManager);
        po.getPoFpo().setVendorId(1);
        POItem item = new POItem(po);
        item.getPoItemFPO().setPartNum("P1");
        item.getPoItemFPO().setTypeId(POItemTypeConst.PURCHASE.getId());
        item.getPoItemFPO().setUomId(1);
        item.getPoItemFPO().setStatusId(POItemStatusConst.ENTERED.getId());
        item.getPoItemFPO().setUnitCost(new Money("2.50"));
        item.setQuantity(new Quantity(4));
        po.addItem(item);
        // A one-element array lets the lambda that runs on the Swing thread hand the new dialog
        // back to the test.
        POItemDialog[] dialog = new POItemDialog[1];
        session.onSwing(() -> {
            dialog[0] = new POItemDialog(session.frame, false, session.eveManager, null);
            dialog[0].setData(po, item, 20);
        });
        // The fields are found by their component names, so renaming them in the dialog breaks
        // these lookups.
        FBTextFieldMoney cost = Components.named(dialog[0].getContentPane(), "POItemDetailsUnitCostTxt");
        AbstractButton ok = Components.named(dialog[0].getContentPane(), "POItemDetailsOKBtn");
        // A null amount leaves the line with no unit cost, which OK has to reject.
        session.onSwing(() -> cost.setMoney(null));
        session.onSwing(ok::doClick);
        // The collected messages double as the failure text, so a missing refusal shows what was
        // said instead.
        assertTrue(session.messages.toString(), session.messages.toString().contains("You must enter a unit cost amount"));
        session.onSwing(() -> cost.setMoney(new Money("3.25")));
        session.onSwing(ok::doClick);
        // The second OK is accepted and writes 3.25 into the line's own FPO in place of 2.50.
        assertEquals(new Money("3.25"), item.getPoItemFPO().getUnitCost());
    }

    /** A saved PO opened again (PO.loadPO, as the module opens it): 12 of a part the vendor sells at $3.00 from 10 on. */
    @Test
    public void aReopenedOrdersNewQuantityTakesTheVendorsCostRule() throws Exception {
        PartFPO part = new PartFPO();
        part.setNum("P1");
        part.setDescription("Part 1");
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        part.setUomId(1);
        ClientPart clientPart = new ClientPart();
        clientPart.setPartFpo(part);
        EVEvent savePart = session.eveManager.createRequest("Part", "updatePart");
        clientPart.save(savePart);
        // The reply carries the saved part, and its new ID ties the vendor part, the cost rule and
        // the PO line together.
        int partId = ((PartFPO) session.eveManager.sendAndWait(savePart).getObject(KeyConst.PART)).getId();
        VendorFPO vendor = new VendorFPO();
        vendor.setName("Home Parts");
        VendorPartHelper vendorPart = new VendorPartHelper(0, 0, partId);
        vendorPart.setUomId(1);
        vendorPart.setVendorPartNum("HP-1");
        // Last cost 5.00 at any quantity, while the rule below lowers it to 3.00 from 10 units on:
        // 4 units stay under the rule and 12 reach it.
        vendorPart.setLastCost(new Money("5.00"));
        VendorCostRuleImpl rule = new VendorCostRuleImpl();
        rule.setPartId(partId);
        rule.setQty(new Quantity(10));
        rule.setUnitCost(new Money("3.00"));
        EVEvent saveVendor = session.eveManager.createRequest("Vendor", "updateVendor");
        saveVendor.addObject("vendor", vendor);
        saveVendor.addObject("vendor part list", new ArrayList<>(List.of(vendorPart)));
        // The vendor, its part and its cost rules go in one updateVendor request; the reply
        // returns the vendor with its ID.
        saveVendor.addObject("vendorCostRules", new ArrayList<>(List.of(rule)));
        int vendorId = ((VendorFPO) session.eveManager.sendAndWait(saveVendor).getObject("vendor")).getId();
        PO po = new PO(session.eveManager);
        po.getPoFpo().setVendorId(vendorId);
        POItem line = po.createPOItem(partId, session.eveManager);
        // The line is priced at the last cost for its first four units, below the rule's
        // threshold.
        line.getPoItemFPO().setUnitCost(new Money("5.00"));
        line.setQuantity(new Quantity(4));
        po.addItem(line);
        PO.save(po, false, null, null, session.eveManager);

        // The dialog edits the reloaded copy's line, so the check runs on what the server returned
        // rather than on the object built above.
        PO reopened = PO.loadPO(po.getID(), session.eveManager);
        POItem item = reopened.getPoItems().get(0);
        POItemDialog[] dialog = new POItemDialog[1];
        session.onSwing(() -> {
            dialog[0] = new POItemDialog(session.frame, false, session.eveManager, null);
            dialog[0].setData(reopened, item, 20);
            // Unlike the first test, the dialog is shown here, so its showing path runs before the
            // edit.
            dialog[0].showDialog();
        });
        FBTextFieldQuantity quantity = Components.named(dialog[0].getContentPane(), "POItemDetailsQuantityTxt");
        AbstractButton ok = Components.named(dialog[0].getContentPane(), "POItemDetailsOKBtn");
        // Yes is queued before OK so the prompt that the click raises gets an answer.
        session.answer("Yes");
        session.onSwing(() -> quantity.setQuantity(new Quantity(12)));
        session.onSwing(ok::doClick);
        // Quantity 12 is at least the rule's 10, so the unit cost drops from 5.00 to 3.00 and the
        // quantity to fulfil follows the edit.
        assertEquals(new Quantity(12), item.getPoItemFPO().getQtyToFulfill());
        assertEquals(new Money("3.00"), item.getPoItemFPO().getUnitCost());
    }
}
