package com.dortevia.gui.textfield;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A label: a read-only text field drawn like a label (no border, label font, transparent) that,
 * as a label, takes no focus (Tab and a window's first focus pass it by).
 */
public class FBLabel extends JTextField {

    public FBLabel() {
        super();
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
        setFont(UIManager.getFont("Label.font"));
    }

    /** Shows the text from its start, as a label does, also when the label is laid out narrower. */
    @Override
    public void setText(String text) {
        super.setText(text);
        setCaretPosition(0);
    }
}
