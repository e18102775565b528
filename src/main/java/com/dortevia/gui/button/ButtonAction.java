package com.dortevia.gui.button;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Presses a button from a key: the action clicks the button when it is showing and enabled. The
 * register methods bind a key (alone, with Ctrl, or with Ctrl+Shift) to the button anywhere in its
 * window.
 */
public class ButtonAction extends AbstractAction {

    private final AbstractButton button;

    public ButtonAction(AbstractButton button) {
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (button.isShowing() && button.isEnabled()) {
            button.doClick();
        }
    }

    public static void registerKeyEvent(AbstractButton button, int keyCode) {
        register(button, KeyStroke.getKeyStroke(keyCode, 0));
    }

    public static void registerCtrlKeyEvent(AbstractButton button, int keyCode) {
        register(button, KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_DOWN_MASK));
    }

    public static void registerCtrlShiftKeyEvent(AbstractButton button, int keyCode) {
        register(button, KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    }

    /** Binds Ctrl+Shift+key anywhere in the button's window to the action (run while it is enabled). */
    public static void registerCtrlShiftKeyEvent(AbstractButton button, int keyCode, Action action) {
        register(button, KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK), action);
    }

    private static void register(AbstractButton button, KeyStroke keyStroke) {
        register(button, keyStroke, new ButtonAction(button));
    }

    private static void register(AbstractButton button, KeyStroke keyStroke, Action action) {
        String key = (button.getName() != null ? button.getName() : "ButtonAction@" + System.identityHashCode(button)) + ":" + keyStroke;
        button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, key);
        button.getActionMap().put(key, action);
    }
}
