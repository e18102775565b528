// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// where one activity is drawn in a date area.
package com.miginfocom.calendar.activity.view;

import com.miginfocom.calendar.activity.Activity;

import java.awt.Rectangle;

public class ActivityView {
    private final Activity model;
    private final Rectangle bounds;

    public ActivityView(Activity model, Rectangle bounds) {
        this.model = model;
        this.bounds = bounds;
    }

    public Activity getModel() {
        return model;
    }

    public Rectangle getBounds() {
        return bounds;
    }
}
