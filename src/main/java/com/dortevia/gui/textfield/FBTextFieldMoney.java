package com.dortevia.gui.textfield;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.SwingConstants;

/**
 * A text field for money amounts. When it loses focus (or {@link #textFieldfocusLost()} is
 * called) the typed amount is committed: it is read as a number, rounded to two decimals and
 * shown again with grouping. Text that is not an amount is replaced by the last committed value.
 */
public class FBTextFieldMoney extends FBTextField {

    private BigDecimal amount = BigDecimal.ZERO.setScale(2);

    public FBTextFieldMoney() {
        super();
        setHorizontalAlignment(SwingConstants.RIGHT);
        setText(formatAmount(amount));
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                textFieldfocusLost();
            }
        });
    }

    private static String formatAmount(BigDecimal value) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(value);
    }

    /**
     * Commits the text typed so far.
     */
    public void textFieldfocusLost() {
        String text = getText().trim();
        DecimalFormat parser = (DecimalFormat) NumberFormat.getNumberInstance();
        parser.setParseBigDecimal(true);
        String symbol = parser.getDecimalFormatSymbols().getCurrencySymbol();
        text = text.replace(symbol, "").replace("$", "").trim();
        if (text.isEmpty()) {
            amount = BigDecimal.ZERO.setScale(2);
        } else {
            ParsePosition position = new ParsePosition(0);
            Number number = parser.parse(text, position);
            if (number != null && position.getIndex() == text.length()) {
                amount = ((BigDecimal) number).setScale(2, RoundingMode.HALF_UP);
            }
        }
        String shown = formatAmount(amount);
        if (!shown.equals(getText())) {
            setText(shown);
        }
    }
}
