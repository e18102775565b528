// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a gradient between two colours (painted here as a plain top-to-bottom gradient).
package com.miginfocom.util.gfx;

import java.awt.Color;
import java.awt.GradientPaint;

public class ShapeGradientPaint extends GradientPaint {
    public ShapeGradientPaint(Color c1, Color c2, float angle, float length, float middle, boolean cyclic) {
        super(0, 0, c1, 0, 100, c2, cyclic);
    }

    public ShapeGradientPaint(Object x1, Object y1, Color c1, Object x2, Object y2, Color c2, boolean cyclic) {
        super(0, 0, c1, 0, 100, c2, cyclic);
    }
}
