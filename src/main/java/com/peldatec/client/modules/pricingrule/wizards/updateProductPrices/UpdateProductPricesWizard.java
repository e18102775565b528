/*
 * Runs a two-step dialog that picks a pricing rule and then saves edited product prices for it.
 * Each server exchange goes through eveManager.sendAndWait, starting in the constructor, which
 * fetches the rule list before the dialog is shown. When moving forward from the selection step,
 * nextStep loads the full rule and gives it to the prices step. finishStep then converts that
 * step's rows and sends them in one save request. Failures are reported through error dialogs, and
 * exception messages are also passed to eveManager.handleEvent.
 */
package com.peldatec.client.modules.pricingrule.wizards.updateProductPrices;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.pricingrule.data.PricingRuleRowData;
import com.peldatec.client.modules.pricingrule.data.ProductPriceRowData;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.sales.PricingRuleFlo;
import com.dortevia.fbdata.warehouse.ProductPriceFlo;
import com.dortevia.fbo.PricingRule;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class UpdateProductPricesWizard extends FBWizard
{
	private static final Logger LOGGER = FBLogger.getLogger(UpdateProductPricesWizard.class);
  private EVEManager eveManager;

  private List<PricingRuleRowData> pricingRuleRowDataList;

  private SelectPricingRuleStep selectPricingRuleStep;
  private NewPricesStep newPricesStep;

  public UpdateProductPricesWizard(Frame parentFrame, EVEManager eveManager)
  {
    super(parentFrame, "Adjust Prices");
    this.eveManager = eveManager;

    selectPricingRuleStep = new SelectPricingRuleStep();
    // Blocks on a server round trip during construction; on failure the step gets an empty list.
    pricingRuleRowDataList = getPricingRules();
    selectPricingRuleStep.setPricingRules(pricingRuleRowDataList);
    newPricesStep = new NewPricesStep(eveManager);

    append(selectPricingRuleStep);
    // Step order matters: nextStep casts the step after the selection step to NewPricesStep.
    append(newPricesStep);

    pack();
    this.setResizable(true);
  }

  public int execute()
  {
    // Returns 0 once setVisible returns, whatever the user did in the wizard.
    this.setVisible(true);
    return 0;
  }
  public void setPricingRuleID(int pricingRuleID)
  {
    selectPricingRuleStep.setPricingRuleID(pricingRuleID);
  }

	/**
	 * Three outcomes: an exception message is handed to eveManager and yields an empty list; a
	 * normal response yields the list stored under "PricingRuleFlos"; a null or other message type
	 * shows an error dialog and converts the initial empty list.
	 */
	public List<PricingRuleRowData> getPricingRules()
  {
    EVEvent request = eveManager.createRequest("Pricing Rule", "getPricingRuleList");
    EVEvent response = eveManager.sendAndWait(request);
    if (response != null && response.getMessageType() == MesgConst.MSG_EXCEPTION)
    {
      eveManager.handleEvent(response);
      return new ArrayList<PricingRuleRowData>();
    }

    List<PricingRuleFlo> pricingRuleFlos = new ArrayList<PricingRuleFlo>();
    if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE)
    {
      pricingRuleFlos = (List<PricingRuleFlo>)response.getObject("PricingRuleFlos");
    }
    else
    {
      UtilGui.showErrorMessageDialog("Retrieving Pricing Rules Failed.", "Retrieving Pricing Rules Failed");
    }
    return PricingRuleRowData.convertList(pricingRuleFlos);
  }


  /**
   * A conversion failure is logged and shown, then returns before any request is sent. Otherwise a
   * null or non-response reply is passed to eveManager and also reported in a dialog.
   */
  protected void finishStep()
  {
    EVEvent request = eveManager.createRequest("Pricing Rule", "saveProductPrices");
    try
    {
      List<ProductPriceRowData>productPriceRowData = newPricesStep.getProductPriceRowDataList();
      ArrayList<ProductPriceFlo> productPriceFlos = ProductPriceRowData.convertListForRowData(productPriceRowData);
      request.addObject("ProductPriceFlos", productPriceFlos);
    }
    catch (ExceptionMainFree e)
    {
    	LOGGER.log(Level.ERROR, e.getMessage(), e);
      UtilGui.showErrorMessageDialog("Saving the Product Prices Failed.", "Saving the Product Prices Failed");
      return;
    }
    EVEvent response = eveManager.sendAndWait(request);
    if (response == null || response.getMessageType() != MesgConst.MSG_RESPONSE)
    {
      eveManager.handleEvent(response);
      UtilGui.showErrorMessageDialog("Saving the Product Prices Failed.", "Saving the Product Prices Failed");
    }
  }

  /**
   * Only the move from the selection step does work; it fetches the chosen rule's details by id
   * and hands them to the prices step.
   */
  protected void nextStep(FBWizardStep fromStep, FBWizardStep toStep)
  {
    if (fromStep instanceof SelectPricingRuleStep)
    {
      SelectPricingRuleStep selectPricingRuleStep = (SelectPricingRuleStep)fromStep;
      NewPricesStep newPricesStep = (NewPricesStep)toStep;
      PricingRule pricingRule = getPricingRule(selectPricingRuleStep.getSelectedPricingRule().getID());
      newPricesStep.setPricingRule(pricingRule);
    }
  }

  /**
   * Going back leaves the prices step holding the rule it already has.
   */
  protected void backStep(FBWizardStep fromStep, FBWizardStep toStep)
  {
  }

  /**
   * Returns null when the reply is missing or is not a normal response, with no dialog here;
   * setPricingRule then resets the filter id to 0 without searching.
   */
  public PricingRule getPricingRule(int pricingRuleID)
  {
    PricingRule pricingRule = null;
    EVEvent request = eveManager.createRequest("Pricing Rule", "getPricingDetails");
    request.add("ID", pricingRuleID);
    EVEvent response = eveManager.sendAndWait(request);
    if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE)
    {
      pricingRule = (PricingRule)response.getObject("pricing data");
    }
    return pricingRule;
  }


}
