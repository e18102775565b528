package com.peldatec.client.modules.so;

import static com.peldatec.client.modules.ModuleParts.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.sdk.constants.PartTypeConst;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.so.dialogs.OptionsDialog;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.eve.event.EVEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * The sales order module's Options dialog against the stand-in server: its default shipping
 * product is chosen among the active products of shipping parts.
 */
public class SalesOrderOptionsAndRatesTest {

    /** A part of that type with its product, as the part and product modules save them; the product's ID. */
    private static int product(StandInSession session, String num, PartTypeConst type, boolean active) {
        PartFPO part = new PartFPO();
        part.setNum(num);
        part.setDescription(num);
        part.setTypeId(type.getId());
        ClientPart clientPart = new ClientPart();
        clientPart.setPartFpo(part);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        clientPart.save(request);
        clientPart.load(session.eveManager.sendAndWait(request));
        ProductFPO product = new ProductFPO();
        product.setNum(num);
        product.setActiveFlag(active);
        request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", product);
        request.add("Part ID", clientPart.getId());
        request.addObject("kitItemList", new ArrayList<>());
        request.addObject("associatedProductList", new ArrayList<>());
        return ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();
    }

    @Test
    public void optionsOfferTheActiveShippingProducts() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            int freight = product(session, "FREIGHT", PartTypeConst.SHIPPING, true);
            product(session, "OLD FREIGHT", PartTypeConst.SHIPPING, false);
            product(session, "BOLT", PartTypeConst.INVENTORY, true);
            SOModuleClient module = session.module(SOModuleClient.class);
            session.onSwing(() -> {
                ModuleParts.show(session.frame, module);
                module.activateModule();
                module.showOptions();
            });
            assertEquals(session.messages.toString(), 1, session.messages.size());
            List<String> offered = new ArrayList<>();
            session.onSwing(() -> {
                JLookupComboBox combo = field(new OptionsDialog(), "cboShippingProduct");
                for (int i = 0; i < combo.getItemCount(); i++) {
                    offered.add(((ListItem) combo.getItemAt(i)).getID() + ":" + combo.getItemAt(i));
                }
            });
            assertEquals(List.of("0:", freight + ":FREIGHT"), offered);
        }
    }
}
