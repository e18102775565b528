package com.dortevia.gui.panel;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * The project's scroll pane: no border of its own, and a mouse wheel step of a text line.
 */
public class FBScrollPane extends JScrollPane {

    public FBScrollPane() {
        super();
        setUp();
    }

    public FBScrollPane(Component view) {
        super(view);
        setUp();
    }

    private void setUp() {
        setBorder(BorderFactory.createEmptyBorder());
        getVerticalScrollBar().setUnitIncrement(16);
        getHorizontalScrollBar().setUnitIncrement(16);
    }
}
