/*
 * Runs the add-conversion wizard. One NewConversionHelper is shared by four steps (target,
 * ordering, factor, confirmation) that each read or fill it, and finish writes the result to the
 * UOMBase as a pair of conversions.
 */
package com.peldatec.client.modules.uom.wizards.addconv;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.UOMBase;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.util.List;

public class AddConvController extends WizardController {

	private NewConversionHelper helper;
	private UOMBase base;
	
	public AddConvController(	EVEManager eveManager, 
								UOMBase useBase, 
								String uomName, 
								int uomId,
								UOMTypeConst fromUOMType,
								List uomList,
								UOMFPO uom) {
		base = useBase;
		helper = new NewConversionHelper (useBase, uomName, uomId, fromUOMType, uomList, eveManager, uom);
		
		//Define Steps
		addStep (new TargetUOMStep (helper));
		addStep (new OrderingStep (helper));
		addStep (new FactorStep(eveManager, helper));
		addStep (new ConfirmationStep(helper));
	}
	
	public void cancel () {
		//Do nothing
	}
	
	public void finish () {
		//Add the conversion to the UOM
		if (helper.isFirstIsBigger())
		{
			// The factor goes on the larger unit's side; e.g. factor 4 with the first unit bigger
			// gives a to-conversion of 4 to 1.0 and a from-conversion of 1.0 to 4, and the else
			// branch swaps them.
			base.addToConversion(
					helper.getToID(), helper.getFactor(), 1.0, helper.getInverseDescription(), true);

			base.addFromConversion(
					helper.getToID(), 1.0, helper.getFactor(), helper.getInverseDescription(), true);
		}
		else
		{
			base.addToConversion(
					helper.getToID(), 1.0, helper.getFactor(), helper.getInverseDescription(), true);

			base.addFromConversion(
					helper.getToID(), helper.getFactor(), 1.0, helper.getInverseDescription(), true);
		}
	}
	
	public String getWizardTitle () {
		return "Add New UOM Conversion Wizard"; 
	}
	
	public void hidingStep (WizardStep step) {}
	public void showingStep (WizardStep step) {}
	
	/**
	 * Exposes the shared helper so callers can read what the steps filled in.
	 */
	public NewConversionHelper getResults () {
		return helper;
	}

}
