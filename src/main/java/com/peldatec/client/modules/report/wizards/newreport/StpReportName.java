/*
 * Wizard step that collects a new report's name, description and tree position, which is picked
 * through an embedded report search panel. The constructor builds the form, focuses the name field
 * and limits the search panel to company-owned entries. The owning wizard fills the name and
 * triggers the search as this step is entered. On finish it reads the three getters. validateStep
 * rejects an empty name or a tree position ID of zero or below.
 */
package com.peldatec.client.modules.report.wizards.newreport;

import com.peldatec.client.common.EVEManager;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

public class StpReportName extends FBWizardStep {

	public static final String title = "Report Details";
	public static final String description = "Give the report a name and description.";

	private javax.swing.JPanel pnlContent;
	private javax.swing.JLabel lblName;
	private com.dortevia.gui.textfield.FBTextField txtName;
	private javax.swing.JLabel lblDesc;
	private javax.swing.JScrollPane scrDesc;
	private com.dortevia.gui.textfield.FBTextArea txtDesc;
	private javax.swing.JLabel lblTreePosition;
	private com.peldatec.common.swing.reports.panels.ReportSearchPanel pnlReportSearch;

	public StpReportName(EVEManager eveManager) {
		super(title, description);
		setChoiceStep(false);
		initComponents();
		// Must follow initComponents, because txtName is only created there.
		setDefaultFocusComponent(txtName);
		// pnlReportSearch is also created by initComponents, so it can only be configured after
		// that call.
		pnlReportSearch.init(eveManager, null);
		pnlReportSearch.setOnlyShowCompanyOwned(true);
	}

	public void search() {
		pnlReportSearch.executeSearch(true);
	}

	public void setReportName(String reportName) {
		txtName.setText(reportName);
	}

	public String getReportName() {
		return txtName.getText();
	}

	public String getReportDescription() {
		return txtDesc.getText();
	}

	/**
	 * A value of zero or below means no position is selected; validateStep rejects that.
	 */
	public int getReportTreeID() {
		return pnlReportSearch.getSelectedID();
	}

	protected void initContent() {
		this.addComponent(pnlContent);
		// Tells the search panel it is hosted in a wizard once the content panel has been added to
		// the step.
		pnlReportSearch.inWizard();
	}

	public void validateStep() throws FbiException {
		// Only a null or zero-length name is rejected; a name made only of spaces passes.
		if ( (txtName.getText() == null) || txtName.getText().isEmpty() ) {
			throw new FbiException(11, "Report must have a name.");
		}
		if ( pnlReportSearch.getSelectedID() <= 0 ) {
			throw new FbiException(11, "Please select a Tree Position for the new report.");
		}
	}

	/**
	 * Builds the form components and lays them out.
	 */
	private void initComponents() {
		// Every component is created before any layout work, so the later add calls never see a
		// null field.
		pnlContent = new javax.swing.JPanel();
		lblName = new javax.swing.JLabel();
		txtName = new com.dortevia.gui.textfield.FBTextField();
		lblDesc = new javax.swing.JLabel();
		scrDesc = new javax.swing.JScrollPane();
		txtDesc = new com.dortevia.gui.textfield.FBTextArea();
		lblTreePosition = new javax.swing.JLabel();
		pnlReportSearch = new com.peldatec.common.swing.reports.panels.ReportSearchPanel();

		pnlContent.setName("pnlContent"); // NOI18N
		// The grid has three columns and four rows. Column 1 takes all spare width and row 2 takes
		// all spare height, so the tree position panel grows with the dialog. Rows 1 and 2 keep
		// minimum heights of 45 and 100 pixels.
		pnlContent.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlContent.getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) pnlContent.getLayout()).rowHeights = new int[] { 0, 45, 100, 0 };
		((java.awt.GridBagLayout) pnlContent.getLayout()).columnWeights = new double[] { 0.0, 1.0, 1.0E-4 };
		((java.awt.GridBagLayout) pnlContent.getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0, 1.0E-4 };

		lblName.setText("Name:");
		lblName.setName("lblName"); // NOI18N
		// Labels sit in column 0 and their fields in column 1. Rows 0, 1 and 2 hold the name, the
		// description and the tree position.
		pnlContent.add(lblName, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		txtName.setName("txtName"); // NOI18N
		pnlContent.add(txtName, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		lblDesc.setText("Description:");
		lblDesc.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		lblDesc.setName("lblDesc"); // NOI18N
		pnlContent.add(lblDesc, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		scrDesc.setName("scrDesc"); // NOI18N

		txtDesc.setName("txtDesc"); // NOI18N
		// The text area is wrapped in a scroll pane, and the scroll pane rather than the text area
		// goes into the grid.
		scrDesc.setViewportView(txtDesc);

		pnlContent.add(scrDesc, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		lblTreePosition.setText("Tree Position:");
		lblTreePosition.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		lblTreePosition.setName("lblTreePosition"); // NOI18N
		pnlContent.add(lblTreePosition, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		pnlReportSearch.setName("pnlReportSearch"); // NOI18N
		pnlContent.add(pnlReportSearch, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
	}

}
