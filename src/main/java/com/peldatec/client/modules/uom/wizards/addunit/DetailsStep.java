/*
 * Last page of the add-unit wizard, where the user types a free-text description kept in the
 * shared NewUOMHelper. Showing the page reloads the stored text, and hiding it stores the area's
 * text as it is, without the trimming the name and abbreviation pages apply.
 */
package com.peldatec.client.modules.uom.wizards.addunit;

import com.jdc.components.wizard.WizardStep;

public class DetailsStep extends WizardStep {
	private NewUOMHelper helper;

	public DetailsStep(NewUOMHelper helper) {
		initComponents();
		this.helper = helper;
	}
	public String getStepContentTitle() {
		return "UOM Description";
	}
	public String getStepInstructions() {
		return "Enter a Description for the new Unit of Measure.";
	}
	public String getStepTitle() {
		return "Entering UOM Description";
	}
	public boolean isStepValid() {
		// Any text, including none, is accepted, so the description is optional and this page
		// never holds the wizard back.
		return true;
	}
	public void onHide() {
		helper.setDetails(detailsEdit.getText());
	}
	@Override
	public void onShow() {
		detailsEdit.setText(helper.getDetails());
		detailsEdit.requestFocus(true);
	}
	
	private void initComponents() {
		scrNote = new javax.swing.JScrollPane();
		detailsEdit = new com.dortevia.gui.textfield.FBTextArea();
		jLabelPromptDetails = new javax.swing.JLabel();
		java.awt.GridBagConstraints gridBagConstraints;
		
		setName("UOMAddUnitDetailsPanel");
		setLayout(new java.awt.GridBagLayout());
		
		// The text area sits inside this scroll pane, which is placed in row 1 below the prompt
		// label in row 0; the area's own width is set just under the pane's.
		scrNote.setMinimumSize(new java.awt.Dimension(300, 21));
		scrNote.setName("UOMAddUnitDetailsScrollPane");
		scrNote.setPreferredSize(new java.awt.Dimension(300, 51));
		detailsEdit.setMinimumSize(new java.awt.Dimension(298, 16));
		detailsEdit.setName("UOMAddUnitDteailsTextArea");
		detailsEdit.setPreferredSize(new java.awt.Dimension(298, 16));
		// The area's maximum is set to 256 characters.
		detailsEdit.setMaxCharacters(256);
		scrNote.setViewportView(detailsEdit);
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(scrNote, gridBagConstraints);
		
		jLabelPromptDetails.setText("UOM Description:");
		jLabelPromptDetails.setName("jLabelPromptDetails");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(jLabelPromptDetails, gridBagConstraints);
	}

	private javax.swing.JScrollPane scrNote;
	private com.dortevia.gui.textfield.FBTextArea detailsEdit;
	private javax.swing.JLabel jLabelPromptDetails;
}
