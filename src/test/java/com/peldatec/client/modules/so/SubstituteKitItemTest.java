package com.peldatec.client.modules.so;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.List;

import org.junit.Test;

import standin.server.StandInSession;

/** Sales Order's Substitute Products on a kit's item, as the module swaps the new last line in. */
public class SubstituteKitItemTest {

    private static SOItem line(SO so, SOItemTypeConst type, String num) throws Exception {
        SOItem line = so.createSOItem();
        ProductFPO product = new ProductFPO();
        product.setNum(num);
        line.setProductFPO(product);
        line.setType(type);
        line.setUomId(UOMConst.EACH.getId());
        line.setUnitPrice(new Money("2.00"));
        line.setQuantity(Quantity.quantityOne);
        so.addItem(line);
        return line;
    }

    /** The kit's last item, on the order's last line, is replaced: the substitute takes its line in the kit. */
    @Test
    public void theSubstituteTakesTheKitItemsLineInItsKit() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            session.eveManager.getCacheFBData().registerList();
            SOModuleClient module = session.module(SOModuleClient.class);
            SO order = new SO(session.eveManager, true);
            SOItem kit = line(order, SOItemTypeConst.KIT, "KIT1");
            line(order, SOItemTypeConst.SALE, "WID1").setKitParentLinkRecord(kit);
            line(order, SOItemTypeConst.SALE, "GAD2").setKitParentLinkRecord(kit);
            // saved, as the module saves the order before it substitutes
            SO so = order.save(false, null, false);
            SOItem substitute = line(so, SOItemTypeConst.SALE, "SUB3");
            session.onSwing(() -> {
                ModuleParts.show(session.frame, module);
                module.activateModule();
                module.setSo(so);
                module.populateItemsTable();
                try {
                    module.substituteLastItemForAnother(3, false);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            List<SOItem> lines = so.getSoItems();
            assertEquals(3, lines.size());
            assertEquals("WID1", lines.get(1).getProductNum());
            assertSame(substitute, lines.get(2));
            // linked to the kit by its line number, negated, for the save that follows
            assertEquals(-1, substitute.getKitParentLink());
            assertEquals(0, lines.get(0).getKitParentLink());
            SO saved = so.save(false, null, false);
            assertSame(saved.getItem(1), saved.getItemByID(saved.getItem(3).getKitParentLink()));
            assertEquals(2, saved.getLinkedSOItems(saved.getItem(1).getBestID()).size());
        }
    }
}
