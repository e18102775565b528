/*
 * Builds a wizard that turns an RMA's items into a new sales order that ships resolved items back
 * to the customer. The constructor copies the RMA's items into a selection list and reads the
 * customer's tax status. It then adds an item-selection step and a placeholder loading step.
 * Moving on from the selection step replaces the placeholder with one SOItemStep per selected
 * item, and returning to it removes those steps again. finish() sends the order header to the
 * server, adds every step's lines, saves the order, links each RMA item to its first order line
 * and saves the RMA.
 */
package com.peldatec.common.swing.rma.wizards.newReshipSO;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.swing.rma.wizards.newCreditSO.SelectItemsStep;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbo.impl.rma.RMAItemLinkImpl;
import com.dortevia.fbo.rma.RMA;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.PropertyUtil;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RmaReshipSoWizard extends WizardController {
    private EVEManager eveManager;
    private RMA rma;
    private SO so;

    private SelectItemsStep stpSelectItems;
    /**
     * Passed to the selection step, and read later by hidingStep to build one SOItemStep per
     * entry.
     */
    private List<RMAItem> selectedRMAItems = new ArrayList<RMAItem>();
    /**
     * Stays null until the selection step is hidden with action code 30, and is set back to null
     * when that step is shown with action code 20; finish iterates it.
     */
    private List<SOItemStep> soItemStepList;

    private boolean isCustomerTaxable;
    /**
     * A value of zero or less means the customer has no tax rate, so getTaxRateId falls back to
     * the product's rate.
     */
    protected int customerTaxId;


    public RmaReshipSoWizard(EVEManager eveManager, RMA rma) {
        this.eveManager = eveManager;
        this.rma = rma;

        so = new SO(eveManager, !SystemPropertyConst.RMA_USE_RMA_NUM.getBoolean());

        // With no RMA items the constructor stops here, so no steps are added and stpSelectItems
        // stays null.
        if (Util.isEmpty(rma.getRMAItemList())) return;
        selectedRMAItems.addAll(rma.getRMAItemList());

        getTaxableStatus();

        stpSelectItems = new SelectItemsStep(selectedRMAItems, false);
        addStep(stpSelectItems);
        addIndeterminateStep();
    }

    @Override
    public String getWizardTitle() {
        return "Create Resolved Items Sales Order";
    }

    @Override
    public void finish() {
        HashMap<Integer, RMAItem> linksMap = new HashMap<Integer, RMAItem>();

        so.getSoFpo().setNote("Created from RMA #" + rma.getNumber());
        so.setCustomerId(rma.getCustomerID());

        EVEvent request = eveManager.createRequest(MethodConst.SET_SO_DETAILS);
        request.addObject(KeyConst.SO_RECORD, so);
        request.addObject("rma", rma);
        EVEvent response = eveManager.sendAndWait(request);
        // A response of message type 201 is treated as failure, and finish stops before any lines
        // are added.
        if (response.getMessageType() == 201) {
            UtilGui.showErrorMessageDialog("There was an error creating the Sales Order", "RMA Error");
            return;
        }
        // The server's returned order replaces the local one and gets the manager set again before
        // lines are added and it is saved.
        so = (SO) response.getObject(KeyConst.SO_RECORD, SO.class);
        so.setEveManager(eveManager);
        // Only each step's first line is mapped, to that step's RMA item. For steps A with two
        // lines and B with one, the map becomes {1: A, 3: B}. The lookup after saving relies on
        // the saved line numbers matching this count.
        int lineNum = 1;
        for (SOItemStep stpSOItem : soItemStepList) {
            // map the first line number of this step to its rma item
            linksMap.put(lineNum, stpSOItem.getRMAItem());

            for (SOItem soItem : stpSOItem.getSOItems()){
                // increment line #
                lineNum++;

                // get the line's own product rec (a substitute's, none for a repair fee line)
                ProductSearchImpl productSearch = (ProductSearchImpl)CacheListType.PRODUCT.getFbData(soItem.getProductID());

                // set tax
                if (productSearch != null && !PropertyUtil.isUs() && Util.isEmpty(soItem.getTaxCode())) {
                    // Outside the US, a product line with no tax code takes the customer's tax
                    // rate, or the product's if the customer has none. A line without a product
                    // gets none, as setTaxRate would make it a tax line.
                    soItem.setTaxRate(getTaxRateId(productSearch));
                }

                // set the class
                if (productSearch != null && productSearch.getQbClassId() > 0) {
                    // The product's class wins; otherwise the order's class is used, and if
                    // neither is above zero the line keeps its own.
                    soItem.getSalesOrderItemFpo().setQbClassId(productSearch.getQbClassId());
                } else if(so.getSoFpo().getQbClassId() > 0) {
                    soItem.getSalesOrderItemFpo().setQbClassId(so.getSoFpo().getQbClassId());
                }

                // set customer part num
                String customerPartNum = productSearch == null ? null : productSearch.getCustomerPartNum(rma.getCustomerID());
                // A line without a product gets a null customer part number.
                soItem.getSalesOrderItemFpo().setCustomerPartNum(customerPartNum);

                // add the item
                try {
                    // On failure, lines already added stay on the in-memory order, but nothing has
                    // been saved yet.
                    so.addItem(soItem);
                }
                catch (FbiException e) {
                    String errorMessage = String.format("There was an error creating the Sales Order%n%s", e.getMessage());
                    UtilGui.showErrorMessageDialog(errorMessage, "RMA Error");
                    return;
                }
            }
        }

        try {
            // The saved order replaces the local one, so the link loop below reads the saved lines
            // and their IDs.
            so = so.save(true, null, false);
        }
        catch (FBException e) {
            String errorMessage = String.format("There was an error creating the Sales Order%n%s", e.getMessage());
            UtilGui.showErrorMessageDialog(errorMessage, "RMA Error");
            return;
        }

        // Update the selected items
        stpSelectItems.updateSelectedItems();

        // Attach the SO Link
        for (SOItem soItem : so.getSoItems()) {
            // Lines not in the map, such as a step's second and later lines, get no link.
            RMAItem modifiedRMAItem = linksMap.get(soItem.getSalesOrderItemFpo().getSoLineItem());
            if (modifiedRMAItem == null) continue;
            // The link is added to the item held by the rma object, found by ID, with cross-ship
            // and substitution values copied from the step's item.
            RMAItem rmaItem = rma.getRMAItemByID(modifiedRMAItem.getRMAItemID());

            RMAItemLink rmaItemLink = new RMAItemLinkImpl();
            rmaItemLink.setType("RMA");
            rmaItemLink.setFromTable(RecordTypeConst.RMA_ITEM.getId());
            rmaItemLink.setFromRecord(rmaItem.getRMAItemID());
            rmaItemLink.setToTable(RecordTypeConst.SO_ITEM.getId());
            rmaItemLink.setToRecord(soItem.getBestID());
            rmaItemLink.setDescription("Return to Customer Sales Order");
            rmaItemLink.setOrderType(OrderTypeConst.SO.getName());
            rmaItemLink.setOrderNum(so.getSoFpo().getNum());
            rmaItemLink.setOrderStatus(SOStatusConst.ISSUED.getName());
            rmaItem.addToRMALinksList(rmaItemLink);
            rmaItem.setCrossShipped(modifiedRMAItem.isCrossShipped());

            // The substitution is copied only when the step's item has an ID above zero.
            if (modifiedRMAItem.getProductSubstitutionID() > 0) {
                rmaItem.setProductSubstitution(modifiedRMAItem.getProductSubstitution());
                rmaItem.setProductSubstitutionID(modifiedRMAItem.getProductSubstitutionID());
            }
        }

        EVEvent rmaSaveRq = eveManager.createRequest(MethodConst.SAVE_RMA);
        rmaSaveRq.addObject("rma", rma);
        EVEvent rmaSaveRs = eveManager.sendAndWait(rmaSaveRq);
        // Any message type other than 201 counts as success, and the RMA returned by the server
        // replaces the local one.
        if (rmaSaveRs.getMessageType() != 201) {
            rma = (RMA)rmaSaveRs.getObject("rma");
        } else {
            UtilGui.showErrorMessageDialog("The Sales Order was saved, but there was an error saving the RMA", "RMA Error");
        }
    }

    /**
     * Reads the RMA's customer from the cache. The taxable flag goes to each SOItemStep, and the
     * rate ID is used by getTaxRateId.
     */
    private void getTaxableStatus() {
        CustomerSearchImpl customerSearch = (CustomerSearchImpl)CacheListType.CUSTOMER.getFbData(rma.getCustomerID());
        isCustomerTaxable = !customerSearch.isTaxExempt();
        customerTaxId = customerSearch.getTaxRateId();
    }

    /**
     * For example, a customer rate ID of 4 returns 4, while 0 returns the product's tax ID.
     */
    private int getTaxRateId(ProductSearchImpl productSearch) {
        if (customerTaxId > 0) return customerTaxId;
        return productSearch.getTaxId();
    }

    @Override
    public void cancel() {
    }

    @Override
    public void showingStep(WizardStep wizardStep) {
        if (wizardStep instanceof SelectItemsStep) {
            // With action code 20, the item steps are dropped from the current index to the end.
            // Removing from the end keeps the lower indexes from shifting. The placeholder is then
            // added back so the wizard still shows a step after the selection.
            if (getLastAction() == 20) {
                soItemStepList = null;
                // remove all steps that were passed
                List<WizardStep> steps = getSteps();
                int stopIndex = getCurrentStepNum();
                for (int i = steps.size() - 1; i >= stopIndex; i--) {
                    removeStep(i);
                }
                // Add our loading step
                addIndeterminateStep();
                fireContentChanged();
            }
        }
    }

    @Override
    public void hidingStep(WizardStep wizardStep) {
        if (wizardStep instanceof SelectItemsStep) {
            // With action code 30, the steps are built in selection order, and finish assigns line
            // numbers in that same order.
            if (getLastAction() == 30) {
                // remove the loading step
                removeIndeterminateStep();

                soItemStepList = new ArrayList<SOItemStep>();
                for (RMAItem rmaItem : selectedRMAItems) {
                    SOItemStep stpSOItem = new SOItemStep(eveManager, rmaItem, isCustomerTaxable, so);
                    addStep(stpSOItem);
                    soItemStepList.add(stpSOItem);
                }

                fireContentChanged();
            }
        }
    }

}
