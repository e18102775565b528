/*
 * Closing wizard step with an empty panel and a thank-you instruction; it is always valid and adds
 * nothing to the summary. Once it is shown, the Back and Cancel buttons are turned off, so the
 * user cannot go back or cancel from here.
 */
package com.peldatec.client.modules.ship.wizards.ups;

import com.peldatec.client.modules.part.wizards.newpart.Summarizable;
import com.jdc.components.wizard.WizardStep;

public class ProcessStep extends WizardStep implements Summarizable {


    public ProcessStep() {
        initComponents();
    }

    @Override
    public String getSummary() {
        return "";
    }

    public String getStepContentTitle() {
        return "Processing";
    }
    
    @Override
    public String getStepTitle() {
        return "Processing";
    }

    public String getStepInstructions() {
        return "Thank you for integrating with UPS. You may now use the UPS rates and shipping options.";
    }

    public boolean isStepValid() {
        return true;
    }

    @Override
    public void onShow() {
        // The base onShow runs first, and only then are the two buttons turned off.
        super.onShow();
        setBackButtonEnabled(false);
        setCancelButtonEnabled(false);
    }

    /**
     * Only sets an empty GridBagLayout; no child components are added.
     */
    private void initComponents() {
        setName("this"); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout) getLayout()).columnWidths = new int[]{0, 0};
        ((java.awt.GridBagLayout) getLayout()).rowHeights = new int[]{0, 0};
        ((java.awt.GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 1.0E-4};
        ((java.awt.GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

    }

}
