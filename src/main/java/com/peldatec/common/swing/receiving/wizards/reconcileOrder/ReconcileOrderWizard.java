/*
 * A wizard that reconciles the lines of a receipt against billing, with an optional Add Items step
 * and, when the landed cost system property is set, one landed cost step for each landable line.
 * Because those steps depend on which items exist, init adds an indeterminate placeholder, and
 * hidingStep swaps it for the real steps when the user moves on from Add Items; showingStep tears
 * them down again if the user comes back. finish saves the new items through the server, and
 * cancel puts back the values recorded when the wizard started.
 */
package com.peldatec.common.swing.receiving.wizards.reconcileOrder;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.receiving.ReceiptFpo;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.UtilResourceBundle;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("serial")
public class ReconcileOrderWizard extends WizardController {
    private EVEManager eveManager;
    private ReceiptFpo receiptFPO;
    /**
     * Receipt lines being reconciled. Steps edit these objects in place, and finish appends the
     * newly saved items to this list.
     */
    private ArrayList<ReceiveItem> reconcileList;
    private ArrayList<ReceiveItem> partList;
    /**
     * Filled by the Add Items step and shared with the summary step; finish replaces it with the
     * list the server returns.
     */
    private ArrayList<ReceiveItem> newItemsList = new ArrayList<ReceiveItem>();
    private Map<Integer,String> refNoMap = new HashMap<Integer, String>();
    private Map<Integer,Date> billDateMap = new HashMap<Integer, Date>();
    private boolean landedCostFlag;
    /**
     * True while the landed cost steps still have to be built on the next move forward from Add
     * Items.
     */
    private boolean needCostSteps;
    private String landedCostType;
    private Currency currency;
    
    private ReconcileStep stpReconcile;
    private AddItemsStep stpAddItems;
    private SummaryStep stpSummary;
    private UtilResourceBundle bundle;
    private Set<Integer> consumedList;

    public ReconcileOrderWizard(EVEManager eveManager, ArrayList<ReceiveItem> reconcileList, ReceiptFpo receiptFPO, Currency currency, Set<Integer> consumedList) {
        this.eveManager = eveManager;
        this.reconcileList = reconcileList;
        this.receiptFPO = receiptFPO;
        this.currency = currency;

        // Reference numbers and bill dates are recorded before any step can change them, so that
        // cancel can restore them. consumedList is set before init because init passes it to the
        // reconcile step.
        populateMaps();
        this.consumedList = consumedList;
        init();
        
        bundle = new UtilResourceBundle();
    }
    
    private void populateMaps() {
        for (final ReceiveItem item : reconcileList) {
            refNoMap.put(item.getID(), item.getRefNo());
            billDateMap.put(item.getID(), item.getBillDate());
        }
    }
    
    public void init() {
    	landedCostType = SystemPropertyConst.RECEIVING_LANDED_COST.getString();
        // A missing property is treated as "None": no landed cost steps are ever added.
        if (landedCostType == null || landedCostType.equals("None")) {
        	landedCostFlag = false;
        	needCostSteps = false;
        	landedCostType = "None";
        } else {
        	landedCostFlag = true;
        	needCostSteps = true;
        }
    	
        stpReconcile = new ReconcileStep(reconcileList, receiptFPO.getOrderTypeId(), currency, consumedList, receiptFPO);
        addStep(stpReconcile);
        
        // Add the Add Items step for all but Sales Orders
        if (receiptFPO.getOrderTypeId() != OrderTypeConst.SO.getId()) {
	        stpAddItems = new AddItemsStep(eveManager, newItemsList, receiptFPO, receiptFPO.getOrderTypeId(), currency);
	        addStep(stpAddItems);
        }

        stpSummary = new SummaryStep(reconcileList, newItemsList, landedCostFlag, currency);

        // Sales orders never get landed cost steps because they have no Add Items step; otherwise
        // the summary is held back until the placeholder is replaced.
        if (landedCostFlag && receiptFPO.getOrderTypeId() != OrderTypeConst.SO.getId()) {
        	addIndeterminateStep();
        } else {
	        addStep(stpSummary);
        }
        
        // Save original tax rates so that cancel can restore them
        for (final ReceiveItem item : reconcileList) {
            item.setOriginalTaxRate(item.getTaxRate());
        }
    }
    
    public String getWizardTitle() {
        return bundle.getString("getWizardTitle.returnTitle");
    }
    
    /**
     * @see com.jdc.components.wizard.WizardController#finish()
     */
    @SuppressWarnings("unchecked")
    public void finish() {
    	if (newItemsList.size() > 0) {
			// Send request to save new items to the database.
			EVEvent request = eveManager.createRequest("Receiving", "createNewReceipts");
			request.addObject("itemList", newItemsList);
	
			EVEvent response = eveManager.sendAndWait(request);
	
			// The saved items returned by the server replace the unsaved ones before they are
			// appended.
			newItemsList = (ArrayList<ReceiveItem>)response.getObject("itemList");
			
			// Add the saved new items to the list so they are reconciled in the summary.
			reconcileList.addAll(newItemsList);
    	}

    }
    
    /**
     * @see com.jdc.components.wizard.WizardController#cancel()
     */
    public void cancel() {
    	// Billed cost goes back to its original value and landed cost is set equal to it, which
    	// drops any landed cost added by the steps.
    	for (final ReceiveItem item : reconcileList) {
    		item.setBilledUnitCost(item.getOriginalUnitCost());
    		item.setLandedUnitCost(item.getBilledUnitCost());
    		item.setTaxRate(item.getOriginalTaxRate());
    		item.setBillDate(billDateMap.get(item.getID()));
            item.setRefNo(refNoMap.get(item.getID()));
    	}
    }

    /**
     * @see com.jdc.components.wizard.WizardController#showingStep(com.jdc.components.wizard.WizardStep)
     */
    public void showingStep(WizardStep wizardStep) {
    	// User went Back to the Add Items step: remove the landed cost steps.
    	if (!landedCostFlag || !(wizardStep instanceof AddItemsStep) || getLastAction() != WizardController.ACTION_BACK) {
    		return;
    	}
		
		// Rebuilding is needed again, because the landable items may change before the user moves
		// forward.
		needCostSteps = true;
		
		// Remove every step from the current one to the end.
		List<WizardStep> steps = getSteps();
		
		int stopIndex = getCurrentStepNum();
		
		// Removes from the end so that each lower index still points at the same step.
		for (int i = steps.size() - 1; i >= stopIndex; i--) {
			removeStep(i);
		}

		addIndeterminateStep();

		fireContentChanged();
    }
    
    /**
     * @see com.jdc.components.wizard.WizardController#hidingStep(com.jdc.components.wizard.WizardStep)
     */
    public void hidingStep(WizardStep wizardStep) {
    	// stpAddItems is null for sales orders.
    	if (wizardStep instanceof ReconcileStep && stpAddItems != null) {
    		// Transfer the ref number and bill date to the Add New Items step as a default.
    		stpAddItems.setRefNo(stpReconcile.txtRefNo.getText());
    		stpAddItems.setBillDate(stpReconcile.cboBillDate.getDate());
    	}
    	
    	if (!landedCostFlag || !needCostSteps || !(wizardStep instanceof AddItemsStep) || getLastAction() != WizardController.ACTION_NEXT) {
    		return;
    	}
    
		needCostSteps = false;

		// Remove the Indeterminate step since now we know what the landed cost steps will be.
		removeIndeterminateStep();

		// Only non-landable lines receive landed cost. The same list object goes to every landed
		// cost step, so their changes add up on shared objects.
		partList = new ArrayList<ReceiveItem>();
		
		for (final ReceiveItem item : reconcileList) {
			if (!item.getPartType().isLandable()) {
				partList.add(item);
			}
		}
		
		// Add in a step for each landable part
		for (final ReceiveItem item : reconcileList) {
			if (item.getPartType().isLandable()) {
				addStep(new LandedCostStep(eveManager, item, partList, landedCostType, this, currency, consumedList));
			}
		}

		// Add in a step for each landable new item
		for (final ReceiveItem item : newItemsList) {
			if (item.getPartType().isLandable()) {
				addStep(new LandedCostStep(eveManager, item, partList, landedCostType, this, currency, consumedList));
			}
		}

		// The summary goes last, after all landed cost steps.
		addStep(stpSummary);

		fireContentChanged();
	}
    
}
