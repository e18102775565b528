package com.peldatec.client.modules.inventory.wizards.move;

import com.peldatec.client.modules.inventory.panels.ChooseSerialPanel;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;

/**
 * Move wizard step for a part of a serialized tag: the user picks as many of the tag's free
 * serial numbers as the quantity moved; they go to the move data.
 */
public class SerialStep extends WizardStep {

	private InvBusinessLogic invLogic;
	private ChooseSerialPanel pnlChooseSerial;

	public SerialStep(InvBusinessLogic logic)
	{
		invLogic = logic;
		pnlChooseSerial = new ChooseSerialPanel();
		setLayout(new BorderLayout());
		add(pnlChooseSerial, BorderLayout.CENTER);
	}

	@Override
	public String getStepContentTitle()
	{
		return "Serial Numbers";
	}

	@Override
	public String getStepTitle()
	{
		return "Select the serial numbers to move.";
	}

	@Override
	public String getStepInstructions()
	{
		return "Select one serial number for each unit moved.";
	}

	@Override
	public boolean isStepValid()
	{
		if (!pnlChooseSerial.hasAll())
		{
			setInvalidStepReason("Select " + invLogic.getMoveData().getQty() + " serial numbers to move.");
			return false;
		}
		return true;
	}

	@Override
	public void onShow()
	{
		pnlChooseSerial.init(invLogic.getSerialListUncommmitted(), invLogic.getMoveData().getQty(),
				"Select the serial numbers to move.");
		pnlChooseSerial.serialNumberRequestFocus();
	}

	@Override
	public void onHide()
	{
		invLogic.getMoveData().setSerialList(pnlChooseSerial.getSelectedSerials());
	}
}
