package com.peldatec.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A message for an option pane: the text wrapped at words in a read-only area of the given size
 * (columns and rows of text), drawn like a label.
 */
public class OptionMessage extends JPanel {

    public OptionMessage(String message) {
        this(message, 40, 0);
    }

    /**
     * @param columns the width in characters
     * @param rows    the height in lines (0 to fit the text)
     */
    public OptionMessage(String message, int columns, int rows) {
        super(new BorderLayout());
        JTextArea text = new JTextArea(message == null ? "" : message, rows, columns);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setOpaque(false);
        text.setFont(UIManager.getFont("Label.font"));
        text.setBorder(null);
        setOpaque(false);
        add(text, BorderLayout.CENTER);
    }
}
