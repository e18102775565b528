package com.dortevia.gui.button;

/**
 * A button of an {@link FBSideToolbar}: icon only, flat until the mouse is over it.
 */
public class FBSideToolbarButton extends FBButton {

    public FBSideToolbarButton() {
        super();
        setFocusable(false);
        setRolloverEnabled(true);
        setContentAreaFilled(false);
        getModel().addChangeListener(e -> setContentAreaFilled(getModel().isRollover() || getModel().isPressed()));
    }
}
