package com.dortevia.gui.dialog;

import com.dortevia.gui.util.UtilGui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * The project's dialog: owned by the client's main window, modal, and closed with Escape (as if
 * the window's close box was pressed).
 */
public class FBDialog extends JDialog {

    public FBDialog() {
        super(UtilGui.getParentFrame(), true);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "FBDialog.close");
        getRootPane().getActionMap().put("FBDialog.close", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispatchEvent(new java.awt.event.WindowEvent(FBDialog.this, java.awt.event.WindowEvent.WINDOW_CLOSING));
            }
        });
    }
}
