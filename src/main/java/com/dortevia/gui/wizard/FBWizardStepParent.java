package com.dortevia.gui.wizard;

/**
 * A wizard step under which the wizard inserts child steps (e.g. one per configurable item),
 * shown right after it.
 */
public abstract class FBWizardStepParent extends FBWizardStep {

    public FBWizardStepParent(String title, String description) {
        super(title, description);
    }
}
