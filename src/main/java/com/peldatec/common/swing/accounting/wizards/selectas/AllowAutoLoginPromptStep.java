/*
 * Shows a read-only prompt page in a wizard that never blocks the user and hides the Finish
 * button. The constructor builds a scrolling text area, then sets the title, description and text
 * from the "accounting" bundle, using the AU keys when AccountingModule.isAu() returns true.
 * initContent places that same panel into the step.
 */
package com.peldatec.common.swing.accounting.wizards.selectas;

import com.peldatec.eve.modules.AccountingModule;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;
import com.jidesoft.dialog.ButtonEvent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Allow Auto Login Wizard
 */
public class AllowAutoLoginPromptStep extends FBWizardStep {

    private ResourceBundle bundle;

    public AllowAutoLoginPromptStep() {
        super("", "");
        initComponents();
        // The field is loaded only after initComponents, which reads its own local bundle. The
        // setText calls below replace the default text that initComponents gives txtQBPreparation,
        // so they must stay after it.
        bundle = ResourceBundle.getBundle("accounting");
        if (AccountingModule.isAu()) {
            this.setTitle(bundle.getString("AllowAuto.titleAU"));
            this.setDescription(bundle.getString("AllowAuto.descriptionAU"));
            txtQBPreparation.setText(bundle.getString("AllowAuto.textPane1AU"));
        } else {
            this.setTitle(bundle.getString("AllowAuto.title"));
            this.setDescription(bundle.getString("AllowAuto.description"));
            txtQBPreparation.setText(bundle.getString("AllowAuto.textPane1"));
        }
    }

    /**
     * Empty, so this step accepts any state and never stops the wizard from moving on.
     */
    public void validateStep() throws FbiException {
    }

    protected void initContent() {
        // Adds the panel built in initComponents, so initComponents must have run first; the
        // constructor guarantees this.
        addComponent(AllowAutoLoginStep);
    }

    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        // Hides the Finish button after the default button setup, so this step's settings
        // override the base class.
        fireButtonEvent(ButtonEvent.HIDE_BUTTON, "FINISH");
    }

    private void initComponents() {
        ResourceBundle bundle = ResourceBundle.getBundle("accounting");
        AllowAutoLoginStep = new JPanel();
        scrQBPreparation = new JScrollPane();
        txtQBPreparation = new FBTextArea();

        //======== AllowAutoLoginStep ========
        AllowAutoLoginStep.setPreferredSize(new Dimension(400, 350));
        AllowAutoLoginStep.setName("AllowAutoLoginStep");
        // A single 481-pixel column. Row weights {1.0, 0.0001} give all extra height to row 0,
        // where the scroll pane sits, so the text area grows with the dialog.
        AllowAutoLoginStep.setLayout(new GridBagLayout());
        ((GridBagLayout) AllowAutoLoginStep.getLayout()).columnWidths = new int[]{481};
        ((GridBagLayout) AllowAutoLoginStep.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) AllowAutoLoginStep.getLayout()).columnWeights = new double[]{1.0};
        ((GridBagLayout) AllowAutoLoginStep.getLayout()).rowWeights = new double[]{1.0, 0.0001};

        //======== scrQBPreparation ========
        scrQBPreparation.setName("scrQBPreparation");

        //---- txtQBPreparation ----
        txtQBPreparation.setText(bundle.getString("AllowAuto.textPane1"));
        txtQBPreparation.setName("txtQBPreparation");
        // The text area sits inside the scroll pane so long bundle text scrolls instead of being
        // clipped.
        scrQBPreparation.setViewportView(txtQBPreparation);

        AllowAutoLoginStep.add(scrQBPreparation, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    private JPanel AllowAutoLoginStep;
    private JScrollPane scrQBPreparation;
    private FBTextArea txtQBPreparation;

}
