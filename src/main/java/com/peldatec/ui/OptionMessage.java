package com.peldatec.ui;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A message for an option pane: read-only, word-wrapped text drawn like a label.
 */
public class OptionMessage extends JTextArea {

    private static final int DEFAULT_COLUMNS = 50;

    public OptionMessage(String message) {
        super(message, 0, DEFAULT_COLUMNS);
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        setBorder(null);
        setFont(UIManager.getFont("Label.font"));
    }

    @Override
    public String toString() {
        return getText();
    }
}
