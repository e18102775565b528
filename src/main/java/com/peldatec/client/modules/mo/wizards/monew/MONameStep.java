/*
 * Shows one labelled text field, prefilled with the description given to the constructor, and
 * validateStep throws when that field holds no text other than whitespace. The constructor builds
 * the panel in initComponents before it fills the field, and initContent then adds that panel to
 * the step; callers read the trimmed text through getBOMDescription.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.util.FbiMessage;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The step of a custom BOM that names it: the description the MO's stage item gets.
 */
@SuppressWarnings("serial")
public class MONameStep extends FBWizardStep {

    public static final String title = "Name";
    public static final String description = "Enter a description for the custom Bill of Materials.";

    private JPanel pnlContent;
    private JLabel lblDescription;
    private FBTextField txtDescription;

    /**
     * initComponents must run first, because it creates the text field that the next two calls
     * use.
     */
    public MONameStep(String bomDescription) {
        super(title, description);
        setChoiceStep(false);
        initComponents();
        txtDescription.setText(bomDescription);
        setDefaultFocusComponent(txtDescription);
    }

    @Override
    protected void initContent() {
        addComponent(pnlContent);
    }

    /**
     * Leading and trailing spaces are removed, so "  Frame  " comes back as "Frame"; validateStep
     * checks this same trimmed value.
     */
    public String getBOMDescription() {
        return txtDescription.getText().trim();
    }

    @Override
    public void validateStep() throws FbiException {
        // Because the text is trimmed first, a description made only of spaces counts as empty and
        // fails.
        if (getBOMDescription().isEmpty()) {
            throw new FbiException(FbiMessage.GENERAL, "The description is required.");
        }
    }

    private void initComponents() {
        pnlContent = new JPanel();
        lblDescription = new JLabel();
        txtDescription = new FBTextField();

        pnlContent.setName("pnlContent");
        // In the layout set up below, column 1 is at least 200 pixels wide and, with weight 1.0,
        // takes the extra width, so the text field stretches while the label keeps its size.
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 200, 0};
        ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        lblDescription.setText("Description:");
        lblDescription.setName("lblDescription");
        pnlContent.add(lblDescription, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        txtDescription.setName("txtDescription");
        pnlContent.add(txtDescription, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
}
