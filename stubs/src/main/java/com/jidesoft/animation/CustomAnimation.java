// Stand-in for JIDE's com.jidesoft.animation.CustomAnimation, written for this project:
// moves a window in (TYPE_ENTRANCE) from, or out (TYPE_EXIT) to, the bottom edge of the visible
// bounds, in steps timed by the speed. Every effect number gives this same slide.
package com.jidesoft.animation;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.Timer;

public class CustomAnimation {

    public static final int TYPE_ENTRANCE = 0;
    public static final int TYPE_EXIT = 1;

    private static final int STEP_DELAY = 15;

    private int type = TYPE_ENTRANCE;
    private int effect;
    private int speed = 5;
    private Rectangle visibleBounds;

    public void setType(int type) {
        this.type = type;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    /** Higher is faster: the slide takes 200 / speed steps. */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setVisibleBounds(Rectangle visibleBounds) {
        this.visibleBounds = visibleBounds;
    }

    /** Slides the window (at its current place) in or out, then runs whenDone (may be null). */
    public void start(Window window, Runnable whenDone) {
        Point place = window.getLocation();
        int edge = visibleBounds != null ? visibleBounds.y + visibleBounds.height : place.y + window.getHeight();
        int fromY = type == TYPE_EXIT ? place.y : edge;
        int toY = type == TYPE_EXIT ? edge : place.y;
        int steps = Math.max(1, 200 / Math.max(1, speed));
        int[] step = {0};
        window.setLocation(place.x, fromY);
        Timer timer = new Timer(STEP_DELAY, null);
        timer.addActionListener(e -> {
            step[0]++;
            window.setLocation(place.x, fromY + (toY - fromY) * step[0] / steps);
            if (step[0] >= steps) {
                timer.stop();
                if (whenDone != null) {
                    whenDone.run();
                }
            }
        });
        timer.start();
    }
}
