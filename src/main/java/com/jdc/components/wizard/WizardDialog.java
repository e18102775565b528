package com.jdc.components.wizard;

import com.dortevia.gui.wizard.WizardLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * The dialog that shows a {@link WizardController}'s steps: the list of step titles on the left
 * (the shown one in bold, "..." for steps still to come), the step's content title and instructions
 * above the step, and Back, Next, Finish, Cancel (and Help) below. Next and Finish first ask the
 * step (and for Finish the wizard) whether it is valid and show the reason when not.
 */
public class WizardDialog extends JDialog {

    private final WizardController controller;
    private final Window owner;
    private final JPanel stepList = new StepListPanel();
    private final JLabel lblContentTitle = new JLabel();
    private final JTextArea txtInstructions = new JTextArea();
    private final JPanel stepHolder = new JPanel(new CardLayout());
    private final JButton btnBack = new JButton("< Back");
    private final JButton btnNext = new JButton("Next >");
    private final JButton btnFinish = new JButton("Finish");
    private final JButton btnCancel = new JButton("Cancel");
    private boolean finished;
    /** True while showWizard opens the dialog (so show() does not start the wizard again). */
    private boolean opening;
    private final JButton btnHelp = new JButton("Help");
    private Image stepsBackgroundImage;

    public WizardDialog(Frame owner, boolean modal, WizardController controller) {
        this(owner, modal, controller, false);
    }

    /**
     * @param resizable whether the user may resize the dialog
     */
    public WizardDialog(Frame owner, boolean modal, WizardController controller, boolean resizable) {
        super(owner, controller.getWizardTitle(), modal);
        this.owner = owner;
        this.controller = controller;
        setResizable(resizable);
        build();
    }

    public WizardDialog(Dialog owner, boolean modal, WizardController controller) {
        super(owner, controller.getWizardTitle(), modal);
        this.owner = owner;
        this.controller = controller;
        build();
    }

    private void build() {
        controller.setWizardDialog(this);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });

        WizardLayout.styleStepList(stepList);
        JPanel header = WizardLayout.header(lblContentTitle, txtInstructions);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        btnHelp.setVisible(controller.hasHelp());
        buttons.add(btnHelp);
        buttons.add(btnBack);
        buttons.add(btnNext);
        buttons.add(btnFinish);
        buttons.add(btnCancel);
        btnBack.addActionListener(clicked(this::back));
        btnNext.addActionListener(clicked(this::next));
        btnFinish.addActionListener(clicked(this::finish));
        btnCancel.addActionListener(clicked(this::cancel));
        btnHelp.addActionListener(e -> {
            if (controller.getCurrentStep() != null) {
                controller.getCurrentStep().showHelp();
            }
        });

        JPanel center = new JPanel(new BorderLayout());
        center.add(header, BorderLayout.NORTH);
        stepHolder.setPreferredSize(controller.getPreferredStepSize());
        center.add(stepHolder, BorderLayout.CENTER);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(stepList, BorderLayout.WEST);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(btnNext);
    }

    /**
     * @return the frame the dialog belongs to (the owner's frame for a dialog owner)
     */
    public Frame getBaseFrame() {
        for (Window w = owner; w != null; w = w.getOwner()) {
            if (w instanceof Frame) {
                return (Frame) w;
            }
        }
        return null;
    }

    /**
     * Sets a picture drawn behind the list of steps.
     */
    public void setStepsBackgroundImage(Image image) {
        this.stepsBackgroundImage = image;
        stepList.repaint();
    }

    /**
     * Shows the first step and the dialog (modal dialogs return when the wizard ends).
     *
     * @return 1 when the user finished the wizard, 0 when it was cancelled (or is still open)
     */
    public int showWizard() {
        finished = false;
        WizardStep first = null;
        for (WizardStep step : controller.getSteps()) {
            if (!step.shouldSkip()) {
                first = step;
                break;
            }
        }
        controller.setShownStep(null);
        // made displayable first: the focus the first step's onShow asks for is where the dialog opens
        pack();
        showStep(null, first, true);
        pack();
        setLocationRelativeTo(getOwner());
        opening = true;
        try {
            setVisible(true);
        } finally {
            opening = false;
        }
        return finished ? 1 : 0;
    }

    /**
     * A wizard shown with setVisible(true) or show() starts at its first step, as showWizard does.
     */
    @Override
    @Deprecated
    public void show() {
        if (opening || isVisible()) {
            super.show();
        } else {
            showWizard();
        }
    }

    /**
     * Releases a finished wizard's dialog and its steps.
     */
    public static void cleanupWizard(WizardDialog dialog) {
        if (dialog == null) {
            return;
        }
        dialog.stepHolder.removeAll();
        dialog.controller.setWizardDialog(null);
        dialog.dispose();
    }

    /**
     * Shows the new step in place of the old one, telling both and the controller.
     *
     * @param tellHiding whether the controller still has to hear that the old step is hidden
     */
    void showStep(WizardStep oldStep, WizardStep newStep, boolean tellHiding) {
        // the old step hands on what was chosen in it before the controller and the new step read it
        if (oldStep != null && tellHiding) {
            oldStep.onHide();
            controller.hidingStep(oldStep);
        }
        controller.setShownStep(newStep);
        if (newStep != null) {
            controller.showingStep(newStep);
            stepHolder.removeAll();
            stepHolder.add(newStep, "step");
            ((CardLayout) stepHolder.getLayout()).show(stepHolder, "step");
        }
        controller.stepChanged(oldStep, newStep);
        refresh();
        if (newStep != null) {
            // the step is in the dialog and the buttons are set: its onShow may use both (the
            // raw goods step clears the default button)
            newStep.onShow();
            lblContentTitle.setText(newStep.getStepContentTitle());
            txtInstructions.setText(newStep.getStepInstructions());
            fit(newStep);
        }
        stepHolder.revalidate();
        stepHolder.repaint();
    }

    /**
     * Gives the step at least the room it needs (its minimum size; the wizard's step size is what
     * it prefers): the step area grows (never beyond the screen), and so does a dialog already
     * laid out.
     */
    private void fit(WizardStep step) {
        Dimension wanted = controller.getPreferredStepSize();
        // laid out first: a wrapping text area not yet sized asks for its text one letter a line
        step.setSize(Math.max(wanted.width, stepHolder.getWidth()), Math.max(wanted.height, stepHolder.getHeight()));
        layOut(step);
        Dimension asked = step.getMinimumSize();
        stepHolder.setPreferredSize(new Dimension(Math.max(wanted.width, asked.width), Math.max(wanted.height, asked.height)));
        if (isDisplayable()) {
            Dimension size = getPreferredSize();
            Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            int width = Math.min(Math.max(getWidth(), size.width), screen.width);
            int height = Math.min(Math.max(getHeight(), size.height), screen.height);
            if (width != getWidth() || height != getHeight()) {
                setSize(width, height);
                if (!screen.contains(getBounds())) {
                    setLocationRelativeTo(getOwner());
                }
                validate();
            }
        }
    }

    /** Lays the parts out at their sizes, as a shown window's validation does. */
    private static void layOut(Container container) {
        container.doLayout();
        for (Component part : container.getComponents()) {
            if (part instanceof Container) {
                layOut((Container) part);
            }
        }
    }

    /**
     * Lists the steps again and sets which buttons can be pressed.
     */
    void refresh() {
        stepList.removeAll();
        WizardStep current = controller.getCurrentStep();
        int number = 1;
        for (WizardStep step : controller.getSteps()) {
            if (step.shouldSkip() && step != current) {
                continue;
            }
            stepList.add(WizardLayout.stepLabel(number++ + ". " + step.getStepTitle(), step == current));
        }
        if (controller.isIndeterminate()) {
            stepList.add(WizardLayout.stepLabel("...", false));
        }
        stepList.revalidate();
        stepList.repaint();
        updateButtons();
    }

    void updateButtons() {
        WizardStep current = controller.getCurrentStep();
        boolean hasNext = controller.hasNext();
        btnBack.setEnabled(controller.previousStep() != null && (current == null || current.isBackEnabled()));
        btnNext.setEnabled(hasNext);
        Boolean finish = current == null ? null : current.getFinishEnabled();
        btnFinish.setEnabled(finish != null ? finish : !hasNext);
        btnCancel.setEnabled(current == null || current.isCancelEnabled());
        getRootPane().setDefaultButton(hasNext ? btnNext : btnFinish);
    }

    void setFinishEnabled(boolean enabled) {
        btnFinish.setEnabled(enabled);
    }

    private boolean checkStep(WizardStep step) {
        if (step.isStepValid()) {
            return true;
        }
        String reason = step.getInvalidStepReason();
        JOptionPane.showMessageDialog(this, reason == null || reason.isEmpty() ? "This step is not complete." : reason,
                controller.getWizardTitle(), JOptionPane.WARNING_MESSAGE);
        Component invalid = step.getInvalidComponent();
        if (invalid != null) {
            invalid.requestFocusInWindow();
        }
        return false;
    }

    /**
     * The action of a button for a click the user finished: Swing also fires a pressed button that
     * loses the focus before it is released (to the new part wizard a step's box opens when it is
     * left for the button), and that click was never finished.
     */
    private static ActionListener clicked(Runnable action) {
        return e -> {
            if (!(EventQueue.getCurrentEvent() instanceof FocusEvent)) {
                action.run();
            }
        };
    }

    private void next() {
        WizardStep current = controller.getCurrentStep();
        controller.setLastAction(WizardController.ACTION_NEXT);
        if (current != null && !checkStep(current)) {
            return;
        }
        if (current != null) {
            current.onNext();
            current.onHide();
            // the controller may add the steps that follow while the step is hidden
            controller.hidingStep(current);
        }
        WizardStep next = controller.nextStep();
        if (next != null) {
            showStep(current, next, false);
        } else {
            refresh();
        }
    }

    private void back() {
        WizardStep current = controller.getCurrentStep();
        controller.setLastAction(WizardController.ACTION_BACK);
        WizardStep previous = controller.previousStep();
        if (previous == null) {
            return;
        }
        if (current != null) {
            current.onBack();
        }
        showStep(current, previous, true);
    }

    private void finish() {
        WizardStep current = controller.getCurrentStep();
        controller.setLastAction(WizardController.ACTION_FINISH);
        if (current != null && !checkStep(current)) {
            return;
        }
        if (!controller.isWizardValid()) {
            String reason = controller.getInvalidReason();
            JOptionPane.showMessageDialog(this, reason == null ? "The wizard is not complete." : reason,
                    controller.getWizardTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (current != null) {
            // finishing goes on from the step as Next does: it hands on what was entered in it
            current.onNext();
            current.onHide();
            controller.hidingStep(current);
        }
        controller.finish();
        finished = true;
        setVisible(false);
    }

    private void cancel() {
        controller.cancel();
        setVisible(false);
    }

    /** The step list, drawn over the background picture when there is one. */
    private class StepListPanel extends JPanel {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (stepsBackgroundImage != null) {
                g.drawImage(stepsBackgroundImage, 0, 0, getWidth(), getHeight(), this);
            }
        }
    }
}
