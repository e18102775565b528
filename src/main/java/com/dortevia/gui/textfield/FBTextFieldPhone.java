package com.dortevia.gui.textfield;

import com.dortevia.util.FbiException;

/**
 * A text field for a telephone number: digits with the usual separators (spaces, dashes, dots,
 * brackets, a leading +, an extension after "x" or "ext").
 */
public class FBTextFieldPhone extends FBTextField {

    /** The fewest digits a number has. */
    private static final int MIN_DIGITS = 7;

    public FBTextFieldPhone() {
        super();
    }

    /**
     * @throws FbiException when the text is not a telephone number
     */
    public void validateData() throws FbiException {
        String text = getText().trim();
        String number = text.replaceFirst("(?i)\\s*(x|ext\\.?)\\s*\\d+$", "");
        if (!number.matches("\\+?[0-9 ().\\-]+") || number.replaceAll("\\D", "").length() < MIN_DIGITS) {
            requestFocusInWindow();
            throw new FbiException("Enter a valid phone number.");
        }
    }
}
