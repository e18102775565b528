// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a position or size from the end.
package com.miginfocom.util.gfx.geometry.numbers;

public class AtEnd {
    public static final AtEnd END0 = new AtEnd(0);

    private final float value;

    public AtEnd(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
