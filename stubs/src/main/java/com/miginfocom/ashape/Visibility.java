// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// whether a shape is shown.
package com.miginfocom.ashape;

public class Visibility {
    public static final Visibility TRUE = new Visibility(true);
    public static final Visibility FALSE = new Visibility(false);

    private final boolean visible;

    public Visibility(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible(int width, int height) {
        return visible;
    }
}
