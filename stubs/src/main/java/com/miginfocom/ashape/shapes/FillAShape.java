// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a filled shape; its paint is the activity's background.
package com.miginfocom.ashape.shapes;

import com.miginfocom.util.gfx.geometry.PlaceRect;

import java.awt.Paint;
import java.awt.Shape;

public class FillAShape extends AShape {
    public FillAShape(String name, Shape shape, PlaceRect placeRect, Paint paint, int antiAlias) {
        super(name, placeRect);
        setAttribute(A_PAINT, paint);
    }
}
