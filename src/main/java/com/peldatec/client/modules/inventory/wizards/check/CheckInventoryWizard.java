/*
 * Builds a two-step inventory check wizard, a date range step then an inventory status step, both
 * given one CheckInventoryManager built from the passed SO and EVEManager. The cancel, finish and
 * step show and hide hooks have empty bodies.
 */
package com.peldatec.client.modules.inventory.wizards.check;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.inventory.CheckInventoryManager;
import com.peldatec.common.data.so.SO;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

public class CheckInventoryWizard extends WizardController
{
  private DateRangeStep dateRangeStep;
  private InventoryStatusStep inventoryStatusStep;
  private CheckInventoryManager checkInventoryManager;

  public CheckInventoryWizard(SO so, EVEManager eveManager)
  {
    // Created first because each step's constructor takes this same manager instance.
    checkInventoryManager = new CheckInventoryManager(so, eveManager);
    dateRangeStep = new DateRangeStep(checkInventoryManager);
    inventoryStatusStep = new InventoryStatusStep(checkInventoryManager);

    // Steps are registered date range first, then inventory status.
    this.addStep(dateRangeStep);
    this.addStep(inventoryStatusStep);
  }

  public void cancel() {  }

  public void finish() {  }

  public String getWizardTitle()
  {
    return "Check Inventory Wizard";
  }

  public void hidingStep(WizardStep step) {   }

  public void showingStep(WizardStep step) {   }
}
