// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a position or size from the start.
package com.miginfocom.util.gfx.geometry.numbers;

public class AtStart {
    public static final AtStart START0 = new AtStart(0);

    private final float value;

    public AtStart(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
