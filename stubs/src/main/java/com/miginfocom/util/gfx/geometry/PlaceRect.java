// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// where a shape sits inside its parent's bounds.
package com.miginfocom.util.gfx.geometry;

public abstract class PlaceRect {
}
