package com.peldatec.client.modules.po.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.peldatec.client.modules.Components;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The PO module's line edit: the item dialog keeps an edited cost and refuses an empty one.
 */
public class POItemDialogTest {

    private StandInSession session;

    @Before
    public void login() throws Exception {
        session = StandInSession.admin();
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
        POItemDialog[] dialog = new POItemDialog[1];
        session.onSwing(() -> {
            dialog[0] = new POItemDialog(session.frame, false, session.eveManager, null);
            dialog[0].setData(po, item, 20);
        });
        FBTextFieldMoney cost = Components.named(dialog[0].getContentPane(), "POItemDetailsUnitCostTxt");
        AbstractButton ok = Components.named(dialog[0].getContentPane(), "POItemDetailsOKBtn");
        session.onSwing(() -> cost.setMoney(null));
        session.onSwing(ok::doClick);
        assertTrue(session.messages.toString(), session.messages.toString().contains("You must enter a unit cost amount"));
        session.onSwing(() -> cost.setMoney(new Money("3.25")));
        session.onSwing(ok::doClick);
        assertEquals(new Money("3.25"), item.getPoItemFPO().getUnitCost());
    }
}
