/*
 * Runs a five-step wizard that turns consignment part rows into a sales order. The constructor
 * builds a CreateSOManager and has it create the order at once, showing dialogs for inactive parts
 * and parts without a product before any step appears. The steps run customer, bill-to address,
 * ship-to address, fulfillment date, then items. finish copies the step values onto the order,
 * saves it and finishes its pick, and isSuccessful reports whether that last stage succeeded.
 */
package com.peldatec.client.modules.consignment.wizards.so;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.consignment.wizards.CustomerStep;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.accounts.UtilAddress;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbo.Customer;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilXML;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CreateSOWizard extends WizardController {

	private static final Logger	LOGGER	= FBLogger.getLogger(CreateSOWizard.class);
	
	private EVEManager eveManager;
	private CreateSOManager soManager;
	private AddItemsStep stpItems;
	private CustomerStep stpCustomer;
	private SelectAddress selectBillToAddress, selectShipToAddress;
	private FulfillDateStep stpFulfill;
	
	private List<TableRowData> partList;
	
	/**
	 * Any FbiException from createSO, such as a location without a default customer, escapes the
	 * constructor, so no wizard is built.
	 */
	public CreateSOWizard(EVEManager eveManager, List<TableRowData> dataList) throws FbiException {
		super();
		this.eveManager = eveManager;
		this.partList	= dataList;
		init();
	}
	
	private void init() throws FbiException {
		
		soManager = new CreateSOManager(eveManager);
		
		//create the Sales Order
		soManager.createSO(partList);
		
		//show inactive parts that will not be added.
		List<String> inactiveList = soManager.getInactiveList();
		// Each part number is followed by a space, so the parts A1 and B2 show as "A1 B2 ".
		if(!Util.isEmpty(inactiveList)){
			
			StringBuilder partString = new StringBuilder();
			for(String s : inactiveList){
				partString.append(s);
				partString.append(" ");
			}
			
			UtilGui.showErrorMessageDialog("The following parts are inactive and not valid to sell: " + partString.toString(), "Sales Order");
		}
		
		List<String> problemList = soManager.getProblemList();
		if (!Util.isEmpty(problemList)){
			
			StringBuilder partString = new StringBuilder();
			for(String s : problemList){
				partString.append(s);
				partString.append(" ");
			}
			
			UtilGui.showErrorMessageDialog("The following parts are not valid to sell: " + partString.toString(), "Sales Order");
		}
		
		//create address select steps for billing and shipping
		selectBillToAddress	= new SelectAddress(eveManager, true);		
		selectShipToAddress	= new SelectAddress(eveManager, false);
		
		//create the fulfill date step
		stpFulfill = new FulfillDateStep();
		
		// The customer step starts from the location's default customer that createSO put on the
		// order.
		stpCustomer = new CustomerStep(soManager.getCustomerID());
		stpItems	= new AddItemsStep(eveManager, soManager);
		
		
		this.addStep(stpCustomer);
		this.addStep(selectBillToAddress);
		this.addStep(selectShipToAddress);
		this.addStep(stpFulfill);
		this.addStep(stpItems);
	}

	
	/**
	 * The customer goes on first, so that its currency and salesman are set. Addresses and the
	 * date come next, then saveSO gives the order the id that finishSO needs. Any exception,
	 * including one from finishSO after the order was saved, is logged and shown with its message
	 * and is not rethrown.
	 */
	public void finish() {
		
		try {
			soManager.setCustomerID(stpCustomer.getCustomer());
			soManager.setBillToAddress(selectBillToAddress.getAddress());
			soManager.setShipToAddress(selectShipToAddress.getAddress());
			soManager.setDateFulfilled(stpFulfill.getDate());
			soManager.saveSO();
			soManager.finishSO();
			
			// The list still holds the rows without a product that createSO found, so those parts
			// reported at startup are reported again here.
			List<String> problemList = soManager.getProblemList();
			if (!Util.isEmpty(problemList)){
				
				StringBuilder partString = new StringBuilder();
				for(String s : problemList){
					partString.append(s);
					partString.append(" ");
				}
				
				UtilGui.showErrorMessageDialog("The following parts are not valid to sell: " + partString.toString(), "Sales Order");
			}
			
		} catch (Exception e1) {
			LOGGER.log(Level.ERROR, e1.getMessage(), e1);
			UtilGui.showErrorMessageDialog("The sales order was not saved. " + e1.getMessage(), "Sales Order Error");
		}
		
	}

	public int getSOID(){
		return soManager.getSOID();
	}
	public String getSONumber(){
		return soManager.getSONumber();
	}
	/**
	 * Runs every time the customer step is hidden, so the address steps are reset to the chosen
	 * customer's defaults and earlier address choices are overwritten. Billing and shipping
	 * addresses are each looked up by their own type together with MAIN_OFFICE, then rebuilt from
	 * their XML before being set.
	 */
	public void hidingStep(WizardStep step) {
		/* 
		 * If we're hiding the customer step,
		 * we should set the addresses to the
		 * default address for the customer.
		 */
		if(step instanceof CustomerStep){
			EVEvent event = eveManager.createRequest("Customer", "getCustomerObject");
			event.add("customer ID", stpCustomer.getCustomer());
			EVEvent response = eveManager.sendAndWait(event);
			Customer customer = response.getObject("customer", Customer.class);
			
			ArrayList<Address> addList = customer.getAddresses();
			Address billToAddress = UtilAddress.getDefaultAddressesByType(addList, AddressTypeConst.BILLING, AddressTypeConst.MAIN_OFFICE);
			Address shipToAddress = UtilAddress.getDefaultAddressesByType(addList, AddressTypeConst.SHIPPING, AddressTypeConst.MAIN_OFFICE);
			Address billAddress = UtilXML.getObject(billToAddress.toXML(), Address.class);
			Address shipAddress = UtilXML.getObject(shipToAddress.toXML(), Address.class);
			selectBillToAddress.setAddress(billAddress);
			selectShipToAddress.setAddress(shipAddress);
		}
	}

	public String getWizardTitle() {
		return "Create SO";
	}

	public void cancel() {

	}

	public void showingStep(WizardStep step) {
	
	}
	
	/**
	 * True only when finishSO got a normal pick reply and ran to the end without throwing.
	 */
	public boolean isSuccessful(){
		return soManager.isSuccess();
	}
}
