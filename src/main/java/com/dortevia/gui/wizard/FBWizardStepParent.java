package com.dortevia.gui.wizard;

import java.util.ArrayList;
import java.util.List;

/**
 * A wizard step under which the wizard inserts child steps (e.g. one per configurable item),
 * shown right after it.
 */
public abstract class FBWizardStepParent extends FBWizardStep {

    /** The child steps the wizard inserted for this step. */
    private List<FBWizardStep> children;

    /**
     * A step whose title and description are set later.
     */
    public FBWizardStepParent() {
        super(null, null);
    }

    public FBWizardStepParent(String title, String description) {
        super(title, description);
    }

    /**
     * The child steps the wizard inserted for this step; an empty list (created here) when none.
     */
    public List<FBWizardStep> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public void setChildren(List<FBWizardStep> children) {
        this.children = children;
    }
}
