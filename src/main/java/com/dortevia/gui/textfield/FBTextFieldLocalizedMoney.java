package com.dortevia.gui.textfield;

import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;

import java.awt.Dimension;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * A money field for amounts of a currency other than the home one: the value is a
 * {@link LocalizedMoney} of the field's money locale.
 */
public class FBTextFieldLocalizedMoney extends FBTextFieldMoney {

    private Locale moneyLocale;

    public FBTextFieldLocalizedMoney() {
        super(false);
    }

    @Override
    Object toValue(BigDecimal number) {
        return new LocalizedMoney(number, moneyLocale);
    }

    /**
     * Sets the currency's locale (null for the home currency).
     */
    public void setMoneyLocale(Locale locale) {
        this.moneyLocale = locale;
        setValue(getValue());
    }

    /**
     * The amount is shown whole: where a layout has too little room for the preferred sizes and
     * lays its components out at their minimum sizes (a grid bag layout), the field keeps the width
     * of its amount, unless a minimum size was set.
     */
    @Override
    public Dimension getMinimumSize() {
        return isMinimumSizeSet() ? super.getMinimumSize() : getPreferredSize();
    }

    public LocalizedMoney getLocalizedMoney() {
        return (LocalizedMoney) getTypedValue();
    }

    public void setLocalizedMoney(LocalizedMoney money) {
        setValue(money);
    }

    @Override
    public void setMoney(Money money) {
        setValue(money);
    }
}
