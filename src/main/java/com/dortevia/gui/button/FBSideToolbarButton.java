package com.dortevia.gui.button;

/**
 * A button of an {@link FBSideToolbar}: flat until the mouse is over it. A label goes under the
 * icon in a small font (as on the main tool bar buttons, text under the icon), so that icon and
 * label fit the narrow sizes callers give (60x46).
 */
public class FBSideToolbarButton extends FBButton {

    public FBSideToolbarButton() {
        super();
        setFocusable(false);
        setRolloverEnabled(true);
        setContentAreaFilled(false);
        getModel().addChangeListener(e -> setContentAreaFilled(getModel().isRollover() || getModel().isPressed()));
        setHorizontalTextPosition(CENTER);
        setVerticalTextPosition(BOTTOM);
        setIconTextGap(0);
        setFont(getFont().deriveFont(java.awt.Font.PLAIN, 10f));
        setLarger(false);
    }

    /**
     * A larger button (icon and label) leaves no margin, so both fill the size it is given; a
     * small one has a little room around its icon.
     */
    public void setLarger(boolean larger) {
        int pad = larger ? 0 : 2;
        setMargin(new java.awt.Insets(pad, pad, pad, pad));
    }
}
