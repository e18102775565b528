package com.dortevia.gui.textfield;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * The project's text field; it can limit how many characters are typed.
 */
public class FBTextField extends JTextField {

    public FBTextField() {
        super();
    }

    public FBTextField(int columns) {
        super(columns);
    }

    /**
     * Keeps the text to at most the number of characters (longer typed or pasted text is cut).
     */
    public void setMaxCharacters(int maxCharacters) {
        ((AbstractDocument) getDocument()).setDocumentFilter(new MaxLengthFilter(maxCharacters));
    }
}
