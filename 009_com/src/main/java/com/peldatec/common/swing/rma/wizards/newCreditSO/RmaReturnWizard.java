/*
 * Creates a credit-return sales order from an RMA through a wizard: an item-selection step, then
 * one SOItemStep for each selected RMA item. Those per-item steps are built in hidingStep when the
 * selection step is left with last action 30. They are torn down in showingStep when the selection
 * step is shown again with last action 20. finish sends the order header to the server and adds
 * each step's SO items, with tax rate, class and customer part number. It then saves the order,
 * links each RMA item to its sales order line, and saves the RMA.
 */
package com.peldatec.common.swing.rma.wizards.newCreditSO;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.FBException;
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

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RmaReturnWizard extends WizardController {

    private EVEManager eveManager;
    private RMA rma;
    private SO so;

    /**
     * The same list object is handed to the selection step, and hidingStep builds one SOItemStep
     * per entry it holds at that moment.
     */
    private List<RMAItem> selectedRMAItems = new ArrayList<>();
    /**
     * Null until the selection step is left with action 30, and reset to null by showingStep;
     * finish iterates it, so it must be set by then.
     */
    private List<SOItemStep> soItemStepList;

    private SelectItemsStep stpSelectItems;

    // customer taxable flag
    private boolean isCustomerTaxable;
    // tax_rate.taxrateid
    protected int customerTaxId;

    /**
     * RMA Sales Order Wizard Constructor
     *
     * @param eveManager - EVEManager
     * @param rma        - FbData rma record
     */
    public RmaReturnWizard(EVEManager eveManager, RMA rma) {
        setPreferredStepSize(new Dimension(500, 425));
        this.eveManager = eveManager;
        this.rma = rma;
        so = new SO(eveManager, !SystemPropertyConst.RMA_USE_RMA_NUM.getBoolean());
        // An RMA without items leaves the wizard with no steps and stpSelectItems null.
        if (Util.isEmpty(rma.getRMAItemList()))
            return;

        selectedRMAItems.addAll(rma.getRMAItemList());
        getTaxableStatus();

        stpSelectItems = new SelectItemsStep(selectedRMAItems, true);
        addStep(stpSelectItems);

        // A placeholder after the selection step; hidingStep swaps it for the real per-item steps
        // once the selection is known.
        addIndeterminateStep();
    }

    /**
     * Determine the Customer's taxable status
     */
    private void getTaxableStatus() {
        CustomerSearchImpl customerSearch = (CustomerSearchImpl) CacheListType.CUSTOMER.getFbData(rma.getCustomerID());
        // Tax-exempt customers are treated as not taxable; the flag is passed to every SOItemStep,
        // while customerTaxId feeds getTaxRateId.
        isCustomerTaxable = !customerSearch.isTaxExempt();
        customerTaxId = customerSearch.getTaxRateId();
    }

    @Override
    public String getWizardTitle() {
        return "Create Credit Return Sales Order";
    }

    @Override
    public void finish() {
        HashMap<Integer, RMAItem> linksMap = new HashMap<>();
        so.getSoFpo().setNote("Created from RMA #" + rma.getNumber());
        so.setCustomerId(rma.getCustomerID());

        EVEvent request = eveManager.createRequest(MethodConst.SET_SO_DETAILS);
        request.addObject(KeyConst.SO_RECORD, so);
        request.addObject("rma", rma);
        EVEvent response = eveManager.sendAndWait(request);
        // A response whose message type is 201 is treated as failure, and nothing further is
        // built.
        if (response.getMessageType() == 201) {
            UtilGui.showErrorMessageDialog("There was an error creating the Sales Order", "RMA Error");
            return;
        }

        // The server's returned SO replaces the local one and gets the manager set on it before
        // any items are added.
        so = (SO) response.getObject(KeyConst.SO_RECORD, SO.class);
        so.setEveManager(eveManager);

        int lineNum = 1;
        for (SOItemStep stpSOItem : soItemStepList) {
            stpSOItem.txtCreditFocusLost();
            stpSOItem.isStepValid();

            // The key is one more than the number of SO items added so far; for a first step with
            // two items and a second step, the keys are 1 and 3. After saving, only the order line
            // whose line number equals a key gets linked to that step's RMA item.
            linksMap.put(lineNum, stpSOItem.getRMAItem());

            for (SOItem soItem : stpSOItem.getSOItems()) {
                lineNum++;
                ProductSearchImpl productSearch = (ProductSearchImpl) CacheListType.PRODUCT.getFbData(soItem.getProductID());

                // Outside the US an order item with no tax code gets a tax rate: the customer's if
                // set, else the product's. A line without a product (a restocking fee) gets none,
                // as setTaxRate would make it a tax line.
                if (productSearch != null && !PropertyUtil.isUs() && Util.isEmpty(soItem.getTaxCode())) {
                    soItem.setTaxRate(getTaxRateId(productSearch));
                }

                // Class falls back from the product's class to the order's class; if neither is
                // above zero the item's class is left as is.
                if (productSearch != null && productSearch.getQbClassId() > 0)
                    soItem.getSalesOrderItemFpo().setQbClassId(productSearch.getQbClassId());
                else if (so.getSoFpo().getQbClassId() > 0)
                    soItem.getSalesOrderItemFpo().setQbClassId(so.getSoFpo().getQbClassId());

                String customerPartNum = productSearch == null ? null : productSearch.getCustomerPartNum(rma.getCustomerID());
                soItem.getSalesOrderItemFpo().setCustomerPartNum(customerPartNum);

                try {
                    so.addItem(soItem);
                } catch (FbiException e) {
                    final String errorMessage = String.format("There was an error creating the Sales Order%n%s", e.getMessage());
                    UtilGui.showErrorMessageDialog(errorMessage, "RMA Error");
                    // Returning here leaves the order unsaved, and the RMA is not touched.
                    return;
                }
            }
        }

        try {
            so = so.save(true, null, false);
        } catch (FBException e) {
            final String errorMessage = String.format("There was an error creating the Sales Order%n%s", e.getMessage());
            UtilGui.showErrorMessageDialog(errorMessage, "RMA Error");
            return;
        }
        // Runs only after a successful save, before the RMA links are written.
        stpSelectItems.updateSelectedItems();

        for (SOItem soItem : so.getSoItems()) {
            // Lines not recorded in linksMap, such as a step's second and later items, are
            // skipped.
            RMAItem modifiedRMAItem = linksMap.get(soItem.getSalesOrderItemFpo().getSoLineItem());
            if (modifiedRMAItem == null)
                continue;

            // The item is fetched from the wizard's own rma by ID, so the link and flags land on
            // the object that is saved below, not on the step's copy.
            RMAItem rmaItem = rma.getRMAItemByID(modifiedRMAItem.getRMAItemID());
            RMAItemLink rmaItemLink = new RMAItemLinkImpl();
            rmaItemLink.setType("RMA");
            rmaItemLink.setFromTable(RecordTypeConst.RMA_ITEM.getId());
            rmaItemLink.setFromRecord(rmaItem.getRMAItemID());
            rmaItemLink.setToTable(RecordTypeConst.SO_ITEM.getId());
            rmaItemLink.setToRecord(soItem.getBestID());
            rmaItemLink.setDescription("Credit Return Sales Order");
            rmaItemLink.setOrderType(OrderTypeConst.SO.getName());
            rmaItemLink.setOrderNum(so.getSoFpo().getNum());
            rmaItemLink.setOrderStatus(SOStatusConst.ISSUED.getName());
            rmaItem.addToRMALinksList(rmaItemLink);
            rmaItem.setCrossShipped(modifiedRMAItem.isCrossShipped());

            // The substitution is copied only when one was chosen (ID above zero), so an existing
            // substitution is not cleared.
            if (modifiedRMAItem.getProductSubstitutionID() > 0) {
                rmaItem.setProductSubstitution(modifiedRMAItem.getProductSubstitution());
                rmaItem.setProductSubstitutionID(modifiedRMAItem.getProductSubstitutionID());
            }

        }

        EVEvent rmaSaveRq = eveManager.createRequest(MethodConst.SAVE_RMA);
        rmaSaveRq.addObject("rma", rma);
        EVEvent rmaSaveRs = eveManager.sendAndWait(rmaSaveRq);
        // Only a successful response replaces rma; on 201 the saved order stays and only the RMA
        // changes are reported as lost.
        if (rmaSaveRs.getMessageType() != 201) {
            rma = (RMA) rmaSaveRs.getObject("rma");
        } else {
            UtilGui.showErrorMessageDialog("The Sales Order was saved, but there was an error saving the RMA", "RMA Error");
        }
    }

    /**
     * The customer's tax rate wins when above zero; for example, customerTaxId 0 with a product
     * tax id of 7 yields 7.
     */
    private int getTaxRateId(final ProductSearchImpl productSearch) {
        if (customerTaxId > 0) {
            return customerTaxId;
        }
        return productSearch.getTaxId();
    }

    @Override
    public void cancel() {
    }

    @Override
    public void showingStep(final WizardStep wizardStep) {
        // Showing the item selection again: drop the per-item steps that follow it
        if (wizardStep instanceof SelectItemsStep && getLastAction() == 20) {
            soItemStepList = null;

            final List<WizardStep> steps = getSteps();
            int stopIndex = getCurrentStepNum();
            // Steps are removed from the end back to the current index so that the indexes still
            // to be removed stay valid as the list shrinks.
            for (int i = steps.size() - 1; i >= stopIndex; i--)
                removeStep(i);

            addIndeterminateStep();

            fireContentChanged();
        }
    }

    @Override
    public void hidingStep(final WizardStep wizardStep) {
        // Leaving the selection step with action 30 builds a fresh step list from the current
        // selection, after removing the placeholder so the new steps follow the selection step
        // directly.
        if (wizardStep instanceof SelectItemsStep && getLastAction() == 30) {

            removeIndeterminateStep();

            soItemStepList = new ArrayList<>();
            for (RMAItem rmaItem : selectedRMAItems) {
                SOItemStep stpSOItem = new SOItemStep(eveManager, rmaItem, isCustomerTaxable, so);
                addStep(stpSOItem);
                soItemStepList.add(stpSOItem);
            }

            // Signals that the step list has changed after the per-item steps are added.
            fireContentChanged();
        }
    }

}
