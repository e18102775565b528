package com.dortevia.gui.textfield;

import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;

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
