/*
 * Holds one taxable line of a tax request as values the constructor sets once: the line number,
 * item code, quantity and amount, the last two as BigDecimal so no binary rounding enters them.
 */
package com.dortevia.fbo.impl.avalara;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One taxable line of a tax request: its number, item code, quantity and amount.
 */
public class Line implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String no;
    private final String itemCode;
    /**
     * No check ties qty to amount; the amount is taken as given, not computed from the quantity.
     */
    private final BigDecimal qty;
    private final BigDecimal amount;

    public Line(String no, String itemCode, BigDecimal qty, BigDecimal amount) {
        this.no = no;
        this.itemCode = itemCode;
        this.qty = qty;
        this.amount = amount;
    }

    public String getNo() {
        return no;
    }

    public String getItemCode() {
        return itemCode;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
