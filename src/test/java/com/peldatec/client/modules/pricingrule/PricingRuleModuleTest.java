/*
 * Runs the pricing rule module's server calls through an admin session: the helpers save parts and
 * products first, then a pricing rule or associated price type is saved and read back through the
 * pricing list, the adjust prices wizard, the new prices panel and the product price calls. Every
 * request goes through send or straight through session.eveManager, and each answer is read from
 * the reply event by its key. setUp makes a fresh session for each test and tearDown closes it.
 * Swing objects are built inside session.onSwing, and one-element lists carry them back out of the
 * lambda.
 */
package com.peldatec.client.modules.pricingrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.brains.sales.PricingManager;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.sales.AssocPriceTypeFPO;
import com.dortevia.fbdata.warehouse.ProductPriceFlo;
import com.dortevia.fbo.PricingRule;
import com.dortevia.fbo.impl.PricingRuleImpl;
import com.dortevia.fbo.impl.product.AssociatedPriceImpl;
import com.dortevia.fbo.product.AssociatedPrice;
import com.dortevia.sdk.constants.PATypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.ProductInclTypeConst;
import com.jdc.components.NodeItem;
import com.peldatec.client.modules.pricingrule.panels.NewPricesPanel;
import com.peldatec.common.data.producttree.TreeNodeData;
import com.peldatec.client.modules.pricingrule.wizards.updateProductPrices.UpdateProductPricesWizard;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The pricing rule jobs against the stand-in server: a rule saved and listed by the adjust prices
 * wizard, the price it gives the product it names, the new price saved; then the name rules.
 */
public class PricingRuleModuleTest {

    /**
     * Set by setUp before each test and closed by tearDown; every helper reaches the server
     * through its eveManager.
     */
    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /**
     * Sends one request and waits for the reply, which callers read for an object, an error
     * message or isMessageException. An Integer value goes through add(key, int) and anything else
     * through addObject. For example, send(..., "ID", saved.getId()) autoboxes the int and takes
     * the int branch.
     */
    private EVEvent send(String module, String method, String key, java.io.Serializable value) {
        EVEvent request = session.eveManager.createRequest(module, method);
        if (value instanceof Integer) {
            request.add(key, ((Integer) value).intValue());
        } else {
            request.addObject(key, value);
        }
        return session.eveManager.sendAndWait(request);
    }

    /** A saved part and its product at the price. */
    private int product(String num, String price) {
        // The part is saved first because the product request names it by "Part ID".
        // ClientPart.load reads the reply so that getId returns the saved part's id.
        PartFPO part = new PartFPO();
        part.setNum(num);
        part.setDescription(num);
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        ClientPart clientPart = new ClientPart();
        clientPart.setPartFpo(part);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        clientPart.save(request);
        clientPart.load(session.eveManager.sendAndWait(request));
        ProductFPO product = new ProductFPO();
        product.setNum(num);
        product.setPrice(new Money(price));
        request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", product);
        request.add("Part ID", clientPart.getId());
        // Returns the id the server gave the saved product.
        return ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();
    }

    /**
     * An active 10% markdown on the one product whose id is given, with no customer set. On a
     * 20.00 product it gives 20.00 × (1 − 0.1) = 18.00.
     */
    private PricingRuleImpl rule(String name, int productId) {
        PricingRuleImpl rule = new PricingRuleImpl();
        rule.setName(name);
        rule.setActive(true);
        rule.setProductInclType(ProductInclTypeConst.PRODUCT);
        rule.setProductInclID(productId);
        rule.setPaApplies(true);
        rule.setPaTypeID(PATypeConst.MARKDOWN);
        rule.setPaPercent(new Percent(0.1));
        return rule;
    }

    /** The prices of the product for a customer, as a sales order item asks for them. */
    private PricingManager pricingManager(int productId) {
        // Passes 1 under "customer data" and reads the PricingManager from the "pricing manager"
        // key of the reply.
        EVEvent request = session.eveManager.createRequest("Pricing Rule", "getPricingList");
        request.add("product", productId);
        request.add("customer data", 1);
        return (PricingManager) session.eveManager.sendAndWait(request).getObject("pricing manager");
    }

    @Test
    public void aRuleIsSavedListedAndPricesItsProduct() throws Exception {
        // GADGET is saved as well, so the assertNull below shows that the rule prices only the
        // product it names.
        int widget = product("WIDGET", "20.00");
        int gadget = product("GADGET", "50.00");
        PricingRule saved = (PricingRule) send("Pricing Rule", "savePricing", "pricing data", rule("Widget sale", widget)).getObject("pricing data");
        assertTrue(saved.getId() > 0);
        assertNotNull(pricingManager(widget).getPricingRule(saved.getId()));
        assertNull(pricingManager(gadget).getPricingRule(saved.getId()));

        // The assertions right after read wizard.get(0), so they rely on onSwing returning only
        // once its block has run.
        List<UpdateProductPricesWizard> wizard = new ArrayList<>();
        session.onSwing(() -> wizard.add(new UpdateProductPricesWizard(session.frame, session.eveManager)));
        // The wizard lists the saved rules as soon as it is constructed, with no further call, and
        // only one has been saved.
        assertEquals(1, wizard.get(0).getPricingRules().size());
        assertEquals("Widget sale", wizard.get(0).getPricingRule(saved.getId()).getName());

        // the new prices the wizard's and the module's panel list for the rule
        List<NewPricesPanel> panel = new ArrayList<>();
        // setEveModule is called before setPricingRule, and the row list is checked only after
        // both.
        session.onSwing(() -> {
            panel.add(new NewPricesPanel());
            panel.get(0).setEveModule(session.eveManager);
            panel.get(0).setPricingRule(saved);
        });
        assertEquals(1, panel.get(0).getProductPriceRowDataList().size());
        // the panel names the rule above its products
        assertEquals("Widget sale", ((javax.swing.JLabel) com.peldatec.client.modules.ModuleParts.field(panel.get(0), "pricingRuleLabel")).getText());
        // saved.getId() is boxed to Integer, so "ID" is sent as an int; the rows come back under
        // KeyConst.SEARCH_RESULTS.
        EVEvent prices = send("Pricing Rule", "getPricingRuleProducts", "ID", saved.getId());
        @SuppressWarnings("unchecked")
        List<ProductPriceFlo> rows = (List<ProductPriceFlo>) prices.getObject(KeyConst.SEARCH_RESULTS);
        // 20.00 less the 10% markdown is 18.00, compared as doubles within 0.001.
        assertEquals(new Money("18.00").doubleValue(), rows.get(0).getNewPrice().doubleValue(), 0.001);

        // Copied into an ArrayList because send takes a Serializable and the List type does not
        // declare it.
        ArrayList<ProductPriceFlo> confirmed = new ArrayList<>(rows);
        send("Pricing Rule", "saveProductPrices", "ProductPriceFlos", confirmed);
        // Reloading the product shows that saveProductPrices wrote the new price onto the product
        // itself.
        ProductFPO reloaded = (ProductFPO) send("Product", "getProductDetails", "ID", widget).getObject("Product");
        assertEquals(18.0, reloaded.getPrice().doubleValue(), 0.001);
    }

    /** A product tree node added under the parent (0: the root), as the product tree adds it. */
    private int treeNode(String name, int parentId, int productId) {
        // Passing productId 0 makes a category node, and parentId 0 puts the node at the root.
        // Returns the node id from the reply.
        EVEvent request = session.eveManager.createRequest("Product", "updateTreeNode");
        request.addObject("TreeNode", new NodeItem(new TreeNodeData(name, null, parentId, productId)));
        return ((NodeItem) session.eveManager.sendAndWait(request).getObject("TreeNode")).getId();
    }

    @Test
    public void aRuleOnACategoryListsTheProductsUnderIt() {
        // GADGET is saved outside the tree, so the single row expected below shows that only
        // products under the chosen node are listed.
        int screws = product("SCREW-BAG", "4.50");
        product("GADGET", "50.00");
        int hardware = treeNode("Hardware", 0, 0);
        // Builds Hardware > Screws > SCREW-BAG, which puts the product two levels below the node
        // the rule names.
        treeNode("SCREW-BAG", treeNode("Screws", hardware, 0), screws);
        // Built with product 0 and then switched to PRODUCT_TREE, with the Hardware node id as the
        // include id.
        PricingRuleImpl rule = rule("HardwareOff", 0);
        rule.setProductInclType(ProductInclTypeConst.PRODUCT_TREE);
        rule.setProductInclID(hardware);
        PricingRule saved = (PricingRule) send("Pricing Rule", "savePricing", "pricing data", rule).getObject("pricing data");
        @SuppressWarnings("unchecked")
        List<ProductPriceFlo> rows = (List<ProductPriceFlo>) send("Pricing Rule", "getPricingRuleProducts", "ID", saved.getId())
                .getObject(KeyConst.SEARCH_RESULTS);
        assertEquals(1, rows.size());
        assertEquals(screws, rows.get(0).getId());
        // 4.50 × (1 − 0.1) = 4.05.
        assertEquals(4.05, rows.get(0).getNewPrice().doubleValue(), 0.001);
    }

    @Test
    public void aRuleNeedsAUniqueName() {
        // A name of a single space is refused with the empty-name message, so a name of only
        // whitespace counts as no name.
        assertEquals("A Name must be specified.", send("Pricing Rule", "savePricing", "pricing data", rule(" ", 0)).getErrorMessage());
        int widget = product("WIDGET", "20.00");
        send("Pricing Rule", "savePricing", "pricing data", rule("Sale", widget));
        // "sale" clashes with the saved "Sale", so names are compared ignoring case; the message
        // quotes the name as it was sent.
        assertEquals("A pricing rule named sale already exists.",
                send("Pricing Rule", "savePricing", "pricing data", rule("sale", widget)).getErrorMessage());
    }

    /** A product's associated prices as the product module and the price dialogs keep them. */
    @Test
    @SuppressWarnings("unchecked")
    public void associatedPricesOfAProductOneATypeWithTypesNamedOnce() {
        // A type, "Deposit", is saved, and then "deposit" is refused because type names are also
        // compared ignoring case.
        int pipe = product("PIPE", "5.00");
        AssociatedPriceImpl type = new AssociatedPriceImpl();
        type.setAssocPriceTypeName("Deposit");
        AssociatedPriceImpl saved = (AssociatedPriceImpl) send("Pricing Rule", "saveAssocPriceType", "assocPriceType", type).getObject("assocPriceType");
        AssociatedPriceImpl same = new AssociatedPriceImpl();
        same.setAssocPriceTypeName("deposit");
        assertTrue(send("Pricing Rule", "saveAssocPriceType", "assocPriceType", same).isMessageException());
        // The list call carries "ID" 0, and its first entry is the one saved type.
        List<?> types = (List<?>) send("Pricing Rule", "getListAssocPriceType", "ID", 0).getObject(KeyConst.ASSOCIATED_PRICE_TYPE_LIST);
        assertEquals("Deposit", ((AssocPriceTypeFPO) types.get(0)).getName());

        AssociatedPriceImpl price = new AssociatedPriceImpl();
        price.setProductID(pipe);
        price.setAssocPriceTypeID(saved.getAssocPriceTypeID());
        price.setPrice(new Money("2.50"));
        // Saving the same price a second time is refused, so the later list holds one price for
        // this type on PIPE.
        assertTrue(!send("Pricing Rule", "saveAssocPrice", "assocPrice", price).isMessageException());
        assertTrue(send("Pricing Rule", "saveAssocPrice", "assocPrice", price).isMessageException());
        List<AssociatedPrice> prices = (List<AssociatedPrice>) send("Pricing Rule", "getAssocPriceList", "ID", pipe).getObject("list");
        assertEquals(1, prices.size());
        assertEquals("Deposit", prices.get(0).getAssocPriceTypeName());

        // Deleting the price and then the type leaves both lists empty.
        assertTrue(!send("Pricing Rule", "deleteAssocPrice", "assocPrice", prices.get(0)).isMessageException());
        assertTrue(((List<?>) send("Pricing Rule", "getAssocPriceList", "ID", pipe).getObject("list")).isEmpty());
        // the types dialog deletes the row it lists
        assertTrue(!send("Pricing Rule", "deleteAssocPriceType", "assocPriceType", (AssocPriceTypeFPO) types.get(0)).isMessageException());
        assertTrue(((List<?>) send("Pricing Rule", "getListAssocPriceType", "ID", 0).getObject(KeyConst.ASSOCIATED_PRICE_TYPE_LIST)).isEmpty());
    }
}
