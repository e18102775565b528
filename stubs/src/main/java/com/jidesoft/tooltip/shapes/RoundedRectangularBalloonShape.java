// Stand-in for JIDE's com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape, written
// for this project: a rounded rectangle with a triangular pointer. The position (a SwingConstants
// side: TOP, LEFT, BOTTOM, RIGHT) is where the balloon lies relative to the point it points at, so
// BOTTOM puts the pointer on the top edge.
package com.jidesoft.tooltip.shapes;

import com.jidesoft.tooltip.BalloonShape;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.SwingConstants;

/**
 * Pads the side facing the point by the pointer's length through getInsets and puts the tip a
 * fixed distance along that edge. createShape then joins the rounded body to a triangle that
 * reaches that tip.
 */
public class RoundedRectangularBalloonShape extends BalloonShape {

    private static final int POINTER = 10;
    private static final int ARC = 12;
    private static final int TIP_OFFSET = 15;

    private int position = SwingConstants.BOTTOM;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public Shape createShape(int width, int height) {
        Insets in = getInsets();
        Area area = new Area(new RoundRectangle2D.Double(in.left - 1, in.top - 1, width - in.left - in.right + 1,
                height - in.top - in.bottom + 1, ARC, ARC));
        Point tip = getTip(width, height);
        Polygon pointer = new Polygon();
        pointer.addPoint(tip.x, tip.y);
        switch (position) {
            case SwingConstants.TOP -> {
                pointer.addPoint(tip.x - POINTER / 2, tip.y - POINTER - 1);
                pointer.addPoint(tip.x + POINTER / 2, tip.y - POINTER - 1);
            }
            case SwingConstants.LEFT -> {
                pointer.addPoint(tip.x - POINTER - 1, tip.y - POINTER / 2);
                pointer.addPoint(tip.x - POINTER - 1, tip.y + POINTER / 2);
            }
            case SwingConstants.RIGHT -> {
                pointer.addPoint(tip.x + POINTER + 1, tip.y - POINTER / 2);
                pointer.addPoint(tip.x + POINTER + 1, tip.y + POINTER / 2);
            }
            default -> {
                pointer.addPoint(tip.x - POINTER / 2, tip.y + POINTER + 1);
                pointer.addPoint(tip.x + POINTER / 2, tip.y + POINTER + 1);
            }
        }
        area.add(new Area(pointer));
        return area;
    }

    @Override
    public Insets getInsets() {
        return switch (position) {
            case SwingConstants.TOP -> new Insets(0, 0, POINTER, 0);
            case SwingConstants.LEFT -> new Insets(0, 0, 0, POINTER);
            case SwingConstants.RIGHT -> new Insets(0, POINTER, 0, 0);
            default -> new Insets(POINTER, 0, 0, 0);
        };
    }

    @Override
    public Point getTip(int width, int height) {
        return switch (position) {
            case SwingConstants.TOP -> new Point(TIP_OFFSET, height - 1);
            case SwingConstants.LEFT -> new Point(width - 1, TIP_OFFSET);
            case SwingConstants.RIGHT -> new Point(0, TIP_OFFSET);
            default -> new Point(TIP_OFFSET, 0);
        };
    }
}
