// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a shape hidden (or, inverted, shown only) while its width or its height lies inside the given
// ranges.
package com.miginfocom.ashape;

public class SizeRangeVisibility extends Visibility {
    private int minW = Integer.MIN_VALUE, maxW = Integer.MAX_VALUE;
    private int minH = Integer.MIN_VALUE, maxH = Integer.MAX_VALUE;
    private final boolean hiddenInRange;

    public SizeRangeVisibility(boolean hiddenInRange) {
        super(true);
        this.hiddenInRange = hiddenInRange;
    }

    public void addHorizontalVisibilityRange(int min, int max) {
        minW = min;
        maxW = max;
    }

    public void addVerticalVisibilityRange(int min, int max) {
        minH = min;
        maxH = max;
    }

    public SizeRangeVisibility getInverted() {
        SizeRangeVisibility v = new SizeRangeVisibility(!hiddenInRange);
        v.addHorizontalVisibilityRange(minW, maxW);
        v.addVerticalVisibilityRange(minH, maxH);
        return v;
    }

    @Override
    public boolean isVisible(int width, int height) {
        boolean in = (width >= minW && width <= maxW) || (height >= minH && height <= maxH);
        return in != hiddenInRange;
    }
}
