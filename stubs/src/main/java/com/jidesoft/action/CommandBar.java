// Stand-in for JIDE's com.jidesoft.action.CommandBar, written for this project:
// a JToolBar with a key, a title and the settings DockableBarManager lays bars out by. Bars stay
// docked (they do not float out into windows).
package com.jidesoft.action;

import javax.swing.Box;
import javax.swing.JToolBar;

public class CommandBar extends JToolBar {

    private String key;
    private int initIndex;
    private boolean stretch;
    private boolean hidable = true;
    private int allowedDockSides = 15;
    private boolean changingContainer;

    public CommandBar() {
        setFloatable(false);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The title is the bar's component name. */
    public void setTitle(String title) {
        setName(title);
    }

    public int getInitIndex() {
        return initIndex;
    }

    /** The bar's row among the dockable bars, counted from the top. */
    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }

    public boolean isStretch() {
        return stretch;
    }

    /** A stretched bar takes the whole width of its row. */
    public void setStretch(boolean stretch) {
        this.stretch = stretch;
    }

    public boolean isHidable() {
        return hidable;
    }

    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    public int getAllowedDockSides() {
        return allowedDockSides;
    }

    /** Bits: 1 north, 2 south (4 east, 8 west); the bar docks on the first allowed of north/south. */
    public void setAllowedDockSides(int allowedDockSides) {
        this.allowedDockSides = allowedDockSides;
    }

    /** Pushes the items added after this to the trailing end of the bar. */
    public void addExpansion() {
        add(Box.createHorizontalGlue());
    }

    /** While the items are being changed the bar is not relaid out; it is once the change ends. */
    public void setChangingContainer(boolean changingContainer) {
        this.changingContainer = changingContainer;
        if (!changingContainer) {
            revalidate();
            repaint();
        }
    }

    @Override
    public void revalidate() {
        if (!changingContainer) {
            super.revalidate();
        }
    }
}
