package com.dortevia.gui.textfield;

import com.peldatec.util.Quantity;

import java.math.BigDecimal;

/**
 * A text field for quantities: the typed number is read with grouping, keeps up to five decimals
 * and is shown without trailing zeros. The value is a {@link Quantity}; a blank field reads as zero
 * unless blanks are allowed.
 */
public class FBTextFieldQuantity extends NumberTextField {

    public FBTextFieldQuantity() {
        super(0, 5);
        setValue(null);
    }

    @Override
    Object toValue(BigDecimal number) {
        return new Quantity(number.stripTrailingZeros());
    }

    @Override
    BigDecimal toNumber(Object value) {
        return value instanceof Quantity ? new BigDecimal(value.toString()) : super.toNumber(value);
    }

    /**
     * @return the quantity, null when the field is blank (and blanks are allowed)
     */
    public Quantity getQuantity() {
        return (Quantity) getTypedValue();
    }

    public void setQuantity(Quantity quantity) {
        setValue(quantity);
    }
}
