/*
 * Tests the customer wallet panel and the server's wallet-payment deletion, using a fresh admin
 * session for each test. Customers come from customer(), and cards are added by saveCard's
 * saveWallet request. The panel is loaded and its table clicked inside session.onSwing, and rows
 * are counted after each step. A second customer's card is tracked alongside to show it survives.
 */
package com.peldatec.client.modules.customer.panels;

import static org.junit.Assert.assertEquals;

import com.dortevia.fbdata.payment.WalletFpo;
import com.dortevia.fbdata.payment.WalletPaymentFpo;
import com.dortevia.fbo.impl.payment.PaymentProfile;
import com.peldatec.client.modules.Components;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The customer's wallet tab lists the cards saved to the customer's wallet and deletes one.
 */
public class WalletPanelTest {

    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void walletListsTheCustomersSavedCardsAndDeletesOne() throws Exception {
        // A second customer with a card of its own shows that loading and deleting are limited to
        // the chosen customer.
        int acme = customer("Acme");
        int other = customer("Other");
        saveCard(acme, "Visa - 1111");
        saveCard(other, "MasterCard - 4444");

        WalletPanel panel = new WalletPanel();
        JTable table = Components.named(panel, "tblWalletPayment");
        session.onSwing(() -> panel.loadData(acme));
        assertEquals(1, table.getRowCount());
        // The saved info "Visa - 1111" must appear as "Visa- ending in 1111" in the second column.
        assertEquals("Visa- ending in 1111", table.getValueAt(0, 1));

        // The OK answer is registered before Delete is clicked so that any question the delete
        // asks is answered OK.
        session.answer("OK");
        session.onSwing(() -> {
            table.setRowSelectionInterval(0, 0);
            ((AbstractButton) Components.named(panel, "btnDelete")).doClick();
        });
        // The row leaves the table at once. Reloading shows the delete reached the server, while
        // Other's card remains.
        assertEquals(0, table.getRowCount());
        session.onSwing(() -> panel.loadData(acme));
        assertEquals(0, table.getRowCount());
        session.onSwing(() -> panel.loadData(other));
        assertEquals(1, table.getRowCount());
    }

    @Test
    public void deletingACardNoLongerInTheWalletIsRefused() throws Exception {
        EVEvent request = session.eveManager.createRequest("Payment Gateway", "deleteWalletPayment");
        // An empty WalletPaymentFpo that was never saved serves as a card already gone from the
        // wallet.
        request.addObject(KeyConst.WALLET_PAYMENT, new WalletPaymentFpo());
        EVEvent response = session.eveManager.sendAndWait(request, false);
        assertEquals(MesgConst.MSG_EXCEPTION, response.getMessageType());
        assertEquals("This wallet payment no longer exists.", response.getString("errorMessage"));
    }

    private int customer(String name) throws Exception {
        NewCustomerManager customer = new NewCustomerManager(session.eveManager);
        customer.getCustomer().setName(name);
        customer.getDefaultAddress().setStreet("1 Main St");
        // Runs the same name check and then finishes, as the wizard does, with parent 0 and a
        // fixed street.
        customer.isNameUnique(name, "", 0);
        customer.onFinishInCustomer();
        return customer.getID();
    }

    /** Saves a card to the customer's wallet as the card payment panel does once the gateway took it. */
    private void saveCard(int customerId, String info) {
        // The profile pairs a wallet for the customer with one payment, whose info is the text the
        // table later shows.
        PaymentProfile profile = new PaymentProfile(new WalletFpo(customerId), new WalletPaymentFpo());
        profile.getWalletPaymentFpo().setInfo(info);
        EVEvent request = session.eveManager.createRequest("Customer", "saveWallet");
        request.addObject(KeyConst.PAYMENT_PROFILE, profile);
        session.eveManager.sendAndWait(request);
    }
}
