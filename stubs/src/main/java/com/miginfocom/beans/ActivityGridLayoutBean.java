// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// rows sized to the activities in them (looks only: the values are kept; the stand-in stacks the
// activities itself).
package com.miginfocom.beans;

public class ActivityGridLayoutBean extends GridDimensionLayoutBean {
    private int activitySizeFirst;
    private int activitySize;
    private int rowPadding;
    private int minimumRowSize;
    private int roundActivityTo;

    public void setActivitySizeFirst(int activitySizeFirst) {
        this.activitySizeFirst = activitySizeFirst;
    }

    public void setActivitySize(int activitySize) {
        this.activitySize = activitySize;
    }

    public void setRowPadding(int rowPadding) {
        this.rowPadding = rowPadding;
    }

    public void setMinimumRowSize(int minimumRowSize) {
        this.minimumRowSize = minimumRowSize;
    }

    public void setRoundActivityTo(int roundActivityTo) {
        this.roundActivityTo = roundActivityTo;
    }
}
