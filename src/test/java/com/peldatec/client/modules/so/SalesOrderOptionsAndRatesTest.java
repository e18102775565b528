/*
 * Drives the sales order module client and its dialogs through an admin session, one session per
 * test closed by try-with-resources. Where a test needs records, it saves them by sending requests
 * through the session's event manager and waiting for each reply, then works the Swing components
 * on the event thread through session.onSwing. Answers to prompts are queued with session.answer
 * before the action that asks, and the messages shown are collected in order in session.messages.
 * After saving, several tests call registerList on the cached data so that the module's combos and
 * lookups include the new records.
 */
package com.peldatec.client.modules.so;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.integration.ShipUPSCartonDetails;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.fbo.impl.CarrierImpl;
import com.dortevia.fbo.impl.setup.PaymentTerms;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.sdk.constants.PaymentTermsTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.dortevia.sdk.constants.ShippingTermsConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMConst;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.swingutil.CartonDetailsPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.sdk.constants.PartTypeConst;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.so.dialogs.OptionsDialog;
import com.peldatec.client.modules.so.dialogs.SOShipRatesDialog;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.eve.event.EVEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * The sales order module's Options dialog against the stand-in server: its default shipping
 * product is chosen among the active products of shipping parts; Rates on a saved order without
 * UPS accounts opens the UPS wizard, its account type from the saved classification; a rate typed
 * on an order becomes its customer's when the user says so.
 */
public class SalesOrderOptionsAndRatesTest {

    /** A part of that type with its product, as the part and product modules save them; the product's ID. */
    private static int product(StandInSession session, String num, PartTypeConst type, boolean active) {
        // The part is saved first because the product request carries the part's ID. Loading
        // clientPart from the save reply is what lets getId below return the saved part's ID.
        PartFPO part = new PartFPO();
        part.setNum(num);
        part.setDescription(num);
        part.setTypeId(type.getId());
        ClientPart clientPart = new ClientPart();
        clientPart.setPartFpo(part);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        clientPart.save(request);
        clientPart.load(session.eveManager.sendAndWait(request));
        // The product gets no ID here, so the server's reply is the only source of the ID this
        // method returns.
        ProductFPO product = new ProductFPO();
        product.setNum(num);
        product.setActiveFlag(active);
        request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", product);
        request.add("Part ID", clientPart.getId());
        // The empty kit-item and associated-product lists save a product with neither.
        request.addObject("kitItemList", new ArrayList<>());
        request.addObject("associatedProductList", new ArrayList<>());
        // The saved product comes back under the "Product" key, and its ID is the one the tests
        // use later.
        return ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();
    }

    @Test
    public void optionsOfferTheActiveShippingProducts() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // Three products are saved: an active shipping one, an inactive shipping one and an
            // active inventory one. Only the first meets both conditions for the default shipping
            // product.
            int freight = product(session, "FREIGHT", PartTypeConst.SHIPPING, true);
            product(session, "OLD FREIGHT", PartTypeConst.SHIPPING, false);
            product(session, "BOLT", PartTypeConst.INVENTORY, true);
            SOModuleClient module = session.module(SOModuleClient.class);
            session.onSwing(() -> {
                ModuleParts.show(session.frame, module);
                module.activateModule();
                module.showOptions();
            });
            // Opening the module and its Options must show exactly one message. The whole list is
            // printed if the count differs.
            assertEquals(session.messages.toString(), 1, session.messages.size());
            List<String> offered = new ArrayList<>();
            session.onSwing(() -> {
                // A fresh OptionsDialog is built so that its shipping-product combo is filled from
                // the products saved above. field reads the private combo by its name.
                JLookupComboBox combo = field(new OptionsDialog(), "cboShippingProduct");
                for (int i = 0; i < combo.getItemCount(); i++) {
                    // Each entry is kept as its list ID and its shown text joined by a colon, so
                    // one string checks both.
                    offered.add(((ListItem) combo.getItemAt(i)).getID() + ":" + combo.getItemAt(i));
                }
            });
            // The expected list is a blank entry with ID 0 followed by FREIGHT; if FREIGHT got ID
            // 1, the list is "0:" then "1:FREIGHT". Neither OLD FREIGHT (inactive) nor BOLT (not
            // shipping) may appear.
            assertEquals(List.of("0:", freight + ":FREIGHT"), offered);
        }
    }

    /** The add-item wizard's misc line carries a blank part (as MiscItemStep sets it): no part to check. */
    @Test
    public void miscLineWithItsBlankPartIsAddedWithoutAPartCheck() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            SOModuleClient module = session.module(SOModuleClient.class);
            // The line is created from a new order but never added to it, so only
            // checkKitItemQuantities sees it.
            SOItem misc = new SO(session.eveManager, true).createSOItem();
            misc.setType(SOItemTypeConst.MISC_SALE);
            misc.setUomId(UOMConst.EACH.getId());
            misc.setQuantity(Quantity.quantityOne);
            misc.setPartFPO(new PartFPO());
            // True means the check lets the line through rather than refusing it.
            assertTrue(module.checkKitItemQuantities(List.of(misc)));
        }
    }

    /**
     * Rates of an order of two products, their parts made without a weight (as the part wizard
     * makes them) and one product given a weight: the first carton holds the weighed product's
     * 3 x 2 lb, the other product adds none.
     */
    @Test
    public void ratesCartonsForAnOrderOfTwoProductsOneWithoutAWeight() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            int bolt = product(session, "BOLT", PartTypeConst.INVENTORY, true);
            int nut = product(session, "NUT", PartTypeConst.INVENTORY, true);
            // The bolt's product is reloaded from the server before its weight is set, so the
            // update sends the whole saved record and not a bare one.
            EVEvent request = session.eveManager.createRequest("Product", "getProductDetails");
            request.add("ID", bolt);
            ProductFPO weighed = (ProductFPO) session.eveManager.sendAndWait(request).getObject("Product");
            weighed.setWeight(new Quantity(2));
            request = session.eveManager.createRequest("Product", "updateProduct");
            request.addObject("Product", weighed);
            session.eveManager.sendAndWait(request);
            // The cache is refreshed after the weight is saved, so data read from it afterwards
            // includes the new weight.
            session.eveManager.getCacheFBData().registerList();
            SO so = new SO(session.eveManager, true);
            for (int product : new int[] {bolt, nut}) {
                SOItem line = so.createSOItem();
                line.setType(SOItemTypeConst.SALE);
                line.getSalesOrderItemFPO().setProductId(product);
                line.setUomId(UOMConst.EACH.getId());
                // Both lines order 3 each. With BOLT at 2 lb and NUT weighing nothing, the carton
                // weighs 3 x 2 + 3 x 0 = 6.
                line.setQuantity(new Quantity(3));
                so.addItem(line);
            }
            List<com.dortevia.integration.ups.Package> cartons = new ArrayList<>();
            // The dialog is built on the event thread and its package list is copied out, so the
            // assertions can run after onSwing returns.
            session.onSwing(() -> cartons.addAll(new SOShipRatesDialog(session.frame, so, session.eveManager).getShipment().getPackageList()));
            assertEquals(1, cartons.size());
            // The weight is compared as the string "6", the form getWeight returns it in.
            assertEquals("6", cartons.get(0).getPackageWeight().getWeight());
        }
    }

    /** The weight typed into the open carton stays on it when the user adds another carton. */
    @Test
    public void ratesKeepTheOpenCartonsWeightWhenACartonIsAdded() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // The order is empty, so every carton in the dialog comes from the Add Carton clicks
            // or from the dialog's own start.
            SO so = new SO(session.eveManager, true);
            List<String> weights = new ArrayList<>();
            session.onSwing(() -> {
                SOShipRatesDialog dialog = new SOShipRatesDialog(session.frame, so, session.eveManager);
                click(dialog, "btnAddCarton");
                ((com.peldatec.common.swing.swingutil.CartonDetailsPanel) field(dialog, "pnlDetails")).getTxtWeight().setQuantity(new Quantity(4));
                // The second Add Carton moves the panel off the carton just weighed, whose weight
                // must then be kept from the panel.
                click(dialog, "btnAddCarton");
                dialog.getShipment().getPackageList().forEach(carton -> weights.add(carton.getPackageWeight().getWeight()));
            });
            // Counting from the end picks the carton weighed above, whatever number of cartons the
            // dialog starts with.
            assertEquals("4", weights.get(weights.size() - 2));
        }
    }

    @Test
    public void optionsWithDaysToExpireScheduleTheExpiringOfOrders() throws Exception {
        // The key is read from the constant, so the test and the finally block set and clear the
        // same property.
        String days = SystemPropertyConst.SO_EXPIRED_DAYS.getName();
        try (StandInSession session = StandInSession.admin()) {
            SOModuleClient module = session.module(SOModuleClient.class);
            // The property is set before the module is shown.
            System.setProperty(days, "30");
            // OK is queued so that the Options dialog opened below is accepted instead of waiting
            // for the user.
            session.answer("OK");
            session.onSwing(() -> {
                ModuleParts.show(session.frame, module);
                module.activateModule();
                module.showOptions();
            });
            // The schedule list is read back from the server: accepting Options must have made
            // exactly one task, active and of the expire-orders action type.
            EVEvent request = session.eveManager.createRequest("Schedule", "getScheduledTaskList");
            List<FBSchedule> tasks = session.eveManager.sendAndWait(request).getList(KeyConst.SCHEDULE_LIST, FBSchedule.class);
            assertEquals(1, tasks.size());
            assertEquals(ScheduleActionTypeConst.EXPIRE_SO.getId(), tasks.get(0).getActionTypeId());
            assertTrue(tasks.get(0).isActive());
        } finally {
            // The property is cleared in finally, so it does not carry over to later tests in the
            // same JVM even when an assertion fails.
            System.clearProperty(days);
        }
    }

    /**
     * A rate typed on an order of a customer with a rate of its own: Yes to "update the customer's
     * default currency rate?" makes it the customer's rate, on its details and its list row.
     */
    @Test
    public void aTypedRateBecomesTheCustomersRateWhenAsked() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // The customer is saved through NewCustomerManager, and getID then gives the ID that
            // the requests and the combo below use.
            NewCustomerManager manager = new NewCustomerManager(session.eveManager);
            manager.getCustomer().setName("Euro Shop");
            manager.getDefaultAddress().setStreet("1 Harbour St");
            manager.onFinishInCustomer();
            EVEvent request = session.eveManager.createRequest("Customer", "getCustomerDetails");
            request.add("customer ID", manager.getID());
            // The customer is reloaded from the server so that the update below sends the whole
            // saved record.
            com.dortevia.fbdata.customer.CustomerFPO customer = (com.dortevia.fbdata.customer.CustomerFPO)
                    session.eveManager.sendAndWait(request).getObject("customer");
            // Currency 2 at rate 1.5 gives the customer a rate of its own that differs from the
            // one typed on the order.
            customer.setCurrencyId(2);
            customer.setCurrencyRate(new Quantity(1.5));
            request = session.eveManager.createRequest("Customer", "updateCustomer");
            request.addObject("customer", customer);
            session.eveManager.sendAndWait(request);
            SOModuleClient module = session.module(SOModuleClient.class);
            // The cache is refreshed after the customer is saved, so the customer combo and the
            // cached customer row include it.
            session.eveManager.getCacheFBData().registerList();
            // Yes is queued for the question about the customer's default currency rate.
            session.answer("Yes");
            session.onSwing(() -> {
                ModuleParts.show(session.frame, module);
                module.activateModule();
                click(module, "btnNew");
                ((PPStringCustomerID) field(module, "pnlCustomer")).getComboBox().setSelectedID(manager.getID());
                ((com.dortevia.gui.textfield.FBTextFieldRate) field(module, "txtCurrencyRate")).setDouble(1.6);
                // The typed 1.6 differs from the customer's 1.5, so the check asks. With the
                // queued Yes, it makes 1.6 the customer's rate.
                module.checkCustomerCurrencyRateChanged();
            });
            assertTrue(session.messages.toString(), session.messages.get(0).contains("default currency rate"));
            request = session.eveManager.createRequest("Customer", "getCustomerDetails");
            request.add("customer ID", manager.getID());
            // The server's customer record must now hold exactly 1.6 (delta 0).
            assertEquals(1.6, ((com.dortevia.fbdata.customer.CustomerFPO) session.eveManager.sendAndWait(request).getObject("customer"))
                    .getCurrencyRate().doubleValue(), 0);
            // The client's cached customer row must hold 1.6 as well, without any further refresh
            // in the test.
            assertEquals(1.6, ((com.dortevia.fbdata.sales.CustomerSearchImpl) session.eveManager.getCacheFBData()
                    .getData(com.dortevia.sdk.constants.CacheListTypeConst.CUSTOMER, manager.getID())).getCurrencyRate(), 0);
        }
    }

    @Test
    public void ratesWithoutUpsAccountsOpenTheUpsWizard() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // Payment terms, an active carrier and a customer are saved so that the order below
            // can be filled in and saved before Rates is pressed. The combos below pick ID 1 for
            // terms, FOB point and carrier.
            PaymentTerms terms = new PaymentTerms();
            terms.setType(PaymentTermsTypeConst.NET);
            terms.setName("Net 30");
            EVEvent request = session.eveManager.createRequest(MethodConst.UPDATE_PAYMENT_TERMS);
            request.addObject("Terms", terms);
            session.eveManager.sendAndWait(request);
            CarrierImpl carrier = new CarrierImpl();
            carrier.setName("UPS");
            carrier.setActiveFlag(true);
            request = session.eveManager.createRequest("Carrier", "updateCarrier");
            request.addObject(KeyConst.CARRIER, carrier);
            // The carrier is saved with an empty service list.
            request.addList(KeyConst.CARRIER_SERVICE_LIST, new ArrayList<>());
            session.eveManager.sendAndWait(request);
            NewCustomerManager customer = new NewCustomerManager(session.eveManager);
            customer.getCustomer().setName("Acme");
            customer.getDefaultAddress().setStreet("1 Acme Way");
            customer.onFinishInCustomer();
            SOModuleClient module = session.module(SOModuleClient.class);
            // The cache is refreshed after the records are saved, so the module's combos include
            // them.
            session.eveManager.getCacheFBData().registerList();
            session.onSwing(() -> {
                ModuleParts.show(session.frame, module);
                module.activateModule();
                click(module, "btnNew");
                ((PPStringCustomerID) field(module, "pnlCustomer")).getComboBox().setSelectedIDFireChange(customer.getID());
                ((FBComboBox<?>) field(module, "shipTermsFBComboBox")).setSelectedID(ShippingTermsConst.PREPAID.getId());
                ((FBComboBox<?>) field(module, "paymentTermsLookupComboBox")).setSelectedID(1);
                ((FBComboBox<?>) field(module, "cboFobPoint")).setSelectedID(1);
                ((FBComboBox<?>) field(module, "cboCarrier")).setSelectedID(1);
                // The line is added straight to the module's order: a misc line of 2 x 25.00, so
                // that the order has something to save.
                SOItem line = ((SO) field(module, "so")).createSOItem();
                line.setType(SOItemTypeConst.MISC_SALE);
                line.getSalesOrderItemFPO().setDescription("Service");
                line.getSalesOrderItemFPO().setUomId(UOMConst.EACH.getId());
                line.setUnitPrice(new Money("25.00"));
                line.setQuantity(new Quantity(2));
                // addItem throws checked exceptions, which the Runnable given to onSwing cannot
                // throw. Wrapping them in an unchecked exception still fails the test.
                try {
                    ((SO) field(module, "so")).addItem(line);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                // Save comes before Rates because the case under test is Rates on a saved order.
                click(module, "btnSave");
                click(module, "btnRates");
            });
            // the wizard, closed without cancelling, goes on to the rates
            assertTrue(session.messages.toString(), session.messages.get(0).startsWith("UPS Integration"));
            // The integration wizard's message comes first and Shipping Rates second.
            assertTrue(session.messages.toString(), session.messages.get(1).startsWith("Shipping Rates"));
        }
    }

    /** A carton without UPS details shown after one with a verbal confirmation has no verbal confirmation. */
    @Test
    public void aCartonWithoutUpsDetailsHasNoVerbalConfirmation() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // These details, with a verbal confirmation, are given only to the first carton.
            ShipUPSCartonDetails verbal = new ShipUPSCartonDetails();
            verbal.setVerbalConfirmation(true);
            verbal.setVerbalConfirmationName("Ann");
            verbal.setVerbalConfirmationPhone("555-0100");
            CartonDetailsPanel panel = new CartonDetailsPanel();
            session.onSwing(() -> {
                // Carton 1 is shown with the verbal-confirmation details.
                panel.init(null, 1, new Quantity(2), "lbs", Quantity.quantityZero, Quantity.quantityZero, Quantity.quantityZero, "in",
                    Money.moneyZero, "", "", Money.moneyZero, false, 0, 0, false, true, verbal, true);
                // Carton 2 is shown in the same panel with null details; only the carton number
                // and the details differ from the first call.
                panel.init(null, 2, new Quantity(2), "lbs", Quantity.quantityZero, Quantity.quantityZero, Quantity.quantityZero, "in",
                    Money.moneyZero, "", "", Money.moneyZero, false, 0, 0, false, true, null, true);
            });
            // hasVerbalConf must reflect the second init, not the flag left by the first carton.
            assertFalse(panel.hasVerbalConf());
        }
    }
}
