package com.dortevia.gui.misc;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * The project's tabbed pane (JIDE common layer tabbed pane: close buttons, hiding a single tab,
 * tab insets ...). Tabs scroll instead of wrapping into several rows. A tab can be hidden and shown
 * again in its old place, with its title, icon and tool tip.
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

    /** The insets of the tabs' titles in the client's tabbed panes. */
    public static final Insets FB_TAB_INSETS = new Insets(3, 8, 3, 8);

    /** A hidden tab: where it stood and how it looked. */
    private static final class HiddenTab {
        final int index;
        final String title;
        final Icon icon;
        final String toolTip;

        HiddenTab(int index, String title, Icon icon, String toolTip) {
            this.index = index;
            this.title = title;
            this.icon = icon;
            this.toolTip = toolTip;
        }
    }

    private final Map<Component, HiddenTab> hiddenTabs = new HashMap<>();

    /**
     * Removes the tab of the component, remembering it for {@link #showTab(JPanel)}.
     */
    public void hideTab(JPanel panel) {
        int index = indexOfComponent(panel);
        if (index >= 0) {
            hiddenTabs.put(panel, new HiddenTab(index, getTitleAt(index), getIconAt(index), getToolTipTextAt(index)));
            removeTabAt(index);
        }
    }

    /**
     * Puts a hidden tab back where it stood.
     */
    public void showTab(JPanel panel) {
        HiddenTab hidden = hiddenTabs.remove(panel);
        if (hidden != null && indexOfComponent(panel) < 0) {
            insertTab(hidden.title, hidden.icon, panel, hidden.toolTip, Math.min(hidden.index, getTabCount()));
        }
    }

    public void setTabVisible(JPanel panel, boolean visible) {
        if (visible) {
            showTab(panel);
        } else {
            hideTab(panel);
        }
    }

    public void setSelectedTab(JPanel panel) {
        if (indexOfComponent(panel) >= 0) {
            setSelectedComponent(panel);
        }
    }
}
