package com.dortevia.gui.button;

/**
 * A button of a module's main tool bar: flat until the mouse is over it, and it does not take the
 * keyboard focus away from the module's fields.
 */
public class FBMainToolbarButton extends FBButton {

    public FBMainToolbarButton() {
        super();
        setFocusable(false);
        setRolloverEnabled(true);
        setContentAreaFilled(false);
        getModel().addChangeListener(e -> setContentAreaFilled(getModel().isRollover() || getModel().isPressed()));
    }
}
