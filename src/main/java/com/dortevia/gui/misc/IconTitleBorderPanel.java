package com.dortevia.gui.misc;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * A panel framed by a titled border.
 */
public class IconTitleBorderPanel extends JPanel {

    private final TitledBorder border = BorderFactory.createTitledBorder("");

    public IconTitleBorderPanel() {
        setBorder(border);
    }

    public void setTitle(String title) {
        border.setTitle(title);
        repaint();
    }
}
