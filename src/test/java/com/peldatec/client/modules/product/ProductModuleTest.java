/*
 * Drives the product request handlers and several product screens through an admin session opened
 * before each test and closed after it. Three helpers build the requests: part saves an inventory
 * part and returns its ID, save sends updateProduct with empty kit-item and associated-product
 * lists, and send issues a Product request with a single integer parameter. Tests read results
 * back through getProductDetails, getKitItems or list requests. Swing screens are built and driven
 * inside session.onSwing, and their fields are checked once that block returns. Texts the client
 * shows collect in session.messages and are compared as lists.
 */
package com.peldatec.client.modules.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.impl.product.AssociatedProductImpl;
import com.dortevia.fbo.impl.product.KitItemImpl;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.fbo.product.Product;
import com.peldatec.util.Quantity;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.common.swing.product.wizards.addKitItem.OptionalProductsStep;
import com.dortevia.fbo.impl.product.KitOptionImpl;
import com.dortevia.fbo.impl.product.ProductImpl;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.product.KitOption;
import com.jdc.components.JTable2;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import com.peldatec.client.modules.Components;
import com.peldatec.common.swing.product.panels.ProductInfoPanel;
import com.jdc.util.ComponentController;
import javax.swing.JTextField;
import com.peldatec.common.swing.product.wizards.addKitItem.AddKitItemWizard;
import com.peldatec.common.swing.product.wizards.addKitItem.PriceStep;
import javax.swing.JCheckBox;
import com.jdc.components.NodeItem;
import com.peldatec.client.modules.part.wizards.newpart.ProductTreeStep;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.swing.product.panels.AlternateProductSearchPanel;
import com.peldatec.common.data.producttree.TreeNodeData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import com.dortevia.fbdata.customer.CustomerPart;
import com.dortevia.sdk.constants.TableConst;
import com.peldatec.common.data.ImageBase;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.Money;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The product jobs against the stand-in server: a product of a saved part saved, opened, copied
 * and deleted; categories added to the product tree as the new part wizard's tree step adds them;
 * then the rules (unique product number, category names unique and without ':'); the customer
 * parts a fulfilment updates; the images of products and parts shown by number; a product's
 * substitutes listed; a new kit item's price step and its optional products' default; core
 * products; a new product's number from its part.
 */
public class ProductModuleTest {

    /**
     * Replaced in each setUp and closed in each tearDown; every helper and test reaches the server
     * through its eveManager.
     */
    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new admin session, which is why tests save numbers such as PIPE again
        // instead of relying on another test's records.
        session = StandInSession.admin();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After methods after a failed test as well, so the session is closed in every
        // case.
        session.close();
    }

    /**
     * Saves an inventory part whose number and description are both num. ClientPart writes itself
     * into the updatePart request, and load then reads the reply, so getId returns the ID from the
     * saved record.
     */
    private int part(String num) {
        PartFPO part = new PartFPO();
        part.setNum(num);
        part.setDescription(num);
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        ClientPart clientPart = new ClientPart();
        clientPart.setPartFpo(part);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        clientPart.save(request);
        clientPart.load(session.eveManager.sendAndWait(request));
        return clientPart.getId();
    }

    /** Saves the product as the module's save does. */
    private EVEvent save(String num, int partId) {
        // Only the number and the active flag are set, but the empty kitItemList and
        // associatedProductList are still sent. The whole reply is returned, so a caller can read
        // the saved ProductFPO under Product or check isMessageException, as the rules test does
        // for a duplicate number.
        ProductFPO product = new ProductFPO();
        product.setNum(num);
        product.setActiveFlag(true);
        EVEvent request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", product);
        request.add("Part ID", partId);
        request.addObject("kitItemList", new ArrayList<>());
        request.addObject("associatedProductList", new ArrayList<>());
        return session.eveManager.sendAndWait(request);
    }

    /**
     * The method and key vary by call: clone with ID, for example, or
     * getCustomerPartListByCustomer with the customer ID key's string.
     */
    private EVEvent send(String method, String key, int id) {
        EVEvent request = session.eveManager.createRequest("Product", method);
        request.add(key, id);
        return session.eveManager.sendAndWait(request);
    }

    @Test
    public void productIsSavedOpenedCopiedAndDeleted() {
        int partId = part("PIPE");
        // The new product's ID is read from the ProductFPO that the reply echoes under Product.
        int pipe = ((ProductFPO) save("PIPE", partId).getObject("Product")).getId();
        EVEvent opened = send("getProductDetails", "ID", pipe);
        assertEquals("PIPE", ((ProductFPO) opened.getObject("Product")).getNum());
        // getProductDetails returns the part the product was saved with next to the product, so
        // the part number matches as well.
        assertEquals("PIPE", ((PartFPO) opened.getObject("Part")).getNum());
        EVEvent request = session.eveManager.createRequest("Part", "getPartDetails");
        request.add(KeyConst.PART_ID, partId);
        // The part's details list its products as Object[] rows, and element 4 of the first row is
        // the product ID; casting to Number accepts whichever integer type the row holds.
        Object[] productRow = (Object[]) session.eveManager.sendAndWait(request).getTable("Product List").get(0);
        assertEquals(pipe, ((Number) productRow[4]).intValue());

        EVEvent copy = send("clone", "ID", pipe);
        // The clone's number is derived from the source's number: here PIPE gives PIPE-1.
        assertEquals("PIPE-1", copy.getString("Product Number"));
        assertFalse(send("deleteProduct", "ID", copy.getInt("ID")).isMessageException());
        // Loading the deleted copy's ID now fails with a message exception, which shows the record
        // is gone.
        assertTrue(send("getProductDetails", "ID", copy.getInt("ID")).isMessageException());
    }

    @Test
    public void categoriesAreAddedToTheProductTree() throws Exception {
        // A list holds the step because a lambda passed to onSwing can only capture effectively
        // final locals; the step is built on the Swing thread and read afterwards.
        List<ProductTreeStep> step = new ArrayList<>();
        session.onSwing(() -> step.add(new ProductTreeStep(session.eveManager, "PIPE", "Pipe")));
        // The root comes from the tree the step loaded when it was constructed.
        NodeItem root = (NodeItem) step.get(0).getProductTree().getModel().getRoot();

        // The third TreeNodeData argument is the parent category ID, as the later comment states;
        // Tools goes directly under the root with 0.
        NodeItem tools = new NodeItem(new TreeNodeData("Tools", "Hand tools", 0));
        root.add(tools);
        // updateNode sends the node and returns the saved one; a positive ID shows the server
        // assigned it one.
        NodeItem saved = step.get(0).updateNode(tools);
        assertTrue(saved.getId() > 0);
        // a product goes into the category whose ID its node names as parent
        int pipe = ((ProductFPO) save("PIPE", part("PIPE")).getObject("Product")).getId();
        // The four-argument form also carries the product ID, so PIPE becomes a leaf under Tools.
        step.get(0).updateNode(new NodeItem(new TreeNodeData("PIPE", "Pipe", saved.getId(), pipe)));

        // A second step reloads the tree from the server, so the checks below read stored data
        // rather than the nodes added in memory.
        session.onSwing(() -> step.set(0, new ProductTreeStep(session.eveManager, "PIPE", "Pipe")));
        NodeItem reloaded = (NodeItem) step.get(0).getProductTree().getModel().getRoot();
        assertEquals("Tools", ((NodeItem) reloaded.getChildAt(0)).getText());
        // The root's first grandchild is the product node, and its user object carries the product
        // ID.
        assertEquals(pipe, ((TreeNodeData) ((NodeItem) reloaded.getChildAt(0).getChildAt(0)).getUserObject()).getProductID());
    }

    @Test
    public void theRulesOfProductsAndCategories() {
        int partId = part("VALVE");
        assertFalse(save("VALVE", partId).isMessageException());
        // Product numbers clash regardless of case, so valve is refused because VALVE already
        // exists.
        assertTrue(save("valve", partId).isMessageException());

        // The local root exists only to give the categories a parent in the node hierarchy that is
        // sent; the root itself is never sent.
        NodeItem root = new NodeItem(new TreeNodeData("Product Tree", null, 0));
        NodeItem first = new NodeItem(new TreeNodeData("Valves", null, 0));
        root.add(first);
        EVEvent request = session.eveManager.createRequest("Product", "updateTreeNode");
        request.addObject("TreeNode", first);
        assertFalse(session.eveManager.sendAndWait(request).isMessageException());
        // The same request is sent again with a node named a:b under TreeNode, and the reply's
        // error text is compared exactly.
        request.addObject("TreeNode", new NodeItem(new TreeNodeData("a:b", null, 0)));
        assertEquals("Name cannot have a ':'.", session.eveManager.sendAndWait(request).getErrorMessage());
        NodeItem twice = new NodeItem(new TreeNodeData("valves", null, 0));
        root.add(twice);
        request.addObject("TreeNode", twice);
        // A name that differs from Valves only in case raises no error, but the reply carries no
        // TreeNode, so nothing is saved.
        assertNull(session.eveManager.sendAndWait(request).getObject("TreeNode"));
    }

    /** A kit's item as the kit item wizard makes it: the product fetched as a Product, saved with the kit (a kit without a part). */
    @Test
    public void kitItemsHoldTheProductAsTheDomainHasIt() {
        int pipe = ((ProductFPO) save("PIPE", part("PIPE")).getObject("Product")).getId();
        // getProduct returns the domain Product rather than a ProductFPO, with the same number and
        // ID that save stored.
        Product product = (Product) send("getProduct", "ID", pipe).getObject("Product");
        assertEquals("PIPE", product.getNumber());
        assertEquals(pipe, product.getID());

        KitItemImpl item = new KitItemImpl();
        item.setProduct(product);
        // The default quantity of 2 is set, but the read-back below checks only the product's
        // number.
        item.setQtyDefault(new Quantity(2));
        ProductFPO kit = new ProductFPO();
        kit.setNum("PIPE KIT");
        // Unlike save, no Part ID is added to this request; only the kit flag marks the product.
        kit.setKitFlag(true);
        EVEvent request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", kit);
        request.addObject("kitItemList", new ArrayList<>(List.of(item)));
        request.addObject("associatedProductList", new ArrayList<>());
        int kitId = ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();

        // a kit has no part, as the product module's new kit saves it: its details carry an empty one
        assertEquals(0, ((com.dortevia.fbdata.part.PartFPO) send("getProductDetails", "ID", kitId).getObject("Part")).getId());
        // getList converts the reply's list to KitItem, and the first item still carries a Product
        // with its number.
        List<KitItem> items = send("getKitItems", "ID", kitId).getList("kitItemList", KitItem.class);
        assertEquals("PIPE", items.get(0).getProduct().getNumber());
        // No product was saved under ID 999 in this session, so getProduct reports a message
        // exception.
        assertTrue(send("getProduct", "ID", 999).isMessageException());
    }

    /** Kit Items > Add, Optional: a press in the Default column makes the row pressed the default, with no row selected. */
    @Test
    public void optionPressedInTheDefaultColumnBecomesTheDefault() throws Exception {
        // The two options hold in-memory products only; the step reads them from the item and
        // nothing here is sent to the server.
        ArrayList<KitOption> options = new ArrayList<>();
        for (String num : new String[] {"PIPE", "VALVE"}) {
            ProductImpl product = new ProductImpl();
            product.setNumber(num);
            product.setUOM(new UOMImpl());
            KitOptionImpl option = new KitOptionImpl();
            option.setProduct(product);
            options.add(option);
        }
        // PIPE starts as the default so the press can be seen moving it to VALVE.
        options.get(0).setDefault(true);
        KitItemImpl item = new KitItemImpl();
        item.setKitOptionList(options);
        session.onSwing(() -> {
            OptionalProductsStep step = new OptionalProductsStep(session.eveManager, item);
            // onShow fills the table from the item's options before the press.
            step.onShow();
            JTable2 table = Components.named(step, "tblOptionalProducts");
            // The table has no window, so it is sized and laid out by hand to give its cells real
            // rectangles to aim at.
            table.setSize(500, 200);
            table.doLayout();
            // Row 1 is VALVE, and column 2 is the Default column named in the javadoc.
            Rectangle cell = table.getCellRect(1, 2, false);
            // The press lands two pixels inside the cell, with BUTTON3, a click count of 1, no
            // modifiers and no row selected beforehand.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON3));
        });
        // Making VALVE the default clears PIPE, so only one option remains default.
        assertFalse(options.get(0).isDefault());
        assertTrue(options.get(1).isDefault());
    }

    /** A new product takes the number of the part chosen for it. */
    @Test
    public void newProductTakesTheNumberOfThePartChosen() throws Exception {
        session.eveManager.getCacheFBData().registerList();
        int pipe = part("PIPE");
        // A one-element array lets the lambda assign the panel while the local stays effectively
        // final.
        ProductInfoPanel[] panel = new ProductInfoPanel[1];
        session.onSwing(() -> {
            panel[0] = new ProductInfoPanel();
            panel[0].setEveManager(session.eveManager);
            panel[0].registerController(new ComponentController());
            // setData with two nulls prepares the panel with no existing product; setPartID then
            // fills the number field from part PIPE.
            panel[0].setData(null, null);
            panel[0].setPartID(pipe);
        });
        assertEquals("PIPE", ((JTextField) Components.named(panel[0], "ProductGeneralProdNumtxt")).getText());
    }

    /** Kit Items > Add: the price step of the new item (a Variable one) shows no price adjustment. */
    @Test
    public void aNewKitItemsPriceStepShowsNoAdjustment() throws Exception {
        // The wizard is built with 0, and ModuleParts.field fetches its member named stpPrice.
        AddKitItemWizard wizard = new AddKitItemWizard(session.eveManager, 0);
        PriceStep price = ModuleParts.field(wizard, "stpPrice");
        // onShow runs on the Swing thread before the checkbox and price field are read.
        session.onSwing(price::onShow);
        assertFalse(((JCheckBox) ModuleParts.field(price, "chkAdjustPrice")).isSelected());
        assertEquals(Money.moneyZero, ((FBTextFieldMoney) ModuleParts.field(price, "txtPrice")).getMoney());
    }

    /** The core products a line's product brings (its number and the core suffix): those of that number, none for none. */
    @Test
    public void coreProductsAreTheProductsOfTheNumberSent() {
        // Only PIPE-CORE is saved, so VALVE-CORE covers the case with no match.
        save("PIPE-CORE", part("PIPE-CORE"));
        for (String num : new String[] {"PIPE-CORE", "VALVE-CORE"}) {
            EVEvent request = session.eveManager.createRequest("Product", "getCoreProducts");
            request.add("Product Number", num);
            // The size is 1 for PIPE-CORE and 0 for VALVE-CORE, so the list comes back empty
            // rather than null, since size would fail on null.
            List<?> found = (List<?>) session.eveManager.sendAndWait(request).getObject("coreProduct");
            assertEquals(num.equals("PIPE-CORE") ? 1 : 0, found.size());
        }
    }

    /** A line's Substitute Products (SalesPoint, Sales Order, Checkout) list the product's substitutes. */
    @Test
    public void substituteProductsListTheProductsSubstitutes() throws Exception {
        ArrayList<AssociatedProductImpl> substitutes = new ArrayList<>();
        for (String num : new String[] {"TAP", "SPOUT"}) {
            AssociatedProductImpl substitute = new AssociatedProductImpl();
            // Each substitute wraps a domain Product, fetched by ID after its own part and product
            // were saved.
            substitute.setProduct((Product) send("getProduct", "ID", ((ProductFPO) save(num, part(num)).getObject("Product")).getId()).getObject("Product"));
            substitutes.add(substitute);
        }
        int partId = part("PIPE");
        ProductFPO pipe = (ProductFPO) save("PIPE", partId).getObject("Product");
        EVEvent request = session.eveManager.createRequest("Product", "updateProduct");
        // The second updateProduct reuses the ProductFPO from the first reply, so the substitutes
        // attach to that product instead of a new PIPE, which the duplicate-number rule would
        // refuse.
        request.addObject("Product", pipe);
        request.add("Part ID", partId);
        request.addObject("kitItemList", new ArrayList<>());
        request.addObject("associatedProductList", substitutes);
        session.eveManager.sendAndWait(request);

        List<AlternateProductSearchPanel> panel = new ArrayList<>();
        session.onSwing(() -> {
            panel.add(new AlternateProductSearchPanel());
            panel.get(0).init(session.eveManager, pipe.getId());
            panel.get(0).executeSearch();
        });
        // PIPE lists both substitutes, TAP and SPOUT.
        assertEquals(2, panel.get(0).getPnlPagedSearch().getTblModel().getRowCount());
        session.onSwing(() -> {
            // The same panel is initialised again for TAP; substitutes were recorded only on PIPE,
            // so TAP lists none.
            panel.get(0).init(session.eveManager, substitutes.get(0).getProduct().getID());
            panel.get(0).executeSearch();
        });
        assertEquals(0, panel.get(0).getPnlPagedSearch().getTblModel().getRowCount());
    }

    /** Alt+click on a substitute shows its image. */
    @Test
    public void altClickOnASubstituteShowsItsImage() throws Exception {
        // A blank 300 by 200 PNG in a temporary file gives ImageBase something to load;
        // deleteOnExit removes the file when the JVM exits.
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageBase image = new ImageBase();
        image.load(file);
        ProductFPO tap = new ProductFPO();
        tap.setNum("TAP");
        tap.setDescription("Tap");
        EVEvent request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", tap);
        request.add("Part ID", part("TAP"));
        // store adds the picture to TAP's own updateProduct request, which sends no kit or
        // associated lists.
        image.store(request);
        AssociatedProductImpl substitute = new AssociatedProductImpl();
        substitute.setProduct((Product) send("getProduct", "ID", ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId()).getObject("Product"));
        int partId = part("PIPE");
        request = session.eveManager.createRequest("Product", "updateProduct");
        // PIPE is first saved by save, and its echoed FPO is then sent with TAP as its only
        // substitute.
        request.addObject("Product", save("PIPE", partId).getObject("Product"));
        request.add("Part ID", partId);
        request.addObject("kitItemList", new ArrayList<>());
        request.addObject("associatedProductList", new ArrayList<>(List.of(substitute)));
        int pipe = ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();

        session.onSwing(() -> {
            AlternateProductSearchPanel panel = new AlternateProductSearchPanel();
            panel.init(session.eveManager, pipe);
            panel.executeSearch();
            // The click at 5,5 falls in the first row, which is TAP, the only substitute.
            javax.swing.JTable table = panel.getPnlPagedSearch().getTblData();
            // The ALT_DOWN_MASK modifier on this BUTTON1 click is the condition under test.
            table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    java.awt.event.InputEvent.ALT_DOWN_MASK, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
        });
        // Exactly one message is recorded: TAP's number and description.
        assertEquals(List.of("Product: TAP - Tap"), session.messages);
    }

    /** Ok in the product search with no product chosen is refused. */
    @Test
    public void productSearchOkWithNothingChosenIsRefused() throws Exception {
        session.onSwing(() -> {
            com.peldatec.common.swing.product.dialogs.ProductSearchDialog dialog = new com.peldatec.common.swing.product.dialogs.ProductSearchDialog(null);
            // buttons returns every button in the content pane, nested ones included, and each one
            // labelled Ok is clicked.
            for (javax.swing.AbstractButton button : buttons(dialog.getContentPane())) {
                if ("Ok".equals(button.getText())) {
                    button.doClick();
                }
            }
            // The dialog is disposed inside the same Swing block so its window does not outlive
            // the test.
            dialog.dispose();
        });
        assertEquals(List.of("No Product Selected Please select a Product."), session.messages);
    }

    /**
     * Depth-first walk. A button is collected and not searched further; because AbstractButton is
     * itself a Container, the instanceof order keeps buttons out of the second branch. An empty
     * container yields an empty list.
     */
    private static List<javax.swing.AbstractButton> buttons(java.awt.Container container) {
        List<javax.swing.AbstractButton> found = new ArrayList<>();
        for (java.awt.Component component : container.getComponents()) {
            if (component instanceof javax.swing.AbstractButton button) {
                found.add(button);
            } else if (component instanceof java.awt.Container child) {
                found.addAll(buttons(child));
            }
        }
        return found;
    }

    /**
     * Checkout's fulfilment updates the customer's parts of the lines' products (as the wizard
     * sends them): a known one takes the line's price, a line with a typed customer part number
     * makes one.
     */
    @Test
    public void fulfilledLinesUpdateTheCustomersParts() {
        NewCustomerManager customer = new NewCustomerManager(session.eveManager);
        customer.getCustomer().setName("Acme");
        customer.getDefaultAddress().setStreet("1 Acme Way");
        // onFinishInCustomer completes the customer, so getID below supplies the customer ID for
        // the parts and the request.
        customer.onFinishInCustomer();
        int pipe = ((ProductFPO) save("PIPE", part("PIPE")).getObject("Product")).getId();
        int valve = ((ProductFPO) save("VALVE", part("VALVE")).getObject("Product")).getId();
        // Before the fulfilment only PIPE has a customer part, AC-PIPE.
        CustomerPart known = new CustomerPart();
        known.setCustomerId(customer.getID());
        known.setProductId(pipe);
        known.setCustomerPartNumber("AC-PIPE");
        EVEvent request = session.eveManager.createRequest("Product", "saveCustomerPart");
        request.addObject(KeyConst.CUSTOMER_PART, known);
        session.eveManager.sendAndWait(request);

        // The SO only creates the lines; the order itself is never sent.
        SO so = new SO(session.eveManager, false);
        List<SOItem> lines = new ArrayList<>();
        for (int product : new int[] {pipe, valve}) {
            SOItem line = so.createSOItem();
            line.getSalesOrderItemFPO().setProductId(product);
            // Both lines are priced at 7.50.
            line.setUnitPrice(new Money("7.50"));
            lines.add(line);
        }
        // Only the VALVE line gets a typed customer part number; the PIPE line has none and must
        // match the existing AC-PIPE part by its product.
        lines.get(1).getSalesOrderItemFPO().setCustomerPartNum("AC-VALVE");
        request = session.eveManager.createRequest("Product", "updateCustomerPart");
        request.addList(KeyConst.SO_ITEM_LIST, lines);
        request.add(KeyConst.CUSTOMER_ID, customer.getID());
        assertFalse(session.eveManager.sendAndWait(request).isMessageException());

        List<CustomerPart> parts = send("getCustomerPartListByCustomer", KeyConst.CUSTOMER_ID.getString(), customer.getID())
                .getList(KeyConst.CUSTOMER_PART_LIST, CustomerPart.class);
        // Two parts, not three: AC-PIPE is updated in place and one is added for VALVE. The index
        // checks below rely on PIPE's part coming first.
        assertEquals(2, parts.size());
        assertEquals("AC-PIPE", parts.get(0).getCustomerPartNumber());
        // The known part's last price takes the line's 7.50.
        assertEquals(new Money("7.50"), parts.get(0).getLastPrice());
        assertEquals("AC-VALVE", parts.get(1).getCustomerPartNumber());
        assertEquals("VALVE", parts.get(1).getProductName());
    }

    /**
     * A product's image is kept with it and shown from a Checkout line (by the product's
     * number); a part's image by its number as the Monitor asks, in a thumbnail of at most 125;
     * a product without one shows none.
     */
    @Test
    public void imagesOfProductsAndPartsAreShownByNumber() throws Exception {
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageBase image = new ImageBase();
        image.setSaveFullSize(true);
        image.load(file);
        int pipePart = part("PIPE");
        ProductFPO pipe = new ProductFPO();
        pipe.setNum("PIPE");
        pipe.setDescription("Pipe");
        EVEvent request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", pipe);
        request.add("Part ID", pipePart);
        image.store(request);
        session.eveManager.sendAndWait(request);
        save("VALVE", part("VALVE"));
        // The array lets the lambda assign both results for the asserts after the Swing block.
        boolean[] shown = new boolean[2];
        session.onSwing(() -> {
            // showImage returns true for PIPE, which was saved with an image, and false for VALVE,
            // which was saved through save with none.
            shown[0] = ClientUtil.showImage(TableConst.PRODUCT, "PIPE", "Pipe", null);
            shown[1] = ClientUtil.showImage(TableConst.PRODUCT, "VALVE", "Valve", null);
        });
        assertTrue(shown[0]);
        assertFalse(shown[1]);
        // Only PIPE's display adds a message, titled by number and description.
        assertEquals(List.of("PIPE - Pipe"), session.messages);

        PartFPO bolt = new PartFPO();
        bolt.setNum("BOLT");
        bolt.setDescription("Bolt");
        bolt.setTypeId(PartTypeConst.INVENTORY.getId());
        ClientPart clientPart = new ClientPart();
        clientPart.setPartFpo(bolt);
        request = session.eveManager.createRequest("Part", "updatePart");
        clientPart.save(request);
        // The same loaded image is stored again in BOLT's updatePart request.
        image.store(request);
        session.eveManager.sendAndWait(request);
        // as the Monitor's Alt+click asks
        request = session.eveManager.createRequest("Image", "getImage", "PartSearch", "GetImageFromServer");
        request.add("tableName", TableConst.PART.getName());
        request.add("part.num", "BOLT");
        EVEvent reply = session.eveManager.sendAndWait(request);
        // The 300 by 200 picture is scaled to a width of 125, so the height is 200 * 125 / 300 =
        // 83.3, which comes to 83, keeping the aspect ratio.
        assertEquals(125, reply.getInt("tWidth"));
        assertEquals(83, ImageUtil.decodeImage(reply.getEncodedBytes("thumbnail")).getHeight());
    }
}
