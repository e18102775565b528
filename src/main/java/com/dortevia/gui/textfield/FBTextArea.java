package com.dortevia.gui.textfield;

import javax.swing.JTextArea;

/**
 * The project's text area; long lines wrap at word boundaries. It can limit how many characters
 * are typed.
 */
public class FBTextArea extends JTextArea {

    public FBTextArea() {
        super();
        setLineWrap(true);
        setWrapStyleWord(true);
    }

    /**
     * Keeps the text to at most the number of characters (longer typed or pasted text is cut).
     */
    public void setMaxCharacters(int maxCharacters) {
        ((javax.swing.text.AbstractDocument) getDocument()).setDocumentFilter(new MaxLengthFilter(maxCharacters));
    }
}
