package com.dortevia.gui.util;

import com.dortevia.util.exception.ExceptionMainFree;

import java.awt.BorderLayout;
import java.awt.Image;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal "please wait" dialog with a picture and a bouncing (indeterminate) progress bar.
 * Creating it runs the work on a background thread and shows the dialog until the work ends; the
 * constructor returns then. An error the work threw is kept: {@link #getError()} gives it,
 * {@link #throwErrorException()} throws it on, {@link #displayErrorException()} shows it.
 */
public class GenericBouncyDialog extends JDialog {

    private final AtomicBoolean finished = new AtomicBoolean();
    private volatile ExceptionMainFree error;

    /**
     * @param image the picture beside the message (e.g. the service connected to); null for none
     */
    public GenericBouncyDialog(String title, String message, Image image, Runnable work) {
        super(UtilGui.getParentFrame(), title, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        if (image != null) {
            content.add(new JLabel(new ImageIcon(image)), BorderLayout.WEST);
        }
        content.add(new JLabel(message == null ? "" : message), BorderLayout.CENTER);
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        content.add(progressBar, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        setSize(Math.max(getWidth(), 320), getHeight());
        setLocationRelativeTo(getOwner());

        Thread worker = new Thread(() -> {
            try {
                work.run();
            } catch (ExceptionMainFree e) {
                error = e;
            } catch (RuntimeException e) {
                ExceptionMainFree wrapped = new ExceptionMainFree(null, null, e);
                wrapped.setMsgErr(e.getMessage() == null ? e.toString() : e.getMessage());
                error = wrapped;
            } finally {
                finished.set(true);
                SwingUtilities.invokeLater(this::dispose);
            }
        }, "GenericBouncyDialog-" + title);
        worker.setDaemon(true);
        worker.start();
        if (!finished.get()) {
            setVisible(true);
        }
    }

    /**
     * @return the error the work threw, null when it ended normally
     */
    public ExceptionMainFree getError() {
        return error;
    }

    /**
     * Throws the work's error on (nothing when there was none).
     */
    public void throwErrorException() {
        if (error != null) {
            throw error;
        }
    }

    /**
     * Shows the work's error to the user (nothing when there was none).
     */
    public void displayErrorException() {
        if (error != null) {
            UtilGui.showExceptionDialog(error);
        }
    }
}
