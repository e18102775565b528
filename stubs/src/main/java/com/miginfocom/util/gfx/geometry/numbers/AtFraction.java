// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a position or size as a fraction of the length.
package com.miginfocom.util.gfx.geometry.numbers;

public class AtFraction {
    private final float value;

    public AtFraction(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
