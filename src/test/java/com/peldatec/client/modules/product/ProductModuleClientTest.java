/*
 * Runs the product module's screens against an admin session. setUp saves PIPE and VALVE, each
 * with its own part, registers the client list cache, then shows and activates the module in a
 * 1200 by 800 frame. Tests press toolbar buttons or menu items by name and check the outcome
 * through server calls, the server's store or named tables. A confirmation dialog is answered by
 * calling session.answer before the click that opens it. Dialog texts collect in session.messages,
 * which the assertions print when they fail.
 */
package com.peldatec.client.modules.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.impl.PricingRuleImpl;
import com.dortevia.fbo.impl.product.AssociatedProductImpl;
import com.dortevia.fbo.impl.product.KitItemImpl;
import com.dortevia.fbo.product.Product;
import com.dortevia.gui.table.FBTable;
import com.dortevia.sdk.constants.CustomerInclTypeConst;
import com.dortevia.sdk.constants.PATypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.ProductInclTypeConst;
import com.jdc.components.JTable2;
import com.peldatec.client.modules.Components;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.swing.product.panels.ProductSearchPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The product module's jobs against the stand-in server: two products searched, one opened, its
 * description saved, copied and the copy deleted; a product's Pricing tab.
 */
public class ProductModuleClientTest {

    private StandInSession session;
    private ProductModuleClient module;
    /**
     * PIPE's product id, used by loadData, rule and product.
     */
    private int pipe;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        pipe = save("PIPE", part("PIPE"));
        // VALVE is there so that the search finds two products and the copy count starts at 2.
        save("VALVE", part("VALVE"));
        // the client's list cache, as the client registers it after login
        session.onSwing(() -> session.eveManager.getCacheFBData().registerList());
        module = session.module(ProductModuleClient.class);
        session.onSwing(() -> {
            session.frame.setContentPane(module);
            session.frame.pack();
            // the size of the client's window (the save refuses a details panel laid out narrower than nothing)
            session.frame.setSize(1200, 800);
            session.frame.setVisible(true);
            module.activateModule();
        });
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void searchesOpensSavesCopiesAndDeletesProducts() throws Exception {
        ProductSearchPanel search = Components.named(module, "productSearchPanel");
        session.onSwing(search::executeSearch);
        // Both products saved in setUp are found.
        assertEquals(2, search.getPagedSearchPanel().getTblModel().getRowCount());

        session.onSwing(() -> module.loadData(pipe));
        assertEquals("PIPE", field("ProductGeneralProdNumtxt").getText());
        // No dialog has shown while PIPE was loading.
        assertTrue(session.messages.toString(), session.messages.isEmpty());
        session.onSwing(() -> field("ProductGeneralProdDescriptiontxt").setText("Copper pipe"));
        click("ProductToolbarSavebtn");
        assertEquals(session.messages.toString(), "Copper pipe", product("PIPE").getDescription());

        // The answer is queued before the click, so the copy's confirmation gets "Yes"; the
        // server's store then holds 3 products.
        session.answer("Yes");
        click("ProductToolbarCopybtn");
        assertEquals(session.messages.toString(), 3, products().size());

        session.answer("Yes");
        click("ProductToolbarDeletebtn");
        assertEquals(session.messages.toString(), 2, products().size());
        // The delete brings the store back to 2, and a message names PIPE.
        assertTrue(session.messages.toString().contains("PIPE"));
    }

    @Test
    public void inactivatesTheSelectedProductsWhichAnActiveOnlySearchLeavesOut() throws Exception {
        ProductSearchPanel search = Components.named(module, "productSearchPanel");
        session.onSwing(search::executeSearch);
        // Both products are selected, so the inactivate item acts on PIPE and VALVE.
        session.onSwing(() -> search.getPagedSearchPanel().getTable().selectAll());
        // The menu item is a private field, reached by reflection.
        Field item = ProductModuleClient.class.getDeclaredField("mniInactivate");
        item.setAccessible(true);
        // "No" answers the question about the product tree; the product is still made inactive.
        session.answer("No");
        session.onSwing(((JMenuItem) item.get(module))::doClick);
        assertEquals(false, product("PIPE").isActiveFlag());
        // the question comes from ProductModuleClient's own bundle, not its key
        assertTrue(session.messages.toString(), session.messages.toString().contains("from the product tree?"));

        // the advanced search, whose "Show Active Only" is chosen at first
        session.onSwing(() -> search.getPagedSearchPanel().executeSearch(20));
        // 0 rows shows that both selected products were made inactive and the active-only search
        // leaves them out.
        assertEquals(0, search.getPagedSearchPanel().getTblModel().getRowCount());
    }

    @Test
    public void thePricingTabListsTheProductsActiveRulesForEveryCustomer() throws Exception {
        // Three rules on PIPE: active for every customer, active for customer 1, and inactive.
        rule("Pipe sale", true, false);
        rule("Pipe for one customer", true, true);
        rule("Old pipe sale", false, false);
        session.onSwing(() -> module.loadData(pipe));
        FBTable table = ModuleParts.field(ModuleParts.field(module, "pricingPanel"), "pricingTable");
        // The inactive rule is left out, while the rule for one customer is listed, first, ahead
        // of "Pipe sale".
        assertEquals(2, table.getRowCount());
        assertEquals("Pipe for one customer", table.getValueAt(0, 0));
        assertEquals("Pipe sale", table.getValueAt(1, 0));
    }

    @Test
    public void aProductMadeInactiveAsksWhetherToTakeItFromTheProductTree() throws Exception {
        session.onSwing(() -> module.loadData(pipe));
        // Clearing the active box and saving asks the same product tree question, and "No" still
        // saves the product as inactive.
        session.onSwing(() -> ((JCheckBox) Components.named(module, "ProductGeneralActivechk")).setSelected(false));
        session.answer("No");
        click("ProductToolbarSavebtn");
        assertEquals(false, product("PIPE").isActiveFlag());
        assertTrue(session.messages.toString(), session.messages.toString().contains("from the product tree?"));
    }

    @Test
    public void aNewProductIsSavedWithoutTheSubstitutesOfTheProductShownBefore() throws Exception {
        // PIPE with TAP as its substitute
        AssociatedProductImpl substitute = new AssociatedProductImpl();
        EVEvent request = session.eveManager.createRequest("Product", "getProduct");
        request.add("ID", save("TAP", part("TAP")));
        substitute.setProduct((Product) session.eveManager.sendAndWait(request).getObject("Product"));
        request = session.eveManager.createRequest("Product", "updateProduct");
        // PIPE's saved details are sent again so that the update changes only its associated
        // products, which now hold TAP.
        request.addObject("Product", product("PIPE"));
        request.addObject("kitItemList", new ArrayList<>());
        request.addObject("associatedProductList", new ArrayList<>(List.of(substitute)));
        session.eveManager.sendAndWait(request);
        int spout = part("SPOUT");
        // The list cache is registered again after SPOUT's part is saved.
        session.onSwing(() -> session.eveManager.getCacheFBData().registerList());
        JTable2 substitutes = ModuleParts.field(module, "tblAssociatedProducts");
        session.onSwing(() -> module.loadData(pipe));
        // PIPE is shown with its one substitute before the new product is made.
        assertEquals(1, substitutes.getRowCount());

        session.onSwing(() -> module.createProductForPart(spout));
        session.onSwing(() -> field("ProductGeneralProdDescriptiontxt").setText("Spout"));
        click("ProductToolbarSavebtn");
        assertEquals(session.messages.toString(), "SPOUT", field("ProductGeneralProdNumtxt").getText());
        // The new product for SPOUT saves and shows no substitute rows, although PIPE's row was on
        // screen just before.
        assertEquals(0, substitutes.getRowCount());
    }

    @Test
    public void aProductOpenedAfterAKitIsSavedWithoutTheKitsItems() throws Exception {
        KitItemImpl item = new KitItemImpl();
        EVEvent request = session.eveManager.createRequest("Product", "getProduct");
        request.add("ID", pipe);
        item.setProduct((Product) session.eveManager.sendAndWait(request).getObject("Product"));
        // The kit holds PIPE at a default quantity of 2.
        item.setQtyDefault(new Quantity(2));
        ProductFPO kit = new ProductFPO();
        kit.setNum("PIPE KIT");
        kit.setKitFlag(true);
        request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", kit);
        request.addObject("kitItemList", new ArrayList<>(List.of(item)));
        request.addObject("associatedProductList", new ArrayList<>());
        int kitId = ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();
        session.onSwing(() -> module.loadData(kitId));
        // The kit is loaded before PIPE so that the save runs on a screen that last showed a kit.
        session.onSwing(() -> module.loadData(pipe));
        click("ProductToolbarSavebtn");
        // PIPE is on the kit, and no kit itself
        JTable2 usedOnKits = ModuleParts.field(module, "tblUsedOnKit");
        // After the save, PIPE's used-on-kit table still lists the one kit.
        assertEquals(session.messages.toString(), 1, usedOnKits.getRowCount());
    }

    /** A 10% markdown rule for PIPE, as the pricing rule module saves it. */
    private void rule(String name, boolean active, boolean oneCustomer) {
        PricingRuleImpl rule = new PricingRuleImpl();
        rule.setName(name);
        rule.setActive(active);
        rule.setProductInclType(ProductInclTypeConst.PRODUCT);
        rule.setProductInclID(pipe);
        if (oneCustomer) {
            rule.setCustomerInclType(CustomerInclTypeConst.CUSTOMER);
            rule.setCustomerInclID(1);
        }
        rule.setPaApplies(true);
        rule.setPaTypeID(PATypeConst.MARKDOWN);
        rule.setPaPercent(new Percent(0.1));
        EVEvent request = session.eveManager.createRequest("Pricing Rule", "savePricing");
        request.addObject("pricing data", rule);
        assertTrue(!session.eveManager.sendAndWait(request).isMessageException());
    }

    private int part(String num) {
        PartFPO part = new PartFPO();
        part.setNum(num);
        part.setDescription(num);
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        part.setUomId(1);
        // Each part gets unit 1 and a standard cost of 1.00; returns the saved part's id.
        part.setStdCost(new Money("1.00"));
        ClientPart clientPart = new ClientPart();
        clientPart.setPartFpo(part);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        clientPart.save(request);
        clientPart.load(session.eveManager.sendAndWait(request));
        return clientPart.getId();
    }

    /**
     * Saves an active product at 5.00 in unit 1 for the part, with empty kit and associated
     * product lists, and returns its id.
     */
    private int save(String num, int partId) {
        ProductFPO product = new ProductFPO();
        product.setNum(num);
        product.setDescription(num);
        product.setActiveFlag(true);
        product.setUomId(1);
        product.setPrice(new Money("5.00"));
        EVEvent request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", product);
        request.add("Part ID", partId);
        request.addObject("kitItemList", new ArrayList<>());
        request.addObject("associatedProductList", new ArrayList<>());
        return ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();
    }

    private List<Serializable> products() {
        // Reads the server's store directly, so every saved product counts, including a copy.
        return session.server.getStore().list("PRODUCT_DETAILS");
    }

    /**
     * Always loads PIPE's id and asserts that its number is num, so the record under that id is
     * checked to still be PIPE.
     */
    private ProductFPO product(String num) {
        EVEvent request = session.eveManager.createRequest("Product", "getProductDetails");
        request.add("ID", pipe);
        ProductFPO product = (ProductFPO) session.eveManager.sendAndWait(request).getObject("Product");
        assertEquals(num, product.getNum());
        return product;
    }

    private JTextComponent field(String name) {
        // Looks up the text field by name inside the module's partTabbedPane.
        return Components.named(Components.named(module, "partTabbedPane"), name);
    }

    /**
     * A click that ends in InvocationTargetException is swallowed so that the test can go on to
     * its assertions.
     */
    private void click(String name) throws Exception {
        try {
            session.onSwing(() -> ((AbstractButton) Components.named(module.getToolBar(), name)).doClick());
        } catch (InvocationTargetException e) {
            // the error dialog has shown (see session.messages)
        }
    }
}
