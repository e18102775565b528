// Stand-in for JIDE's com.jidesoft.action.CommandMenuBar, written for this project:
// a CommandBar holding the main menus. Swing opens a top-level menu (on a click, by its mnemonic,
// F10) only from a JMenuBar, so the menus added to the bar go into a JMenuBar at its start; the
// other items (buttons, the expansion) stay in the bar itself.
package com.jidesoft.action;

import com.jidesoft.swing.TopLevelMenuContainer;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class CommandMenuBar extends CommandBar implements TopLevelMenuContainer {

    private final JMenuBar menuBar = new JMenuBar();

    public CommandMenuBar() {
        menuBar.setBorderPainted(false);
        super.addImpl(menuBar, null, -1);
    }

    @Override
    public boolean isMenuBar() {
        return true;
    }

    public void setPaintBackground(boolean paintBackground) {
        setOpaque(paintBackground);
        menuBar.setOpaque(paintBackground);
        repaint();
    }

    /** A menu goes into the menu bar, at its index among the menus (the menus come first in the bar). */
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (comp instanceof JMenu) {
            menuBar.add(comp, index <= menuBar.getComponentCount() ? index : -1);
        } else {
            super.addImpl(comp, constraints, index);
        }
    }

    @Override
    public void remove(Component comp) {
        if (comp.getParent() == menuBar) {
            menuBar.remove(comp);
        } else {
            super.remove(comp);
        }
    }
}
