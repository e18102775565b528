/*
 * Shows a read-only summary step in the auto-location wizard, giving the number of locations the
 * wizard will create. The count is read from the owning wizard each time the step is shown, so it
 * reflects choices made in earlier steps.
 */
package com.peldatec.client.modules.location.wizards.autolocations;

import com.jdc.components.wizard.WizardStep;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SummaryStep extends WizardStep
{

    /**
     * Owning wizard, queried for the location count on every onShow.
     */
    private AutoLocationWizard autoLocationWizard;
    private JLabel totalLabel;
    private JLabel numToCreateLabel;
    private JPanel spacerPanel;

    public SummaryStep(AutoLocationWizard autoLocationWizard) {
        this.autoLocationWizard = autoLocationWizard;

        initComponents();
    }

    public String getStepContentTitle() {
        return "Summary";
    }

    public String getStepTitle() {
        return getStepContentTitle();
    }

    public String getStepInstructions() {
        return "The following summarizes the number of locations to be created.";
    }

    /**
     * No input is taken here, so this step never blocks the wizard.
     */
    public boolean isStepValid() {
        return true;
    }

    @Override
    public void onShow() {
        // Refreshes the count on every display, because earlier steps may have changed it since
        // the last visit.
        numToCreateLabel.setText(Long.toString(autoLocationWizard.getLocationCount()));
    }

    private void initComponents() {
        totalLabel = new JLabel();
        numToCreateLabel = new JLabel();
        spacerPanel = new JPanel();

        setName("LocationSummaryStepPnl"); // NOI18N
        setLayout(new GridBagLayout());

        totalLabel.setText("Number of Locations to be created:"); // NOI18N
        totalLabel.setName("LocationSummaryStepNumLocationsLLabelLbl"); // NOI18N
        add(totalLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        // Placeholder text, replaced with the real count by onShow.
        numToCreateLabel.setText("jLabel2"); // NOI18N
        numToCreateLabel.setName("LocationSummaryStepNumLocationsLbl"); // NOI18N
        add(numToCreateLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        spacerPanel.setName("spacerPanel"); // NOI18N
        spacerPanel.setLayout(new FlowLayout());
        // Spacer spanning five columns with full weight on both axes takes the spare space,
        // keeping the labels at the top of the panel.
        add(spacerPanel, new GridBagConstraints(0, 11, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
}
