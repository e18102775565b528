/*
 * First add-unit page: the user picks the measurement type of the new unit from the type constants
 * list, and the chosen ID is stored in the shared NewUOMHelper when the page hides.
 */
package com.peldatec.client.modules.uom.wizards.addunit;

import com.dortevia.sdk.constants.UOMTypeConst;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardStep;

import java.util.List;

public class SelectTypeStep extends WizardStep {
	private NewUOMHelper helper;

	public SelectTypeStep(NewUOMHelper helper) {
		initComponents();
		this.helper = helper;
	}
	public String getStepContentTitle() {
		return "Select a UOM type";
	}
	public String getStepInstructions() {
		return "Select the basic type of the new UOM.";
	}
	public String getStepTitle() {
		return "Selecting A UOM Type";
	}
	public boolean isStepValid() {
		// Only an ID above zero passes; zero or below, the range the helper uses for no choice,
		// fails with the reason below.
		if (jLookupComboBoxUOMTypes.getSelectedID() > 0) {
			return true;
		} else {
			setInvalidStepReason("Type of new UOM not selected");
			return false;
		}
	}
	public void onHide() {
		helper.setType(jLookupComboBoxUOMTypes.getSelectedID());
	}
	@Override
	public void onShow() {
		// The combo box is emptied and refilled on every showing, with a "--" default entry, so
		// the list is rebuilt before any earlier choice is restored.
		List<ListItem> uomList = UOMTypeConst.getList();
		jLookupComboBoxUOMTypes.removeAllItems();
		jLookupComboBoxUOMTypes.setRefillData(uomList);
		jLookupComboBoxUOMTypes.setUseDefaultItem(true);
		jLookupComboBoxUOMTypes.setDefaultItemText("--");
		// A stored type of 0 means nothing was chosen before, so the box stays on its default;
		// otherwise returning to this page reselects the earlier type.
		int id = helper.getType();
		if (id != 0) {
			jLookupComboBoxUOMTypes.setSelectedID(id);
		}
	}
	
	private void initComponents() {
		jLabelUOMWillMeasure = new javax.swing.JLabel();
		jLookupComboBoxUOMTypes = new com.jdc.components.JLookupComboBox();
		java.awt.GridBagConstraints gridBagConstraints;
		
		setName("UOMAddUnitTypePanel");
		setLayout(new java.awt.GridBagLayout());
		
		jLabelUOMWillMeasure.setText("The new UOM will measure:");
		jLabelUOMWillMeasure.setName("jLabelUOMWillMeasure");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(jLabelUOMWillMeasure, gridBagConstraints);
		
		// Font style 0 is Font.PLAIN, here at size 11.
		jLookupComboBoxUOMTypes.setFont(new java.awt.Font("Dialog", 0, 11));
		jLookupComboBoxUOMTypes.setMinimumSize(new java.awt.Dimension(150, 21));
		jLookupComboBoxUOMTypes.setName("UOMAddUnitSelectTypeComboBox");
		jLookupComboBoxUOMTypes.setPreferredSize(new java.awt.Dimension(150, 21));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jLookupComboBoxUOMTypes, gridBagConstraints);
	}

	private javax.swing.JLabel jLabelUOMWillMeasure;
	private com.jdc.components.JLookupComboBox jLookupComboBoxUOMTypes;
}
