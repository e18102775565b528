package com.dortevia.gui.misc;

import javax.swing.JPanel;

/**
 * A transparent panel placed in a tabbed pane's tab area (beside the tabs), e.g. for a tool bar.
 */
public class FBTabHeaderPanel extends JPanel {

    public FBTabHeaderPanel() {
        super();
        setOpaque(false);
    }
}
