// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// draws activity views after a shape tree (the shape provider holds it).
package com.miginfocom.calendar.activity.renderer;

import com.miginfocom.ashape.shapes.RootAShape;

public class AShapeRenderer {
    private final ShapeProvider shapeProvider = new ShapeProvider();

    public ShapeProvider getShapeProvider() {
        return shapeProvider;
    }

    public static class ShapeProvider {
        private RootAShape shape;

        public void setShape(RootAShape shape, Object context) {
            this.shape = shape;
        }

        public RootAShape getShape() {
            return shape;
        }
    }
}
