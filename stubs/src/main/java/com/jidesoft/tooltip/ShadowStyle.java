// Stand-in for JIDE's com.jidesoft.tooltip.ShadowStyle, written for this project:
// paints the shadow of a BalloonTip.
package com.jidesoft.tooltip;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

public abstract class ShadowStyle {

    /** Paints the shadow of the balloon outline. */
    public abstract void paintShadow(Graphics2D g, Shape outline);

    /** Room the shadow needs beside the outline. */
    public abstract Insets getShadowInsets();
}
