// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a shape that only groups others.
package com.miginfocom.ashape.shapes;

import com.miginfocom.util.gfx.geometry.PlaceRect;

public class ContainerAShape extends AShape {
    public ContainerAShape(String name, PlaceRect placeRect) {
        super(name, placeRect);
    }
}
