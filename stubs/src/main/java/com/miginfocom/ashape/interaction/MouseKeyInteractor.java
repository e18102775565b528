// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// the mouse triggers a shape can fire interaction commands on.
package com.miginfocom.ashape.interaction;

public class MouseKeyInteractor {
    public static final int MOUSE_PRESS = 1;
    public static final int MOUSE_CLICK = 2;
    public static final int MOUSE_DOUBLE_CLICK = 3;
    public static final int MOUSE_POPUP_TRIGGER = 4;
    public static final int MOUSE_ENTER = 5;
    public static final int MOUSE_EXIT = 6;

    private MouseKeyInteractor() {
    }
}
