/*
 * Wizard page for the new unit's name, built like the abbreviation page: it reloads the name held
 * in the shared NewUOMHelper when shown and stores the trimmed text when hidden. Validation
 * rejects a blank or all-space name, then checks through the helper whether the name is already in
 * use.
 */
package com.peldatec.client.modules.uom.wizards.addunit;

import com.peldatec.util.Util;
import com.jdc.components.wizard.WizardStep;

public class NameStep extends WizardStep {
	private NewUOMHelper helper;

	public NameStep(NewUOMHelper helper) {
		initComponents();
		this.helper = helper;
	}
	public String getStepContentTitle() {
		return "Name UOM";
	}
	public String getStepInstructions() {
		return "Enter name for the new UOM.";
	}
	public String getStepTitle() {
		return "Naming the new UOM";
	}
	public boolean isStepValid() {
		String name = nameEdit.getText().trim();
		if (Util.isEmpty(name)) {
			setInvalidStepReason("Name of new UOM not entered");
			return false;
		}

		// The uniqueness check blocks until a reply arrives; when none comes back the helper
		// returns false, so the user sees this message and stays on the page.
		if (!helper.isNameUnique(name)) {
			setInvalidStepReason("This name is already being used");
			return false;
		} else {
			return true;
		}
	}
	public void onHide() {
		// Stores the trimmed name, the same value that validation used.
		helper.setName(nameEdit.getText().trim());
	}
	@Override
	public void onShow() {
		nameEdit.setText(helper.getName());
		nameEdit.requestFocus();
	}
	
	private void initComponents() {
		jLabelPromptName = new javax.swing.JLabel();
		nameEdit = new com.dortevia.gui.textfield.FBTextField();
		java.awt.GridBagConstraints gridBagConstraints;
		
		setName("UOMAddUnitNamePanel");
		setLayout(new java.awt.GridBagLayout());
		
		jLabelPromptName.setText("The name for this UOM is:");
		jLabelPromptName.setName("jLabelPromptName");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(jLabelPromptName, gridBagConstraints);
		
		nameEdit.setMinimumSize(new java.awt.Dimension(100, 21));
		nameEdit.setName("UOMAddUnitNameTextField");
		nameEdit.setPreferredSize(new java.awt.Dimension(100, 21));
		// The field's maximum is set to 30 characters.
		nameEdit.setMaxCharacters(30);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 12);
		// The field fills its cell horizontally and takes the spare width and height, which keeps
		// the label and field at the top of the panel.
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(nameEdit, gridBagConstraints);
	}

	private javax.swing.JLabel jLabelPromptName;
	private com.dortevia.gui.textfield.FBTextField nameEdit;
}
