package com.dortevia.gui.button;

import javax.swing.JToolBar;

/**
 * The vertical tool bar shown at the side of a table (add, delete ... buttons).
 */
public class FBSideToolbar extends JToolBar {

    public FBSideToolbar() {
        super(VERTICAL);
        setFloatable(false);
        setRollover(true);
    }
}
