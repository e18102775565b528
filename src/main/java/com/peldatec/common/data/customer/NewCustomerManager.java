package com.peldatec.common.data.customer;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.util.logging.FBLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * NewCustomerManager holds the customer the new customer wizard builds (its default address,
 * groups and custom fields) and saves it.
 */
public class NewCustomerManager implements MesgConst {

    private static final Logger LOGGER = FBLogger.getLogger(NewCustomerManager.class);

    private EVEManager eveManager;

    private CustomerFPO customer;

    private Address defaultAddress;

    private ArrayList groups = new ArrayList();

    private List<CustomField> customFields;

    private int id = 0;

    public NewCustomerManager(EVEManager eveManager) {
        this.eveManager = eveManager;
        // Every new manager starts with a fresh active customer stamped with the current date and
        // user; its default address is made when first asked for.
        customer = new CustomerFPO();
        customer.setActiveFlag(true);
        customer.setDateCreated(new Date());
        customer.setLastChangedUser(eveManager.getUserCredentials().getUsername());
    }

    public EVEManager getEveManager() {
        return eveManager;
    }

    public CustomerFPO getCustomer() {
        return customer;
    }

    /**
     * The address the customer is saved with. Cleared (the wizard's first step does so when the
     * customer becomes a job or gets another parent), it is made again for the choice: a job takes
     * a copy of its parent's default address, a customer (or a job whose parent has none) a new
     * main office address.
     */
    public Address getDefaultAddress() {
        if (defaultAddress == null) {
            defaultAddress = new Address();
            defaultAddress.setType(AddressTypeConst.MAIN_OFFICE);
            defaultAddress.setDefaultFlag(true);
            Address parent = customer.getParentId() > 0 ? getParentAddress() : null;
            if (parent != null) {
                defaultAddress.setName(parent.getName());
                defaultAddress.setAttn(parent.getAttn());
                defaultAddress.setStreet(parent.getStreet());
                defaultAddress.setCity(parent.getCity());
                defaultAddress.setZip(parent.getZip());
                defaultAddress.setState(parent.getState());
                defaultAddress.setStateId(parent.getStateId());
                defaultAddress.setCountry(parent.getCountry());
                defaultAddress.setCountryId(parent.getCountryId());
                defaultAddress.setResidential(parent.isResidential());
            }
        }
        return defaultAddress;
    }

    /** The parent customer's default address (else its first); null without one. */
    private Address getParentAddress() {
        EVEvent request = eveManager.createRequest("Customer", "getCustomerDetails");
        request.add("customer ID", customer.getParentId());
        EVEvent response = eveManager.sendAndWait(request);
        if (response.getMessageType() == MSG_EXCEPTION || !response.contains(KeyConst.ADDRESS)) {
            return null;
        }
        Address found = null;
        for (Object each : (ArrayList) response.getObject(KeyConst.ADDRESS)) {
            Address address = (Address) each;
            if (found == null || (address.isDefaultFlag() && !found.isDefaultFlag())) {
                found = address;
            }
        }
        return found;
    }

    public void setDefaultAddress(Address defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public ArrayList getGroups() {
        return groups;
    }

    public void setGroups(ArrayList groups) {
        this.groups = groups;
    }

    public void setCustomFields(List<CustomField> customFields) {
        this.customFields = customFields;
    }

    public int getID() {
        return id;
    }

    /**
     * A job starts in the groups of its parent customer: they become this customer's groups when
     * it has none yet.
     */
    public void getParentGroups() throws Exception {
        if (customer.getParentId() <= 0 || !groups.isEmpty()) {
            return;
        }
        EVEvent request = eveManager.createRequest("Customer", "getCustomerDetails");
        request.add("customer ID", customer.getParentId());
        EVEvent response = eveManager.sendAndWait(request);
        if (response.getMessageType() == MSG_EXCEPTION) {
            throw new Exception(response.getString("errorMessage"));
        }
        if (response.contains("account groups")) {
            groups.addAll((ArrayList) response.getObject("account groups"));
        }
    }

    /**
     * Asks the server whether the name (under that parent, -1 for none) and number are free;
     * throws with the reason when they are not.
     */
    public void isNameUnique(String name, String number, int parentID) throws Exception {
        EVEvent request = eveManager.createRequest("Customer", "customerExists");
        request.add(KeyConst.CUSTOMER_NAME, name);
        request.add("number", number);
        request.add("parent ID", parentID);
        EVEvent response = eveManager.sendAndWait(request);
        if (response.getMessageType() == MSG_EXCEPTION) {
            throw new Exception(response.getString("errorMessage"));
        }
        if (!response.getBoolean("isUnique")) {
            throw new Exception(response.getString("message"));
        }
    }

    public void onFinishInSO() {
        id = saveCustomer();
    }

    public void onFinishInCustomer() {
        id = saveCustomer();
    }

    public void onFinish() {
        id = saveCustomer();
    }

    /**
     * Returns the new customer id, or 0 on a failure reply or any exception; on success the held
     * customer is replaced by the server's copy.
     */
    private int saveCustomer() {
        EVEvent event = eveManager.createRequest("Customer", "updateCustomer");
        try {
            event.addObject("customer", customer);
            ArrayList<Address> addresses = new ArrayList<Address>();
            addresses.add(getDefaultAddress());
            event.addObject(KeyConst.ADDRESS, addresses);
            event.addObject("account groups", groups);
            if (customFields != null && customFields.size() > 0) {
                event.addList(KeyConst.CUSTOM_FIELDS, customFields);
            }
            EVEvent response = eveManager.sendAndWait(event);
            if (response.getMessageType() == MSG_EXCEPTION) {
                UtilGui.showMessageDialog(response.getString("errorMessage"), "Save Error", JOptionPane.ERROR_MESSAGE);
                return 0;
            }
            customer = (CustomerFPO) response.getObject("customer");
            return customer.getId();
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            return 0;
        }
    }
}
