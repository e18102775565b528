package com.dortevia.gui.button;

import javax.swing.JButton;

/**
 * The project's button. A label goes under the icon, centred (as on the tool bar buttons), so
 * that icon and label fit the narrow fixed sizes callers give.
 */
public class FBButton extends JButton {

    public FBButton() {
        super();
        setHorizontalTextPosition(CENTER);
        setVerticalTextPosition(BOTTOM);
        setIconTextGap(0);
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
     * Unless the caller gave the button a margin, the look and feel's wide one (meant for a button
     * sized to its label) shrinks to the tool bar buttons' so that the label uses the given width.
     */
    public void setButtonSize(java.awt.Dimension size) {
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
        if (getMargin() instanceof javax.swing.plaf.UIResource) {
            setMargin(new java.awt.Insets(0, 2, 0, 2));
        }
    }
}
