/*
 * Builds a modal dialog with a minutes spinner and OK and Cancel buttons. The caller shows it and,
 * once it closes, reads getReturnValue and getMinutes. Both buttons go through close, which
 * records the choice before disposing, while the window's close box disposes without touching
 * returnValue and so leaves its starting CLOSED_OPTION.
 */
package com.peldatec.eve.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks (modally, once shown) in how many minutes the server is to shut down, so that the users
 * logged in can finish their work. getReturnValue() is JOptionPane.OK_OPTION when confirmed,
 * CANCEL_OPTION when cancelled and CLOSED_OPTION when the dialog was closed.
 */
public class ForceShutdownDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at 5 and allows whole minutes from 0 to 60, so getMinutes stays in that range and
     * always holds an Integer.
     */
    private final JSpinner spnMinutes = new JSpinner(new SpinnerNumberModel(5, 0, 60, 1));
    private int returnValue = JOptionPane.CLOSED_OPTION;

    public ForceShutdownDialog() {
        // The owner is whichever window has focus, which is null when none is active.
        this(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow());
    }

    public ForceShutdownDialog(Window owner) {
        super(owner, "Restart Server", ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        initComponents();
        // Sizes the window to its contents before centering it on the owner, because
        // setLocationRelativeTo uses the current size.
        pack();
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel("Minutes the logged-in users have before the server restarts (0 = now):"),
                BorderLayout.NORTH);
        JPanel minutes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        minutes.add(spnMinutes);
        minutes.add(new JLabel("minutes"));
        content.add(minutes, BorderLayout.CENTER);

        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(e -> close(JOptionPane.OK_OPTION));
        JButton btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(e -> close(JOptionPane.CANCEL_OPTION));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnOk);
        buttons.add(btnCancel);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Pressing Enter in the dialog presses OK.
        getRootPane().setDefaultButton(btnOk);
    }

    private void close(int value) {
        returnValue = value;
        dispose();
    }

    public int getReturnValue() {
        return returnValue;
    }

    public int getMinutes() {
        // The spinner outlives dispose, so this can be read after the dialog closes.
        return (Integer) spnMinutes.getValue();
    }
}
