// Stand-in for JIDE's com.jidesoft.alert.Alert, written for this project: a JidePopup
// (from jide-oss) that can stay on top, and slides in and out with its show/hide animations when
// it is shown in a window of its own. Alerts of one AlertGroup stack instead of overlapping.
package com.jidesoft.alert;

import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.popup.JidePopup;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.HierarchyEvent;

import javax.swing.SwingUtilities;

public class Alert extends JidePopup {

    private CustomAnimation showAnimation;
    private CustomAnimation hideAnimation;
    private boolean alwaysOnTop = true;
    private boolean hiding;
    AlertGroup group;
    /** Where the alert's window rests once shown (animations start or end there). */
    Rectangle restingBounds;

    public Alert() {
        addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
                shown();
            }
        });
    }

    /** The popup's own (heavyweight) window, or null while it is hidden or shown inside another window. */
    private Window ownWindow() {
        Window window = SwingUtilities.getWindowAncestor(this);
        return window != null && window == _window ? window : null;
    }

    private void shown() {
        Window window = ownWindow();
        if (window == null) {
            return;
        }
        window.setAlwaysOnTop(alwaysOnTop);
        if (group != null) {
            group.arrange(this, window);
        }
        restingBounds = window.getBounds();
        if (showAnimation != null) {
            showAnimation.start(window, null);
        }
    }

    @Override
    public void hidePopup(boolean cancelled) {
        Window window = ownWindow();
        if (hideAnimation == null || window == null || hiding) {
            super.hidePopup(cancelled);
            return;
        }
        hiding = true;
        hideAnimation.start(window, () -> {
            hiding = false;
            super.hidePopup(cancelled);
        });
    }

    public void setShowAnimation(CustomAnimation showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setHideAnimation(CustomAnimation hideAnimation) {
        this.hideAnimation = hideAnimation;
    }

    public void setAlwaysOnTop(boolean alwaysOnTop) {
        this.alwaysOnTop = alwaysOnTop;
        Window window = ownWindow();
        if (window != null) {
            window.setAlwaysOnTop(alwaysOnTop);
        }
    }
}
