/*
 * Builds a two-step wizard for adjusting the list prices of the products tied to a pricing rule.
 * The constructor loads the rule list from the server and hands it to a SelectPricingRuleStep,
 * followed by a NewPricesStep. When the user moves forward, nextStep fetches the chosen rule's
 * details and passes them to the prices step. On finish, the edited rows are converted and sent
 * back in a "saveProductPrices" request. Every server call goes through eveManager with a blocking
 * sendAndWait, so each one holds the calling thread until a response or null comes back.
 */
package com.dortevia.swing.pricingrule.wizards.updateProductPrices;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.sales.PricingRuleFlo;
import com.dortevia.fbdata.warehouse.ProductPriceFlo;
import com.dortevia.fbo.PricingRule;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.swing.pricingrule.PricingRuleRowData;
import com.dortevia.swing.pricingrule.ProductPriceRowData;
import com.dortevia.util.exception.ExceptionMainFree;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class UpdateProductPricesWizard extends FBWizard {
    /**
     * Shared by every request this wizard makes, and passed on to NewPricesStep; it must be
     * assigned before any server call.
     */
    private EVEManager eveManager;
    private List<PricingRuleRowData> pricingRuleRowDataList;
    private SelectPricingRuleStep selectPricingRuleStep;
    private NewPricesStep newPricesStep;

    public UpdateProductPricesWizard(Frame frame, EVEManager eveManager) {
        super(frame, "Adjust Prices");
        // Assigned before getPricingRules runs two lines below, because that method builds its
        // request through this field.
        this.eveManager = eveManager;
        selectPricingRuleStep = new SelectPricingRuleStep();
        pricingRuleRowDataList = getPricingRules();
        selectPricingRuleStep.setPricingRules(pricingRuleRowDataList);

        newPricesStep = new NewPricesStep(eveManager);
        // nextStep casts its first argument to SelectPricingRuleStep and its second to
        // NewPricesStep, so the steps are appended in that order.
        append(selectPricingRuleStep);
        append(newPricesStep);
        pack();
        setResizable(true);
    }

    /**
     * Returns 0 in every case, so callers cannot tell from the result how the wizard ended.
     */
    public int execute() {
        setVisible(true);
        return 0;
    }

    public void setPricingRuleID(int pricingRuleID) {
        selectPricingRuleStep.setPricingRuleID(pricingRuleID);
    }

    /**
     * Returns an empty list on a 201 response, after passing the response to
     * eveManager.handleEvent. On a 102 response it converts the "PricingRuleFlos" object, and on
     * any other result, null included, it shows an error dialog and converts an empty list.
     */
    public List<PricingRuleRowData> getPricingRules() {
        List<PricingRuleRowData> rowDataList = new ArrayList<PricingRuleRowData>();
        EVEvent request = eveManager.createRequest("Pricing Rule", "getPricingRuleList");
        EVEvent response = eveManager.sendAndWait(request);

        // A 201 response is handed to eveManager and the method leaves early, without the failure
        // dialog that the else branch below would show.
        if (response != null && response.getMessageType() == 201) {
            eveManager.handleEvent(response);
            return rowDataList;
        }

        List<PricingRuleFlo> pricingRuleFlos;
        if (response != null && response.getMessageType() == 102) {
            pricingRuleFlos = (List<PricingRuleFlo>) response.getObject("PricingRuleFlos");
        } else {
            pricingRuleFlos = new ArrayList<PricingRuleFlo>();
            JOptionPane.showMessageDialog(this, "Retrieving Pricing Rules Failed.",
                    "Retrieving Pricing Rules Failed", JOptionPane.ERROR_MESSAGE);
        }
        rowDataList = PricingRuleRowData.convertList(pricingRuleFlos);
        return rowDataList;
    }

    /**
     * Static and given its own manager and dialog parent, so callers outside this wizard can use
     * it. It asks only for records 0 to 99 of the rule's products, so a rule with more than 100
     * products comes back cut short. It handles responses with the same 201/102/other split as
     * getPricingRules.
     */
    public static List<ProductPriceRowData> getProductPriceRowData(EVEManager eveManager, int pricingRuleID, Component comp) {
        List<ProductPriceRowData> rowDataList = new ArrayList<ProductPriceRowData>();

        EVEvent request = eveManager.createRequest("Pricing Rule", "getPricingRuleProducts");
        request.add("ID", pricingRuleID);
        request.add(KeyConst.START_INDEX, 0);
        request.add(KeyConst.RECORD_COUNT, 100);
        EVEvent response = eveManager.sendAndWait(request);

        if (response != null && response.getMessageType() == 201) {
            eveManager.handleEvent(response);
            return rowDataList;
        }

        List<ProductPriceFlo> productPriceFlos;
        if (response != null && response.getMessageType() == 102) {
            productPriceFlos = (List<ProductPriceFlo>) response.getObject("ProductPriceFlos");
        } else {
            productPriceFlos = new ArrayList<ProductPriceFlo>();
            JOptionPane.showMessageDialog(comp, "Retrieving Product Prices Failed.",
                    "Retrieving Product Prices Failed", JOptionPane.ERROR_MESSAGE);
        }
        rowDataList = ProductPriceRowData.convertList(productPriceFlos);
        return rowDataList;
    }

    /**
     * Builds the request before reading the rows. If the conversion to ProductPriceFlo throws
     * ExceptionMainFree, it shows the error dialog and returns without sending anything.
     */
    protected void finishStep() {
        EVEvent request = eveManager.createRequest("Pricing Rule", "saveProductPrices");
        try {
            List<ProductPriceRowData> productPriceRowData = newPricesStep.getProductPriceRowDataList();
            ArrayList<ProductPriceFlo> productPriceFlos = ProductPriceRowData.convertList_2(productPriceRowData);
            request.addObject("ProductPriceFlos", productPriceFlos);
        } catch (ExceptionMainFree e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Saving the Product Prices Failed.",
                    "Saving the Product Prices Failed", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Sent only after the conversion succeeded; the request carries the converted list under
        // "ProductPriceFlos".
        EVEvent response = eveManager.sendAndWait(request);

        // Any response other than a 102, null included, is passed to handleEvent and then reported
        // with the same dialog used for a conversion failure.
        if (!(response != null && response.getMessageType() == 102)) {
            eveManager.handleEvent(response);
            JOptionPane.showMessageDialog(this, "Saving the Product Prices Failed.",
                    "Saving the Product Prices Failed", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Acts only when leaving the selection step. It fetches the full PricingRule by the selected
     * row's ID, and the result is null unless the server answers 102, so NewPricesStep may receive
     * null.
     */
    protected void nextStep(FBWizardStep step1, FBWizardStep step2) {
        if (step1 instanceof SelectPricingRuleStep) {
            SelectPricingRuleStep selectPricingRuleStep = (SelectPricingRuleStep) step1;
            NewPricesStep newPricesStep = (NewPricesStep) step2;
            PricingRule pricingRule = getPricingRule( selectPricingRuleStep.getSelectedPricingRule().getID());
            newPricesStep.setPricingRule(pricingRule);
        }

    }

    protected void backStep(FBWizardStep step1, FBWizardStep step2) {
    }

    /**
     * Sends a "getPricingDetails" request and returns the "pricing data" object from a 102
     * response; for any other response, or null, it returns null.
     */
    public PricingRule getPricingRule(int pricingRuleID) {
        PricingRule pricingRule = null;

        EVEvent request = eveManager.createRequest("Pricing Rule", "getPricingDetails");
        request.add("ID", pricingRuleID);
        EVEvent response = eveManager.sendAndWait(request);

        if (response != null && response.getMessageType() == 102) {
            pricingRule = (PricingRule) response.getObject("pricing data");
        }
        return pricingRule;
    }

}
