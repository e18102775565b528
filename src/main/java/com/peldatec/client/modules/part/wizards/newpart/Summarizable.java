package com.peldatec.client.modules.part.wizards.newpart;

/**
 * A wizard step that sums up what the user entered on it, for the wizard's summary page.
 */
public interface Summarizable {

    String getStepTitle();

    /**
     * @return the step's entries as text
     */
    String getSummary();
}
