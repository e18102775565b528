package com.peldatec.client.modules.consignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortevia.fbdata.accounts.Address;
import com.peldatec.client.modules.consignment.wizards.to.CustomerAddressSelectStep;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The consignment Create TO wizard's ship-from address: the customer's address its address step
 * selects, asked by ID as the wizard's finish asks it (a Ship order); a Move order asks without one.
 */
public class CreateTransferOrderAddressTest {

    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private int customer(String name, String street) throws Exception {
        NewCustomerManager customer = new NewCustomerManager(session.eveManager);
        customer.getCustomer().setName(name);
        customer.getDefaultAddress().setId(Util.generateNewID());
        customer.getDefaultAddress().setStreet(street);
        customer.isNameUnique(name, "", 0);
        customer.onFinishInCustomer();
        return customer.getID();
    }

    private EVEvent address(Integer addressId) {
        EVEvent request = session.eveManager.createRequest("Util Module", "getAddress");
        if (addressId != null) {
            request.add("addressID", addressId);
        }
        return session.eveManager.sendAndWait(request);
    }

    /** The street of the address the wizard's address step selects (its first) for the customer. */
    private String shipFromStreet(int customerId) throws Exception {
        int[] selected = new int[1];
        session.onSwing(() -> selected[0] = new CustomerAddressSelectStep(session.eveManager, customerId).getAddress());
        return ((Address) address(selected[0]).getObject(KeyConst.ADDRESS)).getStreet();
    }

    @Test
    public void aShipOrderGetsTheSelectedCustomerAddress() throws Exception {
        int first = customer("Acme Retail", "12 Oak St");
        int second = customer("Birch Supply", "400 Birch Rd");
        assertEquals("12 Oak St", shipFromStreet(first));
        assertEquals("400 Birch Rd", shipFromStreet(second));
        EVEvent move = address(null);
        assertEquals(102, move.getMessageType());
        assertNull(move.getObject(KeyConst.ADDRESS));
    }
}
