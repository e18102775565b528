/*
 * Runs a two-step wizard, list selection and then item selection, where both steps share one
 * QLAddData that gathers the user's choices. Finishing or cancelling sets a flag, and that flag
 * decides whether getResults hands back the shared data.
 */
package com.peldatec.client.modules.so.wizards.qladd;

import com.peldatec.client.modules.so.QuickListBusinessLogic;
import com.peldatec.common.data.so.SO;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

public class QLAddController extends WizardController {

	private QLAddData dataHelper;

	private boolean completedSuccessfully;

	private SelectItemsStep itemsStep;

	public QLAddController(QuickListBusinessLogic qlBusLogic, SO so, int selectedLineItem) {
		dataHelper = new QLAddData(qlBusLogic, so, selectedLineItem);
		addStep(new SelectListStep(dataHelper));
		itemsStep = new SelectItemsStep(dataHelper);
		addStep(itemsStep);
	}

	@Override
	public void cancel() {
		completedSuccessfully = false;
	}

	@Override
	public void finish() {
		completedSuccessfully = true;
	}

	@Override
	public String getWizardTitle() {
		return "Add To QuickList";
	}

	@Override
	public void hidingStep(WizardStep wizardStep) {
	}

	@Override
	public void showingStep(WizardStep wizardStep) {
	}

	/**
	 * Returns null after a cancel, and also before finish is called, because the flag starts out
	 * false.
	 */
	public QLAddData getResults() {
		if (completedSuccessfully) {
			return dataHelper;
		}
		return null;
	}

	/**
	 * Asks the item step directly, which is why that step is kept in a field while the list step
	 * is not.
	 */
	public boolean testItemsAvailable() {
		return itemsStep.testItemsAvailable();
	}

}
