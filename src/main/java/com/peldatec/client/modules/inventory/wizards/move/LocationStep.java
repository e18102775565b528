/*
 * Lets the user pick the destination location for an inventory move from a filtered combo box.
 * onShow restores the selection from the shared move data and onHide writes it back, so moving
 * back and forth between steps keeps the choice. isStepValid rejects an empty choice and, for
 * transfers, a destination equal to the tag's current location.
 */
package com.peldatec.client.modules.inventory.wizards.move;

import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.data.inventory.MoveData;
import com.peldatec.common.data.inventory.TagRowData;
import com.dortevia.gui.combobox.FBComboBox;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class LocationStep extends WizardStep {

	/**
	 * Shared logic object holding the move and tag data that the other wizard steps also read and
	 * write.
	 */
	private InvBusinessLogic invLogic;
	private JLabel moveLocLabel;
	private FBComboBox<LocationFBRowData> cboLocation;
	private JLabel spacerLabel;
	private JLabel jLabel1;

	/** Creates new form LocationStep */
	public LocationStep(InvBusinessLogic logic)
	{
		invLogic = logic;
		initComponents();
		// Set after initComponents because the combo box must exist before it can receive its
		// filter.
		cboLocation.setFilter(new LocationFilter(), LocationFBRowData.getSettings());
	}

	@Override
	public String getStepContentTitle()
	{
		return "Location";
	}

	@Override
	public String getStepTitle()
	{
		return "Select a new location to move to.";
	}

	@Override
	public String getStepInstructions()
	{
		return "When doing a transfer, this location must be different from the current location.";
	}

	@Override
	public boolean isStepValid()
	{
		// A negative id means nothing is selected; onShow uses -1 for a move with no destination
		// yet.
		if (cboLocation.getSelectedID() < 0)
		{
			setInvalidStepReason("You must select a location to move to.");
			return false;
		}
		MoveData moveData = invLogic.getMoveData();
		TagRowData tagData = invLogic.getTagData();

		if (moveData.isTransfer())
		{
			// Only transfers are compared against the tag's current location; other move types may
			// keep the same location.
			if (tagData.getLocationId() == cboLocation.getSelectedID())
			{
				setInvalidStepReason("Transfer must be to a different location.");
				return false;
			}
		}
		return true;
	}

	@Override
	public void showHelp()
	{}

	@Override
	public void onHide()
	{
		MoveData moveData = invLogic.getMoveData();
		// Stores whatever is currently selected, which is negative if nothing was chosen.
		moveData.setDstLocID(cboLocation.getSelectedID());
	}

	@Override
	public void onShow()
	{
		MoveData moveData = invLogic.getMoveData();
		// A destination id of 0 is treated as unset and shown as no selection, so isStepValid
		// fails until the user picks a location.
		if (moveData.getDstLocID() == 0)
			cboLocation.setSelectedID(-1);
		else
			cboLocation.setSelectedID(moveData.getDstLocID());
		cboLocation.requestFocus();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		moveLocLabel = new JLabel();
		cboLocation = new FBComboBox<>();
		spacerLabel = new JLabel();
		jLabel1 = new JLabel();

		// ======== LocationStep ========
		{
			setName("this");
			setLayout(new GridBagLayout());

			// ---- moveLocLabel ----
			moveLocLabel.setText("Select a new location:");
			moveLocLabel.setName("moveLocLabel");
			add(moveLocLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(2, 10, 0, 0), 0, 0));

			// ---- cboLocation ----
			cboLocation.setName("jinLocation");
			cboLocation.setDropDownWidth(300);
			add(cboLocation,
				new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(2, 2, 0, 10), 0, 0));

			// ---- spacerLabel ----
			spacerLabel.setName("spacerLabel");
			// The spacer spans both columns and takes all spare width and height, pushing the
			// label and combo box to the top.
			add(spacerLabel,
				new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));

			// ---- jLabel1 ----
			jLabel1.setText("jLabel1");
			jLabel1.setName("jLabel1");

		}
	}

}
