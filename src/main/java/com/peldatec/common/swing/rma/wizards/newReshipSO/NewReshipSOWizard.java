package com.peldatec.common.swing.rma.wizards.newReshipSO;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.rma.wizards.newCreditSO.SelectItemsStep;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.orders.SalesOrderImpl;
import com.dortevia.fbo.impl.rma.RMAItemLinkImpl;
import com.dortevia.fbo.orders.SalesOrder;
import com.dortevia.fbo.orders.SalesOrderItem;
import com.dortevia.fbo.rma.RMA;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.gui.util.UtilGui;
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
 * Wizard that creates a sales order for the resolved RMA items:<BR>
 *  1.) Select Items<BR>
 *  2.) One SO Item step per selected item<BR>
 */
public class NewReshipSOWizard extends WizardController {
	private static final Logger LOGGER = FBLogger.getLogger(NewReshipSOWizard.class);
	private EVEManager eveManager;
	private RMA rma;
	private SelectItemsStep stpSelectItems;
	private ArrayList<RMAItem> selectedRMAItems;
	private ArrayList<SOItemStep> soItemStepList;

	/**
	 * Copies the RMA's item list so the select-items step can narrow it without touching the RMA
	 * itself. If the RMA has no items, no step is added and the wizard stays empty.
	 */
	public NewReshipSOWizard(EVEManager eveManager, RMA rma) {
		this.eveManager = eveManager;
		this.rma = rma;
		selectedRMAItems = new ArrayList<RMAItem>(rma.getRMAItemList());
		if (selectedRMAItems.size() == 0)
			return;

		/*
		 * Always add the first step
		 */
		stpSelectItems = new SelectItemsStep(selectedRMAItems, false);
		addStep(stpSelectItems);
		addIndeterminateStep();
	}

	public String getWizardTitle() {
		return "Create Resolved Items Sales Order";
	}

	/**
	 * Sets up the order header on the server using the RMA settings, appends every step's items in
	 * step order, then saves the order. If the save gives any response other than an exception, the
	 * RMA items are linked to the new lines and the RMA is saved.
	 */
	public void finish() {
		HashMap<Integer, RMAItem> linksMap = new HashMap<Integer, RMAItem>();
		String qbClassName = null;
		SalesOrder salesOrder = new SalesOrderImpl();
		salesOrder.setCustomerName(rma.getCustomerName());
		salesOrder.setCustomerID(rma.getCustomerID());
		salesOrder.setIssueFlag(true);
		EVEvent request = eveManager.createRequest("Sales Order", "setSODetails");
		request.addObject(KeyConst.SO_RECORD, salesOrder);
		request.addObject("rma", rma);
		request.add("useRMASettings", true);
		request.add("locationGroup", rma.getLocationGroup());
		EVEvent response = eveManager.sendAndWait(request);
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			UtilGui.showErrorMessageDialog("There was an error creating the Sales Order", "RMA Error");
			return;
		}

		salesOrder = (SalesOrder) response.getObject(KeyConst.SO_RECORD);
		// A non-empty class returned by the server is stamped onto every line added below.
		if (salesOrder.getQBClass() != null && !salesOrder.getQBClass().isEmpty()) {
			qbClassName = salesOrder.getQBClass();
		}

		//Add the SO Items from each SOItemStep
		int lineNum = 1;
		// Each step is keyed by the line number of its first item only. For example, if step A
		// gives two items (lines 1 and 2) and step B gives one (line 3), the map is {1: A, 3: B}.
		// Repair fee lines are left out of the map, so they never get an RMA link.
		for (SOItemStep stpSOItem : soItemStepList) {
			ArrayList<SalesOrderItem> soItemList = stpSOItem.getSOItems();
			linksMap.put(lineNum, stpSOItem.getRMAItem());
			for (SalesOrderItem soItem : soItemList) {
				soItem.setLineItem(lineNum++);
				if (qbClassName != null) {
					soItem.setQBClass(qbClassName);
				}
				salesOrder.addSalesOrderItem(soItem);
			}
		}

		request = eveManager.createRequest("Sales Order", "saveSOObject");
		request.addObject(KeyConst.SO_RECORD, salesOrder);
		response = eveManager.sendAndWait(request);
		if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
			salesOrder = (SalesOrder) response.getObject(KeyConst.SO_RECORD);

			try {
				// Create RMA Item Links
				List<SalesOrderItem> soItemList = salesOrder.getSalesOrderItems();
				for (SalesOrderItem soItem : soItemList) {
					// This lookup assumes the saved order keeps the line numbers set above. Lines
					// with no entry in the map, such as repair fees, are skipped.
					RMAItem modifiedRMAItem = linksMap.get(soItem.getLineItem());
					if (modifiedRMAItem == null) {
						continue;
					}

					// The link is added to the matching item in the wizard's own RMA, so that the
					// RMA saved below carries it. The cross-ship flag and the substitution are
					// taken from the selected item.
					RMAItem rmaItem = rma.getRMAItemByID(modifiedRMAItem.getRMAItemID());
					RMAItemLink rmaItemLink = new RMAItemLinkImpl();
					rmaItemLink.setType("RMA");
					rmaItemLink.setFromTable(RecordTypeConst.RMA_ITEM.getId());
					rmaItemLink.setFromRecord(rmaItem.getRMAItemID());
					rmaItemLink.setToTable(RecordTypeConst.SO_ITEM.getId());
					rmaItemLink.setToRecord(soItem.getID());
					rmaItemLink.setDescription("Return to Customer Sales Order");
					rmaItemLink.setOrderType(OrderTypeConst.SO.getName());
					rmaItemLink.setOrderNum(salesOrder.getNumber());
					rmaItemLink.setOrderStatus(SOStatusConst.ISSUED.getName());
					rmaItem.addToRMALinksList(rmaItemLink);
					rmaItem.setCrossShipped(modifiedRMAItem.isCrossShipped());
					// A substitution is copied only when its ID is positive. A zero or negative ID
					// leaves the RMA item's existing substitution in place.
					if (modifiedRMAItem.getProductSubstitutionID() > 0) {
						rmaItem.setProductSubstitution(modifiedRMAItem.getProductSubstitution());
						rmaItem.setProductSubstitutionID(modifiedRMAItem.getProductSubstitutionID());
					}
				}

				EVEvent rmaSaveRq = eveManager.createRequest("RMA", "saveRMA");
				rmaSaveRq.addObject("rma", rma);
				EVEvent rmaSaveRs = eveManager.sendAndWait(rmaSaveRq);
				if (rmaSaveRs.getMessageType() != MesgConst.MSG_EXCEPTION) {
					rma = (RMA) rmaSaveRs.getObject("rma");
				} else {
					UtilGui.showErrorMessageDialog("The Sales Order was saved, but there was an error saving the RMA", "RMA Error");
				}

			} catch (Exception e) {
				LOGGER.log(Level.ERROR, e.getMessage(), e);
				UtilGui.showErrorMessageDialog("The Sales Order was created, but the RMA items could not be linked to it.", "RMA Error");
			}

		} else {
			String errorMessage = "There was an error creating the Sales Order";
			String errorMessageString = response.getString("errorMessage");
			// When the server gives no error text, a message about the order number is shown
			// instead.
			if (Util.isEmpty(errorMessageString)) {
				errorMessage = "Could not create Sales Order.  The Sales Order number may already be in use.  Please check automatic number setting in Sales Order options menu.";
			} else {
				errorMessage += "\n" + errorMessageString;
			}
			UtilGui.showErrorMessageDialog(errorMessage, "RMA Error");
		}
	}

	public void cancel() {
	}

	public void showingStep(WizardStep wizardStep) {

		/*
		 * If the user goes back to the select items step, remove all the SO item
		 * steps and add the indeterminate step again, since the selected items
		 * may have changed.
		 */
		if (wizardStep instanceof SelectItemsStep && getLastAction() == WizardController.ACTION_BACK) {
			soItemStepList = null;
			// Removes every step from the current index to the end, working backwards so the
			// indices still to be removed stay valid. The item steps are then rebuilt after the
			// selection step is left again.
			List<WizardStep> steps = getSteps();
			int stopIndex = getCurrentStepNum();
			for (int i = steps.size() - 1; i >= stopIndex; i--)
				removeStep(i);
			addIndeterminateStep();
			fireContentChanged();
			return;
		}

	}

	/**
	 * Builds one item step per selected RMA item. The order of the steps here sets the order of
	 * the sales order lines in finish.
	 */
	public void hidingStep(WizardStep wizardStep) {

		/*
		 * Build the rest of the wizard (one SO item step per selected item) when
		 * leaving the select items step.
		 */
		if (wizardStep instanceof SelectItemsStep && getLastAction() == WizardController.ACTION_NEXT) {
			/*
			 * First thing we need to do is remove the indeterminate step.
			 */
			removeIndeterminateStep();
			soItemStepList = new ArrayList<SOItemStep>();
			for (RMAItem rmaItem : selectedRMAItems) {
				SOItemStep stpSOItem = new SOItemStep(eveManager, rmaItem);
				addStep(stpSOItem);
				soItemStepList.add(stpSOItem);
			}
			fireContentChanged();
			return;
		}
	}
}
