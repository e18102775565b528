// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a rounded rectangle in relative units, the outline of an activity shape.
package com.miginfocom.util.gfx;

import java.awt.geom.RoundRectangle2D;

public class RoundRectangle extends RoundRectangle2D.Float {
    public RoundRectangle(float x, float y, float w, float h, float arcW, float arcH) {
        super(x, y, w, h, arcW, arcH);
    }
}
