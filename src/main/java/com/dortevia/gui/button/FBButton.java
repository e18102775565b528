package com.dortevia.gui.button;

import javax.swing.JButton;

/**
 * The project's button.
 */
public class FBButton extends JButton {

    public FBButton() {
        super();
    }

    /**
     * Shows or hides the button and enables or disables it in one call.
     */
    public void setVisible(boolean visible, boolean enabled) {
        setVisible(visible);
        setEnabled(enabled);
    }

    /**
     * Fixes the button's size: the preferred, minimum and maximum sizes all become the given size.
     */
    public void setButtonSize(java.awt.Dimension size) {
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }
}
