package com.dortevia.gui.misc;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;

/**
 * The project's tabbed pane (JIDE common layer tabbed pane: close buttons, hiding a single tab,
 * tab insets ...). Tabs scroll instead of wrapping into several rows.
 */
public class FBTabbedPane extends JideTabbedPane {

    public FBTabbedPane() {
        super(TOP, SCROLL_TAB_LAYOUT);
    }

    /**
     * @return the component of the tab at the index
     */
    public Component getTabAt(int index) {
        return getComponentAt(index);
    }
}
