package com.dortevia.gui.panel;

import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.GUISavable;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

/**
 * The project's split pane: a thin divider that can be moved with one click, and whose place is
 * kept in the GUI properties under the pane's name.
 */
public class FBSplitPane extends JSplitPane implements GUISavable {

    public FBSplitPane() {
        super();
        setOneTouchExpandable(true);
        setContinuousLayout(true);
        setDividerSize(6);
        setBorder(BorderFactory.createEmptyBorder());
    }

    private String key() {
        return (getName() == null ? "FBSplitPane" : getName()) + ".divider";
    }

    @Override
    public void saveGUISettings() {
        GUIProperties.setProperty(key(), Integer.toString(getDividerLocation()));
    }

    /**
     * Puts the divider where it was saved (nothing happens when no place was saved).
     */
    @Override
    public void loadGUISettings() {
        String value = GUIProperties.getProperty(key());
        if (value != null && !value.isEmpty()) {
            try {
                setDividerLocation(Integer.parseInt(value.trim()));
            } catch (NumberFormatException e) {
                // not a place: the divider stays where it is
            }
        }
    }
}
