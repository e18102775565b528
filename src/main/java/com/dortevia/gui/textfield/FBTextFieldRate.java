package com.dortevia.gui.textfield;

import java.math.BigDecimal;
import java.text.ParseException;

/**
 * A text field for an exchange rate: a positive number with up to ten decimals. A rate of zero is
 * refused unless allowed. The value is a Double.
 */
public class FBTextFieldRate extends NumberTextField {

    private boolean allowZero = true;

    public FBTextFieldRate() {
        super(1, 10);
        setAllowPositiveOnly(true);
        setValue(null);
    }

    @Override
    BigDecimal parse(String text) throws ParseException {
        BigDecimal number = super.parse(text);
        if (number != null && !allowZero && number.signum() == 0) {
            throw new ParseException("A rate of zero is not allowed", 0);
        }
        return number;
    }

    public void setAllowZero(boolean allowZero) {
        this.allowZero = allowZero;
    }

    /** Whether a negative rate may be entered (by default only positive ones). */
    public void setAllowNegative(boolean allowNegative) {
        setAllowPositiveOnly(!allowNegative);
    }

    /**
     * @return the rate, 0 when blank
     */
    public double getDouble() {
        Object value = getTypedValue();
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public void setDouble(Double rate) {
        setValue(rate);
    }

    public void setDouble(double rate) {
        setValue(rate);
    }
}
