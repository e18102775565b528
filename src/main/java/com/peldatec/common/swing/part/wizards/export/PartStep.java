/*
 * Wizard step for choosing the parts to export, either all parts or those picked in a part search
 * panel. Two grouped radio buttons enable and disable the search panel. isStepValid rejects
 * "Selected Part(s)" mode when nothing is picked, and getSelectedIDs passes on the panel's picks.
 * The components are built and the search is run in the constructor, using the manager from
 * EVEManagerUtil, and the panel is placed into the step in onShow.
 */
package com.peldatec.common.swing.part.wizards.export;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.part.panels.PartSearchPanel;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Step for selecting the parts to export.
 */
public class PartStep extends WizardStep {

	public PartStep() {
		initComponents();
		// The manager is fetched from EVEManagerUtil rather than passed in. initComponents must
		// run first so that pnlSearch exists.
		pnlSearch.init(EVEManagerUtil.getEveManager());
		pnlSearch.executeSearch();
	}

	/* (non-Javadoc)
	 * @see com.jdc.components.wizard.WizardStep#getStepContentTitle()
	 */
	/**
	 * Step title.
	 * 
	 * @return String - Name of step.
	 */
	public String getStepContentTitle() {
		return "Select the Part(s) to export.";
	}

	/**
	 * Step title.
	 * 
	 * @return String - Name of step.
	 */

	public String getStepTitle() {
		return "";
	}

	/**
	 * Step Instructions.
	 * 
	 * @return String - Instruction.
	 */
	public String getStepInstructions() {
		return "";
	}

	/**
	 * Step Verification.
	 * 
	 * @return boolean - false, if invalid.
	 */
	public boolean isStepValid() {
		// Zero picked IDs fail only in "Selected Part(s)" mode; "All Parts" passes with any
		// selection.
		if (!rbAll.isSelected() && pnlSearch.getSelectedIDs().length <= 0) {
			setInvalidStepReason("Select the parts to export.");
			return false;
		}
		return true;
	}

	/**
	 * Step Show : Place Components in Holder Panel.
	 * 
	 */
	@Override
	public void onShow() {
		// Container.add first removes the panel from any earlier parent, so showing the step again
		// does not put a second copy in.
		this.add(bomStepPanel);
	}

	public int[] getSelectedIDs() {
		// Returns the panel's picks in either mode, so a selection made before switching to "All
		// Parts" is still reported.
		return pnlSearch.getSelectedIDs();
	}

	private void rbSelectedActionPerformed() {
		// Only enables the panel; the "All Parts" handler disables it, and the button group keeps
		// the two exclusive.
		if (rbSelected.isSelected()) {
			pnlSearch.setEnabled(true);
		}
	}

	private void rbAllActionPerformed() {
		if (rbAll.isSelected()) {
			pnlSearch.setEnabled(false);
		}
	}

	private void initComponents() {
		bomStepPanel = new JPanel();
		rbAll = new JRadioButton();
		rbSelected = new JRadioButton();
		pnlSearch = new PartSearchPanel();

		// ======== bomStepPanel ========
		{
			bomStepPanel.setName("bomStepPanel");
			bomStepPanel.setLayout(new GridBagLayout());
			((GridBagLayout) bomStepPanel.getLayout()).columnWidths = new int[] { 0, 0, 0 };
			((GridBagLayout) bomStepPanel.getLayout()).rowHeights = new int[] { 0, 0, 0, 0 };
			((GridBagLayout) bomStepPanel.getLayout()).columnWeights = new double[] { 0.0, 1.0, 1.0E-4 };
			((GridBagLayout) bomStepPanel.getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0, 1.0E-4 };

			// ---- rbAll ----
			rbAll.setText("All Parts");
			// Starts in "All Parts" mode, which agrees with pnlSearch being created disabled
			// below.
			rbAll.setSelected(true);
			rbAll.setName("rbAll");
			rbAll.addActionListener(e -> rbAllActionPerformed());
			bomStepPanel.add(rbAll, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			// ---- rbSelected ----
			rbSelected.setText("Selected Part(s)");
			rbSelected.setName("rbSelected");
			rbSelected.addActionListener(e -> rbSelectedActionPerformed());
			bomStepPanel.add(rbSelected, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			// ---- pnlSearch ----
			pnlSearch.setEnabled(false);
			pnlSearch.setName("pnlSearch");
			// Spans columns 0 and 1 in row 2, whose row weight of 1.0 gives the search panel the
			// spare height.
			bomStepPanel.add(pnlSearch, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}

		// Selecting one button deselects the other, so only one mode is active at a time.
		ButtonGroup rbgPart = new ButtonGroup();
		rbgPart.add(rbAll);
		rbgPart.add(rbSelected);
	}

	/**
	 * Created in initComponents, which the constructor calls before any other method reads these
	 * fields.
	 */
	private JPanel bomStepPanel;
	private JRadioButton rbAll;
	private JRadioButton rbSelected;
	private PartSearchPanel pnlSearch;
}
