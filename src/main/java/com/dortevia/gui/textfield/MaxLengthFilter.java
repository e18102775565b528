/*
 * Cuts inserted or replacing text to the room left under a character limit, so typing and pasting
 * cannot grow the document past it.
 */
package com.dortevia.gui.textfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps a document's text to at most a number of characters: typed or pasted text is cut to fit.
 */
class MaxLengthFilter extends DocumentFilter {

    private final int maxCharacters;

    MaxLengthFilter(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    private String fit(FilterBypass fb, int removed, String text) {
        // Null passes through, so a replace that only deletes still works.
        if (text == null) {
            return null;
        }
        // Room counts only the characters that remain after the replaced range goes, e.g. limit
        // 10, length 8, replacing 3 gives 10-(8-3)=5.
        int room = maxCharacters - (fb.getDocument().getLength() - removed);
        return room <= 0 ? "" : text.length() > room ? text.substring(0, room) : text;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
            throws BadLocationException {
        // A plain insert removes nothing, hence 0.
        super.insertString(fb, offset, fit(fb, 0, string), attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        super.replace(fb, offset, length, fit(fb, length, text), attrs);
    }
}
