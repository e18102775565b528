/*
 * A wizard step holding one date picker for the order's fulfillment date. The wizard reads the
 * date through getDate when it finishes, and the step is valid only while a date is set.
 */
package com.peldatec.client.modules.consignment.wizards.so;

import com.dortevia.gui.combobox.FBDateComboBox;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FulfillDateStep extends WizardStep {

	
	private JPanel fulfillDateStep;
	private JLabel label1;
	private FBDateComboBox fulfillFBDB;
	
	public FulfillDateStep() {
		initComponents();
	}

	/**
	 * Places the label in column 0, which is at least 100 pixels wide, and the date picker in
	 * column 1, both in row 0. The weights give spare width to the later columns and spare height
	 * to row 1, which keeps the controls at the top.
	 */
	private void initComponents() {
		fulfillDateStep = new JPanel();
		label1 = new JLabel();
		fulfillFBDB = new FBDateComboBox();

		//======== fulfillDateStep ========
		{
			fulfillDateStep.setName("fulfillDateStep");
			fulfillDateStep.setLayout(new GridBagLayout());
			((GridBagLayout)fulfillDateStep.getLayout()).columnWidths = new int[] {100, 0, 0, 0};
			((GridBagLayout)fulfillDateStep.getLayout()).rowHeights = new int[] {0, 0, 0};
			((GridBagLayout)fulfillDateStep.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0, 1.0E-4};
			((GridBagLayout)fulfillDateStep.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

			//---- label1 ----
			label1.setText("Fulfillment Date:");
			label1.setName("label1");
			fulfillDateStep.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(6, 12, 0, 0), 0, 0));

			//---- fulfillFBDB ----
			fulfillFBDB.setName("fulfillFBDB");
			fulfillDateStep.add(fulfillFBDB, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(6, 6, 0, 0), 0, 0));
		}
	}

	/**
	 * Returns null until a date is set; onShow sets one the first time the step is shown.
	 */
	public Date getDate(){
		return fulfillFBDB.getDate();
	}
	
	@Override
	public void onShow() {
		// The panel is added each time the step is shown; the date defaults to today only when none
		// is set, so a date chosen earlier is kept on return.
		add(fulfillDateStep);
		if (fulfillFBDB.getDate() == null) {
			fulfillFBDB.setDate(new Date());
		}
	}

	public String getStepContentTitle() {
		return "Set Fulfillment Date";
	}

	public String getStepInstructions() {
		return "Enter the fulfillment date.";
	}

	public String getStepTitle() {
		return "Fulfillment Date";
	}

	/**
	 * Sets the reason shown to the user when the date is empty and blocks leaving the step.
	 */
	public boolean isStepValid() {
		
		if(fulfillFBDB.getDate() == null){
			setInvalidStepReason("You must enter a fulfillment date.");
			return false;
		}
		
		return true;
	}

}
