/*
 * Tests sales order lines that carry custom work orders by driving client objects, wizards and
 * module screens against a StandInSession. Each test gets a fresh session from setUp and closes it
 * in tearDown. setUp seeds the session's store with parts 1 and 2, location 1, and 10 units of
 * part 1 at 2.00, which the cost and MO tests depend on. customWorkOrder and moItem build the
 * three-item tree those tests attach to a line, and saving with save(true, ...) issues an order
 * before EVEvent requests read back what the server made. Swing work runs inside session.onSwing,
 * and results leave the lambda through one-element arrays.
 */
package com.peldatec.client.modules.so;

import static com.peldatec.client.modules.ModuleParts.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.impl.TaxRateImpl;
import com.dortevia.fbo.impl.wo.MOItemImpl;
import com.dortevia.fbo.impl.CarrierImpl;
import com.dortevia.fbo.impl.setup.PaymentTerms;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.sdk.constants.PaymentTermsTypeConst;
import com.dortevia.sdk.constants.ShippingTermsConst;
import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.dortevia.fbo.impl.wo.WoDetails;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.peldatec.client.modules.so.dialogs.CustomWoCostDialog;
import com.peldatec.client.modules.so.dialogs.CustomWoCostRowData;
import com.peldatec.client.modules.so.dialogs.SOItemDialog;
import com.peldatec.client.modules.so.wizards.addsoitem.CustomWoSummaryStep;
import com.peldatec.common.CacheListType;
import com.peldatec.client.modules.so.wizards.addsoitem.AddSOItemWizard;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.InventoryStock;
import standin.server.StandInSession;

/**
 * Sales order lines and the work orders of their custom work orders: a new line's tax, the cost
 * breakdown of a custom work order, the MO its line makes when the order is issued, a work
 * order's reset, and an order's duplicate without an auto-number.
 */
public class CustomWorkOrderLinesTest {

    /**
     * Created anew for every test, so the store, cache and messages never carry over between
     * tests.
     */
    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        // Part 1 (P100) is the raw good and part 2 (FG1) the finished good that customWorkOrder's
        // items point at by ID.
        session.server.getStore().put(CacheListType.PART.name(), 1, new PartSearchImpl(1, "P100", "Bolt", 10, "ea", 1,
                true, false, "", false, false, false));
        session.server.getStore().put(CacheListType.PART.name(), 2, new PartSearchImpl(2, "FG1", "Bracket", 10, "ea", 1,
                true, false, "", false, false, false));
        // Location 1 is the only location seeded, and the stock below is added to it.
        session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock A", "", "Main", 1,
                100, 0, 10, true, true));
        // 10 units of part 1 at 2.00 each; that 2.00 is the unit cost the cost breakdown test
        // expects for P100.
        new InventoryStock(session.server.getStore()).add(1, 1, null, new Quantity(10), new Money("2.00"));
    }

    @After
    public void tearDown() throws Exception {
        // Closing here lets the next test's setUp start from an empty session.
        session.close();
    }

    /** A custom work order line as the wizard makes it: a header over the finished good FG1, with 4 P100 a unit. */
    private static ArrayList<MOItem> customWorkOrder() {
        // Negative IDs mark unsaved items, and parentId links them by those IDs: -2 and -3 hang
        // under the header -1, whose parent is 0. The ArrayList wrapper makes the list mutable,
        // unlike the one List.of returns.
        return new ArrayList<>(List.of(moItem(-1, BOMItemTypeConst.BOM, 0, 0), moItem(-2, BOMItemTypeConst.FINISHED_GOOD, -1, 2),
                moItem(-3, BOMItemTypeConst.RAW_GOOD, -1, 1)));
    }

    /**
     * Builds one item of the tree; partId 0 marks the header, which has no part of its own.
     */
    private static MOItem moItem(int id, BOMItemTypeConst type, int parentId, int partId) {
        MOItemImpl item = new MOItemImpl();
        item.setID(id);
        item.setType(type);
        item.setParentItemID(parentId);
        item.setPartId(partId);
        // The header's description "FG1 - Bracket" is what the MO test expects as the work order's
        // BOM number.
        item.setDescription(partId == 0 ? "FG1 - Bracket" : "part " + partId);
        // Raw goods get 4 per unit and every other item 1, so a line of quantity 2 scales the raw
        // good to 8.
        item.setQtyToFulfill(new Quantity(type == BOMItemTypeConst.RAW_GOOD ? 4 : 1));
        return item;
    }

    /**
     * A new line of an order not yet saved is taxable at the order's rate (its editor takes it, not
     * "You must select a tax."); a tax-exempt customer's is not taxable.
     */
    @Test
    public void aNewLineIsTaxableAtTheOrdersRateUnlessItsCustomerIsTaxExempt() throws Exception {
        // The rate is saved through the server rather than built locally, because only the
        // returned object carries the ID that the order and line compare against.
        TaxRateImpl state = new TaxRateImpl();
        state.setName("State");
        state.setRate(0.05);
        EVEvent request = session.eveManager.createRequest("Tax Rate", "updateTaxRate");
        request.addObject("taxRate", state);
        int rate = ((TaxRate) session.eveManager.sendAndWait(request).getObject("taxRate")).getID();
        // Customer 1 goes into the store before registerList so the client cache picks it up, and
        // setCustomerId(1) further down then finds it tax exempt.
        CustomerSearchImpl school = new CustomerSearchImpl();
        school.setId(1);
        school.setName("School");
        school.setTaxExempt(true);
        session.server.getStore().put(CacheListType.CUSTOMER.name(), 1, school);
        session.eveManager.getCacheFBData().registerList();
        SOModuleClient module = session.module(SOModuleClient.class);
        SO so = new SO(session.eveManager, true);
        // The rate has to be on the order before createSOItem, since the new line copies it: that
        // is what the two assertions below check.
        so.setTaxRateId(rate);
        SOItem line = so.createSOItem();
        assertTrue(line.getSalesOrderItemFPO().isTaxableFlag());
        assertEquals(rate, line.getSalesOrderItemFPO().getTaxId());

        // Gives the line an inventory part, a product, a type, a description, a unit and a
        // quantity, which the editor checks when it takes the line.
        PartFPO part = new PartFPO();
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        part.setUomId(UOMConst.EACH.getId());
        ProductFPO product = new ProductFPO();
        product.setNum("BOLT");
        product.setUomId(UOMConst.EACH.getId());
        line.setPartFPO(part);
        line.setProductFPO(product);
        line.setType(SOItemTypeConst.SALE);
        line.getSalesOrderItemFPO().setDescription("Hex bolt");
        line.setUomId(UOMConst.EACH.getId());
        line.setQuantity(new Quantity(2));
        so.addItem(line);
        // A one-element array, because the lambda can only capture effectively final locals but
        // still has to hand its result back.
        boolean[] taken = {false};
        session.onSwing(() -> {
            SOItemDialog editor = new SOItemDialog(true, module);
            editor.setData(so, line, 20, false);
            try {
                // getData is not public, so reflection reaches it; its Boolean result is true when
                // the editor accepts the line.
                java.lang.reflect.Method getData = editor.getClass().getDeclaredMethod("getData");
                getData.setAccessible(true);
                taken[0] = (Boolean) getData.invoke(editor);
            } catch (ReflectiveOperationException e) {
                // Runnable cannot throw checked exceptions, so reflection failures are wrapped and
                // rethrown.
                throw new IllegalStateException(e);
            }
        });
        // On failure the message shows what the session recorded, such as a "select a tax"
        // warning.
        assertTrue(session.messages.toString(), taken[0]);

        // Only lines created after the customer is set see the exemption; the line already added
        // keeps its taxable flag.
        so.getSoFpo().setCustomerId(1);
        assertFalse(so.createSOItem().getSalesOrderItemFPO().isTaxableFlag());
    }

    /** The Add Item wizard's new line sells one (a custom work order line, which it gives no quantity, its one finished good). */
    @Test
    public void theAddItemWizardsNewLineSellsOne() throws Exception {
        session.eveManager.getCacheFBData().registerList();
        SOModuleClient module = session.module(SOModuleClient.class);
        SO so = new SO(session.eveManager, true);
        SOItem[] line = new SOItem[1];
        // The wizard is built on the Swing thread and passed quantityOne, which its new line is
        // expected to keep.
        session.onSwing(() -> line[0] = new AddSOItemWizard(so, null, Quantity.quantityOne, module, false).getSOItem());
        assertEquals(Quantity.quantityOne, line[0].getQuantity());
    }

    /** The cost breakdown lists the raw goods, each at its part's cost, as the summary's projected cost counts them. */
    @Test
    public void theCostBreakdownListsTheRawGoodsAtTheirCost() throws Exception {
        // The order is only needed to create the line; it is never saved.
        SOItem line = new SO(session.eveManager, true).createSOItem();
        line.setMoItems(customWorkOrder());
        CustomWoSummaryStep summary = new CustomWoSummaryStep(session.eveManager);
        summary.setSoItem(line);
        List<Object[]> rows = new ArrayList<>();
        session.onSwing(() -> {
            // onShow runs before the dialog is built, as it would when the summary step is shown.
            summary.onShow();
            // field reads the dialog's non-public table model so its rows can be checked directly.
            FBTableModel<CustomWoCostRowData> costs = field(new CustomWoCostDialog(line.getMoItems()), "mdlCosts");
            costs.getTableData().forEach(row -> rows.add(row.getRow()));
        });
        // Only the RAW_GOOD item becomes a row; the header and finished good do not. Column 0 is
        // the part number, column 3 the unit cost and column 4 the extended cost: 4 × 2.00 = 8.00.
        assertEquals(1, rows.size());
        assertEquals("P100", rows.get(0)[0]);
        assertEquals(new Money("2.00"), rows.get(0)[3]);
        assertEquals(new Money("8.00"), rows.get(0)[4]);
    }

    /**
     * The MO an issued order makes for a custom work order line of 2 builds 2 (its raw goods for
     * 2), and its work order is named after the line's item.
     */
    @Test
    public void theMOOfACustomWorkOrderLineBuildsTheLinesQuantity() throws Exception {
        SO so = new SO(session.eveManager, true);
        SOItem line = so.createSOItem();
        line.setMoItems(customWorkOrder());
        // Quantity 2 is set before updateMOItems so the items are scaled to build 2.
        line.setQuantity(new Quantity(2));
        so.addItem(line);
        // The order needs a location group before it can be saved and issued.
        so.getSoFpo().setLocationGroupId(1);
        // as the order module does before it saves
        line.updateMOItems();
        // This property must be set before the issuing save, or no MO is made for the line.
        session.server.getStore().setProperty(SystemPropertyConst.MO_ISSUE_MO_ON_SO_ISSUE.getName(), "true");
        so.save(true, null, false);

        EVEvent search = session.eveManager.createRequest("Work Order", "getWOSearchList");
        // An empty WONum matches every work order; this order's line is the only one, so get(0) is
        // its work order.
        search.add("WONum", "");
        @SuppressWarnings("unchecked")
        WOSearch row = ((List<WOSearch>) session.eveManager.sendAndWait(search).getObject(KeyConst.SEARCH_RESULTS)).get(0);
        EVEvent get = session.eveManager.createRequest("Manufacture Order", "getMO");
        get.add("moID", row.getMOID());
        MO mo = (MO) session.eveManager.sendAndWait(get).getObject("mo");
        // Item 0 is the header, at the line's quantity of 2; item 2 is the raw good at 4 × 2 = 8.
        assertEquals(new Quantity(2), mo.getItems().get(0).getQtyToFulfill());
        assertEquals(new Quantity(8), mo.getItems().get(2).getQtyToFulfill());
        assertEquals(2, mo.getWorkOrders().get(0).getQtyOrdered());
        assertEquals("FG1 - Bracket", row.getBOMNum());
    }

    /** Reset takes a started work order back to entered with its steps. */
    @Test
    public void resetKeepsTheWorkOrdersSteps() throws Exception {
        SO so = new SO(session.eveManager, true);
        SOItem line = so.createSOItem();
        line.setMoItems(customWorkOrder());
        // Quantity one here, so the line is saved without a prior updateMOItems call.
        line.setQuantity(Quantity.quantityOne);
        so.addItem(line);
        so.getSoFpo().setLocationGroupId(1);
        session.server.getStore().setProperty(SystemPropertyConst.MO_ISSUE_MO_ON_SO_ISSUE.getName(), "true");
        so.save(true, null, false);
        EVEvent search = session.eveManager.createRequest("Work Order", "getWOSearchList");
        search.add("WONum", "");
        @SuppressWarnings("unchecked")
        int id = ((List<WOSearch>) session.eveManager.sendAndWait(search).getObject(KeyConst.SEARCH_RESULTS)).get(0).getId();

        // as the work order module saves a step added to it, then starts and resets the order
        EVEvent get = session.eveManager.createRequest("Work Order", "getWoDetails");
        get.add(KeyConst.ID, id);
        WoDetails details = (WoDetails) session.eveManager.sendAndWait(get).getObject(KeyConst.WO);
        // Inserting at index 1 needs the loaded step list to hold at least one step already, or
        // List.add throws IndexOutOfBoundsException.
        details.getInstructionList().add(1, new com.dortevia.fbdata.manufacturing.WoInstructionFpo());
        details.getInstructionList().get(1).setName("Assemble");
        // The step and the STARTED status go to the server in the same saveWO, so the reset below
        // has a started order with an extra step to undo.
        details.getWoFpo().setStatusId(WOStatusConst.STARTED.getId());
        EVEvent save = session.eveManager.createRequest("Work Order", "saveWO");
        save.addObject(KeyConst.WO, details);
        session.eveManager.sendAndWait(save);
        // voidWO is the request that performs the reset.
        EVEvent reset = session.eveManager.createRequest("Work Order", "voidWO");
        reset.add(KeyConst.ID, id);
        assertEquals(102, session.eveManager.sendAndWait(reset).getMessageType());

        // The same get request is sent again, so it reloads the work order as the reset left it.
        details = (WoDetails) session.eveManager.sendAndWait(get).getObject(KeyConst.WO);
        assertEquals(WOStatusConst.ENTERED.getId(), details.getWoFpo().getStatusId());
        assertEquals("Assemble", details.getInstructionList().get(1).getName());
    }

    /**
     * Duplicate from the order module while the SO auto-number setting holds no number: the copy
     * is made and selected.
     */
    @Test
    public void duplicateWithoutAnAutoNumberSelectsTheCopy() throws Exception {
        // The saved payment terms and carrier are the first of their kind, which is why ID 1 is
        // chosen in the combos below.
        PaymentTerms terms = new PaymentTerms();
        terms.setType(PaymentTermsTypeConst.NET);
        terms.setName("Net 30");
        EVEvent request = session.eveManager.createRequest(MethodConst.UPDATE_PAYMENT_TERMS);
        request.addObject("Terms", terms);
        session.eveManager.sendAndWait(request);
        CarrierImpl carrier = new CarrierImpl();
        carrier.setName("Truck");
        carrier.setActiveFlag(true);
        request = session.eveManager.createRequest("Carrier", "updateCarrier");
        request.addObject(KeyConst.CARRIER, carrier);
        request.addObject(KeyConst.CARRIER_SERVICE_LIST, new ArrayList<>());
        session.eveManager.sendAndWait(request);
        NewCustomerManager customer = new NewCustomerManager(session.eveManager);
        customer.getCustomer().setName("Acme");
        customer.getDefaultAddress().setStreet("1 Acme Way");
        // Runs the wizard's name check before finishing, as the wizard does.
        customer.isNameUnique("Acme", "", 0);
        customer.onFinishInCustomer();
        SOModuleClient orders = session.module(SOModuleClient.class);
        session.eveManager.getCacheFBData().registerList();
        // With no auto-number, the Duplicate path asks for confirmation; the queued "Yes" answers
        // it.
        System.clearProperty(SystemPropertyConst.SO_AUTO_NUMBER.getName());
        session.answer("Yes");
        session.onSwing(() -> {
            ModuleParts.show(session.frame, orders);
            orders.activateModule();
            ModuleParts.click(orders, "btnNew");
            ((PPStringCustomerID) field(orders, "pnlCustomer")).getComboBox().setSelectedIDFireChange(customer.getID());
            ((FBComboBox<?>) field(orders, "cboFobPoint")).setSelectedID(1);
            ((FBComboBox<?>) field(orders, "cboCarrier")).setSelectedID(1);
            ((FBComboBox<?>) field(orders, "shipTermsFBComboBox")).setSelectedID(ShippingTermsConst.PREPAID.getId());
            ((FBComboBox<?>) field(orders, "paymentTermsLookupComboBox")).setSelectedID(1);
            // After btnNew, the module's so field holds the new order, and the line is added
            // straight to it.
            SOItem line = ((SO) field(orders, "so")).createSOItem();
            line.setType(SOItemTypeConst.MISC_SALE);
            line.getSalesOrderItemFPO().setUomId(UOMConst.EACH.getId());
            line.setUnitPrice(new Money("25.00"));
            line.setQuantity(Quantity.quantityOne);
            try {
                ((SO) field(orders, "so")).addItem(line);
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so addItem's failure is wrapped.
                throw new IllegalStateException(e);
            }
            // Save has to finish before Duplicate so there is a saved order to copy.
            ModuleParts.click(orders, "btnSave");
            ModuleParts.click(orders, "btnDuplicate");
        });
        // After Duplicate, the module's so field holds the copy, whose number and ID the
        // assertions use.
        SO copy = field(orders, "so");
        assertTrue(session.messages.toString(), session.messages.toString().contains("The following sales order was created: " + copy.getNum()));
        assertEquals(copy.getSoFpo().getId(), ((SOSearchPanel) field(orders, "soDBSearchPanel")).getSelectedID());
    }
}
