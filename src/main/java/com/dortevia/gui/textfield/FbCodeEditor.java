package com.dortevia.gui.textfield;

import com.jidesoft.editor.CodeEditor;

import java.awt.Rectangle;

import javax.swing.text.BadLocationException;

/**
 * The project's code editor: inserts text at the caret and scrolls to the caret.
 */
public class FbCodeEditor extends CodeEditor {

    public FbCodeEditor() {
        super();
    }

    /**
     * Inserts the text at the caret, in place of the selected text.
     */
    public void insertChar(String text) {
        replaceSelection(text);
    }

    /**
     * Scrolls the caret into view.
     */
    public void scrollToCaret() {
        try {
            Rectangle caret = modelToView2D(getCaretPosition()).getBounds();
            scrollRectToVisible(caret);
        } catch (BadLocationException e) {
            // the caret is always inside the text
        }
    }
}
