/*
 * Saves a new customer whose default address holds two contact entries of the same main type, then
 * reads the customer's addresses back through the customer-addresses request. It checks that the
 * two entries each came back with a positive ID of their own. The test drives the customer manager
 * in a fixed order: fill in the customer and address, call the name check, then
 * onFinishInCustomer, which saves.
 */
package com.peldatec.common.swing.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * A customer's contact entries come back from a save each under an ID of its own, which the
 * address panel tells them apart by when Default moves from one entry of a type to another.
 */
public class ContactIdsTest {

    /**
     * Builds an unsaved contact entry of the main type; no ID is set here, so any ID the entry has
     * later comes from the save.
     */
    private static AddressInformation phone(String name, String number, boolean isDefault) {
        AddressInformation information = new AddressInformation();
        information.setName(name);
        information.setData(number);
        information.setType(AddressInformationTypeConst.MAIN);
        information.setDefaultFlag(isDefault);
        return information;
    }

    @Test
    public void savedEntriesOfOneTypeHaveTheirOwnIds() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            NewCustomerManager manager = new NewCustomerManager(session.eveManager);
            manager.getCustomer().setName("Two Phones");
            manager.getDefaultAddress().setStreet("2 Phone Way");
            // Both entries share one type, and only the first is marked default, so type and
            // default flag alone do not tell them apart.
            manager.getDefaultAddress().getAddressInformationList().add(phone("Office", "555-1000", true));
            manager.getDefaultAddress().getAddressInformationList().add(phone("Desk", "555-2000", false));
            // The uniqueness check is called before onFinishInCustomer, as in the new-customer
            // flow; its result is not used here.
            manager.isNameUnique("Two Phones", "", 0);
            manager.onFinishInCustomer();

            EVEvent request = session.eveManager.createRequest(MethodConst.CUSTOMER_ADDRESSES.getModuleName(), MethodConst.CUSTOMER_ADDRESSES.getMethodName());
            request.add("customer ID", manager.getID());
            // The reply's address list is decoded under the ADDRESS key; the customer has only the
            // one default address, so index 0 holds both entries.
            List<Address> addresses = session.eveManager.sendAndWait(request).getDecodedInfo(KeyConst.ADDRESS, new ArrayList<Address>());
            List<AddressInformation> entries = addresses.get(0).getAddressInformationList();
            assertEquals(2, entries.size());
            // A positive ID on each entry shows that both were stored, and the inequality below
            // rules out their sharing one ID.
            assertTrue(entries.get(0).getId() > 0 && entries.get(1).getId() > 0);
            assertNotEquals(entries.get(0).getId(), entries.get(1).getId());
        }
    }
}
