// Stand-in for JIDE's com.jidesoft.docking.DockContext, written for this project:
// where and how a DockableFrame first appears. Sides are bits (as DockingManager.setAllowedDockSides
// takes them); modes: hidden, or docked (any other mode, floating too, docks the frame here).
package com.jidesoft.docking;

public class DockContext {

    public static final int DOCK_SIDE_NORTH = 1;
    public static final int DOCK_SIDE_SOUTH = 2;
    public static final int DOCK_SIDE_EAST = 4;
    public static final int DOCK_SIDE_WEST = 8;

    public static final int STATE_HIDDEN = 1;
    public static final int STATE_FRAMEDOCKED = 4;

    private int initMode = STATE_FRAMEDOCKED;
    private int initSide = DOCK_SIDE_WEST;

    public int getInitMode() {
        return initMode;
    }

    public void setInitMode(int initMode) {
        this.initMode = initMode;
    }

    public int getInitSide() {
        return initSide;
    }

    public void setInitSide(int initSide) {
        this.initSide = initSide;
    }
}
