package com.peldatec.common.swing.product.wizards.addKitItem;

import com.dortevia.fbo.product.KitItem;
import com.dortevia.gui.textfield.FBTextField;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Optional Kit Item Name Step.
 */
public class KitItemNameStep extends WizardStep
{
	protected KitItem kitItem;

	private JLabel lblName;
	protected FBTextField txtName;
	private JLabel lblSpacer;

	/**
	 * Constructor method.
	 */
	public KitItemNameStep(KitItem kitItem)
	{
		super();
		this.kitItem = kitItem;
		initComponents();
	}

	/*
		 * Get the title of the step content.
		 */
	public String getStepContentTitle()
	{
		return "Kit Item Name";
	}

	/*
		 * Get the title of the step.
		 */
	public String getStepTitle()
	{
		return "Choose a Kit Item Name";
	}

	/*
		 * Get the instructions for the step.
		 */
	public String getStepInstructions()
	{

		return "This type of kit item contains more than one product.  Enter a name that will be used to describe this kit item.";
	}

	/*
		 * Is the step in a valid state?
		 * If not, use the setInvalidStepReason() method to tell the user the reason.
		 */
	public boolean isStepValid()
	{
		// Text that is only spaces counts as empty.
		if (txtName.getText().trim().length() < 1)
		{
			setInvalidStepReason("Enter the kit item name.", txtName);
			return false;
		}

		// The trimmed name is stored as the kit item's description, the same field the discount
		// step fills.
		kitItem.setDescription(txtName.getText().trim());

		return true;
	}

	/**
	 * Every time the step is shown, show the current kit item name.
	 */
	@Override
	public void onShow()
	{
		super.onShow();
		// Finish stays disabled because more steps follow this one.
		setFinishButtonEnabled(false);
		// The name is reloaded from the kit item each time, so going back shows what was last
		// accepted.
		txtName.setText(kitItem.getDescription());
		txtName.requestFocus();
	}

	private void initComponents()
	{
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		lblName = new JLabel();
		txtName = new FBTextField();
		lblSpacer = new JLabel();

		//======== this ========
		setName("this");
		setLayout(new GridBagLayout());

		//---- lblName ----
		lblName.setText("Kit Item Name");
		lblName.setName("lblName");
		add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(12, 12, 0, 0), 0, 0));

		//---- txtName ----
		txtName.setMaxCharacters(256);
		txtName.setName("txtName");
		txtName.setPreferredSize(new Dimension(150, 19));
		add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			new Insets(12, 6, 0, 12), 0, 0));

		//---- lblSpacer ----
		lblSpacer.setName("lblSpacer");
		add(lblSpacer, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
