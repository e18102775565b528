/*
 * Checks the product module's header and unit of measure. setUp saves a PIPE part and product in
 * unit 1, registers the client list cache and shows the module, activated, in the session frame.
 * The tests then drive the module on the Swing thread and read its private header panel or its
 * named unit combo box.
 */
package com.peldatec.client.modules.product;

import static org.junit.Assert.assertEquals;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.sdk.constants.PartTypeConst;
import com.peldatec.client.modules.Components;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.common.data.UOMBase;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;

import java.util.ArrayList;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/** The product form as the product module shows it: the header of a new product and of a saved one. */
public class ProductFormTest {

    private StandInSession session;
    private ProductModuleClient module;
    private int pipe;
    /**
     * Kept so that the unit test can change this part's unit by its id.
     */
    private ClientPart pipePart;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        PartFPO part = new PartFPO();
        part.setNum("PIPE");
        part.setDescription("Pipe");
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        // The part and the product both start in unit 1.
        part.setUomId(1);
        ClientPart clientPart = pipePart = new ClientPart();
        clientPart.setPartFpo(part);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        clientPart.save(request);
        clientPart.load(session.eveManager.sendAndWait(request));
        ProductFPO product = new ProductFPO();
        product.setNum("PIPE");
        product.setDescription("Pipe");
        product.setUomId(1);
        product.setPrice(new Money("5.00"));
        request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", product);
        request.add("Part ID", clientPart.getId());
        request.addObject("kitItemList", new ArrayList<>());
        request.addObject("associatedProductList", new ArrayList<>());
        pipe = ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();
        // The list cache is registered before the module is made, as after a client login.
        session.onSwing(() -> session.eveManager.getCacheFBData().registerList());
        module = session.module(ProductModuleClient.class);
        // The frame is set and made visible before activateModule, so the module is laid out when
        // it loads.
        session.onSwing(() -> {
            session.frame.setContentPane(module);
            session.frame.setSize(1200, 800);
            session.frame.setVisible(true);
            module.activateModule();
        });
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /**
     * Finds the toolbar button by its component name and clicks it on the Swing thread.
     */
    private void click(String name) throws Exception {
        session.onSwing(() -> ((AbstractButton) Components.named(module.getToolBar(), name)).doClick());
    }

    @Test
    public void aNewProductsHeaderJoinsAnEmptyNumberAndDescription() throws Exception {
        click("ProductToolbarNewbtn");
        RefreshTitlePanel title = ModuleParts.field(module, "pnlTitle");
        // A new product's number and description are both empty, so joining them with " - " leaves
        // only the separator.
        assertEquals(" - ", title.getDetails());
        session.onSwing(() -> module.loadData(pipe));
        assertEquals("PIPE - Pipe", title.getDetails());
    }

    /** A unit made and the part changed to it while the screen is open: the product shows the part's new unit. */
    @Test
    public void thePartsNewUnitIsSelectedWhenTheProductIsOpenedAgain() throws Exception {
        // PIPE is open before its part's unit changes, so the test covers a reload of a product
        // that is already shown.
        session.onSwing(() -> module.loadData(pipe));
        UOMFPO box = new UOMFPO();
        box.setName("Case");
        box.setCode("cs");
        box.setActiveFlag(true);
        box.setUomType(1);
        EVEvent request = session.eveManager.createRequest("UOM", "updateUOM");
        request.addObject(UOMBase.KEY_UOM, box);
        // The new unit's id is read from the reply under UOMBase.KEY_UOM.
        int caseId = session.eveManager.sendAndWait(request).getObject(UOMBase.KEY_UOM, UOMFPO.class).getId();
        // as the part screen changes the unit: the product, in a unit that does not convert, takes it
        request = session.eveManager.createRequest("Part", "changeUOM");
        request.add(KeyConst.PART_ID, pipePart.getId());
        request.add(KeyConst.UOM_ID, caseId);
        session.eveManager.sendAndWait(request);

        // Loading PIPE again must select the unit the part was changed to, not the unit 1 it was
        // saved with.
        session.onSwing(() -> module.loadData(pipe));
        assertEquals(caseId, ((FBComboBox<?>) Components.named(module, "ProductGeneralUOMcbo")).getSelectedID());
    }
}
