package com.dortevia.gui.wizard;

import com.dortevia.util.FbiRuntimeException;
import com.dortevia.util.exception.ExceptionMain;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonListener;
import com.jidesoft.dialog.ButtonNames;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.PageEvent;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal wizard dialog over a list of {@link FBWizardStep} pages: the step titles on the left, the
 * shown step's title and description above it, Back / Next / Finish / Cancel below. Next and
 * Finish first run the step's validateStep (its message stops the wizard). Subclasses add steps
 * with append / insert, and hear of the user's moves in nextStep (before the wizard moves on, so
 * it can append the steps that follow a choice; Finish leaves the step through it too; an
 * ExceptionMain or FbiRuntimeException it throws is shown and keeps the wizard on the step), backStep,
 * finishStep (an FbiRuntimeException it
 * throws is shown and keeps the wizard open) and cancelWizard. Steps set
 * the buttons with button events (show, hide, enable, disable, change text).
 */
public abstract class FBWizard extends JDialog {

    /** Client property marking steps added with insert (kept in the order they were inserted). */
    private static final String INSERTED = "FBWizard.inserted";

    private final PageList pageList = new PageList();
    private final JPanel stepList = new JPanel();
    private final JLabel lblTitle = new JLabel();
    private final JTextArea txtDescription = new JTextArea();
    private static final Dimension DEFAULT_SIZE = new Dimension(650, 450);
    private final JPanel content = new JPanel(new CardLayout());
    private final Map<String, JButton> buttons = new HashMap<>();
    private final ButtonListener buttonListener = this::buttonEventFired;
    private FBWizardStep currentPage;
    private boolean finished;
    /** Whether the wizard's code gave its size (else it grows to what its steps ask for). */
    private boolean sizeGiven;

    public FBWizard(Frame owner, String title) {
        super(owner, title, true);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        WizardLayout.styleStepList(stepList);
        JPanel header = WizardLayout.header(lblTitle, txtDescription);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        addButton(buttonPanel, ButtonNames.BACK, "< Back", this::back);
        addButton(buttonPanel, ButtonNames.NEXT, "Next >", this::next);
        addButton(buttonPanel, ButtonNames.FINISH, "Finish", this::finish);
        addButton(buttonPanel, ButtonNames.CANCEL, "Cancel", this::cancel);

        JPanel center = new JPanel(new BorderLayout());
        center.add(header, BorderLayout.NORTH);
        center.add(content, BorderLayout.CENTER);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(stepList, BorderLayout.WEST);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(DEFAULT_SIZE);
    }

    private void addButton(JPanel panel, String name, String text, Runnable action) {
        JButton button = new JButton(text);
        button.setName(name);
        button.addActionListener(e -> action.run());
        buttons.put(name, button);
        panel.add(button);
    }

    // ------------------------------------------------------------------ hooks

    /**
     * Called when the user presses Next on a valid step, before the wizard moves on.
     *
     * @param fromStep the step shown
     * @param toStep   the step that follows it now (null when none follows yet)
     */
    protected void nextStep(FBWizardStep fromStep, FBWizardStep toStep) {
    }

    /**
     * Called after the wizard went back.
     *
     * @param toStep   the step now shown
     * @param fromStep the step left
     */
    protected void backStep(FBWizardStep toStep, FBWizardStep fromStep) {
    }

    /** Called when the user finishes on a valid step, before the dialog closes. */
    protected void finishStep() {
    }

    /** Called when the user cancels or closes the wizard. */
    protected void cancelWizard() {
    }

    /**
     * @return the size of the step area, null to keep the wizard's size
     */
    protected Dimension getPreferredStepSize() {
        return null;
    }

    public String getWizardTitle() {
        return getTitle();
    }

    // ------------------------------------------------------------------ pages

    public PageList getPageList() {
        return pageList;
    }

    public FBWizardStep getCurrentPage() {
        return currentPage;
    }

    /**
     * Adds the step at the end.
     */
    public void append(FBWizardStep step) {
        if (step == null || containsStep(step)) {
            return;
        }
        attach(step);
        pageList.append(step);
        refreshSteps();
    }

    /**
     * Adds the step right after the shown step (at the end when none is shown).
     */
    public void insert(FBWizardStep step) {
        if (step == null || containsStep(step)) {
            return;
        }
        int index = currentPage == null ? pageList.getPageCount() : pageList.getIndexOf(currentPage) + 1;
        attach(step);
        // after the shown step and the steps inserted after it before
        while (index < pageList.getPageCount() && isInserted(pageList.getPage(index))) {
            index++;
        }
        step.putClientProperty(INSERTED, Boolean.TRUE);
        pageList.insertElementAt(step, index);
        refreshSteps();
    }

    private boolean isInserted(AbstractDialogPage page) {
        return page instanceof FBWizardStep && Boolean.TRUE.equals(((FBWizardStep) page).getClientProperty(INSERTED));
    }

    /**
     * Removes the step (no effect for null or a step not in the wizard).
     */
    public void remove(FBWizardStep step) {
        if (step != null && containsStep(step)) {
            pageList.remove(step);
            step.removeButtonListener(buttonListener);
            refreshSteps();
        }
    }

    public boolean containsStep(FBWizardStep step) {
        return pageList.getIndexOf(step) >= 0;
    }

    private void attach(FBWizardStep step) {
        step.setWizard(this);
        listenTo(step);
    }

    void listenTo(FBWizardStep step) {
        step.removeButtonListener(buttonListener);
        step.addButtonListener(buttonListener);
    }

    /**
     * Sets the size of the dialog.
     */
    public void setWizardSize(int width, int height) {
        sizeGiven = true;
        setSize(width, height);
    }

    /**
     * Shows the first step; the call returns when the wizard closes.
     *
     * @param resizable whether the user may resize the dialog
     * @return whether the user finished the wizard (false when cancelled)
     */
    public boolean showWizard() {
        return showWizard(isResizable());
    }

    /**
     * Shows the first step; the call returns when the wizard closes.
     *
     * @param resizable whether the user may resize the dialog
     * @return whether the user finished the wizard (false when cancelled; true at once without steps)
     */
    public boolean showWizard(boolean resizable) {
        // no step: nothing to ask, so the wizard is finished without showing
        if (pageList.getPageCount() == 0) {
            finishStep();
            finished = true;
            dispose();
            return finished;
        }
        setResizable(resizable);
        setVisible(true);
        return finished;
    }

    /**
     * A wizard takes its size as it opens (setVisible); packed before that, its window would be
     * made at a size that then changes, which the window can keep (a sliver, e.g. Adjust Prices).
     */
    @Override
    public void pack() {
        if (currentPage != null) {
            super.pack();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible && currentPage == null && pageList.getPageCount() > 0) {
            Dimension stepSize = getPreferredStepSize();
            if (stepSize != null) {
                sizeGiven = true;
                content.setPreferredSize(stepSize);
                super.pack();
            }
            // a wizard opens no smaller than the default size (also one packed to its steps' size)
            setSize(Math.max(getWidth(), DEFAULT_SIZE.width), Math.max(getHeight(), DEFAULT_SIZE.height));
            show((FBWizardStep) pageList.getPage(0));
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    private void show(FBWizardStep step) {
        currentPage = step;
        pageList.setCurrentPage(step);
        step.initialize();
        content.removeAll();
        content.add(step, "step");
        lblTitle.setText(step.getTitle());
        txtDescription.setText(step.getDescription() == null ? "" : step.getDescription());
        refreshSteps();
        step.setupWizardButtons();
        // steps that fill themselves when shown listen for this (MO quantity step: available to build)
        step.firePageEvent(PageEvent.PAGE_OPENED);
        if (!sizeGiven) {
            fit();
        }
        content.revalidate();
        content.repaint();
        SwingUtilities.invokeLater(step::focusDefault);
    }

    /**
     * Grows the wizard (never beyond the screen) so that the shown step gets the room it asks for.
     */
    private void fit() {
        Dimension size = getPreferredSize();
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        int width = Math.min(Math.max(getWidth(), size.width), screen.width);
        int height = Math.min(Math.max(getHeight(), size.height), screen.height);
        if (width != getWidth() || height != getHeight()) {
            setSize(width, height);
            if (isShowing() && !screen.contains(getBounds())) {
                setLocationRelativeTo(getOwner());
            }
            validate();
        }
    }

    private void refreshSteps() {
        stepList.removeAll();
        for (int i = 0; i < pageList.getPageCount(); i++) {
            AbstractDialogPage page = pageList.getPage(i);
            stepList.add(WizardLayout.stepLabel((i + 1) + ". " + page.getTitle(), page == currentPage));
        }
        if (currentPage != null && currentPage.isChoiceStep() && pageList.getIndexOf(currentPage) == pageList.getPageCount() - 1) {
            stepList.add(WizardLayout.stepLabel("...", false));
        }
        stepList.revalidate();
        stepList.repaint();
    }

    /** The default buttons of the step (see FBWizardStep.setupWizardButtons). */
    void setDefaultButtons(FBWizardStep step) {
        int index = pageList.getIndexOf(step);
        boolean last = index == pageList.getPageCount() - 1;
        for (JButton button : buttons.values()) {
            button.setVisible(true);
        }
        buttons.get(ButtonNames.BACK).setEnabled(index > 0);
        buttons.get(ButtonNames.NEXT).setEnabled(!last || step.isChoiceStep());
        buttons.get(ButtonNames.FINISH).setEnabled(step.isFinishableStep() && (last && !step.isChoiceStep()));
        buttons.get(ButtonNames.CANCEL).setEnabled(true);
        getRootPane().setDefaultButton(buttons.get(last && !step.isChoiceStep() ? ButtonNames.FINISH : ButtonNames.NEXT));
    }

    private void buttonEventFired(ButtonEvent e) {
        JButton button = buttons.get(e.getButtonName());
        if (button == null) {
            return;
        }
        switch (e.getID()) {
            case ButtonEvent.SHOW_BUTTON:
                button.setVisible(true);
                break;
            case ButtonEvent.HIDE_BUTTON:
                button.setVisible(false);
                break;
            case ButtonEvent.ENABLE_BUTTON:
                button.setEnabled(true);
                break;
            case ButtonEvent.DISABLE_BUTTON:
                button.setEnabled(false);
                break;
            case ButtonEvent.CHANGE_BUTTON_TEXT:
                button.setText(e.getUserObject());
                break;
            case ButtonEvent.SET_DEFAULT_BUTTON:
                getRootPane().setDefaultButton(button);
                break;
            default:
                break;
        }
    }

    // ------------------------------------------------------------------ moves

    private boolean validateCurrent() {
        try {
            currentPage.validateStep();
            return true;
        } catch (Exception e) {
            String message = e.getMessage() == null ? "This step is not complete." : e.getMessage();
            JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    private FBWizardStep pageAfter(FBWizardStep step) {
        int index = pageList.getIndexOf(step);
        return index + 1 < pageList.getPageCount() ? (FBWizardStep) pageList.getPage(index + 1) : null;
    }

    /** Tells nextStep the step is left; a message it throws shows and keeps the wizard on the step. */
    private boolean leaveStep(FBWizardStep from) {
        try {
            nextStep(from, pageAfter(from));
            return true;
        } catch (ExceptionMain | FbiRuntimeException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    private void next() {
        if (currentPage == null || !validateCurrent()) {
            return;
        }
        FBWizardStep from = currentPage;
        if (!leaveStep(from)) {
            return;
        }
        FBWizardStep to = pageAfter(from);
        if (to != null) {
            show(to);
        } else {
            from.setupWizardButtons();
        }
    }

    private void back() {
        int index = currentPage == null ? -1 : pageList.getIndexOf(currentPage);
        if (index <= 0) {
            return;
        }
        FBWizardStep from = currentPage;
        FBWizardStep to = (FBWizardStep) pageList.getPage(index - 1);
        show(to);
        backStep(to, from);
        refreshSteps();
        to.setupWizardButtons();
    }

    private void finish() {
        if (currentPage == null || !validateCurrent()) {
            return;
        }
        // finishing leaves the step as Next does: the wizard takes what was entered in it
        if (!leaveStep(currentPage)) {
            return;
        }
        try {
            finishStep();
        } catch (FbiRuntimeException e) {
            // the server refused the work: its message shows and the wizard stays open
            JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        finished = true;
        close();
    }

    private void cancel() {
        cancelWizard();
        finished = false;
        close();
    }

    private void close() {
        super.setVisible(false);
        dispose();
    }
}
