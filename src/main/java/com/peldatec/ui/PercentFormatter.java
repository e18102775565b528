package com.peldatec.ui;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.JFormattedTextField;

/**
 * Formats a fraction as a percent with a DecimalFormat percent pattern (0.0825 shows as "8.25%")
 * and reads typed percents back into fractions (a typed number without "%" is taken as percent).
 * The value is a Double.
 */
public class PercentFormatter extends JFormattedTextField.AbstractFormatter {

    private final DecimalFormat format;

    public PercentFormatter(String pattern) {
        this.format = new DecimalFormat(pattern);
        this.format.setParseBigDecimal(true);
    }

    @Override
    public Object stringToValue(String text) throws ParseException {
        String plain = text == null ? "" : text.trim();
        if (plain.isEmpty()) {
            return null;
        }
        if (!plain.endsWith("%")) {
            plain = plain + "%";
        }
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse(plain, position);
        if (number == null || position.getIndex() != plain.length()) {
            throw new ParseException("Not a percent: " + text, position.getErrorIndex());
        }
        return ((BigDecimal) number).doubleValue();
    }

    @Override
    public String valueToString(Object value) throws ParseException {
        if (value == null) {
            return "";
        }
        if (!(value instanceof Number)) {
            throw new ParseException("Not a number: " + value, 0);
        }
        return format.format(value);
    }
}
