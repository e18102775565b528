// Stand-in for JIDE's com.jidesoft.alert.AlertGroup, written for this project: alerts
// shown together; each newly shown one is placed above the others that are still showing.
package com.jidesoft.alert;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class AlertGroup {

    private static final int GAP = 4;

    private final List<Alert> alerts = new ArrayList<>();

    public void add(Alert alert) {
        alerts.add(alert);
        alert.group = this;
    }

    /** Moves the window of a just shown alert above the resting places of the group's other showing alerts. */
    void arrange(Alert shown, Window window) {
        // Each move puts the window above one other alert and only ever moves it up, so it ends.
        boolean moved = true;
        while (moved) {
            moved = false;
            for (Alert other : alerts) {
                Rectangle rest = other == shown || !other.isShowing() ? null : other.restingBounds;
                if (rest != null && rest.intersects(window.getBounds())) {
                    window.setLocation(window.getX(), rest.y - window.getHeight() - GAP);
                    moved = true;
                }
            }
        }
    }
}
