/*
 * Checks three e-mail paths of the client, each in a StandInSession logged in as admin. The first
 * is the default address a customer gets when the new customer wizard saves it with a default
 * e-mail entry. The second is the address book dialog disposed by its window's close button, and
 * the third is an e-mail whose failed send leaves the window open with its recipient. newCustomer
 * saves a customer through NewCustomerManager and returns its ID, which defaultEmail then sends in
 * a GET_DEFAULT_EMAIL request. The failed-send test sets the SMTP system properties before the
 * session opens and clears them in finally, so later tests never see them.
 */
package com.peldatec.client.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.gui.textfield.FBTextField;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.eve.event.EVEvent;

import java.awt.event.WindowEvent;
import java.net.ServerSocket;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

import standin.server.StandInSession;

/** The e-mail dialog's default address of a customer, as the new customer wizard saves it. */
public class EmailDefaultTest {

    /**
     * Fills in the manager's customer and default address the way the wizard's pages would. A null
     * email leaves the address with no e-mail entry, which the second half of customerDefaultEmail
     * relies on.
     */
    private static int newCustomer(StandInSession session, String name, String email) throws Exception {
        NewCustomerManager manager = new NewCustomerManager(session.eveManager);
        manager.getCustomer().setName(name);
        manager.getDefaultAddress().setStreet("1 " + name + " Way");
        if (email != null) {
            AddressInformation information = new AddressInformation();
            information.setName("Ann " + name);
            information.setData(email);
            information.setType(AddressInformationTypeConst.EMAIL);
            // The test expects this entry, marked as the default, to come back as the reply's
            // emailAddress and emailName.
            information.setDefaultFlag(true);
            manager.getDefaultAddress().getAddressInformationList().add(information);
        }
        // The name check runs before the finish step, and the ID is read only after
        // onFinishInCustomer has saved the customer; the empty string and 0 are passed as they
        // stand.
        manager.isNameUnique(name, "", 0);
        manager.onFinishInCustomer();
        return manager.getID();
    }

    /**
     * Builds one GET_DEFAULT_EMAIL request, taking its module and method names from the constant,
     * and blocks for the reply; emailType is sent as 20 unchanged.
     */
    private static EVEvent defaultEmail(StandInSession session, int customerId) {
        EVEvent request = session.eveManager.createRequest(MethodConst.GET_DEFAULT_EMAIL.getModuleName(), MethodConst.GET_DEFAULT_EMAIL.getMethodName());
        request.add("customerID", customerId);
        request.add("emailType", 20);
        return session.eveManager.sendAndWait(request);
    }

    @Test
    public void customerDefaultEmail() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            EVEvent reply = defaultEmail(session, newCustomer(session, "Mail Buyer", "buyer@example.com"));
            assertEquals("buyer@example.com", reply.getString("emailAddress"));
            assertEquals("Ann Mail Buyer", reply.getString("emailName"));
            // Exactly one address-information entry comes back in the list, the one newCustomer
            // added.
            assertEquals(1, reply.getList("emailAddressList", AddressInformation.class).size());
            // A customer saved with no e-mail entry gets a reply with no emailAddress key at all,
            // not an empty one.
            assertFalse(defaultEmail(session, newCustomer(session, "Mail Silent", null)).contains("emailAddress"));
        }
    }

    /** The address book closed with its window's close button is disposed, as OK and Cancel dispose it. */
    @Test
    public void addressBookClosedByItsWindowIsDisposed() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // One-element arrays let the lambdas run on the Swing thread hand the dialog back to
            // the test thread.
            EmailAddressBookDialog[] book = new EmailAddressBookDialog[1];
            session.onSwing(() -> {
                book[0] = new EmailAddressBookDialog(EmailAddressBookDialog.FieldConst.TO);
                book[0].init(new ArrayList<>(), new ArrayList<>(), 20, "", "", "");
                // The closing event is queued before setVisible, so it is dispatched once the
                // dialog is showing, even if setVisible does not return until the dialog closes.
                SwingUtilities.invokeLater(() -> book[0].dispatchEvent(new WindowEvent(book[0], WindowEvent.WINDOW_CLOSING)));
                book[0].setVisible(true);
            });
            // isDisplayable turns false after dispose but not after a plain hide, so this tells a
            // disposed dialog apart from one that is only hidden.
            assertFalse(book[0].isDisplayable());
        }
    }

    /** A send the SMTP server refuses (nothing listens on its port) keeps the e-mail open, to send again. */
    @Test
    public void aFailedSendKeepsTheEmail() throws Exception {
        int closed;
        // Port 0 asks the system for a free port; closing the socket at once leaves that port with
        // nothing listening, so the SMTP connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Set before the session and the e-mail window exist; the finally block clears all three
        // whether the test passes or fails.
        System.setProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName(), "127.0.0.1");
        System.setProperty(SystemPropertyConst.EMAIL_SMTP_PORT.getName(), String.valueOf(closed));
        System.setProperty(SystemPropertyConst.EMAIL_FROM_EMAIL.getName(), "me@example.com");
        try (StandInSession session = StandInSession.admin()) {
            session.eveManager.getCacheFBData().registerList(CacheListTypeConst.USER, "User", "getListUser");
            EmailClient[] email = new EmailClient[1];
            session.onSwing(() -> {
                email[0] = new EmailClient(session.frame, session.eveManager, null, 10, false);
                ModuleParts.<FBTextField>field(email[0], "txtTo").setText("ann@example.com");
                email[0].sendEmail();
            });
            // The failure text shown to the user is captured in session.messages, which also
            // serves as the assertion's message.
            assertTrue(session.messages.toString(), session.messages.toString().contains("could not be sent"));
            // Still displayable after the failed send, so the window was not disposed.
            assertTrue(email[0].isDisplayable());
            assertEquals("ann@example.com", ModuleParts.<FBTextField>field(email[0], "txtTo").getText());
        } finally {
            System.clearProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName());
            System.clearProperty(SystemPropertyConst.EMAIL_SMTP_PORT.getName());
            System.clearProperty(SystemPropertyConst.EMAIL_FROM_EMAIL.getName());
        }
    }
}
