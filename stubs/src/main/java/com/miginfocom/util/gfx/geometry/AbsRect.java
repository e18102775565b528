// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a placement given by its edges (At... numbers, plus optional insets), or as a strip of a width
// along one side (1 top, 2 left, 3 bottom, 4 right). Looks only: the values are kept as given.
package com.miginfocom.util.gfx.geometry;

import java.util.Arrays;
import java.util.List;

public class AbsRect extends PlaceRect {
    public static final AbsRect FILL = new AbsRect();
    public static final AbsRect FILL_UPPER_LEFT = new AbsRect();

    private final List<Object> edges;

    public AbsRect(Object... edges) {
        this.edges = Arrays.asList(edges);
    }

    public List<Object> getEdges() {
        return edges;
    }
}
