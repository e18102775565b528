package com.dortevia.gui.misc;

/**
 * A component that keeps its layout (column widths, divider places ...) in the GUI properties.
 */
public interface GUISavable {

    void saveGUISettings();

    void loadGUISettings();
}
