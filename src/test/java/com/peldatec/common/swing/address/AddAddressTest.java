package com.peldatec.common.swing.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.sdk.constants.CountryConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.jdc.util.ComponentController;
import com.peldatec.client.modules.Components;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.swing.address.dialogs.AddressDetailsDialog;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * An address made with an order's address panel (its New) is added to the panel's owner: the
 * customer, whose addresses then list it (the default of its type in place of the one before), or
 * the company, whose addresses the address dialog's Company list shows after the settings' main
 * office, which is in the settings' country.
 */
public class AddAddressTest {

    private static Address address(String name, AddressTypeConst type, boolean isDefault) {
        Address address = new Address(type);
        address.setName(name);
        address.setStreet("22 Pine Rd");
        address.setDefaultFlag(isDefault);
        return address;
    }

    /** What the panel's New does with the address its dialog made. */
    private static void save(AddressPanel panel, Address address) {
        // Calling the private save step directly skips the dialog the panel's New opens. Any
        // reflection failure becomes an unchecked exception, so the test fails with its cause.
        try {
            Method save = AddressPanel.class.getDeclaredMethod("saveAddress", Address.class);
            save.setAccessible(true);
            save.invoke(panel, address);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aNewAddressIsAddedToTheCustomerOrTheCompany() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // The customer is created with its default address, so it already has one address
            // before the panel adds any.
            NewCustomerManager manager = new NewCustomerManager(session.eveManager);
            manager.getCustomer().setName("Acme Retail");
            manager.getDefaultAddress().setStreet("1 Retail Way");
            manager.isNameUnique("Acme Retail", "", 0);
            manager.onFinishInCustomer();

            AddressPanel panel = new AddressPanel();
            session.onSwing(() -> {
                // an order's bill-to panel
                panel.init("Customer", "getCustomerAddresses", "customer ID", session.eveManager, session.frame, null);
                panel.setID(manager.getID());
                save(panel, address("Billing Dept", AddressTypeConst.BILLING, true));
                // This second default billing address takes the default from Billing Dept, which
                // is then stored as non-default.
                save(panel, address("Billing Annex", AddressTypeConst.BILLING, true));
                // a transfer order's from panel
                panel.init("Company", "getLGAddresses", null, session.eveManager, session.frame, null);
                panel.setID(1);
                save(panel, address("Dock B", AddressTypeConst.SHIPPING, false));
            });
            // The collected messages serve as the failure text, so a missing confirmation shows
            // what was said instead.
            assertTrue(session.messages.toString(), session.messages.toString().contains("The address Billing Dept was added to Acme Retail."));

            EVEvent request = session.eveManager.createRequest("Customer", "getCustomerAddresses");
            request.add("customer ID", manager.getID());
            List<Address> customer = session.eveManager.sendAndWait(request).getDecodedInfo(KeyConst.ADDRESS, new ArrayList<Address>());
            // Three addresses: the customer's first one, then Billing Dept and Billing Annex in
            // the order saved, with only the later one still default.
            assertEquals(3, customer.size());
            assertEquals("Billing Dept", customer.get(1).getName());
            assertFalse(customer.get(1).isDefaultFlag());
            assertTrue(customer.get(2).isDefaultFlag());

            List<Address> company = session.eveManager.sendAndWait(session.eveManager.createRequest("Company", "getCompanyAddressesObjects"))
                .getList(KeyConst.ADDRESS_LIST, Address.class);
            // Two company addresses: the main office, in the US, first, then Dock B.
            assertEquals(2, company.size());
            assertEquals(CountryConst.US.getId(), company.get(0).getCountryId());
            assertEquals("Dock B", company.get(1).getName());
        }
    }

    /**
     * A purchase order's vendor address edited again, its contact typed and the dialog closed with
     * its window's close button: the contact taken with OK the time before stays, the order is not
     * changed.
     */
    @Test
    public void anAddressDialogClosedByItsWindowKeepsTheContact() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            ComponentController order = new ComponentController();
            AddressPanel panel = new AddressPanel();
            session.onSwing(() -> {
                // The panel gets the controller as its owner, and the last assert reads that
                // controller's modified flag.
                panel.init(null, null, null, session.eveManager, session.frame, order);
                panel.setShowContact(true);
                panel.setAddress(address("Main Office", AddressTypeConst.MAIN_OFFICE, true), "Bea");
            });
            AbstractButton edit = Components.named(panel, "POGeneralVendorEditVendorBtn");
            // The queued OK answers the dialog the first click opens, so Bea is taken with OK.
            // Clearing the modified flag afterwards leaves only the second round to be checked.
            session.answer("OK");
            session.onSwing(edit::doClick);
            order.setModified(false);

            // The timer acts as the user. Every 100 ms it looks for a showing address dialog and
            // stops itself first, so it acts only once. It then types Cy as the contact and sends
            // a window-closing event, as the close button would.
            Timer user = new Timer(100, null);
            user.addActionListener(event -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof AddressDetailsDialog dialog && dialog.isShowing()) {
                        user.stop();
                        ((JTextComponent) Components.named(dialog, "VendorDetailsVendortxt")).setText("Cy");
                        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                    }
                }
            });
            session.onSwing(() -> {
                // The timer is started in the same Swing task as the click, so it is already
                // running when the dialog appears.
                user.start();
                edit.doClick();
            });
            assertEquals("Bea", panel.getContact());
            assertFalse(order.isModified());
        }
    }

    /** An address without an attention line shows the contact given with it. */
    @Test
    public void anAddressWithoutAttentionShowsItsContact() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            AddressPanel panel = new AddressPanel();
            session.onSwing(() -> panel.setAddress(address("Main Office", AddressTypeConst.MAIN_OFFICE, true), "Bea"));
            // The contact given with the address is the first line of the address text.
            assertTrue(((JTextComponent) Components.named(panel, "POGeneralAddressVendorTxa")).getText().startsWith("Bea\n"));
        }
    }
}
