/*
 * Wizard page where the user enters the abbreviation (code) of a new unit, sharing state with the
 * other add-unit pages through NewUOMHelper. On showing, it fills the text field from the helper's
 * stored abbreviation, so moving back and forth keeps what was typed; on hiding, it writes the
 * trimmed text back. Validation trims the text, rejects it when empty, then asks the helper
 * whether the code is unique, which is a blocking request sent through the manager.
 */
package com.peldatec.client.modules.uom.wizards.addunit;

import com.peldatec.util.Util;
import com.jdc.components.wizard.WizardStep;

public class AbbrevStep extends WizardStep {
	private NewUOMHelper helper;

	public AbbrevStep(NewUOMHelper helper) {
		initComponents();
		this.helper = helper;
	}
	public String getStepContentTitle() {
		return "Select Abbreviation";
	}
	public String getStepInstructions() {
		return "Enter a short abbreviation for this unit";
	}
	public String getStepTitle() {
		return "Select New UOM Abbreviation";
	}
	public boolean isStepValid() {
		// Trimming first means text of only spaces counts as empty, and surrounding spaces cannot
		// make a code already in use look new.
		String code = codeEdit.getText().trim();
		if (Util.isEmpty(code)) {
			setInvalidStepReason("Abbreviation of new UOM not entered");
			return false;
		}

		// The helper also returns false when no reply comes back, so the step fails with this
		// message whenever the check cannot give an answer.
		if (!helper.isCodeUnique(code)) {
			setInvalidStepReason("This abbreviation is already being used");
			return false;
		} else {
			return true;
		}
	}
	public void onHide() {
		// Stores the trimmed text, the same form that validation checked.
		helper.setAbbrev(codeEdit.getText().trim());
	}
	@Override
	public void onShow() {
		codeEdit.setText(helper.getAbbrev());
		// Focus goes to the field so the user can type at once when the page appears.
		codeEdit.requestFocus();
	}
	
	private void initComponents() {
		jLabelAbbrevPrompt = new javax.swing.JLabel();
		codeEdit = new com.dortevia.gui.textfield.FBTextField();
		jLabelTruncationWarning1 = new javax.swing.JLabel();
		jLabelTruncationWarning2 = new javax.swing.JLabel();
		java.awt.GridBagConstraints gridBagConstraints;
		
		setName("UOMAddUnitAbbrevPanel");
		setLayout(new java.awt.GridBagLayout());
		
		jLabelAbbrevPrompt.setText("The abbreviation for this UOM is:");
		jLabelAbbrevPrompt.setName("jLabelAbbrevPrompt");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(jLabelAbbrevPrompt, gridBagConstraints);
		
		codeEdit.setMinimumSize(new java.awt.Dimension(40, 21));
		codeEdit.setName("UOMAddUnitAbbrevTextField");
		codeEdit.setPreferredSize(new java.awt.Dimension(40, 21));
		// The field's maximum is set to ten characters, while the labels below warn that more than
		// four may be truncated in reports; so lengths 5 to 10 are accepted but warned about.
		codeEdit.setMaxCharacters(10);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(codeEdit, gridBagConstraints);
		
		jLabelTruncationWarning1.setText("Warning! Abbreviations of more than 4 character");
		jLabelTruncationWarning1.setName("jLabelTruncationWarning1");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(jLabelTruncationWarning1, gridBagConstraints);
		
		jLabelTruncationWarning2.setText("may be truncated in reports.");
		jLabelTruncationWarning2.setName("jLabelTruncationWarning2");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jLabelTruncationWarning2, gridBagConstraints);
	}

	private javax.swing.JLabel jLabelAbbrevPrompt;
	private com.dortevia.gui.textfield.FBTextField codeEdit;
	private javax.swing.JLabel jLabelTruncationWarning1;
	private javax.swing.JLabel jLabelTruncationWarning2;
}
