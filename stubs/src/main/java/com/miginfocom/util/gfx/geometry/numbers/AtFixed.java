// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a position or size in pixels.
package com.miginfocom.util.gfx.geometry.numbers;

public class AtFixed {
    private final float value;

    public AtFixed(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
