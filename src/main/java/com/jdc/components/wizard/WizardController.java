package com.jdc.components.wizard;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * Runs a wizard: the ordered steps, which one is shown, and what happens when the user moves on,
 * finishes or cancels. A {@link WizardDialog} shows the steps and calls back here. While the later
 * steps are not known yet, an indeterminate step at the end stands for them (the dialog then
 * shows "..." and offers Next rather than Finish).
 */
public abstract class WizardController {

    /** Last action: the user went back a step. */
    public static final int ACTION_BACK = 20;
    /** Last action: the user went on to the next step. */
    public static final int ACTION_NEXT = 30;
    /** Last action: the user finished the wizard. */
    public static final int ACTION_FINISH = 40;

    private List<WizardStep> steps = new ArrayList<>();
    private WizardStep currentStep;
    private boolean indeterminate;
    private int lastAction;
    private WizardDialog wizardDialog;
    private Dimension preferredStepSize = new Dimension(500, 400);
    private JFrame baseFrame;
    private String invalidReason;

    /** Called when the user finishes the wizard on a valid last step. */
    public abstract void finish();

    /** Called when the user cancels the wizard. */
    public abstract void cancel();

    /** Called before the step is hidden (the last action tells why). */
    public abstract void hidingStep(WizardStep step);

    /** Called before the step is shown (the last action tells why). */
    public abstract void showingStep(WizardStep step);

    public abstract String getWizardTitle();

    /**
     * @return whether the wizard offers help (the Help button calls the shown step's showHelp)
     */
    public boolean hasHelp() {
        return false;
    }

    /**
     * @return whether the wizard as a whole may finish (checked with the last step's own check)
     */
    public boolean isWizardValid() {
        return true;
    }

    /**
     * Called after the shown step changed.
     */
    public void stepChanged(WizardStep oldStep, WizardStep newStep) {
    }

    /**
     * @return the step shown first
     */
    public WizardStep firstStep() {
        return steps.isEmpty() ? null : steps.get(0);
    }

    public void addStep(WizardStep step) {
        step.setWizardController(this);
        steps.add(step);
    }

    /**
     * Inserts the step at the index.
     */
    public void addStep(WizardStep step, int index) {
        step.setWizardController(this);
        steps.add(Math.min(Math.max(index, 0), steps.size()), step);
    }

    public void removeStep(WizardStep step) {
        steps.remove(step);
    }

    public void removeStep(int index) {
        if (index >= 0 && index < steps.size()) {
            steps.remove(index);
        }
    }

    public void removeAllSteps() {
        steps.clear();
    }

    public boolean contains(WizardStep step) {
        return steps.contains(step);
    }

    public List<WizardStep> getSteps() {
        return steps;
    }

    public void setSteps(List<WizardStep> steps) {
        this.steps = new ArrayList<>(steps);
        for (WizardStep step : this.steps) {
            step.setWizardController(this);
        }
    }

    /**
     * @return the step of this number, counted from 1 as {@link #getCurrentStepNum()} counts
     */
    public WizardStep getStep(int num) {
        return steps.get(num - 1);
    }

    public WizardStep getCurrentStep() {
        return currentStep;
    }

    /**
     * Makes the step the shown one (the dialog shows it when it is open).
     */
    public void setCurrentStep(WizardStep step) {
        WizardStep old = currentStep;
        if (wizardDialog != null && old != step) {
            wizardDialog.showStep(old, step, true);
        } else {
            currentStep = step;
        }
    }

    void setShownStep(WizardStep step) {
        currentStep = step;
    }

    /**
     * @return the number of the shown step, counted from 1 (0 when none is shown)
     */
    public int getCurrentStepNum() {
        return steps.indexOf(currentStep) + 1;
    }

    /**
     * @return whether a step (or the indeterminate step) follows the shown one
     */
    public boolean hasNext() {
        return nextStep() != null || indeterminate;
    }

    /**
     * @return the first step after the shown one that does not want to be skipped, null for none
     */
    WizardStep nextStep() {
        for (int i = steps.indexOf(currentStep) + 1; i < steps.size(); i++) {
            if (!steps.get(i).shouldSkip()) {
                return steps.get(i);
            }
        }
        return null;
    }

    /**
     * @return the last step before the shown one that does not want to be skipped, null for none
     */
    WizardStep previousStep() {
        for (int i = steps.indexOf(currentStep) - 1; i >= 0; i--) {
            if (!steps.get(i).shouldSkip()) {
                return steps.get(i);
            }
        }
        return null;
    }

    /**
     * Marks that more steps follow that are not known yet.
     */
    public void addIndeterminateStep() {
        indeterminate = true;
    }

    public void removeIndeterminateStep() {
        indeterminate = false;
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    /**
     * Tells the dialog that steps were added or removed, so that it lists them again.
     */
    public void fireContentChanged() {
        if (wizardDialog != null) {
            wizardDialog.refresh();
        }
    }

    /**
     * @return the button the user pressed last: ACTION_BACK, ACTION_NEXT or ACTION_FINISH (0 before any)
     */
    public int getLastAction() {
        return lastAction;
    }

    void setLastAction(int lastAction) {
        this.lastAction = lastAction;
    }

    public WizardDialog getWizardDialog() {
        return wizardDialog;
    }

    void setWizardDialog(WizardDialog wizardDialog) {
        this.wizardDialog = wizardDialog;
    }

    public Dimension getPreferredStepSize() {
        return preferredStepSize;
    }

    public void setPreferredStepSize(Dimension size) {
        this.preferredStepSize = size;
    }

    /**
     * @return the frame the wizard belongs to (the dialog's owner when none was set)
     */
    public JFrame getBaseFrame() {
        if (baseFrame != null) {
            return baseFrame;
        }
        Frame owner = wizardDialog == null ? null : wizardDialog.getBaseFrame();
        return owner instanceof JFrame ? (JFrame) owner : null;
    }

    public void setBaseFrame(JFrame baseFrame) {
        this.baseFrame = baseFrame;
    }

    /**
     * Sets the message shown when the wizard refuses to go on (see isWizardValid).
     */
    public void setInvalidReason(String reason) {
        this.invalidReason = reason;
    }

    public String getInvalidReason() {
        return invalidReason;
    }
}
