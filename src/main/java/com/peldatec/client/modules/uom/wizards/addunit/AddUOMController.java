/*
 * Builds the four-step add-unit wizard (type, name, abbreviation, description) around one shared
 * NewUOMHelper and records whether it ended by finish or cancel. Values reach a caller's UOMFPO
 * only after finish; otherwise isCancelled is true and getUomResult leaves the object untouched.
 */
package com.peldatec.client.modules.uom.wizards.addunit;

import com.peldatec.client.common.EVEManager;
import com.dortevia.fbdata.misc.UOMFPO;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

public class AddUOMController extends WizardController {
	private NewUOMHelper helper;
	private boolean finished = false;
	public AddUOMController(EVEManager manager) {
		helper = new NewUOMHelper(manager);
		addStep(new SelectTypeStep(helper));
		addStep(new NameStep(helper));
		addStep(new AbbrevStep(helper));
		addStep(new DetailsStep(helper));
	}
	public void cancel() {
		finished = false;
	}
	public void finish() {
		finished = true;
	}
	public String getWizardTitle() {
		return "Adding a new UOM";
	}
	public void hidingStep(WizardStep currentStep) {
	}
	public void showingStep(WizardStep nextStep) {
	}
	
	public boolean isCancelled() {
		return !finished;
	}
	public void getUomResult(UOMFPO uom) {
		if (finished) {
			helper.getUomResult(uom);
		}
	}
}
