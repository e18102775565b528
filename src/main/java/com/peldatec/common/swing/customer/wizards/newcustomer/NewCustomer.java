/*
 * Controller for the new-customer wizard. All of its steps share one NewCustomerManager, which
 * gathers the customer record, address, contacts, groups and custom fields. Steps run in the order
 * added, and the custom-field step is added only when it has fields. finish passes the custom
 * fields to the manager and calls the finish routine for the caller code. It then clears steps and
 * keeps the new ID and record for getID and getCustomerFPO. hidingStep and showingStep move data
 * between the contact step and the manager.
 */
package com.peldatec.common.swing.customer.wizards.newcustomer;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.swing.swingutil.CustomFieldStep;
import com.peldatec.common.swing.swingutil.wizards.DefaultContact;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import javax.swing.JFrame;

public class NewCustomer extends WizardController {

    /**
     * Caller codes choose which manager finish routine runs; any unknown value is handled like
     * DEFAULT_CALLER.
     */
    public static final int DEFAULT_CALLER = 0;
    public static final int SO_CALLER = 1;
    public static final int CUSTOMER_CALLER = 2;
	
	private int caller = DEFAULT_CALLER;

    private NewCustomerManager newCustomerManager;
    private CustomerName customerName;
    private MainAddress mainAddress;
    private DefaultContact defaultContact;
    private CustomerDetails customerDetails;
    private CustomerGroups customerGroups;
    private CustomerFPO customerFPO;
    private CustomFieldStep customFieldStep;

    /**
     * Zero until finish reads it from the manager, and reset to zero by cancel.
     */
    private int newCustomerId;

    public NewCustomer(EVEManager eveManager, int caller, JFrame baseFrame) {
		this.caller = caller;
        newCustomerManager = new NewCustomerManager(eveManager);
        customerName = new CustomerName(newCustomerManager, eveManager);
        // The null vendor manager puts MainAddress into customer mode.
        mainAddress = new MainAddress(newCustomerManager, null);
        defaultContact = new DefaultContact();
		customerDetails = new CustomerDetails(newCustomerManager);
		customerGroups = new CustomerGroups(newCustomerManager);
        customFieldStep = new CustomFieldStep(RecordTypeConst.CUSTOMER, eveManager, "Customer", false);


        addStep(customerName);
        addStep(mainAddress);
        addStep(defaultContact);
		addStep(customerDetails);
		addStep(customerGroups);
        if(!customFieldStep.isEmpty())
            addStep(customFieldStep);
    }
    
    /**
     * Seeds the customer name on the manager; CustomerName.onShow copies it into the name field.
     */
    public void setName(String name) {
        newCustomerManager.getCustomer().setName(name);
    }

    public int getID() {
        return newCustomerId;
    }

	public CustomerFPO getCustomerFPO() {
		return customerFPO;
    }

    public void finish() {
        // Custom-field data is read even when that step was not added to the wizard.
        newCustomerManager.setCustomFields(customFieldStep.getData());
        switch (caller) {
            case SO_CALLER:
                newCustomerManager.onFinishInSO();
                break;
            case CUSTOMER_CALLER:
                newCustomerManager.onFinishInCustomer();
				break;
			case DEFAULT_CALLER:
            default:
                newCustomerManager.onFinish();
                break;
        }

        // Steps are cleared only after the manager's finish call, then the ID and record are read
        // from the manager.
        customerName.clear();
        mainAddress.clear();
        defaultContact.clear();
        customerGroups.clear();
        newCustomerId = newCustomerManager.getID();
			customerFPO = newCustomerManager.getCustomer();
    }

    public String getWizardTitle() {
        return "New Customer Wizard";
    }

    public void hidingStep(WizardStep step) {
        if (step instanceof DefaultContact) {
            // Contacts entered on the contact step are stored on the manager's default address
            // each time that step is hidden.
            newCustomerManager.getDefaultAddress().setAddressInformationList(defaultContact.getData());
        }
    }

    public void showingStep(WizardStep step) {
        if (step instanceof DefaultContact) {
            String name = newCustomerManager.getCustomer().getName();
            // Long names are cut for the contact, for example a 41-character name becomes its
            // first 30 characters.
            if (name.length() > 30)
                name = name.substring(0, 30);
            defaultContact.setName(name);
        }
    }

    /**
     * After cancel, getID returns 0 and getCustomerFPO returns null.
     */
    public void cancel() {
        newCustomerId = 0;
        customerFPO = null;
    }
}
