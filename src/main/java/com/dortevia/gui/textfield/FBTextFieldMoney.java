package com.dortevia.gui.textfield;

import com.peldatec.util.Money;

import java.math.BigDecimal;

/**
 * A text field for money amounts: the typed amount is read (with or without currency symbol and
 * grouping), rounded to two decimals (or up to five when the field shows the most decimals) and
 * shown again with grouping. The value is a {@link Money}; a blank field reads as zero unless
 * blanks are allowed.
 */
public class FBTextFieldMoney extends NumberTextField {

    /** The most decimals kept when the field shows the most decimals (costs). */
    private static final int MAX_DECIMALS = 5;

    public FBTextFieldMoney() {
        this(false);
    }

    /**
     * @param allowBlank whether the field may be left blank (its money is then null)
     */
    public FBTextFieldMoney(boolean allowBlank) {
        super(2, 2);
        setAllowBlank(allowBlank);
        setValue(null);
    }

    @Override
    Object toValue(BigDecimal number) {
        return new Money(number);
    }

    @Override
    BigDecimal toNumber(Object value) {
        return value instanceof Money ? new BigDecimal(((Money) value).toFullString()) : super.toNumber(value);
    }

    /**
     * @param showMaxDecimals whether amounts keep up to five decimals instead of two
     */
    public void setShowMaxDecimals(boolean showMaxDecimals) {
        setDecimals(2, showMaxDecimals ? MAX_DECIMALS : 2);
    }

    /**
     * @return the amount, null when the field is blank (and blanks are allowed)
     */
    public Money getMoney() {
        return (Money) getTypedValue();
    }

    public void setMoney(Money money) {
        setValue(money);
    }

    /**
     * Commits the text typed so far (text that is not an amount goes back to the last amount).
     */
    public void textFieldfocusLost() {
        try {
            commitEdit();
        } catch (java.text.ParseException e) {
            setValue(getValue());
        }
    }
}
