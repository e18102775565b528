package com.dortevia.gui.textfield;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A label whose text can be selected and copied: a read-only text field drawn like a label (no
 * border, label font, transparent).
 */
public class FBLabel extends JTextField {

    public FBLabel() {
        super();
        setEditable(false);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
        setFont(UIManager.getFont("Label.font"));
    }
}
