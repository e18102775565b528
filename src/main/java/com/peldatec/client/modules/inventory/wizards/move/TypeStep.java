/*
 * Keeps the move-or-transfer choice in step with the move data: the constructor reads the data's
 * transfer flag to preselect one radio button, and onHide writes the current selection back. The
 * shared button group keeps the two options exclusive.
 */
package com.peldatec.client.modules.inventory.wizards.move;

import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * First step of the move wizard: move a quantity of the tag to another location (onto a tag
 * there), or transfer the whole tag to another location. The choice goes to the move data.
 */
public class TypeStep extends WizardStep {

	private InvBusinessLogic invLogic;
	private JRadioButton rbnMove;
	private JRadioButton rbnTransfer;

	public TypeStep(InvBusinessLogic logic)
	{
		invLogic = logic;
		initComponents();
		// Both buttons are set from the one flag, so exactly one starts selected and a later visit
		// shows the saved choice.
		rbnTransfer.setSelected(invLogic.getMoveData().isTransfer());
		rbnMove.setSelected(!invLogic.getMoveData().isTransfer());
	}

	@Override
	public String getStepContentTitle()
	{
		return "Move Type";
	}

	@Override
	public String getStepTitle()
	{
		return "Select the type of move.";
	}

	@Override
	public String getStepInstructions()
	{
		return "Move part of the inventory on this tag to another location, or transfer the whole tag.";
	}

	@Override
	public boolean isStepValid()
	{
		// Nothing can be invalid here, because one of the two grouped buttons is always selected.
		return true;
	}

	@Override
	public void onHide()
	{
		// Only the transfer flag is stored; a false value stands for a quantity move.
		invLogic.getMoveData().setTransfer(rbnTransfer.isSelected());
	}

	private void initComponents()
	{
		JLabel lblType = new JLabel("Move type:");
		rbnMove = new JRadioButton("Move a quantity to a location");
		rbnTransfer = new JRadioButton("Transfer the whole tag to a location");
		ButtonGroup group = new ButtonGroup();
		group.add(rbnMove);
		group.add(rbnTransfer);

		rbnMove.setName("InvMoveTypeMoveRB");
		rbnTransfer.setName("InvMoveTypeTransferRB");

		setName("this");
		setLayout(new GridBagLayout());
		add(lblType, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(12, 6, 0, 0), 0, 0));
		add(rbnMove, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(6, 18, 0, 0), 0, 0));
		// The last row takes all spare height and the buttons take the spare width, so the
		// controls stay packed in the top-left corner.
		add(rbnTransfer, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(6, 18, 0, 0), 0, 0));
	}
}
