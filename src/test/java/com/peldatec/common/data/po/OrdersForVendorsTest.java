/*
 * Tests orders the server makes for a vendor: the PO that SO to PO makes from a sales order, an
 * Auto PO order from createPOs, and the schedule task the expire-SO option saves. Before each test
 * an admin session is opened and vendor Zeta Supply is saved through NewVendorManager, active,
 * with carrier 3 and a main office address. Its ID is kept in vendorId for the tests, and the
 * session is closed after each test.
 */
package com.peldatec.common.data.po;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.sdk.constants.so.SoToPoConst;
import com.peldatec.client.modules.schedule.data.FBScheduleRowData;
import com.peldatec.common.data.inventory.IReorderReportDTO;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.data.util.DTOProxyFactory;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.vendor.wizards.newvendor.NewVendorManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The orders the server makes for a vendor: SO to PO's lines carry the vendor part's number and
 * cost, and an Auto PO order starts as the module's new order for its vendor with an FOB point;
 * the sales order options' expire task gets its next run.
 */
public class OrdersForVendorsTest {

    /**
     * Opened in setUp and closed in tearDown, so each test has its own session.
     */
    private StandInSession session;
    private int vendorId;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        NewVendorManager vendor = new NewVendorManager(session.eveManager, session.frame);
        vendor.getVendor().setName("Zeta Supply");
        vendor.getVendor().setActiveFlag(true);
        vendor.getVendor().setDefaultCarrierId(3);
        Address address = new Address();
        address.setType(AddressTypeConst.MAIN_OFFICE);
        address.setStreet("1 Vendor Way");
        vendor.setAddress(address);
        // onFinish saves the vendor; getID is read after it, once the saved vendor has its ID.
        vendor.onFinish();
        vendorId = vendor.getID();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** A part with the vendor's part VP-1 at 2.40 and a product, saved as the part and product modules save them; the product's ID. */
    private int productOfVendorPart() {
        PartFPO part = new PartFPO();
        part.setNum("BOLT");
        part.setDescription("Bolt");
        part.setUomId(1);
        // Ties the part to the setUp vendor as its default vendor part, with number VP-1 and last
        // cost 2.40.
        VendorPartHelper vendorPart = new VendorPartHelper(0, vendorId, 0);
        vendorPart.setVendorPartNum("VP-1");
        vendorPart.setLastCost(new Money("2.40"));
        vendorPart.setDefaultFlag(true);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        request.addObject(KeyConst.PART, part);
        request.addObject(KeyConst.PART_REORDER, new PartReorder());
        request.addObject(KeyConst.VENDOR_PART_LIST, new ArrayList<>(List.of(vendorPart)));
        // The part is saved first because the product request names it by its ID under "Part ID".
        int partId = ((PartFPO) session.eveManager.sendAndWait(request).getObject(KeyConst.PART)).getId();
        ProductFPO product = new ProductFPO();
        product.setNum("BOLT");
        product.setActiveFlag(true);
        request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", product);
        request.add("Part ID", partId);
        // The product request also carries empty kit item and associated product lists.
        request.addObject("kitItemList", new ArrayList<>());
        request.addObject("associatedProductList", new ArrayList<>());
        return ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();
    }

    @Test
    public void soToPoLinesCarryTheVendorPartsNumberAndCost() throws Exception {
        SO so = new SO(session.eveManager, true);
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.SALE);
        line.getSalesOrderItemFPO().setProductId(productOfVendorPart());
        line.setQuantity(new Quantity(3));
        line.setUnitPrice(new Money("5.00"));
        so.addItem(line);
        // save returns the saved order, kept in so so that its ID can be sent with so2po.
        so = so.save(true, null, false);
        // as SOModuleClient's SO to PO button sends it
        EVEvent request = session.eveManager.createRequest("Sales Order", "so2po");
        request.add("soID", so.getSoFpo().getId());
        // createAnywayFlag is false and the option is ALL_ITEMS, as the button sends them.
        request.add("createAnywayFlag", Boolean.FALSE);
        request.add("SO TO PO Option", SoToPoConst.ALL_ITEMS.getId());

        PO po = PO.load(session.eveManager.sendAndWait(request).getString("num"), session.eveManager);
        assertEquals("VP-1", po.getItem(1).getPoItemFPO().getVendorPartNum());
        assertEquals(new Money("2.40"), po.getItem(1).getPoItemFPO().getUnitCost());
    }

    @Test
    public void anAutoPOOrderStartsAsANewOrderForItsVendor() {
        // DTOProxyFactory builds the row as a value object of the report interface; only vendor,
        // part, name, reorder quantity and cost are set.
        IReorderReportDTO row = (IReorderReportDTO) DTOProxyFactory.createValueObject(IReorderReportDTO.class);
        row.setVendorID(vendorId);
        row.setPartID(1);
        row.setPartName("P1");
        row.setReorderQty(new Quantity(5));
        row.setUnitCost(new Money("1.00"));

        // One row gives one order; its address street and carrier 3 come from the vendor saved in
        // setUp.
        PO po = PO.createPOs(new ArrayList<>(List.of(row)), session.eveManager, 1, 0).get(0);
        assertEquals("1 Vendor Way", po.getVendorAddress().getStreet());
        assertEquals(3, po.getPoFpo().getCarrierId());
        // the receiving screen shows the order's FOB point
        assertTrue(po.getPoFpo().getFobPointId() > 0);
    }

    @Test
    public void theExpireTaskGetsItsNextRun() {
        // as the sales order options send the days to expire
        EVEvent request = session.eveManager.createRequest("Schedule", "updateExpireSo");
        request.add(KeyConst.ACTIVE_FLAG, true);
        // Turning the option on makes the server keep a task in its Schedule list.
        session.eveManager.sendAndWait(request);

        // The task is read back as the first entry of the store's Schedule list; column 3 of its
        // module row then holds a value.
        FBSchedule task = (FBSchedule) session.server.getStore().list("Schedule").get(0);
        // the Schedule module's row shows it
        assertNotNull(new FBScheduleRowData(task).getRow()[3]);
    }
}
