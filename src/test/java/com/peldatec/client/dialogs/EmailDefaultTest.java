package com.peldatec.client.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.eve.event.EVEvent;

import org.junit.Test;

import standin.server.StandInSession;

/** The e-mail dialog's default address of a customer, as the new customer wizard saves it. */
public class EmailDefaultTest {

    private static int newCustomer(StandInSession session, String name, String email) throws Exception {
        NewCustomerManager manager = new NewCustomerManager(session.eveManager);
        manager.getCustomer().setName(name);
        manager.getDefaultAddress().setStreet("1 " + name + " Way");
        if (email != null) {
            AddressInformation information = new AddressInformation();
            information.setName("Ann " + name);
            information.setData(email);
            information.setType(AddressInformationTypeConst.EMAIL);
            information.setDefaultFlag(true);
            manager.getDefaultAddress().getAddressInformationList().add(information);
        }
        manager.isNameUnique(name, "", 0);
        manager.onFinishInCustomer();
        return manager.getID();
    }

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
            assertEquals(1, reply.getList("emailAddressList", AddressInformation.class).size());
            assertFalse(defaultEmail(session, newCustomer(session, "Mail Silent", null)).contains("emailAddress"));
        }
    }
}
