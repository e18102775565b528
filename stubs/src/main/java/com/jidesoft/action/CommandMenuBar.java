// Stand-in for JIDE's com.jidesoft.action.CommandMenuBar, written for this project:
// a CommandBar holding the main menus. As a jide-oss TopLevelMenuContainer its JideMenus open as
// menu-bar menus.
package com.jidesoft.action;

import com.jidesoft.swing.TopLevelMenuContainer;

public class CommandMenuBar extends CommandBar implements TopLevelMenuContainer {

    @Override
    public boolean isMenuBar() {
        return true;
    }

    public void setPaintBackground(boolean paintBackground) {
        setOpaque(paintBackground);
        repaint();
    }
}
