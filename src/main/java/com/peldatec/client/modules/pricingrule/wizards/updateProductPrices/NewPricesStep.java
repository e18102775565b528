package com.peldatec.client.modules.pricingrule.wizards.updateProductPrices;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.pricingrule.data.ProductPriceRowData;
import com.peldatec.client.modules.pricingrule.panels.NewPricesPanel;
import com.dortevia.fbo.PricingRule;
import com.dortevia.gui.wizard.FBWizardStep;

import java.util.List;

/**
 * Last wizard step: the products of the chosen pricing rule with the new prices the rule gives
 * them, which the user may change before Finish saves them.
 */
public class NewPricesStep extends FBWizardStep
{
  private static final String title = "New Prices";
  private static final String description = "Review the new prices of the Product(s), change any of them, and press Finish to save them.";

  private final NewPricesPanel pnlNewPrices = new NewPricesPanel();

  public NewPricesStep(EVEManager eveManager)
  {
    super(title, description);
    pnlNewPrices.setEveModule(eveManager);
  }

  /**
   * Shows the products of the rule (a null rule keeps the rows shown before).
   */
  public void setPricingRule(PricingRule pricingRule)
  {
    pnlNewPrices.setPricingRule(pricingRule);
  }

  public List<ProductPriceRowData> getProductPriceRowDataList()
  {
    return pnlNewPrices.getProductPriceRowDataList();
  }

  /**
   * The last step: Finish is offered, Next is not.
   */
  public void setupWizardButtons()
  {
    super.setupWizardButtons();
    fireButtonEvent(3301, "FINISH");
    fireButtonEvent(3302, "NEXT");
  }

  protected void initContent()
  {
    addComponent(pnlNewPrices);
  }
}
