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
     * Fixes the button's size: the preferred, minimum and maximum sizes all become the given size.
     */
    public void setButtonSize(java.awt.Dimension size) {
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }
}
