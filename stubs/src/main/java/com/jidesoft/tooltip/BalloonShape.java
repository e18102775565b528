// Stand-in for JIDE's com.jidesoft.tooltip.BalloonShape, written for this project:
// the outline of a BalloonTip, including the pointer towards the point it is shown at.
package com.jidesoft.tooltip;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Shape;

public abstract class BalloonShape {

    /** The outline for a balloon of the given size. */
    public abstract Shape createShape(int width, int height);

    /** Space the outline leaves around the balloon's content. */
    public abstract Insets getInsets();

    /** Where, inside a balloon of the given size, the pointer's tip is. */
    public abstract Point getTip(int width, int height);
}
