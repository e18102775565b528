// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// the top of an activity's shape tree.
package com.miginfocom.ashape.shapes;

import com.miginfocom.util.gfx.geometry.AbsRect;

import java.awt.Insets;

public class RootAShape extends AShape {
    private Insets repaintPadding = new Insets(0, 0, 0, 0);

    public RootAShape() {
        super(null, AbsRect.FILL);
    }

    public void setRepaintPadding(Insets repaintPadding) {
        this.repaintPadding = repaintPadding;
    }
}
