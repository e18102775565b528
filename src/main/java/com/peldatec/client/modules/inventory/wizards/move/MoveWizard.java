package com.peldatec.client.modules.inventory.wizards.move;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.data.inventory.MoveData;
import com.peldatec.common.data.inventory.TagRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Quantity;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Drives the move wizard; only the type step is fixed, and the rest are added or removed as the
 * move type and quantity become known.
 */
public class MoveWizard extends WizardController {

	private boolean finished = false;
	private InvBusinessLogic invLogic;
	private ClientModule client;

	private MoveData moveData;
	private TypeStep typeStep;
	private QtyStep qtyStep;
	private LocationStep locStep;
	private NoteStep noteStep;
	private TagStep tagStep;
	private SerialStep serialStep;

	private boolean valid = true;

	public MoveWizard(InvBusinessLogic logic, ClientModule client)
	{
		super();

		invLogic = logic;
		this.client = client;

		moveData = invLogic.getMoveData();

		typeStep = new TypeStep(invLogic);
		qtyStep = new QtyStep(invLogic);
		locStep = new LocationStep(invLogic);
		noteStep = new NoteStep(invLogic);
		tagStep = new TagStep(invLogic, client);

		// The serial step is built only when serials exist; otherwise serialStep stays null and is
		// still passed to addStep/removeStep later.
		ArrayList serials = invLogic.getSerialList();
		if (serials != null && serials.size() > 0)
			serialStep = new SerialStep(invLogic);

		// the remaining steps are added dynamically once the move type is known
		addStep(typeStep);
		// Placeholder so the wizard shows more steps to come until the type is chosen.
		addIndeterminateStep();
	}

	@Override
	public boolean isWizardValid()
	{
		return valid;
	}

	@Override
	public void cancel()
	{}

	@Override
	public void finish()
	{
		boolean serialized = invLogic.isSerialized();

		// if part has serial numbers and more than 500 items are specified, prompt user before continuing
		Quantity qty = invLogic.getMoveData().getQty();
		// Confirmation applies only to serialized parts; e.g. a quantity of 501 prompts, 500 does
		// not.
		if (serialized && qty.greaterThan(500))
		{
			String msg = "You have specified more than 500 serial numbers. " //
					+ "This operation could take several minutes to complete. Continue anyway?";

			int resp = UtilGui.showConfirmDialog(msg, "Expect Delay", JOptionPane.YES_NO_OPTION);
			if (resp == JOptionPane.NO_OPTION)
			{
				// Marking the wizard invalid stops completion until the user changes the quantity.
				valid = false;
				setInvalidReason("You can use the back button to modify the move quantity.");
				return;
			}
		}

		int msgType = invLogic.sendMoveTag();

		if (msgType == MesgConst.MSG_RESPONSE)
		{
			finished = true;
		}
		else if (msgType == MesgConst.MSG_EXCEPTION)
		{
			// display message and return to the first step
			client.handleException(invLogic.getResponse());
			// Returns to the state right after construction: the type step followed by a
			// placeholder.
			removeStep(qtyStep);
			removeStep(locStep);
			removeStep(noteStep);
			removeStep(tagStep);
			removeStep(serialStep);
			addIndeterminateStep();
			firstStep();
		}
		else
		{
			UtilGui.showErrorMessageDialog("Unknown message type: " + msgType, "Unknown Message Type");
		}

	}

	public boolean getFinished()
	{
		return finished;
	}

	@Override
	public void hidingStep(WizardStep step)
	{

		// if we pressed next we may need to do some work
		if (getLastAction() == ACTION_NEXT)
		{
			// if we are leaving the type step then we need to change the steps to display
			if (step instanceof TypeStep)
			{
				removeIndeterminateStep();
				// Transfers skip quantity and tag steps, so they move the whole tag.
				if (moveData.isTransfer())
				{
					addStep(noteStep);
					addStep(locStep);
				}
				else
				{
					addStep(noteStep);
					addStep(qtyStep);
					addStep(locStep);
					addStep(tagStep);
					// Serialized moves keep a placeholder until the quantity is known, since
					// serials are needed only for a partial move.
					if (invLogic.isSerialized())
						addIndeterminateStep();
				}

				fireContentChanged();
			}
			// if we are hiding the qty step then we can change the serial step
			else if (step instanceof QtyStep)
			{
				// see if we need a serial step
				if (invLogic.isSerialized())
				{
					removeIndeterminateStep();
					TagRowData tagData = invLogic.getTagData();

					// if the user need serials then add the step
					if (tagData.getQty().greaterThan(moveData.getQty()))
						addStep(serialStep);
				}
				fireContentChanged();
			}
		}
	}

	@Override
	public void showingStep(WizardStep step)
	{}

	@Override
	public void stepChanged(WizardStep oldStep, WizardStep newStep)
	{
		// if we are back
		if (getLastAction() == ACTION_BACK)
		{
			valid = true;
			// if we are back at the quantity step
			if (newStep instanceof QtyStep)
			{
				// the qty step is before the serial step, so remove
				// the serial step.
				if (invLogic.isSerialized())
				{
					// Going back to quantity drops the serial step and restores the placeholder,
					// so hidingStep can decide again.
					removeStep(serialStep);
					addIndeterminateStep();
					fireContentChanged();
				}
			}
			else if (newStep instanceof TypeStep)
			{
				// Going back to the type step clears every dynamic step, since the next type may
				// need a different set.
				removeStep(locStep);
				removeStep(noteStep);
				removeStep(qtyStep);
				removeStep(tagStep);
				removeStep(serialStep);
				addIndeterminateStep();
				fireContentChanged();
			}
		}

	}

	public boolean handleEvent(EVEvent event)
	{
		return false;
	}

	@Override
	public String getWizardTitle()
	{
		return "Move Wizard";
	}
}
