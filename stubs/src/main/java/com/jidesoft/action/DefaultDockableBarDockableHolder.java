// Stand-in for JIDE's com.jidesoft.action.DefaultDockableBarDockableHolder, written
// for this project: a JFrame whose content pane holds the dockable bars (top and bottom rows), the
// dockable frames and the workspace, with managers for both and a layout persistence.
package com.jidesoft.action;

import com.jidesoft.docking.DockingManager;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

public class DefaultDockableBarDockableHolder extends JFrame {

    private final DockableBarManager dockableBarManager = new DockableBarManager();
    private final DockingManager dockingManager = new DockingManager();
    private final LayoutPersistence layoutPersistence = new LayoutPersistence(this);

    public DefaultDockableBarDockableHolder() {
        this("");
    }

    public DefaultDockableBarDockableHolder(String title) {
        super(title);
        Container content = getContentPane();
        content.setLayout(new BorderLayout());
        content.add(dockableBarManager.getNorthArea(), BorderLayout.NORTH);
        content.add(dockingManager.getDockedArea(), BorderLayout.CENTER);
        content.add(dockableBarManager.getSouthArea(), BorderLayout.SOUTH);
    }

    public DockableBarManager getDockableBarManager() {
        return dockableBarManager;
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    public LayoutPersistence getLayoutPersistence() {
        return layoutPersistence;
    }
}
