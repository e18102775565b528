// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// how a shadow image is sliced (looks only; kept as given).
package com.miginfocom.util.gfx;

import java.awt.Insets;

public class SliceSpec {
    public static final int OPT_BORDER = 1;

    private final Insets insets;
    private final int quality;
    private final int options;

    public SliceSpec(Insets insets, int quality, int options) {
        this.insets = insets;
        this.quality = quality;
        this.options = options;
    }
}
