/*
 * Shows a read-only text of what to do after setup and a link to the implementation guide, as the
 * last step FBSetupWizard appends when the database is not an example one. The text and link label
 * come from the accounting resource bundle, and the title from a separate UtilResourceBundle
 * lookup, set once in the constructor.
 */
package com.peldatec.client.modules.setup.wizards.fbsetup;

import com.peldatec.util.URLConst;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilResourceBundle;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * On the final step of the setup wizard, info is given to the user as to what
 * steps should be taken next. This is partitioned off to its own FBWizardStep.
 *
 */
public class SetupFinalStep extends FBWizardStep {
    private JPanel finalInstructionspnl;
	private JTextArea txaNextSteps;
	private FBLinkLabel lnkImplementation;

	public SetupFinalStep() {
		// The base class gets an empty title and description; the real title is set after the
		// components are built.
		super("", "");
        initComponents();
        UtilResourceBundle bundle = new UtilResourceBundle();
        // The key takes no format arguments, so an empty array is passed.
        setTitle(bundle.getString("SetupFinalStep.nextSteps", new Object[0]));
	}

	/**
	 * Nothing is checked, so this step never blocks the wizard from finishing.
	 */
	public void validateStep() throws FbiException {
	}

	protected void initContent() {
		addComponent(finalInstructionspnl);
	}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        ResourceBundle bundle = ResourceBundle.getBundle("accounting"); /* NOI18N */
        finalInstructionspnl = new JPanel();
        txaNextSteps = new JTextArea();
        lnkImplementation = new FBLinkLabel();

        finalInstructionspnl.setName("SetupFinalStepPnl"); /* NOI18N */
        // Row 0 has a minimum height of 201 pixels; the third row holds no component but is given
        // weight 1.0.
        finalInstructionspnl.setLayout(new GridBagLayout());

        ((GridBagLayout)finalInstructionspnl.getLayout()).columnWidths = new int[] {192};
        ((GridBagLayout)finalInstructionspnl.getLayout()).rowHeights = new int[] {201, 0, 0};
        ((GridBagLayout)finalInstructionspnl.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0};

        txaNextSteps.setEditable(false);
        txaNextSteps.setLineWrap(true);
        txaNextSteps.setText(bundle.getString("SetupFinalStep.txaNextSteps.text")); /* NOI18N */
        txaNextSteps.setWrapStyleWord(true);
        txaNextSteps.setName("SetupFinalStepTxa"); /* NOI18N */
        // Non-opaque, so the panel background shows through and the text reads as a label rather
        // than an input.
        txaNextSteps.setOpaque(false);
        txaNextSteps.setMinimumSize(new Dimension(557, 50));
        txaNextSteps.setPreferredSize(new Dimension(557, 50));
        finalInstructionspnl.add(txaNextSteps, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        lnkImplementation.setText(bundle.getString("SetupFinalStep.lnkImplementation.text")); /* NOI18N */
        // The link is given the URLConst entry itself, not a resolved URL string as in IntroStep.
        lnkImplementation.setURL(URLConst.FB_WIKI_IMPLEMENTATION_GUIDE);
        lnkImplementation.setHorizontalAlignment(SwingConstants.CENTER);
        lnkImplementation.setName("lnkImplementation"); /* NOI18N */
        finalInstructionspnl.add(lnkImplementation, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }
}
