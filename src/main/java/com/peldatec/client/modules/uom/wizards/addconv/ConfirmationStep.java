package com.peldatec.client.modules.uom.wizards.addconv;

import com.peldatec.client.modules.uom.ConversionDescriptionFormatter;
import com.jdc.components.wizard.WizardStep;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is the form that the AddConvController uses to help display the final description of the conversion to the user.
 * This also displays the inverse conversion description.
 */
public class ConfirmationStep extends WizardStep {

	// Constants
	public static final String VERIFY_MESSAGE = "Verify that the conversion is correct. Press the back button if changes are necessary.";

	// Instance Variables
	private NewConversionHelper helper = null;

	// GUI
	private JTextField jLabelPrimaryConversion;
	private JPanel jPanelLayoutHelper;

	/**
	 * Controller constructor
	 * @param useHelper
	 */
	public ConfirmationStep (NewConversionHelper useHelper) {
		// Typical construction
		initComponents ();

		// Save params
		helper = useHelper;
	}

	public String getStepContentTitle () {
		return "Confirmation";
	}

	public String getStepInstructions () {
		return VERIFY_MESSAGE;
	}

	public String getStepTitle () {
		return "Conversion Summaries";
	}

	public boolean isStepValid () {
		// Nothing is entered on this step, so it never blocks finishing.
		return true; // Always
	}

	public void onHide () {
		// Nothing to do here either, helper does all the work already.
	}

	/**
	 * When this dialog is onscreen, it'll update the summary of the conversion to help them visualize what it is after they've selected
	 * the Target UOM and given the conversion factor.
	 */
	public void onShow () {

		// Build forward description
		String baseSummary = ConversionDescriptionFormatter.getDescription(helper);
		jLabelPrimaryConversion.setText (baseSummary);
		// The forward text is stored alongside being shown; the inverse text is only stored, and
		// it is the one finish() passes to the base.
		helper.setDescription (baseSummary);

		// Build inverse description
		String inverseSummary = ConversionDescriptionFormatter.getInverseDescription(helper);
		helper.setInverseDescription (inverseSummary);

	}

	//
	// Boring GUI Guff down here
	//

	private void initComponents () {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		jLabelPrimaryConversion = new JTextField();
		jPanelLayoutHelper = new JPanel();

		//======== this ========
		setName("UOMAddConvConfirmStep");
		setLayout(new GridBagLayout());

		//---- jLabelPrimaryConversion ----
		jLabelPrimaryConversion.setText("Multiply quarts by 4 to get cups");
		jLabelPrimaryConversion.setName("UOMAddConversionText");
		jLabelPrimaryConversion.setEditable(false);
		add(jLabelPrimaryConversion, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(2, 10, 0, 0), 0, 0));

		//======== jPanelLayoutHelper ========
		{
			jPanelLayoutHelper.setName("UOMAddConvEmptyPanelConfirmStep");
			jPanelLayoutHelper.setLayout(new FlowLayout());
		}
		add(jPanelLayoutHelper, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

}
