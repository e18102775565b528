/*
 * Unlike a dialog the caller shows, this constructor calls setVisible(true) itself, and because
 * the dialog is application-modal the constructor does not return until the user closes it. The
 * answer is then ready in getMessage: OK stores the trimmed text and Cancel resets it to ''.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Asks (modally, when created) why data is being sent to support. getMessage() gives the
 * reason entered, or "" when the dialog was cancelled or closed.
 */
public class UploadReasonDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JTextArea txtReason = new JTextArea(6, 40);
    private String message = "";

    public UploadReasonDialog() {
        this(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow());
    }

    public UploadReasonDialog(Window owner) {
        super(owner, "Reason for Sending", ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        initComponents();
        pack();
        setLocationRelativeTo(owner);
        // Must stay last, so that everything is built, packed and placed before the modal call
        // blocks.
        setVisible(true);
    }

    private void initComponents() {
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel("Please describe the problem or the reason for sending:"), BorderLayout.NORTH);
        // Wraps at word boundaries so that long reasons stay inside the 40-column area without
        // scrolling sideways.
        txtReason.setLineWrap(true);
        txtReason.setWrapStyleWord(true);
        content.add(new JScrollPane(txtReason), BorderLayout.CENTER);

        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(e -> {
            // Trimmed, so a reason made only of spaces arrives as '' and looks the same as a
            // cancel.
            message = txtReason.getText().trim();
            dispose();
        });
        JButton btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(e -> {
            message = "";
            dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnOk);
        buttons.add(btnCancel);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(btnOk);
    }

    public String getMessage() {
        return message;
    }
}
