package com.dortevia.gui.textfield;

import java.math.BigDecimal;

/**
 * A text field for a percent, typed as a number of percent ("12.5" or "12.5%"), kept to three
 * decimals. The value is that number (a Double).
 */
public class FBTextFieldPercent extends NumberTextField {

    public FBTextFieldPercent() {
        super(0, 3);
        setValue(null);
    }

    @Override
    String format(BigDecimal number) {
        return super.format(number) + "%";
    }

    /**
     * @return the number of percent, 0 when blank
     */
    public double getPercent() {
        Object value = getTypedValue();
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public void setPercent(double percent) {
        setValue(percent);
    }
}
