/*
 * Wizard page that lets the user pick the unit a new conversion points to, reading the source
 * unit's name, type and record from a shared NewConversionHelper and writing the chosen target's
 * name and ID back to it. Each time the page is shown, it puts the source name in the label and
 * passes the source unit's ID to the combo box filter as a forbidden ID. Validation needs a
 * selection, and when the chosen unit's type differs from the source type it asks the user to
 * confirm before the wizard may go on.
 */
package com.peldatec.client.modules.uom.wizards.addconv;

import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.jdc.components.wizard.WizardStep;

import javax.swing.JOptionPane;

public class TargetUOMStep extends WizardStep {
	private NewConversionHelper helper;
	private FBFilterUOM uomFilter;

	/**
	 * The helper is shared with the other conversion wizard pages; the filter is created once and
	 * attached to the combo box here, so later addForbiddenID calls act on that same filter
	 * object.
	 */
	public TargetUOMStep(NewConversionHelper useHelper) {
		initComponents();
		helper = useHelper;
		uomFilter = new FBFilterUOM();
		cboUOM.setFilter(uomFilter, UOMRowData.getSettings());
	}
	public String getStepContentTitle() {
		return "Select Target UOM";
	}
	public String getStepInstructions() {
		return "Select the target UOM (of type "+helper.getFromUOMType().getName()+") for this conversion.";
	}
	public String getStepTitle() {
		return "Select a UOM to which this UOM is related";
	}
	public boolean isStepValid() {
		// An ID of zero or less is taken as no selection.
		int index = cboUOM.getSelectedID();
		if (index <= 0) {
			setInvalidStepReason("Target of UOM conversion not selected");
			return false;
		}
		UOMRowData item = cboUOM.getSelectedData();
		// The stored type code is turned into a type constant and compared by reference with the
		// source type; a mismatch does not fail the step by itself but opens an OK/Cancel dialog.
		// JOptionPane.YES_OPTION and OK_OPTION share the value 0, so OK lets the step pass, while
		// Cancel or closing the dialog keeps the user on this page.
		if (UOMTypeConst.getUOMType(item.getUom().getUomType()) != helper.getFromUOMType()) {
			int option = UtilGui.showConfirmDialog("The source UOM and the target UOM are different measurement types. Proceed anyway?", "UOM Conversion to different type", JOptionPane.OK_CANCEL_OPTION);
			if (option != JOptionPane.YES_OPTION) {
				setInvalidStepReason("");
				return false;
			}
		}
		return true;
	}
	public void onHide() {
		helper.setToTypeString(cboUOM.getSelectedData().getUom().getName());
		helper.setToID(cboUOM.getSelectedID());
	}
	@Override
	public void onShow() {
		jLabelConvertingUnits.setText("Converting "+helper.getFromTypeString()+" to:");
		uomFilter.addForbiddenID(helper.getUom().getId());
	}
	private void initComponents() {
		jLabelConvertingUnits = new javax.swing.JLabel();
		cboUOM = new com.dortevia.gui.combobox.FBComboBox();
		jPanelLayoutHelper = new javax.swing.JPanel();
		java.awt.GridBagConstraints gridBagConstraints;
		
		setName("UOMAddConvTargetUOMPanel");
		setLayout(new java.awt.GridBagLayout());
		
		jLabelConvertingUnits.setText("Converting ??? to:");
		jLabelConvertingUnits.setName("UOMAddConvconvertingLabel");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(jLabelConvertingUnits, gridBagConstraints);
		
		cboUOM.setMinimumSize(new java.awt.Dimension(150, 21));
		cboUOM.setName("UOMAddConvTargetUOMComboBox");
		cboUOM.setPreferredSize(new java.awt.Dimension(150, 21));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(6, 12, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(cboUOM, gridBagConstraints);
		
		jPanelLayoutHelper.setName("jPanelLayoutHelper");
		jPanelLayoutHelper.setLayout(new java.awt.FlowLayout());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jPanelLayoutHelper, gridBagConstraints);
	}

	private javax.swing.JLabel jLabelConvertingUnits;
	private com.dortevia.gui.combobox.FBComboBox<UOMRowData> cboUOM;
	private javax.swing.JPanel jPanelLayoutHelper;
}
