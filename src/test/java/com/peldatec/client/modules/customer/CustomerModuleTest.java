/*
 * Exercises customer operations end to end against a session from StandInSession.admin(). Each
 * test gets its own session in setUp, with the customer and customer-group cache lists registered,
 * and closes it in tearDown. Customers are made through newCustomer, which drives
 * NewCustomerManager the way the wizard finishes, and server calls go through send, which packs
 * key/value pairs into an EVEvent and waits for the reply. Some tests call server methods
 * directly; others drive module panels and dialogs in session.onSwing, finding components by field
 * or component name, and then check replies, cache lists or session.messages.
 */
package com.peldatec.client.modules.customer;

import com.jdc.components.DefaultListItem;
import com.peldatec.common.data.user.MemberListModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortevia.fbdata.accounts.AccountGroupFPO;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.fbdata.accounts.State;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbo.Customer;
import com.dortevia.fbo.impl.CarrierImpl;
import com.dortevia.fbo.impl.setup.PaymentTerms;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.sdk.constants.PaymentTermsTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.ShippingTermsConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.jdc.components.JLookupComboBox;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.dortevia.gui.borders.borders.CheckBoxBorderPanel;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.Components;
import com.peldatec.client.modules.so.dialogs.DlgCustomerBalance;
import com.peldatec.client.modules.customer.dialogs.AddGroup;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.swing.customer.wizards.newcustomer.CustomerName;
import com.peldatec.common.swing.customer.wizards.newcustomer.MainAddress;
import com.peldatec.common.swing.pipeline.PipelinePullAllCustomersDialog;
import com.peldatec.common.swing.pipeline.PipelineUploadCustomerDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The customer jobs against the stand-in server: the new customer wizard's save, search, open,
 * delete, groups, balance, the Pipeline sync and Pipeline All, a customer job made in the wizard;
 * then the rules they rest on.
 */
public class CustomerModuleTest {

    /**
     * Reassigned in setUp before each test and closed in tearDown, so customers created in one
     * test are held by a session that is closed before the next test starts.
     */
    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        // The lists CustomerModuleClient.registerSources registers.
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.CUSTOMER, "Customer", "getListCustomers");
        // Registered up front so the later getList calls for CUSTOMER and CUSTOMER_GROUP, in the
        // listing and group tests, have a module and method to load from.
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.CUSTOMER_GROUP, "Customer", "getGroupList");
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /**
     * Creates a customer the way the new customer wizard finishes and returns the id the manager
     * holds afterwards. A parentId of 0 is used for top-level customers and a customer's id for a
     * job under it.
     */
    private int newCustomer(String name, int parentId) throws Exception {
        NewCustomerManager manager = new NewCustomerManager(session.eveManager);
        manager.getCustomer().setName(name);
        manager.getCustomer().setParentId(parentId);
        // Each customer gets its own default street, for example "1 Acme Way" for Acme, which the
        // job test later expects to see on the job.
        manager.getDefaultAddress().setStreet("1 " + name + " Way");
        // The result is ignored, but this check throws on an empty or taken name (see
        // wizardRulesRefuseEmptyAndTakenNames), so the helper stops before saving a duplicate; the
        // job test relies on a second "Acme" under parent acme getting past it.
        manager.isNameUnique(name, "", parentId);
        manager.onFinishInCustomer();
        return manager.getID();
    }

    /**
     * Builds a request from alternating key/value arguments and returns the reply. Integers and
     * Strings use the typed add overloads, and anything else goes in through addObject as a
     * Serializable. An odd number of arguments throws ArrayIndexOutOfBoundsException at i + 1, and
     * a value that is not Serializable fails the cast.
     */
    private EVEvent send(String module, String method, Object... keysAndValues) {
        EVEvent request = session.eveManager.createRequest(module, method);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof Integer) {
                // The value is unboxed so that the int overload is chosen rather than addObject.
                request.add(keysAndValues[i], ((Integer) value).intValue());
            } else if (value instanceof String) {
                request.add(keysAndValues[i], (String) value);
            } else {
                request.addObject(keysAndValues[i], (java.io.Serializable) value);
            }
        }
        return session.eveManager.sendAndWait(request);
    }

    @Test
    public void newCustomerIsSavedSearchedOpenedAndListed() throws Exception {
        int acme = newCustomer("Acme", 0);
        int bolt = newCustomer("Bolt Works", 0);
        // Ids grow with creation order, so Bolt Works, saved second, must get the larger id.
        assertTrue(acme > 0 && bolt > acme);

        // The partial lower-case "acm" matches only Acme, so the result count is one of the two
        // customers.
        EVEvent found = send("Customer", "getCustomerList", "name", "acm");
        assertEquals(1, found.getInt(KeyConst.RESULT_COUNT));

        EVEvent details = send("Customer", "getCustomerDetails", "customer ID", bolt);
        assertEquals("Bolt Works", ((CustomerFPO) details.getObject("customer")).getName());
        // The address list is decoded into the empty ArrayList passed in; its single entry is the
        // default address newCustomer gave Bolt Works.
        assertEquals(1, details.getDecodedInfo(KeyConst.ADDRESS, new ArrayList<>()).size());

        // Both customers must show up in the CUSTOMER cache list registered in setUp.
        List<CustomerSearchImpl> cached = session.eveManager.getCacheFBData().getList(CacheListTypeConst.CUSTOMER);
        assertEquals(2, cached.size());
    }

    @Test
    public void aJobIsNamedUnderItsParentAndKeepsItFromBeingDeleted() throws Exception {
        int acme = newCustomer("Acme", 0);
        // The job gets the same name as its parent; it is told apart only by its parent id.
        int job = newCustomer("Acme", acme);
        assertTrue(job > acme);
        // Depth 2 for a job directly under a top-level customer.
        assertEquals(2, ((CustomerFPO) send("Customer", "getCustomerDetails", "customer ID", job).getObject("customer")).getJobDepth());

        // The parent is refused while a job still points at it. Deleting the job first and then
        // the parent succeeds and leaves no customers.
        EVEvent refused = send("Customer", "deleteCustomer", "customer ID", acme);
        assertTrue(refused.getString("errorMessage").contains("it has jobs"));
        assertFalse(send("Customer", "deleteCustomer", "customer ID", job).isMessageException());
        assertFalse(send("Customer", "deleteCustomer", "customer ID", acme).isMessageException());
        // getCustomerList with no name filter counts every customer.
        assertEquals(0, send("Customer", "getCustomerList").getInt(KeyConst.RESULT_COUNT));
    }

    /** A sales order for the customer with one 25.00 line, saved (issued or as an estimate). */
    private void order(int customerId, boolean issue) throws Exception {
        SO so = new SO(session.eveManager, true);
        so.getSoFpo().setCustomerId(customerId);
        // One line of quantity 1 at 25.00 makes each order worth 25.00, the unit the balance test
        // counts in.
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.MISC_SALE);
        line.setUnitPrice(new Money("25.00"));
        line.setQuantity(Quantity.quantityOne);
        so.addItem(line);
        so.save(issue, null, false);
    }

    @Test
    public void balanceIsTheIssuedOrdersTotalAndShowsInItsDialog() throws Exception {
        int acme = newCustomer("Acme", 0);
        order(acme, true);
        order(acme, true);
        order(acme, false);
        order(newCustomer("Bolt Works", 0), true);
        // The expected 50.00 is traced as follows: Acme has two issued orders of 25.00 each, while
        // its estimate and Bolt Works' issued order are left out, giving 2 × 25.00 = 50.00.
        EVEvent response = send("Accounting", "getCustomerBalance", "customer ID", acme);
        Customer customer = (Customer) response.getObject("customer");
        assertEquals(new Money("50.00"), customer.getBalance());
        // The dialog is built from the customer object in the balance reply. The assertion after
        // the block expects the first recorded message to name Acme.
        session.onSwing(() -> {
            DlgCustomerBalance dialog = new DlgCustomerBalance(session.frame);
            dialog.init(customer, null);
            dialog.setVisible(true);
        });
        assertTrue(session.messages.get(0).contains("Acme"));
    }

    @Test
    public void pipelineSyncAndPipelineAllReportNotConnected() throws Exception {
        // The port returned by startWeb becomes the web service base URL. The property is cleared
        // in finally so it does not carry into other tests.
        int web = session.server.startWeb(0);
        System.setProperty("WebServiceBaseUrl", "http://127.0.0.1:" + web);
        try {
            int acme = newCustomer("Acme", 0);
            EVEvent request = session.eveManager.createRequest("Integration", "syncPipelineAccount");
            request.add(KeyConst.CUSTOMER_ID, acme);
            EVEvent[] response = new EVEvent[1];
            // The one-element array carries the reply out of the lambda, which can only capture
            // effectively final locals.
            session.onSwing(() -> response[0] = new PipelineUploadCustomerDialog().sendAndWait(request, session.eveManager));
            assertEquals(201, response[0].getMessageType());
            assertTrue(response[0].getString("errorMessage").contains("Pipeline is not connected"));
            // Pipeline All asks for the accounts to pull first
            EVEvent accounts = send("Integration", "getAccountList");
            // The error text doubles as the assertion message, so a failure shows what the server
            // actually answered.
            assertTrue(accounts.getErrorMessage(), accounts.getErrorMessage().contains("Pipeline is not connected"));
        } finally {
            System.clearProperty("WebServiceBaseUrl");
        }
    }

    /** Pipeline All that cannot get the account list ends saying it failed, not that it is complete. */
    @Test
    public void pipelineAllWithoutItsAccountListShowsFailed() throws Exception {
        int web = session.server.startWeb(0);
        System.setProperty("WebServiceBaseUrl", "http://127.0.0.1:" + web);
        try {
            // The array lets the dialog created inside the Swing block be reached after it.
            PipelinePullAllCustomersDialog[] dialog = new PipelinePullAllCustomersDialog[1];
            session.onSwing(() -> {
                dialog[0] = new PipelinePullAllCustomersDialog();
                dialog[0].start();
            });
            JButton ok = Components.named(dialog[0], "CustomerAccountGroupOKbtn");
            // Polls at most 100 times at 100 ms (about ten seconds) for the OK button to become
            // enabled, which is taken as the pull having ended. The loop does not fail on timeout;
            // the label check that follows decides the test.
            for (int i = 0; i < 100 && !ok.isEnabled(); i++) {
                Thread.sleep(100);
            }
            session.onSwing(() -> assertEquals("failed...", ((JLabel) Components.named(dialog[0], "lblTimeRemaining")).getText()));
        } finally {
            System.clearProperty("WebServiceBaseUrl");
        }
    }

    @Test
    public void groupsAreSavedWithUniqueNames() throws Exception {
        AccountGroupFPO group = new AccountGroupFPO();
        group.setName("Retail");
        assertFalse(send("Customer", "accountGroupUpdate", "account groups", group).isMessageException());
        AccountGroupFPO same = new AccountGroupFPO();
        // This name differs from "Retail" only in case and a trailing space and must still be
        // refused with error code 11, leaving one group in the cache.
        same.setName("retail ");
        assertEquals(11, send("Customer", "accountGroupUpdate", "account groups", same).getInt("errorCode"));
        assertEquals(1, session.eveManager.getCacheFBData().getList(CacheListTypeConst.CUSTOMER_GROUP).size());
        AccountGroupFPO outlet = new AccountGroupFPO();
        outlet.setName("Outlet");
        send("Customer", "accountGroupUpdate", "account groups", outlet);
        // the groups list of the Groups tab, filled as CustomerModuleClient.updateAvailable does
        List<Object> items = new ArrayList<>();
        for (Object cached : session.eveManager.getCacheFBData().getList(CacheListTypeConst.CUSTOMER_GROUP)) {
            // Each cached group becomes a list item of its id and name, so toString on the item
            // gives the name compared below.
            items.add(new DefaultListItem(((AccountGroupFPO) cached).getId(), ((AccountGroupFPO) cached).getName()));
        }
        MemberListModel groups = new MemberListModel();
        groups.setSorted(true);
        groups.setItems(items);
        assertEquals("Outlet", groups.getElementAt(0).toString());
    }

    /** Manage Groups' group name dialog, seeded with a name and closed with its window's close button, answers null as Cancel does. */
    @Test
    public void aGroupNameDialogClosedByItsWindowIsCancelled() throws Exception {
        // The array holds the dialog so its result can be read after the Swing block.
        AddGroup[] dialog = new AddGroup[1];
        session.onSwing(() -> {
            dialog[0] = new AddGroup(session.frame);
            dialog[0].setupDialog("Retail");
            // The close event is queued before show is called, so it is dispatched once the dialog
            // is up, as a click on the window's close button would be.
            javax.swing.SwingUtilities.invokeLater(() -> dialog[0].dispatchEvent(
                    new java.awt.event.WindowEvent(dialog[0], java.awt.event.WindowEvent.WINDOW_CLOSING)));
            dialog[0].show();
        });
        assertNull(dialog[0].getDialogResults());
    }

    @Test
    public void countriesAndStatesAreAddedOnceToTheirLists() throws Exception {
        // COUNTRY is not among the lists registered in setUp, so it is registered here before its
        // size is taken.
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.COUNTRY, "Address Module", "getCountryList");
        int before = session.eveManager.getCacheFBData().getList(CacheListTypeConst.COUNTRY).size();
        Country country = new Country();
        country.setCode("NL");
        country.setName("Netherlands");
        int id = send("Address Module", "addCountry", KeyConst.COUNTRY_NEW, country).getInt(KeyConst.COUNTRY_ID);
        assertTrue(id > 0);
        // Sending the same country a second time must fail, and the cache must grow by exactly
        // one.
        assertTrue(send("Address Module", "addCountry", KeyConst.COUNTRY_NEW, country).isMessageException());
        assertEquals(before + 1, session.eveManager.getCacheFBData().getList(CacheListTypeConst.COUNTRY).size());
        State state = new State();
        state.setCode("UT");
        state.setName("Utrecht");
        // The state belongs to the new country's id; like the country, a second identical add is
        // refused.
        state.setCountryID(id);
        assertTrue(send("Address Module", "addState", KeyConst.STATE_NEW, state).getInt(KeyConst.STATE_ID) > 0);
        assertTrue(send("Address Module", "addState", KeyConst.STATE_NEW, state).isMessageException());
    }

    @Test
    public void wizardRulesRefuseEmptyAndTakenNames() throws Exception {
        newCustomer("Acme", 0);
        NewCustomerManager manager = new NewCustomerManager(session.eveManager);
        // Both the empty name and the existing name in upper case must throw, each with its own
        // message start. "ACME" being caught by "A customer with the name" shows the check ignores
        // case.
        for (String name : new String[] {"", "ACME"}) {
            try {
                manager.isNameUnique(name, "", -1);
                // fail throws an AssertionError, which is an Error, so the catch on Exception
                // below does not swallow it.
                fail("accepted '" + name + "'");
            } catch (Exception e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith(name.isEmpty() ? "Please enter" : "A customer with the name"));
            }
        }
    }

    @Test
    public void aCustomerJobMadeInTheWizardTakesItsParentsAddress() throws Exception {
        int acme = newCustomer("Acme", 0);
        NewCustomerManager manager = new NewCustomerManager(session.eveManager);
        // A one-element array lets the lambda hand the step's validity out to the assertion below.
        boolean[] valid = new boolean[1];
        session.onSwing(() -> {
            // the first step: "Customer Job" ticked (which clears the address), the job's name and
            // its parent as the step hands them on
            CustomerName name = new CustomerName(manager, session.eveManager);
            ((CheckBoxBorderPanel) ModuleParts.field(name, "pnlCustomerJob")).getCheckBox().doClick();
            manager.getCustomer().setName("Plant 2");
            manager.getCustomer().setParentId(acme);
            // The address step is built on the same manager, so it sees the job box ticked and the
            // parent set above. isStepValid must accept the step even though no street was
            // entered.
            MainAddress address = new MainAddress(manager, null);
            address.onShow();
            valid[0] = address.isStepValid();
        });
        assertTrue(valid[0]);
        // The job is finished outside the Swing block, the same way newCustomer finishes a
        // customer.
        manager.onFinishInCustomer();
        EVEvent details = send("Customer", "getCustomerDetails", "customer ID", manager.getID());
        assertEquals(acme, ((CustomerFPO) details.getObject("customer")).getParentId());
        List<Address> addresses = details.getDecodedInfo(KeyConst.ADDRESS, new ArrayList<>());
        // "1 Acme Way" is the street newCustomer gave Acme, so finding it on the job shows that
        // the parent's address was used.
        assertEquals("1 Acme Way", addresses.get(0).getStreet());
    }

    /**
     * A customer saved on its Details tab shows an issue status (the customer option's: the wizard
     * sets none), and a sales order for it is issued in the Sales Order module.
     */
    @Test
    public void aCustomerSavedOnItsDetailsShowsItsIssueStatusAndItsOrderIsIssued() throws Exception {
        // Payment terms and a carrier are saved first so that the terms and carrier combos below
        // have entries to select by id 1.
        PaymentTerms terms = new PaymentTerms();
        terms.setType(PaymentTermsTypeConst.NET);
        terms.setName("Net 30");
        send(MethodConst.UPDATE_PAYMENT_TERMS.getModuleName(), MethodConst.UPDATE_PAYMENT_TERMS.getMethodName(), "Terms", terms);
        CarrierImpl carrier = new CarrierImpl();
        carrier.setName("Truck");
        carrier.setActiveFlag(true);
        send("Carrier", "updateCarrier", KeyConst.CARRIER, carrier, KeyConst.CARRIER_SERVICE_LIST, new ArrayList<>());
        int acme = newCustomer("Acme", 0);
        CustomerModuleClient customers = session.module(CustomerModuleClient.class);
        SOModuleClient orders = session.module(SOModuleClient.class);
        // The cache lists are registered after this data exists and before either module is shown.
        session.eveManager.getCacheFBData().registerList();
        session.onSwing(() -> {
            ModuleParts.show(session.frame, customers);
            customers.activateModule();
            customers.loadData(acme);
            ((FBComboBox<?>) ModuleParts.field(customers, "shipTermsFBComboBox")).setSelectedID(ShippingTermsConst.PREPAID.getId());
            ((FBComboBox<?>) ModuleParts.field(customers, "jTermsCombo")).setSelectedID(1);
            ((JLookupComboBox) ModuleParts.field(customers, "jStatusCombo")).setSelectedID(10);
            // Shipping terms, payment terms and status were picked on the Details tab before the
            // save. The customer is then reloaded so the issuable combo shows what was stored, not
            // what is still on screen.
            ModuleParts.click(customers, "saveButton");
            customers.loadData(acme);
            assertEquals("Always Issuable", ((FBConstComboBox<?>) ModuleParts.field(customers, "cboIssuable")).getText());

            // The customer module's panel is taken off the frame before the sales order module is
            // shown in its place.
            session.frame.getContentPane().removeAll();
            ModuleParts.show(session.frame, orders);
            orders.activateModule();
            ModuleParts.click(orders, "btnNew");
            ((PPStringCustomerID) ModuleParts.field(orders, "pnlCustomer")).getComboBox().setSelectedIDFireChange(acme);
            ((FBComboBox<?>) ModuleParts.field(orders, "cboFobPoint")).setSelectedID(1);
            ((FBComboBox<?>) ModuleParts.field(orders, "cboCarrier")).setSelectedID(1);
            // The line is made from the module's own SO object so that adding it changes the order
            // on screen.
            SOItem line = ((SO) ModuleParts.field(orders, "so")).createSOItem();
            line.setType(SOItemTypeConst.MISC_SALE);
            line.getSalesOrderItemFPO().setUomId(UOMConst.EACH.getId());
            line.setUnitPrice(new Money("25.00"));
            line.setQuantity(Quantity.quantityOne);
            // addItem throws a checked exception that the Runnable lambda cannot declare, so it is
            // rethrown unchecked.
            try {
                ((SO) ModuleParts.field(orders, "so")).addItem(line);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The order is saved first and then issued, in that order.
            ModuleParts.click(orders, "btnSave");
            ModuleParts.click(orders, "btnIssue");
        });
        // An empty message list means neither save nor issue reported anything; the list itself
        // serves as the assertion text.
        assertTrue(session.messages.toString(), session.messages.isEmpty());
        // The order is loaded back from the server by its id so the status checked is the stored
        // one, not the one on the screen object.
        SO saved = SO.loadSO(((SO) ModuleParts.field(orders, "so")).getSoFpo().getId(), null, session.eveManager, null);
        assertEquals(SOStatusConst.ISSUED.getId(), saved.getStatus());
    }

    /** Saves the customer as tax exempt with that exemption number (null: none). */
    private void taxExempt(int customerId, String number) {
        // The stored customer is fetched first, and only its two tax fields are changed before it
        // is sent back with updateCustomer.
        CustomerFPO customer = (CustomerFPO) send("Customer", "getCustomerDetails", "customer ID", customerId).getObject("customer");
        customer.setTaxExempt(true);
        customer.setTaxExemptNumber(number);
        send("Customer", "updateCustomer", "customer", customer);
    }

    /**
     * Customer > Details: a tax-exempt customer without an exemption number, opened after one
     * with a number, shows no number, so the other customer's is not saved onto it.
     */
    @Test
    public void aTaxExemptCustomerWithoutANumberDoesNotShowTheLastOnes() throws Exception {
        int acme = newCustomer("Acme", 0);
        int bolt = newCustomer("Bolt Works", 0);
        // Acme gets a number and Bolt Works none, and Acme is loaded first, so a number left over
        // in the field would appear on Bolt Works.
        taxExempt(acme, "TX-100");
        taxExempt(bolt, null);
        CustomerModuleClient customers = session.module(CustomerModuleClient.class);
        session.onSwing(() -> {
            ModuleParts.show(session.frame, customers);
            customers.activateModule();
            // The same text component is read after each load.
            javax.swing.text.JTextComponent number = ModuleParts.field(customers, "txtTaxNumber");
            customers.loadData(acme);
            assertEquals("TX-100", number.getText());
            customers.loadData(bolt);
            assertEquals("", number.getText());
        });
    }

    /**
     * Customer > Addresses: an address row viewed again, after another customer's was loaded,
     * shows its Default ticked, and viewing it changes nothing (no "Save changes?" question); a
     * type the user picks still unticks Default when the list holds that type.
     */
    @Test
    public void anAddressRowViewedShowsItsDefaultAndChangesNothing() throws Exception {
        int acme = newCustomer("Acme", 0);
        int bolt = newCustomer("Bolt Works", 0);
        CustomerModuleClient customers = session.module(CustomerModuleClient.class);
        session.onSwing(() -> {
            ModuleParts.show(session.frame, customers);
            customers.activateModule();
            // Acme is loaded first so that Bolt Works' addresses are viewed after another
            // customer's. Row 0 is Bolt Works' only address, the one newCustomer created.
            customers.loadData(acme);
            customers.loadData(bolt);
            Object edit = ModuleParts.field(customers, "pnlAddressEdit");
            JTable rows = ModuleParts.field(edit, "addressListTable");
            // Clearing and then selecting row 0 fires a selection change even if row 0 was already
            // selected.
            rows.clearSelection();
            rows.setRowSelectionInterval(0, 0);
            Object block = ModuleParts.field(edit, "pnlAddressText");
            JCheckBox isDefault = ModuleParts.field(block, "chkDefault");
            assertTrue(isDefault.isSelected());
            assertFalse(customers.getController().isModified());

            FBConstComboBox<?> type = ModuleParts.field(block, "cboType");
            // Moving the type off and back onto MAIN_OFFICE counts as a user pick. Because the
            // list holds an address of that type, Default is unticked and the customer becomes
            // modified.
            type.setSelectedIndex(0);
            type.setSelectedItem(AddressTypeConst.MAIN_OFFICE);
            assertFalse(isDefault.isSelected());
            assertTrue(customers.getController().isModified());
        });
    }

    /** Customer > Addresses: a field of the address shown that the user edits marks the customer changed. */
    @Test
    public void anAddressFieldTheUserEditsMarksTheCustomerChanged() throws Exception {
        int acme = newCustomer("Acme", 0);
        CustomerModuleClient customers = session.module(CustomerModuleClient.class);
        javax.swing.text.JTextComponent[] street = new javax.swing.text.JTextComponent[1];
        session.onSwing(() -> {
            ModuleParts.show(session.frame, customers);
            customers.activateModule();
            customers.loadData(acme);
            Object edit = ModuleParts.field(customers, "pnlAddressEdit");
            ModuleParts.<JTable>field(edit, "addressListTable").setRowSelectionInterval(0, 0);
            javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) javax.swing.SwingUtilities
                    .getAncestorOfClass(javax.swing.JTabbedPane.class, (java.awt.Component) edit);
            // The Addresses tab is selected so the street field is showing and can take focus.
            tabs.setSelectedIndex(tabs.indexOfTab("Addresses"));
            street[0] = ModuleParts.field(ModuleParts.field(edit, "pnlAddressText"), "txtStreet");
            street[0].requestFocusInWindow();
        });
        // Focus requests complete through the event queue, so focus is polled up to 30 × 100 ms
        // (about three seconds). The check after the loop shows that gaining focus alone does not
        // mark the customer changed.
        for (int wait = 0; wait < 30 && !street[0].isFocusOwner(); wait++) {
            Thread.sleep(100);
        }
        assertFalse(customers.getController().isModified());
        // as a key typed into the field does
        session.onSwing(() -> street[0].replaceSelection("2"));
        // replaceSelection inserts "2" through the field's document as typing does, so document
        // listeners see an edit.
        assertTrue(customers.getController().isModified());
    }
}
