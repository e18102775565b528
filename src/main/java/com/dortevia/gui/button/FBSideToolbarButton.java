package com.dortevia.gui.button;

/**
 * A button of an {@link FBSideToolbar}: icon only, flat until the mouse is over it. A larger button
 * has more room around its icon.
 */
public class FBSideToolbarButton extends FBButton {

    public FBSideToolbarButton() {
        super();
        setFocusable(false);
        setRolloverEnabled(true);
        setContentAreaFilled(false);
        getModel().addChangeListener(e -> setContentAreaFilled(getModel().isRollover() || getModel().isPressed()));
    }

    public void setLarger(boolean larger) {
        int pad = larger ? 8 : 2;
        setMargin(new java.awt.Insets(pad, pad, pad, pad));
    }
}
