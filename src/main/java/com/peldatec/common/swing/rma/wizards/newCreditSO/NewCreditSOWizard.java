package com.peldatec.common.swing.rma.wizards.newCreditSO;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounting.QBClassSearch;
import com.dortevia.fbo.Customer;
import com.dortevia.fbo.impl.orders.SalesOrderImpl;
import com.dortevia.fbo.impl.rma.RMAItemLinkImpl;
import com.dortevia.fbo.orders.SalesOrder;
import com.dortevia.fbo.orders.SalesOrderItem;
import com.dortevia.fbo.product.Product;
import com.dortevia.fbo.rma.RMA;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Wizard for creating credit return sales orders from an RMA.
 *
 */
public class NewCreditSOWizard extends WizardController
{
    private static final Logger LOGGER = FBLogger.getLogger(NewCreditSOWizard.class);

    private EVEManager eveManager = null;
	private RMA rma = null;
	private ArrayList<RMAItem> selectedRMAItems = null;
	private ArrayList<SOItemStep> soItemStepList = null;
	private SelectItemsStep stpSelectItems = null;
	private boolean isCustomerTaxable;
	
	protected String customerTaxCode = null;

	/**
	 * Constructor for the credit sales order wizard
	 * @param eveManager - the eve manager
	 * @param rma - rma
	 */
	public NewCreditSOWizard(EVEManager eveManager, RMA rma)
	{
		this.eveManager = eveManager;
		this.rma = rma;
		
		//copy the item list
		selectedRMAItems = (ArrayList)new ArrayList<RMAItem>(rma.getRMAItemList()).clone();
		
		//check if there are any items for this order
		if (selectedRMAItems.size() == 0)
		{
			return;	
		}
		
		//check if customer is taxable
		getTaxableStatus();
				
		//select items step
		stpSelectItems = new SelectItemsStep(selectedRMAItems, true);
		addStep(stpSelectItems);

		//add indeterminate step
		addIndeterminateStep();
	}

	/**
	 * Checks if the customer is taxable.  
	 */
	private void getTaxableStatus()
	{
		//get the customer's taxable status
		EVEvent request = eveManager.createRequest("Customer", "getCustomerObject");
		request.add("customer ID", rma.getCustomerID());
		EVEvent response = eveManager.sendAndWait(request);
		Customer customer = (Customer)response.getObject("customer");
		// Read once when the wizard is built and passed to each item step.
		isCustomerTaxable = !customer.getTaxExempt();
		customerTaxCode = customer.getTaxRate();
	}

	/**
	 * Gets the wizards title
	 */
	public String getWizardTitle()
	{
		return "Create Credit Return Sales Order";
	}

	/**
	 * Creates the sales order and save it. 
	 */
	public void finish()
	{
		HashMap<Integer, RMAItem> linksMap = new HashMap<Integer, RMAItem>();
		String qbClassName = null;
		
		//create the sales order object
		SalesOrder salesOrder = new SalesOrderImpl();
		salesOrder.setCustomerName(rma.getCustomerName());
		salesOrder.setCustomerID(rma.getCustomerID());
		salesOrder.setIssueFlag(true);
		
		//get default values
		EVEvent request = eveManager.createRequest("Sales Order", "setSODetails");
		request.addObject(KeyConst.SO_RECORD, salesOrder);
		request.addObject("rma", rma);
		request.add("useRMASettings", true);
		request.add("locationGroup", rma.getLocationGroup());
		EVEvent response = eveManager.sendAndWait(request);
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
		{
			UtilGui.showErrorMessageDialog("There was an error creating the Sales Order", "RMA Error");
			return;
		}
		salesOrder = (SalesOrder)response.getObject(KeyConst.SO_RECORD);
		// The class set on the order becomes the fallback for each item whose product has no class
		// of its own.
		if (!Util.isEmpty(salesOrder.getQBClass()))
		{
			qbClassName = salesOrder.getQBClass();
		}
		
		
		//create a line item for each selected item
		int lineNum = 1;
		for (SOItemStep stpSOItem : soItemStepList)
		{
			// Both calls run before the items are read, so a credit value still being edited is
			// taken in.
			stpSOItem.txtCreditFocusLost();
			stpSOItem.isStepValid();
			ArrayList<SalesOrderItem> soItemList = stpSOItem.getSOItems();
			
			//map the first sa line item asscoiated with the rma link
			linksMap.put(lineNum, stpSOItem.getRMAItem());
				
			for (SalesOrderItem soItem : soItemList)
			{
				// The line counter runs across all steps, so line numbers stay unique and
				// ascending over the whole order. An RMA item whose step yields two SO items takes
				// two numbers, and only the first is mapped to it.
				soItem.setLineItem(lineNum++);
				
				EVEvent productRequest = eveManager.createRequest("Product", "getProduct");
				productRequest.add("ID", stpSOItem.getRMAItem().getProductID()); 
				EVEvent productResponse = eveManager.sendAndWait(productRequest); 
				Product product = (Product)productResponse.getObject("Product");  
				
				//for international accounting, fill in a missing tax code from the customer or product
				if (AccountingModule.isInternational() && Util.isEmpty(soItem.getTaxCode()))
				{
					soItem.setTaxCode(getTaxCode(product));
				}
				
				//for quickbooks check if there is a class assoicated with the product and if so, use this class
				if (product.getQBClassID() > 0)
				{
					QBClassSearch qbClass = (QBClassSearch)eveManager.getCacheFBData().getData(CacheListTypeConst.QB_CLASS, product.getQBClassID());
					soItem.setQBClass(qbClass.getName());
				}
				else if (qbClassName  != null)
				{
					soItem.setQBClass(qbClassName);
				}
				
				//add the sales order item
				salesOrder.addSalesOrderItem(soItem);
			}
		}
		
		//save the sales order
		EVEvent request2 = eveManager.createRequest("Sales Order", "saveSOObject");
		request2.addObject(KeyConst.SO_RECORD, salesOrder);
		EVEvent response2 = eveManager.sendAndWait(request2);
		
		//check for success 
		if (response2.getMessageType() != MesgConst.MSG_EXCEPTION)
		{
			salesOrder = (SalesOrder)response2.getObject(KeyConst.SO_RECORD);
		}
		else
		{
			String errorMessage = "There was an error creating the Sales Order";
			String errorMessageString = response2.getString("errorMessage");
			if (Util.isEmpty(errorMessageString))
			{
				errorMessage = "Could not create Sales Order.  The Sales Order number may already be in use.  Please check automatic number setting in Sales Order options menu.";
			}
			else
			{
				errorMessage += "\n" + errorMessageString;
			}
			UtilGui.showErrorMessageDialog(errorMessage, "RMA Error");
			// Returning here leaves the RMA untouched and the selection unchanged, so a failed
			// save records no links.
			return;
		}
		
		//update the selected items
		stpSelectItems.updateSelectedItems();
		
		//create links from the sales order items to RMA items
		try
		{
			List<SalesOrderItem> soItemList = salesOrder.getSalesOrderItems();
			for (SalesOrderItem soItem : soItemList)
			{
				// Looks the saved item up by its line number, so the saved order must keep the
				// line numbers set above. Items that are not first for their RMA item find no
				// entry and get no link.
				RMAItem modifiedRMAItem = linksMap.get(soItem.getLineItem());
				if (modifiedRMAItem == null)
				{
					continue;
				}
				
				// Links and cross-ship flags go on the RMA's own item, matched by ID, not on the
				// working copy from the steps. The RMA that is saved below is the one that holds
				// the items.
				RMAItem rmaItem = rma.getRMAItemByID(modifiedRMAItem.getRMAItemID());
				
				RMAItemLink rmaItemLink = new RMAItemLinkImpl();
				rmaItemLink.setType("RMA");
				rmaItemLink.setFromTable(RecordTypeConst.RMA_ITEM.getId());
				rmaItemLink.setFromRecord(rmaItem.getRMAItemID());
				rmaItemLink.setToTable(RecordTypeConst.SO_ITEM.getId());
				rmaItemLink.setToRecord(soItem.getID());
				rmaItemLink.setDescription("Credit Return Sales Order");
				rmaItemLink.setOrderType(OrderTypeConst.SO.getName());
				rmaItemLink.setOrderNum(salesOrder.getNumber());
				rmaItemLink.setOrderStatus(SOStatusConst.ISSUED.getName());
				
				//add link to the rma item
				rmaItem.addToRMALinksList(rmaItemLink);
				
				//set the cross ship info
				rmaItem.setCrossShipped(modifiedRMAItem.isCrossShipped());
				
				if (modifiedRMAItem.getProductSubstitutionID() > 0)
				{
					rmaItem.setProductSubstitution(modifiedRMAItem.getProductSubstitution());
					rmaItem.setProductSubstitutionID(modifiedRMAItem.getProductSubstitutionID());
				}
			}
			
			//save the rma in db
			EVEvent rmaSaveRq = eveManager.createRequest("RMA", "saveRMA");
			rmaSaveRq.addObject("rma", rma);
			EVEvent rmaSaveRs = eveManager.sendAndWait(rmaSaveRq);
			if (rmaSaveRs.getMessageType() != MesgConst.MSG_EXCEPTION)
			{
				rma = (RMA)rmaSaveRs.getObject("rma");
			}
			else
			{
				UtilGui.showErrorMessageDialog("The Sales Order was saved, but there was an error saving the RMA", "RMA Error");
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			UtilGui.showErrorMessageDialog("The Sales Order was created, but the RMA items could not be linked to it.", "RMA Error");
		}
	}

	/**
	 * Gets the tax code from the customer or product
	 * @param product
	 * @return
	 */
	protected String getTaxCode(Product product)
	{
        //if the customer has a tax rate associated with it, use that tax rate
        if (!Util.isEmpty(customerTaxCode))
        {
            return(customerTaxCode);
        }
        
        //if the product has a tax rate associated with it, use that
        if (product.getTax() != null)
        {
           return(product.getTax().getTaxCode());
        }
	    
	    return(null);
	}

	public void cancel()
	{
	}
	
	/**
	 * Method is called when the dialog is about to show the given step.  We need to clear the list of SO Item steps
	 * if the user clicks back.
	 */
	public void showingStep(WizardStep wizardStep)
	{
		// Going back, steps from the current index onward are
		// removed, so the item steps are rebuilt the next time the user moves forward.
		if (wizardStep instanceof SelectItemsStep && getLastAction() == WizardController.ACTION_BACK)
		{
			soItemStepList = null;
			
			List<WizardStep> steps = getSteps();
			int stopIndex = getCurrentStepNum();
			for (int i = steps.size()-1; i >= stopIndex; i--)
			{
				removeStep(i);
			}
			// Puts the placeholder back after the old steps are removed, so the wizard still reads
			// as having further steps.
			addIndeterminateStep();
			fireContentChanged();
			return;
		} 
	}
	
	/**
	 * Method is called when the dialog is about to hide the given step.  We add SOItem steps when the user clicks next
	 * from the item selection step.
	 * @param wizardStep
	 */
	public void hidingStep(WizardStep wizardStep) 
	{
		//create all the credit sales order item steps
		if (wizardStep instanceof SelectItemsStep && getLastAction() == WizardController.ACTION_NEXT)
		{
			//remove indeterminate step
			removeIndeterminateStep();
			
			//add determinate steps
			soItemStepList = new ArrayList<SOItemStep> ();
			for (RMAItem rmaItem : selectedRMAItems)
			{
				SOItemStep stpSOItem = new SOItemStep(eveManager, rmaItem, isCustomerTaxable);
				addStep(stpSOItem);
				soItemStepList.add(stpSOItem);
			}
			
			fireContentChanged();
			return;
		} 
	}
}
