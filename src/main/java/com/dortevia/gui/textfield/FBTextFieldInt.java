package com.dortevia.gui.textfield;

import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field for whole numbers. Only digits, a minus sign (unless negative numbers are not
 * allowed) and (when grouping is used) grouping separators can be typed. {@link #setInt(int)} shows a number with or without grouping
 * separators; {@link #getInt()} reads it back (an empty field reads as 0).
 */
public class FBTextFieldInt extends FBTextField {

    private final NumberFormat format = NumberFormat.getIntegerInstance();
    private boolean allowNegative = true;

    public FBTextFieldInt() {
        super();
        setHorizontalAlignment(SwingConstants.RIGHT);
        ((AbstractDocument) getDocument()).setDocumentFilter(new IntFilter());
    }

    public void setGroupingUsed(boolean groupingUsed) {
        format.setGroupingUsed(groupingUsed);
    }

    public void setAllowNegative(boolean allowNegative) {
        this.allowNegative = allowNegative;
    }

    public void setLong(long value) {
        setText(format.format(value));
    }

    public void setInt(int value) {
        setText(format.format(value));
    }

    /**
     * @return the number in the field, 0 when it is empty
     * @throws NumberFormatException when the text is not a whole number
     */
    public int getInt() {
        long value = getLong();
        if (value > Integer.MAX_VALUE || value < Integer.MIN_VALUE) {
            throw new NumberFormatException("Number out of range: " + getText());
        }
        return (int) value;
    }

    /**
     * @return the number in the field, 0 when it is empty
     * @throws NumberFormatException when the text is not a whole number
     */
    public long getLong() {
        String text = getText().trim();
        if (text.isEmpty()) {
            return 0;
        }
        ParsePosition position = new ParsePosition(0);
        NumberFormat parser = NumberFormat.getIntegerInstance();
        parser.setParseIntegerOnly(true);
        Number number = parser.parse(text, position);
        if (number == null || position.getIndex() != text.length()) {
            throw new NumberFormatException("Not a whole number: " + text);
        }
        return number.longValue();
    }

    private boolean isAllowed(String text) {
        char grouping = java.text.DecimalFormatSymbols.getInstance().getGroupingSeparator();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!(Character.isDigit(c) || (allowNegative && c == '-') || (format.isGroupingUsed() && c == grouping))) {
                return false;
            }
        }
        return true;
    }

    private class IntFilter extends DocumentFilter {
        @Override
        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
                throws BadLocationException {
            if (string != null && isAllowed(string)) {
                super.insertString(fb, offset, string, attr);
            }
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                throws BadLocationException {
            if (text == null || isAllowed(text)) {
                super.replace(fb, offset, length, text, attrs);
            }
        }
    }
}
