// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// an outlined shape.
package com.miginfocom.ashape.shapes;

import com.miginfocom.util.gfx.geometry.PlaceRect;

import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

public class DrawAShape extends AShape {
    public DrawAShape(String name, Shape shape, PlaceRect placeRect, Paint paint, Stroke stroke, int antiAlias) {
        super(name, placeRect);
        setAttribute(A_PAINT, paint);
    }
}
