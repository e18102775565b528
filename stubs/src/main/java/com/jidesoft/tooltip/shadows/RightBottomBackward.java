// Stand-in for JIDE's com.jidesoft.tooltip.shadows.RightBottomBackward, written for this
// project: a soft shadow cast to the right of and below the balloon.
package com.jidesoft.tooltip.shadows;

import com.jidesoft.tooltip.ShadowStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class RightBottomBackward extends ShadowStyle {

    private static final int OFFSET = 4;

    @Override
    public void paintShadow(Graphics2D g, Shape outline) {
        for (int i = OFFSET; i > 0; i--) {
            g.setColor(new Color(0, 0, 0, 20 + 10 * (OFFSET - i)));
            g.fill(AffineTransform.getTranslateInstance(i, i).createTransformedShape(outline));
        }
    }

    @Override
    public Insets getShadowInsets() {
        return new Insets(0, 0, OFFSET, OFFSET);
    }
}
