package com.dortevia.gui.wizard;

/**
 * A wizard step under which the wizard inserts child steps (e.g. one per configurable item),
 * shown right after it.
 */
public abstract class FBWizardStepParent extends FBWizardStep {

    /**
     * A step whose title and description are set later.
     */
    public FBWizardStepParent() {
        super(null, null);
    }

    public FBWizardStepParent(String title, String description) {
        super(title, description);
    }
}
