package com.dortevia.gui.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal "please wait" dialog with a bouncing (indeterminate) progress bar and a Cancel button.
 * Creating it starts the task on a background thread and shows the dialog until the task ends.
 * Cancel (or closing the window) runs the cancel action, interrupts the task and closes the dialog.
 */
public class CancellableBouncyDialog extends JDialog {

    private final AtomicBoolean finished = new AtomicBoolean();

    /**
     * @param title    the window title
     * @param message  the text above the progress bar
     * @param owner    the owning window; null uses the client's main window
     * @param task     the work to run
     * @param onCancel run when the user cancels (e.g. closes a connection the task waits on)
     */
    public CancellableBouncyDialog(String title, String message, Window owner, Runnable task, Runnable onCancel) {
        super(owner != null ? owner : UtilGui.getParentFrame(), title, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        if (message != null && !message.isEmpty()) {
            content.add(new JLabel(message), BorderLayout.NORTH);
        }
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        content.add(progressBar, BorderLayout.CENTER);
        JButton btnCancel = new JButton("Cancel");
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttons.add(btnCancel);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        setSize(Math.max(getWidth(), 320), getHeight());
        setLocationRelativeTo(getOwner());

        Thread worker = new Thread(() -> {
            try {
                task.run();
            } finally {
                finished.set(true);
                SwingUtilities.invokeLater(this::dispose);
            }
        }, "CancellableBouncyDialog-" + title);
        worker.setDaemon(true);

        Runnable cancel = () -> {
            if (finished.compareAndSet(false, true)) {
                if (onCancel != null) {
                    onCancel.run();
                }
                worker.interrupt();
            }
            dispose();
        };
        btnCancel.addActionListener(e -> cancel.run());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel.run();
            }
        });

        worker.start();
        if (!finished.get()) {
            setVisible(true);
        }
    }
}
