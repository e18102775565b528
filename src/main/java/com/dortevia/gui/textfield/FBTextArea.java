package com.dortevia.gui.textfield;

import javax.swing.JTextArea;

/**
 * The project's text area; long lines wrap at word boundaries.
 */
public class FBTextArea extends JTextArea {

    public FBTextArea() {
        super();
        setLineWrap(true);
        setWrapStyleWord(true);
    }
}
