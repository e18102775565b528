// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a feathered (shadow) copy of another shape (looks only).
package com.miginfocom.ashape.shapes;

import com.miginfocom.util.gfx.SliceSpec;

import java.awt.Color;

public class FeatherAShape extends AShape {
    public FeatherAShape(String name, AShape shape, Color fadeTo, int width, SliceSpec slices) {
        super(name, null);
        addSubShape(shape);
    }
}
