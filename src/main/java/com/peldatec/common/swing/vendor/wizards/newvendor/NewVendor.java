package com.peldatec.common.swing.vendor.wizards.newvendor;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.customer.wizards.newcustomer.MainAddress;
import com.peldatec.common.swing.swingutil.CustomFieldStep;
import com.peldatec.common.swing.swingutil.wizards.DefaultContact;
import com.dortevia.fbdata.vendor.VendorFPO;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * NewVendor - the wizard for creating a new vendor
 */
public class NewVendor extends WizardController {
	
 	/**
 	 * Selects NewVendorManager.onFinish; finish() switches on the literal 0 through the default
 	 * branch, so any other unmatched value behaves the same.
 	 */
 	public static final int CALLER_DEFAULT = 0;

 	/**
 	 * Selects NewVendorManager.onFinishInVendor, which also asks the Vendor module to open the
 	 * saved vendor; finish() matches the literal 1, so changing this value alone breaks the link.
 	 */
 	public static final int CALLER_VENDOR = 1;

 	/**
 	 * Selects NewVendorManager.onFinishInPO; finish() matches the literal 2, not this constant.
 	 */
 	public static final int CALLER_PO = 2;

	private int caller = 0;

	private NewVendorManager newVendorManager = null;
	
	/**
		the step for the vendor name.
	*/	
	private VendorName vendorName = null;
	
	/**
		the step for the address.
	*/
	private MainAddress mainAddress = null;
	
	/**
		the step for the main contact.
	*/
	private DefaultContact defaultContact = null;
	
	/**
		the step for the vendor details
	*/
	private VendorDetails vendorDetails = null;
	
	private VendorFPO vendorFPO = null;

	/**
		the step for the custom fields .
	*/
	private CustomFieldStep customFieldStep = null;

	private ResourceBundle bundle;
	
	/**
	 * Construct a <B>NewVendor</B>
	 * @param eveManager eveManager 
	 * @param caller caller 
	 * @param base base 
	 */
    public NewVendor(EVEManager eveManager, int caller, JFrame base) {
		super();
		this.caller = caller;

		// The manager is created first because the name, address and details steps all write into
		// the one vendor and address it holds.
		newVendorManager = new NewVendorManager(eveManager, base);
		vendorName = new VendorName(newVendorManager);
		mainAddress = new MainAddress(null, newVendorManager);
		defaultContact = new DefaultContact();
		vendorDetails = new VendorDetails(newVendorManager);
		customFieldStep = new CustomFieldStep(RecordTypeConst.VENDOR, 
											  eveManager,
											  "Vendor", false);
		bundle = ResourceBundle.getBundle("vendor");

		addStep(vendorName);
		addStep(mainAddress);
		addStep(defaultContact);
		addStep(vendorDetails);

		// The custom field step is added only when it has fields, yet finish() still reads its
		// data either way.
		if(!customFieldStep.isEmpty())
			addStep(customFieldStep);
	}
	
	/**
	 * Sets the name of the vendor being created.
	 */	
	public void setName(String name) {
		newVendorManager.getVendor().setName(name);
	}

	/**
	 * @return id 
	 */ 	
	public int getID() {
		return ID;
	}
	
	/**
	 * @return vendorFPO 
	 */ 	
	public VendorFPO getVendorFPO() {
		return vendorFPO;
	}


	/**
	 * Saves the vendor and clears the steps.
	 */ 	
	@Override
	public void finish() {
		// Custom fields must be handed over before the save below, since saveVendor reads them
		// when building the request.
		newVendorManager.setCustomFields(customFieldStep.getData());

		switch (caller) {
		case 1:
			newVendorManager.onFinishInVendor();
			break;
		case 2:
			newVendorManager.onFinishInPO();
			break;
		default:
			newVendorManager.onFinish();
			break;
		}

		// The custom field step is not cleared here, and the manager keeps the saved vendor, so a
		// second run of this wizard reuses that object.
		vendorName.clear();
		mainAddress.clear();
		defaultContact.clear();
		vendorDetails.clear();

		// ID is 0 when the save failed or threw, so callers should test it before using vendorFPO.
		ID = newVendorManager.getID();
		vendorFPO = newVendorManager.getVendor();
	}

	/**
	 * @return the wizard title
	 */ 	
	@Override
	public String getWizardTitle() {
		return bundle.getString("NewVendorWizard.getWizardTitle");
	}

	/**
	 * @see com.jdc.components.wizard.WizardController#hidingStep(com.jdc.components.wizard.WizardStep)
	 */
	@Override
	public void hidingStep(WizardStep step) {
		// Contacts are copied into the manager's address when leaving the contact step, because
		// the address is what gets saved with the vendor.
		if(step instanceof DefaultContact) 
			newVendorManager.getAddress().setAddressInformationList(defaultContact.getData());
	}

	/**
	 * @see com.jdc.components.wizard.WizardController#showingStep(com.jdc.components.wizard.WizardStep)
	 */
	@Override
	public void showingStep(WizardStep step) {
		// The contact step is given the vendor name, which VendorName.onHide has already stored by
		// the time this step is shown.
		if(step instanceof DefaultContact) 
			defaultContact.setName(newVendorManager.getVendor().getName());
	}

	private int ID = 0;
	/**
	 * Action to perform when the wizard is cancelled: clears the
	 * saved id and vendor.
	 */
	public void cancel() {
		// Resetting here keeps a cancelled run from reporting a vendor saved in an earlier run.
		ID = 0;
		vendorFPO = null;
	}
}
