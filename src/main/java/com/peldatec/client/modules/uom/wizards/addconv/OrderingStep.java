/*
 * Wizard step where the user states which of the two units is larger by picking one of two grouped
 * radio buttons. onShow words the buttons from the helper's unit names and restores the earlier
 * choice, and isStepValid requires a choice. onHide writes the choice back as targetLarger and
 * firstIsBigger, always set opposite to each other, which FactorStep and AddConvController.finish
 * read.
 */
package com.peldatec.client.modules.uom.wizards.addconv;

import com.jdc.components.wizard.WizardStep;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This wizard step allows the user to define which of two units are greater than the other.
 */
public class OrderingStep extends WizardStep {
	
	private NewConversionHelper helper = null;
	
	public OrderingStep (NewConversionHelper useHelper) {
		initComponents();
		helper = useHelper;
	}
	
	public String getStepContentTitle () {
		return "Unit Relationship";
	}
	
	public String getStepInstructions () {
		return "In order to help determine your unit conversion, select the true statment:";
	}
	
	public String getStepTitle () {
		return "Defining the relationship between the units";
	}
	
	public boolean isStepValid () {
		// The button group allows at most one selection, so this only rejects the case where
		// neither is picked.
		if ( (jRadioButtonTargetIsGreater.isSelected()) || (jRadioButtonTargetIsLesser.isSelected()) )
			return true;
		setInvalidStepReason ("You must select one of the statements");
		return false;
	}

	public void onHide () {
		
		// If neither button is selected, the helper keeps its previous values.
		if (jRadioButtonTargetIsGreater.isSelected()) { //target is greater than
			// Target larger means the source, taken as the first unit, is the smaller one.
			helper.setTargetLarger(true);
		        helper.setFirstIsBigger(false);
		} else if (jRadioButtonTargetIsLesser.isSelected()) { //target is less than
			helper.setTargetLarger(false);
			helper.setFirstIsBigger(true);
		}
	}
	
	public void onShow () {
		// This will lookup the units and update the text labels
		final String targetUnit = helper.getToTypeString();
		final String sourceUnit = helper.getFromTypeString();
		// The lesser button states that the source is bigger; e.g. with source cup and target
		// quart it reads "1 cup is greater than 1 quart".
		String fmt1 = "1 " + sourceUnit + " is greater than 1 " + targetUnit;
		jRadioButtonTargetIsLesser.setText(fmt1);
		String fmt2 = "1 " + targetUnit + " is greater than 1 " + sourceUnit;
		jRadioButtonTargetIsGreater.setText(fmt2);

		// The helper's constructor calls setTargetLarger(false), which sets isOrdered, so even the
		// first showing preselects the lesser button.
		if (helper.isOrdered())
		{
			// isTargetLarger sets isOrdered again as a side effect, which changes nothing here
			// since it is already true.
			if (helper.isTargetLarger())
				jRadioButtonTargetIsGreater.setSelected(true);
			else
				jRadioButtonTargetIsLesser.setSelected(true);
		}

	}
	
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		jRadioButtonTargetIsLesser = new JRadioButton();
		jRadioButtonTargetIsGreater = new JRadioButton();
		jPanelLayoutHelper = new JPanel();

		//======== this ========
		setName("UOMAddConvOrderPanel");
		setLayout(new GridBagLayout());

		//---- jRadioButtonTargetIsLesser ----
		jRadioButtonTargetIsLesser.setText("1 XXX is more than 1 YYY");
		jRadioButtonTargetIsLesser.setName("UOMAddConvTargetIsLesserButton");
		add(jRadioButtonTargetIsLesser, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(6, 12, 0, 0), 0, 0));

		//---- jRadioButtonTargetIsGreater ----
		jRadioButtonTargetIsGreater.setText("1 YYY is more than 1 XXX");
		jRadioButtonTargetIsGreater.setName("UOMAddConvTargetIsGreaterButton");
		add(jRadioButtonTargetIsGreater, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(6, 12, 0, 0), 0, 0));

		//======== jPanelLayoutHelper ========
		{
			jPanelLayoutHelper.setName("jPanelLayoutHelper");
			jPanelLayoutHelper.setLayout(new FlowLayout());
		}
		add(jPanelLayoutHelper, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		//---- buttonGroup ----
		ButtonGroup buttonGroup = new ButtonGroup();
		// Grouping the buttons makes selecting one clear the other.
		buttonGroup.add(jRadioButtonTargetIsLesser);
		buttonGroup.add(jRadioButtonTargetIsGreater);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
	
	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JRadioButton jRadioButtonTargetIsLesser;
	private JRadioButton jRadioButtonTargetIsGreater;
	private JPanel jPanelLayoutHelper;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
