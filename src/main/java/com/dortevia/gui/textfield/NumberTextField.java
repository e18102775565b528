package com.dortevia.gui.textfield;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;

/**
 * The base of the number fields (money, quantity, percent, rate): the typed text is read as a
 * decimal number (grouping separators, a leading currency symbol and a trailing % are allowed),
 * rounded half up to the most decimals the field keeps, and shown again with grouping and at least
 * its fewest decimals. A blank field holds null when blanks are allowed; a negative number is
 * refused when only positive numbers are allowed. Refused text reverts to the last value when the
 * field loses focus. The getters read the text as typed. The field selects all its text when it
 * gains focus.
 */
abstract class NumberTextField extends JFormattedTextField {

    private int minDecimals;
    private int maxDecimals;
    private boolean allowBlank;
    private boolean positiveOnly;

    NumberTextField(int minDecimals, int maxDecimals) {
        super();
        this.minDecimals = minDecimals;
        this.maxDecimals = maxDecimals;
        setHorizontalAlignment(SwingConstants.RIGHT);
        setFormatterFactory(new DefaultFormatterFactory(new DecimalFormatter()));
        setFocusLostBehavior(COMMIT_OR_REVERT);
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                SwingUtilities.invokeLater(NumberTextField.this::selectAll);
            }

            // Commits first, so the focus listeners the screens add read the typed value.
            @Override
            public void focusLost(FocusEvent e) {
                try {
                    commitEdit();
                } catch (ParseException ex) {
                    setValue(getValue());
                }
            }
        });
    }

    /** Turns a read number into the field's value (a Double unless the field keeps Money ...). */
    Object toValue(BigDecimal number) {
        return number.doubleValue();
    }

    /** Turns a value (the field's own kind, or any Number) into a number; null for none. */
    BigDecimal toNumber(Object value) {
        return value instanceof Number ? new BigDecimal(value.toString()) : null;
    }

    /** The value of a blank field when blanks are not allowed. */
    Object zero() {
        return toValue(BigDecimal.ZERO);
    }

    void setDecimals(int minDecimals, int maxDecimals) {
        this.minDecimals = minDecimals;
        this.maxDecimals = maxDecimals;
        setValue(getValue());
    }

    public void setAllowBlank(boolean allowBlank) {
        this.allowBlank = allowBlank;
    }

    public void setAllowPositiveOnly(boolean positiveOnly) {
        this.positiveOnly = positiveOnly;
    }

    /**
     * Stores a value; any Number is taken as the field's kind of value, null as blank (or zero
     * when blanks are not allowed).
     */
    @Override
    public void setValue(Object value) {
        BigDecimal number = toNumber(value);
        super.setValue(number == null ? (allowBlank ? null : zero()) : toValue(round(number)));
    }

    /**
     * Text the field already shows is not written again (its document's listeners would hear of a
     * change where the value stays the same).
     */
    @Override
    public void setText(String text) {
        if (!getText().equals(text)) {
            super.setText(text);
        }
    }

    /**
     * Takes the typed text as the value and shows it formatted.
     *
     * @throws ParseException when the text is refused (the value stays)
     */
    @Override
    public void commitEdit() throws ParseException {
        super.commitEdit();
        setValue(getValue());
    }

    /**
     * The value of the text as typed, committed or not (a button that takes no focus is pressed
     * before the field commits); the last value when the text is not a number the field takes.
     */
    Object getTypedValue() {
        try {
            return getFormatter() == null ? getValue() : getFormatter().stringToValue(getText());
        } catch (ParseException e) {
            return getValue();
        }
    }

    private BigDecimal round(BigDecimal number) {
        return number.setScale(maxDecimals, RoundingMode.HALF_UP);
    }

    /**
     * Reads the text as the field reads typed text.
     *
     * @return the number, null for blank text
     * @throws ParseException when the text is not a number, or is negative where not allowed
     */
    BigDecimal parse(String text) throws ParseException {
        String plain = text == null ? "" : text.trim();
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        plain = plain.replace(symbols.getCurrencySymbol(), "").replace("$", "").replace("%", "").trim();
        if (plain.startsWith("(") && plain.endsWith(")")) {
            plain = "-" + plain.substring(1, plain.length() - 1).trim();
        }
        if (plain.isEmpty()) {
            return null;
        }
        DecimalFormat parser = (DecimalFormat) NumberFormat.getNumberInstance();
        parser.setParseBigDecimal(true);
        ParsePosition position = new ParsePosition(0);
        Number number = parser.parse(plain, position);
        if (number == null || position.getIndex() != plain.length()) {
            throw new ParseException("Not a number: " + text, position.getErrorIndex());
        }
        BigDecimal value = (BigDecimal) number;
        if (positiveOnly && value.signum() < 0) {
            throw new ParseException("Only positive numbers are allowed: " + text, 0);
        }
        return round(value);
    }

    String format(BigDecimal number) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(minDecimals);
        format.setMaximumFractionDigits(maxDecimals);
        return format.format(number);
    }

    /** Reads and writes the field's text. */
    private class DecimalFormatter extends AbstractFormatter {
        @Override
        public Object stringToValue(String text) throws ParseException {
            BigDecimal number = parse(text);
            if (number == null) {
                return allowBlank ? null : zero();
            }
            return toValue(number);
        }

        @Override
        public String valueToString(Object value) {
            BigDecimal number = toNumber(value);
            return number == null ? "" : format(number);
        }
    }
}
