package com.dortevia.gui.util;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Static GUI helpers: message and confirm dialogs over the client's main window, the main window
 * itself, and small component set-ups.
 */
public final class UtilGui {

    private static final Logger LOGGER = Logger.getLogger(UtilGui.class.getName());

    private UtilGui() {
    }

    /**
     * Registers licences of the UI libraries at start-up. The client runs on plain Swing and the
     * project's own stand-ins for its former commercial UI components, none of which needs a
     * licence key, so there is nothing to register; this only records that fact in the log.
     */
    public static void setupLicenses() {
        LOGGER.info("UI libraries: plain Swing and stand-in components, no licence keys to register.");
    }

    /**
     * @return the client's main window: the focused frame if there is one, else the first showing
     *         frame, else null
     */
    public static Frame getParentFrame() {
        Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        while (active != null && !(active instanceof Frame)) {
            active = active.getOwner();
        }
        if (active != null) {
            return (Frame) active;
        }
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing()) {
                return frame;
            }
        }
        return null;
    }

    private static void runOnEdt(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            LOGGER.log(Level.SEVERE, "Error showing a dialog", e.getCause());
        }
    }

    public static void showMessageDialog(Object message) {
        showMessageDialog(message, "Message", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showMessageDialog(Object message, String title, int messageType) {
        runOnEdt(() -> JOptionPane.showMessageDialog(getParentFrame(), message, title, messageType));
    }

    public static void showErrorMessageDialog(Object message, String title) {
        showMessageDialog(message, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * @return the JOptionPane option chosen (CLOSED_OPTION when the dialog is closed)
     */
    public static int showConfirmDialog(Object message, String title, int optionType) {
        AtomicInteger result = new AtomicInteger(JOptionPane.CLOSED_OPTION);
        runOnEdt(() -> result.set(JOptionPane.showConfirmDialog(getParentFrame(), message, title, optionType)));
        return result.get();
    }

    /**
     * Makes a text component select all its text whenever it gains the focus.
     */
    public static void makeComponentAutoSelect(JComponent component) {
        if (!(component instanceof JTextComponent)) {
            return;
        }
        final JTextComponent text = (JTextComponent) component;
        text.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                SwingUtilities.invokeLater(text::selectAll);
            }
        });
    }
}
