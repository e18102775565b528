/*
 * Wizard step that lets the user export either every bill of materials or only those picked in a
 * search panel. Two radio buttons in one group switch the search panel on and off. isStepValid
 * stops the wizard while "Selected BOM(s)" is chosen with nothing picked, and getSelectedIDs
 * reports the picks, or an empty array in "All BOMs" mode. The components are built and the search
 * is run once in the constructor, but the panel is only placed into the step in onShow.
 */
package com.peldatec.common.swing.part.wizards.export;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.bom.panels.BOMSearchPanel;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class BOMStep extends WizardStep {
	private JPanel bomStepPanel;
	private JRadioButton allBOMRdb;
	private JRadioButton selectedBOMsRdb;
	private BOMSearchPanel bomSearchPanel;

	/**
	 * initComponents must run first, because it creates the search panel that init and
	 * executeSearch use.
	 */
	public BOMStep(EVEManager eveManager) {
		initComponents();
		bomSearchPanel.init(eveManager);
		bomSearchPanel.executeSearch();
	}
	public String getStepContentTitle() {
		return "Select the BOM(s) to export.";
	}
	
	public String getStepTitle() {
		return "";
	}
	
	public String getStepInstructions() {
		return "";
	}
	
	public boolean isStepValid() {
		// Zero picked IDs fail only in "Selected BOM(s)" mode; "All BOMs" passes even when nothing
		// is picked.
		if (!allBOMRdb.isSelected() && bomSearchPanel.getSelectedIDs().length <= 0) {
			setInvalidStepReason("Select the bill of materials to export.");
			return false;
		}
		return true;
	}
	
	@Override
	public void onShow() {
		// Container.add first removes the panel from any earlier parent, so showing the step again
		// does not put a second copy in.
		this.add(bomStepPanel);
	}
	
	/**
	 * Returns the panel's selection, or no IDs when "All BOMs" is chosen, as when nothing was ever
	 * selected, so a selection left from "Selected BOM(s)" mode is ignored.
	 */
	public int[] getSelectedIDs() {
		return allBOMRdb.isSelected() ? new int[0] : bomSearchPanel.getSelectedIDs(); 
	}
	
	private void selectedBOMsRdbActionPerformed() {
		// Only enables the panel; disabling is left to the other button's handler, since the
		// button group deselects one button when the other is chosen.
		if (selectedBOMsRdb.isSelected()) {
			bomSearchPanel.setEnabled(true);
		}
	}
	private void allBOMRdbActionPerformed() {
		if (allBOMRdb.isSelected()) {
			bomSearchPanel.setEnabled(false);
		}
	}
	
	private void initComponents() {
		bomStepPanel = new JPanel();
		allBOMRdb = new JRadioButton();
		selectedBOMsRdb = new JRadioButton();
		bomSearchPanel = new BOMSearchPanel(); 
		//======== bomStepPanel ========
		{
			bomStepPanel.setName("bomStepPanel");
			bomStepPanel.setLayout(new GridBagLayout());
			((GridBagLayout)bomStepPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
			((GridBagLayout)bomStepPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
			((GridBagLayout)bomStepPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
			((GridBagLayout)bomStepPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
			//---- allBOMRdb ----
			allBOMRdb.setText("All BOMs");
			// Starts in "All BOMs" mode, which agrees with the search panel being created disabled
			// below.
			allBOMRdb.setSelected(true);
			allBOMRdb.setName("allBOMRdb");
			allBOMRdb.addActionListener(new ActionListener() {                                                                             
				@Override
				public void actionPerformed(ActionEvent e) {
					allBOMRdbActionPerformed();
				}
			});
			bomStepPanel.add(allBOMRdb, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			//---- selectedBOMsRdb ----
			selectedBOMsRdb.setText("Selected BOM(s)");
			selectedBOMsRdb.setName("selectedBOMsRdb");
			selectedBOMsRdb.addActionListener(new ActionListener() {                                                                             
				@Override
				public void actionPerformed(ActionEvent e) {
					selectedBOMsRdbActionPerformed();
				}
			});
			bomStepPanel.add(selectedBOMsRdb, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			//---- bomSearchPanel ----
			bomSearchPanel.setEnabled(false);
			bomSearchPanel.setName("bomSearchPanel");
			// The search panel spans columns 0 and 1 in row 2. That row's weight of 1.0 gives it
			// the spare height, and column 1's weight gives it the spare width.
			bomStepPanel.add(bomSearchPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,	
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));		
		}
		// Grouping makes the two buttons exclusive, so selecting one deselects the other.
		ButtonGroup bomRDBGroup = new ButtonGroup();
		bomRDBGroup.add(allBOMRdb);
		bomRDBGroup.add(selectedBOMsRdb);
	}

}
