package com.jdc.components.wizard;

import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JPanel;

/**
 * One page of a wizard. The dialog shows the step's titles and instructions above it, asks
 * {@link #isStepValid()} before moving on and shows {@link #getInvalidStepReason()} when the step
 * refuses (focusing the component named with the reason). The on* hooks run as the step is shown,
 * hidden, left forwards or backwards.
 */
public abstract class WizardStep extends JPanel {

    private WizardController wizardController;
    private String invalidStepReason;
    private Component invalidComponent;
    private final ComponentController componentController = new ComponentController();
    private Boolean finishEnabled;
    private boolean backEnabled = true;
    private boolean cancelEnabled = true;

    /** The content of a step that sets no layout of its own (the import and export instructions) fills it. */
    protected WizardStep() {
        super(new BorderLayout());
    }

    /** The short title listed beside the steps. */
    public abstract String getStepTitle();

    /** The title above the step's content. */
    public abstract String getStepContentTitle();

    /** The instructions under the content title. */
    public abstract String getStepInstructions();

    /**
     * @return whether the user may go on from this step; when not, the step sets the reason
     */
    public abstract boolean isStepValid();

    /** Called as the step is shown, once it is in the dialog. */
    public void onShow() {
    }

    /** Called after the step was hidden. */
    public void onHide() {
    }

    /** Called when the user goes on from this step. */
    public void onNext() {
    }

    /** Called when the user goes back from this step. */
    public void onBack() {
    }

    /** Called when the user asks for help on this step. */
    public void showHelp() {
    }

    /**
     * @return whether moving forwards or backwards passes over this step
     */
    public boolean shouldSkip() {
        return false;
    }

    public String getInvalidStepReason() {
        return invalidStepReason;
    }

    public void setInvalidStepReason(String reason) {
        setInvalidStepReason(reason, null);
    }

    /**
     * @param component the component the user has to correct (focused when the reason is shown)
     */
    public void setInvalidStepReason(String reason, Component component) {
        this.invalidStepReason = reason;
        this.invalidComponent = component;
    }

    /**
     * Clears the reason.
     */
    public void setInvalidStepReason() {
        setInvalidStepReason(null, null);
    }

    Component getInvalidComponent() {
        return invalidComponent;
    }

    /**
     * @return the controller that tracks this step's components
     */
    public ComponentController getComponentController() {
        return componentController;
    }

    void setWizardController(WizardController wizardController) {
        this.wizardController = wizardController;
    }

    /**
     * @return the dialog that shows the step, null before it is shown
     */
    public WizardDialog getWizardDialog() {
        return wizardController == null ? null : wizardController.getWizardDialog();
    }

    public Frame getBaseFrame() {
        WizardDialog dialog = getWizardDialog();
        return dialog == null ? null : dialog.getBaseFrame();
    }

    /**
     * @param enabled whether Finish can be pressed on this step (by default only on the last step)
     */
    public void setFinishButtonEnabled(boolean enabled) {
        finishEnabled = enabled;
        updateButtons();
    }

    public void setBackButtonEnabled(boolean enabled) {
        backEnabled = enabled;
        updateButtons();
    }

    public void setCancelButtonEnabled(boolean enabled) {
        cancelEnabled = enabled;
        updateButtons();
    }

    Boolean getFinishEnabled() {
        return finishEnabled;
    }

    boolean isBackEnabled() {
        return backEnabled;
    }

    boolean isCancelEnabled() {
        return cancelEnabled;
    }

    private void updateButtons() {
        if (getWizardDialog() != null) {
            getWizardDialog().updateButtons();
        }
    }
}
