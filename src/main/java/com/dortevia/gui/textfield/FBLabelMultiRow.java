package com.dortevia.gui.textfield;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A label for longer text: the text wraps at words over several rows, can be selected and copied,
 * and scrolls when it does not fit.
 */
public class FBLabelMultiRow extends JScrollPane {

    private final JTextArea text = new JTextArea();

    public FBLabelMultiRow() {
        super();
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setOpaque(false);
        text.setFont(UIManager.getFont("Label.font"));
        text.setBorder(BorderFactory.createEmptyBorder());
        setViewportView(text);
        setOpaque(false);
        getViewport().setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
        setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
    }

    public String getText() {
        return text.getText();
    }

    public void setText(String value) {
        text.setText(value == null ? "" : value);
        text.setCaretPosition(0);
    }
}
