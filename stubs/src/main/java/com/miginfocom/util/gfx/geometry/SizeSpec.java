// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a size: preferred, minimum and maximum.
package com.miginfocom.util.gfx.geometry;

import com.miginfocom.util.gfx.geometry.numbers.AtFixed;

public class SizeSpec {
    private final AtFixed preferred;

    public SizeSpec(AtFixed preferred, Object minimum, Object maximum) {
        this.preferred = preferred;
    }

    /** The preferred size in pixels, or the given default when none is fixed. */
    public int getPreferred(int def) {
        return preferred != null ? Math.round(preferred.getValue()) : def;
    }
}
