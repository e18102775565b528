package com.peldatec.common.swing.part.wizards.export;

import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagLayout;

/**
 * This class opens the dialog for the Final step.
 *
 */

public class FinalStep extends WizardStep {

    /** Creates new form finalStep */
    public FinalStep() {
        initComponents();
    }

    @Override
    public String getStepContentTitle() {
        return "Final";
    }

    @Override
    public String getStepTitle() {
        return getStepContentTitle();
    }

    @Override
    public String getStepInstructions() {
        // The export itself starts in ExportWizard.finish once the user presses Finish.
        return "Pressing 'Finish' will begin the Export.\n\n" +
                "NOTE: The Export may take a long time.  A dialog will display when finished.";
    }

    @Override
    public boolean isStepValid() {
        // Always valid, because this step takes no input.
        return true;
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() // GEN-BEGIN:initComponents
    {
        setName("this");
        setLayout(new GridBagLayout());
    }// GEN-END:initComponents
}
