package com.dortevia.gui.util;

import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Static GUI helpers: message and confirm dialogs over the client's main window, the main window
 * itself, and small component set-ups.
 */
public final class UtilGui {

    private static final Logger LOGGER = Logger.getLogger(UtilGui.class.getName());
    private static final int MAX_LINE_CHARACTERS = 100;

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
        return showConfirmDialog(message, title, optionType, JOptionPane.QUESTION_MESSAGE);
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

    /**
     * @return the active modal dialog if one is showing, else the client's main window
     */
    public static Window getModalFrame() {
        Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        if (active instanceof Dialog && ((Dialog) active).isModal()) {
            return active;
        }
        return getParentFrame();
    }

    /**
     * @param messageType the JOptionPane message type (icon)
     * @return the JOptionPane option chosen (CLOSED_OPTION when the dialog is closed)
     */
    public static int showConfirmDialog(Object message, String title, int optionType, int messageType) {
        AtomicInteger result = new AtomicInteger(JOptionPane.CLOSED_OPTION);
        runOnEdt(() -> {
            // a long text wraps into lines of at most MAX_LINE_CHARACTERS, so the dialog and its buttons fit
            JOptionPane pane = new JOptionPane(message, messageType, optionType) {
                @Override
                public int getMaxCharactersPerLineCount() {
                    return MAX_LINE_CHARACTERS;
                }
            };
            JDialog dialog = pane.createDialog(getParentFrame(), title);
            pane.selectInitialValue();
            dialog.setVisible(true);
            dialog.dispose();
            if (pane.getValue() instanceof Integer) {
                result.set((Integer) pane.getValue());
            }
        });
        return result.get();
    }

    /**
     * @return the option chosen (CLOSED_OPTION when the dialog is closed)
     */
    public static int showOptionDialog(Object message, String title, int optionType, int messageType) {
        return showOptionDialog(message, title, optionType, messageType, null, null);
    }

    /**
     * @param options the buttons' texts (null for those of the option type)
     * @return the index of the option chosen, CLOSED_OPTION when the dialog is closed
     */
    public static int showOptionDialog(Object message, String title, int optionType, int messageType,
            String[] options, String initialOption) {
        AtomicInteger result = new AtomicInteger(JOptionPane.CLOSED_OPTION);
        runOnEdt(() -> result.set(JOptionPane.showOptionDialog(getParentFrame(), message, title, optionType,
                messageType, null, options, initialOption)));
        return result.get();
    }

    /**
     * @return the text entered, null when the dialog is cancelled
     */
    public static String showInputDialog(String message, String title, int messageType) {
        return showInputDialog(message, title, messageType, (Object) null);
    }

    /**
     * @param initialValue the text the field starts with
     */
    public static String showInputDialog(String message, String title, int messageType, String initialValue) {
        return showInputDialog(message, title, messageType, (Object) initialValue);
    }

    /**
     * @param initialValue the number the field starts with
     */
    public static String showInputDialog(String message, String title, int messageType, int initialValue) {
        return showInputDialog(message, title, messageType, (Object) Integer.toString(initialValue));
    }

    /**
     * Shows a record's alert note with a check box (its text given) to copy the alert into the
     * order's note.
     *
     * @param title the dialog's title
     * @param alertNote the alert shown
     * @param copyText the check box's text; no check box when empty
     * @param note the order's note
     * @return the order's note, with the alert added on a line of its own when the box was ticked
     */
    public static String showAlertNotesDialog(String title, String alertNote, String copyText, String note) {
        javax.swing.JTextArea alert = new javax.swing.JTextArea(alertNote, 6, 40);
        alert.setEditable(false);
        alert.setLineWrap(true);
        alert.setWrapStyleWord(true);
        javax.swing.JCheckBox copy = new javax.swing.JCheckBox(copyText);
        javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout(0, 6));
        panel.add(new javax.swing.JScrollPane(alert), java.awt.BorderLayout.CENTER);
        if (copyText != null && !copyText.isEmpty()) {
            panel.add(copy, java.awt.BorderLayout.SOUTH);
        }
        runOnEdt(() -> JOptionPane.showMessageDialog(getParentFrame(), panel, title, JOptionPane.WARNING_MESSAGE));
        if (!copy.isSelected()) {
            return note;
        }
        return note == null || note.isEmpty() ? alertNote : note + "\n" + alertNote;
    }

    private static String showInputDialog(String message, String title, int messageType, Object initialValue) {
        AtomicReference<Object> result = new AtomicReference<>();
        runOnEdt(() -> result.set(JOptionPane.showInputDialog(getParentFrame(), message, title, messageType, null,
                null, initialValue)));
        return result.get() == null ? null : result.get().toString();
    }

    /**
     * Shows an error reported as an exception: its message under its title.
     */
    public static void showExceptionDialog(ExceptionMainFree exception) {
        String message = exception.getMsgErr() == null ? exception.toString() : exception.getMsgErr();
        showErrorMessageDialog(message, exception.getTitle());
    }

    /**
     * Shows an error message written in HTML.
     */
    public static void showHtmlErrorMessageDialog(String html, String title) {
        String text = html.trim().toLowerCase(java.util.Locale.ROOT).startsWith("<html>") ? html : "<html>" + html + "</html>";
        showErrorMessageDialog(new JLabel(text), title);
    }

    /**
     * Shows a picture in a message dialog.
     */
    public static void showImageMessageDialog(ImageIcon image, String title) {
        showMessageDialog(new JLabel(image), title, JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Registers the component with the controller: a change of its contents marks the form modified.
     */
    public static void addComponentListener(ComponentController controller, Component component) {
        controller.registerComponent(component, true);
    }

    /**
     * Shows or hides every component in the container whose name is the field name after a
     * lower-case prefix (e.g. "lblCost" and "txtCost" for "Cost").
     */
    public static void setVisibleField(Container container, String fieldName, boolean visible) {
        for (Component component : container.getComponents()) {
            String name = component.getName();
            if (name != null && name.matches("[a-z]+" + java.util.regex.Pattern.quote(fieldName))) {
                component.setVisible(visible);
            }
            if (component instanceof Container) {
                setVisibleField((Container) component, fieldName, visible);
            }
        }
    }
}
