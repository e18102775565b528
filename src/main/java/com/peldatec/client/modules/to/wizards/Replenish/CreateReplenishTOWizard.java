/*
 * Drives a three-step replenish wizard (type, location groups, part filters) and turns the choices
 * into a transfer order. finish() sends a "populateTO" request built from the step values, waits
 * for the reply, and either shows the error message or keeps the returned item list.
 * getCreatedTO() then builds a new order from the same step values plus that stored list, so it
 * has items only after a successful finish().
 */
package com.peldatec.client.modules.to.wizards.Replenish;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.TOModule;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.FbiException;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;

public class CreateReplenishTOWizard extends WizardController {

	private EVEManager eveManager;

	private TransferOrder to;

	private TOTypeSelectStep stpType;
	private TOLGSelectStep stpLG;
	private TOFilterStep stpFilter;

	/**
	 * Set only by a successful finish(). It stays null until then and keeps its earlier value when
	 * the reply is an exception, and getCreatedTO passes it straight to the order.
	 */
	private ArrayList<TransferOrderItem> toItems;

	public CreateReplenishTOWizard(EVEManager eveManager) {
		this.eveManager = eveManager;

		init();
	}

	private void init() {
		stpType = new TOTypeSelectStep();
		stpLG = new TOLGSelectStep(eveManager);
		stpFilter = new TOFilterStep();

		addStep(stpType);
		addStep(stpLG);
		addStep(stpFilter);
	}

	@Override
	public void cancel() {
		// Do Nothing
	}

	public TransferOrder getCreatedTO() throws FbiException {
		to = TOModule.createNewTransferOrder(eveManager);

		to.setTypeID(stpType.getType());
		to.setOwner(stpLG.isFromOwner());
		LocationGroupImpl lg = to.getShipFromLG();
		// A new order may already carry a location group object, which is reused so that only its
		// ID and name are overwritten; otherwise a fresh one is made.
		if (lg == null) {
			lg = new LocationGroupImpl();
		}
		lg.setLocationGroupID(stpLG.getFromLGID());
		lg.setLocationGroupName(stpLG.getFromLGName());
		to.setShipFromLG(lg);
		lg = to.getShipToLG();
		if (lg == null) {
			lg = new LocationGroupImpl();
		}
		lg.setLocationGroupID(stpLG.getToLGID());
		lg.setLocationGroupName(stpLG.getToLGName());
		to.setShipToLG(lg);

		to.setItemsList(toItems);

		return to;
	}

	@Override
	public void finish() {
		EVEvent request = eveManager.createRequest("Transfer Order", "populateTO");
		request.add("TOType", stpType.getType());
		request.add("TOToLocationGroup", stpLG.getToLGID());
		request.add("showZeroROPs", stpFilter.getIncludeAllParts());
		// The filter step stores "hide" choices while the request takes "show" flags, so both are
		// negated: with the default checked boxes, showAlwaysManufacture and showConfigurable both
		// go out false.
		request.add("showAlwaysManufacture", !stpFilter.getHideManufacture());
		request.add("showConfigurable", !stpFilter.getHideConfigurable());
		request.add("dateStart", stpFilter.getFromDate());
		request.add("dateEnd", stpFilter.getToDate());

		EVEvent response = eveManager.sendAndWait(request);
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			String message = response.getString("message");
			UtilGui.showErrorMessageDialog(message, "Transfer Order Error");
		} else {
			toItems = (ArrayList) response.getObject("TOItems");
		}
	}

	@Override
	public void hidingStep(WizardStep step) {
	}

	@Override
	public void showingStep(WizardStep step) {
	}

	@Override
	public String getWizardTitle() {
		return "Create Transfer Order: Replenish Wizard";
	}
}
