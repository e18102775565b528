package com.dortevia.gui.wizard;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * One page of an {@link FBWizard}: a title, a description and the content the step adds in
 * {@link #initContent()} (built the first time the page is shown). Before the wizard moves on,
 * {@link #validateStep()} is called; an exception stops the wizard with its message. A choice
 * step decides the steps that follow (the wizard adds them when the user goes on), so Next stays
 * available on it. Steps set the wizard's buttons with fireButtonEvent.
 */
public abstract class FBWizardStep extends AbstractDialogPage {

    private boolean choiceStep;
    private boolean finishableStep = true;
    private String invalidStepReason;
    private FBWizard wizard;

    public FBWizardStep(String title, String description) {
        super(title, description);
        setLayout(new BorderLayout());
    }

    /**
     * A step whose title and description are set later (setTitle, setDescription).
     */
    protected FBWizardStep() {
        this(null, null);
    }

    public FBWizardStep(String title) {
        this(title, null);
    }

    /**
     * Builds the step's content (called once, when the step is first shown).
     */
    protected abstract void initContent();

    @Override
    public void lazyInitialize() {
        initContent();
    }

    /**
     * Checks the step's input before the wizard moves on or finishes.
     *
     * @throws Exception with the message shown to the user when the input is not valid
     */
    public void validateStep() throws Exception {
        if (invalidStepReason != null && !invalidStepReason.isEmpty()) {
            throw new Exception(invalidStepReason);
        }
    }

    /**
     * Sets the wizard's buttons for this step (called each time the step is shown): Back on all
     * but the first step, Next when steps follow, Finish when the step may end the wizard.
     */
    public void setupWizardButtons() {
        if (wizard != null) {
            wizard.setDefaultButtons(this);
        }
    }

    /**
     * Puts the content panel into the step, filling it.
     */
    public void addComponent(JPanel content) {
        addComponent(content, true);
    }

    /**
     * @param fill whether the content fills the step (else it keeps its height at the top)
     */
    public void addComponent(JPanel content, boolean fill) {
        removeAll();
        if (!(getLayout() instanceof BorderLayout)) {
            // a step that laid itself out in another way takes the content as the others do
            setLayout(new BorderLayout());
        }
        add(content, fill ? BorderLayout.CENTER : BorderLayout.NORTH);
    }

    public boolean isChoiceStep() {
        return choiceStep;
    }

    /**
     * @param choiceStep whether the steps after this one are decided by its input
     */
    public void setChoiceStep(boolean choiceStep) {
        this.choiceStep = choiceStep;
    }

    /**
     * @return whether the wizard may finish from this step when no step follows it
     */
    public boolean isFinishableStep() {
        return finishableStep;
    }

    public void setFinishableStep(boolean finishableStep) {
        this.finishableStep = finishableStep;
    }

    /**
     * Sets the message validateStep stops with (null or "" for none).
     */
    public void setInvalidStepReason(String reason) {
        this.invalidStepReason = reason;
    }

    /**
     * Lets the wizard hear of this step's button events (its pages get it when appended).
     */
    public void addPageListener() {
        if (wizard != null) {
            wizard.listenTo(this);
        }
    }

    /**
     * @return the index of the step shown in the wizard, -1 when none is shown
     */
    public int getSelectedStepIndex() {
        return wizard == null ? -1 : wizard.getPageList().getIndexOf(wizard.getCurrentPage());
    }

    void setWizard(FBWizard wizard) {
        this.wizard = wizard;
    }

    /**
     * Focuses the default focus component once the step is shown.
     */
    void focusDefault() {
        Component focus = getDefaultFocusComponent();
        if (focus != null) {
            focus.requestFocusInWindow();
        }
    }
}
